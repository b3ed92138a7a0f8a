/*
 * Builds the XML request for the details of one activity, identified by an id set through
 * setActivityId before generation. The method name "zapiGetActivityDetailsByActivityId" is the
 * factory key that yields NetworkMessageGetActivityDetailResponse.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageGetActivityDetail extends NetworkMessage {

	private String zapiUserId;
	private String zapiApiToken;
	private String zapiAccountId;
	private String activityId;
	
	/**
	 * Elements go out in call order: credentials first, then the zapiMethod node followed by
	 * methodName and activityId. Fields are read only here, so all setters must be called first.
	 */
	@Override
	public String generateXMLMessage() {
		XMLDocument doc = new XMLDocument();
		
		doc.xmlStartRootNode("request");
		doc.xmlAddChildElementToCurrentNode("zapiToken", this.zapiApiToken);
		doc.xmlAddChildElementToCurrentNode("zapiUserId", this.zapiUserId);
		
		doc.xmlAddChildElementToCurrentNode("zapiAccountId", this.zapiAccountId);
		doc.xmlAddSubNodeToCurrentNode( "zapiMethod" );
		doc.xmlAddChildElementToCurrentNode("methodName", "zapiGetActivityDetailsByActivityId");
		doc.xmlAddChildElementToCurrentNode("activityId", this.activityId);
		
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

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	
}
