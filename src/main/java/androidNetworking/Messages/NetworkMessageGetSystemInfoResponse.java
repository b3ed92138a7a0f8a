/*
 * Turns a getSystemInfo XML reply into one ZauiSystemInfo object and publishes it. parseXMLData
 * walks each node returned for //response/methodResponse and switches on its tag. Plain tags are
 * copied through setters, and the two flag tags become booleans. The list tags build typed objects
 * that are appended to lists held by systemInfo. processMessage then stores that same object in
 * the inventory cache and passes it to the network manager's success notification, so parsing must
 * finish first.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.Cache.ZauiInventoryCache;
import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiActivityPassengerType;
import androidNetworking.ZauiTypes.ZauiAirline;
import androidNetworking.ZauiTypes.ZauiCurrency;
import androidNetworking.ZauiTypes.ZauiDestination;
import androidNetworking.ZauiTypes.ZauiLocation;
import androidNetworking.ZauiTypes.ZauiSystemInfo;

import java.util.List;

public class NetworkMessageGetSystemInfoResponse extends NetworkMessage {
	/**
	 * Created up front so parseXMLData can call its setters and append to its lists without a null
	 * check; setSystemInfo replaces it, and processMessage then publishes the replacement.
	 */
	private ZauiSystemInfo systemInfo = new ZauiSystemInfo();

	@Override
	public boolean parseXMLData() {
		// When xmlDoc is null no tag is read and systemInfo keeps whatever it already held.
		if (xmlDoc != null) {
			for (XMLNode mainNode : xmlDoc.getNodesForXPath("//response/methodResponse")) {
				String tagName = mainNode.getMe().getTagName();
				// Tags not listed fall through and are skipped. A repeated scalar tag overwrites
				// the earlier value, while a repeated currencies, airlines, destinations or
				// allowedPassengers tag appends more entries.
				switch (tagName) {
					case "currentVersion":
						systemInfo.setCurrentVersion(mainNode.getElementValue());
						break;
					case "systemName":
						systemInfo.setSystemName(mainNode.getElementValue());
						break;
					case "systemLogo":
						systemInfo.setSystemLogo(mainNode.getElementValue());
						break;
					case "themeName":
						systemInfo.setThemeName(mainNode.getElementValue());
						break;
					case "companyName":
						systemInfo.setCompanyName(mainNode.getElementValue());
						break;
					case "companyTelephoneNumber":
						systemInfo.setCompanyTelephoneNumber(mainNode.getElementValue());
						break;
					case "companyWebsite":
						systemInfo.setCompanyWebsite(mainNode.getElementValue());
						break;
					case "companyCityAndProvince":
						systemInfo.setCompanyCityAndProvince(mainNode.getElementValue());
						break;
					// The themeLocation tag is stored through setLocationName.
					case "themeLocation":
						systemInfo.setLocationName(mainNode.getElementValue());
						break;
					case "systemDateTime":
						systemInfo.setSystemDateTime(mainNode.getElementValue());
						break;
					case "systemTimeZoneAsString":
						systemInfo.setSystemTimeZoneAsString(mainNode.getElementValue());
						break;
					case "flexPricingEnabled":
						// Only the exact text "1" enables the flag; "0", "true", an empty value or
						// a null value all leave it false.
						boolean flexPricingEnabled = false;
						if (mainNode.getElementValue() != null) {
							flexPricingEnabled = mainNode.getElementValue().equals("1");
						}
						systemInfo.setFlexPricingEnabled(flexPricingEnabled);
						break;
					case "gratuitiesEnabled":
						// Same rule as flexPricingEnabled: "1" gives true, and any other text or
						// null gives false.
						boolean gratuitiesEnabled = false;
						if (mainNode.getElementValue() != null) {
							gratuitiesEnabled = mainNode.getElementValue().equals("1");
						}
						systemInfo.setGratuitiesEnabled(gratuitiesEnabled);
						break;
					case "currencies":
						List<XMLNode> currencyNodeList = mainNode.getNodesForXPath("");
						if (currencyNodeList == null || currencyNodeList.isEmpty()) {
							// This continue moves on to the next methodResponse node, so a null or
							// empty list adds no currency.
							continue;
						}
						for (XMLNode currencyNode : currencyNodeList) {
							ZauiCurrency currency = new ZauiCurrency();
							// Currencies from this list are marked non-local; only the
							// currencySettings entry is marked local.
							currency.setIsLocalCurrency(false);
							// Fields come from the nodes returned for the "currency" path of each
							// entry, and rate is kept as the text sent, unlike the fixed rate of
							// the local currency.
							for (XMLNode y : currencyNode.getNodesForXPath("currency")) {
								String name = y.getMe().getTagName();
								switch (name) {
									case "currencyName":
										currency.setCurrencyName(y.getElementCDATAValue());
										break;
									case "isoCode":
										currency.setIsoCode(y.getElementValue());
										break;
									case "symbolPosition":
										currency.setSymbolPosition(y.getElementValue());
										break;
									case "currencySymbol":
										currency.setCurrencySymbol(y.getElementValue());
										break;
									case "rate":
										currency.setRate(y.getElementValue());
										break;
									case "currencyId":
										currency.setCurrencyId(y.getElementValue());
										break;
									case "rateId":
										currency.setRateId(y.getElementValue());
										break;
									case "paymentGatewayId":
										currency.setPaymentGatewayId(y.getElementValue());
										break;
								}
							}
							// Appended even when no tag matched, so an entry with none of the
							// listed tags still yields a currency holding only the non-local flag.
							systemInfo.getCurrencies().add(currency);
						}
						break;
					case "currencySettings":
						List<XMLNode> currencySettingNodeList = mainNode.getNodesForXPath("");
						// Only null is skipped here; an empty list still adds one local currency
						// holding just the defaults set below.
						if (currencySettingNodeList == null) {
							continue;
						}
						ZauiCurrency currencySetting = new ZauiCurrency();
						currencySetting.setIsLegacyCurrency(false);
						currencySetting.setIsLocalCurrency(true);
						// The local currency is the base, so its rate is fixed at "1"; the switch
						// has no rate case, so a rate tag in the reply is ignored.
						currencySetting.setRate("1");
						for (XMLNode y : currencySettingNodeList) {
							String name = y.getMe().getTagName();
							switch (name) {
								case "currencyName":
									currencySetting.setCurrencyName(y.getElementCDATAValue());
									break;
								case "isoCode":
									currencySetting.setIsoCode(y.getElementValue());
									break;
								case "symbolPosition":
									currencySetting.setSymbolPosition(y.getElementValue());
									break;
								case "currencySymbol":
									currencySetting.setCurrencySymbol(y.getElementValue());
                                    // The local symbol is also copied onto systemInfo itself, so
                                    // callers can read it without searching the currency list.
                                    systemInfo.setCurrencySymbol(y.getElementValue());
									break;
								case "currencyId":
									currencySetting.setCurrencyId(y.getElementValue());
									break;
								case "rateId":
									currencySetting.setRateId(y.getElementValue());
									break;
								case "paymentGatewayId":
									currencySetting.setPaymentGatewayId(y.getElementValue());
									break;
							}
						}
						// Added to the same list as the other currencies, after any already
						// parsed; callers tell it apart by its local flag.
						systemInfo.getCurrencies().add(currencySetting);
						break;

					case "airlines":
						List<XMLNode> airlineNodeList = mainNode.getNodesForXPath("");
						if (airlineNodeList == null) {
							continue;
						}
						for (XMLNode airlineNode : airlineNodeList) {
							// Each airline entry is read through its own node list, and its id,
							// abbreviation and name are copied as text.
							List<XMLNode> charListForAirline = airlineNode.getNodesForXPath("");
							ZauiAirline airline = new ZauiAirline();
							for (XMLNode y : charListForAirline) {
								String name = y.getMe().getTagName();
								switch (name) {
									case "airlineId":
										airline.setAirlineId(y.getElementValue());
										break;
									case "airlineAbbreviation":
										airline.setAirlineAbbreviation(y.getElementValue());
										break;
									case "airlineName":
										airline.setAirlineName(y.getElementValue());
										break;
								}
							}
							systemInfo.getAirlines().add(airline);
						}
						break;
					case "destinations":
						List<XMLNode> destinationNodeList = mainNode.getNodesForXPath("");
						if (destinationNodeList == null) {
							continue;
						}
						for (XMLNode destinationNode : destinationNodeList) {
							List<XMLNode> charListForDestination = destinationNode.getNodesForXPath("");
							ZauiDestination destination = new ZauiDestination();
							for (XMLNode y : charListForDestination) {
								String name = y.getMe().getTagName();
								switch (name) {
									case "destinationId":
										destination.setDestinationId(y.getElementValue());
										break;
									case "destinationName":
										destination.setDestinationName(y.getElementValue());
										break;
									case "destinationIsDepartureHub":
										// The hub flag is kept as raw text instead of being turned
										// into a boolean like the flags above.
										destination.setDestinationIsDepartureHub(y.getElementValue());
										break;
									case "locations":
										List<XMLNode> locationNodeList = y.getNodesForXPath("");
										if (locationNodeList == null) {
											// Here continue applies to the loop over this
											// destination's fields, so a null locations list skips
											// only that field and the destination is still added.
											continue;
										}
										for (XMLNode locationNode : locationNodeList) {
											List<XMLNode> charListForLocation = locationNode.getNodesForXPath("");
											ZauiLocation location = new ZauiLocation();
											for (XMLNode z : charListForLocation) {
												String name2 = z.getMe().getTagName();
												switch (name2) {
													case "locationName":
														location.setLocationName(z.getElementValue());
														break;
													case "locationId":
														location.setLocationId(z.getElementValue());
														break;
													case "locationIsAirport":
														location.setLocationIsAirport(z.getElementValue());
														break;
													case "startTime":
														location.setStartTime(z.getElementValue());
														break;
													case "endTime":
														location.setEndTime(z.getElementValue());
														break;
												}
											}
											// Locations are nested inside their destination, not
											// stored on systemInfo directly.
											destination.getLocations().add(location);
										}
										break;
								}
							}
							systemInfo.getDestinations().add(destination);
						}
						break;
					case "allowedPassengers":
						List<XMLNode> allowedPassengersNodeList = mainNode.getNodesForXPath("");
						if (allowedPassengersNodeList == null) {
							continue;
						}
						for (XMLNode allowedPassengerNode : allowedPassengersNodeList) {
							List<XMLNode> charListForPassenger = allowedPassengerNode.getNodesForXPath("");
							ZauiActivityPassengerType activityPassengerType = new ZauiActivityPassengerType();
							for (XMLNode y : charListForPassenger) {
								String name = y.getMe().getTagName();
								switch (name) {
									case "name":
										activityPassengerType.setName(y.getElementValue());
										break;
									case "systemTypeName":
										activityPassengerType.setSystemTypeName(y.getElementValue());
										break;
									case "defaultValue":
										activityPassengerType.setDefaultValue(y.getElementValue());
										break;
									case "systemTypeId":
										activityPassengerType.setSystemTypeId(y.getElementValue());
										break;
									case "basePrice":
										activityPassengerType.setBasePrice(y.getElementValue());
										break;
								}
							}
							// Each passenger entry becomes one passenger type even if none of its
							// tags matched; defaultValue and basePrice stay as text.
							systemInfo.getAllowedPassengers().add(activityPassengerType);
						}
						break;
					case "autocompleteFields":
						List<XMLNode> autocompleteFieldsList = mainNode.getNodesForXPath("");
						if (autocompleteFieldsList == null) {
							continue;
						}
						// These fields fill the single autocomplete object systemInfo already
						// holds instead of appending to a list.
						for (XMLNode y : autocompleteFieldsList) {
							String name = y.getMe().getTagName();
							switch (name) {
								case "firstName":
									systemInfo.getAutocompleteFields().setFirstName(y.getElementValue());
									break;
								case "lastName":
									systemInfo.getAutocompleteFields().setLastName(y.getElementValue());
									break;
								case "mobile":
									systemInfo.getAutocompleteFields().setMobile(y.getElementValue());
									break;
								case "email":
									systemInfo.getAutocompleteFields().setEmail(y.getElementValue());
									break;
							}
						}
						break;
                    case "methodErrorCode":
                        // errorCode is the field inherited from NetworkMessage; processMessage
                        // below does not read it, so systemInfo is still cached and published.
                        errorCode = mainNode.getElementValue();
                        Log.d("Error code", errorCode);
                        break;
				}
			}
		}
		// Returns true whether or not xmlDoc was present or any tag matched.
		return true;
	}

	@Override
	public void processMessage() {
		Log.d("processMessage", "getSystemInfo");
		// Cache the system info
		ZauiInventoryCache.getInstance().setSystemInfo(this.systemInfo);
		// Notified after the cache is set, so a delegate reading the cache from its callback sees
		// this same object.
		NetworkManager.getInstance().notifyDelegatesGetSystemInfoSuccess(this.systemInfo);
	}

	public ZauiSystemInfo getSystemInfo() {
		return systemInfo;
	}

	public void setSystemInfo(ZauiSystemInfo systemInfo) {
		this.systemInfo = systemInfo;
	}
}
