/* Stand-in for the office's UNO API (com.sun.star.util.XReplaceable): only the members this program calls. */
package com.sun.star.util;

public interface XReplaceable extends XSearchable {
    XReplaceDescriptor createReplaceDescriptor();

    int replaceAll(XSearchDescriptor xDesc);
}
