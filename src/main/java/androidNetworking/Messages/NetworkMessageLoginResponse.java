/*
 * Reads a login reply and updates the session held by the network manager. parseXMLData copies the
 * three credentials, the cart id and the error fields from the nodes returned for
 * //response/methodResponse. processMessage then either stores them in the session and reports
 * success, or calls updateSessionOnLoginFailure and reports failure. processFailure reports a
 * failure using the code and message it is given.
 */
package androidNetworking.Messages;

import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;

import java.util.List;

public class NetworkMessageLoginResponse extends NetworkMessage {
	private String zapiUserId;
	private String zapiApiToken;
	private String zapiAccountId;
	private String cartId;

	public NetworkMessageLoginResponse() {

	}

	@Override
	public boolean parseXMLData() {
		if (xmlDoc != null) {
			List<XMLNode> nodeList = xmlDoc.getNodesForXPath("//response/methodResponse");
			for (XMLNode mainNode : nodeList) {
				String tagName = mainNode.getMe().getTagName();
				switch (tagName) {
				case "zapiUserId":
					this.zapiUserId = mainNode.getElementValue();
					break;
				case "zapiApiToken":
					this.zapiApiToken = mainNode.getElementValue();
					break;
				case "zapiAccountId":
					this.zapiAccountId = mainNode.getElementValue();
					break;
				case "cartId":
					this.cartId = mainNode.getElementValue();
					break;
				case "methodErrorCode":
					this.errorCode = mainNode.getElementValue();
					break;
				case "methodErrorMessage":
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
		// Valid only when user id, token and account id are all non-null and non-empty; cartId is
		// not checked and may be passed on as null.
		boolean dataIsValid = ((this.zapiUserId != null && this.zapiUserId.length() > 0)
							&& (this.zapiApiToken != null && this.zapiApiToken.length() > 0)
							&& (this.zapiAccountId != null && this.zapiAccountId.length() > 0));
		// errorCode must hold an integer string here. "0" with valid data logs in, while "0" with
		// an empty token, or any nonzero code, takes the failure path.
		if ((Integer.parseInt(errorCode) == 0) && dataIsValid) {
			networkManager.updateSessionOnLoginSuccess(this.zapiUserId, this.zapiApiToken, this.zapiAccountId, this.cartId);
			networkManager.notifyDelegatesLoginSuccess();
		} else {
			networkManager.updateSessionOnLoginFailure();
			networkManager.notifyDelegatesLoginFailure(this.errorCode, this.errorMessage);
		}
	}

	/**
	 * Unlike the failure branch of processMessage, this reports the failure without calling
	 * updateSessionOnLoginFailure.
	 */
	@Override
	public void processFailure(String errorCode, String errorMessage) {
		NetworkManager networkManager = NetworkManager.getInstance();
		networkManager.notifyDelegatesLoginFailure(errorCode, errorMessage);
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

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

}
