// Stand-in for the IDTech uniMag card reader SDK (not served by Maven Central). No reader is
// plugged in here: it never connects, so no card is read. A connect attempt is answered with
// onReceiveMsgTimeout. The configuration file is only checked to exist; nothing is downloaded.
package IDTech.MSR.uniMag;

import android.content.Context;

import java.io.File;

public class uniMagReader {

    public enum ReaderType {
        SHUTTLE
    }

    private final uniMagReaderMsg listener;
    private final Context context;
    private final ReaderType readerType;
    private String xmlFileNameWithPath;

    public uniMagReader(uniMagReaderMsg listener, Context context, ReaderType readerType) {
        this.listener = listener;
        this.context = context;
        this.readerType = readerType;
    }

    public void setVerboseLoggingEnable(boolean enable) {
    }

    public void registerListen() {
    }

    public void unregisterListen() {
    }

    public void release() {
    }

    public void setXMLFileNameWithPath(String path) {
        xmlFileNameWithPath = path;
    }

    /** True when the file set by setXMLFileNameWithPath exists. */
    public boolean loadingConfigurationXMLFile(boolean downloadIfMissing) {
        return xmlFileNameWithPath != null && new File(xmlFileNameWithPath).isFile();
    }

    public void setTimeoutOfSwipeCard(int seconds) {
    }

    public boolean isReaderConnected() {
        return false;
    }

    public boolean connect() {
        listener.onReceiveMsgTimeout("No uniMag reader is plugged in");
        return false;
    }

    public boolean startSwipeCard() {
        return false;
    }

    public boolean stopSwipeCard() {
        return false;
    }
}
