/*
 * Holds the views of one time-slot row: the time text, an icon text view for spots and the
 * RelativeLayout root, each set from outside.
 */
package com.ixbedor.zauimobile.data.itemDetails;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;

public class ZauiTimeView extends ItemDetail {

    private TextView timeText;
    private IconTextView spotsText;
    private RelativeLayout rootLayout;

    /**
     * Tags the row SECTION_TIME; every view stays null until its setter is called.
     */
    public ZauiTimeView() {
        this.setSection(ViewSection.SECTION_TIME);
    }

    public RelativeLayout getRootLayout() { return rootLayout; }

    public void setRootLayout(RelativeLayout rootLayout) { this.rootLayout = rootLayout; }

    public TextView getTimeText() {
        return timeText;
    }

    public void setTimeText(TextView timeText) {
        this.timeText = timeText;
    }

    public IconTextView getSpotsText() {
        return spotsText;
    }

    public void setSpotsText(IconTextView spotsText) {
        this.spotsText = spotsText;
    }
}
