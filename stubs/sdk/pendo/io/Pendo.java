// Stand-in for the Pendo analytics SDK (sdk.pendo.io, not served by Maven Central). It records
// nothing and sends nothing.
package sdk.pendo.io;

import android.content.Context;

import java.util.Map;

public class Pendo {

    public static void setup(Context context, String appKey, Object options, Object callback) {
    }

    public static void startSession(String visitorId, String accountId,
                                    Map<String, Object> visitorData, Map<String, Object> accountData) {
    }
}
