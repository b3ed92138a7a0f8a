// Stand-in for the PAX POSLink terminal library (not served by Maven Central): a terminal's answer
// to a payment request.
package com.pax.poslink;

public class PaymentResponse {

    public String ResultCode;
    public String ResultTxt;
    public String BogusAccountNum;
    public String AuthCode;
    public String RefNum;
}
