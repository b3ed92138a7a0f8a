// Stand-in for the booking server's booking, manifest, check-in and POS Z report methods
// (booking searches, recent bookings, load into cart, cancel, e-mail, tickets, moving a reservation,
// day and activity manifests, zapiCheckIn, zapi_Zaui_POSZReport), computed from the Store's bookings.
package bookingserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bookingserver.BookingServer.Fail;
import bookingserver.BookingServer.Handler;
import bookingserver.BookingServer.Req;
import bookingserver.Store.Booking;
import bookingserver.Store.Cart;
import bookingserver.Store.Item;
import bookingserver.Store.Rec;
import bookingserver.Store.Totals;
import bookingserver.Store.Txn;

final class BookingMethods {
    private final Store st;
    private final SalesMethods sales;

    BookingMethods(Store st, SalesMethods sales, Map<String, Handler> h) {
        this.st = st;
        this.sales = sales;
        h.put("zapiSearchBookingsByBookingNumber", this::byNumber);
        h.put("zapiSearchBookingsByLastname", (r, x) -> contacts(x, b -> contains(b.cart.lastName, r.s("lastName"))));
        h.put("zapiSearchBookingsByMobileNumber", (r, x) -> contacts(x, b -> !digits(r.s("mobileNumber")).isEmpty()
                && digits(SalesMethods.nz(b.cart.mobilePrefix) + b.cart.mobile).contains(digits(r.s("mobileNumber")))));
        h.put("zapiGetMostRecentBookings", this::recent);
        h.put("zapiLoadBookingIntoCart", this::loadIntoCart);
        h.put("zapiBookings_CancelBooking", this::cancel);
        h.put("zapiEmailBookingItinerary", this::email);
        h.put("zapiBookings_GetTicketDataByBookingId", this::tickets);
        h.put("zapiUpdateReservationActivityComponent", this::move);
        h.put("zapiGetManifestEntireDayByDate", this::dayManifest);
        h.put("zapiGetManifestIndividualByActivityIdAndDate", this::activityManifest);
        h.put("zapiCheckIn", this::checkIn);
        h.put("zapi_Zaui_POSZReport", this::zReport);
    }

    private static boolean contains(String value, String part) {
        return value != null && part != null && value.toLowerCase().contains(part.trim().toLowerCase());
    }

    private static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    /** The booking a request names; unknown numbers and (unless allowed) cancelled bookings fail. */
    private Booking booking(String number, boolean allowCancelled) {
        Booking b = st.booking(number);
        if (b == null) throw new Fail(20, "Booking #" + number + " not found");
        if (!allowCancelled && b.cart.cancelled) throw new Fail(21, "Booking #" + number + " is cancelled");
        return b;
    }

    // ----- searches

    private void byNumber(Req r, Xml x) {
        Booking b = st.booking(r.s("bookingNumber"));
        if (b == null) return; // nothing found: an empty result
        Cart c = b.cart;
        x.open("booking").el("bookingNumber", b.number).el("firstName", c.firstName).el("lastName", c.lastName)
                .el("email", c.email).el("mobilePrefix", c.mobilePrefix).el("mobilePhone", c.mobile)
                .el("outstandingBalance", st.money(st.totals(c).balance())).open("products");
        for (Item it : c.items)
            if (!it.isActivity()) x.open("p").el("productName", st.products.get(it.productId).s("name")).el("quantity", it.quantity).end();
        x.end().open("transactions");
        for (Txn t : c.txns) sales.transaction(x, "t", t);
        x.end().open("activities");
        for (Item it : c.items) {
            if (!it.isActivity()) continue;
            Rec a = st.activities.get(it.activityId);
            Rec pick = it.pickupId == null ? null : st.locations.get(it.pickupId);
            Rec drop = it.dropoffId == null ? null : st.locations.get(it.dropoffId);
            x.open("a").el("activityId", a.s("id")).el("attributeId", it.id).el("activityName", a.s("name")).el("activityType", a.s("type"))
                    .el("activityDate", it.date).el("activityDateTime", SalesMethods.formatted(it));
            passengers(x, it);
            flights(x, it);
            x.el("pickupName", pick == null ? it.pickupAddress : pick.s("name")).el("pickupTime", pick == null ? null : pick.s("time"))
                    .el("pickupLocationTimeString", pick == null ? null : pick.s("time"))
                    .el("dropoffName", drop == null ? it.dropoffAddress : drop.s("name")).el("dropoffTime", drop == null ? null : drop.s("time"))
                    .el("dropOffLocationTimeString", drop == null ? null : drop.s("time"))
                    .el("checkedInStatus", SalesMethods.checkInStatus(c, it)).el("notes", it.notes);
            if (a.i("type") == 505)
                x.el("rentalStartTime", it.time).el("rentalEndTime", it.endTime).el("rentalEndDate", it.endDate != null ? it.endDate : it.date);
            x.end();
        }
        x.end().end();
    }

