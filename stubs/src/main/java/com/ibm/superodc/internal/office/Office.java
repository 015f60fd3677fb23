/* Stand-in for the office (a host program): the one office of this JVM, its desktop and service factory. */
package com.ibm.superodc.internal.office;

import com.sun.star.frame.XDesktop;
import com.sun.star.frame.XFrame;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.util.URL;
import com.sun.star.util.XURLTransformer;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;

/**
 * One office per JVM. Its operations lock this object, since the program calls it from Eclipse
 * Jobs as well as from the display thread.
 */
public final class Office implements XMultiServiceFactory, XDesktop, XURLTransformer {

    private static final Office OFFICE = new Office();

    private static final int[] SIZES = {6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18, 20, 22, 24, 26, 28, 32, 36,
        40, 44, 48, 54, 60, 66, 72, 80, 88, 96};

    /** The frame last opened or activated. */
    OFrame current;

    private String[] fonts;

    private Office() {
    }

    public static Office get() {
        return OFFICE;
    }

    public synchronized OFrame newFrame() {
        return new OFrame(this);
    }

    /** The machine's font family names. */
    synchronized String[] fontNames() {
        if (fonts == null) {
            fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        }
        return fonts.clone();
    }

    /** The usual size list for a font the machine has, none for another. */
    int[] fontSizes(String name) {
        return Arrays.asList(fontNames()).contains(name) ? SIZES.clone() : new int[0];
    }

    public Object createInstance(String service) throws com.sun.star.uno.Exception {
        if (service.equals("com.sun.star.frame.Desktop") || service.equals("com.sun.star.util.URLTransformer")) {
            return this;
        }
        throw new com.sun.star.uno.Exception("unknown service " + service);
    }

    public synchronized XFrame getCurrentFrame() {
        return current;
    }

    /** Splits a URL: protocol up to the first ':', the rest is the path. */
    public boolean parseStrict(URL[] url) {
        int colon = url[0].Complete.indexOf(':');
        if (colon < 0) {
            return false;
        }
        url[0].Protocol = url[0].Complete.substring(0, colon + 1);
        url[0].Path = url[0].Complete.substring(colon + 1);
        url[0].Main = url[0].Complete;
        return true;
    }

    public boolean parseSmart(URL[] url, String protocol) {
        if (url[0].Complete.indexOf(':') < 0) {
            url[0].Complete = protocol + ":" + url[0].Complete;
        }
        return parseStrict(url);
    }
}
