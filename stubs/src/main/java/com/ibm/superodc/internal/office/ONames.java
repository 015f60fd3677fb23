/* Stand-in for the office (a host program): named access over a map made at each call. */
package com.ibm.superodc.internal.office;

import com.sun.star.container.NoSuchElementException;
import com.sun.star.container.XNameContainer;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ONames implements XNameContainer {

    abstract Map<String, Object> map();

    public Object getByName(String name) throws NoSuchElementException {
        Map<String, Object> m = map();
        if (!m.containsKey(name)) {
            throw new NoSuchElementException(name);
        }
        return m.get(name);
    }

    public String[] getElementNames() {
        return map().keySet().toArray(new String[0]);
    }

    public boolean hasByName(String name) {
        return map().containsKey(name);
    }

    public boolean hasElements() {
        return !map().isEmpty();
    }

    /** A fixed map of names. */
    static class Fixed extends ONames {
        final Map<String, Object> m = new LinkedHashMap<String, Object>();

        Fixed(Object... namesAndValues) {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                m.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        }

        Map<String, Object> map() {
            return m;
        }
    }
}
