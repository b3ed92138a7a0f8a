/*
 * Holds the views of one pickup and drop-off row: its LinearLayout root, the location name text
 * and a trailing icon, each supplied through a setter.
 */
package com.ixbedor.zauimobile.data.itemDetails;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;

public class ZauiLocationView extends ItemDetail {

    private LinearLayout rootLayout;
    private TextView locationName;
    private IconTextView nextIcon;

    /**
     * Tags the row SECTION_PICKUP_DROPOFF right after the empty base constructor runs.
     */
    public ZauiLocationView() {
        this.setSection(ViewSection.SECTION_PICKUP_DROPOFF);
    }

    public LinearLayout getRootLayout() { return rootLayout; }

    public void setRootLayout(LinearLayout rootLayout) { this.rootLayout = rootLayout; }

    public TextView getLocationName() {
        return locationName;
    }

    public void setLocationName(TextView locationName) {
        this.locationName = locationName;
    }

    public IconTextView getNextIcon() {
        return nextIcon;
    }

    public void setNextIcon(IconTextView nextIcon) {
        this.nextIcon = nextIcon;
    }
}
