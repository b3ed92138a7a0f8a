// Stand-in for the PAX POSLink terminal library (not served by Maven Central): the log that static
// code writes to.
package com.pax.poslink.util;

import com.pax.poslink.Log;
import com.pax.poslink.log.AndroidRealLog;

public class LogStaticWrapper {

    public static AndroidRealLog getLog() {
        return Log.getRealLogImpl();
    }
}
