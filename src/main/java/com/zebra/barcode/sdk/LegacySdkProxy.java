/*
 * Wraps one static scanner SDK handler behind package-level calls for listing scanners by
 * connection type, resolving a hardware serial to a scanner id, and opening or closing a session.
 * init must run first: it creates the shared handler once, and the other methods throw without it.
 * Each listing method resets the operational mode to disabled, switches on the wanted transport,
 * then reads active plus available scanners and wraps each as the matching BarcodeScannerInfo
 * subtype. Error results from the handler become a BarcodeScannerSdkException through one
 * status-code switch.
 */
package com.zebra.barcode.sdk;

import android.content.Context;

import com.zebra.scannercontrol.DCSSDKDefs;
import com.zebra.scannercontrol.DCSScannerInfo;
import com.zebra.scannercontrol.SDKHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @hide This class is for internal use only
 */
final class LegacySdkProxy {

    private Context context;
    /**
     * Static, so it is shared by every proxy instance and by the static accessors.
     */
    private static SDKHandler sdkHandler;


    LegacySdkProxy(Context context) {
            this.context = context;
        }


    public static SDKHandler getSdk() {
	// Throws AssertionError when init has not yet run, unlike the instance methods, which throw
	// NullPointerException.
	if(sdkHandler != null) return sdkHandler;
	else throw new AssertionError("You have to initialize SDK first");
	}

	/**
	 * Synchronized so concurrent first calls create only one handler; once it exists, later calls
	 * ignore their context and return the existing handler with scanner-availability detection
	 * already on.
	 */
	public static synchronized SDKHandler init(Context context) {
        if (sdkHandler == null) {
            sdkHandler = new SDKHandler(context);
            sdkHandler.dcssdkEnableAvailableScannersDetection(true);
        }
        return sdkHandler;
    }

    String getSdkVersion() {
        // Objects.requireNonNull throws NullPointerException with this message if init was never
        // called.
        Objects.requireNonNull(sdkHandler, "You have to initialize SDK first");
        return sdkHandler.dcssdkGetVersion();
    }

