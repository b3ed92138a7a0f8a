/*
 * Holds the client-side state of one shopping cart: its id and timestamps, the activity, rental
 * and product item being built before it is added, the cart contents and totals, and the chosen
 * display currency. Pending-item fields are filled through setters and wiped by
 * clearPendingActivityItem or clearPendingProductItem, while resetCartContentsToDefaults wipes the
 * contents but keeps the cart id and pending items. Currency helpers read the shared
 * ZauiInventoryCache system info, whose currency list holds the local currency at index 0. Money
 * is formatted one of two ways: on legacy systems, through a template built from the
 * remaining-balance string; otherwise, through NumberFormat with the currency's ISO code and rate.
 */
package androidNetworking.Cache;

import androidNetworking.ZauiTypes.ZauiActivityLocation;
import androidNetworking.ZauiTypes.ZauiCartTransaction;
import androidNetworking.ZauiTypes.ZauiCurrency;
import androidNetworking.ZauiTypes.ZauiTransactionResult;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ZauiCartIdCache implements Cloneable
{
    private String cartId  = null;
    private String cartCreationTimeStamp  = null;
    private String cartLastModifiedTimeStamp;

    private String pendingActivityCartItemId = null;
    private Date pendingActivityDate = null;
    private String pendingActivityTime = null;
    /**
     * Maps passenger type to quantity, both as strings; clearPendingActivityItem empties this same
     * map object rather than replacing it.
     */
    private Map<String,String> pendingActivityPassengers = new HashMap<String, String>();
    /**
     * Maps pricing option id to quantity string, cleared in place the same way as the passenger
     * map.
     */
    private Map<String,String> pendingActivityPricingOptions = new HashMap<String, String>();

    private ZauiActivityLocation pendingPickupLocation = null;
    private ZauiActivityLocation pendingDropoffLocation = null;
    private String pendingPickupAddress = null;
    private String pendingDropoffAddress = null;
    private String pendingSupplierConfirmationNumber;

    /**
     * Rental fields are cleared by clearPendingActivityItem together with the activity fields, not
     * by clearPendingProductItem, and setThis does not copy them.
     */
    private Date pendingRentalStartDate;
    private String pendingRentalStartTime;
    private Date pendingRentalEndDate;
    private String pendingRentalEndTime;

    private String pendingProductId;
    /**
     * Null until a product is set; clearPendingProductItem sets it to 0, not null.
     */
    private Integer pendingProductQuantity;

    /**
     * Transaction result and list are cleared by resetCartContentsToDefaults and keep their own
     * values in setThis.
     */
    private ZauiTransactionResult transactionResult;
    /**
     * Null until set and again after resetCartContentsToDefaults; setThis turns a null source list
     * into an empty one.
     */
    private List<ZauiCartProduct> productArray = null;
    private List<ZauiCartActivity> activityArray = null;
    private List<ZauiCartTransaction> transactionArray;

    private ZauiCartTotals totals;
    /**
     * A display string that may carry the currency symbol and ',' grouping, not a number;
     * getRemainingBalanceAsFloat parses it and the legacy formatter uses it as a layout template.
     */
    private String remainingBalance = null;
    /**
     * Id of the chosen currency, matched against ZauiCurrency.getCurrencyId; "0" is what
     * resetSelectedCurrencyToLocal leaves, and setCurrencyList treats it like no selection.
     */
    private String selectedCurrency;

    private ZauiCartCustomerDetails customerDetails;
    private ZauiCartNotes cartNotes;
    private String modifyBookingNumber;


    /**
     * Object.clone copies every field by reference, so the clone shares the passenger and pricing
     * maps, lists and other objects with this instance; clearing pending items on one empties the
     * maps of both. setThis gives the receiver fresh maps and lists instead.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the cart state of copy into this existing instance, so code holding a reference to
     * this object sees the new state. Supplier confirmation number, rental dates and times,
     * pending product, transaction list and result, selected currency and modify booking number
     * are not copied and keep this instance's values. Dates, locations, totals, notes, customer
     * details and list elements are shared by reference.
     */
    public void setThis(ZauiCartIdCache copy)
    {
        cartId = copy.cartId;
        cartCreationTimeStamp = copy.cartCreationTimeStamp;
        cartLastModifiedTimeStamp = copy.cartLastModifiedTimeStamp;

        pendingActivityCartItemId = copy.pendingActivityCartItemId;
        pendingActivityDate = copy.pendingActivityDate;
        pendingActivityTime = copy.pendingActivityTime;
        // putAll below requires copy's maps to be non-null. Lists that are null, as after
        // resetCartContentsToDefaults, are copied as empty.
        pendingActivityPassengers = new HashMap<String,String>(); pendingActivityPassengers.putAll(copy.pendingActivityPassengers);
        pendingActivityPricingOptions = new HashMap<>(); pendingActivityPricingOptions.putAll(copy.pendingActivityPricingOptions);
        pendingPickupLocation = copy.pendingPickupLocation;
        pendingDropoffLocation = copy.pendingDropoffLocation;
        pendingPickupAddress = copy.pendingPickupAddress;
        pendingDropoffAddress = copy.pendingDropoffAddress;

        productArray = new ArrayList<ZauiCartProduct>(); if (copy.productArray != null) productArray.addAll(copy.productArray);
        activityArray = new ArrayList<ZauiCartActivity>(); if (copy.activityArray != null) activityArray.addAll(copy.activityArray);
        remainingBalance = copy.remainingBalance;

        customerDetails = copy.customerDetails;
        totals = copy.totals;
        cartNotes = copy.cartNotes;
    }

    /**
     * Because the quantity becomes 0 rather than null, getPendingProductQuantity returns 0 after a
     * clear but null before the first update.
     */
    public void clearPendingProductItem()
    {
        pendingProductId = null;
        pendingProductQuantity = 0;
    }

    public void updatePendingProductItem(String productId, Integer productQuanity)
    {
        pendingProductId = productId;
        pendingProductQuantity = productQuanity;
    }

    /**
     * Keeps the cart id, timestamps, pending items, selected currency and modify booking number.
     * The getters for the cleared fields return null afterwards, so callers must check before
     * iterating.
     */
    public void resetCartContentsToDefaults()
    {
        productArray = null;
        activityArray = null;
        remainingBalance = null;
        transactionArray = null;
        transactionResult = null;
        totals = null;
        cartNotes = null;
        customerDetails = null;
    }

    /**
     * Because the two maps are cleared in place, a map obtained from a getter or passed into a
     * setter is emptied too, and a null map set through a setter makes this throw
     * NullPointerException. The pending product id and quantity are left alone.
     */
    public void clearPendingActivityItem()
    {
        pendingActivityCartItemId = null;
        pendingActivityDate = null;
        pendingActivityTime = null;
        pendingActivityPassengers.clear();
        pendingActivityPricingOptions.clear();

        pendingPickupLocation = null;
        pendingDropoffLocation = null;
        pendingPickupAddress = null;
        pendingDropoffAddress = null;
        pendingSupplierConfirmationNumber = null;

        pendingRentalStartDate = null;
        pendingRentalStartTime = null;
        pendingRentalEndDate = null;
        pendingRentalEndTime = null;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getCartCreationTimeStamp() {
        return cartCreationTimeStamp;
    }

    public void setCartCreationTimeStamp(String cartCreationTimeStamp) {
        this.cartCreationTimeStamp = cartCreationTimeStamp;
    }

    public String getCartLastModifiedTimeStamp() {
        return cartLastModifiedTimeStamp;
    }

    public void setCartLastModifiedTimeStamp(String cartLastModifiedTimeStamp) {
        this.cartLastModifiedTimeStamp = cartLastModifiedTimeStamp;
    }

    public String getPendingActivityCartItemId() {
        return pendingActivityCartItemId;
    }

    public void setPendingActivityCartItemId(String pendingActivityCartItemId) {
        this.pendingActivityCartItemId = pendingActivityCartItemId;
    }

    public Date getPendingActivityDate() {
        return pendingActivityDate;
    }

    public void setPendingActivityDate(Date pendingActivityDate) {
        this.pendingActivityDate = pendingActivityDate;
    }

    public String getPendingActivityTime() {
        return pendingActivityTime;
    }

    public void setPendingActivityTime(String pendingActivityTime) {
        this.pendingActivityTime = pendingActivityTime;
    }

    public ZauiActivityLocation getPendingPickupLocation() {
        return pendingPickupLocation;
    }

    public void setPendingPickupLocation(ZauiActivityLocation pendingPickupLocation) {
        this.pendingPickupLocation = pendingPickupLocation;
    }

    public ZauiActivityLocation getPendingDropoffLocation() {
        return pendingDropoffLocation;
    }

    public void setPendingDropoffLocation(ZauiActivityLocation pendingDropoffLocation) {
        this.pendingDropoffLocation = pendingDropoffLocation;
    }

    public String getPendingPickupAddress() {
        return pendingPickupAddress;
    }

    public void setPendingPickupAddress(String pendingPickupAddress) {
        this.pendingPickupAddress = pendingPickupAddress;
    }

    public String getPendingDropoffAddress() {
        return pendingDropoffAddress;
    }

    public void setPendingDropoffAddress(String pendingDropoffAddress) {
        this.pendingDropoffAddress = pendingDropoffAddress;
    }

    public String getPendingSupplierConfirmationNumber() {
        return pendingSupplierConfirmationNumber;
    }

    public void setPendingSupplierConfirmationNumber(String pendingSupplierConfirmationNumber) {
        this.pendingSupplierConfirmationNumber = pendingSupplierConfirmationNumber;
    }

    public ZauiTransactionResult getTransactionResult() {
        return transactionResult;
    }

    public void setTransactionResult(ZauiTransactionResult transactionResult) {
        this.transactionResult = transactionResult;
    }

    public Date getPendingRentalStartDate() {
        return pendingRentalStartDate;
    }

    public void setPendingRentalStartDate(Date pendingRentalStartDate) {
        this.pendingRentalStartDate = pendingRentalStartDate;
    }

    public String getPendingRentalStartTime() {
        return pendingRentalStartTime;
    }

    public void setPendingRentalStartTime(String pendingRentalStartTime) {
        this.pendingRentalStartTime = pendingRentalStartTime;
    }

    public Date getPendingRentalEndDate() {
        return pendingRentalEndDate;
    }

    public void setPendingRentalEndDate(Date pendingRentalEndDate) {
        this.pendingRentalEndDate = pendingRentalEndDate;
    }

    public String getPendingRentalEndTime() {
        return pendingRentalEndTime;
    }

    public void setPendingRentalEndTime(String pendingRentalEndTime) {
        this.pendingRentalEndTime = pendingRentalEndTime;
    }

    public String getPendingProductId() {
        return pendingProductId;
    }

    public void setPendingProductId(String pendingProductId) {
        this.pendingProductId = pendingProductId;
    }

    public Integer getPendingProductQuantity() {
        return pendingProductQuantity;
    }

    public void setPendingProductQuantity(Integer pendingProductQuantity) {
        this.pendingProductQuantity = pendingProductQuantity;
    }

    public List<ZauiCartProduct> getProductArray() {
        return productArray;
    }

    public void setProductArray(List<ZauiCartProduct> productArray) {
        this.productArray = productArray;
    }

    public List<ZauiCartActivity> getActivityArray() {
        return activityArray;
    }

    public void setActivityArray(List<ZauiCartActivity> activityArray) {
        this.activityArray = activityArray;
    }

    public List<ZauiCartTransaction> getTransactionArray() {
        return transactionArray;
    }

    public void setTransactionArray(List<ZauiCartTransaction> transactionArray) {
        this.transactionArray = transactionArray;
    }

    public ZauiCartTotals getTotals() {
        return totals;
    }

    public void setTotals(ZauiCartTotals totals) {
        this.totals = totals;
    }

    public String getRemainingBalance() {
        return remainingBalance;
    }

    /**
     * Strips the system currency symbol and every ',' and parses the rest, e.g. "$1,234.50" with
     * symbol "$" gives 1234.5; a null balance gives 0. Any other leftover character, such as an
     * ISO code or a different symbol, makes parseFloat throw NumberFormatException.
     */
    public float getRemainingBalanceAsFloat()
    {
        if (remainingBalance != null)
        {
            String currencySymbol = ZauiInventoryCache.getInstance().getSystemInfo().getCurrencySymbol();
            String tmp = remainingBalance.replace(currencySymbol,"");
            tmp = tmp.replace(",","");
            return Float.parseFloat(tmp);
        }
        else
            return 0;
    }

    public void setRemainingBalance(String remainingBalance) {
        this.remainingBalance = remainingBalance;
    }

    public String getSelectedCurrencyId() {
        return selectedCurrency;
    }

    public void setSelectedCurrency(String selectedCurrency) {
        this.selectedCurrency = selectedCurrency;
    }

    /**
     * Resolves the stored id by scanning the system-info currency list, and the first match wins.
     * Falls back to the local currency when there is no system info or no id matches, so the
     * result is null when system info is missing.
     */
    public ZauiCurrency getSelectedCurrency()
    {
        if (ZauiInventoryCache.getInstance().getSystemInfo() == null){
            return getLocalCurrency();
        }
        Iterator<ZauiCurrency> it = ZauiInventoryCache.getInstance().getSystemInfo().getCurrencies().iterator();
        ZauiCurrency selectedCurrency = null;
        while (it.hasNext()){
            ZauiCurrency currency = it.next();
            if (currency.getCurrencyId().equals(getSelectedCurrencyId())){
                selectedCurrency = currency;
                break;
            }
        }
        return (selectedCurrency != null) ? selectedCurrency : getLocalCurrency();
    }

    /**
     * Afterwards the stored id is "0". setCurrencyList treats this as no selection, and
     * getSelectedCurrency resolves it to the local currency unless some currency has id "0".
     */
    public void resetSelectedCurrencyToLocal(){
        if (getLocalCurrency() != null){
            selectedCurrency = getLocalCurrency().getCurrencyId();
        }
        selectedCurrency = "0";
    }

    /**
     * The first entry of the system-info currency list counts as local; null without system info,
     * and get(0) throws IndexOutOfBoundsException on an empty list.
     */
    public ZauiCurrency getLocalCurrency(){
        ZauiCurrency localCurrency = null;
        if (ZauiInventoryCache.getInstance().getSystemInfo() != null){
            localCurrency = ZauiInventoryCache.getInstance().getSystemInfo().getCurrencies().get(0);
        }
        return localCurrency;
    }

    /**
     * Without system info this reports a legacy system, which sends formatAsCurrency down the
     * template path.
     */
    public Boolean isLegacyCurrencySystem(){
        return (getLocalCurrency() != null) ? getLocalCurrency().getIsLegacyCurrency() : true;
    }

    /**
     * Requires a non-null selected id and system info with at least one currency, or it throws
     * NullPointerException.
     */
    public Boolean localCurrencyIsSelected(){
        return selectedCurrency.equals(getLocalCurrency().getCurrencyId());
    }

    /**
     * Rebuilds the system-info list as the local currency followed by currencies, keeping index 0
     * local for getLocalCurrency; if currencies already holds the local currency it appears twice.
     * Any of the guarded cases only resets the selection and leaves the list unchanged.
     * isLegacyCurrencySystem is true without system info, so the final size check is reached only
     * when system info exists.
     */
    public void setCurrencyList(ArrayList<ZauiCurrency> currencies){
        if(currencies == null || isLegacyCurrencySystem() || selectedCurrency == null || selectedCurrency.equals("0") || ZauiInventoryCache.getInstance().getSystemInfo().getCurrencies().size() == 0){
            resetSelectedCurrencyToLocal();
            return;
        }else {
            ZauiCurrency localCurrency = ZauiInventoryCache.getInstance().getSystemInfo().getCurrencies().get(0);
            ArrayList<ZauiCurrency> currencyList = new ArrayList<ZauiCurrency>();
            currencyList.add(localCurrency);
            currencyList.addAll(currencies);
            ZauiInventoryCache.getInstance().getSystemInfo().setCurrencies(currencyList);
        }
    }

    // Helper code for legacy currency

    public String formatAsLocalCurrencyWithAmount(String value){
        // Uses the remaining balance as a template: digits, ',', '.' and '-' become spaces and other
        // characters stay. The formatted amount then replaces that run of spaces. E.g. balance
        // "$12.50" gives the template "$" followed by five spaces. Value "$7" is formatted "%.2f"
        // to "7.00", giving "$7.00". Requires a non-null remaining balance.
        char[] valueArray = getRemainingBalance().toCharArray();
        String formatSymbols = "";
        String justNumbers = "";
        String formatEmulator = "";
        String decimalSymbol = "";
        for (int i=0; i < valueArray.length; i++){
            char curChar = valueArray[i];
            // '-' counts as part of the number, so a sign in the balance also becomes template
            // space.
            if("0123456789.,-".contains(String.valueOf(curChar))){
                justNumbers = justNumbers.concat(String.valueOf(curChar));
                formatEmulator = formatEmulator.concat(" ");
                formatSymbols = formatSymbols.concat(" ");
                // Only '.' is collected here; a comma is treated as a grouping separator.
                if(curChar == '.'){
                    decimalSymbol = decimalSymbol.concat(String.valueOf(curChar));
                }
            }else{
                formatEmulator = formatEmulator.concat(String.valueOf(curChar));
            }
        }
        String precision = "";
        // Both one '.' and no '.' give the pattern "%.2f". String.format uses the default locale,
        // so some locales print a ',' decimal separator, e.g. "7,00".
        if(decimalSymbol.length() == 1){
            precision = "";
        }else if (decimalSymbol.length() == 2){
            precision = decimalSymbol.substring(1,2);
            decimalSymbol = decimalSymbol.substring(0,1);
        }else{
            precision = "";
            decimalSymbol = ".";
        }
        // Without system info getSelectedCurrency is null and no symbol is removed. Next, every
        // character other than digits, '.' and '-' is dropped, so "1,234" parses as 1234 and a
        // non-numeric value throws NumberFormatException.
        ZauiCurrency legacyCurrency = getSelectedCurrency();
        if (legacyCurrency != null){
            value = value.replace(legacyCurrency.getCurrencySymbol(), "");
        }
        value = value.replaceAll("[^0123456789.-]", "");
        Double decimalVal = Double.parseDouble(value);
        String decimalString = String.format(Locale.getDefault(),"%"+ precision +decimalSymbol+"2f", decimalVal);
        if (decimalString != null) {
            // formatSymbols is used as a regular expression, so every run of that many spaces in
            // the template is replaced by the formatted amount.
            return formatEmulator.replaceAll(formatSymbols, decimalString);
        }
        else
            return "";
    }

    // Formats with the given currency, appending its ISO code
    public String formatAsCurrency(ZauiCurrency currency, String value, Boolean shouldFetch){
        return formatAsCurrency(currency, value, shouldFetch, true);
    }

    /**
     * Returns the remaining balance unchanged, possibly null, when either argument is null, and
     * uses the legacy template on legacy systems. Otherwise it parses the number, applies the rate
     * if asked, and rebuilds the string with the currency's own symbol and position. The ISO code
     * is appended only when shouldShow is true and the currency is not local.
     */
    public String formatAsCurrency(ZauiCurrency currency, String value, Boolean shouldFetch, Boolean shouldShow){
        String outputValue = "";
        
        if(currency == null || value == null){
            return getRemainingBalance();
        }

        if(isLegacyCurrencySystem()){
            return formatAsLocalCurrencyWithAmount(value);
        }
        
        if (currency.getIsLocalCurrency()){
            shouldShow = false;
        }
        // Get the number without any symbols so it can be manipulated
        String selectedSymbol = getSelectedCurrency().getCurrencySymbol();
        // The symbol removed is the selected currency's, not the target currency's;
        // getSelectedCurrency must be non-null here.
        value = value.replace(selectedSymbol, "");
        value = value.replaceAll("[^0123456789.-]", "");
        Double amount = Double.parseDouble(value);
        // Convert with the currency's rate when requested
        if (shouldFetch){
            // E.g. value "$10.00" with rate "0.75" gives 7.5; the rate string must parse as a
            // double.
            amount = amount*Double.parseDouble(currency.getRate());
        }
        
        // Format the decimal with the selected currency's attributes
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        
        // Currency.getInstance throws IllegalArgumentException for an unknown ISO code. The
        // maximum fraction digits follow the currency's default, e.g. 2 for USD and 0 for JPY, so
        // a JPY amount prints without decimals.
        Currency cf = Currency.getInstance(currency.getIsoCode());
        nf.setCurrency(cf);
        nf.setMaximumFractionDigits(cf.getDefaultFractionDigits());
        String amountStr = nf.format(amount);
        // The default locale's symbol for this currency is removed so the currency's own symbol
        // can be placed by getSymbolPosition; signs and grouping from NumberFormat stay in
        // decimal.
        String decimal = amountStr.replace(cf.getSymbol(), "");
        
        String isoCode = "";
        if (shouldShow){
            isoCode = currency.getIsoCode();
        }

        // Only the exact string "after" puts the symbol last. E.g. decimal "7.50", symbol "€" and
        // shown code "EUR" give "7.50€ EUR", and with the code hidden the trailing space is
        // trimmed to "7.50€".
        if (currency.getSymbolPosition().equals("after")){
            outputValue = decimal+currency.getCurrencySymbol()+" "+isoCode;
        }else {
            outputValue = currency.getCurrencySymbol()+decimal+" "+isoCode;
        }

        // If there are redundant white spaces this will remove them.
        outputValue = outputValue.trim();

        return outputValue;
    }

    /**
     * shouldFetch is true, so the rate is applied; a null balance comes back as null.
     */
    public String getRemainingBalanceInSelectedCurrency(){
        return formatAsCurrency(getSelectedCurrency(), getRemainingBalance(), true);
    }

    /**
     * Using "0" for a missing balance lets the non-legacy path format a zero amount instead of
     * returning null.
     */
    public String getRemainingBalanceInCurrency(ZauiCurrency currency){
        String balance = getRemainingBalance();
        if (balance == null){
            balance = "0";
        }
        return formatAsCurrency(currency, balance, true);
    }

    public ZauiCartCustomerDetails getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(ZauiCartCustomerDetails customerDetails) {
        this.customerDetails = customerDetails;
    }

    public ZauiCartNotes getCartNotes() {
        return cartNotes;
    }

    public void setCartNotes(ZauiCartNotes cartNotes) {
        this.cartNotes = cartNotes;
    }

    public Map<String, String> getPendingActivityPassengers() {
        return pendingActivityPassengers;
    }

    public void setPendingActivityPassengers(Map<String, String> pendingActivityPassengers) {
        this.pendingActivityPassengers = pendingActivityPassengers;
    }

    /**
     * Returns null when the type has no entry.
     */
    public String getPendingActivityPassengerTypeQuantity(String passengerType)
    {
        return pendingActivityPassengers.get(passengerType);
    }

    /**
     * Creates the map if a setter left it null; a repeated type overwrites the earlier quantity.
     */
    public void setPendingActivityPassengerType(String passengerType, String quantity)
    {
        if (pendingActivityPassengers == null)
        {
            pendingActivityPassengers = new HashMap<String, String>();
        }
        pendingActivityPassengers.put(passengerType, quantity);
    }

    public Map<String, String> getPendingActivityPricingOptions() {
        return pendingActivityPricingOptions;
    }

    public void setPendingActivityPricingOptions(Map<String, String> pendingActivityPricingOptions) {
        this.pendingActivityPricingOptions = pendingActivityPricingOptions;
    }

    /**
     * Requires a non-null map, which is only null after setPendingActivityPricingOptions(null); a
     * repeated id overwrites its quantity.
     */
    public void setPendingActivityPricingOption(String id, String quantity)
    {
        pendingActivityPricingOptions.put(id, quantity);
    }

    public String getModifyBookingNumber() {
        return modifyBookingNumber;
    }

    public void setModifyBookingNumber(String modifyBookingNumber) {
        this.modifyBookingNumber = modifyBookingNumber;
    }
}