    private void passengers(Xml x, Item it) {
        x.open("passengers").el("passengersAsString", sales.paxString(it));
        for (Map.Entry<String, Integer> p : it.pax.entrySet()) x.el(p.getKey(), p.getValue());
        x.end();
    }

    private void flights(Xml x, Item it) {
        if (it.arrival == null && it.departure == null) return;
        x.open("Airlines");
        String[][] legs = {it.departure, it.arrival};
        String[] tags = {"Departing", "Arrival"};
        for (int i = 0; i < 2; i++) {
            if (legs[i] == null) continue;
            String airline = null;
            for (Rec a : st.airlines) if (a.s("id").equals(legs[i][0])) airline = a.s("name");
            x.open(tags[i]).el("Name", airline).el("Number", legs[i][1]).el("Time", legs[i][2]).end();
        }
        x.end();
    }

    private void contacts(Xml x, java.util.function.Predicate<Booking> match) {
        x.open("allBookings");
        for (Booking b : st.bookings.values())
            if (match.test(b))
                x.open("booking").el("bookingNumber", b.number).el("firstName", b.cart.firstName).el("lastName", b.cart.lastName)
                        .el("email", b.cart.email).el("mobilePrefix", b.cart.mobilePrefix).el("mobilePhone", b.cart.mobile)
                        .el("outstandingBalance", st.money(st.totals(b.cart).balance())).end();
        x.end();
    }

    private void recent(Req r, Xml x) {
        List<Booking> list = new ArrayList<>(st.bookings.values());
        list.sort(Comparator.comparing((Booking b) -> b.created).thenComparing(b -> b.number).reversed());
        x.open("bookings");
        for (Booking b : list.subList(0, Math.min(25, list.size()))) {
            Item first = null, rental = null;
            for (Item it : b.cart.items) {
                if (it.isActivity() && first == null) first = it;
                if (it.isActivity() && st.activities.get(it.activityId).i("type") == 505 && rental == null) rental = it;
            }
            x.open("booking").el("bookingId", b.number).el("clientId", b.clientId).el("guestFirstName", b.cart.firstName)
                    .el("guestLastName", b.cart.lastName).el("mobilePrefix", b.cart.mobilePrefix).el("mobilePhone", b.cart.mobile)
                    .el("dateCreated", b.created.format(SalesMethods.STAMP)).el("tourDate", first == null ? null : first.date);
            if (rental != null)
                x.el("rentalStartTime", rental.time).el("rentalEndTime", rental.endTime)
                        .el("rentalEndDate", rental.endDate != null ? rental.endDate : rental.date);
            x.end();
        }
        x.end();
    }

    // ----- changing a booking

    /** A new cart holding copies of the booking's lines, customer and payments, marked with the booking number. */
    private void loadIntoCart(Req r, Xml x) {
        Booking b = booking(r.s("bookingNumber"), false);
        Cart c = st.newCart(r.userId);
        Cart from = b.cart;
        c.modifyBookingNumber = b.number;
        c.firstName = from.firstName; c.lastName = from.lastName; c.email = from.email;
        c.mobilePrefix = from.mobilePrefix; c.mobile = from.mobile;
        for (Item it : from.items) c.items.add(it.copy());
        c.txns.addAll(from.txns);
        x.el("bookingId", b.number).el("cartId", c.id);
        sales.cartBlock(x, c);
    }

    private void cancel(Req r, Xml x) {
        Booking b = booking(r.s("bookingNumber"), false);
        b.cart.cancelled = true; // its places are free again; what was paid is now a refund due
        Totals t = st.totals(b.cart);
        x.el("bookingNumber", b.number).open("bookingBalance").el("hasOutstandingBalance", t.balance() > 0.004 ? "1" : "0")
                .el("balance", Store.plain(t.balance())).el("balanceFormatted", st.money(t.balance())).end();
    }

    private void email(Req r, Xml x) {
        Booking b = booking(r.s("bookingId"), true);
        if (b.cart.email == null) throw new Fail(22, "Booking #" + b.number + " has no e-mail address");
        System.out.println("bookingserver: itinerary of booking #" + b.number + " (" + r.s("notificationStatus") + ") e-mailed to " + b.cart.email);
    }

