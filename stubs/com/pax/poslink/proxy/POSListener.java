// Stand-in for the PAX POSLink terminal library (not served by Maven Central): the POS listener
// proxy, made from its factory.
package com.pax.poslink.proxy;

public class POSListener {

    private final ProxyFactoryAndroid factory;

    public POSListener(ProxyFactoryAndroid factory) {
        this.factory = factory;
    }
}
