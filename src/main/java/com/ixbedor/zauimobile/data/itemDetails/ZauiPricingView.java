/*
 * Holds the views and state of one pricing-option row with the same fields as ZauiPassengerView,
 * but as a separate ItemDetail subclass that always starts in SECTION_PRICING_OPTIONS with
 * passengerItem false. Changing passengerItem later leaves the section as it is, and views arrive
 * only through the setters.
 */
package com.ixbedor.zauimobile.data.itemDetails;

import android.widget.ImageButton;
import android.widget.TextView;

public class ZauiPricingView extends ItemDetail {

    private boolean passengerItem;
    private String systemTypeName;
    /**
     * A label view; the String systemTypeName is kept apart, and neither is derived from the other
     * in this class.
     */
    private TextView passengerTypeName;
    private TextView price;
    private TextView quantity;
    private ImageButton minusButton;
    private ImageButton plusButton;
    /**
     * Starts at -1 from the constructor and changes only through setIntQuantity.
     */
    private int intQuantity;

    /**
     * The section is passed to the base constructor and set again to the same value, so the row
     * ends up in SECTION_PRICING_OPTIONS.
     */
    public ZauiPricingView() {
        super(ViewSection.SECTION_PRICING_OPTIONS);
        passengerItem = false;
        setSection(ViewSection.SECTION_PRICING_OPTIONS);
        intQuantity = -1;
    }

    public boolean isPassengerItem() {
        return passengerItem;
    }

    public void setPassengerItem(boolean passengerItem) {
        this.passengerItem = passengerItem;
    }

    public String getSystemTypeName() {
        return systemTypeName;
    }

    public void setSystemTypeName(String systemTypeName) {
        this.systemTypeName = systemTypeName;
    }

    public TextView getPassengerTypeName() {
        return passengerTypeName;
    }

    public void setPassengerTypeName(TextView passengerTypeName) {
        this.passengerTypeName = passengerTypeName;
    }

    public TextView getPrice() {
        return price;
    }

    public void setPrice(TextView price) {
        this.price = price;
    }

    public TextView getQuantity() {
        return quantity;
    }

    public void setQuantity(TextView quantity) {
        this.quantity = quantity;
    }

    public ImageButton getMinusButton() {
        return minusButton;
    }

    public void setMinusButton(ImageButton minusButton) {
        this.minusButton = minusButton;
    }

    public ImageButton getPlusButton() {
        return plusButton;
    }

    public void setPlusButton(ImageButton plusButton) {
        this.plusButton = plusButton;
    }

    public int getIntQuantity() {
        return intQuantity;
    }

    public void setIntQuantity(int intQuantity) {
        this.intQuantity = intQuantity;
    }



}
