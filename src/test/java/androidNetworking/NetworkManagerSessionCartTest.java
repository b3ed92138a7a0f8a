package androidNetworking;

import static androidNetworking.StandIn.cart;
import static androidNetworking.StandIn.money;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidNetworking.Cache.ZauiCartActivity;
import androidNetworking.NetworkManager.NetworkConnectionState;
import androidNetworking.ZauiTypes.ZauiTransactionResult;

/** NetworkManager's session, cart and payment rules, against the booking-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkManagerSessionCartTest {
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
        if (nm.isUserLoggedIn() != NetworkManager.ZapiResult.ZapiResultNotLoggedIn) s.call(nm::logoutFromServer, "logoutSuccess");

        Object[] refused = s.call(() -> nm.loginToServer("demo", "not-the-password", StandIn.URL, null), "loginFailure");
        assertEquals("10", refused[0]);
        StandIn.until(() -> nm.getSessionState() == NetworkConnectionState.CONN_NOT_LOGGED_IN);
        assertEquals(NetworkConnectionState.CONN_NOT_LOGGED_IN, nm.getSessionState());

        s.call(() -> nm.loginToServer("demo", "demo123", StandIn.URL, null), "loginSuccess");
        assertEquals(NetworkConnectionState.CONN_LOGGED_IN, nm.getSessionState());
        assertTrue(cart() != null && !cart().getCartId().isEmpty());
    }

    @Test
    public void methodErrorCodeReachesNetworkErrorDelegate() throws InterruptedException {
        s.loginWithNewCart();
        s.addTour(day, 1);
        Object[] error = s.call(() -> s.nm.cartApplyPromoCode("NO-SUCH-CODE"), "networkError");
        assertEquals("40", error[0]);
        assertEquals("40", s.await("applyPromoCodeFailure")[0]);
    }

    @Test
    public void cartBlockReplacesCachedCartAfterAddAndRemove() throws InterruptedException {
        s.loginWithNewCart();
        s.addTour(day, 2);
        assertEquals(1, cart().getActivityArray().size());
        ZauiCartActivity tour = cart().getActivityArray().get(0);
        assertEquals("101", tour.getActivityId());
        assertEquals("2", tour.getAdults());

        s.call(() -> s.nm.removeActivityFromCart(tour.getCartItemId(), "101", day, "07:00:00"), "cartCacheUpdated");
        assertTrue(cart().getActivityArray().isEmpty());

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

        ZauiTransactionResult part = s.pay("2002", "50.00");
        assertNull(part.getBookingId());
        assertEquals(total - 50, money(cart().getRemainingBalance()), 0.001);
        assertEquals("0", cart().getTotals().getBookingNumber());

        ZauiTransactionResult rest = s.pay("2000", StandIn.plain(cart().getRemainingBalance()));
        assertEquals(0, money(cart().getRemainingBalance()), 0.001);
        assertEquals(rest.getBookingId(), cart().getTotals().getBookingNumber());
        assertEquals(2, cart().getTransactionArray().size());
    }
}
