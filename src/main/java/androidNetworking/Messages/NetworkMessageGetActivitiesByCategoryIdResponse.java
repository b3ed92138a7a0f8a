/*
 * Reads the server reply listing the activities of one category and hands them to the inventory
 * cache. parseXMLData walks the children of methodResponse and records any error code, the
 * category id, and one ZauiActivity per node found under activities. processMessage then stores
 * that list in ZauiInventoryCache under the parsed category id and tells NetworkManager delegates
 * that the cache changed. processMessage depends on parseXMLData running first, since categoryId
 * and activityArray are filled only there.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.Cache.ZauiInventoryCache;
import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.Definitions;
import androidNetworking.ZauiTypes.ZauiActivity;

import java.util.ArrayList;
import java.util.List;

public class NetworkMessageGetActivitiesByCategoryIdResponse extends
		NetworkMessage {

	private String categoryId;
	/**
	 * Starts empty and is only ever appended to, so parsing the same instance twice lists every
	 * activity twice.
	 */
	private List<ZauiActivity> activityArray = new ArrayList<ZauiActivity>();

	/**
	 * Returns true whether or not xmlDoc was present or an error code was found; errors are
	 * signalled only through errorCode.
	 */
	@Override
	public boolean parseXMLData() {
		if (this.xmlDoc != null) {

			List<XMLNode> nodes = xmlDoc
					.getNodesForXPath("//response/methodResponse");
			for (XMLNode node : nodes) {
				switch (node.getMe().getTagName()) {

				case "methodErrorCode":
					errorCode = node.getElementValue();
					Log.d("Error code", errorCode);
					break;

				case "categoryId":
					categoryId = node.getElementValue();
					break;

				case "activities":

					List<XMLNode> categoryNode = node
							.getNodesForXPath("activities");
					if (categoryNode != null) {

						for (XMLNode category : categoryNode) {

							List<XMLNode> categoryChildNode = category
									.getNodesForXPath("");

							// Each node gets a fresh activity. Tags other than the three below are
							// ignored, so those fields keep ZauiActivity's defaults.
							ZauiActivity activity = new ZauiActivity();

							for (XMLNode categoryChief : categoryChildNode) {

								switch (categoryChief.getMe().getTagName()) {

								case "activityId":
									activity.setActivityId(categoryChief.getElementValue());
									break;

								case "activityName":
									activity.setActivityName(categoryChief.getElementValue());
									break;

								case "hasBookings":
									// Only the exact lowercase text "true" sets 1; "TRUE", "1" or
									// any other text sets 0.
									if (categoryChief.getElementValue().equals("true")) {
										activity.setHasBookings(1);
									} else {
										activity.setHasBookings(0);
									}
									break;

								}

							}

							activityArray.add(activity);

						}

					}

					break;

				}

			}

		}
		return true;
	}

	@Override
	public void processMessage() {

		// The raw List cast drops the element type so the activity list can be passed to
		// updateSubItemsForCategoryId. If no categoryId element was parsed, null is passed as the
		// key.
		ZauiInventoryCache.getInstance().updateSubItemsForCategoryId(
				Definitions.ZapiItemType.ZapiItemTypeActivity, categoryId, (List) activityArray);

		// Runs after the cache update so delegates read the new activities.
		NetworkManager.getInstance().notifyDelegatesInventoryCacheUpdated();

	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public List<ZauiActivity> getActivityArray() {
		return activityArray;
	}

	public void setActivityArray(List<ZauiActivity> activityArray) {
		this.activityArray = activityArray;
	}

}
