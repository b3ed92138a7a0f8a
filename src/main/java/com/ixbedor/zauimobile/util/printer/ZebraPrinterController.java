/*
 * Drives one Bluetooth Zebra printer: it connects to the printer chosen in ZebraPrinterManager,
 * asks the printer for its print width and head resolution, renders a receipt to ZPL and writes
 * it. Callers use printZPLDoc, which does one of three things: it starts a thread that connects
 * and then prints, it starts a print thread on an already connected printer, or it queues the
 * request while printerState shows a connect or print in progress. The running job's receipt and
 * flags live in fields that the print runnable reads. After each print the connection is closed,
 * and the oldest queued request, if there is one, is sent back through printZPLDoc.
 */
package com.ixbedor.zauimobile.util.printer;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixbedor.zauimobile.util.LogUtils;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.SGD;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZebraPrinterController {

    private static boolean PDF_PRINTING_ENABLED = false;
    private static ZebraPrinterController instance;
    private Activity activity;

    private BluetoothConnection connection;
    /**
     * Width and DPI are filled by initPrinterSettings from the printer's reply. Zero means not yet
     * known, and the connect sequence treats a zero as failure.
     */
    private int connectionPrintWidth;
    private int connectionDotsPerInch;

    /**
     * printZPLDoc reads this to choose between queuing, connecting or printing, and the worker
     * threads also write it.
     */
    private kPrinterState printerState;
    private kPrinterErrorReason printerError;
    private List<BluetoothDevice> bluetoothPrinters;
    private String selectedPrinterId;
    private ZebraPrinter printer;
    private ZebraPrinterReceipt zebraReceipt;
    private String path;

    /**
     * The job being printed: printZPLDoc copies its arguments here, and printZPLDocThread reads
     * them.
     */
    private int isTicket;
    private int isZRead;
    /**
     * Pending requests, oldest first. The list and printQueueCount change together, either inside
     * synchronized printZPLDoc or in a block synchronized on this controller, which is the same
     * lock.
     */
    private List<ZebraPrintQueueElement> printQueue;
    private int printQueueCount;

    private ZebraPrinterController(Activity activity) {
        this.activity = activity;
        this.setDefaults();
    }

    /**
     * One instance for the app. Each call makes the given Activity the one it uses.
     */
    public static ZebraPrinterController getInstance(Activity activity) {
        // Only the first call creates the controller. Later calls swap the Activity, which is used
        // for toasts and for looking up the manager.
        if (instance == null) {
            instance = new ZebraPrinterController(activity);
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * Resets the state to no printer selected, zeroes width and DPI, and replaces the queue with a
     * new empty list, which drops any pending requests.
     */
    private void setDefaults() {
        this.printerState = kPrinterState.PRINTER_STATE_NONE_SELECTED;
        this.connectionDotsPerInch = this.connectionPrintWidth = 0;
        this.printQueue = new ArrayList<>();
    }

    public kPrinterState getPrinterState() {
        return this.printerState;
    }

    public void setPrinterState(kPrinterState state) {
        this.printerState = state;
    }

    /**
     * printerError records why the last connect or print failed. Callers see the failure as the
     * SELECTED_ERROR state.
     */
    public void setPrinterStateToError(kPrinterErrorReason errorReason) {
        this.printerState = kPrinterState.PRINTER_STATE_SELECTED_ERROR;
        this.printerError = errorReason;
    }

    /**
     * The move to SELECTED_UNINIT makes printZPLDoc queue new requests until the connect sequence
     * settles the state.
     */
    public void updateSelectedPrinterId(String printerId) {
        selectedPrinterId = printerId;
        setPrinterState(kPrinterState.PRINTER_STATE_SELECTED_UNINIT);
    }

    /**
     * Closes any open connection, printing but otherwise ignoring a close failure, and then resets
     * everything to defaults.
     */
    public void prepareForSleep() {
        if (this.connection != null) {
            try {
                this.connection.close();
            } catch (ConnectionException e) {
                e.printStackTrace();
            }
        }
        this.connection = null;
        setDefaults();
    }

    /**
     * connection is set to null even when close throws, so the next printZPLDoc sees no connection
     * and starts a fresh connect-and-print thread.
     */
    private void closeConnection() {
        if (connection != null) {
            try {
                connection.close();
            } catch (ConnectionException e) {
                e.printStackTrace();
            }
        }
        connection = null;
    }

    /**
     * Posts the toast to the UI thread, because the callers run on worker threads. Nothing is
     * shown when no Activity is set.
     */
    private void displayToast(final String message)
    {
        if(this.activity!=null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * Runs the whole connect sequence on the calling thread: find the selected printer, open
     * Bluetooth, get a ZebraPrinter, then read width and DPI. On success the state ends at
     * SELECTED_CONNECTED and the connection stays open. Every failure closes the connection and
     * leaves an error state, or NONE_SELECTED when no printer is chosen.
     */
    private Runnable connectToPrinterThread = new Runnable() {
        @Override
        public void run() {

            setPrinterState(kPrinterState.PRINTER_STATE_SELECTED_CONNECT_INPROGRESS);

            // The printer comes from the manager, so a selection must have been made there first,
            // for example by setupPrinterManager.
            BluetoothPrinter selectedPrinter = ZebraPrinterManager.getInstance(activity).getSelectedPrinter();

            if(selectedPrinter == null || selectedPrinter.getPrinterId() == null) {
                setPrinterState(kPrinterState.PRINTER_STATE_NONE_SELECTED);
                Log.e("@PrinterController", "cannot initialize printer: no printer selected.");
                displayToast("ERROR cannot initialize printer: no printer selected");
                return;
            } else {
                updateSelectedPrinterId(selectedPrinter.getPrinterId());
            }

            // Drops any earlier connection before opening a new one to the selected id.
            closeConnection();

            connection = new BluetoothConnection(selectedPrinterId);

            try {
                //Opens the connection - can throw a ConnectionException if it fails
                connection.open();

                //0.5 second sleep
                Thread.sleep(500);


                //Verifies connection is open - is not truly foolproof
                if(!connection.isConnected())
                {
                    setPrinterStateToError(kPrinterErrorReason.PRINTER_ERROR_UNABLE_CONNECT);
                    LogUtils.debug("ERROR", "Failed to open connection to printer");
                    displayToast("Failed to open connection to printer");
                    closeConnection();
                    return;
                }

            }
            catch (ConnectionException e) {

                setPrinterStateToError(kPrinterErrorReason.PRINTER_ERROR_UNABLE_CONNECT);
                displayToast("ERROR: Unable to connect to Printer");
                closeConnection();
                return;
            } catch(Exception e){
                e.printStackTrace();
                setPrinterStateToError(kPrinterErrorReason.PRINTER_ERROR_UNABLE_CONNECT);
                closeConnection();
                return;
            }

            try {
                // A failure here logs and clears the printer. The null check below decides whether to stop.
                printer = ZebraPrinterFactory.getInstance(connection);
            } catch (ConnectionException | ZebraPrinterLanguageUnknownException e) {
                setPrinterStateToError(kPrinterErrorReason.PRINTER_ERROR_UNABLE_CONNECT);
                LogUtils.debug("@PrinterController", "get printer instance failed");
                e.printStackTrace();
                printer = null;
            }

            if(printer == null) {
                setPrinterStateToError(kPrinterErrorReason.PRINTER_ERROR_UNABLE_CONNECT);
                LogUtils.debug("@PrinterController", "get printer instance failed");
                closeConnection();
                return;
            }


            // initPrinterSettings returns early on failure without throwing, so the zero check
            // below is where a failed setup shows up.
            initPrinterSettings();

            // Either value still zero means no usable reply was parsed. The state then becomes
            // SELECTED_ERROR and the connection is closed.
            if(connectionDotsPerInch == 0 || connectionPrintWidth == 0) {
                setPrinterState(kPrinterState.PRINTER_STATE_SELECTED_ERROR);

                closeConnection();
            } else {
                setPrinterState(kPrinterState.PRINTER_STATE_SELECTED_CONNECTED);
            }
        }
    };

    /**
     * Connects and then prints in the same background thread. Printing runs only if the connect
     * step ended in SELECTED_CONNECTED.
     */
    private Runnable connectAndPrintZPLDocThread = new Runnable() {
        @Override
        public void run() {
            connectToPrinterThread.run();
            if (printerState == kPrinterState.PRINTER_STATE_SELECTED_CONNECTED) {
                setPrinterState(kPrinterState.PRINTER_STATE_SELECTED_BUSY_PRINTING);
                printZPLDocThread.run();
            }
        }
    };

    /**
     * Prints the job held in zebraReceipt, isTicket and isZRead over the open connection. It then
     * waits, closes the connection and replays the oldest queued request.
     */
    private Runnable printZPLDocThread = new Runnable() {
        @Override
        public void run() {

            // The ZPL is sized from the width and DPI that initPrinterSettings read. The label
            // height is asked for after generation, because the receipt reports the height of the
            // code it just produced.
            String zpl = zebraReceipt.generateZPLCode(
                    connectionPrintWidth, connectionDotsPerInch,
                    isTicket, isZRead);

            Integer labelHeight = zebraReceipt.getGeneratedZPLCodeLabelHeight();
            try {
                // Sets the printer's label length to that height before the ZPL is sent. If this
                // fails, the failure is logged and printing still goes ahead.
                SGD.SET("zpl.label_length", labelHeight.toString(), connection);
            } catch (ConnectionException e) {
                e.printStackTrace();
                LogUtils.debug("printZPLDocThread", "failed to set print settings");
            }

            try {
                connection.write(zpl.getBytes());
            } catch (ConnectionException e) {
                e.printStackTrace();
                // Closes the connection and returns with the state set to error.
                setPrinterStateToError(kPrinterErrorReason.PRINTER_ERROR_PRINT_FAILURE);
                closeConnection();
                LogUtils.debug("printZPLDocThread", "failed to print test");
                return;
            }

            try {
                // Waits a little over one second (1000 ms plus 100000 ns) before the connection is
                // closed.
                Thread.sleep(1000, 100000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            closeConnection();
            // A null connection together with NONE_SELECTED sends the next printZPLDoc call down
            // the connect-and-print path.
            setPrinterState(kPrinterState.PRINTER_STATE_NONE_SELECTED);

            // The lock is reentrant, so printZPLDoc can be called from inside this block. The
            // replayed request finds NONE_SELECTED, takes the default branch and starts a new
            // connect-and-print thread, so it is not queued again, and remove(0) then discards it
            // from the queue.
            synchronized (ZebraPrinterController.this) {
                if (printQueueCount > 0) {
                    ZebraPrintQueueElement firstQueueItem = printQueue.get(0);
                    retryPrintZPLDoc(firstQueueItem);
                    printQueue.remove(0);
                    printQueueCount--;
                }
            }
        }
    };

    /**
     * Only connects, in a new thread. A later printZPLDoc made while the state is
     * SELECTED_CONNECTED prints over this connection without reconnecting.
     */
    public void connectToPrinter() {
        Thread thread = new Thread(this.connectToPrinterThread);
        thread.start();
    }

    /**
     * Null is ignored. Otherwise the request goes through printZPLDoc, so it is queued again if a
     * job is still in progress.
     */
    public void retryPrintZPLDoc(ZebraPrintQueueElement element) {
        if(element != null) {
            printZPLDoc(element.getReceipt(), element.getIsTicket(), element.getIsZRead());
        }
    }

    /**
     * The arguments are stored in fields when a print starts, because printZPLDocThread reads them
     * from there.
     */
    public synchronized void printZPLDoc(ZebraPrinterReceipt receipt, int ticket, int isZRead) {
        // While a connect or print is under way, the request is appended to the queue, so the job
        // fields the worker thread reads are not overwritten.
        switch (printerState) {
            case PRINTER_STATE_SELECTED_CONNECT_INPROGRESS:
            case PRINTER_STATE_SELECTED_UNINIT:
            case PRINTER_STATE_SELECTED_BUSY_PRINTING:
                ZebraPrintQueueElement elm = new ZebraPrintQueueElement(receipt, ticket, isZRead);
                printQueue.add(elm);
                printQueueCount++;
                break;
            // In every other state the job fields are overwritten first, and then the connection
            // decides the path.
            default:
                zebraReceipt = receipt;
                this.isZRead = isZRead;
                isTicket = ticket;
                // The state moves to UNINIT before the thread starts, so a second call made in the
                // meantime is queued instead of starting another connect.
                if (connection == null) {
                    setPrinterState(kPrinterState.PRINTER_STATE_SELECTED_UNINIT);
                    Thread printDocument = new Thread(this.connectAndPrintZPLDocThread);
                    printDocument.start();
                } else if (printerState == kPrinterState.PRINTER_STATE_SELECTED_CONNECTED) {
                    setPrinterState(kPrinterState.PRINTER_STATE_SELECTED_BUSY_PRINTING);
                    new Thread(this.printZPLDocThread).start();
                }
                break;
        }
    }

    /**
     * Switches the printer to ZPL and continuous media, then sends a JSON request for print width
     * and head DPI and parses the JSON reply into the two fields. A write or read failure, or
     * passing the five-second timeout, returns early and leaves the fields as they were.
     */
    private void initPrinterSettings() {

        try {
            SGD.SET("device.languages", "zpl", connection);
            SGD.SET("ezpl.media_type", "continuous", connection);
        } catch (ConnectionException e) {
            e.printStackTrace();
        }

        // The request reads {}{"ezpl.print_width":null, "head.resolution.in_dpi":null} followed by
        // CR LF, and the reply is expected to be a JSON object whose values are strings.
        String sFormat = "{}"+ "{\"" + "ezpl.print_width" + "\":null, \"" + "head.resolution.in_dpi"+ "\":null}\r\n";

        try {
            connection.write(sFormat.getBytes());
        } catch (ConnectionException e) {
            LogUtils.debug("initPrinterSettings", "failed to write to connection");
            e.printStackTrace();
            return;
        }

        // Both wait loops measure from this moment, so the five seconds cover the first byte and
        // the complete reply together.
        Date start = new Date(System.currentTimeMillis() );

        final int DEFAULT_TIMEOUT = 5000;

        try {
            // Polls once a second until bytes arrive, and returns once more than 5000 ms have
            // passed.
            while( connection.bytesAvailable() <= 0){
                Thread.sleep(1000);
                if( (System.currentTimeMillis() - start.getTime() ) > DEFAULT_TIMEOUT ){
                    return;
                }
            }
        } catch (ConnectionException | InterruptedException e) {
            e.printStackTrace();
        }

        String printerInfo = "";

        Gson gson = new Gson();

        Map map = null;

        // The reply can arrive in several chunks, so reading goes on until it parses or the
        // timeout passes.
        while (map == null) {
            byte[] byteJSON;
            try {
                byteJSON = connection.read();
            } catch (ConnectionException e) {
                LogUtils.debug("initPrinterSettings", "failed to read from connection");
                e.printStackTrace();
                return;
            }

            printerInfo += new String(byteJSON);

            try {
                // Gson returns null for empty text and throws JsonParseException for a partial
                // object. In either case the loop appends the next chunk and tries again.
                map = gson.fromJson(printerInfo, Map.class);
            } catch (JsonParseException e) {
                map = null;
            }

            if (map == null) {
                if ((System.currentTimeMillis() - start.getTime()) > DEFAULT_TIMEOUT) {
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        Set<String> mapSet = map.keySet();

        for(String key: mapSet){
            if( key.equals("ezpl.print_width") ){
                // Each value is cast to String and parsed, so a reply value of "576" gives 576. A
                // value that is not a string or not numeric throws out of this method.
                connectionPrintWidth = Integer.parseInt ( (String)map.get(key) );
            }else if( key.equals( "head.resolution.in_dpi") ){
                connectionDotsPerInch = Integer.parseInt ( (String)map.get(key) );
            }
        }
    }

    /**
     * printZPLDoc queues requests in UNINIT, CONNECT_INPROGRESS and BUSY_PRINTING. In the other
     * states it updates the job and may start a connect or a print.
     */
    public enum kPrinterState {
        PRINTER_STATE_NONE_SELECTED,
        PRINTER_STATE_SELECTED_UNINIT,
        PRINTER_STATE_SELECTED_CONNECT_INPROGRESS,
        PRINTER_STATE_SELECTED_CONNECTED,
        PRINTER_STATE_SELECTED_BUSY_PRINTING,
        PRINTER_STATE_SELECTED_ERROR,
        PRINTER_STATE_SELECTED_INACTIVE
    }

    public enum kPrinterErrorReason {
        PRINTER_ERROR_UNABLE_CONNECT,
        PRINTER_ERROR_CPCL_LANG_NOT_SUPPORTED,
        PRINTER_ERROR_PRINT_FAILURE
    }
}
