/*
 * Builds the XML request for the list of activity categories, optionally narrowed to one driver.
 * When a driver id is set, the request carries filteredDriverId.
 * NetworkMessageGetActivityCategoriesResponse treats a reply containing that element as a
 * driver-filtered list, which it delivers to delegates instead of the cache.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageGetActivityCategories extends NetworkMessage {

	private String zapiUserId;
	private String zapiApiToken;
	private String zapiAccountId;
	private String filterByDriverId;
	
	@Override
	public String generateXMLMessage() {
		XMLDocument doc = new XMLDocument();
		
		doc.xmlStartRootNode("request");
		doc.xmlAddChildElementToCurrentNode("zapiToken", this.zapiApiToken);
		doc.xmlAddChildElementToCurrentNode("zapiUserId", this.zapiUserId);
		
		doc.xmlAddChildElementToCurrentNode("zapiAccountId", this.zapiAccountId);
		doc.xmlAddSubNodeToCurrentNode( "zapiMethod" );
		doc.xmlAddChildElementToCurrentNode("methodName", "zapiGetActivityCategories");
		// When no driver id is set this element is left out entirely, which requests the
		// unfiltered category list.
		if(filterByDriverId != null){
			doc.xmlAddChildElementToCurrentNode("filteredDriverId", this.filterByDriverId);
		}
		// Always sent as the literal "false"; no setter changes it.
		doc.xmlAddChildElementToCurrentNode("verboseMode", "false");
		
		return doc.xmlDataOutput();
	}
	
	public String getZapiUserId() {
		return zapiUserId;
	}

	public void setZapiUserId(String zapiUserId) {
		this.zapiUserId = zapiUserId;
	}

	public String getZapiApiToken() {
		return zapiApiToken;
	}

	public void setZapiApiToken(String zapiApiToken) {
		this.zapiApiToken = zapiApiToken;
	}

	public String getZapiAccountId() {
		return zapiAccountId;
	}

	public void setZapiAccountId(String zapiAccountId) {
		this.zapiAccountId = zapiAccountId;
	}

	/**
	 * Passing null clears the filter for the next generateXMLMessage call.
	 */
	public void setFilterByDriverId(String id){
			filterByDriverId = id;
	}
}
