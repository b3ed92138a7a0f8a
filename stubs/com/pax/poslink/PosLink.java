// Stand-in for the PAX POSLink terminal library (not served by Maven Central). There is no payment
// terminal here: ProcessTrans opens no connection (to the address in the CommSetting or any
// other) and answers ERROR.
package com.pax.poslink;

import android.content.Context;

public class PosLink {

    public PaymentRequest PaymentRequest;
    public PaymentResponse PaymentResponse;

    private final Context context;
    private CommSetting commSetting;

    public PosLink(Context context) {
        this.context = context;
    }

    public void SetCommSetting(CommSetting setting) {
        commSetting = setting;
    }

    public ProcessTransResult ProcessTrans() {
        ProcessTransResult result = new ProcessTransResult();
        result.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
        result.Msg = commSetting == null ? "No CommSetting" : "No payment terminal is attached";
        return result;
    }
}
