/* Stand-in for SuperODC (the host's office control): the menu map of node ids to command ids. */
package com.ibm.superodc.internal.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Util {

    private static final Map menuMap = new HashMap();

    /** Reads the menu map resource: one "node id = command id" a line. */
    public static void buildMenuMap(String path) {
        Properties p = new Properties();
        try (InputStream in = Util.class.getResourceAsStream(path)) {
            p.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the menu map " + path, e);
        }
        synchronized (menuMap) {
            menuMap.putAll(p);
        }
    }

    public static Map getMenuMap() {
        return menuMap;
    }
}
