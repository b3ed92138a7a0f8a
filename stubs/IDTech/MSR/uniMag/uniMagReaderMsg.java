// Stand-in for the IDTech uniMag card reader SDK (not served by Maven Central): what the reader
// calls back.
package IDTech.MSR.uniMag;

import IDTech.MSR.XMLManager.StructConfigParameters;

public interface uniMagReaderMsg {

    void onReceiveMsgToConnect();

    void onReceiveMsgConnected();

    void onReceiveMsgDisconnected();

    void onReceiveMsgTimeout(String message);

    void onReceiveMsgToSwipeCard();

    void onReceiveMsgCommandResult(int commandId, byte[] data);

    void onReceiveMsgCardData(byte flagOfCardData, byte[] cardData);

    boolean getUserGrant(int type, String message);

    void onReceiveMsgProcessingCardData();

    void onReceiveMsgToCalibrateReader();

    void onReceiveMsgSDCardDFailed(String message);

    void onReceiveMsgFailureInfo(int index, String message);

    void onReceiveMsgAutoConfigProgress(int percent);

    void onReceiveMsgAutoConfigProgress(int percent, double result, String message);

    void onReceiveMsgAutoConfigCompleted(StructConfigParameters parameters);
}
