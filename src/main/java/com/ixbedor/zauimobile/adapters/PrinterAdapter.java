/*
 * Shows Bluetooth devices as item_printer rows, each with the device name, or its address when the
 * name is null or empty, and a checked radio button only on the row whose address matches the
 * stored selection. The isPrinter flag chosen at construction decides whether that selection comes
 * from ZebraPrinterManager or DrawerManager, so one adapter serves both lists.
 */
package com.ixbedor.zauimobile.adapters;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixbedor.zauimobile.MainActivity;
import com.ixbedor.zauimobile.R;
import com.ixbedor.zauimobile.util.drawer.DrawerManager;
import com.ixbedor.zauimobile.util.printer.ZebraPrinterManager;

import java.util.List;

public class PrinterAdapter extends ArrayAdapter<BluetoothDevice> {

    /**
     * Kept only when the context is a MainActivity; otherwise it stays null and is passed as is to
     * both getInstance calls in getView.
     */
    private MainActivity mActivity;
    private boolean isPrinter;

    public PrinterAdapter(Context context, int resource, List<BluetoothDevice> printers, boolean isPrinter) {
        super(context, resource, printers);
        if (context instanceof MainActivity){
            mActivity = (MainActivity) context;
        }
        this.isPrinter = isPrinter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        View result;
        BluetoothDevice item = getItem(position);

        // The child views are looked up once per inflated row and kept in the tag, so a recycled
        // row only has its text and selector rebound.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_printer, parent, false);
            mViewHolder.printerName = (TextView) convertView.findViewById(R.id.printer_name);
            mViewHolder.printerSelector = (RadioButton) (convertView).findViewById(R.id.printer_selector);
            (convertView).setTag(mViewHolder);
            result = convertView;
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        if (item.getName() != null && item.getName().length() > 0) {
            mViewHolder.printerName.setText(item.getName());
        } else {
            mViewHolder.printerName.setText(item.getAddress());
        }

        String selectedPrinterId;
        // The selection is read again for every row, so a change shows on the next redraw; a null
        // id never equals an address, which hides every selector.
        if (isPrinter){
            selectedPrinterId = ZebraPrinterManager.getInstance(mActivity).getSelectedPrinterId();
        } else {
            selectedPrinterId = DrawerManager.getInstance(mActivity).getSelectedDrawerId();
        }
        if (item.getAddress().equals(selectedPrinterId)) {
            mViewHolder.printerSelector.setVisibility(View.VISIBLE);
            mViewHolder.printerSelector.setChecked(true);
        } else {
            mViewHolder.printerSelector.setVisibility(View.GONE);
            mViewHolder.printerSelector.setChecked(false);
        }

        return result;
    }

    /**
     * Caches a row's two child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView printerName;
        RadioButton printerSelector;
    }
}
