// Stand-in for the Zebra scanner SDK (com.zebra.scannercontrol, not served by Maven Central): what
// the SDK calls back when a scanner event happens.
package com.zebra.scannercontrol;

public interface IDcsSdkApiDelegate {

    void dcssdkEventScannerAppeared(DCSScannerInfo scannerInfo);

    void dcssdkEventScannerDisappeared(int scannerId);

    void dcssdkEventCommunicationSessionEstablished(DCSScannerInfo scannerInfo);

    void dcssdkEventCommunicationSessionTerminated(int scannerId);

    void dcssdkEventBarcode(byte[] barcodeData, int barcodeType, int fromScannerId);

    void dcssdkEventImage(byte[] imageData, int fromScannerId);

    void dcssdkEventVideo(byte[] videoFrame, int fromScannerId);

    void dcssdkEventBinaryData(byte[] binaryData, int fromScannerId);

    void dcssdkEventFirmwareUpdate(FirmwareUpdateEvent firmwareUpdateEvent);

    void dcssdkEventAuxScannerAppeared(DCSScannerInfo newScanner, DCSScannerInfo parentScanner);
}
