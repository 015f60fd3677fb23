/* Stand-in for SuperODC (the host's office control): its plug-in, which names the menu map. */
package com.ibm.superodc;

public class SuperODCPlugin {

    /** The menu map (node id = command id), a resource of this module. */
    public static String getMenuConfigFilePath() {
        return "/com/ibm/superodc/menumap.properties";
    }
}
