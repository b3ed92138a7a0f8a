// Stand-in for the PAX POSLink terminal library (not served by Maven Central): the host side of
// the POS listener proxy. It opens no connection.
package com.pax.poslink;

import android.content.Context;

public class ProxyHostConnectionAndroid {

    private final Context context;

    public ProxyHostConnectionAndroid(Context context) {
        this.context = context;
    }
}
