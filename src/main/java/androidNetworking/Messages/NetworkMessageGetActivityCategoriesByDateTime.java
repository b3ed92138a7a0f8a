/*
 * Builds an XML request for upcoming activities within a date and time window, optionally limited
 * to one category. It sends the method name "zapiActivity_Upcoming", which the factory maps to
 * NetworkMessageGetPackageCategoriesResponseUpcomming rather than to an activity-categories
 * response class. Only startDate is always written; the other window and category fields are added
 * only when set.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageGetActivityCategoriesByDateTime extends
		NetworkMessage {
	private String zapiUserId;
	private String zapiApiToken;
	private String zapiAccountId;

	private String startDate; 
	private String startTime; 
	private String endDate; 
	private String endTime; 
	private String categoryId; 

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate; 
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * Field values are written as the raw strings given to the setters, with no date or time
	 * formatting or checking here.
	 */
	@Override
	public String generateXMLMessage() {
		XMLDocument doc = new XMLDocument();

		doc.xmlStartRootNode("request");
		doc.xmlAddChildElementToCurrentNode("zapiToken", this.zapiApiToken);
		doc.xmlAddChildElementToCurrentNode("zapiUserId", this.zapiUserId);

		doc.xmlAddChildElementToCurrentNode("zapiAccountId",
				this.zapiAccountId);
		doc.xmlAddSubNodeToCurrentNode("zapiMethod");
		doc.xmlAddChildElementToCurrentNode("methodName",
				"zapiActivity_Upcoming");

		// Unlike the fields below, this is written even when startDate is null, so every request
		// carries it.
		doc.xmlAddChildElementToCurrentNode("startDate", this.startDate);
		// Each optional field is skipped when null. For example, with only startDate and
		// categoryId set, the request holds just startDate and categoryId after methodName.
		if (this.startTime != null) {
			doc.xmlAddChildElementToCurrentNode("startTime", this.startTime);
		}
		if (this.endDate != null) {
			doc.xmlAddChildElementToCurrentNode("endDate", this.endDate);
		}
		if (this.endTime != null) {
			doc.xmlAddChildElementToCurrentNode("endTime", this.endTime);
		}
		if (this.categoryId != null) {
			doc.xmlAddChildElementToCurrentNode("categoryId", this.categoryId);
		}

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
}
