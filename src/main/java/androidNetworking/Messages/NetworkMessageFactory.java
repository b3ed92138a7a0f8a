/*
 * Turns a method name string into a new, empty response message object of the matching
 * NetworkMessage subclass, which the caller then parses and processes. Each call constructs a
 * fresh instance, so returned messages share no state. Null, empty and unrecognised names all
 * yield null, and only an unrecognised non-empty name is logged. Some names share one class:
 * "zapiGetSystemInfo" and "zapiGetSystemInformation" both give
 * NetworkMessageGetSystemInfoResponse.
 */
package androidNetworking.Messages;

import android.util.Log;

public class NetworkMessageFactory {
	
 /**
  * Matching is exact and case-sensitive, because a Java string switch compares with equals, so
  * "zapimobilelogin" falls to the default branch. A new response type needs a case added here, or
  * the caller receives null for it.
  */
 public static NetworkMessage createResponseMessageFromMethodName(
		  String methodName) {

	 // Stays null unless a case assigns it, and that null is what the caller gets for every name
	 // not listed below.
	 NetworkMessage returnMessage = null;

		  // A string switch on null would throw NullPointerException, so this guard turns null
		  // into a null return instead. The length check also sends "" straight to the null return
		  // without logging.
		  if (methodName != null && methodName.length() > 0) {
		   switch (methodName) {
		   case "zapiMobileLogin":
		    returnMessage = new NetworkMessageLoginResponse();
		    break;
		   case "zapiLogout":
		    returnMessage = new NetworkMessageLogoutResponse();
		    break;
			case "zapiSearchBookingsByBookingNumber":
		    returnMessage = new NetworkMessageSearchBookingsByBookingNumberResponse();
		    break;
		   case "zapiGetPackageCategories":
		    returnMessage = new NetworkMessageGetPackageCategoriesResponse();
		    break;
		   case "zapiGetPackagesByCategoryId":
		    returnMessage = new NetworkMessageGetPackagesByCategoryIdResponse();
		    break;
		   case "zapiGetPackageDetailsByPackageId":
		    returnMessage = new NetworkMessageGetPackageDetailResponse();
		    break;
		   case "zapiAddPackageToCart":
		    returnMessage = new NetworkMessageAddPackageToCartResponse();
		    break;
		   case "zapiGetActivityCategories":
		    returnMessage = new NetworkMessageGetActivityCategoriesResponse();
		    break;
		   case "zapiGetProductDetailsByProductId":
		    returnMessage = new NetworkMessageGetProductDetailResponse();
		    break;
		   case "zapiAddProductToCart":
		    returnMessage = new NetworkMessageAddProductToCartResponse();
		    break;
		   case "zapiGetActivitiesByCategoryId":
		    returnMessage = new NetworkMessageGetActivitiesByCategoryIdResponse();
		    break;
		   case "zapiGetActivityDetailsByActivityId":
		    returnMessage = new NetworkMessageGetActivityDetailResponse();
		    break;
		   case "zapiCheckProductInventory":
		    returnMessage = new NetworkMessageCheckProductInventoryResponse();
		    break;
		   case "zapiProcessCartWithPayment":
		    returnMessage = new NetworkMessageProcessCartPaymentResponse();
		    break;
		   case "zapiGetAllowedPaymentTransactions":
		    returnMessage = new NetworkMessageGetAllowedPaymentTransactionsResponse();
		    break;
		   // Unlike most keys, this one mixes underscores into the name, and it must match
		   // character for character.
		   case "zapi_Zaui_POSZReport":
		    returnMessage = new NetworkMessagePOSZReportResponse();
		    break;
			// The merchandise names map to the Product response classes, so searching class names
			// for "Merchandise" will not find them.
			case "zapiGetMerchandiseCategories":
		    returnMessage = new NetworkMessageGetProductCategoriesResponse();
		    break;
		   case "zapiGetMerchandiseByCategoryId":
		    returnMessage = new NetworkMessageGetProductsByCategoryIdResponse();
		    break;
			case "zapiSearchBookingsByMobileNumber":
		    returnMessage = new NetworkMessageSearchBookingsByMobileNumberResponse();
		    break;
			case "zapiGetSystemInfo":
		    returnMessage = new NetworkMessageGetSystemInfoResponse();
		    break;
		   case "zapiGetAllCartSessions":
		    returnMessage = new NetworkMessageGetAllCartSessionsResponse();
		    break;
		   case "zapiCreateUniqueCartSession":
		    returnMessage = new NetworkMessageCreateUniqueCartSessionResponse();
		    break;
			case "zapiClearCartSession":
		    returnMessage = new NetworkMessageClearCartSessionResponse();
		    break;
		   case "zapiGetCartContents":
		    returnMessage = new NetworkMessageGetCartContentsResponse();
		    break;
		   case "zapiUpdateCustomerDetailsToCart":
		    returnMessage = new NetworkMessageUpdateCustomerDetailsToCartResponse();
		    break;
		   case "zapiRemoveProductCartItem":
		    returnMessage = new NetworkMessageRemoveProductCartItemResponse();
		    break;
		   case "zapiGetGratuitiesForAmount":
		    returnMessage = new NetworkMessageGetGratuitiesForAmountResponse();
		    break;
		   case "zapiProcessSingleTransaction":
		    returnMessage = new NetworkMessageProcessSingleTransactionResponse();
		    break;
			case "zapiUpdateNotesToCart":
			  returnMessage = new NetworkMessageUpdateNotesToCartResponse();
		    break;
		   case "zapiAddNewEquipmentTag":
		    returnMessage = new NetworkMessageAddNewEquipmentTagResponse();
		    break;
			case "zapiUpdateReservationActivityComponent":
		    returnMessage = new NetworkMessageUpdateReservationResponse();
		    break;
		   case "zapiCheckActivityInventoryByDate":
		    returnMessage = new NetworkMessageCheckActivityInventoryResponse();
		    break;
		   case "zapiPriceQuote":
		    returnMessage = new NetworkMessageActivityPriceQuoteResponse();
		    break;
		   case "zapiAddActivityToCart":
		    returnMessage = new NetworkMessageAddActivityToCartResponse();
		    break;
		   case "zapiRemoveActivityCartItem":
		    returnMessage = new NetworkMessageRemoveActivityCartItemResponse();
		    break;
		   case "zapiGetManifestIndividualByActivityIdAndDate":
		    returnMessage = new NetworkMessageGetManifestIndividualByActivityResponse();
		    break;
		   case "zapiGetManifestEntireDayByDate":
		    returnMessage = new NetworkMessageGetManifestEntireDayByDateResponse();
		    break;
		   // The generic "zapiSearchBookings" name yields the voucher-search response class. It is
		   // distinct from the by-booking-number, by-mobile-number and by-last-name variants.
		   case "zapiSearchBookings":
		    returnMessage = new NetworkMessageSearchBookingsByVoucherResponse();
		    break;
		   case "zapiGetMostRecentBookings":
		    returnMessage = new NetworkMessageGetMostRecentBookingsResponse();
		    break;
		   case "zapiCheckIn":
		    returnMessage = new NetworkMessageCheckInResponse();
		    break;
		   case "zapiTransportation_GetDepartureHubs":
		    returnMessage = new NetworkMessageGetDepartureHubsResponse();
		    break;
		   case "zapiTransportation_GetArrivalHubs":
		    returnMessage = new NetworkMessageGetArrivalHubsResponse();
		    break;
		   case "zapiTransportation_GetPickupDropoffLocations":
		    returnMessage = new NetworkMessageGetPickupDropoffLocationsResponse();
		    break;
		   case "zapiTransportation_RetrieveRoutes":
		    returnMessage = new NetworkMessageRetrieveRoutesResponse();
		    break;
		   case "zapiLoadBookingIntoCart":
		    returnMessage = new NetworkMessageLoadBookingInCartResponse();
		    break;
		   case "zapiEmailBookingItinerary":
		    returnMessage = new NetworkMessageEmailBookingResponse();
		    break;
			case "zapiPromotionCodeApply":
		    returnMessage = new NetworkMessageApplyPromoCodeResponse();
		    break;
		   case "zapiGetAllActivitiesByTourType":
		    returnMessage = new NetworkMessageGetAllActivitiesByTourTypeResponse();
		    break;
				case "zapiBookings_GetTicketDataByBookingId":
						returnMessage = new NetworkMessageGetTicketsByBookingIdResponse();
						break;
		 case "zapiBookings_CancelBooking":
		    returnMessage = new NetworkMessageCancelBookingResponse();
		    break;
			// NetworkMessageGetActivityCategoriesByDateTime also writes "zapiActivity_Upcoming" as
			// its method name. Its reply is therefore parsed by this package-categories class
			// rather than an activity-categories one.
			case "zapiActivity_Upcoming":
        returnMessage = new NetworkMessageGetPackageCategoriesResponseUpcomming();
				break;
			case "zapiSearchBookingsByLastname":
			  returnMessage = new NetworkMessageSearchBookingsByLastNameResponse();
			  break;
		   // This is a second spelling for the system info call. Both it and "zapiGetSystemInfo"
		   // produce the same class, so changing one mapping means checking the other.
		   case "zapiGetSystemInformation":
		    returnMessage = new NetworkMessageGetSystemInfoResponse();
		    break;
		   case "zapiRemoveCartSession":
		    returnMessage = new NetworkMessageRemoveCartSessionResponse();
		    break;
		   // An unknown name only logs: returnMessage stays null and the method still returns
		   // normally, so the caller must check for null.
		   default:
		    Log.e("Error", "Unknown method name");
		   }
		  }

		  // Null here means either no name or an unknown name, and only the log entry tells the
		  // two apart.
		  return returnMessage;
		 }

}
