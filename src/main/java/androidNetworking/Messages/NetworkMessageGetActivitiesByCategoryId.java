/*
 * Builds the XML request that asks the server for the activities in one category, using
 * credentials and a category id set through the setters beforehand. Its method name
 * "zapiGetActivitiesByCategoryId" is the factory key that yields
 * NetworkMessageGetActivitiesByCategoryIdResponse.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageGetActivitiesByCategoryId extends NetworkMessage {

	private String zapiUserId;
	private String zapiApiToken;
	private String zapiAccountId;
	private String categoryId;
	
	/**
	 * Elements are written in call order: token, user id and account id first, then the zapiMethod
	 * node followed by methodName and categoryId. Fields are read only here, so the setters must
	 * be called before this.
	 */
	@Override
	public String generateXMLMessage() {
		XMLDocument doc = new XMLDocument();
		
		doc.xmlStartRootNode("request");
		doc.xmlAddChildElementToCurrentNode("zapiToken", this.zapiApiToken);
		doc.xmlAddChildElementToCurrentNode("zapiUserId", this.zapiUserId);
		
		doc.xmlAddChildElementToCurrentNode("zapiAccountId", this.zapiAccountId);
		doc.xmlAddSubNodeToCurrentNode( "zapiMethod" );
		doc.xmlAddChildElementToCurrentNode("methodName", "zapiGetActivitiesByCategoryId");
		doc.xmlAddChildElementToCurrentNode("categoryId", this.categoryId);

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

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	
}
