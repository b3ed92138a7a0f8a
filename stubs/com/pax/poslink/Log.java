// Stand-in for the PAX POSLink terminal library (not served by Maven Central): holds the log the
// library writes to.
package com.pax.poslink;

import com.pax.poslink.log.AndroidRealLog;

public class Log {

    private static AndroidRealLog realLog = new AndroidRealLog();

    public static void setRealLogImpl(AndroidRealLog log) {
        realLog = log;
    }

    public static AndroidRealLog getRealLogImpl() {
        return realLog;
    }
}