    ArrayList<BarcodeScannerInfo> getBluetoothScanners() throws BarcodeScannerSdkException {
        Objects.requireNonNull(sdkHandler, "You have to initialize SDK first");
        // Resets the mode to disabled before enabling Bluetooth classic, so the mode chosen by an
        // earlier listing call is replaced.
        sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_DISABLED);
        sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_NORMAL);
        ArrayList<BarcodeScannerInfo> barcodeScannerInfoArrayList = new ArrayList<BarcodeScannerInfo>();
        List<DCSScannerInfo> dcsAvailableScannerInfoArr = getActiveAvailableScanners();
        for (DCSScannerInfo dcsScannerInfo : dcsAvailableScannerInfoArr) {
        	BluetoothScannerInfo bluetoothScannerInfo = new BluetoothScannerInfo();
            // The hardware serial stored here is what getScannerId later matches against to
            // recover the numeric id.
            bluetoothScannerInfo.setHardwareId(dcsScannerInfo.getScannerHWSerialNumber());
            bluetoothScannerInfo.setName(dcsScannerInfo.getScannerName());
            bluetoothScannerInfo.setId(dcsScannerInfo.getScannerID());
            bluetoothScannerInfo.setBarcodeScannerType(BarcodeScannerType.BLUETOOTH);
            barcodeScannerInfoArrayList.add(bluetoothScannerInfo);
        }
        return barcodeScannerInfoArrayList;
    }

    /**
     * Like getBluetoothScanners, but enables Bluetooth LE mode instead of Bluetooth normal. The info
     * type and the BLUETOOTH_LE tag also differ.
     */
    ArrayList<BarcodeScannerInfo> getBluetoothLeScanners() throws BarcodeScannerSdkException {
        Objects.requireNonNull(sdkHandler, "You have to initialize SDK first");
        sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_DISABLED);
        sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_LE);
        ArrayList<BarcodeScannerInfo> barcodeScannerInfoArrayList = new ArrayList<BarcodeScannerInfo>();
        List<DCSScannerInfo> dcsAvailableScannerInfoArr = getActiveAvailableScanners();
        for (DCSScannerInfo dcsScannerInfo : dcsAvailableScannerInfoArr) {
			BluetoothLeScannerInfo bluetoothScannerInfo = new BluetoothLeScannerInfo();
            bluetoothScannerInfo.setHardwareId(dcsScannerInfo.getScannerHWSerialNumber());
            bluetoothScannerInfo.setName(dcsScannerInfo.getScannerName());
            bluetoothScannerInfo.setId(dcsScannerInfo.getScannerID());
            bluetoothScannerInfo.setBarcodeScannerType(BarcodeScannerType.BLUETOOTH_LE);
            barcodeScannerInfoArrayList.add(bluetoothScannerInfo);
        }
        return barcodeScannerInfoArrayList;
    }

    ArrayList<BarcodeScannerInfo> getUsbScanners() throws BarcodeScannerSdkException {
        Objects.requireNonNull(sdkHandler, "You have to initialize SDK first");
        sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_DISABLED);
        // Enables SNAPI and then USB CDC after the reset, so both USB modes are requested before
        // listing.
        sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_SNAPI);
        sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_USB_CDC);
        ArrayList<BarcodeScannerInfo> barcodeScannerInfoArrayList = new ArrayList<BarcodeScannerInfo>();
        List<DCSScannerInfo> dcsAvailableScannerInfoArr = getActiveAvailableScanners();
        for (DCSScannerInfo dcsScannerInfo : dcsAvailableScannerInfoArr) {
        	UsbScannerInfo usbScannerInfo = new UsbScannerInfo();
            usbScannerInfo.setHardwareId(dcsScannerInfo.getScannerHWSerialNumber());
            usbScannerInfo.setName(dcsScannerInfo.getScannerName());
            usbScannerInfo.setId(dcsScannerInfo.getScannerID());
            usbScannerInfo.setBarcodeScannerType(BarcodeScannerType.USB);
            barcodeScannerInfoArrayList.add(usbScannerInfo);
        }
        return barcodeScannerInfoArrayList;
    }

    private List<DCSScannerInfo> getActiveAvailableScanners() throws BarcodeScannerSdkException {
        List<DCSScannerInfo> activeScannersInfo = new ArrayList<DCSScannerInfo>();
        // Active scanners come first in the returned list, then available ones; an error result
        // from either query throws before anything is returned.
        DCSSDKDefs.DCSSDK_RESULT resultActive = sdkHandler.dcssdkGetActiveScannersList(activeScannersInfo);
        throwExceptionsForStatusCodes(resultActive);
        ArrayList<DCSScannerInfo> availableScannersInfo = new ArrayList<DCSScannerInfo>();
        DCSSDKDefs.DCSSDK_RESULT resultAvailable = sdkHandler.dcssdkGetAvailableScannersList(availableScannersInfo);
        throwExceptionsForStatusCodes(resultAvailable);
        activeScannersInfo.addAll(availableScannersInfo);
        return activeScannersInfo;
    }

    /**
     * Walks active then available scanners in that order and returns the id of the first whose
     * hardware serial equals the argument, compared null-safely via Objects.equals; returns -1
     * when none matches.
     */
    int getScannerId(String hardwareId) throws BarcodeScannerSdkException {
        try {
			List<DCSScannerInfo> dcsAvailableScannerInfoArr = getActiveAvailableScanners();
			for (DCSScannerInfo dcsScannerInfo : dcsAvailableScannerInfoArr) {
				if(Objects.equals(dcsScannerInfo.getScannerHWSerialNumber(), hardwareId)) {
                    return dcsScannerInfo.getScannerID();
                }
            }
        } catch (Exception e) {
		    // Rethrows unchanged, so SDK errors from the lookup reach the caller as they are.
		    throw e;
        }

        return -1;
    }

    void connect(int scannerId) throws BarcodeScannerSdkException {
        Objects.requireNonNull(sdkHandler, "You have to initialize SDK first");
        // The session result goes through the status switch, so a failed connect throws instead of
        // returning.
        throwExceptionsForStatusCodes(sdkHandler.dcssdkEstablishCommunicationSession(scannerId));
    }

    void disconnect(int scannerId) throws BarcodeScannerSdkException {
        Objects.requireNonNull(sdkHandler, "You have to initialize SDK first");
        // Same pattern as connect, ending the session for the given id.
        throwExceptionsForStatusCodes(sdkHandler.dcssdkTerminateCommunicationSession(scannerId));
    }

    private void throwExceptionsForStatusCodes(DCSSDKDefs.DCSSDK_RESULT result) throws BarcodeScannerSdkException {
        // Only the listed error results throw, each with its own message; any other value falls
        // through and the method returns normally.
        switch (result) {
            case DCSSDK_RESULT_FAILURE:
				throw new BarcodeScannerSdkException("Failure");
			
            case DCSSDK_RESULT_SCANNER_NOT_AVAILABLE:
			throw new BarcodeScannerSdkException("Scanner Not Available");
			
            case DCSSDK_RESULT_SCANNER_NOT_ACTIVE:
			throw  new BarcodeScannerSdkException("Scanner Not Active");
			
            case DCSSDK_RESULT_INVALID_PARAMS:
			throw  new BarcodeScannerSdkException("Invalid Params");
			
            case DCSSDK_RESULT_RESPONSE_TIMEOUT:
			throw  new BarcodeScannerSdkException("Response Timeout");
			
            case DCSSDK_RESULT_OPCODE_NOT_SUPPORTED:
			throw  new BarcodeScannerSdkException("Opcode Not Supported");
			
            case DCSSDK_RESULT_SCANNER_ALREADY_ACTIVE:
			throw  new BarcodeScannerSdkException("Scanner Already Active");
			
            case DCSSDK_RESULT_FIRMWARE_UPDATE_IN_PROGRESS:
			throw  new BarcodeScannerSdkException("Firmware Update In Progress");
			
            case DCSSDK_RESULT_FIRMWARE_UPDATE_ABORTED:
			throw  new BarcodeScannerSdkException("Firmware Update Aborted");
			
            case DCSSDK_RESULT_SCALE_NOT_PRESENT:
			throw  new BarcodeScannerSdkException("Scale Not Present");
			
            case DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_LOW_BATTERY_LEVEL:
			throw  new BarcodeScannerSdkException("Firmware update is not allowed when the battery percentage is below 20%");
			
            case DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_COMMANDS_ARE_OUT_OF_SYNC:
			throw  new BarcodeScannerSdkException("Firmware update is failed due to commands are out of sync");

            case DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_HAS_OVERLAPPING_ADDRESS:
			throw  new BarcodeScannerSdkException("Firmware update is failed due to firmware has overlapping address");

            case DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_LOAD_COUNT_ERROR:
			throw  new BarcodeScannerSdkException("Firmware update is failed due to a load count error");
        }
    }

}
