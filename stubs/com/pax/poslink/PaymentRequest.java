// Stand-in for the PAX POSLink terminal library (not served by Maven Central): a payment request.
package com.pax.poslink;

import java.util.Arrays;
import java.util.List;

public class PaymentRequest {

    private static final List<String> TENDER_TYPES = Arrays.asList("CREDIT", "DEBIT", "CASH", "GIFT");
    private static final List<String> TRANS_TYPES = Arrays.asList("SALE", "RETURN", "VOID", "AUTH");

    public int TenderType;
    public int TransType;
    public String ECRRefNum;
    public String Amount;

    /** The code of a tender type is its place in TENDER_TYPES; -1 for a name not there. */
    public int ParseTenderType(String name) {
        return TENDER_TYPES.indexOf(name);
    }

    /** The code of a transaction type is its place in TRANS_TYPES; -1 for a name not there. */
    public int ParseTransType(String name) {
        return TRANS_TYPES.indexOf(name);
    }
}
