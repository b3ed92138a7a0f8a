// Stand-in for the PAX POSLink terminal library (not served by Maven Central): log settings that
// POSLinkAndroid.init applies. The method name a() is kept as the caller writes it.
package com.pax.poslink;

public class LogSetting {

    private static boolean logMode;
    private static String outputPath;

    public static boolean a() {
        return logMode;
    }

    public static void setLogMode(boolean mode) {
        logMode = mode;
    }

    public static void setOutputPath(String path) {
        outputPath = path;
    }
}
