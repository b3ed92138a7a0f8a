// Stand-in for the PAX POSLink terminal library (not served by Maven Central). The terminal's
// Neptune code is not here, so there is nothing to load.
package com.pax.poslink.peripheries;

import android.content.Context;

public class NeptuneBase {

    public static void loadDex(Context context) {
    }
}
