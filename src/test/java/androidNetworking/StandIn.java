package androidNetworking;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidNetworking.Cache.ZauiCartCache;
import androidNetworking.Cache.ZauiCartIdCache;
import androidNetworking.Delegates.ApplyPromoCodeDelegate;
import androidNetworking.Delegates.CancelBookingDelegate;
import androidNetworking.Delegates.CartAddItemDelegate;
import androidNetworking.Delegates.CartCacheUpdatedDelegate;
import androidNetworking.Delegates.CartPaymentDelegate;
import androidNetworking.Delegates.CartRemoveItemDelegate;
import androidNetworking.Delegates.CartUpdateCustomerDetailsDelegate;
import androidNetworking.Delegates.CheckInDelegate;
import androidNetworking.Delegates.GetManifestEntireDayByDateDelegate;
import androidNetworking.Delegates.GetPOSZReportDelegate;
import androidNetworking.Delegates.LoginDelegate;
import androidNetworking.Delegates.LogoutDelegate;
import androidNetworking.Delegates.NetworkErrorDelegate;
import androidNetworking.Delegates.NetworkManagerDelegate;
import androidNetworking.Delegates.SearchBookingsDelegate;
import androidNetworking.ZauiTypes.ZauiTransactionResult;
import bookingserver.BookingServer;

/**
 * Test helper: the booking-server stand-in started in this JVM, and one delegate registered with
 * NetworkManager that records every callback (they arrive on NetworkManager's executor threads).
 */
final class StandIn implements InvocationHandler {
    static final String URL = "https://demo.bookings.example/main/zapi/";

    final NetworkManager nm = NetworkManager.getInstance();
    private final List<Object[]> events = new ArrayList<>();
    private final NetworkManagerDelegate delegate;

    StandIn() {
        BookingServer.start();
        delegate = (NetworkManagerDelegate) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{
                LoginDelegate.class, LogoutDelegate.class, NetworkErrorDelegate.class, CartCacheUpdatedDelegate.class,
                CartAddItemDelegate.class, CartRemoveItemDelegate.class, CartPaymentDelegate.class, ApplyPromoCodeDelegate.class,
                CartUpdateCustomerDetailsDelegate.class, SearchBookingsDelegate.class, CheckInDelegate.class,
                CancelBookingDelegate.class, GetManifestEntireDayByDateDelegate.class, GetPOSZReportDelegate.class}, this);
        nm.registerDelegate(delegate);
    }

    /** Logs out (other tests find NetworkManager as it was before) and unregisters the delegate. */
    void close() {
        if (nm.isUserLoggedIn() != NetworkManager.ZapiResult.ZapiResultNotLoggedIn) call(nm::logoutFromServer, "logoutSuccess");
        nm.unregisterDelegate(delegate);
    }

    @Override
    public Object invoke(Object proxy, Method m, Object[] args) {
        if (m.getName().equals("equals")) return proxy == args[0];
        if (m.getName().equals("hashCode")) return System.identityHashCode(proxy);
        if (m.getName().equals("toString")) return "StandIn delegate";
        synchronized (events) {
            Object[] e = new Object[1 + (args == null ? 0 : args.length)];
            e[0] = m.getName();
            if (args != null) System.arraycopy(args, 0, e, 1, args.length);
            events.add(e);
            events.notifyAll();
        }
        return null;
    }

    /** Forgets earlier callbacks, runs the request and waits for the named callback; returns its arguments. */
    Object[] call(Runnable request, String callback) {
        synchronized (events) { events.clear(); }
        request.run();
        return await(callback);
    }

    /** Waits (at most 20 s) for a callback of that name since the last call(), and returns its arguments. */
    Object[] await(String callback) {
        long end = System.currentTimeMillis() + 20_000;
        synchronized (events) {
            while (true) {
                for (Object[] e : events)
                    if (e[0].equals(callback)) {
                        events.remove(e);
                        Object[] args = new Object[e.length - 1];
                        System.arraycopy(e, 1, args, 0, args.length);
                        return args;
                    }
                long left = end - System.currentTimeMillis();
                if (left <= 0) fail("no " + callback + " callback; got " + names());
                try { events.wait(left); } catch (InterruptedException ie) { throw new AssertionError(ie); }
            }
        }
    }

    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (Object[] e : events) out.add((String) e[0]);
        return out;
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
    }

    /** Logged in as the seed's demo user, with a new empty cart as the current one. */
    void loginWithNewCart() throws InterruptedException {
        until(() -> nm.getSessionState() != NetworkManager.NetworkConnectionState.CONN_LOGIN_INPROGRESS);
        if (nm.isUserLoggedIn() == NetworkManager.ZapiResult.ZapiResultNotLoggedIn)
            call(() -> nm.loginToServer("demo", "demo123", URL, null), "loginSuccess");
        call(nm::createNewCartSession, "cartCacheUpdated");
    }

    static ZauiCartIdCache cart() { return ZauiCartCache.getInstance().getCurrentCartIdCache(); }

    static Date inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        c.set(Calendar.HOUR_OF_DAY, 12);
        return c.getTime();
    }

    /** Adds the seed's sunrise tour (activity 101 at 07:00) for that many adults; waits for the cart update. */
    void addTour(Date date, int adults) {
        Map<String, String> pax = new HashMap<>();
        pax.put("adults", String.valueOf(adults));
        call(() -> nm.addActivityToCart("0", null, "101", date, "07:00:00", pax, new HashMap<>(), "1", "1", null, null, null, null),
                "cartCacheUpdated");
    }

    /** Pays with a method; waits for the payment callback and then for the cart update. */
    ZauiTransactionResult pay(String method, String amount) {
        Object[] result = call(() -> nm.processSingleTransaction(method, null, amount, null, null, null), "processCartPaymentSuccess");
        await("cartCacheUpdated");
        return (ZauiTransactionResult) result[0];
    }

    /** A booking paid in cash for the tour on that date, for a guest of that last name; returns its number. */
    String book(Date date, String lastName, int adults) throws InterruptedException {
        loginWithNewCart();
        addTour(date, adults);
        call(() -> nm.updateCustomerDetails("Test", lastName, "4035550123", "test@example.com"), "updateCustomerDetailsSuccess");
        String number = pay("2002", plain(cart().getRemainingBalance())).getBookingId();
        assertNotNull(number);
        return number;
    }

    /** "$1234.50" as 1234.5 */
    static double money(String s) { return Double.parseDouble(plain(s)); }

    static String plain(String s) { return s.replaceAll("[^0-9.\\-]", ""); }
}
