/* Stand-in for the office (a host program): a property set over a map of known names. */
package com.ibm.superodc.internal.office;

import com.sun.star.beans.Property;
import com.sun.star.beans.UnknownPropertyException;
import com.sun.star.beans.XPropertySet;
import com.sun.star.beans.XPropertySetInfo;
import com.sun.star.lang.XServiceInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/** Properties of an office object; reading or writing a name it does not know fails. */
public class Props implements XPropertySet, XPropertySetInfo, XServiceInfo {

    protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

    private final String[] services;

    public Props(String[] services, Object... namesAndValues) {
        this.services = services;
        for (int i = 0; i < namesAndValues.length; i += 2) {
            values.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
    }

    public Object getPropertyValue(String name) throws UnknownPropertyException {
        synchronized (Office.get()) {
            if (!values.containsKey(name)) {
                throw new UnknownPropertyException(name);
            }
            return values.get(name);
        }
    }

    public void setPropertyValue(String name, Object value) throws UnknownPropertyException {
        synchronized (Office.get()) {
            if (!values.containsKey(name)) {
                throw new UnknownPropertyException(name);
            }
            values.put(name, value);
            changed(name, value);
        }
    }

    /** Called after a property was set; objects whose properties act on others override it. */
    protected void changed(String name, Object value) {
    }

    public XPropertySetInfo getPropertySetInfo() {
        return this;
    }

    public Property[] getProperties() {
        Property[] all = new Property[values.size()];
        int i = 0;
        for (String name : values.keySet()) {
            all[i] = new Property();
            all[i++].Name = name;
        }
        return all;
    }

    public boolean supportsService(String name) {
        for (String s : services) {
            if (s.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
