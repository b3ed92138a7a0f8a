// Stand-in for the PAX POSLink terminal library (not served by Maven Central): nothing to set up
// without a terminal.
package com.pax.poslink.poslink;

public class BasePOSLinkAndroid {

    public static void baseInit() {
    }
}