    private void tickets(Req r, Xml x) {
        Booking b = booking(r.s("bookingId"), false);
        Cart c = b.cart;
        x.el("bookingId", b.number).open("customers").open("customer")
                .el("customerName", (SalesMethods.nz(c.firstName) + " " + SalesMethods.nz(c.lastName)).trim()).open("tickets");
        for (Item it : c.items)
            if (it.isActivity()) for (String code : st.ticketCodes(b.number, it)) sales.ticket(x, c, it, code);
        x.end().end().end();
    }

    /** Moves one activity line of a booking (by its attribute id) to another activity, date and time. */
    private void move(Req r, Xml x) {
        Booking b = booking(r.s("bookingNumber"), false);
        Rec dest = st.activities.get(String.valueOf(r.s("destinationActivityId")));
        if (dest == null) throw new Fail(31, "Unknown activity " + r.s("destinationActivityId"));
        LocalDate date = Store.date(r.s("destinationActivityDate"));
        String time = Store.time(r.s("destinationActivityTime"));
        if (date == null || time == null) throw new Fail(32, "A date and time are required");
        Item item = null;
        for (Item it : b.cart.items) {
            if (!it.isActivity()) continue;
            if (r.s("sourceAttributeId") != null ? String.valueOf(it.id).equals(r.s("sourceAttributeId"))
                    : item == null || st.activities.get(it.activityId).s("type").equals(dest.s("type"))) item = it;
        }
        if (item == null) throw new Fail(20, "Booking #" + b.number + " has no such activity");
        if (dest.i("type") == 1 && !st.times(dest).contains(time)) throw new Fail(32, dest.s("name") + " does not depart at " + time);
        for (String type : item.pax.keySet()) if (dest.s(type) == null) throw new Fail(33, dest.s("name") + " takes no " + type);
        boolean sameSlot = dest.s("id").equals(item.activityId) && date.equals(item.date) && time.equals(Store.time(item.time));
        int spots = st.spots(dest, date, time) + (sameSlot ? item.paxCount() : 0);
        if (spots < item.paxCount()) throw new Fail(30, dest.s("name") + " on " + date + " " + time + ": only " + spots + " spots remaining");
        item.activityId = dest.s("id");
        item.date = date;
        item.time = time;
        item.checkedIn.clear();
        x.message(b.number);
    }

    // ----- manifests

    /** Active bookings' lines of an activity on a date, in departure order. */
    private List<Object[]> lines(String activityId, LocalDate date) {
        List<Object[]> out = new ArrayList<>();
        for (Booking b : st.bookings.values())
            if (!b.cart.cancelled)
                for (Item it : b.cart.items)
                    if (activityId.equals(it.activityId) && date.equals(it.date)) out.add(new Object[]{b, it});
        out.sort(Comparator.comparing(o -> Store.time(((Item) o[1]).time)));
        return out;
    }

    private LocalDate manifestDate(Req r) {
        LocalDate d = Store.date(r.s("date"));
        return d == null ? LocalDate.now() : d;
    }

    private void dayManifest(Req r, Xml x) {
        LocalDate date = manifestDate(r);
        int[] guests = new int[2];
        x.open("activities");
        for (Rec a : st.activities.values()) {
            List<Object[]> lines = lines(a.s("id"), date);
            if (lines.isEmpty()) continue;
            activityHead(x, a, date).open("allBookings");
            for (Object[] line : lines) manifestBooking(x, (Booking) line[0], (Item) line[1], false, guests);
            x.end().end();
        }
        x.end().el("manifestDate", date).el("totalGuests", guests[0]).el("totalGuestsCheckedIn", guests[1]);
    }

    private void activityManifest(Req r, Xml x) {
        LocalDate date = manifestDate(r);
        Rec a = st.activities.get(String.valueOf(r.s("activityId")));
        if (a == null) throw new Fail(31, "Unknown activity " + r.s("activityId"));
        String driver = r.s("filteredDriverId");
        int[] guests = new int[2];
        activityHead(x, a, date).open("allBookings");
        if (driver == null || driver.equals(a.s("driver")))
            for (Object[] line : lines(a.s("id"), date)) manifestBooking(x, (Booking) line[0], (Item) line[1], true, guests);
        x.end().end().el("manifestDate", date).el("totalGuests", guests[0]).el("totalGuestsCheckedIn", guests[1]);
    }

    private Xml activityHead(Xml x, Rec a, LocalDate date) {
        int capacity = 0, left = 0;
        for (String t : st.times(a)) { capacity += a.i("capacity"); left += st.spots(a, date, t); }
        if (a.i("type") == 505) { capacity = a.i("capacity"); left = st.spots(a, date, null); }
        return x.open("activity").el("activityId", a.s("id")).el("activityName", a.s("name"))
                .el("availability", left).el("capacity", capacity);
    }

