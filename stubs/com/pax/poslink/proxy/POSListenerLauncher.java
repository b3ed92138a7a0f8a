// Stand-in for the PAX POSLink terminal library (not served by Maven Central): starts and stops the
// POS listener. It only keeps that state; no socket is opened.
package com.pax.poslink.proxy;

import com.pax.poslink.CommSetting;

public class POSListenerLauncher {

    private static final POSListenerLauncher INSTANCE = new POSListenerLauncher();

    private POSListener listener;
    private CommSetting commSetting;
    private boolean running;

    public static POSListenerLauncher getInstance() {
        return INSTANCE;
    }

    public void init(POSListener listener) {
        this.listener = listener;
    }

    public void setCommSetting(CommSetting commSetting) {
        this.commSetting = commSetting;
    }

    /** Runs only once a listener and a setting are given. */
    public void start() {
        running = listener != null && commSetting != null;
    }

    public void stop() {
        running = false;
    }
}
