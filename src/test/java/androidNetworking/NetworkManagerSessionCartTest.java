/*
 * Drives NetworkManager through login, cart edits, a promo-code error and split payments, reading
 * the cart through StandIn.cart() after each call. It then checks two catalog messages directly:
 * the XML an inventory request generates, and how an upcoming-activities reply reaches a
 * registered delegate. Those two tests build their messages by hand and use NetworkManager only to
 * register a delegate.
 */
package androidNetworking;

import static androidNetworking.StandIn.cart;
import static androidNetworking.StandIn.money;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidNetworking.Cache.ZauiCartActivity;
import androidNetworking.Delegates.GetUpComingActivityDelegate;
import androidNetworking.Messages.NetworkMessage;
import androidNetworking.Messages.NetworkMessageCheckActivityInventory;
import androidNetworking.Messages.NetworkMessageFactory;
import androidNetworking.NetworkManager.NetworkConnectionState;
import androidNetworking.ZauiTypes.Upcoming.ActivityTime;
import androidNetworking.ZauiTypes.Upcoming.ZauiUpComingActivityElement;
import androidNetworking.ZauiTypes.ZauiTransactionResult;

/**
 * NetworkManager's session, cart and payment rules, against the booking-server stand-in, and the
 * catalog's request and reply rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkManagerSessionCartTest {
    /**
     * Every tour added in this class uses this date.
     */
    private final Date day = StandIn.inDays(7);
    private StandIn s;

    @Before
    public void setUp() {
        s = new StandIn();
    }

    @After
    public void tearDown() {
        s.close();
    }

    @Test
    public void loginIsRefusedForAWrongPasswordAndAcceptedForTheRightOne() throws InterruptedException {
        NetworkManager nm = s.nm;
        // Logs out first when a session is already open, so the wrong password below is tried from
        // the not-logged-in state.
        if (nm.isUserLoggedIn() != NetworkManager.ZapiResult.ZapiResultNotLoggedIn) s.call(nm::logoutFromServer, "logoutSuccess");

        Object[] refused = s.call(() -> nm.loginToServer("demo", "not-the-password", StandIn.URL, null), "loginFailure");
        // A wrong password is refused with code 10 at index 0 of the loginFailure result.
        assertEquals("10", refused[0]);
        StandIn.until(() -> nm.getSessionState() == NetworkConnectionState.CONN_NOT_LOGGED_IN);
        assertEquals(NetworkConnectionState.CONN_NOT_LOGGED_IN, nm.getSessionState());

        s.call(() -> nm.loginToServer("demo", "demo123", StandIn.URL, null), "loginSuccess");
        assertEquals(NetworkConnectionState.CONN_LOGGED_IN, nm.getSessionState());
        // A successful login also leaves a cart with a non-empty id.
        assertTrue(cart() != null && !cart().getCartId().isEmpty());
    }

    @Test
    public void methodErrorCodeReachesNetworkErrorDelegate() throws InterruptedException {
        s.loginWithNewCart();
        s.addTour(day, 1);
        // An unknown promo code is reported both to networkError and to applyPromoCodeFailure,
        // each time with code 40.
        Object[] error = s.call(() -> s.nm.cartApplyPromoCode("NO-SUCH-CODE"), "networkError");
        assertEquals("40", error[0]);
        assertEquals("40", s.await("applyPromoCodeFailure")[0]);
    }

    @Test
    public void cartBlockReplacesCachedCartAfterAddAndRemove() throws InterruptedException {
        s.loginWithNewCart();
        s.addTour(day, 2);
        // Adding two adults to one tour gives a single cart activity whose adults count is "2",
        // not two entries.
        assertEquals(1, cart().getActivityArray().size());
        ZauiCartActivity tour = cart().getActivityArray().get(0);
        assertEquals("101", tour.getActivityId());
        assertEquals("2", tour.getAdults());

        // Removal takes the cart item id from the cart entry along with the activity id, date and
        // 07:00:00 start, and leaves no activities.
        s.call(() -> s.nm.removeActivityFromCart(tour.getCartItemId(), "101", day, "07:00:00"), "cartCacheUpdated");
        assertTrue(cart().getActivityArray().isEmpty());

        // Products follow the same path: after adding 401 with quantity 2 and removing it, the
        // balance is 0.
        s.call(() -> s.nm.addProductToCart("401", "2"), "cartCacheUpdated");
        assertEquals("2", cart().getProductArray().get(0).getQuantity());
        s.call(() -> s.nm.removeProductFromCart("401"), "cartCacheUpdated");
        assertTrue(cart().getProductArray().isEmpty());
        assertEquals(0, money(cart().getRemainingBalance()), 0.001);
    }

    @Test
    public void paymentLeavesBalanceAndFullPaymentCompletesCart() throws InterruptedException {
        s.loginWithNewCart();
        s.addTour(day, 2);
        double total = money(cart().getTotals().getTotalIncludingTax());

        // A 50.00 partial payment gives no booking id, leaves total minus 50 outstanding (a 180.00
        // cart owes 130.00) and keeps the booking number at "0".
        ZauiTransactionResult part = s.pay("2002", "50.00");
        assertNull(part.getBookingId());
        assertEquals(total - 50, money(cart().getRemainingBalance()), 0.001);
        assertEquals("0", cart().getTotals().getBookingNumber());

        // Paying exactly the remaining balance completes the cart: the balance is 0, the
        // transaction's booking id becomes the cart's booking number, and both payments are
        // listed.
        ZauiTransactionResult rest = s.pay("2000", StandIn.plain(cart().getRemainingBalance()));
        assertEquals(0, money(cart().getRemainingBalance()), 0.001);
        assertEquals(rest.getBookingId(), cart().getTotals().getBookingNumber());
        assertEquals(2, cart().getTransactionArray().size());
    }

    // ----- catalog requests and replies

    @Test
    public void rentalInventoryRequestEndsTheRentalItsMinutesAfterTheStart() {
        // A 10:00:00 start with 90 minutes ends at 11:30:00, which is the start plus 1 h 30 min.
        assertEquals("11:30:00", methodField(inventoryRequest(90, "minutes"), "rentalEndTime"));
        // Tours and fixed-departure rentals send no minutes, and so no end.
        assertNull(methodField(inventoryRequest(0, ""), "rentalEndTime"));
    }

    @Test
    public void upcomingReplyKeepsEveryTimeOfAnActivityInOrder() {
        // One activity with two times must arrive as one element whose times keep the reply's
        // order: 07:00 with 12 spots, then 13:00 with 4.
        XMLDocument reply = new XMLDocument();
        assertTrue(reply.loadXMLData("<response><error>0</error><methodResponse><methodName>zapiActivity_Upcoming</methodName>"
                + "<methodErrorCode>0</methodErrorCode><activities><activity><activityId>101</activityId>"
                + "<activityName>Lake Louise Sunrise Tour</activityName><activityTimes>"
                + "<time><dateTime>2026-06-01 07:00:00</dateTime><startTime>07:00:00</startTime><remainingSpots>12</remainingSpots></time>"
                + "<time><dateTime>2026-06-01 13:00:00</dateTime><startTime>13:00:00</startTime><remainingSpots>4</remainingSpots></time>"
                + "</activityTimes></activity></activities></methodResponse></response>"));
        // The response class is chosen by the methodName text, and it is given the parsed document
        // before parseXMLData reads it.
        NetworkMessage msg = NetworkMessageFactory.createResponseMessageFromMethodName("zapiActivity_Upcoming");
        msg.setPreloadedXMLDoc(reply);
        msg.parseXMLData();

        List<ZauiUpComingActivityElement> delivered = new ArrayList<>();
        GetUpComingActivityDelegate upcoming = new GetUpComingActivityDelegate() {
            @Override public void getUpComingListSuccess(List<ZauiUpComingActivityElement> elementArray) { delivered.addAll(elementArray); }
            @Override public void getUpComingListFailure(String errorCode, String errorDescription) {}
        };
        // The delegate is registered only while processMessage runs, so the collected list holds
        // just what this message delivers.
        s.nm.registerDelegate(upcoming);
        msg.processMessage();
        s.nm.unregisterDelegate(upcoming);

        assertEquals(1, delivered.size());
        List<String> times = new ArrayList<>();
        for (ActivityTime t : delivered.get(0).getActivityTimes().getActivityTime()) times.add(t.getStartTime() + " " + t.getRemainingSpots());
        assertEquals(List.of("07:00:00 12", "13:00:00 4"), times);
    }

    /**
     * The rental screen's inventory request for a 10:00:00 start, filled as
     * NetworkManager.getActivityInventory fills it.
     */
    private static NetworkMessageCheckActivityInventory inventoryRequest(int minutes, String units) {
        // Activity 201 with one adult and an empty time-option id; only the duration value and
        // units differ between calls.
        NetworkMessageCheckActivityInventory msg = new NetworkMessageCheckActivityInventory();
        msg.setActivityId("201");
        msg.setActivityDate("2026-06-01");
        msg.setActivityTime("10:00:00");
        msg.setPassengers(Collections.singletonMap("adults", "1"));
        msg.setActivityDurationValue(minutes);
        msg.setActivityDurationUnits(units);
        msg.setActivityTimeOptionId("");
        return msg;
    }

    /** The text of the request's method field of that name; null when the request leaves it out. */
    private static String methodField(NetworkMessage request, String name) {
        XMLDocument sent = new XMLDocument();
        // Parsing the generated text back requires it to load as XML before any field is searched.
        assertTrue(sent.loadXMLData(request.generateXMLMessage()));
        // The first node from that XPath whose tag equals the name supplies the value.
        for (XMLNode field : sent.getNodesForXPath("//request/zapiMethod"))
            if (field.getMe().getTagName().equals(name)) return field.getElementValue();
        return null;
    }
}