    private void manifestBooking(Xml x, Booking b, Item it, boolean individual, int[] guests) {
        Cart c = b.cart;
        Rec a = st.activities.get(it.activityId);
        Rec pick = it.pickupId == null ? null : st.locations.get(it.pickupId);
        Rec drop = it.dropoffId == null ? null : st.locations.get(it.dropoffId);
        guests[0] += it.paxCount();
        guests[1] += Math.min(it.checkedIn.size(), it.paxCount());
        x.open("booking").el("bookingNumber", b.number).el(individual ? "attributeId" : "bookingAttributeId", it.id);
        if (individual) x.el("activityId", a.s("id"));
        x.el("activityTypeId", a.s("type")).el("activityTime", it.time);
        if (a.i("type") == 505) x.el("rentalStartTime", it.time).el("rentalEndTime", it.endTime);
        passengers(x, it);
        x.el("pickupLocation", pick == null ? it.pickupAddress : pick.s("name"))
                .el("dropoffLocation", drop == null ? it.dropoffAddress : drop.s("name"))
                .el("pickupTime", pick == null ? it.time : pick.s("time")).el("notes", it.notes) // a typed address: the activity's time
                .el("guestFirstName", c.firstName).el("guestLastName", c.lastName).el("clientId", b.clientId)
                .el("mobilePrefix", c.mobilePrefix).el("mobile", c.mobile).el("email", c.email).el("hasSignedWaiver", 0)
                .el("checkedInStatus", SalesMethods.checkInStatus(c, it)).el("outstandingBalance", st.money(st.totals(c).balance()));
        if (individual) {
            List<Txn> vouchers = new ArrayList<>();
            for (Txn t : c.txns) if (t.method.equals("2004")) vouchers.add(t);
            if (!vouchers.isEmpty()) {
                x.open("transactionsGrouped").open("vouchers");
                for (Txn t : vouchers) x.open("v").el("companyName", t.company).el("transAmount", st.money(t.amount)).end();
                x.end().end();
            }
        }
        flights(x, it);
        x.end();
    }

    // ----- check-in

