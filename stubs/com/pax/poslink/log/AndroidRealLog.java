// Stand-in for the PAX POSLink terminal library (not served by Maven Central): its log, written to
// Android's log.
package com.pax.poslink.log;

public class AndroidRealLog {

    private static final String TAG = "POSLink";

    public AndroidRealLog() {
    }

    public AndroidRealLog(SubLogSetting subLogSetting) {
    }

    public void e(String message) {
        android.util.Log.e(TAG, message);
    }
}
