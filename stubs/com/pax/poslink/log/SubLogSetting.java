// Stand-in for the PAX POSLink terminal library (not served by Maven Central): settings of a log.
package com.pax.poslink.log;

public class SubLogSetting {
}
