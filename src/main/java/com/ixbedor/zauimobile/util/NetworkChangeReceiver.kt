package com.ixbedor.zauimobile.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import cafe.adriel.kbus.KBus

import com.ixbedor.zauimobile.NoInternetActivity

/**
 * Registered for CONNECTIVITY_ACTION. When the network is gone it opens NoInternetActivity; when
 * it is back it posts a MessageEvent, which closes that screen.
 */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (isOnline(context)) {
            KBus.post(MessageEvent("connected"))
        } else {
            // The receiver may run with the application context, which needs a new task. Single
            // top keeps a second receiver from stacking another copy.
            val noInternet = Intent(context, NoInternetActivity::class.java)
            noInternet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(noInternet)
        }
    }

    private fun isOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = cm?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