    /**
     * Checks in (or, with toggleStatus true, toggles) a booking's guests on a date: all of them, or the one
     * ticket a scanned code names. Problems are answered as error messages (priority 3), which the app shows.
     */
    private void checkIn(Req r, Xml x) {
        String ticket = r.s("ticketCode");
        String bar = r.s("barCodeString");
        if ((ticket == null || ticket.length() < 32) && bar != null) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?<=\\|)[0-9a-f]{32}(?=\\^%)").matcher(bar); // the ticket field
            ticket = m.find() ? m.group() : null;
        }
        if (ticket != null && ticket.length() < 32) ticket = null;
        boolean toggle = "true".equalsIgnoreCase(r.s("toggleStatus"));
        LocalDate date = Store.date(r.s("activityDate"));
        List<String[]> messages = new ArrayList<>();
        Booking b = st.booking(r.s("bookingNumber"));
        if (b == null && ticket != null)
            for (Booking any : st.bookings.values())
                for (Item it : any.cart.items) if (it.isActivity() && st.ticketCodes(any.number, it).contains(ticket)) b = any;
        int checked = 0;
        if (b == null) {
            messages.add(new String[]{"3", "Not Found", ticket != null && r.s("bookingNumber") == null
                    ? "No booking holds this ticket" : "Booking #" + r.s("bookingNumber") + " not found"});
        } else if (b.cart.cancelled) {
            messages.add(new String[]{"3", "Cancelled", "Booking #" + b.number + " is cancelled"});
        } else {
            List<Item> items = new ArrayList<>();
            for (Item it : b.cart.items)
                if (it.isActivity() && (ticket != null ? st.ticketCodes(b.number, it).contains(ticket)
                        : (r.s("activityId") == null || r.s("activityId").equals(it.activityId)) && (date == null || date.equals(it.date))))
                    items.add(it);
            if (items.isEmpty()) {
                messages.add(new String[]{"3", "Not Found", ticket != null ? "Ticket not found on booking #" + b.number
                        : "Booking #" + b.number + " has no activity on " + date});
            } else if (ticket != null) {
                Item it = items.get(0);
                if (it.checkedIn.contains(ticket) && !toggle) {
                    messages.add(new String[]{"2", "Already Checked In", "This ticket of booking #" + b.number + " is already checked in"});
                } else if (it.checkedIn.remove(ticket)) {
                    messages.add(new String[]{"1", "Check-In Undone", "Ticket of booking #" + b.number + " is no longer checked in"});
                } else {
                    it.checkedIn.add(ticket);
                    messages.add(new String[]{"1", "Checked In",
                            st.activities.get(it.activityId).s("name") + ": 1 guest of booking #" + b.number + " checked in"});
                }
                checked = it.checkedIn.size();
            } else {
                boolean any = false, all = true;
                for (Item it : items) { any |= !it.checkedIn.isEmpty(); all &= it.checkedIn.size() >= it.paxCount(); }
                if (all && !toggle) {
                    messages.add(new String[]{"2", "Already Checked In", "Booking #" + b.number + " is already checked in"});
                } else if (toggle && any) {
                    for (Item it : items) it.checkedIn.clear();
                    messages.add(new String[]{"1", "Check-In Undone", "Booking #" + b.number + " is no longer checked in"});
                } else {
                    for (Item it : items) it.checkedIn.addAll(st.ticketCodes(b.number, it));
                    int n = 0;
                    for (Item it : items) n += it.paxCount();
                    messages.add(new String[]{"1", "Checked In", "Booking #" + b.number + ": " + n + " guests checked in"});
                }
                for (Item it : items) checked += it.checkedIn.size();
            }
        }
        double balance = b == null ? 0 : st.totals(b.cart).balance();
        if (b != null && !b.cart.cancelled && balance > 0.004)
            messages.add(new String[]{"2", "Balance Owing", "Booking #" + b.number + " has " + st.money(balance) + " outstanding"});
        x.el("groupCheckInStatus", checked).open("bookingBalance").el("hasOutstandingBalance", balance > 0.004 ? "1" : "0")
                .el("balance", Store.plain(balance)).el("balanceFormated", st.money(balance)).end().open("messages");
        for (String[] m : messages) x.open("message").el("content", m[2]).el("title", m[1]).el("priorityLevel", m[0]).end();
        x.end();
    }

    // ----- POS Z report

    /** Today's transactions summed by method and currency, by till (user) and by gratuity. */
    private void zReport(Req r, Xml x) {
        LocalDate today = LocalDate.now();
        Map<String, Double> byMethod = new LinkedHashMap<>(), byTill = new LinkedHashMap<>(), byTip = new LinkedHashMap<>();
        List<Txn> day = new ArrayList<>();
        for (Txn t : st.ledger) {
            if (!t.time.toLocalDate().equals(today)) continue;
            day.add(t);
            byMethod.merge(st.paymentLabel(t.method) + " (" + t.iso + ")", t.amount, Double::sum);
            byTill.merge(String.valueOf(t.userId), t.amount, Double::sum);
            if (t.gratuity != 0) byTip.merge(t.gratuityName == null ? "Gratuity" : t.gratuityName, t.gratuity, Double::sum);
        }
        x.open("salesDetails");
        summary(x, "transactionSummary", byMethod, false);
        summary(x, "tillSummary", byTill, true);
        summary(x, "gratuitySummary", byTip, false);
        x.open("transactionDetails");
        for (Txn t : day) {
            String booking = null;
            for (Booking b : st.bookings.values()) if (b.cart.txns.contains(t)) booking = b.number;
            x.open("row").el("transactionId", t.id).el("time", t.time.toLocalTime().withNano(0).toString())
                    .el("method", t.name).el("currency", t.iso).el("amount", Store.plain(t.amount))
                    .el("gratuity", Store.plain(t.gratuity)).el("bookingNumber", booking).el("userId", t.userId).end();
        }
        x.end().open("bookingsProcessed");
        for (Booking b : st.bookings.values()) {
            boolean paidToday = false;
            for (Txn t : day) paidToday |= b.cart.txns.contains(t);
            if (paidToday || b.created.toLocalDate().equals(today)) x.el("booking", b.number);
        }
        x.end().end();
    }

    /** Items as the app reads them by position: the name first (a till's second), the total last; then the section total. */
    private void summary(Xml x, String tag, Map<String, Double> sums, boolean tills) {
        double total = 0;
        x.open(tag);
        for (Map.Entry<String, Double> e : sums.entrySet()) {
            total += e.getValue();
            x.open("item");
            if (tills) {
                Rec u = st.user(e.getKey());
                x.el("id", e.getKey()).el("name", u == null ? "Till" : "Till " + u.s("firstName") + " " + u.s("lastName"));
            } else {
                x.el("name", e.getKey());
            }
            x.el("total", st.money(e.getValue())).end();
        }
        x.open("total").el("amount", st.money(total)).end().end();
    }
}
