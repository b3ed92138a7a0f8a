/*
 * Sets up process-wide services when the app starts: it logs a device label, registers a
 * connectivity receiver, creates the Zebra scanner SDK handler, starts a Pendo analytics session
 * and initializes POSLink, in that order. It also keeps scanner connection state and Zebra
 * notification, event and operating-mode flags as public mutable fields. Because these are fields
 * of the Application object, any component that reaches the application instance shares them.
 */
package com.ixbedor.zauimobile

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler

import com.pax.poslink.POSLinkAndroid
import com.ixbedor.zauimobile.util.LogUtils
import com.ixbedor.zauimobile.util.NetworkChangeReceiver
import com.zebra.scannercontrol.DCSScannerInfo
import com.zebra.scannercontrol.SDKHandler

import sdk.pendo.io.Pendo

class Application : android.app.Application() {
    private lateinit var mNetworkReceiver: BroadcastReceiver

    override fun onCreate() {
        // Runs before super.onCreate(), which works only because deviceName reads nothing but
        // Build constants.
        LogUtils.debug("DEVICE NAME", deviceName)
        super.onCreate()
        // Must be assigned before registration, since reading an unset lateinit field throws.
        mNetworkReceiver = NetworkChangeReceiver()
        registerNetworkBroadcastForNougat()

        //zebra
        sdkHandler = SDKHandler(this)

        // Pendo is set up here, before the session below is started.
        Pendo.setup(this, "YOUR_PENDO_APP_KEY", null, null);

        val customData: MutableMap<String, Any> = HashMap()
        customData["age"] = 27
        customData["country"] = "USA"

        val productData: MutableMap<String, Any> = HashMap()
        productData["Tier"] = 1
        productData["Size"] = "Enterprise"

        val visitorId = "8697"
        val accountId = "support"
        // Opens a session with fixed visitor and account ids, sending customData as visitor
        // metadata and productData as account metadata.
        Pendo.startSession(visitorId, accountId, customData, productData)
        POSLinkAndroid.init(this);
    }

    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // The match is case-sensitive, so manufacturer "Google" with model "Google Pixel"
            // gives "Google Pixel", while "samsung" with "SM-G960F" gives "Samsung SM-G960F".
            return if (model.startsWith(manufacturer)) {
                capitalize(model)
            } else {
                capitalize(manufacturer) + " " + model
            }
        }

    /**
     * A null or empty input returns ""; otherwise only the first character is upper-cased and the
     * rest is left as it is.
     */
    private fun capitalize(s: String?): String {
        if (s.isNullOrEmpty()) {
            return ""
        }

        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else Character.toUpperCase(first).toString() + s.substring(1)
    }

    ////////////////////////////////////
    //for zebra sdk
    //////////////////////////////
    val DEVICE_NAME = "device_name"
    val TOAST = "toast"

    var globalMsgHandler: Handler? = null
    var sdkHandler: SDKHandler? = null
    var isFirmwareUpdateInProgress = false
    @Volatile
    var INTENT_ID = 0xFFFF
    var SCANNER_ID_NONE = -1
    var currentConnectedScanner: DCSScannerInfo? = null
    var lastConnectedScanner: DCSScannerInfo? = null
    var currentScannerName = ""
    var currentScannerAddress = ""
    /**
     * Fields initialize in declaration order, so SCANNER_ID_NONE is already -1 here and both
     * scanner ids start as -1.
     */
    var currentScannerId: Int = SCANNER_ID_NONE
    var currentAutoReconnectionState = true
    var currentConnectedScannerID = SCANNER_ID_NONE
    var mScannerInfoList: ArrayList<DCSScannerInfo> = ArrayList()
    var isAnyScannerConnected = false
    var minScreenWidth = 360

    //setting Notification Setting flags
    var MOT_SETTING_NOTIFICATION_BARCODE = false
    var MOT_SETTING_NOTIFICATION_IMAGE = false
    var MOT_SETTING_NOTIFICATION_VIDEO = false
    var MOT_SETTING_NOTIFICATION_BINARY_DATA = false
    var MOT_SETTING_NOTIFICATION_AVAILABLE = false
    var MOT_SETTING_NOTIFICATION_ACTIVE = false

    //Event
    var MOT_SETTING_EVENT_BARCODE = false
    var MOT_SETTING_EVENT_IMAGE = false
    var MOT_SETTING_EVENT_VIDEO = false
    var MOT_SETTING_EVENT_BINARY_DATA = false
    var MOT_SETTING_EVENT_AVAILABLE = false
    var MOT_SETTING_EVENT_ACTIVE = false

    //Operational modes
    var MOT_SETTING_OPMODE = 0
    var MOT_SETTING_SCANNER_DETECTION = false

    //Zebra sdk end
    private fun registerNetworkBroadcastForNougat() {
        // Both branches register the same receiver and filter, so the result is the same on API 23
        // and above; below API 23 nothing is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            applicationContext.registerReceiver(
                mNetworkReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applicationContext.registerReceiver(
                mNetworkReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        }
    }
}
