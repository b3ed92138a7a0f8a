/*
 * Holds the views of one button row (two text views, an icon and its ConstraintLayout root) and
 * tags itself as the add-to-order section. It only stores references set from outside; no view is
 * made or changed here.
 */
package com.ixbedor.zauimobile.data.itemDetails;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.joanzapata.iconify.widget.IconTextView;

public class ZauiButtonView extends ItemDetail {

    private TextView buttonText;
    private IconTextView buttonIcon;
    private TextView buttontext2;
    private ConstraintLayout rootLayout;

    /**
     * Runs the empty base constructor and then sets the section, so a new holder is already
     * tagged.
     */
    public ZauiButtonView() {
        this.setSection(ViewSection.SECTION_ADD_TO_ORDER);
    }

    public ConstraintLayout getRootLayout() { return rootLayout; }

    public void setRootLayout(ConstraintLayout rootLayout) { this.rootLayout = rootLayout; }

    public TextView getButtonText() {
        return buttonText;
    }

    public void setButtonText(TextView buttonText) {
        this.buttonText = buttonText;
    }

    public IconTextView getButtonIcon() {
        return buttonIcon;
    }

    public void setButtonIcon(IconTextView buttonIcon) {
        this.buttonIcon = buttonIcon;
    }

    public TextView getButtontext2() {
        return buttontext2;
    }

    public void setButtontext2(TextView buttontext2) {
        this.buttontext2 = buttontext2;
    }


}
