// Stand-in for the PAX POSLink terminal library (not served by Maven Central). The names u, a()
// and b() are kept as POSLinkAndroid writes them; b() runs the task it is given.
package com.pax.poslink.internal;

public class u {

    private static final u INSTANCE = new u();

    public static u a() {
        return INSTANCE;
    }

    public void b(Runnable task) {
        task.run();
    }
}
