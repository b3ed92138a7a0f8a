/*
 * Acts as the app's single gateway to a remote XML-over-HTTP service. Public request methods build
 * NetworkMessage objects from the credentials in sessionInfo and the current cart id, then hand
 * them to sendZauiRequest, which posts them on a cached thread pool. processResponseData parses
 * each reply, checks the server and method error codes, asks NetworkMessageFactory for a response
 * message matching the reply's method name, and lets that message parse and process the document.
 * Network results reach callers through registered delegates, which the notifyDelegates methods
 * select by the callback interface they implement. Shared state includes the connection state
 * machine, the session credentials set at login, the last requested category id used by the detail
 * lookups, a queued payment message, and one retry counter used by every post. Several getters
 * check ZauiInventoryCache first and answer ZapiResultInCache without sending anything when the
 * cache already holds the data.
 */
package androidNetworking;

import android.location.Location;
import android.util.Log;

import androidNetworking.Cache.ZauiCartCache;
import androidNetworking.Cache.ZauiInventoryCache;
import androidNetworking.Delegates.ActivityPriceQuoteDelegate;
import androidNetworking.Delegates.AddNewEquipmentTagDelegate;
import androidNetworking.Delegates.ApplyPromoCodeDelegate;
import androidNetworking.Delegates.CancelBookingDelegate;
import androidNetworking.Delegates.CartAddItemDelegate;
import androidNetworking.Delegates.CartCacheUpdatedDelegate;
import androidNetworking.Delegates.CartClearDelegate;
import androidNetworking.Delegates.CartPaymentDelegate;
import androidNetworking.Delegates.CartRemoveItemDelegate;
import androidNetworking.Delegates.CartUpdateCartNotesDelegate;
import androidNetworking.Delegates.CartUpdateCustomerDetailsDelegate;
import androidNetworking.Delegates.CheckInDelegate;
import androidNetworking.Delegates.DownloadImageDelegate;
import androidNetworking.Delegates.EmailBookingDelegate;
import androidNetworking.Delegates.GetActivityDetailDelegate;
import androidNetworking.Delegates.GetActivityInventoryDelegate;
import androidNetworking.Delegates.GetAllActivitiesByTourTypeDelegate;
import androidNetworking.Delegates.GetArrivalHubsDelegate;
import androidNetworking.Delegates.GetDepartureHubsDelegate;
import androidNetworking.Delegates.GetDriverFilteredActivityCategoryArrayDelegate;
import androidNetworking.Delegates.GetGratuitiesForAmountDelegate;
import androidNetworking.Delegates.GetInventoryDelegate;
import androidNetworking.Delegates.GetManifestEntireDayByDateDelegate;
import androidNetworking.Delegates.GetManifestIndividualByActivityDelegate;
import androidNetworking.Delegates.GetMerchandiesResult;
import androidNetworking.Delegates.GetMostRecentBookingsDelegate;
import androidNetworking.Delegates.GetPOSZReportDelegate;
import androidNetworking.Delegates.GetPackageDetailDelegate;
import androidNetworking.Delegates.GetPickupDropoffLocationsDelegate;
import androidNetworking.Delegates.GetProductDetailDelegate;
import androidNetworking.Delegates.GetRoutesDelegate;
import androidNetworking.Delegates.GetSystemInfoDelegate;
import androidNetworking.Delegates.GetTicketsByBookingIdDelegate;
import androidNetworking.Delegates.GetUpComingActivityDelegate;
import androidNetworking.Delegates.InventoryCacheUpdatedDelegate;
import androidNetworking.Delegates.LoginDelegate;
import androidNetworking.Delegates.LogoutDelegate;
import androidNetworking.Delegates.NetworkErrorDelegate;
import androidNetworking.Delegates.NetworkManagerDelegate;
import androidNetworking.Delegates.SearchBookingsDelegate;
import androidNetworking.Delegates.UpdateReservationDelegate;
import androidNetworking.Messages.NetworkMessage;
import androidNetworking.Messages.NetworkMessageActivityPriceQuote;
import androidNetworking.Messages.NetworkMessageAddActivityToCart;
import androidNetworking.Messages.NetworkMessageAddNewEquipmentTag;
import androidNetworking.Messages.NetworkMessageAddPackageToCart;
import androidNetworking.Messages.NetworkMessageAddProductToCart;
import androidNetworking.Messages.NetworkMessageApplyPromoCode;
import androidNetworking.Messages.NetworkMessageBatchAvailability;
import androidNetworking.Messages.NetworkMessageCancelBooking;
import androidNetworking.Messages.NetworkMessageCheckActivityInventory;
import androidNetworking.Messages.NetworkMessageCheckIn;
import androidNetworking.Messages.NetworkMessageCheckProductInventory;
import androidNetworking.Messages.NetworkMessageClearCartSession;
import androidNetworking.Messages.NetworkMessageCreateUniqueCartSession;
import androidNetworking.Messages.NetworkMessageEmailBooking;
import androidNetworking.Messages.NetworkMessageFactory;
import androidNetworking.Messages.NetworkMessageGetActivitiesByCategoryId;
import androidNetworking.Messages.NetworkMessageGetActivityCategories;
import androidNetworking.Messages.NetworkMessageGetActivityCategoriesByDateTime;
import androidNetworking.Messages.NetworkMessageGetActivityDetail;
import androidNetworking.Messages.NetworkMessageGetAllActivitiesByTourType;
import androidNetworking.Messages.NetworkMessageGetAllCartSessions;
import androidNetworking.Messages.NetworkMessageGetAllowedPaymentTransactions;
import androidNetworking.Messages.NetworkMessageGetArrivalHubs;
import androidNetworking.Messages.NetworkMessageGetCartContents;
import androidNetworking.Messages.NetworkMessageGetDepartureHubs;
import androidNetworking.Messages.NetworkMessageGetGratuitiesForAmount;
import androidNetworking.Messages.NetworkMessageGetManifestEntireDayByDate;
import androidNetworking.Messages.NetworkMessageGetManifestIndividualByActivity;
import androidNetworking.Messages.NetworkMessageGetMostRecentBookings;
import androidNetworking.Messages.NetworkMessageGetPackageCategories;
import androidNetworking.Messages.NetworkMessageGetPackageDetail;
import androidNetworking.Messages.NetworkMessageGetPackagesByCategoryId;
import androidNetworking.Messages.NetworkMessageGetPickupDropoffLocations;
import androidNetworking.Messages.NetworkMessageGetProductCategories;
import androidNetworking.Messages.NetworkMessageGetProductDetail;
import androidNetworking.Messages.NetworkMessageGetProductsByCategoryId;
import androidNetworking.Messages.NetworkMessageGetSystemInfo;
import androidNetworking.Messages.NetworkMessageGetTicketsByBookingId;
import androidNetworking.Messages.NetworkMessageLoadBookingInCart;
import androidNetworking.Messages.NetworkMessageLogin;
import androidNetworking.Messages.NetworkMessageLogout;
import androidNetworking.Messages.NetworkMessagePOSZReport;
import androidNetworking.Messages.NetworkMessageProcessSingleTransaction;
import androidNetworking.Messages.NetworkMessageRemoveActivityCartItem;
import androidNetworking.Messages.NetworkMessageRemoveCartSession;
import androidNetworking.Messages.NetworkMessageRemoveProductCartItem;
import androidNetworking.Messages.NetworkMessageRetrieveRoutes;
import androidNetworking.Messages.NetworkMessageSearchBookingsByBookingNumber;
import androidNetworking.Messages.NetworkMessageSearchBookingsByLastName;
import androidNetworking.Messages.NetworkMessageSearchBookingsByMobileNumber;
import androidNetworking.Messages.NetworkMessageSearchBookingsByVoucher;
import androidNetworking.Messages.NetworkMessageUpdateCustomerDetailsToCart;
import androidNetworking.Messages.NetworkMessageUpdateNotesToCart;
import androidNetworking.Messages.NetworkMessageUpdateReservation;
import androidNetworking.ZauiTypes.Definitions;
import androidNetworking.ZauiTypes.Definitions.ZapiItemType;
import androidNetworking.ZauiTypes.StringWrapper;
import androidNetworking.ZauiTypes.Upcoming.ZauiUpComingActivityElement;
import androidNetworking.ZauiTypes.ZapiSession;
import androidNetworking.ZauiTypes.ZauiActivity;
import androidNetworking.ZauiTypes.ZauiActivityDetail;
import androidNetworking.ZauiTypes.ZauiActivityPassengerType;
import androidNetworking.ZauiTypes.ZauiActivityTicket;
import androidNetworking.ZauiTypes.ZauiActivityTime;
import androidNetworking.ZauiTypes.ZauiBooking;
import androidNetworking.ZauiTypes.ZauiBookingActivities;
import androidNetworking.ZauiTypes.ZauiCalculatedGratuity;
import androidNetworking.ZauiTypes.ZauiCategory;
import androidNetworking.ZauiTypes.ZauiCreditCardInfo;
import androidNetworking.ZauiTypes.ZauiDeparture;
import androidNetworking.ZauiTypes.ZauiDestination;
import androidNetworking.ZauiTypes.ZauiFlight;
import androidNetworking.ZauiTypes.ZauiLocation;
import androidNetworking.ZauiTypes.ZauiManifest;
import androidNetworking.ZauiTypes.ZauiManifestIndividual;
import androidNetworking.ZauiTypes.ZauiMessage;
import androidNetworking.ZauiTypes.ZauiPackage;
import androidNetworking.ZauiTypes.ZauiPackageDetail;
import androidNetworking.ZauiTypes.ZauiPaymentMethodOptionInfo;
import androidNetworking.ZauiTypes.ZauiProduct;
import androidNetworking.ZauiTypes.ZauiProductDetail;
import androidNetworking.ZauiTypes.ZauiRoute;
import androidNetworking.ZauiTypes.ZauiSystemInfo;
import androidNetworking.ZauiTypes.ZauiTransactionResult;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lazily created singleton: the constructor is private, so getInstance is the only way to obtain
 * the object, and every caller shares the session, caches, delegates and retry counter held here.
 */
public class NetworkManager {
    /******** Private instance variables ******/
    private static NetworkManager instance = null;
    /**
     * Cached pool: each queued post or image download runs on an idle or newly created thread, so
     * several requests can be in flight at once and their replies can be parsed and delivered in
     * any order. Nothing in this class shuts the pool down.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * A CopyOnWriteArrayList lets every notify loop iterate a snapshot, so a delegate can register
     * or unregister inside a callback, or from another thread, without a
     * ConcurrentModificationException. The change takes effect from the next notification.
     */
    private List<NetworkManagerDelegate> delegateArray = new CopyOnWriteArrayList<>();
    /**
     * Starts as CONN_NOT_LOGGED_IN. loginToServer only proceeds from this value, and
     * isUserLoggedIn and getLoggedInUserInfo treat it and CONN_LOGIN_INPROGRESS as not logged in.
     */
    private NetworkConnectionState sessionState = NetworkConnectionState.CONN_NOT_LOGGED_IN;

    /**
     * Written by the response callbacks on pool threads and read by the send methods on the
     * calling thread; volatile makes each write visible to the next read. It holds
     * ZapiResultAsyncRequestSent after a non-empty reply or image body, and null after an empty or
     * failed one.
     */
    private volatile ZapiResult requestResult;

    /**
     * Holds the category id from the most recent getActivitiesByCategoryId,
     * getPackagesByCategoryId or getProductsByCategoryId call, whether the cache answered or not.
     * The activity and product detail lookups use it to find the item among the cached sub-items.
     */
    private String lastRequestedCategoryId = null;
    /**
     * Payment message queued by the cartProcessPayment methods.
     * processQueuedSingleTransactionWithoutCustomerDetsCheck sends whatever is stored here.
     * notifyDelegatesCartUpdateCustomerDetailsSuccess sends it again while the automated flag is
     * set. A new payment replaces it; sending it does not clear it.
     */
    private NetworkMessage processSingleTransactionMsg;

    /**
     * Holds the server URL and username set by loginToServer and the user id, API token and
     * account id set by updateSessionOnLoginSuccess. postRequest reads the URL on every attempt,
     * and most request builders copy the three credentials into their message.
     * updateSessionOnLogoutSuccess replaces it with a fresh object.
     */
    private ZapiSession sessionInfo = new ZapiSession(); // zauiSession

    /**
     * The last message handed to postRequest.
     */
    private NetworkMessage zauiRequestInprogress = null;

    /**
     * When true, a successful customer-details update is handled here instead of by delegates: the
     * queued payment is posted and the multi-stage fields are reset. Only its setter turns it on;
     * resetMultiStageMessagingPending turns it off, and that runs on every network error.
     */
    private boolean automatedUpdateCustomerDetailsInprogress = false;
    /**
     * transactionType, transactionAmount and freeCartIdOnComplete are read and written only
     * through their accessors. resetMultiStageMessagingPending clears them together, so any
     * network error discards them. The payment builders below take their own parameters instead.
     */
    private String transactionType = null;
    private String transactionAmount = null;
    private boolean freeCartIdOnComplete = false;

    /**
     * These payment detail holders are reached only through their getters and setters further
     * down. No request method here reads them.
     */
    private String companyName;
    private String companyId;
    private String voucherNumber;
    private String nameOnCard;
    private String cardNumber;
    private String cardExpiryYear;
    private String cardExpiryMonth;
    private String cardCSV;
    /****** Constructors and initializers ******/

