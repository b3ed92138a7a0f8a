// Stand-in for j$.util.DesugarTimeZone, which Android's D8/L8 desugaring writes into dexed code
// (com.android.tools:desugar_jdk_libs on Maven Central holds it as java.util.DesugarTimeZone,
// which a JVM can't load from the class path). Here the JDK's TimeZone does the work.
package j$.util;

import java.util.TimeZone;

public final class DesugarTimeZone {

    private DesugarTimeZone() {
    }

    public static TimeZone getTimeZone(String id) {
        return TimeZone.getTimeZone(id);
    }
}
