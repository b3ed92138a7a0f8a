/*
 * Holds the views and state of one quantity row: type label, price and quantity texts, minus and
 * plus buttons, a system type name and a numeric quantity. The passengerItem flag given to the
 * constructor picks the section, SECTION_PASSENGERS for passenger rows and SECTION_PRICING_OPTIONS
 * otherwise; a later setPassengerItem call leaves the section as it is.
 */
package com.ixbedor.zauimobile.data.itemDetails;

import android.widget.ImageButton;
import android.widget.TextView;

public class ZauiPassengerView extends ItemDetail {

    private String systemTypeName;
    private TextView passengerTypeName;
    private TextView price;
    private TextView quantity;
    private ImageButton minusButton;
    private ImageButton plusButton;
    private boolean passengerItem;
    /**
     * Both constructors set it to -1; only setIntQuantity changes it.
     */
    private int intQuantity;

    /**
     * The base constructor first tags the row as passengers, and a false flag then switches it, so
     * true gives SECTION_PASSENGERS and false gives SECTION_PRICING_OPTIONS.
     */
    public ZauiPassengerView(boolean mIsPassenger) {
        super(ViewSection.SECTION_PASSENGERS);
        passengerItem = mIsPassenger;
        if (!passengerItem) {
            setSection(ViewSection.SECTION_PRICING_OPTIONS);
        }
        intQuantity = -1;
    }

    /**
     * Builds a non-passenger row; the section is set to pricing options by the base constructor
     * and again below, with the same result.
     */
    public ZauiPassengerView() {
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
