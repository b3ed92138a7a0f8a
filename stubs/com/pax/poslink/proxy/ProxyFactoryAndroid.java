// Stand-in for the PAX POSLink terminal library (not served by Maven Central): what a POS listener
// is made of.
package com.pax.poslink.proxy;

import android.content.Context;

import com.pax.poslink.ProxyHostConnectionAndroid;
import com.pax.poslink.proxy.commandHandler.CommandHandler;

import java.util.List;

public class ProxyFactoryAndroid {

    private final Context context;
    private final List<CommandHandler> commandHandlers;
    private final ProxyHostConnectionAndroid hostConnection;

    public ProxyFactoryAndroid(Context context, List<CommandHandler> commandHandlers,
                               ProxyHostConnectionAndroid hostConnection) {
        this.context = context;
        this.commandHandlers = commandHandlers;
        this.hostConnection = hostConnection;
    }
}
