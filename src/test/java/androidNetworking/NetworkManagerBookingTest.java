/*
 * Each test gets a new StandIn before it runs and closes it afterwards. It then books or pays what
 * it needs on one shared date and compares what NetworkManager hands back with the values it just
 * created. Check-in state is read back through the day's manifest, and the Z report is compared as
 * before-and-after differences.
 */
package androidNetworking;

import static androidNetworking.StandIn.cart;
import static androidNetworking.StandIn.money;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidNetworking.ZauiTypes.ZauiBooking;
import androidNetworking.ZauiTypes.ZauiBookingActivities;
import androidNetworking.ZauiTypes.ZauiManifest;
import androidNetworking.ZauiTypes.ZauiManifestActivity;
import androidNetworking.ZauiTypes.ZauiMessage;

/** NetworkManager's booking, manifest, check-in and Z report jobs, against the booking-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkManagerBookingTest {
    /**
     * One date for every test here, so that bookings, check-ins and the manifest query all refer
     * to the same day.
     */
    private final Date day = StandIn.inDays(8);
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
    @SuppressWarnings("unchecked")
    public void searchFindsTheBookingJustPaidAndNothingForAnUnknownNumber() throws InterruptedException {
        // The number returned by book is the key for the search, and the booked activity is
        // expected back with id 101.
        String number = s.book(day, "Searchfound", 2);
        List<ZauiBookingActivities> found =
                (List<ZauiBookingActivities>) s.call(() -> s.nm.searchBookingsByBookingNumber(number), "searchBookingsSuccess")[0];
        assertEquals(1, found.size());
        assertEquals(number, found.get(0).getBookingNumber());
        assertEquals("Searchfound", found.get(0).getLastName());
        assertEquals("101", found.get(0).getActivities().get(0).getActivityId());

        // An unknown number still comes back through searchBookingsSuccess, with an empty list
        // rather than a failure.
        List<?> none = (List<?>) s.call(() -> s.nm.searchBookingsByBookingNumber("999999"), "searchBookingsSuccess")[0];
        assertTrue(none.isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checkInAndUncheckChangeWhatTheManifestShows() throws InterruptedException {
        String number = s.book(day, "Checkin", 3);
        // A new booking starts unchecked, so the first check-in call below can be seen to change
        // it.
        assertEquals("Not Checked In", manifestStatus(number));

        // The first call checks all three passengers in, so index 0 is 3, and the message list
        // starts with a priority-1 entry.
        Object[] in = s.call(() -> s.nm.checkInActivityId("101", day, "07:00:00", number, "true", "", "", null), "checkInSuccess");
        assertEquals(3, in[0]);
        assertEquals(1, ((List<ZauiMessage>) in[1]).get(0).getPriority());
        assertEquals("Checked In", manifestStatus(number));

        // The identical call made a second time undoes the check-in: the count comes back 0 and
        // the manifest status reverts.
        Object[] out = s.call(() -> s.nm.checkInActivityId("101", day, "07:00:00", number, "true", "", "", null), "checkInSuccess");
        assertEquals(0, out[0]);
        assertEquals("Not Checked In", manifestStatus(number));
    }

    private String manifestStatus(String number) {
        // Reads the whole day's manifest and walks every activity's bookings for the number; null
        // means the booking is not on it.
        ZauiManifest m = (ZauiManifest) s.call(() -> s.nm.getManifestEntireDayByDate(day), "getManifestEntireDayByDateSuccess")[0];
        for (ZauiManifestActivity a : m.getActivityArray())
            for (ZauiBooking b : a.getBookingArray())
                if (number.equals(b.getBookingNumber())) return b.getCheckedInStatus();
        return null;
    }

    @Test
    public void cancelledBookingRefusesASecondCancel() throws InterruptedException {
        String number = s.book(day, "Cancelled", 1);
        // The first cancel reports the booking number at index 2 of its success result, and a
        // second cancel is refused with code 21.
        assertEquals(number, s.call(() -> s.nm.cancelBooking(number), "cancelBookingSuccess")[2]);
        assertEquals("21", s.call(() -> s.nm.cancelBooking(number), "cancelBookingFailure")[0]);
    }

    @Test
    public void zReportSumsTheDaysPaymentsByMethod() throws InterruptedException {
        s.loginWithNewCart();
        // Totals are read before and after the payments and only the differences are compared, so
        // payments already recorded that day do not affect the result.
        Map<String, Double> before = zReport();
        s.addTour(day, 1);
        // For example, with a balance of 87.50, cash is 20 and card is 67.50, and the two payments
        // below settle exactly that.
        double cash = 20, card = money(cart().getRemainingBalance()) - cash;
        // The assertions expect the 20.00 paid with 2002 under Cash (CAD) and the rest, paid with
        // 2000, under Credit Card (CAD).
        s.pay("2002", "20.00");
        s.pay("2000", StandIn.plain(cart().getRemainingBalance()));

        Map<String, Double> after = zReport();
        // A method line missing before the payments counts as zero. total needs no default,
        // because zReport always puts it in.
        assertEquals(cash, after.get("Cash (CAD)") - before.getOrDefault("Cash (CAD)", 0.0), 0.001);
        assertEquals(card, after.get("Credit Card (CAD)") - before.getOrDefault("Credit Card (CAD)", 0.0), 0.001);
        assertEquals(cash + card, after.get("total") - before.get("total"), 0.001);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Double> zReport() {
        // report[0] holds one name/total pair per payment method and report[1] holds the grand
        // total; each amount is turned into a number with money.
        Object[] report = s.call(s.nm::getPOSZReport, "getPOSZReportSuccess");
        Map<String, Double> totals = new HashMap<>();
        for (Map<String, String> item : (List<Map<String, String>>) report[0]) totals.put(item.get("name"), money(item.get("total")));
        totals.put("total", money(((Map<String, String>) report[1]).get("total")));
        return totals;
    }
}
