/* Stand-in for SuperODC (the host's office control): a command with named parameters. */
package com.ibm.superodc.internal.core;

import com.sun.star.beans.PropertyValue;

import java.util.ArrayList;
import java.util.List;

public class OfficeCommand {

    private final short id;

    private final List<PropertyValue> parameters = new ArrayList<PropertyValue>();

    public OfficeCommand(short id) {
        this.id = id;
    }

    public void appendParameter(String name, Object value) {
        PropertyValue p = new PropertyValue();
        p.Name = name;
        p.Value = value;
        parameters.add(p);
    }

    public void execute(RemoteOfficeFrame frame) {
        frame.executeCommand(id, parameters.toArray(new PropertyValue[parameters.size()]));
    }
}
