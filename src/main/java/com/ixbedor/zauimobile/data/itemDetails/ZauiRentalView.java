/*
 * Holds every view of the rental-times block: start and end labels with their time and date texts,
 * the price quote titles with subtotal, fees, taxes and total texts, and four buttons to edit the
 * start, edit the end, update the quote and configure. It tags itself as SECTION_RENTAL_TIMES and
 * keeps only references set from outside, so filling texts and wiring clicks happen in the code
 * that uses these getters.
 */
package com.ixbedor.zauimobile.data.itemDetails;

import android.widget.Button;
import android.widget.TextView;

public class ZauiRentalView extends ItemDetail {

    /**
     * Start side: a label view plus separate time and date texts; the three end fields below
     * follow the same layout.
     */
    private TextView rentalStartText;
    private TextView rentalStartTimeText;
    private TextView rentalStartDateText;
    private TextView rentalEndText;
    private TextView rentalEndTimeText;
    private TextView rentalEndDateText;
    /**
     * The quote block: one view for the titles and one text each for subtotal, fees, taxes and
     * total; nothing in this class computes or formats those amounts.
     */
    private TextView priceQuoteTitles;
    private TextView quoteSubTotalText;
    private TextView quoteFeesText;
    private TextView quoteTaxesText;
    private TextView quoteTotalText;
    /**
     * Stored without any click listener; this class never sets one.
     */
    private Button editStartButton;
    private Button editEndButton;
    private Button updatePriceQuoteButton;
    private Button configureButton;

    /**
     * Runs the empty base constructor and then sets the section, so a new holder is tagged
     * SECTION_RENTAL_TIMES while every view stays null until its setter runs.
     */
    public ZauiRentalView() {
        this.setSection(ViewSection.SECTION_RENTAL_TIMES);
    }

    public TextView getRentalStartText() {
        return rentalStartText;
    }

    public void setRentalStartText(TextView rentalStartText) {
        this.rentalStartText = rentalStartText;
    }

    public TextView getRentalStartTimeText() {
        return rentalStartTimeText;
    }

    public void setRentalStartTimeText(TextView rentalStartTimeText) {
        this.rentalStartTimeText = rentalStartTimeText;
    }

    public TextView getRentalStartDateText() {
        return rentalStartDateText;
    }

    public void setRentalStartDateText(TextView rentalStartDateText) {
        this.rentalStartDateText = rentalStartDateText;
    }

    public TextView getRentalEndText() {
        return rentalEndText;
    }

    public void setRentalEndText(TextView rentalEndText) {
        this.rentalEndText = rentalEndText;
    }

    public TextView getRentalEndTimeText() {
        return rentalEndTimeText;
    }

    public void setRentalEndTimeText(TextView rentalEndTimeText) {
        this.rentalEndTimeText = rentalEndTimeText;
    }

    public TextView getRentalEndDateText() {
        return rentalEndDateText;
    }

    public void setRentalEndDateText(TextView rentalEndDateText) {
        this.rentalEndDateText = rentalEndDateText;
    }

    public TextView getPriceQuoteTitles() {
        return priceQuoteTitles;
    }

    public void setPriceQuoteTitles(TextView priceQuoteTitles) {
        this.priceQuoteTitles = priceQuoteTitles;
    }

    public TextView getQuoteSubTotalText() {
        return quoteSubTotalText;
    }

    public void setQuoteSubTotalText(TextView quoteSubTotalText) {
        this.quoteSubTotalText = quoteSubTotalText;
    }

    public TextView getQuoteFeesText() {
        return quoteFeesText;
    }

    public void setQuoteFeesText(TextView quoteFeesText) {
        this.quoteFeesText = quoteFeesText;
    }

    public TextView getQuoteTaxesText() {
        return quoteTaxesText;
    }

    public void setQuoteTaxesText(TextView quoteTaxesText) {
        this.quoteTaxesText = quoteTaxesText;
    }

    public TextView getQuoteTotalText() {
        return quoteTotalText;
    }

    public void setQuoteTotalText(TextView quoteTotalText) {
        this.quoteTotalText = quoteTotalText;
    }

    public Button getEditStartButton() {
        return editStartButton;
    }

    public void setEditStartButton(Button editStartButton) {
        this.editStartButton = editStartButton;
    }

    public Button getEditEndButton() {
        return editEndButton;
    }

    public void setEditEndButton(Button editEndButton) {
        this.editEndButton = editEndButton;
    }

    public Button getUpdatePriceQuoteButton() {
        return updatePriceQuoteButton;
    }

    public void setUpdatePriceQuoteButton(Button updatePriceQuoteButton) {
        this.updatePriceQuoteButton = updatePriceQuoteButton;
    }

    public Button getConfigureButton() {
        return configureButton;
    }

    public void setConfigureButton(Button configureButton) {
        this.configureButton = configureButton;
    }
}
