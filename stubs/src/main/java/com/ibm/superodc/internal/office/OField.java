/* Stand-in for the office (a host program): user fields and their masters. */
package com.ibm.superodc.internal.office;

import com.sun.star.beans.XPropertySet;
import com.sun.star.text.XDependentTextField;
import com.sun.star.text.XTextRange;

/** A user field: one character of the text that shows its master's content as of the last refresh. */
public class OField implements XDependentTextField {

    final ODocument doc;

    Master master;

    /** The text the field shows. */
    String shown = "";

    OField(ODocument doc) {
        this.doc = doc;
    }

    public void attachTextFieldMaster(XPropertySet master) {
        this.master = (Master) master;
        this.shown = (String) this.master.values.get("Content");
    }

    public XTextRange getAnchor() {
        return doc.anchorOf(this, OText.FIELD);
    }

    /** A user field master: Name and Content; it is listed once it has a name. */
    public static class Master extends Props {
        final ODocument doc;

        Master(ODocument doc) {
            super(new String[] {"com.sun.star.text.FieldMaster.User"}, "Name", "", "Content", "");
            this.doc = doc;
        }

        protected void changed(String name, Object value) {
            if (name.equals("Name")) {
                doc.masters.put("com.sun.star.text.FieldMaster.User." + value, this);
            }
        }
    }
}
