/*
 * Builds the XML request for the ticket data of one booking. The three credentials are written
 * under the request root first, then the zapiMethod node with the method name and the booking id.
 * All four fields must be set through their setters before generateXMLMessage runs.
 */
package androidNetworking.Messages;

import androidNetworking.XMLDocument;

public class NetworkMessageGetTicketsByBookingId extends NetworkMessage {
	private String zapiUserId;
	private String zapiApiToken;
	private String zapiAccountId;
	private String bookingId;

	@Override
	public String generateXMLMessage() {
		XMLDocument xmlDoc = new XMLDocument();
		xmlDoc.xmlStartRootNode("request");
		xmlDoc.xmlAddChildElementToCurrentNode("zapiToken", this.zapiApiToken);
		xmlDoc.xmlAddChildElementToCurrentNode("zapiUserId", this.zapiUserId);
		xmlDoc.xmlAddChildElementToCurrentNode("zapiAccountId", this.zapiAccountId);
		// Added after the three credential elements, which keeps them ahead of the method details
		// in the output.
		xmlDoc.xmlAddSubNodeToCurrentNode("zapiMethod");
		xmlDoc.xmlAddChildElementToCurrentNode("methodName", "zapiBookings_GetTicketDataByBookingId");
		// The booking id is written after methodName, under the element name bookingId.
		xmlDoc.xmlAddChildElementToCurrentNode("bookingId", this.bookingId);
		String xmlData = xmlDoc.xmlDataOutput();
		return xmlData;	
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
	public String getBookingId() {
		return bookingId;
	}
	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}
}
