/*
 * Keeps process-wide lists of departures, one slot per item type, along with the accepted payment
 * methods and a system-info object. Callers fill a slot with updateCategory and read it back
 * through getCategoryArray, which drops departures whose id is zero or negative. emptyCache nulls
 * the slots and the payment methods but keeps the system info. Payment lookups scan the stored
 * list by system value to give a display label or surcharge details.
 */
package androidNetworking.Cache;

import androidNetworking.ZauiTypes.Definitions;
import androidNetworking.ZauiTypes.ZauiDeparture;
import androidNetworking.ZauiTypes.ZauiPaymentMethod;
import androidNetworking.ZauiTypes.ZauiPaymentMethodSurcharge;
import androidNetworking.ZauiTypes.ZauiSystemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Main system cache used for holding the departures of each item category.
 * This cache is a singleton
 */
public class ZauiDepartureCache {

    /**
     * Indexed by ZapiItemType ordinal; a null slot means nothing is stored for that type.
     */
    private List<List<ZauiDeparture>> itemCategoryArrayOfArray;
    private List<ZauiPaymentMethod> supportedPaymentTypes;
    private ZauiSystemInfo systemInfo;

    public ZauiSystemInfo getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(ZauiSystemInfo systemInfo) {
        this.systemInfo = systemInfo;
    }

    public enum LocationType {
        LocationTypeDropOff, LocationTypePickUp, LocationTypeNone
    }

    private static ZauiDepartureCache instance;

    private ZauiDepartureCache() {

        // Slots are made only for ordinals below ZapiItemTypeTransportation's, so updateCategory
        // or getCategoryArray with a larger ordinal throws IndexOutOfBoundsException.
        int numberOfComponents = Definitions.ZapiItemType.ZapiItemTypeTransportation.ordinal();

        itemCategoryArrayOfArray = new ArrayList<>();

        // add(i, null) grows the list so that later set calls have an existing index to write to.
        for (int i = 0; i < numberOfComponents; i++) {
            itemCategoryArrayOfArray.add(i, null);
        }

        supportedPaymentTypes = null;
    }

    /**
     * Created on the first call; each later call returns that same object.
     */
    public static ZauiDepartureCache getInstance() {
        if (instance == null) {
            instance = new ZauiDepartureCache();
        }
        return instance;
    }

    public void emptyCache() {
        for (int i = 0; i < Definitions.ZapiItemType.ZapiItemTypeTotalNum.ordinal(); i++) {
            itemCategoryArrayOfArray.set(i, null);
        }
        supportedPaymentTypes = null;
    }

    public void updateCategory(Definitions.ZapiItemType type, List<ZauiDeparture> array) {
        itemCategoryArrayOfArray.set(type.ordinal(), array);
    }

    public List<ZauiDeparture> getCategoryArray(Definitions.ZapiItemType index) {
        List<ZauiDeparture> departureList = itemCategoryArrayOfArray.get(index.ordinal());

        // Filters the stored list in place, so the cache itself loses the removed entries and the
        // list must support remove. i-- rechecks the index that remove shifted the next entry
        // into, e.g. ids 5, 0, -1, 7 become 5, 7. A non-numeric id throws NumberFormatException.
        if (departureList != null) {
            for (int i = 0; i < departureList.size(); i++) {
                int departureId = Integer.parseInt(departureList.get(i).getDepartureId());
                if (departureId <= 0) {
                    departureList.remove(i);
                    i--;
                }
            }
        }

        return departureList;
    }

    public void setSupportedPaymentTypes(List<ZauiPaymentMethod> list)
    {
        supportedPaymentTypes = list;
    }

    public List<ZauiPaymentMethod> getSupportedPaymentTypes()
    {
        return supportedPaymentTypes;
    }

    /**
     * Returns the label of the first method whose system value equals the code, preferring a
     * non-empty override label; null for a null or empty code, no stored list or no match.
     */
    public String getPaymentMethodName(String paymentMethodCode)
    {
        String name = null;
        if (paymentMethodCode != null && paymentMethodCode.length() > 0) {
            if (supportedPaymentTypes != null) {
                for (ZauiPaymentMethod paymentMethod : supportedPaymentTypes) {
                    if (paymentMethod
                            .getSystemValue()
                            .equals(paymentMethodCode)) {
                        name = paymentMethod.getLabelValue();
                        String overrideLabel = paymentMethod.getOverrideLabelValue();
                        if (overrideLabel != null
                                && !overrideLabel.equals("")) {
                            name = overrideLabel;
                        }
                        break;
                    }
                }
            }
        }

        return name;
    }

    /**
     * Same lookup as getPaymentMethodName, returning the first match's surcharge details, or null
     * in the same cases.
     */
    public ZauiPaymentMethodSurcharge getSurcharge(String paymentMethodCode) {
        ZauiPaymentMethodSurcharge zauiPaymentMethodSurcharge = null;
        if (paymentMethodCode != null && paymentMethodCode.length() > 0) {
            if (supportedPaymentTypes != null) {
                for (ZauiPaymentMethod paymentMethod : supportedPaymentTypes) {
                    if (paymentMethod
                            .getSystemValue()
                            .equals(paymentMethodCode)) {
                        zauiPaymentMethodSurcharge = paymentMethod.getSurchargeDetails();
                        break;
                    }
                }
            }
        }

        return zauiPaymentMethodSurcharge;
    }
}
