/*
 * Plain holder for system-wide settings: system and company names and contact details, logo,
 * version, current date-time and time zone, currency symbol, two feature flags, lists of passenger
 * types, airlines, destinations and currencies, and autocomplete fields. The constructor makes all
 * four lists and the autocomplete fields non-null so callers can read or add to them without
 * checks, but the setters accept any value, including null. It is not Parcelable.
 * ZauiPaymentMethodSurcharge reads currencySymbol from the copy held by ZauiInventoryCache to
 * clean amounts before parsing them.
 */
package androidNetworking.ZauiTypes;

import java.util.ArrayList;
import java.util.List;

public class ZauiSystemInfo {

    private String systemName;
    private String themeName;
    private String locationName;
    private String companyName;
    private String companyTelephoneNumber;
    private String companyWebsite;
    private String companyCityAndProvince;
    private String systemLogo;
    /**
     * The version is stored as a string, so comparing versions means parsing it first.
     */
    private String currentVersion;
    /**
     * The date-time and time zone are kept as raw strings; nothing here parses them, so any Date
     * use needs its own conversion.
     */
    private String systemDateTime;
    private String systemTimeZoneAsString;
    /**
     * The symbol is removed by plain text replacement from surcharge and order amounts, so it must
     * match the symbol those strings contain: with "$", the amount "$1,200.00" becomes "1200.00"
     * once commas are also dropped.
     */
    private String currencySymbol;
    /**
     * Both flags are false until set.
     */
    private boolean gratuitiesEnabled;
    private boolean flexPricingEnabled;
    private List<ZauiActivityPassengerType> allowedPassengers;
    private List<ZauiAirline> airlines;
    private List<ZauiDestination> destinations;
    private List<ZauiCurrency> currencies;
    private ZauiAutocompleteFields autocompleteFields;

    public ZauiSystemInfo() {
        allowedPassengers = new ArrayList<>();
        airlines = new ArrayList<>();
        destinations = new ArrayList<>();
        currencies = new ArrayList<>();
        autocompleteFields = new ZauiAutocompleteFields();
    }

    public String getSystemName() { return systemName; }
    public void setSystemName(String systemName) { this.systemName = systemName; }

    public String getThemeName() { return themeName; }
    public void setThemeName(String themeName) { this.themeName = themeName; }

    public String getLocationName() { return locationName; }
    public void setLocationName(String locationName) { this.locationName = locationName; }

    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }

    public String getCompanyTelephoneNumber() { return companyTelephoneNumber; }
    public void setCompanyTelephoneNumber(String companyTelephoneNumber) { this.companyTelephoneNumber = companyTelephoneNumber; }

    public String getCompanyWebsite() { return companyWebsite; }
    public void setCompanyWebsite(String companyWebsite) { this.companyWebsite = companyWebsite; }

    public String getCompanyCityAndProvince() { return companyCityAndProvince; }
    public void setCompanyCityAndProvince(String companyCityAndProvince) { this.companyCityAndProvince = companyCityAndProvince; }

    public String getSystemLogo() { return systemLogo; }
    public void setSystemLogo(String systemLogo) { this.systemLogo = systemLogo; }

    public String getCurrentVersion() { return currentVersion; }
    public void setCurrentVersion(String currentVersion) { this.currentVersion = currentVersion; }

    public String getSystemDateTime() { return systemDateTime; }
    public void setSystemDateTime(String systemDateTime) { this.systemDateTime = systemDateTime; }

    public String getSystemTimeZoneAsString() { return systemTimeZoneAsString; }
    public void setSystemTimeZoneAsString(String systemTimeZoneAsString) { this.systemTimeZoneAsString = systemTimeZoneAsString; }

    public String getCurrencySymbol() { return currencySymbol; }
    public void setCurrencySymbol(String currencySymbol) { this.currencySymbol = currencySymbol; }

    public boolean isGratuitiesEnabled() { return gratuitiesEnabled; }
    public void setGratuitiesEnabled(boolean gratuitiesEnabled) { this.gratuitiesEnabled = gratuitiesEnabled; }

    public boolean isFlexPricingEnabled() { return flexPricingEnabled; }
    public void setFlexPricingEnabled(boolean flexPricingEnabled) { this.flexPricingEnabled = flexPricingEnabled; }

    public List<ZauiActivityPassengerType> getAllowedPassengers() { return allowedPassengers; }
    public void setAllowedPassengers(List<ZauiActivityPassengerType> allowedPassengers) { this.allowedPassengers = allowedPassengers; }

    public List<ZauiAirline> getAirlines() { return airlines; }
    public void setAirlines(List<ZauiAirline> airlines) { this.airlines = airlines; }

    public List<ZauiDestination> getDestinations() { return destinations; }
    public void setDestinations(List<ZauiDestination> destinations) { this.destinations = destinations; }

    public List<ZauiCurrency> getCurrencies() { return currencies; }
    public void setCurrencies(List<ZauiCurrency> currencies) { this.currencies = currencies; }

    public ZauiAutocompleteFields getAutocompleteFields() { return autocompleteFields; }
    public void setAutocompleteFields(ZauiAutocompleteFields autocompleteFields) { this.autocompleteFields = autocompleteFields; }

}
