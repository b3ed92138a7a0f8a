/*
 * Reads the reply to a get-tickets-by-booking request and reports it to the network manager.
 * parseXMLData walks the nodes returned for //response/methodResponse. It keeps the booking id and
 * error fields, and turns each ticket node found under customers into one ZauiActivityTicket.
 * processMessage then chooses failure or success from the error fields, so it must run after
 * parsing.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.ZauiActivityTicket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NetworkMessageGetTicketsByBookingIdResponse extends NetworkMessage {
	private String bookingId;
	private List<ZauiActivityTicket> activityTickets;

	/**
	 * The list is created here so parsing can append without a null check; parsing again adds to
	 * the same list.
	 */
	public NetworkMessageGetTicketsByBookingIdResponse() {
		activityTickets = new ArrayList<>();
	}

	@Override
	public boolean parseXMLData() {
		if (xmlDoc != null) {
			SimpleDateFormat sdf = null;
			List<XMLNode> nodeList = xmlDoc.getNodesForXPath("//response/methodResponse");
			sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
			for (XMLNode mainNode : nodeList) {
				String tagName = mainNode.getMe().getTagName();
				switch (tagName) {
				case "bookingId":
					this.bookingId = mainNode.getElementValue();
					break;
				case "customers":
					// Ticket nodes are looked up by tag name, not through the empty path used for
					// the field lists.
					List<XMLNode> ticketList = mainNode.getNodesByTagName("ticket");
					if (ticketList == null) {
						// This continue moves on to the next methodResponse node when no ticket
						// list is returned.
						continue;
					}
					for (XMLNode ticketNode : ticketList) {
						List<XMLNode> charList = ticketNode.getNodesForXPath("");
						ZauiActivityTicket activityTicket = new ZauiActivityTicket();
						// Every ticket field, dates and times included, is stored as the text
						// received; nothing here converts it.
						for (XMLNode y : charList) {
							String name = y.getMe().getTagName();
							switch (name) {
							case "customCategoryText":
								activityTicket.setCustomCategoryText(y.getElementValue());
								break;
							case "activityDate":
								activityTicket.setActivityDate(y.getElementValue());
								break;
							case "activityName":
								activityTicket.setActivityName(y.getElementValue());
								break;
							case "activityTime":
								activityTicket.setActivityTime(y.getElementValue());
								break;
							case "pickupLocationTime":
								activityTicket.setPickupLocationTime(y.getElementValue());
								break;
							case "companyCityAndProvince":
								activityTicket.setCompanyCityAndProvince(y.getElementValue());
								break;
							case "companyPhone":
								activityTicket.setCompanyPhone(y.getElementValue());
								break;
							case "companyName":
								activityTicket.setCompanyName(y.getElementValue());
								break;
							case "companyWebsite":
								activityTicket.setCompanyWebsite(y.getElementValue());
								break;
							case "printerText":
								activityTicket.setPrinterText(y.getElementValue());
								break;
							case "paxTypeLabel":
								activityTicket.setPaxTypeLabel(y.getElementValue());
								break;
							case "bookingNumber":
								activityTicket.setBookingNumber(y.getElementValue());
								break;
							case "customerName":
								activityTicket.setCustomerName(y.getElementValue());
								break;
							case "barcodeLabel":
								activityTicket.setBarCodeLabel(y.getElementValue());
								break;
							case "barcodeString":
								activityTicket.setBarCodeString(y.getElementValue());
								break;
							case "barcodeType":
								activityTicket.setBarCodeType(y.getElementValue());
								break;
							}
						}
						// A ticket is added even if none of its tags matched, keeping one entry
						// per ticket node.
						activityTickets.add(activityTicket);
					}
					break;
                case "methodErrorCode":
                    this.errorCode = mainNode.getElementValue();
                    Log.d("Error code", errorCode);
                    break;
                case "methodErrorMessage":
                    // The message is kept with the code because processMessage needs both to
                    // decide on failure.
                    this.errorMessage = mainNode.getElementValue();
                    break;
                    }
				}
		    }
			return true;
		}
	
	@Override
    public void processMessage() {
        NetworkManager networkManager = NetworkManager.getInstance();
        // Failure needs both fields non-null and either a code other than "0" or a non-empty
        // message. Code "0" with message "" succeeds, and code "12" with message "Bad id" fails.
        // If either field is null the success branch runs with whatever tickets were parsed.
        if (null != this.errorCode && null != this.errorMessage && (!this.errorCode.equals("0") || !this.errorMessage.equals(""))) {
            // The booking id passed on is the one parsed from the reply, so it is null if the
            // reply had no bookingId tag.
            networkManager.notifyDelegatesGetTicketsByBookingIdFailure(bookingId, this.errorCode, this.errorMessage);
        } else {
            networkManager.notifyDelegatesGetTicketsByBookingIdSuccess(this.activityTickets);
        }

	}
	
	public String getBookingId() {
		return bookingId;
	}

	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	public List<ZauiActivityTicket> getActivityTickets() {
		return activityTickets;
	}

	public void setActivityTickets(List<ZauiActivityTicket> activityTickets) {
		this.activityTickets = activityTickets;
	}

}
