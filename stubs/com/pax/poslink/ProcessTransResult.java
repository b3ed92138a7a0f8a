// Stand-in for the PAX POSLink terminal library (not served by Maven Central): how a transaction
// with the terminal ended.
package com.pax.poslink;

public class ProcessTransResult {

    public enum ProcessTransResultCode {
        OK,
        TimeOut,
        ERROR
    }

    public ProcessTransResultCode Code;
    public String Msg;
}
