/*
 * Parses the server's activity category list, where each category has a name, an activity count
 * and sub-activities, and routes the result by whether the reply was driver-filtered. parseXMLData
 * fills categoryArray and sets isFilteredCategoryArray if a filteredDriverId element appears among
 * methodResponse's children. processMessage then either passes the array straight to
 * NetworkManager delegates as a driver-filtered result, or stores it in ZauiInventoryCache as the
 * activity categories and signals a cache update. Only parsing sets the flag and the array, so
 * parseXMLData must run before processMessage.
 */
package androidNetworking.Messages;

import android.util.Log;

import androidNetworking.Cache.ZauiInventoryCache;
import androidNetworking.NetworkManager;
import androidNetworking.XMLNode;
import androidNetworking.ZauiTypes.Definitions;
import androidNetworking.ZauiTypes.SubActivities;
import androidNetworking.ZauiTypes.ZauiCategory;

import java.util.ArrayList;
import java.util.List;

public class NetworkMessageGetActivityCategoriesResponse extends NetworkMessage {

	private List<ZauiCategory> categoryArray;
	/**
	 * Public and false on each new instance. A single filteredDriverId element anywhere among
	 * methodResponse's children sends the whole result away from the cache.
	 */
	public Boolean isFilteredCategoryArray = false;

	public NetworkMessageGetActivityCategoriesResponse() {

		categoryArray = new ArrayList<ZauiCategory>();
	}
	
	/**
	 * Always returns true; a missing xmlDoc simply leaves categoryArray empty.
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
				case "filteredDriverId":
					isFilteredCategoryArray = true;
					Log.i("NET-LIB", "THIS IS A FILTERED ARRAY");
					break;
				case "categories":

					List<XMLNode> categoryNode = node
							.getNodesForXPath("categories");
					if (categoryNode != null) {

						for (XMLNode category : categoryNode) {

							List<XMLNode> categoryChildNode = category
									.getNodesForXPath("category");

							ZauiCategory cat = new ZauiCategory();

							for (XMLNode categoryChief : categoryChildNode) {

								switch (categoryChief.getMe().getTagName()) {
									case "categoryId":
											cat.setCategoryId(categoryChief.getElementValue());
											// Every parsed category starts closed, and this is
											// reset whenever its id is read.
											cat.setOpen(false);
											break;
									case "categoryName":
												// The name comes from CDATA content, while the id
												// and count use the plain element value.
												cat.setCategoryName(categoryChief.getElementCDATAValue());
											break;
									case "numberOfActivities":
												cat.setNumberOfActivities(categoryChief.getElementValue());
											break;
									// Reads the count set earlier by the numberOfActivities case
									// for this same category, so that element must come before
									// activities. When the count is "0", no activity list is
									// attached and the category keeps ZauiCategory's default.
									case "activities":
										// check for cases where number of activities is 0
											if (!cat.getNumberOfActivities().equals("0") ) {

												// get node activity
												List<XMLNode> categoryActivitiesNode = categoryChief.getNodesForXPath("activities");
												SubActivities subCategory;
												List<SubActivities> subcategories = new ArrayList<SubActivities>();

												for (XMLNode c : categoryActivitiesNode) {

													Log.d("tagNameClass", c.getMe().getTagName());

													List<XMLNode> categoryActivities = c
															.getNodesForXPath("activity");

													// Creates one SubActivities per activities node,
													// taking its id from the plain value and its name
													// from the CDATA value; other tags are ignored.
													subCategory = new SubActivities();

													for (XMLNode a : categoryActivities) {

														if (a.getMe().getTagName()
																.equals("activityId")) {
															subCategory
																	.setActivityId(a
																			.getElementValue());
														}
														if (a.getMe().getTagName()
																.equals("activityName")) {
															subCategory
																	.setActivityName(a
																			.getElementCDATAValue());
														}

													}
													subcategories.add(subCategory);
												}

												// Replaces any earlier activity list on this
												// category with the one just built.
												cat.setActivity(subcategories);

											}
											break;
								}

							}

							categoryArray.add(cat);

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

			NetworkManager _instance = NetworkManager.getInstance();
			// Filtered results bypass the cache, so a driver-filtered fetch never overwrites the
			// cached full category list.
			if (isFilteredCategoryArray) {
					_instance.notifyDelegatesGetDriverFilteredActivityCategoryArraySuccess(categoryArray);
			}else {
					ZauiInventoryCache.getInstance().updateCategory(Definitions.ZapiItemType.ZapiItemTypeActivity, categoryArray);
					_instance.notifyDelegatesInventoryCacheUpdated();
			}

	}



	public List<ZauiCategory> getCategoryArray() {
		return categoryArray;
	}

	public void setCategoryArray(List<ZauiCategory> categoryArray) {
		this.categoryArray = categoryArray;
	}

}
