/*
 * Lets the user enter a Bluetooth MAC address, save it to the user profile and then display a
 * scanner pairing barcode for it. The field is prefilled from the stored profile value. Pressing
 * the button saves the text, asks the host activity's scanner SDK handler for a pairing barcode
 * for that address, and places the result in a frame layout.
 */
package com.ixbedor.zauimobile.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.data.UserProfile
import com.zebra.scannercontrol.DCSSDKDefs

class ScanActivity : Fragment() {
    private var mActivity: MainActivity? = null
    private var mContext: Context? = null

    /**
     * mActivity is set only when the host is MainActivity. The click handler force-unwraps its
     * sdkHandler, so the button needs a MainActivity host that holds a handler.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (context is MainActivity) {
            mActivity = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_scan_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var edittext_btAddr:EditText = view!!.findViewById(R.id.btAddressText)

        val user = UserProfile.getUser(mContext)
        if (user.deviceBTMAC != null) {
                edittext_btAddr.setText(user.deviceBTMAC)
        } else {
            edittext_btAddr.hint = "Enter Your Device's Bluetooth MAC Address."
        }
        view!!.findViewById<Button>(R.id.btAddressButton).setOnClickListener {
            // The typed text is stored and update() is called before the barcode is requested, so
            // the request reads the profile after this change.
            user.deviceBTMAC = edittext_btAddr.text.toString()
            user.update()
            val scannerSDKHandler = mActivity?.sdkHandler!!

            // Get the pairing barcode from the scanner SDK
            val framelayout_scanner = view.findViewById<FrameLayout>(R.id.external_scanner_frame_layout)
            val pairingBitmap = scannerSDKHandler.dcssdkGetPairingBarcode(DCSSDKDefs.DCSSDK_BT_PROTOCOL.SSI_BT_CRADLE_HOST, DCSSDKDefs.DCSSDK_BT_SCANNER_CONFIG.KEEP_CURRENT, user.getDeviceBTMAC())
            // The frame is cleared first, so repeated clicks replace the previous barcode instead
            // of stacking new ones.
            if (pairingBitmap != null) {
                // Show the barcode in the frame layout
                framelayout_scanner.removeAllViews()
                framelayout_scanner.addView(pairingBitmap)
            } else {
                // When the SDK returns null, the event is only logged, and the frame keeps any
                // barcode from an earlier click.
                Log.e("scanner_barcode", "view is null")
            }
        }
    }
}