    public enum NetworkConnectionState {
        /**
         * Login moves from CONN_NOT_LOGGED_IN through CONN_LOGIN_INPROGRESS to CONN_LOGGED_IN, or
         * back to CONN_NOT_LOGGED_IN on failure. logoutFromServer sets CONN_LOGOUT_INPROGRESS, and
         * both logout handlers return to CONN_NOT_LOGGED_IN. Both request outcome handlers map
         * CONN_REQUEST_INPROGRESS back to CONN_LOGGED_IN.
         */
        CONN_NOT_LOGGED_IN,
        CONN_LOGIN_INPROGRESS,
        CONN_LOGGED_IN,
        CONN_REQUEST_INPROGRESS,
        CONN_LOGOUT_INPROGRESS
    }

    private NetworkManager() {
        // singleton
    }

    /**
     * The first call creates the instance and every later call returns that same object. The null
     * check and the assignment are not synchronized.
     */
    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /***** Session state management methods ******/

    public NetworkConnectionState getSessionState() {
        return sessionState;
    }

    /**
     * Immediate answer from the request methods. ZapiResultInCache means the caller's list or
     * object was filled from the cache, or for getPackages that the request was queued.
     * ZapiResultAsyncRequestSent comes from a completed callback. ZapiResultNotLoggedIn and
     * ZapiResultSessionAlreadyLoggedIn come from the login status checks. The send methods can
     * also return null.
     */
    public enum ZapiResult {

        ZapiResultNotLoggedIn,  //!< Not logged in
        ZapiResultSessionAlreadyLoggedIn, //!< Already logged in
        ZapiResultAsyncRequestSent,  //!< Request has been sent async.
        ZapiResultInCache
    }

    /**
     * Plain write with no transition check, so any state can follow any other. Pool threads and
     * the calling thread both reach it.
     */
    public void setSessionState(NetworkConnectionState sessionState) {
        this.sessionState = sessionState;
    }

    /**
     * Replaces the whole session object, so the URL and username set by loginToServer are kept
     * only if the new object carries them. It then marks the session logged in, whatever the
     * previous state was.
     */
    public void updateZapiSession(ZapiSession zauiSession) {
        sessionInfo = zauiSession;
        setSessionState(NetworkConnectionState.CONN_LOGGED_IN);
    }

    /**
     * Rolls an in-progress state back: a failed login returns to CONN_NOT_LOGGED_IN and a failed
     * request returns to CONN_LOGGED_IN. Every other state, including CONN_LOGOUT_INPROGRESS, is
     * left as it is. postRequest and imageGetRequest call this after each failure they report.
     */
    public void updateSessionStateRequestFailed() {
        NetworkConnectionState state = getSessionState();
        if (state == NetworkConnectionState.CONN_LOGIN_INPROGRESS) {
            setSessionState(NetworkConnectionState.CONN_NOT_LOGGED_IN);
        } else if (state == NetworkConnectionState.CONN_REQUEST_INPROGRESS) {
            setSessionState(NetworkConnectionState.CONN_LOGGED_IN);
        }
    }

    /**
     * Both in-progress states resolve to CONN_LOGGED_IN, and every other state is left unchanged.
     * For a login, this has the same effect as the state change in updateSessionOnLoginSuccess,
     * without touching the credentials.
     */
    public void updateSessionStateRequestSucceeded() {
        NetworkConnectionState state = getSessionState();
        if (state == NetworkConnectionState.CONN_LOGIN_INPROGRESS) {
            setSessionState(NetworkConnectionState.CONN_LOGGED_IN);
        } else if (state == NetworkConnectionState.CONN_REQUEST_INPROGRESS) {
            setSessionState(NetworkConnectionState.CONN_LOGGED_IN);
        }
    }

    /****** Delegate management methods *****/

    public void registerDelegate(NetworkManagerDelegate delegate) {

        // The add is skipped when an equal delegate is already present, so registering the same
        // listener twice does not double its notifications. Equality is the delegate's own equals
        // method, which is object identity unless overridden.
        for (NetworkManagerDelegate delegateInArray : delegateArray) {
            if (delegateInArray.equals(delegate)) {
                return;
            }
        }

        delegateArray.add(delegate);
    }

    public void unregisterDelegate(NetworkManagerDelegate delegate) {
        // Removes the first equal entry. registerDelegate adds at most one copy, so this detaches
        // a delegate registered through it. Removing a delegate that is not present does nothing.
        delegateArray.remove(delegate);
    }

    /********  Utility methods ********/

    private String getCurrentCartId() {
        // Reads the cart id from ZauiCartCache when the message is built, so each message carries
        // whichever cart is current at that moment. updateSessionOnLoginSuccess sets the first
        // value, and removeCart and logout change the cache behind it.
        return ZauiCartCache.getInstance().getCurrentCartId();
    }

    /**
     * Runs on the pool thread that received the reply. Every delegate notification it triggers,
     * directly or through the response message, therefore happens off the thread that sent the
     * request.
     */
    private void processResponseData(String dataStr) {

        Log.i("@NetManager, Response", dataStr);
        XMLDocument xmlDocumentRoot = new XMLDocument();
        // A reply that XMLDocument cannot load is reported as code 1 and processing stops. No
        // response message is built and the session state is left as it is.
        if (!xmlDocumentRoot.loadXMLData(dataStr)) {
            notifyDelegatesNetworkError("1", "Network XML Parse Error");
            return;
        }

        // Step 1 -- Check if response from the server indicates success or failure
        String zapiErrorDetected;
        String serverErrorCode = null;
        String serverErrorMessage = null;
        // Each node returned for this path is matched by tag name. An error node supplies the
        // server-level code and a message node supplies its text. Other tags are ignored, and a
        // missing error node leaves serverErrorCode null.
        List<XMLNode> responseNodes = xmlDocumentRoot.getNodesForXPath("//response");
        for (XMLNode responseNode : responseNodes) {
            String tagName = responseNode.getMe().getTagName();
            switch (tagName) {
                case "error":
                    serverErrorCode = responseNode.getElementValue();
                    break;
                case "message":
                    serverErrorMessage = responseNode.getElementValue();
                    break;
            }
        }

        // Step 2 -- Extract required data to route successful messages
        String methodErrorCode = null;
        String methodErrorMessage = null;
        zapiErrorDetected = null;
        boolean isMethodResponse = false;

        String messageName = null;

        // The same scan, one level deeper, collects the method name and the method-level error
        // pair. Together these decide how the reply is routed.
        List<XMLNode> methodResponseNode = xmlDocumentRoot.getNodesForXPath("//response/methodResponse");
        for (XMLNode responseNode : methodResponseNode) {
            String tagName = responseNode.getMe().getTagName();
            switch (tagName) {
                case "methodName":
                    messageName = responseNode.getElementValue("methodName");
                    break;
                case "methodErrorCode":
                    methodErrorCode = responseNode.getElementValue("methodErrorCode");
                    break;
                case "methodErrorMessage":
                    methodErrorMessage = responseNode.getElementValue("methodErrorMessage");
                    break;
                default:
                    break;
            }
        }

        // Missing method error fields default to success values, so a reply without them counts as
        // a successful method call. methodErrorMessage also becomes the text reported for server
        // code 2.
        if (methodErrorCode == null)
            methodErrorCode = "0";
        if (methodErrorMessage == null)
            methodErrorMessage = "OK";

        // A routable reply needs both a non-empty method name and a non-empty server error code.
        // If either is missing, the reply is rejected below as invalid with code 1.
        if (messageName != null && messageName.length() > 0 && serverErrorCode != null && serverErrorCode.length() > 0)
            isMethodResponse = true;

        // Integer.parseInt throws NumberFormatException on a non-numeric error value, and that
        // exception leaves this method on the worker thread before any delegate is told. Worked
        // example: "00" parses to zero, so it is not flagged here, but the later string comparison
        // with "0" still sends it down the server-failure branch.
        if (serverErrorCode!=null && serverErrorCode.length() > 0) {
            int errorCode = Integer.parseInt(serverErrorCode);
            if (errorCode != 0) {
                zapiErrorDetected = serverErrorCode;
            }
        }

        // Server code 2 stops processing before the method name is checked and reports
        // methodErrorMessage, which is the method's own text or the default "OK". Any other
        // nonzero server code falls through and is reported only after the response message is
        // built, provided the reply carries a method name.
        if (zapiErrorDetected != null) {
            if (zapiErrorDetected.equals("2")) {
                System.out.println("Error: Invalid zaui response message. Zapi Error Code detected. Response: " + dataStr);
                notifyDelegatesNetworkError(zapiErrorDetected, methodErrorMessage);
                return;
            }
        }
        // Worked example: a reply with error 5 but no methodName is reported as code 1, not 5,
        // because the server code is forwarded only once the reply is routable.
        if (!isMethodResponse) {
            System.out.println("Error: Invalid zaui response message. Missing methodResponse node. Response: " + dataStr);
            notifyDelegatesNetworkError("1", "Invalid response message");
            return;
        }

        // The factory picks the response message class from the method name. When it returns null,
        // the reply is dropped without any notification or session state change.
        NetworkMessage msg = NetworkMessageFactory.createResponseMessageFromMethodName(messageName);
        if (msg != null) {
            // The already loaded document is handed over, so the message works on the same parsed
            // tree. parseXMLData runs before the error checks, so a failed reply is parsed as
            // well.
            msg.setPreloadedXMLDoc(xmlDocumentRoot);
            msg.parseXMLData();
            // Server-level failure: delegates get a network error, then the message gets the
            // server code and text through processFailure. processMessage is not called on this
            // path.
            if (!serverErrorCode.equals("0")) {
                notifyDelegatesNetworkError(serverErrorCode, serverErrorMessage);
                msg.processFailure(serverErrorCode, serverErrorMessage);
            } else {
                // Worked example: error 0, a methodName and methodErrorCode 5 lead to
                // notifyDelegatesNetworkError with code 5, which resets the multi-stage payment
                // fields. processFailure then receives code 5 and the method text. After that,
                // processMessage runs, as it does for a reply with method code 0.
                if (!methodErrorCode.equals("0")) {
                    notifyDelegatesNetworkError(methodErrorCode, methodErrorMessage);
                    msg.processFailure(methodErrorCode, methodErrorMessage);
                }
                msg.processMessage();
            }
        }
    }

    /******* Image download method *****/

    public ZapiResult downloadImage(String imageURL) {
        Log.d("@downloadImage imageURL", imageURL);

        // The download runs on the pool. A non-empty body becomes downloadImageSuccess, and an
        // empty or null body becomes downloadImageFailure with code 1. A network failure therefore
        // reaches delegates twice: first as a network error from imageGetRequest, then as an image
        // failure.
        executeImageRequest(imageURL, new ResponseCallback() {
            @Override
            public void processResponse(String response) {
                if (response != null && response.length() > 0) {
                    notifyDelegatesDownloadImageSuccess(response);
                    requestResult = ZapiResult.ZapiResultAsyncRequestSent;
                } else {
                    notifyDelegatesDownloadImageFailure("1", "Image could not be downloaded");
                    requestResult = null;
                }
            }
        });
        // Read right after the task is queued, so the value comes from the most recently finished
        // callback of any download or post, not from this call. It is null until the first
        // callback completes.
        return requestResult;
    }

