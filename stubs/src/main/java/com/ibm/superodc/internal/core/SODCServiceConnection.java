/* Stand-in for SuperODC (the host's office control): the connection to the office's service factory. */
package com.ibm.superodc.internal.core;

import com.ibm.superodc.internal.office.Office;
import com.sun.star.lang.XMultiServiceFactory;

public class SODCServiceConnection {

    public static XMultiServiceFactory getServiceFactory() {
        return Office.get();
    }
}
