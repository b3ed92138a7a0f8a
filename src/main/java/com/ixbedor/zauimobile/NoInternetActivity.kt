/*
 * Shows a blocking offline screen that closes itself in two ways: when a connectivity check passes
 * on resume, or when a MessageEvent arrives on the KBus subject while the screen is started. The
 * subscription is made in onStart and filed under this activity in KBus.disposables. It is paired
 * with KBus.unsubscribe in onStop, so events arriving while the screen is stopped do not close it.
 * Back presses are swallowed, so the user cannot leave any other way.
 */
package com.ixbedor.zauimobile

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cafe.adriel.kbus.KBus

import com.ixbedor.zauimobile.util.MessageEvent

import io.reactivex.disposables.CompositeDisposable

class NoInternetActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_internet)
    }

    override fun onStart() {
        super.onStart()

        val subscription = KBus.publishSubject.ofType(MessageEvent::class.java).subscribe {
            showMessage()
        }
        // Reuses the disposable bag stored for this activity, or creates and registers one, so
        // repeated starts add to a single bag.
        var compositeDisposable = KBus.disposables[this]
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
            KBus.disposables[this] = compositeDisposable
        }
        (compositeDisposable as CompositeDisposable).add(subscription)
    }

    private fun showMessage() {
        finish()
    }

    override fun onStop() {
        super.onStop()
        KBus.unsubscribe(this)
    }

    /**
     * Checking on every resume lets the screen close once the user returns with a working
     * connection.
     */
    override fun onResume() {
        super.onResume()
        if (isOnline(context = this@NoInternetActivity)) {
            finish()
        }
    }

    /**
     * Reports online only when an active network exists and says it is connected; a
     * NullPointerException is logged and treated as offline.
     */
    private fun isOnline(context: Context): Boolean {
        var result = false
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = cm.activeNetworkInfo
            if(networkInfo != null && networkInfo.isConnected) result = true

        } catch (e:NullPointerException) {
            e.printStackTrace()
        }
        return result
    }

    override fun onBackPressed() {
        //disable back press
    }
}