    /**
     * Wraps the blocking GET in a task so the caller returns at once. The callback runs on the
     * same pool thread once the GET returns, whether with a body or with null.
     */
    private void executeImageRequest(final String URL, final ResponseCallback callback) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String responseData = imageGetRequest(URL);
                callback.processResponse(responseData);
            }
        });
    }


    /*********  Network service methods **********/

    private String imageGetRequest(String imageURL) {
        // Makes a single attempt with no retry. Failures are reported to delegates here, and the
        // caller learns of them only through the null return value.
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        boolean clientError = false;

        // A malformed URL leaves connection null without setting clientError. An I/O failure while
        // opening sets clientError. Both end in the same error branch below.
        try {
            URL url = new URL(imageURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            System.out.println("Could not send HTTP GET request: server URL is malformed");
        } catch (IOException e1) {
            e1.printStackTrace();
            System.out.println("Could not send HTTP GET request: client side error (IOException)");
            clientError = true;
        }

        // getInputStream throws for 4xx and 5xx replies, so those statuses also end in the generic
        // connectivity error rather than the HTTP status branch.
        if (connection != null) {
            try {
                inputStream = connection.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Any failure so far disconnects if a connection exists, reports code 1 and rolls the
        // session state back as for a failed request.
        if (connection == null || clientError || inputStream == null) {
            if (connection != null) connection.disconnect();
            notifyDelegatesNetworkError("1", "downloadImage Network Error: Please make sure you have network connectivity");
            updateSessionStateRequestFailed();
            return null;
        }
        try {
            int responseCode = connection.getResponseCode();
            Log.d("HTTP Response Code", Integer.toString(responseCode));
            // The body is read as text lines and joined with no separator, so line breaks in the
            // body are dropped. postRequest, by contrast, keeps a newline after each line.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
                String responseStr = response.toString();
                return responseStr;
            } else {
                notifyDelegatesNetworkError("1", "downloadImage HTTP error: " + Integer.toString(responseCode));
                updateSessionStateRequestFailed();
                return null;
            }
        } catch (IOException e) {
            notifyDelegatesNetworkError("1", e.getMessage());
            updateSessionStateRequestFailed();
            return null;
        } finally {
            // Every path that reaches this try has non-null inputStream and connection, because
            // the null cases returned earlier. The finally block runs after the return value has
            // been computed.
            try { inputStream.close(); } catch (IOException ignored) { }
            connection.disconnect();
        }
    }

    /*** Zapi message send method ***/

    public ZapiResult sendZauiRequest(final NetworkMessage reqMsg) {
        // Queues the post and returns immediately. On a non-empty reply, the callback parses and
        // routes it on the pool thread. A null reply, which postRequest has already reported, only
        // clears requestResult. So does a 200 reply with an empty body, which sends no
        // notification at all.
        executeRequest(reqMsg, new ResponseCallback() {
            @Override
            public void processResponse(String response) {

                if (response != null && response.length() > 0) {
                    processResponseData(response);
                    requestResult = ZapiResult.ZapiResultAsyncRequestSent;
                }
                else {
                    requestResult = null;
                }
            }
        });
        // Same read-after-queue behaviour as downloadImage: the value reflects whichever callback
        // finished last, or null before the first one.
        return requestResult;
    }

    public ZapiResult sendZauiRequestLogged(final NetworkMessage reqMsg) {
        // Identical to sendZauiRequest except that it logs the message's toString before sending
        // and the raw reply before parsing.
        Log.d("resopnse_of_resultz", String.valueOf(reqMsg));
        executeRequest(reqMsg, new ResponseCallback() {
            @Override
            public void processResponse(String response) {

                if (response != null && response.length() > 0) {
                    Log.d("resopnse_of_resultz", response);
                    processResponseData(response);
                    requestResult = ZapiResult.ZapiResultAsyncRequestSent;
                }
                else {
                    requestResult = null;
                }
            }
        });
        return requestResult;
    }


     /**
      * Cuts text into consecutive pieces of size characters, with a shorter last piece, and logs
      * each one. Worked example: 10 characters with size 4 give an initial capacity of (10 + 3) /
      * 4 = 3 and pieces of 4, 4 and 2. Empty text gives an empty list. A size of 0 throws
      * ArithmeticException in the capacity division.
      */
     List<String> splitEqually(String text, int size) {
        // Give the list the right capacity to start with.
        List<String> ret = new ArrayList<>((text.length() + size - 1) / size);

        for (int start = 0; start < text.length(); start += size) {
            Log.d("resopnse_of_resultnewx", text.substring(start, Math.min(text.length(), start + size)));
            ret.add(text.substring(start, Math.min(text.length(), start + size)));
        }
        return ret;
    }


    /**
     * Same pattern as executeImageRequest, but it runs the POST. The callback always runs on the
     * thread that did the post, after any retries have finished.
     */
    private void executeRequest(final NetworkMessage reqMsg, final ResponseCallback callback) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String responseData = postRequest(reqMsg);
                callback.processResponse(responseData);
            }
        });
    }

    /**
     * Blocking call made on a pool thread. It returns the reply body with a newline after each
     * line, or null after reporting a failure.
     */
    private String postRequest(NetworkMessage reqMsg) {

        // Stored first so getZauiRequestInprogress reports the message currently being sent.
        zauiRequestInprogress = reqMsg;

        // A null reqMsg, for example sending before any payment was queued, throws
        // NullPointerException here on the worker thread, before any retry or notification. The
        // XML is generated again on each retry.
        String xmlMessage = reqMsg.generateXMLMessage();
        boolean requestSent = false;

        InputStream inputStream = null;
        HttpURLConnection connection = null;
        boolean clientError = false;

        try {
            // The URL is read from the current sessionInfo on every attempt. If getServerURL
            // returns null, new URL throws MalformedURLException.
            URL url = new URL(sessionInfo.getServerURL());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            DataOutputStream os = new DataOutputStream(connection.getOutputStream());
            os.writeBytes(xmlMessage);

            os.flush();
            os.close();
            // requestSent becomes true only once the body has been flushed and closed. Retries
            // apply only while it is still false, so a body that was fully written is never posted
            // a second time by this method.
            requestSent = true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            System.out.println("Could not send HTTP POST request: server URL is malformed");
        } catch (IOException e1) {
            e1.printStackTrace();
            System.out.println("Could not send HTTP POST request: client side error (IOException)");
            clientError = true;
        }

        if (connection != null) {
            try {
                // HttpURLConnection.getInputStream throws IOException for 4xx and 5xx statuses.
                // Those responses therefore leave inputStream null and are reported below without
                // a retry, not through the non-200 branch further down.
                inputStream = connection.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        int maxRetries = 5;
        if (connection == null || clientError || inputStream == null) {
            if (connection != null) connection.disconnect();
            // Connection failures before the request body is sent are retried by recursion, one
            // second apart, while the shared retries counter is above zero. The counter starts at
            // 10. It is set back to 10 after a final failure or an HTTP error, and set to
            // maxRetries (5) once any connection yields a stream. So the first outage gets 10
            // retries and an outage after a working request gets 5. Worked example: with 10 left and no network, the request is tried 11
            // times over at least 10 seconds of sleep, plus connect timeouts, before any delegate
            // hears of the error.
            if (!requestSent && takeRetry()) {
                Log.d("HTTP Post Retries", Integer.toString(retries));
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Resends reqMsg, so the XML is generated again for each attempt. The recursion
                // depth is bounded by the remaining retries.
                return postRequest(reqMsg);
            } else {
                notifyDelegatesNetworkError("1", "Network Error: Please make sure you have network connectivity");
                retries = 10;
                updateSessionStateRequestFailed();
                return null;
            }
        }

        // Refills the shared counter once a stream is obtained. Because retries is shared, one
        // thread's success also refills the budget of a retry loop running on another thread.
        retries = maxRetries;
        try {
            int responseCode = connection.getResponseCode();
            Log.d("HTTP Response Code", Integer.toString(responseCode));
            // Each line gets a trailing newline, so a non-empty reply always ends with one. An
            // empty body yields an empty string, which the send callback drops.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while((line = reader.readLine()) != null) {
                    response.append(line).append("\n");
                }
                reader.close();
                String responseStr = response.toString();
                return responseStr;
            } else {
                notifyDelegatesNetworkError("1", "HTTP error: " + Integer.toString(responseCode));
                retries = 10;
                updateSessionStateRequestFailed();
                return null;
            }
        } catch (IOException e) {
            // A read failure after the request was sent is reported with the exception text and is
            // not retried, because the request may already have been processed.
            notifyDelegatesNetworkError("1", e.getMessage());
            retries = 10;
            updateSessionStateRequestFailed();
            return null;
        } finally {
            try { inputStream.close(); } catch (IOException ignored) { }
            connection.disconnect();
        }
    }


    /**** Primary Zapi interface methods ******/

    public ZapiResult loginToServer(String userName, String password, String serverURL, Location location) {
        // Any state other than CONN_NOT_LOGGED_IN, including a login still in progress or an
        // unconfirmed logout, returns ZapiResultSessionAlreadyLoggedIn without sending anything.
        if (getSessionState() != NetworkConnectionState.CONN_NOT_LOGGED_IN)
            return ZapiResult.ZapiResultSessionAlreadyLoggedIn;

        // The state is set before the message is queued. That way a network error during the login
        // is routed by notifyDelegatesNetworkError to loginFailure, and
        // updateSessionStateRequestFailed returns the state to CONN_NOT_LOGGED_IN.
        setSessionState(NetworkConnectionState.CONN_LOGIN_INPROGRESS);

        // The URL and username are stored before the request because postRequest reads the URL
        // from sessionInfo. The password and location go only into the message.
        sessionInfo.setServerURL(serverURL);
        sessionInfo.setZapiUsername(userName);

        NetworkMessageLogin msg = new NetworkMessageLogin();
        msg.setUsername(userName);
        msg.setPassword(password);
        msg.setLocation(location);
        return sendZauiRequest(msg);
    }

    /**
     * Sets CONN_LOGOUT_INPROGRESS without checking the current state, and sends the credentials of
     * the current session. Clearing the session and caches is left to
     * updateSessionOnLogoutSuccess.
     */
    public ZapiResult logoutFromServer() {
        // 1. send logout message using existing session info
        setSessionState(NetworkConnectionState.CONN_LOGOUT_INPROGRESS);
        NetworkMessageLogout msg = new NetworkMessageLogout();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        return sendZauiRequest(msg);
    }

    /**
     * Fills the two wrappers as out-parameters only once the session is past login, so both must
     * be non-null in that case. During CONN_LOGOUT_INPROGRESS it still reports the stored name and
     * URL.
     */
    public ZapiResult getLoggedInUserInfo(StringWrapper userName, StringWrapper serverURL) {
        NetworkConnectionState state = getSessionState();
        if (state == NetworkConnectionState.CONN_LOGIN_INPROGRESS ||
                state == NetworkConnectionState.CONN_NOT_LOGGED_IN)
            return ZapiResult.ZapiResultNotLoggedIn;

        userName.setString(sessionInfo.getZapiUsername());
        serverURL.setString(sessionInfo.getServerURL());

        return ZapiResult.ZapiResultSessionAlreadyLoggedIn;
    }

    /**
     * CONN_REQUEST_INPROGRESS and CONN_LOGOUT_INPROGRESS both count as logged in here. Only the
     * two states before a completed login count as not logged in.
     */
    public ZapiResult isUserLoggedIn() {
        NetworkConnectionState state = getSessionState();
        if (state == NetworkConnectionState.CONN_LOGIN_INPROGRESS ||
                state == NetworkConnectionState.CONN_NOT_LOGGED_IN)
            return ZapiResult.ZapiResultNotLoggedIn;
        return ZapiResult.ZapiResultSessionAlreadyLoggedIn;
    }

    /**
     * Most builders follow this shape: create the message, copy the user id, API token and account
     * id from sessionInfo, set the request fields, and return sendZauiRequest's value. The
     * credentials are whatever the session holds, so the request needs a completed
     * updateSessionOnLoginSuccess to carry real values.
     */
    public ZapiResult getSystemInfo() {

        // 1. send get system info call
        NetworkMessageGetSystemInfo msg = new NetworkMessageGetSystemInfo();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        return sendZauiRequest(msg);
    }

    public ZapiResult getAllowedPaymentTransactions() {
        // 1. send request for allowed payment transactions call
        NetworkMessageGetAllowedPaymentTransactions msg = new NetworkMessageGetAllowedPaymentTransactions();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        return sendZauiRequest(msg);
    }

    /**
     * Queues a package category request on every call, yet returns ZapiResultInCache regardless of
     * the send and never reads the cache. The categories arrive only through the reply's
     * processing.
     */
    public ZapiResult getPackages() {


        NetworkMessageGetPackageCategories msg = new NetworkMessageGetPackageCategories();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        sendZauiRequest(msg);
        return ZapiResult.ZapiResultInCache;
    }

    /**
     * On a cache hit, the cached categories are copied into categoryArray only when the caller's
     * list is non-null and empty, and the method reports ZapiResultInCache either way. Worked
     * example: the cache holds 3 categories; an empty list receives all 3, while a list that
     * already has 1 item keeps just that item.
     */
    public ZapiResult getCategoryArray(Definitions.ZapiItemType zapiItemType, List<ZauiCategory> categoryArray) {
        // 1. Check if ZauiInventoryCache already has array for requested type. If cache has required category array, return ZapiResultInCache.
        // 2. If cache does not have req category array, send network message to get array (using appropriate network message)
        // and return ZapiResultAsyncRequestSent


        List<ZauiCategory> catArray = ZauiInventoryCache.getInstance().getCategoryArray(zapiItemType);
        // On a miss, zapiItemType picks the request message. Any type other than the three checked
        // here gets the product category request.
        if (catArray == null) {
            // send network request for categoryArray

            // Setup network message according to zapiItemType
            // Note: network messages do not have a special constructor. Set parameters after instantiation.

            if ((zapiItemType == ZapiItemType.ZapiItemTypeActivity)) {
                NetworkMessageGetActivityCategories msg = new NetworkMessageGetActivityCategories();
                msg.setZapiUserId(sessionInfo.getZapiUserId());
                msg.setZapiApiToken(sessionInfo.getZapiApiToken());
                msg.setZapiAccountId(sessionInfo.getZapiAccountId());
                sendZauiRequest(msg);
            }
            else if ((zapiItemType == ZapiItemType.ZapiItemTypePackage)) {
                NetworkMessageGetPackageCategories msg = new NetworkMessageGetPackageCategories();
                msg.setZapiUserId(sessionInfo.getZapiUserId());
                msg.setZapiApiToken(sessionInfo.getZapiApiToken());
                msg.setZapiAccountId(sessionInfo.getZapiAccountId());
                sendZauiRequest(msg);
            }else if (zapiItemType == ZapiItemType.ZapiItemMerchandies ) {
                NetworkMessageGetActivityCategoriesByDateTime msg = new NetworkMessageGetActivityCategoriesByDateTime();
                msg.setZapiUserId(sessionInfo.getZapiUserId());
                msg.setZapiApiToken(sessionInfo.getZapiApiToken());
                msg.setZapiAccountId(sessionInfo.getZapiAccountId());
                msg.setStartDate("2020-02-12");
                msg.setEndTime("2 hours");
                sendZauiRequestLogged(msg);
            }

            else {
                // product
                NetworkMessageGetProductCategories msg = new NetworkMessageGetProductCategories();
                msg.setZapiUserId(sessionInfo.getZapiUserId());
                msg.setZapiApiToken(sessionInfo.getZapiApiToken());
                msg.setZapiAccountId(sessionInfo.getZapiAccountId());
                sendZauiRequest(msg);
            }
            // Returned without reading requestResult; whatever the send returned is discarded.
            return  ZapiResult.ZapiResultAsyncRequestSent;
        } else {
            if (categoryArray != null && categoryArray.isEmpty())
                categoryArray.addAll(catArray);
            return ZapiResult.ZapiResultInCache;
        }
    }

    /**
     * skipCache true skips the cache and always sends. skipCache must not be null, since it is unboxed.
     */
    public ZapiResult getCategoryArrayActivity(Definitions.ZapiItemType zapiItemType, List<ZauiCategory> categoryArray, Boolean skipCache) {
        // 1. Unless skipCache is set, check if ZauiInventoryCache already has array for requested type. If cache has required category array, return ZapiResultInCache.
        // 2. If cache does not have req category array, send network message to get array (using appropriate network message)
        // and return ZapiResultAsyncRequestSent
        List<ZauiCategory> catArray=null;
        if(!skipCache) {
            catArray = ZauiInventoryCache.getInstance().getCategoryArray(zapiItemType);
        }
        // With skipCache true, catArray stays null, so a request is always sent and categoryArray
        // is left untouched. The fresh list arrives only through the reply's processing.
        if (catArray == null) {
            // send network request for categoryArray
            // Setup network message according to zapiItemType
            // Note: network messages do not have a special constructor. Set parameters after instantiation.
            if ((zapiItemType == ZapiItemType.ZapiItemTypeActivity)) {
                NetworkMessageGetActivityCategories msg = new NetworkMessageGetActivityCategories();
                msg.setZapiUserId(sessionInfo.getZapiUserId());
                msg.setZapiApiToken(sessionInfo.getZapiApiToken());
                msg.setZapiAccountId(sessionInfo.getZapiAccountId());
                sendZauiRequest(msg);
            }else if ((zapiItemType == ZapiItemType.ZapiItemTypePackage)) {
                NetworkMessageGetPackageCategories msg = new NetworkMessageGetPackageCategories();
                msg.setZapiUserId(sessionInfo.getZapiUserId());
                msg.setZapiApiToken(sessionInfo.getZapiApiToken());
                msg.setZapiAccountId(sessionInfo.getZapiAccountId());
                sendZauiRequest(msg);
            }
            else if (zapiItemType == ZapiItemType.ZapiItemMerchandies ) {
                NetworkMessageGetActivityCategoriesByDateTime msg = new NetworkMessageGetActivityCategoriesByDateTime();
                msg.setZapiUserId(sessionInfo.getZapiUserId());
                msg.setZapiApiToken(sessionInfo.getZapiApiToken());
                msg.setZapiAccountId(sessionInfo.getZapiAccountId());
                msg.setStartDate("2020-02-12");
                msg.setEndTime("2 hours");
                sendZauiRequestLogged(msg);
            }

            else {
                // product
                NetworkMessageGetProductCategories msg = new NetworkMessageGetProductCategories();
                msg.setZapiUserId(sessionInfo.getZapiUserId());
                msg.setZapiApiToken(sessionInfo.getZapiApiToken());
                msg.setZapiAccountId(sessionInfo.getZapiAccountId());
                sendZauiRequest(msg);
            }

            return  ZapiResult.ZapiResultAsyncRequestSent;
        } else {
            if (categoryArray != null && categoryArray.isEmpty())
                categoryArray.addAll(catArray);
            return ZapiResult.ZapiResultInCache;
        }
    }

    /**
     * No cache check: it always sends, passes the four date and time strings through unchanged,
     * and logs both the request and the reply.
     */
    public ZapiResult getCategoryArraywithtime(String startTime, String startDate, String endTime, String endDate) {
        NetworkMessageGetActivityCategoriesByDateTime msg = new NetworkMessageGetActivityCategoriesByDateTime();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setStartDate(startDate);
        msg.setEndTime(endTime);
        msg.setEndDate(endDate);
        msg.setStartTime(startTime);
        return sendZauiRequestLogged(msg);
    }

    /**
     * Uses the logged-in user's own id as the driver filter, so the filter follows whoever is
     * logged in. No cache is consulted, and lastRequestedCategoryId is not changed.
     */
    public ZapiResult getActivityCategoriesForDriver() {
        NetworkMessageGetActivityCategories cmd = new NetworkMessageGetActivityCategories();
        cmd.setZapiUserId(sessionInfo.getZapiUserId());
        cmd.setZapiApiToken(sessionInfo.getZapiApiToken());
        cmd.setZapiAccountId(sessionInfo.getZapiAccountId());
        cmd.setFilterByDriverId(sessionInfo.getZapiUserId());
        return sendZauiRequest(cmd);
    }

    /**
     * Needs only the session credentials. The report's sections later match the parameters of
     * notifyDelegatesGetPOSZReportSuccess.
     */
    public ZapiResult getPOSZReport() {
        NetworkMessagePOSZReport cmd = new NetworkMessagePOSZReport();
        cmd.setZapiUserId(sessionInfo.getZapiUserId());
        cmd.setZapiApiToken(sessionInfo.getZapiApiToken());
        cmd.setZapiAccountId(sessionInfo.getZapiAccountId());
        return sendZauiRequest(cmd);
    }

    /**
     * The cache returns a list of a shared element type. The double cast through List<?> retypes
     * it without checking the elements, so a wrong item type fails only when an element is read as
     * ZauiActivity.
     */
    public ZapiResult getActivitiesByCategoryId(String categoryId, List<ZauiActivity> activitySubItemArray) {
        // 1. Check if ZauiInventoryCache already has sub item array for requested category. If cache has required array, return.
        // 2. If cache does not have req array, send network message to get sub items array for this category (using appropriate network message)
        // and return ZapiResultAsyncRequestSent

        List<ZauiActivity> list = (List<ZauiActivity>) (List<?>) ZauiInventoryCache.getInstance().getSubItemsArrayForCategoryId(ZapiItemType.ZapiItemTypeActivity, categoryId);

        // Set before the cache check, so it changes on hits and misses alike, and even if the
        // request later fails. Detail lookups after this point search this category.
        lastRequestedCategoryId = categoryId;

        if (list == null) {
            // send network request for subitemarray
            NetworkMessageGetActivitiesByCategoryId msg = new NetworkMessageGetActivitiesByCategoryId();
            msg.setZapiUserId(sessionInfo.getZapiUserId());
            msg.setZapiApiToken(sessionInfo.getZapiApiToken());
            msg.setZapiAccountId(sessionInfo.getZapiAccountId());
            msg.setCategoryId(categoryId);
            return sendZauiRequest(msg);
        } else {
            // Same fill rule as getCategoryArray: only a non-null, empty list receives the cached
            // activities.
            if (activitySubItemArray != null && activitySubItemArray.isEmpty())
                activitySubItemArray.addAll(list);
            return ZapiResult.ZapiResultInCache;
        }
    }

    public ZapiResult getActivityDetailByActivityId(String requestedActivityId, ZauiActivityDetail targetActivityDetail) {
        // 1. Check if ZauiInventoryCache already has sub item array for current category. If cache has required detail object, return.
        // 2. If cache does not have req detail object, send network message to get activity detail for this activity id
        // (using appropriate network message) and return ZapiResultAsyncRequestSent
        // Note: on return info filled in passed in object.

        String currentCategoryId = lastRequestedCategoryId;

        // When no category has been requested yet, the activity categories and the detail's own
        // category are requested first. getActivitiesByCategoryId sets lastRequestedCategoryId to
        // targetActivityDetail.getCategoryId(), so the lookup below uses that id.
        // targetActivityDetail must be non-null on this path.
        if (currentCategoryId == null) {

            // Step 1 -- Get category array.
            this.getCategoryArray(ZapiItemType.ZapiItemTypeActivity, null);

            // Step 2 -- Get sub items for selected category id.
            this.getActivitiesByCategoryId(targetActivityDetail.getCategoryId(), null);
        }

        // Step 3 -- Check if cache has the detail for current activity

        ZauiInventoryCache inventoryCache = ZauiInventoryCache.getInstance();
        // The fetches above run asynchronously, so on a cold cache their results are not present
        // yet when this lookup runs. It finds the detail only if the sub-items were already
        // cached.
        ZauiActivityDetail cachedDetail = inventoryCache.getActivitySubItem(lastRequestedCategoryId, requestedActivityId);

        // Set back with right value
        lastRequestedCategoryId = currentCategoryId;

        // Worked example: the last id is null and the detail's category is C.
        // getActivitiesByCategoryId with C sets the id to C, the lookup searches C, and the id
        // then goes back to null. The next call repeats the same sequence.
        if (cachedDetail == null) {
            // do network request for detail of activity
            NetworkMessageGetActivityDetail msg = new NetworkMessageGetActivityDetail();
            msg.setZapiUserId(sessionInfo.getZapiUserId());
            msg.setZapiApiToken(sessionInfo.getZapiApiToken());
            msg.setZapiAccountId(sessionInfo.getZapiAccountId());
            msg.setActivityId(requestedActivityId);
            return sendZauiRequest(msg);
        } else {
            // setThis copies the cached detail into the caller's object, so the caller's own
            // reference is filled in place; no new object is returned.
            targetActivityDetail.setThis(cachedDetail);
            return ZapiResult.ZapiResultInCache;
        }
    }

    /**
     * Same cache-or-send flow as getActivitiesByCategoryId, with an unchecked cast to ZauiPackage.
     * It also records the category in lastRequestedCategoryId.
     */
    public ZapiResult getPackagesByCategoryId(String requestedCategoryId, List<ZauiPackage> listToFill) {
        // 1. Check if ZauiInventoryCache already has sub item array for requested category. If cache has required array, return.
        // 2. If cache does not have req array, send network message to get sub items array for this category (using appropriate network message)
        // and return ZapiResultAsyncRequestSent

        List<ZauiPackage> list = (List<ZauiPackage>) (List<?>) ZauiInventoryCache.getInstance().getSubItemsArrayForCategoryId(ZapiItemType.ZapiItemTypePackage, requestedCategoryId);

        lastRequestedCategoryId = requestedCategoryId;

        if (list == null) {
            // send network request for subitemarray
            NetworkMessageGetPackagesByCategoryId msg = new NetworkMessageGetPackagesByCategoryId();
            msg.setZapiUserId(sessionInfo.getZapiUserId());
            msg.setZapiApiToken(sessionInfo.getZapiApiToken());
            msg.setZapiAccountId(sessionInfo.getZapiAccountId());
            msg.setCategoryId(requestedCategoryId);
            return sendZauiRequest(msg);
        } else {
            if (listToFill != null && listToFill.isEmpty())
                listToFill.addAll(list);
            return ZapiResult.ZapiResultInCache;
        }
    }

    public ZapiResult getPackageDetailsByPackageId(String packageId, ZauiPackageDetail packageDetailObj) {
        // Never obtained through cache; always sends a network message.

        NetworkMessageGetPackageDetail msg = new NetworkMessageGetPackageDetail();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setPackageId(packageId);
        return sendZauiRequest(msg);
    }

    public ZapiResult getTicketsByBookingId(String bookingId) {

        NetworkMessageGetTicketsByBookingId msg = new NetworkMessageGetTicketsByBookingId();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setBookingId(bookingId);
        return sendZauiRequest(msg);
    }

    /**
     * Passes a null currency id to the full method, which hands it to the message unchanged.
     */
    public ZapiResult getGratuitiesForAmount(String amount) {
        return getGratuitiesForAmountAndCurrency(amount, null);
    }

    public ZapiResult getGratuitiesForAmountAndCurrency(String amount, String currencyId) {
        NetworkMessageGetGratuitiesForAmount msg = new NetworkMessageGetGratuitiesForAmount();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setAmount(amount);
        msg.setCurrencyId(currencyId);
        return sendZauiRequest(msg);
    }

    /**
     * Same cache-or-send flow for products. Recording the category here is what lets
     * getProductDetailByProductId find items in the cache.
     */
    public ZapiResult getProductsByCategoryId(String requestedCategoryId, List<ZauiProduct> list) {
        // Go to cache first, if not in cache, submit network request

        List<ZauiProduct> pr = (List<ZauiProduct>) (List<?>) ZauiInventoryCache.getInstance().getSubItemsArrayForCategoryId(ZapiItemType.ZapiItemTypeProduct, requestedCategoryId);
        lastRequestedCategoryId = requestedCategoryId;

        if (pr == null) {
            NetworkMessageGetProductsByCategoryId msg = new NetworkMessageGetProductsByCategoryId();
            msg.setZapiUserId(sessionInfo.getZapiUserId());
            msg.setZapiApiToken(sessionInfo.getZapiApiToken());
            msg.setZapiAccountId(sessionInfo.getZapiAccountId());
            msg.setCategoryId(requestedCategoryId);
            return sendZauiRequest(msg);
        } else {
            if (list != null && list.isEmpty())
                list.addAll(pr);
            return ZapiResult.ZapiResultInCache;
        }
    }

    /**
     * Searches the cached products of lastRequestedCategoryId, so a cache hit needs
     * getProductsByCategoryId for the same category to have run first. With a stale or null id, a
     * detail request is sent instead. requestedProduct must be non-null on a hit.
     */
    public ZapiResult getProductDetailByProductId(String requestedProductId, ZauiProductDetail requestedProduct) {

        ZauiProductDetail cachedProductDetail = ZauiInventoryCache.getInstance().getProductSubItem(lastRequestedCategoryId, requestedProductId);

        if (cachedProductDetail==null) {

            // network request
            NetworkMessageGetProductDetail msg = new NetworkMessageGetProductDetail();
            msg.setZapiUserId(sessionInfo.getZapiUserId());
            msg.setZapiApiToken(sessionInfo.getZapiApiToken());
            msg.setZapiAccountId(sessionInfo.getZapiAccountId());

            msg.setProductId(requestedProductId);

            return sendZauiRequest(msg);

        } else {
            // set property values within requestedProduct object

            requestedProduct.setThis(cachedProductDetail);

            return ZapiResult.ZapiResultInCache;
        }
    }

    /**
     * No cache check. The quantity travels as text, exactly as the caller formatted it.
     */
    public ZapiResult getProductInventory(String productId, String quantity) {

        NetworkMessageCheckProductInventory msg = new NetworkMessageCheckProductInventory();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());

        msg.setProductId(productId);
        msg.setQuantity(quantity);

        return sendZauiRequest(msg);
    }

    /**
     * Always sends. The date is turned into text here, while the duration value, units and time
     * option id are passed through even when null.
     */
    public ZapiResult getActivityInventory(String activityId, Date date, String time, Integer durationValue, String durationUnits, String timeOptionId, Map<String, String> passengers) {
        NetworkMessageCheckActivityInventory msg = new NetworkMessageCheckActivityInventory();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());

        msg.setActivityId(activityId);

        // set activity date
        String _activityDate = "";
        if (date != null) {
            // A new formatter on each call avoids sharing SimpleDateFormat, which is not
            // thread-safe. The fixed locale keeps the digits and field order independent of the
            // device locale. A null date is sent as an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.CANADA);
            _activityDate = sdf.format(date);
        }
        msg.setActivityDate(_activityDate);
        // set activity time
        msg.setActivityTime(time);
        // setup pax qantities
        msg.setPassengers(passengers);
        // setup rental parameters
        msg.setActivityDurationValue(durationValue);
        msg.setActivityDurationUnits(durationUnits);
        msg.setActivityTimeOptionId(timeOptionId);

        return sendZauiRequest(msg);
    }
    /**
     * Unlike getActivityInventory, the Date objects go to the message unformatted, and the current
     * cart id is attached. The message's toString is logged before sending.
     */
    public ZapiResult getActivityPriceCheck(String activityId, Date date, String time, Date endDate, String startTime, String endTime, Map<String, String> passengers) {
        NetworkMessageActivityPriceQuote msg = new NetworkMessageActivityPriceQuote();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setCartId(getCurrentCartId());

        msg.setActivityId(activityId);
        msg.setActivityTime(time);
        msg.setActivityDate(date);
        msg.setActivityEndDate(endDate);

        msg.setRentalStartTime(startTime);
        msg.setRentalEndTime(endTime);

        // setup pax quantities
        msg.setPassengers(passengers);
        Log.d("myskirquest",msg.toString());
        return sendZauiRequest(msg);
    }

    /**
     * Asks for availability over a date range, with the current cart id attached. The dates are
     * passed as Date objects and formatted by the message.
     */
    public ZapiResult getActivityBatchAvailability(String activityId, Date startDate, Date endDate) {
        NetworkMessageBatchAvailability msg = new NetworkMessageBatchAvailability();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setCartId(getCurrentCartId());

        msg.setActivityId(activityId);
        msg.setActivityStartDate(startDate);
        msg.setActivityEndDate(endDate);

        return sendZauiRequest(msg);
    }

    /* Booking search related calls */
    // Confirmation or Voucher Number

    public ZapiResult searchBookingsByBookingNumber(String bookingNumber) {
        // Each booking search differs only in the single field it sets. Here the booking number is
        // sent as the message's booking id.
        NetworkMessageSearchBookingsByBookingNumber msg = new NetworkMessageSearchBookingsByBookingNumber();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());

        msg.setBookingId(bookingNumber);

        return sendZauiRequest(msg);
    }

    public ZapiResult searchBookingsByLastName(String lastName) {
        NetworkMessageSearchBookingsByLastName msg = new NetworkMessageSearchBookingsByLastName();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());

        msg.setLastName(lastName);
        return sendZauiRequest(msg);
    }

    public ZapiResult searchBookingsByMobileNumber(String mobileNumber) {
        NetworkMessageSearchBookingsByMobileNumber msg = new NetworkMessageSearchBookingsByMobileNumber();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());

        msg.setMobileNumber(mobileNumber);
        return sendZauiRequest(msg);
    }

    public ZapiResult searchBookingsByVoucher(String voucherNumber) {
        NetworkMessageSearchBookingsByVoucher msg = new NetworkMessageSearchBookingsByVoucher();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());

        msg.setVoucherNumber(voucherNumber);
        return sendZauiRequest(msg);
    }

    /**
     * Needs only the session credentials; nothing is cached or filtered on this side.
     */
    public ZapiResult getRecentBookings() {
        NetworkMessageGetMostRecentBookings msg = new NetworkMessageGetMostRecentBookings();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        return sendZauiRequest(msg);
    }

    public ZapiResult emailBookingWithBookingId(String bookingId) {
        NetworkMessageEmailBooking msg = new NetworkMessageEmailBooking();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setBookingId(bookingId);
        return sendZauiRequest(msg);
    }

    /**
     * Attaches the current cart id even though the request is keyed by date.
     */
    public ZapiResult getManifestEntireDayByDate(Date forDate) {
        NetworkMessageGetManifestEntireDayByDate msg = new NetworkMessageGetManifestEntireDayByDate();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setCartId(getCurrentCartId());
        msg.setDate(forDate);
        return sendZauiRequest(msg);
    }

    /**
     * filterUserId is passed as is, so the caller decides whose entries are kept.
     */
    public ZapiResult getManifestIndividualByActivity(String activityId, Date activityDate, String filterUserId) {
        NetworkMessageGetManifestIndividualByActivity msg = new NetworkMessageGetManifestIndividualByActivity();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setCartId(getCurrentCartId());
        msg.setDate(activityDate);
        msg.setActivityId(activityId);
        msg.setFilterUserId(filterUserId);
        return sendZauiRequest(msg);
    }

    /**
     * Sends everything a check-in may need in one message: location, cart, activity slot, booking,
     * toggle status, ticket code and barcode. Fields the caller passes as null are handed on as
     * null.
     */
    public ZapiResult checkInActivityId(String activityId, Date date, String time, String bookingNumber,
                                     String toggleStatus, String ticketCode, String barCode, Location location) {
        NetworkMessageCheckIn msg = new NetworkMessageCheckIn();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());

        msg.setLocation(location);

        msg.setCartId(getCurrentCartId());

        msg.setActivityId(activityId);
        msg.setActivityDate(date);
        msg.setActivityTime(time);

        msg.setBookingNumber(bookingNumber);
        msg.setToggleStatus(toggleStatus);
        msg.setTicketCode(ticketCode);
        msg.setBarCodeString(barCode);

        return sendZauiRequest(msg);
    }

    /**
     * The arguments map one to one: attrId becomes the source attribute id, and the new values
     * become the destination activity, date and time.
     */
    public ZapiResult updateReservation(String bookingNumber, String attrId, String newActivityId, Date newDate, String newActivityTime) {
        NetworkMessageUpdateReservation msg = new NetworkMessageUpdateReservation();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());

        msg.setBookingNumber(bookingNumber);
        msg.setSourceAttributeId(attrId);
        msg.setDestinationActivityId(newActivityId);
        msg.setDestinationActivityDate(newDate);
        msg.setDestinationActivityTime(newActivityTime);
        return sendZauiRequest(msg);
    }

    public ZapiResult getDepartureHubs() {
        NetworkMessageGetDepartureHubs msg = new NetworkMessageGetDepartureHubs();
        // setup session id etc
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        return sendZauiRequest(msg);
    }

    /**
     * departureId narrows the arrival hubs to those reachable from that departure; call
     * getDepartureHubs first to obtain one.
     */
    public ZapiResult getArrivalHubs(String departureId) {
        NetworkMessageGetArrivalHubs msg = new NetworkMessageGetArrivalHubs();
        // setup session id etc
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setDepartureId(departureId);
        return sendZauiRequest(msg);
    }

    /**
     * oneWay is sent as text. Both dates, the pickup and dropoff ids and the passenger map are
     * passed unchanged, so a one-way search may leave arrivalDate null.
     */
    public ZapiResult getRoutes(String oneWay, String departureId, String arrivalId, Date departureDate, Date arrivalDate,
                             String pickUpId, String dropOffId, Map<String, String> passengers) {
        NetworkMessageRetrieveRoutes msg = new NetworkMessageRetrieveRoutes();
        // setup session id etc
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setOneWay(oneWay);
        msg.setDepartureId(departureId);
        msg.setArrivalId(arrivalId);
        msg.setDepartureDate(departureDate);
        msg.setArrivalDate(arrivalDate);
        msg.setPickupLocationId(pickUpId);
        msg.setDropoffLocationId(dropOffId);
        // add passenger quantities
        msg.setPassengers(passengers);

        return sendZauiRequest(msg);
    }

    public ZapiResult cancelBooking(String bookingId) {
        NetworkMessageCancelBooking msg = new NetworkMessageCancelBooking();
        // setup session id etc
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setBookingId(bookingId);

        return sendZauiRequest(msg);
    }

    /**
     * Locations are requested for a departure and arrival pair. The reply's pickup and dropoff
     * lists later match notifyDelegatesGetPickupDropoffLocationsSuccess.
     */
    public ZapiResult getPickupDropoffLocations(String departureId, String arrivalId) {
        NetworkMessageGetPickupDropoffLocations msg = new NetworkMessageGetPickupDropoffLocations();
        // setup session id etc
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setDepartureId(departureId);
        msg.setArrivalId(arrivalId);

        return sendZauiRequest(msg);
    }

    /**
     * The argument order differs from the setters: equipmentId goes to setTagId, bookingNumber
     * goes to setBookingId, and bookingAttributeId goes to setBookingAttr.
     */
    public ZapiResult addNewEquipmentTag(String tagValue, String bookingNumber, String bookingAttributeId, String equipmentId) {

        NetworkMessageAddNewEquipmentTag msg = new NetworkMessageAddNewEquipmentTag();
        // setup session id etc
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());

        msg.setTagValue(tagValue);
        msg.setTagId(equipmentId);
        msg.setBookingId(bookingNumber);
        msg.setBookingAttr(bookingAttributeId);

        return sendZauiRequest(msg);
    }

    /**
     * personInShuttleId is sent as the message's category id.
     */
    public ZapiResult getAllActivitiesByTourType(String activityId, Date date, String personInShuttleId) {

        NetworkMessageGetAllActivitiesByTourType msg = new NetworkMessageGetAllActivitiesByTourType();
        // setup session id etc
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());

        msg.setActivityId(activityId);
        msg.setCategoryId(personInShuttleId);
        msg.setActivityDate(date);

        return sendZauiRequest(msg);
    }

    /**
     * The voucher number argument is sent as the booking id.
     */
    public ZapiResult loadBookingInCart(String vaucherNumber) {

        NetworkMessageLoadBookingInCart msg = new NetworkMessageLoadBookingInCart();
        // setup session id etc
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());

        msg.setBookingId(vaucherNumber);

        return sendZauiRequest(msg);
    }

    // ------------------------ Cart management calls ------------------------ ///

    public ZapiResult getAllCartSessions() {
        NetworkMessageGetAllCartSessions msg = new NetworkMessageGetAllCartSessions();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        return sendZauiRequest(msg);
    }

    /**
     * Creates a new cart on the server. The local current cart id is not changed here, so later
     * cart calls keep using the old id until the cart cache is updated.
     */
    public ZapiResult createNewCartSession() {
        NetworkMessageCreateUniqueCartSession msg = new NetworkMessageCreateUniqueCartSession();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        return sendZauiRequest(msg);
    }

    /**
     * Fetches the contents of whichever cart ZauiCartCache currently names.
     */
    public ZapiResult getCartContents() {
        NetworkMessageGetCartContents msg = new NetworkMessageGetCartContents();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setCartId(getCurrentCartId());
        return sendZauiRequest(msg);
    }

    /**
     * A null productPackageId leaves the message field unset, which makes the request equivalent
     * to the no-argument version.
     */
    public ZapiResult getCartContents(String productPackageId) {
        NetworkMessageGetCartContents msg = new NetworkMessageGetCartContents();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setCartId(getCurrentCartId());
        if (productPackageId != null)
            msg.setProductPackageId(productPackageId);
        return sendZauiRequest(msg);
    }

    // Overloaded method to encode transaction amount etc
    public ZapiResult getCartContents(String paymentMethod, String transactionAmount) {
        NetworkMessageGetCartContents msg = new NetworkMessageGetCartContents();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setCartId(getCurrentCartId());
        msg.setPaymentMethod(paymentMethod);
        msg.setTransactionAmount(transactionAmount);
        return sendZauiRequest(msg);
    }

    /**
     * The quantity is sent as text, exactly as given.
     */
    public ZapiResult addProductToCart(String productId, String qtyStr) {
        NetworkMessageAddProductToCart msg = new NetworkMessageAddProductToCart();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setCartId(getCurrentCartId());

        msg.setProductId(productId);
        msg.setQuantity(qtyStr);

        return sendZauiRequest(msg);
    }

    public ZapiResult removeProductFromCart(String productId) {
        NetworkMessageRemoveProductCartItem msg = new NetworkMessageRemoveProductCartItem();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setCartId(getCurrentCartId());
        msg.setProductId(productId);
        return sendZauiRequest(msg);
    }

    /**
     * Clears the current cart on the server. The local cart id stays the same.
     */
    public ZapiResult clearCartContents() {
        NetworkMessageClearCartSession msg = new NetworkMessageClearCartSession();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setCartId(getCurrentCartId());
        return sendZauiRequest(msg);
    }

    /**
     * The local cache entry is removed before the request is queued, so it is gone even if the
     * server call later fails.
     */
    public ZapiResult removeCart(String cartId) {
        // Remove passed in cartID from system

        ZauiCartCache cartCache = ZauiCartCache.getInstance();
        cartCache.removeCartIdCache(cartId);

        NetworkMessageRemoveCartSession msg = new NetworkMessageRemoveCartSession();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setCartId(cartId);
        return sendZauiRequest(msg);
    }

    /**
     * Plain send. While automatedUpdateCustomerDetailsInprogress is set, its success callback
     * posts the queued payment instead of notifying delegates.
     */
    public ZapiResult updateCustomerDetails(String firstName, String lastName, String mobileNum, String emailId) {
        NetworkMessageUpdateCustomerDetailsToCart msg = new NetworkMessageUpdateCustomerDetailsToCart();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setCartId(getCurrentCartId());

        msg.setFirstName(firstName);
        msg.setLastName(lastName);
        msg.setMobileNumber(mobileNum);
        msg.setEmail(emailId);

        return sendZauiRequest(msg);
    }

    /**
     * This overload ties the note to one activity through activityIdStr. The single-argument
     * overload leaves the activity id unset.
     */
    public ZapiResult updateNotesToCart(String note, String activityIdStr) {
        NetworkMessageUpdateNotesToCart msg = new NetworkMessageUpdateNotesToCart();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setCartId(getCurrentCartId());
        msg.setActivityId(activityIdStr);
        msg.setNotes(note);
        return sendZauiRequest(msg);
    }

    public ZapiResult updateNotesToCart(String notes) {
        NetworkMessageUpdateNotesToCart msg = new NetworkMessageUpdateNotesToCart();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setCartId(getCurrentCartId());
        msg.setNotes(notes);
        return sendZauiRequest(msg);
    }
    /**
     * Applies the code to the current cart. The outcome is reported through
     * notifyDelegatesApplyPromoCodeSuccess or notifyDelegatesApplyPromoCodeFailure.
     */
    public ZapiResult cartApplyPromoCode(String promoCode) {
        NetworkMessageApplyPromoCode msg = new NetworkMessageApplyPromoCode();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setCartId(getCurrentCartId());
        msg.setPromoCodeName(promoCode);
        return sendZauiRequest(msg);
    }

    /* ConfirmedSale multi-stage methods */
    /* Ecomm call -- process single transaction */
    public ZapiResult processSingleTransaction(String txType, ZauiPaymentMethodOptionInfo options, String amount,
                                            ZauiCreditCardInfo creditCardInfo, ZauiCalculatedGratuity gratuityInfo, Location locationInfo) {
        // Passes a null ISO code to the full overload.
        return processSingleTransaction(txType, options, amount, null, creditCardInfo, gratuityInfo, locationInfo);
    }

    public ZapiResult processSingleTransaction(String txType, ZauiPaymentMethodOptionInfo options, String amount, String isoCode,
                                            ZauiCreditCardInfo creditCardInfo, ZauiCalculatedGratuity gratuityInfo, Location locationInfo) {
        // Sent directly without queueing, so processSingleTransactionMsg is left alone and the
        // customer-details path cannot resend this payment.
        NetworkMessageProcessSingleTransaction msg = new NetworkMessageProcessSingleTransaction();

        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setLocation(locationInfo);
        msg.setCartId(getCurrentCartId());
        msg.setTransactionType(txType);

        msg.setTransactionAmount(amount);
        msg.setIsoCode(isoCode);
        msg.setMethodOptionInfo(options);
        msg.setCreditCardInfo(creditCardInfo);
        msg.setGratuityInfo(gratuityInfo);

        return sendZauiRequest(msg);
    }

    /**
     * No step runs between the two methods, so every cartProcessPayment call posts its queued
     * message immediately.
     */
    public ZapiResult processQueuedSingleTransactionCheckCustDetails() {
        /* simply send the queued message */
        return processQueuedSingleTransactionWithoutCustomerDetsCheck();
    }

    public ZapiResult processQueuedSingleTransactionWithoutCustomerDetsCheck() {
        // Sends whatever is queued, and the message stays queued afterwards. With nothing queued,
        // postRequest throws NullPointerException on the worker thread.
        return sendZauiRequest(processSingleTransactionMsg);
    }

    /* EComm call */
    public ZapiResult cartProcessPaymentCash(String amount, boolean freeCartIdOnCompleteFlag, Location locationInfo) {
        // Cash carries the amount and the free-cart flag, but no option or card info.
        NetworkMessageProcessSingleTransaction msg = new NetworkMessageProcessSingleTransaction();

        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setLocation(locationInfo);
        msg.setCartId(getCurrentCartId());

        msg.setTransactionType(Definitions.PAY_METHOD_CASH);
        msg.setTransactionAmount(amount);
        msg.setFreeCartIdOnComplete(freeCartIdOnCompleteFlag);

        setProcessSingleTransactionMsg(msg);

        return processQueuedSingleTransactionCheckCustDetails();
    }

    public ZapiResult cartProcessPaymentVoucher(String companyName, String companyID, String voucherNumber, Location locationInfo) {
        // The company id and voucher number travel in a ZauiPaymentMethodOptionInfo. No amount or
        // free-cart flag is set, and companyName is not placed in the message.
        NetworkMessageProcessSingleTransaction msg = new NetworkMessageProcessSingleTransaction();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setLocation(locationInfo);
        msg.setCartId(getCurrentCartId());

        msg.setTransactionType(Definitions.PAY_METHOD_VOUCHER);

        ZauiPaymentMethodOptionInfo optionInfo = new ZauiPaymentMethodOptionInfo();
        optionInfo.setCompanyId(companyID);
        optionInfo.setVoucherNumber(voucherNumber);
        msg.setMethodOptionInfo(optionInfo);

        setProcessSingleTransactionMsg(msg);

        return processQueuedSingleTransactionCheckCustDetails();
    }
    //---------
    public ZapiResult cartProcessPaymentPaylater(Location locationInfo) {
        // Pay-later sends only the transaction type and always sets the free-cart flag to true.
        NetworkMessageProcessSingleTransaction msg = new NetworkMessageProcessSingleTransaction();

        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setLocation(locationInfo);

        msg.setCartId(getCurrentCartId());

        msg.setTransactionType(Definitions.PAY_METHOD_PAYLATER);
        msg.setFreeCartIdOnComplete(true);  // free after complete calls.

        setProcessSingleTransactionMsg(msg);

        return processQueuedSingleTransactionCheckCustDetails();
    }

    public ZapiResult cartProcessPaymentCreditCard(String amount, String nameOnCard, String cardNumber, String expiryYear, String expiryMonth,
                                                String cardCSV, boolean freeCartIdOnCompleteFlag, ZauiCalculatedGratuity gratuityInfo, Location locationInfo) {
        // The card details are wrapped in a ZauiCreditCardInfo. The message, card details
        // included, stays in processSingleTransactionMsg after sending until another payment
        // replaces it.
        NetworkMessageProcessSingleTransaction msg = new NetworkMessageProcessSingleTransaction();

        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());

        msg.setLocation(locationInfo);
        msg.setCartId(getCurrentCartId());

        msg.setTransactionType(Definitions.PAY_METHOD_CREDIT_CARD);
        msg.setTransactionAmount(amount);
        msg.setFreeCartIdOnComplete(freeCartIdOnCompleteFlag);

        ZauiCreditCardInfo creditCardInfo = new ZauiCreditCardInfo();
        creditCardInfo.setNameOnCard(nameOnCard);
        creditCardInfo.setCardNumber(cardNumber);
        creditCardInfo.setCardExpiryYear(expiryYear);
        creditCardInfo.setCardExpiryMonth(expiryMonth);
        creditCardInfo.setCardCSV(cardCSV);

        msg.setCreditCardInfo(creditCardInfo);

        msg.setGratuityInfo(gratuityInfo);

        setProcessSingleTransactionMsg(msg);

        return processQueuedSingleTransactionCheckCustDetails();
    }

    public ZapiResult addActivityToCart(String cartItemId, String supplierConfNum, String activityId, Date date, String activityTime,
                                     Map<String, String> passengers, Map<String, String> specialsSelected, String pickupRefId, String dropoffRefId, String pickupLocation, String dropoffLocation,
                                     ZauiFlight inboundFlightInfo, ZauiFlight outboundFlightInfo) {

        // Builds one activity line for the current cart. This overload leaves the
        // override-time-restriction field at the message default, and it logs the message's
        // toString before sending.
        NetworkMessageAddActivityToCart msg = new NetworkMessageAddActivityToCart();

        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());

        msg.setCartId(getCurrentCartId());
        msg.setCartItemId(cartItemId);
        msg.setSupplierConfirmationNumber(supplierConfNum);
        msg.setActivityId(activityId);
        msg.setActivityDate(date);
        msg.setActivityTime(activityTime);
        msg.setPassengers(passengers);
        msg.setPricingOptions(specialsSelected);
        msg.setPickupLocId(pickupRefId);
        msg.setDropoffLocId(dropoffRefId);
        msg.setPickupAddress(pickupLocation);
        msg.setDropoffAddress(dropoffLocation);
        msg.setInboundFlight(inboundFlightInfo);
        msg.setOutboundFlight(outboundFlightInfo);
        Log.d("Request_XML  1>>>", msg.toString());

        return sendZauiRequest(msg);
    }

    public ZapiResult addActivityToCart(String cartItemId, String supplierConfNum, String activityId, Date date, String activityTime,
                                     Map<String, String> passengers, Map<String, String> specialsSelected, String pickupLocId, String dropoffLocId, String pickupLocation, String dropoffLocation,
                                     ZauiFlight inboundFlightInfo, ZauiFlight outboundFlightInfo,Boolean check) {

        NetworkMessageAddActivityToCart msg = new NetworkMessageAddActivityToCart();

        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());

        msg.setCartId(getCurrentCartId());
        msg.setCartItemId(cartItemId);
        msg.setSupplierConfirmationNumber(supplierConfNum);
        msg.setActivityId(activityId);
        msg.setActivityDate(date);
        msg.setActivityTime(activityTime);
        // This is the only difference from the previous overload; check is a Boolean and is passed
        // as is, so null is possible.
        msg.setOverrideTimeRestriction(check);
        msg.setPassengers(passengers);
        msg.setPricingOptions(specialsSelected);
        msg.setPickupLocId(pickupLocId);
        msg.setDropoffLocId(dropoffLocId);
        msg.setPickupAddress(pickupLocation);
        msg.setDropoffAddress(dropoffLocation);
        msg.setInboundFlight(inboundFlightInfo);
        msg.setOutboundFlight(outboundFlightInfo);
        Log.d("Request_XML  1>>>", msg.toString());

        return sendZauiRequest(msg);
    }

    public ZapiResult addRentalToCart(String cartItemId, String supplierConfNum, String activityId, Date startDate, Date endDate, String activityTime,
                                   Integer duration, String durationUnit, String timeOptionId,
                                   Map<String, String> passengers, Map<String, String> specialsSelected, String pickupRefId, String dropoffRefId, String pickupLocation, String dropoffLocation,
                                   ZauiFlight inboundFlightInfo, ZauiFlight outboundFlightInfo) {

        // Same message as addActivityToCart, plus an end date and the duration, unit and time
        // option that getActivityInventory also uses.
        NetworkMessageAddActivityToCart msg = new NetworkMessageAddActivityToCart();

        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());

        msg.setCartId(getCurrentCartId());
        msg.setCartItemId(cartItemId);
        msg.setSupplierConfirmationNumber(supplierConfNum);
        msg.setActivityId(activityId);
        msg.setActivityDate(startDate);
        msg.setActivityEndDate(endDate);
        msg.setActivityTime(activityTime);
        msg.setActivityDurationValue(duration);
        msg.setActivityDurationUnits(durationUnit);
        msg.setActivityTimeOptionId(timeOptionId);
        msg.setPassengers(passengers);
        msg.setPricingOptions(specialsSelected);
        msg.setPickupLocId(pickupRefId);
        msg.setDropoffLocId(dropoffRefId);
        msg.setPickupAddress(pickupLocation);
        msg.setDropoffAddress(dropoffLocation);
        msg.setInboundFlight(inboundFlightInfo);
        msg.setOutboundFlight(outboundFlightInfo);

        return sendZauiRequest(msg);
    }

    public ZapiResult addPackageToCart(String cartItemId, String packageId, List<ZauiActivityDetail> activities,
                                    List<ZauiProductDetail> products, List<ZauiActivityPassengerType> passengers) {

        // Adds a package with its chosen activities, products and passenger types. It uses the
        // logged send, so both request and reply are written to the log.
        NetworkMessageAddPackageToCart msg = new NetworkMessageAddPackageToCart();

        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());

        msg.setCartId(getCurrentCartId());
        msg.setCartItemId(cartItemId);
        msg.setActivities(activities);
        msg.setProducts(products);
        msg.setPassengers(passengers);
        msg.setPackageId(packageId);
        return sendZauiRequestLogged(msg);
    }

    public ZapiResult removeActivityFromCart(String activityItemId, String activityId, Date date, String time) {

        // Identifies the cart line by item id as well as by activity, date and time.
        NetworkMessageRemoveActivityCartItem msg = new NetworkMessageRemoveActivityCartItem();
        msg.setZapiUserId(sessionInfo.getZapiUserId());
        msg.setZapiApiToken(sessionInfo.getZapiApiToken());
        msg.setZapiAccountId(sessionInfo.getZapiAccountId());
        msg.setCartId(getCurrentCartId());
        msg.setCartItemId(activityItemId);
        msg.setActivityId(activityId);
        msg.setActivityDate(date);
        msg.setActivityTime(time);
        return sendZauiRequest(msg);
    }

    // Misc. methods

    public void updateSessionOnLoginSuccess(String userID, String apiToken, String accountId, String cartIDStr) {
        // Stores the values parsed from a login reply. From here on the builders above carry real
        // credentials, and the cart cache points at the given cart.
        sessionInfo.setZapiUserId(userID);
        sessionInfo.setZapiApiToken(apiToken);
        sessionInfo.setZapiAccountId(accountId);
        ZauiCartCache cartCache = ZauiCartCache.getInstance();
        cartCache.setCurrentCartId(cartIDStr);
        setSessionState(NetworkConnectionState.CONN_LOGGED_IN);
    }

    /**
     * Returns to CONN_NOT_LOGGED_IN without clearing the URL and username, so a retry of
     * loginToServer overwrites them.
     */
    public void updateSessionOnLoginFailure() {
        setSessionState(NetworkConnectionState.CONN_NOT_LOGGED_IN);
    }

    public void updateSessionOnLogoutSuccess() {
        // The state is reset first, and then the session and both caches are replaced or emptied.
        // The next loginToServer must supply the URL again, and nothing cached for the previous
        // user remains.
        setSessionState(NetworkConnectionState.CONN_NOT_LOGGED_IN);
        sessionInfo = new ZapiSession();
        ZauiInventoryCache dataCache = ZauiInventoryCache.getInstance();
        // 1. clear all cache objects
        dataCache.emptyCache();
        ZauiCartCache cartCache = ZauiCartCache.getInstance();
        cartCache.emptyCartCache();
    }

    public void updateSessionOnLogoutFailure() {
        // Also ends at CONN_NOT_LOGGED_IN, but keeps the old session and caches until the next
        // login overwrites them.
        setSessionState(NetworkConnectionState.CONN_NOT_LOGGED_IN);
    }

    public void resetMultiStageMessagingPending() {
        // Clears every multi-stage payment field at once, so a pending automated customer-details
        // step no longer posts the queued payment. The queued message itself is kept.
        automatedUpdateCustomerDetailsInprogress = false;

        transactionType = null;
        transactionAmount = null;
        freeCartIdOnComplete = false;
    }

    /****** Central selector methods to send notifications to delegates *****/

    public void notifyDelegatesNetworkError(String errorCodeStr, String errorMessageStr) {

        // Runs first on every error, so any error, including an unrelated failure on another
        // thread, cancels a pending automated payment step.
        resetMultiStageMessagingPending();

        // During a login, the error goes to LoginDelegate listeners with its original text, and
        // general error listeners are not told. The session state is rolled back by the caller,
        // not here.
        if (getSessionState() == NetworkConnectionState.CONN_LOGIN_INPROGRESS) {
            notifyDelegatesLoginFailure(errorCodeStr, errorMessageStr);
            return;
        }
        // Outside a login, error listeners receive the code with a fixed message in place of
        // errorMessageStr.
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof NetworkErrorDelegate) {
                ((NetworkErrorDelegate) delegate).networkError(errorCodeStr, "Error in the data configuration, please check the back office");
            }
        }
    }

    /**
     * Each notify method follows this pattern: walk the delegate snapshot and call only listeners
     * that implement the matching interface. A delegate that implements several interfaces
     * receives each matching event.
     */
    public void notifyDelegatesInventoryCacheUpdated() {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof InventoryCacheUpdatedDelegate) {
                ((InventoryCacheUpdatedDelegate) delegate).inventoryCacheUpdated();
            }
        }
    }

    /**
     * Category lists are delivered to GetMerchandiesResult listeners through getMerchndiesSuccess.
     */
    public void notifyDelegatesGetCatagorySuccess(List<ZauiCategory> list) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetMerchandiesResult) {
                ((GetMerchandiesResult) delegate).getMerchndiesSuccess(list);
            }
        }
    }


    /**
     * The four values arrive as text and are passed on without parsing.
     */
    public void notifyDelegatesGetInventorySuccess(String numLeft, String minPax, String maxPax, String timeidentifier) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetInventoryDelegate) {
                ((GetInventoryDelegate) delegate).getInventorySuccess(numLeft, minPax, maxPax, timeidentifier);
            }
        }
    }

    /**
     * Success and failure for activity inventory go to the same listener type, so one delegate
     * handles both outcomes.
     */
    public void notifyDelegatesGetActivityInventorySuccess(String numLeft, String minPax, List<ZauiActivityTime> activityTimeOptions) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetActivityInventoryDelegate) {
                ((GetActivityInventoryDelegate) delegate).getActivityInventorySuccess(numLeft, minPax, activityTimeOptions);
            }
        }
    }

    public void notifyDelegatesGetActivityInventoryFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetActivityInventoryDelegate) {
                ((GetActivityInventoryDelegate) delegate).getActivityInventoryFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    /**
     * Raw List parameter: element types are not checked at compile time and are passed to the
     * listeners as given.
     */
    public void notifyDelegatesGetDriverFilteredActivityCategoryArraySuccess(List catArray) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetDriverFilteredActivityCategoryArrayDelegate) {
                ((GetDriverFilteredActivityCategoryArrayDelegate) delegate).getDriverFilteredActivityCategoryArraySuccess(catArray);
            }
        }
    }

    /**
     * Tells listeners that the cart cache changed, without saying what changed, so they reread the
     * cache themselves.
     */
    public void notifyDelegatesCartCacheUpdated() {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof CartCacheUpdatedDelegate) {
                ((CartCacheUpdatedDelegate) delegate).cartCacheUpdated();
            }
        }
    }

    public void notifyDelegatesCartAddItemSuccess() {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof CartAddItemDelegate) {
                ((CartAddItemDelegate) delegate).addItemToCartSuccess();
            }
        }
    }

    public void notifyDelegatesCartAddItemFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof CartAddItemDelegate) {
                ((CartAddItemDelegate) delegate).addItemToCartFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    public void notifyDelegatesCartRemoveItemSuccess() {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof CartRemoveItemDelegate) {
                ((CartRemoveItemDelegate) delegate).removeItemFromCartSuccess();
            }
        }
    }

    public void notifyDelegatesCartUpdateCustomerDetailsSuccess() {

        // Worked order: a payment is queued, the flag is set and updateCustomerDetails is sent. On
        // its success the queued payment is posted, the flag and transaction fields are cleared,
        // and no CartUpdateCustomerDetailsDelegate hears of the update.
        if (automatedUpdateCustomerDetailsInprogress) {
            processQueuedSingleTransactionWithoutCustomerDetsCheck(); // sends the queued transaction message
            resetMultiStageMessagingPending();
            return;
        }

        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof CartUpdateCustomerDetailsDelegate) {
                ((CartUpdateCustomerDetailsDelegate) delegate).updateCustomerDetailsSuccess();
            }
        }
    }

    public void notifyDelegatesCartUpdateCartNotesSuccess() {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof CartUpdateCartNotesDelegate) {
                ((CartUpdateCartNotesDelegate) delegate).updateNotesSuccess();
            }
        }
    }

    public void notifyDelegatesApplyPromoCodeSuccess() {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof ApplyPromoCodeDelegate) {
                ((ApplyPromoCodeDelegate) delegate).applyPromoCodeSuccess();
            }
        }
    }

    public void notifyDelegatesApplyPromoCodeFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof ApplyPromoCodeDelegate) {
                ((ApplyPromoCodeDelegate) delegate).applyPromoCodeFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    /**
     * Hands the parsed transaction result to every CartPaymentDelegate listener.
     */
    public void notifyDelegatesCartPaymentSuccess(ZauiTransactionResult txResult) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof CartPaymentDelegate) {
                ((CartPaymentDelegate) delegate).processCartPaymentSuccess(txResult);
            }
        }
    }

    /**
     * Transport failures from postRequest go to notifyDelegatesNetworkError, not here.
     */
    public void notifyDelegatesCartPaymentFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof CartPaymentDelegate) {
                ((CartPaymentDelegate) delegate).processCartPaymentFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    public void notifyDelegatesCartClearSuccess() {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof CartClearDelegate) {
                ((CartClearDelegate) delegate).clearCartSuccess();
            }
        }
    }

    /**
     * Only LoginDelegate listeners are told. This does not change sessionState;
     * updateSessionOnLoginSuccess does that.
     */
    public void notifyDelegatesLoginSuccess() {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof LoginDelegate) {
                ((LoginDelegate) delegate).loginSuccess();
            }
        }
    }

    /**
     * Also reached from notifyDelegatesNetworkError while a login is in progress, carrying the
     * unmodified error text.
     */
    public void notifyDelegatesLoginFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof LoginDelegate) {
                ((LoginDelegate) delegate).loginFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    /**
     * Like the login notifications, this leaves the state and caches to
     * updateSessionOnLogoutSuccess.
     */
    public void notifyDelegatesLogoutSuccess() {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof LogoutDelegate) {
                ((LogoutDelegate) delegate).logoutSuccess();
            }
        }
    }

    public void notifyDelegatesLogoutFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof LogoutDelegate) {
                ((LogoutDelegate) delegate).logoutFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    /**
     * Passes the parsed system info object to each GetSystemInfoDelegate listener.
     */
    public void notifyDelegatesGetSystemInfoSuccess(ZauiSystemInfo sysInfo) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetSystemInfoDelegate) {
                ((GetSystemInfoDelegate) delegate).getSystemInfoSuccess(sysInfo);
            }
        }
    }

    public void notifyDelegatesGetTicketsByBookingIdSuccess(List<ZauiActivityTicket> tickets) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetTicketsByBookingIdDelegate) {
                ((GetTicketsByBookingIdDelegate) delegate).getTicketsByBookingIdSuccess(tickets);
            }
        }
    }

    /**
     * Failure callbacks for detail and ticket requests take a third exception-name string
     * alongside the code and message.
     */
    public void notifyDelegatesGetTicketsByBookingIdFailure(String errorCodeStr, String errorMessageStr, String errorExceptionStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetTicketsByBookingIdDelegate) {
                ((GetTicketsByBookingIdDelegate) delegate).getTicketsByBookingIdFailure(errorCodeStr, errorMessageStr, errorExceptionStr);
            }
        }
    }

    /**
     * Listeners receive the detail object from the reply. Detail requests that were answered from
     * the cache fill the caller's object instead and do not notify.
     */
    public void notifyDelegatesGetActivityDetailSuccess(ZauiActivityDetail activityDetail) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetActivityDetailDelegate) {
                ((GetActivityDetailDelegate) delegate).getActivityDetailSuccess(activityDetail);
            }
        }
    }

    public void notifyDelegatesGetActivityDetailFailure(String errorCodeStr, String errorMessageStr, String errorExceptionStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetActivityDetailDelegate) {
                ((GetActivityDetailDelegate) delegate).getActivityDetailFailure(errorCodeStr, errorMessageStr, errorExceptionStr);
            }
        }
    }

    public void notifyDelegatesGetPackageDetailSuccess(ZauiPackageDetail packageDetail) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetPackageDetailDelegate) {
                ((GetPackageDetailDelegate) delegate).getPackageDetailSuccess(packageDetail);
            }
        }
    }

    public void notifyDelegatesGetPackageDetailFailure(String errorCodeStr, String errorMessageStr, String errorExceptionStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetPackageDetailDelegate) {
                ((GetPackageDetailDelegate) delegate).getPackageDetailFailure(errorCodeStr, errorMessageStr, errorExceptionStr);
            }
        }
    }

    /**
     * Only the remaining count and the plural unit text are delivered, not a detail object.
     */
    public void notifyDelegatesGetProductDetailSuccess(String numLeft, String uomPlural) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetProductDetailDelegate) {
                ((GetProductDetailDelegate) delegate).getProductDetailSuccess(numLeft, uomPlural);
            }
        }
    }

    public void notifyDelegatesGetProductDetailFailure(String errorCodeStr, String errorMessageStr, String errorExceptionStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetProductDetailDelegate) {
                ((GetProductDetailDelegate) delegate).getProductDetailFailure(errorCodeStr, errorMessageStr, errorExceptionStr);
            }
        }
    }

    public void notifyDelegatesGetMostRecentBookingsSuccess(List<ZauiBooking> bookings) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetMostRecentBookingsDelegate) {
                ((GetMostRecentBookingsDelegate) delegate).getMostRecentBookingsSuccess(bookings);
            }
        }
    }

    public void notifyDelegatesGetMostRecentBookingsFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetMostRecentBookingsDelegate) {
                ((GetMostRecentBookingsDelegate) delegate).getMostRecentBookingsFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    public void notifyDelegatesSearchBookingsSuccess(List<ZauiBookingActivities> bookings) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof SearchBookingsDelegate) {
                ((SearchBookingsDelegate) delegate).searchBookingsSuccess(bookings);
            }
        }
    }

    /**
     * Only the message text is passed on; errorCodeStr is dropped.
     */
    public void notifyDelegatesSearchBookingsFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof SearchBookingsDelegate) {
                ((SearchBookingsDelegate) delegate).searchBookingsFailure(errorMessageStr);
            }
        }
    }

    public void notifyDelegatesEmailBookingSuccess() {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof EmailBookingDelegate) {
                ((EmailBookingDelegate) delegate).emailBookingSuccess();
            }
        }
    }

    public void notifyDelegatesEmailBookingFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof EmailBookingDelegate) {
                ((EmailBookingDelegate) delegate).emailBookingFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    /**
     * Returns the tag value so listeners can match it to the addNewEquipmentTag call that produced
     * it.
     */
    public void notifyDelegatesAddNewEquipmentTagSuccess(String tagValue) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof AddNewEquipmentTagDelegate) {
                ((AddNewEquipmentTagDelegate) delegate).addNewEquipmentTagSuccess(tagValue);
            }
        }
    }

    public void notifyDelegatesGetManifestIndividualByActivitySuccess(ZauiManifestIndividual manifest) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetManifestIndividualByActivityDelegate) {
                ((GetManifestIndividualByActivityDelegate) delegate).getManifestIndividualByActivitySuccess(manifest);
            }
        }
    }

    public void notifyDelegatesGetManifestIndividualByActivityFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetManifestIndividualByActivityDelegate) {
                ((GetManifestIndividualByActivityDelegate) delegate).getManifestIndividualByActivityFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    public void notifyDelegatesGetManifestEntireDayByDateSuccess(ZauiManifest manifest) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetManifestEntireDayByDateDelegate) {
                ((GetManifestEntireDayByDateDelegate) delegate).getManifestEntireDayByDateSuccess(manifest);
            }
        }
    }

    public void notifyDelegatesGetManifestEntireDayByDateFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetManifestEntireDayByDateDelegate) {
                ((GetManifestEntireDayByDateDelegate) delegate).getManifestEntireDayByDateFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    public void notifyDelegatesActivityPriceQuoteSuccess(String currencyCode, String currencySymbol, String totalAmountStr, String id, String savedText, Map<String, String> passengerPriceInfo) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof ActivityPriceQuoteDelegate) {
                ((ActivityPriceQuoteDelegate) delegate).getActivityPriceQuoteSuccess(currencyCode, currencySymbol, totalAmountStr, id, savedText, passengerPriceInfo);
            }
        }
    }

    public void notifyDelegatesActivityPriceQuoteFailure(String errorCodeStr, String errorMessageStr, String exceptionNameStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof ActivityPriceQuoteDelegate) {
                ((ActivityPriceQuoteDelegate) delegate).getActivityPriceQuoteFailure(errorCodeStr, errorMessageStr, exceptionNameStr);
            }
        }
    }

    /**
     * The count, messages and late payment amount are boxed types, so listeners receive them as
     * given, null included.
     */
    public void notifyDelegatesCheckInSuccess(Integer numberChecked, List<ZauiMessage> zauiMessages, Double latePaymentAmount) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof CheckInDelegate) {
                ((CheckInDelegate) delegate).checkInSuccess(numberChecked, zauiMessages, latePaymentAmount);
            }
        }
    }

    public void notifyDelegatesCheckInFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof CheckInDelegate) {
                ((CheckInDelegate) delegate).checkInFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    /**
     * Receives the image body as joined text lines from imageGetRequest.
     */
    public void notifyDelegatesDownloadImageSuccess(String imageResponseStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof DownloadImageDelegate) {
                ((DownloadImageDelegate) delegate).downloadImageSuccess(imageResponseStr);
            }
        }
    }

    /**
     * Called from the download callback with code 1 after any failure, following the network error
     * that imageGetRequest has already sent.
     */
    public void notifyDelegatesDownloadImageFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof DownloadImageDelegate) {
                ((DownloadImageDelegate) delegate).downloadImageFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    public void notifyDelegatesUpdateReservationSuccess(String bookingNumber) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof UpdateReservationDelegate) {
                ((UpdateReservationDelegate) delegate).updateReservationSuccess(bookingNumber);
            }
        }
    }

    public void notifyDelegatesUpdateReservationFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof UpdateReservationDelegate) {
                ((UpdateReservationDelegate) delegate).updateReservationFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    public void notifyDelegatesGetAllActivitiesByTourTypeSuccess(List<ZauiActivity> activities) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetAllActivitiesByTourTypeDelegate) {
                ((GetAllActivitiesByTourTypeDelegate) delegate).getAllActivitiesByTourTypeSuccess(activities);
            }
        }
    }

    public void notifyDelegatesGetAllActivitiesByTourTypeFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetAllActivitiesByTourTypeDelegate) {
                ((GetAllActivitiesByTourTypeDelegate) delegate).getAllActivitiesByTourTypeFailure(errorCodeStr, errorMessageStr);
            }
        }
    }


    public void notifyDelegatesGetDepartureHubsSuccess(List<ZauiDeparture> departures){
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetDepartureHubsDelegate) {
                ((GetDepartureHubsDelegate) delegate).getDepartureHubsSuccess(departures);
            }
        }
    }

    /**
     * Upcoming activity lists go to GetUpComingActivityDelegate listeners. No request method in
     * this class is paired with it.
     */
    public  void notifyDelegatesGetUpComingSuccess(List<ZauiUpComingActivityElement> zauiInventory){
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetUpComingActivityDelegate) {
                ((GetUpComingActivityDelegate) delegate).getUpComingListSuccess(zauiInventory);
            }
        }
    }

    public void notifyDelegatesGetDepartureHubsFailure(String errorCodeStr, String errorMessageStr){
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetDepartureHubsDelegate) {
                ((GetDepartureHubsDelegate) delegate).getDepartureHubsFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    public void notifyDelegatesGetUpComingFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetUpComingActivityDelegate) {
                ((GetUpComingActivityDelegate) delegate).getUpComingListFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    /**
     * Both route lists are passed together; for a one-way search the inbound list is whatever the
     * reply provides.
     */
    public void notifyDelegatesGetRoutesSuccess(List<ZauiRoute> outbound, List<ZauiRoute> inbound) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetRoutesDelegate) {
                ((GetRoutesDelegate) delegate).getRoutesSuccess(outbound, inbound);
            }
        }
    }

    public void notifyDelegatesGetRoutesFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetRoutesDelegate) {
                ((GetRoutesDelegate) delegate).getRoutesFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    /**
     * Status, secondary status and refund amount are all passed as text.
     */
    public void notifyDelegatesCancelBookingSuccess(String status, String spStatus, String refundAmount) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof CancelBookingDelegate) {
                ((CancelBookingDelegate) delegate).cancelBookingSuccess(status, spStatus, refundAmount);
            }
        }
    }

    public void notifyDelegatesCancelBookingFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof CancelBookingDelegate) {
                ((CancelBookingDelegate) delegate).cancelBookingFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    public void notifyDelegatesGetPOSZReportSuccess(List<Map<String, String>> salesItems, Map<String, String> salesTotal,
                                                    List<Map<String, String>> subscriptionItems, Map<String, String> subscriptionTotal,
                                                    List<Map<String, String>> voucherItems, Map<String, String> voucherTotal,
                                                    List<Map<String, String>> paymentItems, List<Map<String, String>> tipItems,
                                                    List<Map<String, String>> sessionInfo) {
        // The sessionInfo parameter shadows the field inside this method, and the list is handed
        // straight to the listeners.
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetPOSZReportDelegate) {
                ((GetPOSZReportDelegate) delegate).getPOSZReportSuccess(salesItems, salesTotal,
                        subscriptionItems, subscriptionTotal, voucherItems, voucherTotal, paymentItems, tipItems, sessionInfo);
            }
        }
    }

    public void notifyDelegatesGetPOSZReportFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetPOSZReportDelegate) {
                ((GetPOSZReportDelegate) delegate).getPOSZReportFailure(errorCodeStr, errorMessageStr);
            }
        }
    }


    public void notifyDelegatesGetArrivalHubsSuccess(List<ZauiDestination> destinations){
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetArrivalHubsDelegate) {
                ((GetArrivalHubsDelegate) delegate).getArrivalHubsSuccess(destinations);
            }
        }
    }

    public void notifyDelegatesGetArrivalHubsFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetArrivalHubsDelegate) {
                ((GetArrivalHubsDelegate) delegate).getArrivalHubsFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    /**
     * Pickup and dropoff lists arrive together from one reply.
     */
    public void notifyDelegatesGetPickupDropoffLocationsSuccess(List<ZauiLocation> pickupLocations, List<ZauiLocation> dropoffLocations) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetPickupDropoffLocationsDelegate) {
                ((GetPickupDropoffLocationsDelegate) delegate).getPickupDropoffLocationsSuccess(pickupLocations, dropoffLocations);
            }
        }
    }

    public void notifyDelegatesGetPickupDropoffLocationsFailure(String errorCodeStr, String errorMessageStr) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetPickupDropoffLocationsDelegate) {
                ((GetPickupDropoffLocationsDelegate) delegate).getPickupDropoffLocationsFailure(errorCodeStr, errorMessageStr);
            }
        }
    }

    /**
     * No failure counterpart exists here, so errors for this request reach delegates only through
     * notifyDelegatesNetworkError.
     */
    public void notifyDelegatesGetGratuitiesForAmountSuccess(List<ZauiCalculatedGratuity> gratuities) {
        for (NetworkManagerDelegate delegate : delegateArray) {
            if (delegate instanceof GetGratuitiesForAmountDelegate) {
                ((GetGratuitiesForAmountDelegate) delegate).getGratuitiesForAmountSuccess(gratuities);
            }
        }
    }

    /****** Private types *****/
    private interface ResponseCallback {
        /**
         * Receives the body from postRequest or imageGetRequest, or null after a reported failure,
         * always on the pool thread that ran the request.
         */
        void processResponse(String response);
    }

    /****** Getters and setters *****/

    public int getRetries() {
        return retries;
    }

    /**
     * Changes the shared counter that takeRetry consumes; zero or below makes the next connection
     * failure report immediately. postRequest overwrites it with 10 or 5 after each final outcome.
     */
    public void setRetries(int retries) {
        this.retries = retries;
    }



    /**
     * Returns the live list, so changes made through it affect who is notified.
     */
    public List<NetworkManagerDelegate> getDelegateArray() {
        return delegateArray;
    }

    public void setDelegateArray(List<NetworkManagerDelegate> delegateArray) {
        // A replacement list that is not copy-on-write loses the snapshot iteration the notify
        // loops use when delegates change during a callback. The duplicate check applies only to
        // later adds made through registerDelegate.
        this.delegateArray = delegateArray;
    }

    public NetworkMessage getZauiRequestInprogress() {
        return zauiRequestInprogress;
    }

    /**
     * Setting this does not change which message a retry resends.
     */
    public void setZauiRequestInprogress(NetworkMessage zauiRequestInprogress) {
        this.zauiRequestInprogress = zauiRequestInprogress;
    }

    public String getLastRequestedCategoryId() {
        return lastRequestedCategoryId;
    }

    public void setLastRequestedCategoryId(String lastRequestedCategoryId) {
        // Setting this changes which cached category the activity and product detail lookups
        // search.
        this.lastRequestedCategoryId = lastRequestedCategoryId;
    }

    public NetworkMessage getProcessSingleTransactionMsg() {
        return processSingleTransactionMsg;
    }

    public void setProcessSingleTransactionMsg(NetworkMessage processSingleTransactionMsg) {
        // Queues without sending; nothing goes out until one of the processQueuedSingleTransaction
        // methods runs.
        this.processSingleTransactionMsg = processSingleTransactionMsg;
    }

    public boolean isAutomatedUpdateCustomerDetailsInprogress() {
        return automatedUpdateCustomerDetailsInprogress;
    }

    public void setAutomatedUpdateCustomerDetailsInprogress(boolean automatedUpdateCustomerDetailsInprogress) {
        // Set to true before sending customer details so that the success callback posts the
        // queued payment. Any network error clears it again.
        this.automatedUpdateCustomerDetailsInprogress = automatedUpdateCustomerDetailsInprogress;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public boolean isFreeCartIdOnComplete() {
        return freeCartIdOnComplete;
    }

    public void setFreeCartIdOnComplete(boolean freeCartIdOnComplete) {
        this.freeCartIdOnComplete = freeCartIdOnComplete;
    }


    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getVoucherNumber() {
        return voucherNumber;
    }

    public void setVoucherNumber(String voucherNumber) {
        this.voucherNumber = voucherNumber;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardExpiryYear() {
        return cardExpiryYear;
    }

    public void setCardExpiryYear(String cardExpiryYear) {
        this.cardExpiryYear = cardExpiryYear;
    }

    public String getCardExpiryMonth() {
        return cardExpiryMonth;
    }

    public void setCardExpiryMonth(String cardExpiryMonth) {
        this.cardExpiryMonth = cardExpiryMonth;
    }

    public String getCardCSV() {
        return cardCSV;
    }

    public void setCardCSV(String cardCSV) {
        this.cardCSV = cardCSV;
    }

    /**
     * Returns the live session object, so setters called on it change what every later request
     * sends.
     */
    public ZapiSession getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(ZapiSession sessionInfo) {
        // Replaces the session without touching sessionState, unlike updateZapiSession.
        this.sessionInfo = sessionInfo;
    }

    /**
     * Pattern used by getActivityInventory: four-digit year, two-digit month and two-digit day,
     * separated by hyphens.
     */
    private static final String dateFormat = "yyyy-MM-dd";
    /**
     * Shared by every posting thread. It starts at 10, and postRequest resets it after each
     * outcome. volatile makes the plain writes in postRequest visible to other threads, while
     * takeRetry does its decrement under the lock.
     */
    private volatile int retries = 10;

    /**
     * The check and decrement happen under the instance lock, so two failing threads cannot both
     * take the last retry. Worked example: with retries at 1, the call returns true and leaves 0;
     * the next call returns false and leaves 0.
     */
    private synchronized boolean takeRetry() {
        if (retries <= 0) {
            return false;
        }
        retries--;
        return true;
    }
}
