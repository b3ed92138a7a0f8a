/*
 * Base for the item-detail row holders: it carries only a ViewSection tag, set by constructor or
 * setter, telling which group of the detail screen a row belongs to.
 */
package com.ixbedor.zauimobile.data.itemDetails;

public class ItemDetail {

    private ViewSection section;

    public ItemDetail() {
    }

    public ItemDetail(ViewSection section) {
        this.section = section;
    }

    public ViewSection getSection() {
        return section;
    }

    public void setSection(ViewSection section) {
        this.section = section;
    }

    public enum ViewSection {
        SECTION_PASSENGERS, SECTION_PRICING_OPTIONS, SECTION_TIME, SECTION_PICKUP_DROPOFF,
        SECTION_RENTAL_TIMES, SECTION_ADD_TO_ORDER, SECTION_TOTAL
    }
}
