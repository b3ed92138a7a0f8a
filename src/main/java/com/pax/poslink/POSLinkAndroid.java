/*
 * Sets up POSLink on Android. Each init overload configures file logging, runs the base setup,
 * loads the Neptune dex and installs an Android log sink. It then passes u.a().b a task that calls
 * initPOSListener unless the static posListenerStarted flag is already set. initPOSListener either
 * stops the launcher, or builds a proxy factory with four command handlers and starts the
 * launcher.
 */
package com.pax.poslink;

import android.content.Context;
import android.os.Build;

import com.pax.poslink.internal.u;
import com.pax.poslink.log.AndroidRealLog;
import com.pax.poslink.log.SubLogSetting;
import com.pax.poslink.peripheries.NeptuneBase;
import com.pax.poslink.poslink.BasePOSLinkAndroid;
import com.pax.poslink.proxy.POSListener;
import com.pax.poslink.proxy.POSListenerLauncher;
import com.pax.poslink.proxy.ProxyFactoryAndroid;
import com.pax.poslink.proxy.ProxyUtil;
import com.pax.poslink.proxy.commandHandler.CommandHandler;
import com.pax.poslink.proxy.commandHandler.CommandP00HandlerPOSListener;
import com.pax.poslink.proxy.commandHandler.CommandP02Handler;
import com.pax.poslink.proxy.commandHandler.CommandP04Handler;
import com.pax.poslink.proxy.commandHandler.CommandP06POSlistenerHandler;
import com.pax.poslink.usb.UsbUtil;
import com.pax.poslink.util.LogStaticWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class POSLinkAndroid {

    static boolean isPosListenerStarted() {
        return posListenerStarted;
    }
    /**
     * Only ever set to true after a start; the stop branch in initPOSListener does not reset it.
     */
    private static boolean posListenerStarted = false;
    public static void init(Context context) {
        CommSetting commSetting = new CommSetting();
        // The match ignores case, so "e500" also selects USB; every other model gets TCP.
        if ("E500".equalsIgnoreCase(Build.MODEL)) {
            commSetting.setType("USB");
        } else {
            commSetting.setType("TCP");
        }
        init(context.getApplicationContext(), commSetting);
    }

    public static void initPOSListener(Context context, CommSetting commSetting) {
        // Proxying must be enabled and the type must be listed in ProxyUtil.SUPPORT_COMM_TYPE;
        // otherwise the launcher is stopped and nothing else happens.
        if (!(commSetting.isEnableProxy() && ProxyUtil.SUPPORT_COMM_TYPE.contains(commSetting.getType()))) {
            POSListenerLauncher.getInstance().stop();
            return;
        }
        // Below API 12 the method returns without starting anything or setting the flag.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
            return;
        }
        ProxyHostConnectionAndroid proxyHostConnection = new ProxyHostConnectionAndroid(context);
        // The launcher receives its listener and comm setting before start is called.
        List<CommandHandler> commandHandlers = new ArrayList<>();
        commandHandlers.add(new CommandP00HandlerPOSListener());
        commandHandlers.add(new CommandP02Handler());
        commandHandlers.add(new CommandP04Handler());
        commandHandlers.add(new CommandP06POSlistenerHandler());
        POSListener posListener = new POSListener(new ProxyFactoryAndroid(context, commandHandlers, proxyHostConnection));
        POSListenerLauncher.getInstance().init(posListener);
        POSListenerLauncher.getInstance().setCommSetting(commSetting);
        POSListenerLauncher.getInstance().start();
        // Calls start again each time a USB device is attached.
        UsbUtil.registerAttachDeviceBroadcast(context, new Runnable() {
            @Override
            public void run() {
                POSListenerLauncher.getInstance().start();
            }
        });
        POSLinkAndroid.posListenerStarted = true;
    }

    /**
     * Exceptions are printed and swallowed, so init continues even if the dex fails to load.
     */
    private static void loadNeptuneDex(Context context) {
        try {
            NeptuneBase.loadDex(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init(final Context context, final CommSetting commSetting) {
        if (context == null) {
            LogStaticWrapper.getLog().e("Initialization failed: Context is null");
            return;
        }
        // Logging is switched on and pointed at the external files directory only when
        // LogSetting.a() returns false; if that directory is null, no output path is set.
        if (!LogSetting.a()) {
            LogSetting.setLogMode(true);
            File logDir = context.getExternalFilesDir(null);
            if (logDir != null) {
                LogSetting.setOutputPath(logDir.getAbsolutePath());
            } else {
                LogStaticWrapper.getLog().e("LogSetting init failed: getExternalFilesDir is null");
            }
        }
        BasePOSLinkAndroid.baseInit();
        loadNeptuneDex(context);
        Log.setRealLogImpl(new AndroidRealLog());
        // The task checks the flag again when it runs, so a repeated init does not start a second
        // listener once the flag is set.
        u.a().b(new Runnable() {
            @Override
            public void run() {
                if (isPosListenerStarted()) {
                    return;
                }
                initPOSListener(context.getApplicationContext(), commSetting);
            }
        });
    }

    /**
     * Same steps as the two-argument init, except that the log sink is built from subLogSetting.
     */
    public static void init(final Context context, final CommSetting commSetting, SubLogSetting subLogSetting) {
        if (context == null) {
            LogStaticWrapper.getLog().e("Initialization failed: Context is null");
            return;
        }
        if (!LogSetting.a()) {
            LogSetting.setLogMode(true);
            File logDir = context.getExternalFilesDir(null);
            if (logDir != null) {
                LogSetting.setOutputPath(logDir.getAbsolutePath());
            } else {
                LogStaticWrapper.getLog().e("LogSetting init failed: getExternalFilesDir is null");
            }
        }
        BasePOSLinkAndroid.baseInit();
        loadNeptuneDex(context);
        Log.setRealLogImpl(new AndroidRealLog(subLogSetting));
        u.a().b(new Runnable() {
            @Override
            public void run() {
                if (isPosListenerStarted()) {
                    return;
                }
                initPOSListener(context.getApplicationContext(), commSetting);
            }
        });
    }
}
