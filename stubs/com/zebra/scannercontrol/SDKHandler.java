// Stand-in for the Zebra scanner SDK's SDKHandler (com.zebra.scannercontrol, not served by Maven
// Central). No scanner is attached here: the scanner lists stay empty and sessions can't be
// opened. The handler keeps its delegate (getDelegate), so a run can hand the app a scanner event,
// e.g. getDelegate().dcssdkEventBarcode(data, type, scannerId). A pairing barcode is a plain
// bitmap in an ImageView.
package com.zebra.scannercontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class SDKHandler {

    private final Context context;
    private IDcsSdkApiDelegate delegate;

    public SDKHandler(Context context) {
        this.context = context;
    }

    public void dcssdkSetDelegate(IDcsSdkApiDelegate delegate) {
        this.delegate = delegate;
    }

    public IDcsSdkApiDelegate getDelegate() {
        return delegate;
    }

    public String dcssdkGetVersion() {
        return "stand-in";
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE mode) {
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkSubsribeForEvents(int mask) {
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public void dcssdkEnableAvailableScannersDetection(boolean enable) {
    }

    /** Adds nothing: no scanner is available. */
    public DCSSDKDefs.DCSSDK_RESULT dcssdkGetAvailableScannersList(List<DCSScannerInfo> scanners) {
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    /** Adds nothing: no scanner is active. */
    public DCSSDKDefs.DCSSDK_RESULT dcssdkGetActiveScannersList(List<DCSScannerInfo> scanners) {
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkEstablishCommunicationSession(int scannerId) {
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SCANNER_NOT_AVAILABLE;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkTerminateCommunicationSession(int scannerId) {
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SCANNER_NOT_ACTIVE;
    }

    /** Null without a Bluetooth address to pair with. */
    public View dcssdkGetPairingBarcode(DCSSDKDefs.DCSSDK_BT_PROTOCOL protocol,
                                        DCSSDKDefs.DCSSDK_BT_SCANNER_CONFIG config, String btAddress) {
        if (btAddress == null || btAddress.isEmpty()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(400, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        ImageView view = new ImageView(context);
        view.setImageBitmap(bitmap);
        view.setContentDescription(btAddress);
        return view;
    }
}
