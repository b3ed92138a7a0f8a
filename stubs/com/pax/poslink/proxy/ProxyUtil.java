// Stand-in for the PAX POSLink terminal library (not served by Maven Central): the connection
// types the POS listener proxy runs on (the two that POSLinkAndroid.init chooses from).
package com.pax.poslink.proxy;

import java.util.Arrays;
import java.util.List;

public class ProxyUtil {

    public static final List<String> SUPPORT_COMM_TYPE = Arrays.asList("USB", "TCP");
}
