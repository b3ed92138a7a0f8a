package androidNetworking.ZauiTypes;

/**
 * A currency the system accepts: its id, name, ISO code, symbol and where the symbol goes
 * ("after" puts it behind the amount), the exchange rate to the local currency as text, and whether
 * it is the local currency and whether the system is on a single legacy currency.
 */
public class ZauiCurrency {

    private String currencyId;
    private String currencyName;
    private String isoCode;
    private String currencySymbol;
    private String symbolPosition;
    private String rate;
    private String rateId;
    private String paymentGatewayId;
    private boolean isLocalCurrency;
    private boolean isLegacyCurrency;

    public String getCurrencyId() { return currencyId; }
    public void setCurrencyId(String currencyId) { this.currencyId = currencyId; }

    public String getCurrencyName() { return currencyName; }
    public void setCurrencyName(String currencyName) { this.currencyName = currencyName; }

    public String getIsoCode() { return isoCode; }
    public void setIsoCode(String isoCode) { this.isoCode = isoCode; }

    public String getCurrencySymbol() { return currencySymbol; }
    public void setCurrencySymbol(String currencySymbol) { this.currencySymbol = currencySymbol; }

    public String getSymbolPosition() { return symbolPosition; }
    public void setSymbolPosition(String symbolPosition) { this.symbolPosition = symbolPosition; }

    public String getRate() { return rate; }
    public void setRate(String rate) { this.rate = rate; }

    public String getRateId() { return rateId; }
    public void setRateId(String rateId) { this.rateId = rateId; }

    public String getPaymentGatewayId() { return paymentGatewayId; }
    public void setPaymentGatewayId(String paymentGatewayId) { this.paymentGatewayId = paymentGatewayId; }

    public boolean getIsLocalCurrency() { return isLocalCurrency; }
    public void setIsLocalCurrency(boolean isLocalCurrency) { this.isLocalCurrency = isLocalCurrency; }

    public boolean getIsLegacyCurrency() { return isLegacyCurrency; }
    public void setIsLegacyCurrency(boolean isLegacyCurrency) { this.isLegacyCurrency = isLegacyCurrency; }
}
