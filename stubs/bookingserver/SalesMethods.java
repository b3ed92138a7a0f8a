// Stand-in for the booking server's session, system, catalog, availability, transport, cart and payment
// methods (zapiMobileLogin ... zapiProcessSingleTransaction). Each reply is computed from the request and
// the Store, in the element names and order that the app's *Response parsers read.
package bookingserver;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

import bookingserver.BookingServer.Fail;
import bookingserver.BookingServer.Handler;
import bookingserver.BookingServer.Req;
import bookingserver.Store.Booking;
import bookingserver.Store.Cart;
import bookingserver.Store.Item;
import bookingserver.Store.Rec;
import bookingserver.Store.Totals;
import bookingserver.Store.Txn;

final class SalesMethods {
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] PAX = {"adults", "children", "infants", "seniors", "students"};

    private final Store st;

    SalesMethods(Store st, Map<String, Handler> h) {
        this.st = st;
        h.put("zapiMobileLogin", this::login);
        h.put("zapiLogout", (r, x) -> st.sessions.remove(String.valueOf(r.token)));
        h.put("zapiGetSystemInformation", this::systemInfo);
        h.put("zapiGetSystemInfo", this::systemInfo);
        h.put("zapiGetAllowedPaymentTransactions", this::paymentMethods);
        h.put("zapiGetGratuitiesForAmount", this::gratuities);
        h.put("zapiGetActivityCategories", this::activityCategories);
        h.put("zapiGetPackageCategories", (r, x) -> categories(x, "package", "numberOfPackages"));
        h.put("zapiGetMerchandiseCategories", (r, x) -> categories(x, "product", "numberOfProducts"));
        h.put("zapiGetActivitiesByCategoryId", this::activitiesByCategory);
        h.put("zapiGetPackagesByCategoryId", this::packagesByCategory);
        h.put("zapiGetMerchandiseByCategoryId", this::productsByCategory);
        h.put("zapiGetActivityDetailsByActivityId", this::activityDetail);
        h.put("zapiGetPackageDetailsByPackageId", this::packageDetail);
        h.put("zapiGetProductDetailsByProductId", this::productDetail);
        h.put("zapiCheckActivityInventoryByDate", this::inventory);
        h.put("zapiPriceQuote", this::priceQuote);
        h.put("zapiActivity_Upcoming", this::upcoming);
        h.put("zapiGetAllActivitiesByTourType", this::byTourType);
        h.put("zapiTransportation_GetDepartureHubs", this::departureHubs);
        h.put("zapiTransportation_GetArrivalHubs", this::arrivalHubs);
        h.put("zapiTransportation_GetPickupDropoffLocations", this::pickupDropoff);
        h.put("zapiTransportation_RetrieveRoutes", this::routes);
        h.put("zapiCreateUniqueCartSession", this::createCart);
        h.put("zapiGetAllCartSessions", this::cartSessions);
        h.put("zapiGetCartContents", this::cartContents);
        h.put("zapiAddActivityToCart", this::addActivity);
        h.put("zapiAddProductToCart", this::addProduct);
        h.put("zapiAddPackageToCart", this::addPackage);
        h.put("zapiRemoveProductCartItem", this::removeProduct);
        h.put("zapiRemoveActivityCartItem", this::removeActivity);
        h.put("zapiClearCartSession", this::clearCart);
        h.put("zapiRemoveCartSession", this::removeCart);
        h.put("zapiUpdateCustomerDetailsToCart", this::customer);
        h.put("zapiUpdateNotesToCart", this::notes);
        h.put("zapiPromotionCodeApply", this::promo);
        h.put("zapiProcessSingleTransaction", this::pay);
    }

    // ----- session and system

    private void login(Req r, Xml x) {
        String name = r.s("username"), password = r.s("password");
        Rec user = null;
        for (Rec u : st.users)
            if (u.s("username").equalsIgnoreCase(String.valueOf(name)) && u.s("password").equals(password)) user = u;
        if (user == null) throw new Fail(10, "Invalid user name or password");
        Cart cart = null;
        for (Cart c : st.carts.values())
            if (user.s("id").equals(c.userId) && c.bookingNumber == null && c.items.isEmpty() && c.modifyBookingNumber == null) cart = c;
        if (cart == null) cart = st.newCart(user.s("id"));
        x.el("zapiUserId", user.s("id")).el("zapiApiToken", st.newSession(user.s("id")))
                .el("zapiAccountId", st.system.s("accountId", "1")).el("cartId", cart.id);
    }

    private void systemInfo(Req r, Xml x) {
        Rec s = st.system;
        for (String k : new String[]{"currentVersion", "systemName", "systemLogo", "companyName", "companyTelephoneNumber",
                "companyWebsite", "companyCityAndProvince", "themeName", "themeLocation"})
            x.el(k, s.s(k));
        x.el("systemDateTime", LocalDateTime.now().format(STAMP)).el("systemTimeZoneAsString", s.s("timeZone"));
        x.el("flexPricingEnabled", s.s("flexPricingEnabled", "0")).el("gratuitiesEnabled", s.s("gratuitiesEnabled", "0"));
        // The local currency first: the app takes the first currency of its list as the local one.
        x.open("currencySettings");
        currencyFields(x, st.localCurrency(), false);
        x.end().open("currencies");
        for (Rec c : st.currencies)
            if (c != st.localCurrency()) { x.open("currency"); currencyFields(x, c, true); x.end(); }
        x.end().open("airlines");
        for (Rec a : st.airlines)
            x.open("airline").el("airlineId", a.s("id")).el("airlineAbbreviation", a.s("abbreviation")).el("airlineName", a.s("name")).end();
        x.end().open("destinations");
        for (Rec hub : st.hubs.values()) hub(x, hub);
        x.end().open("allowedPassengers");
        for (Rec p : st.passengers)
            x.open("passenger").el("name", p.s("name")).el("systemTypeName", p.s("systemTypeName"))
                    .el("defaultValue", p.s("default", "0")).el("systemTypeId", p.s("systemTypeId")).end();
        // The values the checkout's autofill puts into the customer fields (a walk-in customer).
        x.end().open("autocompleteFields").el("firstName", s.s("autofillFirstName")).el("lastName", s.s("autofillLastName"))
                .el("mobile", s.s("autofillMobile")).el("email", s.s("autofillEmail")).end();
    }

    private void currencyFields(Xml x, Rec c, boolean withRate) {
        x.el("currencyName", c.s("name")).el("isoCode", c.s("isoCode")).el("symbolPosition", c.s("position", "left"))
                .el("currencySymbol", c.s("symbol"));
        if (withRate) x.el("rate", c.s("rate"));
        x.el("currencyId", c.s("id")).el("rateId", c.s("rateId", "0")).el("paymentGatewayId", c.s("paymentGatewayId", "1"));
    }

    void currencies(Xml x) {
        x.open("currencies");
        for (Rec c : st.currencies) { x.open("currency"); currencyFields(x, c, true); x.end(); }
        x.end();
    }

    private void paymentMethods(Req r, Xml x) {
        x.open("paymentMethods");
        for (Rec p : st.payments) {
            x.open("paymentMethod").el("labelValue", p.s("label")).el("systemValue", p.s("code"));
            if (!p.kids("option").isEmpty()) {
                x.open("paymentOptions");
                for (Rec o : p.kids("option"))
                    x.open("option").el("id", o.s("id")).el("name", o.s("name"))
                            .el("type", o.s("type").equals("percent") ? "Percentage" : o.s("type")).el("rate", o.s("rate")).end(); // the app's name of a percent
                x.end();
            }
            for (Rec s : p.kids("surcharge"))
                x.open("surchargeDetails").el("surchargeId", s.s("id")).el("name", s.s("name"))
                        .el("type", s.s("type").equals("percent") ? "2" : "1") // the app's codes: 2 = percent, else flat
                        .el("rate", s.s("rate")).el("amountString", s.s("type").equals("percent") ? s.s("rate") + "%" : st.money(s.d("rate"))).end();
            if (!p.kids("input").isEmpty()) {
                x.open("requireInput_sale");
                for (Rec in : p.kids("input"))
                    x.open("input").el("labelValue", in.s("label")).open("cartItemRequired").el("type", in.s("item")).end().end();
                x.end();
            }
            x.end();
        }
        x.end();
    }

    private void gratuities(Req r, Xml x) {
        double amount = Store.num(r.s("amount"));
        x.open("gratuities");
        for (Rec g : st.gratuities) {
            boolean percent = g.i("type") == 1;
            double tip = Store.round(percent ? amount * g.d("amount") / 100 : g.d("amount"));
            x.open("gratuity").el("id", g.s("id")).el("name", g.s("name")).el("type", g.s("type"))
                    .el("typeAmount", g.s("amount")).el("typeAmountString", percent ? g.s("amount") + "%" : st.money(g.d("amount")))
                    .el("amount", Store.plain(tip)).el("amountString", st.money(tip)).end();
        }
        x.end();
    }

    // ----- catalog

    private List<Rec> activitiesIn(String categoryId) {
        List<Rec> out = new ArrayList<>();
        for (Rec a : st.activities.values()) if (a.s("category").equals(categoryId)) out.add(a);
        return out;
    }

    private void activityCategories(Req r, Xml x) {
        String driver = r.s("filteredDriverId");
        x.el("filteredDriverId", driver).open("categories");
        for (Rec c : st.categories.values()) {
            if (!c.s("kind").equals("activity")) continue;
            List<Rec> acts = new ArrayList<>();
            for (Rec a : activitiesIn(c.s("id"))) if (driver == null || driver.equals(a.s("driver"))) acts.add(a);
            if (acts.isEmpty()) continue;
            x.open("category").el("categoryId", c.s("id")).el("categoryName", c.s("name"))
                    .el("numberOfActivities", acts.size()).open("activities");
            for (Rec a : acts) x.open("activity").el("activityId", a.s("id")).el("activityName", a.s("name")).end();
            x.end().end();
        }
        x.end();
    }

    private void categories(Xml x, String kind, String countName) {
        x.open("categories");
        for (Rec c : st.categories.values()) {
            if (!c.s("kind").equals(kind)) continue;
            int n = 0;
            for (Rec i : (kind.equals("package") ? st.packages : st.products).values()) if (i.s("category").equals(c.s("id"))) n++;
            if (n > 0) x.open("category").el("categoryId", c.s("id")).el("categoryName", c.s("name")).el(countName, n).end();
        }
        x.end();
    }

    private void activitiesByCategory(Req r, Xml x) {
        String cat = r.s("categoryId");
        x.el("categoryId", cat).open("activities");
        for (Rec a : activitiesIn(String.valueOf(cat))) {
            boolean booked = false;
            for (Booking b : st.bookings.values())
                for (Item it : b.cart.items)
                    booked |= !b.cart.cancelled && a.s("id").equals(it.activityId) && !it.date.isBefore(LocalDate.now());
            x.open("activity").el("activityId", a.s("id")).el("activityName", a.s("name")).el("hasBookings", booked).end();
        }
        x.end();
    }

    private void packagesByCategory(Req r, Xml x) {
        String cat = r.s("categoryId");
        x.el("categoryId", cat).open("packages");
        for (Rec p : st.packages.values())
            if (p.s("category").equals(cat)) x.open("package").el("packageId", p.s("id")).el("packageName", p.s("name")).end();
        x.end();
    }

    private void productsByCategory(Req r, Xml x) {
        String cat = r.s("categoryId");
        x.el("categoryId", cat).open("products");
        for (Rec p : st.products.values())
            if (p.s("category").equals(cat))
                x.open("product").el("productId", p.s("id")).el("productName", p.s("name")).el("pricePreTax", Store.plain(p.d("price"))).end();
        x.end();
    }

    private Rec activity(String id) {
        Rec a = id == null ? null : st.activities.get(id);
        if (a == null) throw new Fail(31, "Unknown activity " + id);
        return a;
    }

    private void passengerTypes(Xml x, Rec act) {
        x.open("allowedPassengers");
        for (Rec p : st.passengers)
            if (act.s(p.s("systemTypeName")) != null)
                x.open("p").el("name", p.s("name")).el("systemTypeId", p.s("systemTypeId")).el("systemTypeName", p.s("systemTypeName"))
                        .el("basePrice", st.money(st.price(act, p.s("systemTypeName")))).el("defaultValue", p.s("default", "0")).end();
        x.end();
    }

    private void locationList(Xml x, String tag, List<String> ids) {
        x.open(tag);
        for (String id : ids) {
            Rec l = st.locations.get(id);
            if (l != null) x.open("l").el("locationId", id).el("locationName", l.s("name")).el("locationTime", l.s("time")).end();
        }
        x.end();
    }

    /** The departures of an activity on a date, with the places left after carts and bookings. */
    private void times(Xml x, String tag, Rec act, LocalDate date, int requested, boolean full) {
        x.open(tag);
        for (String t : st.times(act)) {
            int spots = st.spots(act, date, t);
            boolean ok = spots > 0 && spots >= requested;
            x.open(full ? "activityTime" : "t").el("activityTimeStart", t).el("activityTimeSpotsRemaining", spots)
                    .el("activityTimeAvailable", ok).el("activityTimeAvailableMessage", spotsMessage(spots));
            if (full) x.el("activityTimeCancelled", "false").el("status", ok ? "AVAILABLE" : "SOLD OUT").el("isStandbyAvailable", "false")
                    .el("numberOnStandby", 0);
            x.el("inventoryCheckCode", ok ? 0 : 1).el("inventoryCheckMessage", ok ? "" : spotsMessage(spots)).end();
        }
        x.end();
    }

    private static String spotsMessage(int spots) { return spots == 0 ? "Sold out" : spots + " spots remaining"; }

    private void activityDetail(Req r, Xml x) {
        Rec a = activity(r.s("activityId"));
        LocalDate today = LocalDate.now();
        x.open("activity").el("activityId", a.s("id")).el("categoryId", a.s("category")).el("activityName", a.s("name"))
                .el("description", a.s("description", "")).el("imageUrl", a.s("imageUrl")).el("ticketExpiry", a.s("ticketExpiry", "0"))
                .el("activityTimeDuration", a.s("duration", "0") + " minutes").el("activityIsMultiday", "0")
                .el("activityTypeId", a.s("type")).el("activityTypeSubType", a.i("type") == 505 ? "rental" : "standard")
                .el("operatedByCompanyId", st.system.s("accountId")).el("operatedByCompanyName", st.system.s("companyName"))
                .el("ticketPrinterText", a.s("name")).el("isFreeSell", "0").el("activityDate", today);
        passengerTypes(x, a);
        x.open("pricingOptions");
        for (Rec o : a.kids("option")) x.open("o").el("optionId", o.s("id")).el("name", o.s("name")).el("price", st.money(o.d("price"))).end();
        x.end();
        locationList(x, "pickupLocations", a.list("pickups"));
        locationList(x, "dropOffLocations", a.list("dropoffs"));
        times(x, "activityTimes", a, today, 0, true);
        if (a.i("type") == 505)
            x.open("rentalHours").el("startDate", today).el("endDate", today.plusYears(1)).el("intervalLength", a.i("duration"))
                    .el("startTime", a.s("open")).el("endTime", a.s("close")).end();
        x.end();
        if (a.i("type") == 505)
            x.open("businessHours").open("h").el("startDate", today).el("endDate", today.plusYears(1))
                    .el("openingTime", a.s("open")).el("closingTime", a.s("close")).end().end();
    }

    private void packageDetail(Req r, Xml x) {
        Rec p = r.s("packageId") == null ? null : st.packages.get(r.s("packageId"));
        if (p == null) throw new Fail(31, "Unknown package " + r.s("packageId"));
        LocalDate today = LocalDate.now();
        x.open("package").el("packageId", p.s("id")).el("categoryId", p.s("category")).el("packageName", p.s("name"))
                .el("packageStartDate", today).el("packageEndDate", today.plusDays(90));
        Rec first = p.list("activities").isEmpty() ? null : st.activities.get(p.list("activities").get(0));
        if (first != null) passengerTypes(x, first);
        x.open("products");
        for (String id : p.list("products")) {
            Rec pr = st.products.get(id);
            x.open("p").el("categoryId", pr.s("category")).el("categoryName", st.categories.get(pr.s("category")).s("name"))
                    .el("productId", id).el("productName", pr.s("name")).el("description", pr.s("description", ""))
                    .el("listPrice", st.money(pr.d("price"))).el("inventory", st.stock(pr)).end();
        }
        x.end().open("activities");
        for (String id : p.list("activities")) {
            Rec a = st.activities.get(id);
            x.open("activity").el("categoryId", a.s("category")).el("activityId", id).el("activityTypeId", a.s("type"))
                    .el("duration", a.s("duration")).el("activityName", a.s("name")).el("activityDate", today)
                    .el("description", a.s("description", ""));
            locationList(x, "pickupLocations", a.list("pickups"));
            locationList(x, "dropOffLocations", a.list("dropoffs"));
            times(x, "activityTimes", a, today, 0, false);
            passengerTypes(x, a);
            x.open("pricingOptions");
            for (Rec o : a.kids("option")) x.open("o").el("optionId", o.s("id")).el("name", o.s("name")).el("price", st.money(o.d("price"))).end();
            x.end().end();
        }
        x.end().end();
    }

    private void productDetail(Req r, Xml x) {
        Rec p = r.s("productId") == null ? null : st.products.get(r.s("productId"));
        if (p == null) throw new Fail(31, "Unknown product " + r.s("productId"));
        x.open("product").el("productId", p.s("id")).el("productName", p.s("name")).el("categoryId", p.s("category"))
                .el("categoryName", st.categories.get(p.s("category")).s("name")).el("description", p.s("description", ""))
                .el("listPrice", st.money(p.d("price"))).el("inventory", st.stock(p)).el("imageUrl", p.s("imageUrl")).end();
    }

    private LocalDate requiredDate(String value) {
        LocalDate d = Store.date(value);
        if (d == null) throw new Fail(32, "A date (yyyy-MM-dd) is required");
        return d;
    }

    private void inventory(Req r, Xml x) {
        Rec a = activity(r.s("activityId"));
        LocalDate date = requiredDate(r.s("activityDate"));
        String time = Store.time(r.s("activityTime"));
        int requested = 0;
        for (int n : r.counts(r.el("requestedPassengers")).values()) requested += n;
        int remaining = 0;
        for (String t : st.times(a)) if (time == null || t.equals(time)) remaining = Math.max(remaining, st.spots(a, date, t));
        boolean ok = remaining >= requested && remaining > 0;
        x.el("activityId", a.s("id")).el("activityDate", date).el("activityTime", time).el("totalRequested", requested)
                .el("inventoryRemaining", remaining).el("inventoryCheckCode", ok ? 0 : 1)
                .el("inventoryCheckMessage", ok ? "" : spotsMessage(remaining));
        times(x, "activityTimes", a, date, requested, true);
    }

    private void priceQuote(Req r, Xml x) {
        Rec a = activity(r.s("activityId"));
        Item it = new Item();
        it.activityId = a.s("id");
        it.pax.putAll(r.counts(r.el("passengers")));
        if (a.i("type") == 505) {
            LocalDate date = requiredDate(r.s("activityDate")), end = Store.date(r.s("activityEndDate"));
            it.units = rentalUnits(a, date, r.s("rentalStartTime"), end == null || end.isBefore(date) ? date : end, r.s("rentalEndTime"));
        }
        double sub = st.itemTotal(it), fees = st.itemFees(it), tax = Store.round(sub * st.taxRate());
        x.el("activityId", a.s("id")).open("pricing").el("subTotal", st.money(sub)).el("surplusFees", st.money(fees))
                .el("tax", st.money(tax)).el("total", st.money(sub + fees + tax));
        for (Map.Entry<String, Integer> p : it.pax.entrySet())
            x.el(p.getKey(), st.money(p.getValue() * st.price(a, p.getKey()) * it.units));
        x.end();
    }

    /** A rental's units (its duration each; one begun counts) from its start to its end date and time. */
    private int rentalUnits(Rec a, LocalDate date, String start, LocalDate endDate, String end) {
        if (Store.time(start) == null || Store.time(end) == null) throw new Fail(32, "A rental's start and end times are required");
        long minutes = Duration.between(date.atTime(LocalTime.parse(Store.time(start))), endDate.atTime(LocalTime.parse(Store.time(end)))).toMinutes();
        if (minutes <= 0) throw new Fail(32, a.s("name") + ": the rental must end after it starts");
        int step = Math.max(15, a.i("duration"));
        return (int) ((minutes + step - 1) / step);
    }

    /** Departures from the start (now, or the start of a later day) up to "N hours", "N minutes", "24:00" or endDate. */
    private void upcoming(Req r, Xml x) {
        LocalDate startDate = requiredDate(r.s("startDate"));
        LocalDateTime from = startDate.equals(LocalDate.now()) ? LocalDateTime.now() : startDate.atStartOfDay();
        if (r.s("startTime") != null) from = startDate.atTime(LocalTime.parse(Store.time(r.s("startTime"))));
        LocalDateTime to = startDate.atTime(LocalTime.MAX);
        String end = r.s("endTime");
        Matcher m = Pattern.compile("(\\d+)\\s*(hour|minute)").matcher(end == null ? "" : end);
        if (r.s("endDate") != null) to = requiredDate(r.s("endDate")).atTime(LocalTime.MAX);
        else if (m.find()) to = m.group(2).equals("hour") ? from.plusHours(Long.parseLong(m.group(1))) : from.plusMinutes(Long.parseLong(m.group(1)));
        if (to.isAfter(from.plusDays(62))) to = from.plusDays(62);
        x.open("activities");
        for (LocalDate d = from.toLocalDate(); !d.isAfter(to.toLocalDate()); d = d.plusDays(1))
            for (Rec a : st.activities.values()) {
                if (r.s("categoryId") != null && !r.s("categoryId").equals(a.s("category"))) continue;
                for (String t : st.times(a)) {
                    LocalDateTime when = d.atTime(LocalTime.parse(t));
                    if (when.isBefore(from) || when.isAfter(to)) continue;
                    // One activity element per departure: the upcoming list shows the first time of each element.
                    x.open("activity").el("activityId", a.s("id")).el("activityName", a.s("name")).el("activityDate", d)
                            .el("activityImage", a.s("imageUrl")).el("activityTypeId", a.s("type"))
                            .el("activityTypeName", typeName(a)).open("category").el("categoryId", a.s("category"))
                            .el("categoryName", st.categories.get(a.s("category")).s("name")).end()
                            .open("activityTimes").open("time").el("dateTime", when.format(DateTimeFormatter.ofPattern("hh:mma", Locale.US))).el("startTime", t)
                            .el("offset", "0").el("remainingSpots", st.spots(a, d, t)).el("capacity", a.i("capacity"))
                            .el("cancelled", "false").end().end().end();
                }
            }
        x.end();
    }

    static String typeName(Rec a) {
        switch (a.i("type")) {
            case 505: return "Rental";
            case 3: return "Transfer";
            default: return "Tour";
        }
    }

    /** Activities to move a booking to: those of a category, or for category "0" those of the same type. */
    private void byTourType(Req r, Xml x) {
        LocalDate date = requiredDate(r.s("activityDate"));
        Rec current = st.activities.get(String.valueOf(r.s("activityId")));
        String cat = r.s("categoryId");
        x.el("activityDate", date).open("activities");
        for (Rec a : st.activities.values()) {
            boolean match = cat == null || cat.equals("0") ? current == null || current.s("type").equals(a.s("type")) : cat.equals(a.s("category"));
            if (!match) continue;
            x.open("activity").el("activityId", a.s("id")).el("activityName", a.s("name"));
            times(x, "activityTimes", a, date, 1, false);
            x.end();
        }
        x.end();
    }

    private void hub(Xml x, Rec hub) {
        x.open("destination").el("destinationId", hub.s("id")).el("destinationName", hub.s("name"))
                .el("destinationIsDepartureHub", hub.s("departure", "0")).open("locations");
        for (String id : hub.list("locations")) location(x, "location", id);
        x.end().end();
    }

    private void location(Xml x, String tag, String id) {
        Rec l = st.locations.get(id);
        if (l != null) x.open(tag).el("locationId", id).el("locationName", l.s("name")).el("locationIsAirport", l.s("airport", "0"))
                .el("startTime", "00:00").el("endTime", "23:59").end();
    }

    private void departureHubs(Req r, Xml x) {
        x.open("destinations");
        for (Rec hub : st.hubs.values())
            if ("1".equals(hub.s("departure"))) x.open("destination").el("destinationId", hub.s("id")).el("destinationName", hub.s("name")).end();
        x.end();
    }

    private void arrivalHubs(Req r, Xml x) {
        x.open("destinations");
        for (Rec route : st.routes)
            if (route.s("from").equals(r.s("departureId")) && st.hubs.containsKey(route.s("to"))) hub(x, st.hubs.get(route.s("to")));
        x.end();
    }

    private void pickupDropoff(Req r, Xml x) {
        Rec from = st.hubs.get(String.valueOf(r.s("departureId"))), to = st.hubs.get(String.valueOf(r.s("arrivalId")));
        x.open("pickupLocations");
        if (from != null) for (String id : from.list("locations")) location(x, "pickupLocation", id);
        x.end().open("dropoffLocations");
        if (to != null) for (String id : to.list("locations")) location(x, "dropoffLocation", id);
        x.end();
    }

    private void routes(Req r, Xml x) {
        Map<String, Integer> pax = r.counts(r.el("passengers"));
        boolean oneWay = !"0".equals(r.s("oneway")) && !"false".equalsIgnoreCase(r.s("oneway"));
        x.open("routes").open("outbound");
        routeList(x, r.s("departureId"), r.s("arrivalId"), Store.date(r.s("departureDate")), pax);
        x.end().open("return");
        if (!oneWay) routeList(x, r.s("arrivalId"), r.s("departureId"), Store.date(r.s("arrivalDate")), pax);
        x.end().end();
    }

    private void routeList(Xml x, String fromId, String toId, LocalDate date, Map<String, Integer> pax) {
        if (date == null) date = LocalDate.now();
        DateTimeFormatter twelve = DateTimeFormatter.ofPattern("hh:mm a", Locale.US), hm = DateTimeFormatter.ofPattern("HH:mm");
        for (Rec route : st.routes) {
            if (!route.s("from").equals(fromId) || !route.s("to").equals(toId)) continue;
            Rec a = st.activities.get(route.s("activity"));
            Item it = new Item();
            it.activityId = a.s("id");
            it.pax.putAll(pax.isEmpty() ? Map.of("adults", 1) : pax);
            double fare = st.itemTotal(it), tax = Store.round(fare * st.taxRate()), fees = st.itemFees(it);
            for (String t : st.times(a)) {
                LocalTime dep = LocalTime.parse(t), arr = dep.plusMinutes(a.i("duration"));
                int spots = st.spots(a, date, t);
                x.open("route").el("routeId", a.s("id")).el("packageId", "0").el("routeName", a.s("name"))
                        .el("departureId", fromId).el("departureName", st.hubs.get(fromId).s("name"))
                        .el("arrivalId", toId).el("arrivalName", st.hubs.get(toId).s("name")).el("departureDate", date)
                        .el("departureTime", dep.format(twelve)).el("departureTime24h", dep.format(hm))
                        .el("arrivalTime", arr.format(twelve)).el("arrivalTime24h", arr.format(hm))
                        .el("totalFare", st.money(fare)).el("totalTax", st.money(tax)).el("totalCost", st.money(fare + tax + fees))
                        .el("totalSurplusFees", st.money(fees)).el("spotsRemaining", spots).el("spotsRemainingLabel", spotsMessage(spots)).end();
            }
        }
    }

    // ----- carts

    /** The cart named by the request; it must still be open for changes unless readOnly. */
    Cart cart(Req r, boolean readOnly) {
        Cart c = r.s("cartId") == null ? null : st.carts.get(r.s("cartId"));
        if (c == null) throw new Fail(20, "Cart " + r.s("cartId") + " not found");
        if (!readOnly && c.bookingNumber != null) throw new Fail(31, "Cart " + c.id + " is booking #" + c.bookingNumber + "; start a new cart");
        if (!readOnly) c.modified = LocalDateTime.now().withNano(0);
        return c;
    }

    private void createCart(Req r, Xml x) {
        Cart c = st.newCart(r.userId);
        x.el("cartId", c.id).el("createdTimeStamp", c.created.format(STAMP));
    }

    private void cartSessions(Req r, Xml x) {
        x.open("sessions");
        for (Cart c : st.carts.values())
            if (c.bookingNumber == null && (r.userId == null || r.userId.equals(c.userId)))
                x.open("session").el("cartId", c.id).el("createdTimeStamp", c.created.format(STAMP))
                        .el("lastModifiedTimeStamp", c.modified.format(STAMP))
                        .el("modifyBookingNumber", c.modifyBookingNumber == null ? "0" : c.modifyBookingNumber).end();
        x.end();
    }

    private void cartContents(Req r, Xml x) {
        Cart c = cart(r, true);
        // Asked with the card method (2000), the cart is priced with the card surcharge until asked without it.
        c.cardPricing = "2000".equals(r.s("paymentMethod"));
        cartBlock(x, c);
    }

    /** The shared <cart> block and its sibling <currencies>, computed from the cart. */
    void cartBlock(Xml x, Cart c) {
        Totals t = st.totals(c);
        x.open("cart").el("cartId", c.id);
        if (c.firstName != null || c.lastName != null || c.email != null || c.mobile != null)
            x.open("customer").el("clientFirstName", c.firstName).el("clientLastName", c.lastName).el("email", c.email)
                    .el("mobilePrefix", c.mobilePrefix).el("mobilePhone", c.mobile).end();
        x.open("products");
        for (Item it : c.items) {
            if (it.isActivity()) continue;
            Rec p = st.products.get(it.productId);
            x.open("product").el("cartItemId", it.id).el("productId", it.productId).el("productName", p.s("name"))
                    .el("productType", it.packageId == null ? "product" : "package").el("productClass", "merchandise")
                    .el("quantity", it.quantity).el("price", st.money(p.d("price"))).el("total", st.money(st.itemTotal(it)))
                    .el("packageId", it.packageId).el("packageName", packageName(it)).end();
        }
        x.end().open("activities");
        for (Item it : c.items) if (it.isActivity()) cartActivity(x, it, c);
        x.end().open("transactions");
        for (Txn tx : c.txns) transaction(x, "transaction", tx);
        x.end().open("cartTotals").el("productTotal", st.money(t.product)).el("productTax", st.money(t.productTax))
                .el("activityTotal", st.money(t.activity)).el("activityTax", st.money(t.activityTax))
                .el("activitySurplusFees", st.money(t.fees)).el("packageTotal", st.money(t.packages)).el("perPersonTax", st.money(0))
                .el("surchargeTotal", st.money(t.surcharge)).el("tax", st.money(t.tax())).el("total", st.money(t.subtotal()))
                .el("totalIncludingTax", st.money(t.grand()))
                // A cart that loads a booking for a change is that booking's cart (the app offers refunds on it).
                .el("bookingNumber", c.bookingNumber != null ? c.bookingNumber : c.modifyBookingNumber != null ? c.modifyBookingNumber : "0")
                .el("modifyBookingNumber", c.modifyBookingNumber == null ? "0" : c.modifyBookingNumber).end();
        x.open("remainingBalance").el("balance", st.money(t.balance())).end().end();
        currencies(x);
    }

    String packageName(Item it) { return it.packageId == null ? null : st.packages.get(it.packageId).s("name"); }

    private void cartActivity(Xml x, Item it, Cart c) {
        Rec a = st.activities.get(it.activityId);
        Rec cat = st.categories.get(a.s("category"));
        Rec pick = it.pickupId == null ? null : st.locations.get(it.pickupId);
        Rec drop = it.dropoffId == null ? null : st.locations.get(it.dropoffId);
        x.open("activity").el("cartItemId", it.id).el("activityId", a.s("id")).el("activityName", a.s("name"))
                .el("activityType", a.s("type")).el("activityDate", it.date).el("activityTime", it.time)
                .el("formattedActivityDateTime", formatted(it)).open("category").el("categoryId", cat.s("id"))
                .el("categoryName", cat.s("name")).el("categoryCustomText", typeName(a)).end();
        for (String p : PAX) x.el(p, it.pax.getOrDefault(p, 0));
        for (String p : PAX) {
            Rec type = st.passengerType(p);
            if (type != null) x.el(p + "Label", paxLabel(type, it.pax.getOrDefault(p, 0)));
        }
        x.el("passengersAsString", paxString(it)).el("totalCost", st.money(st.itemTotal(it))).el("notes", it.notes)
                .el("checkedInStatus", checkInStatus(c, it)).el("ticketPrinterText", a.s("name")).el("ticketExpiry", a.s("ticketExpiry", "0"))
                .el("isFreeSell", "0").el("supplierConfirmationNumber", it.supplierConf)
                .el("operatedByCompanyId", st.system.s("accountId")).el("operatedByCompanyName", st.system.s("companyName"))
                .el("packageId", it.packageId).el("packageName", packageName(it))
                // Id "0" when there is none: the app's cart rows read the location that the id makes.
                .el("pickupLocationId", it.pickupId == null ? "0" : it.pickupId).el("pickupLocationName", pick == null ? null : pick.s("name"))
                .el("pickupLocationAddress", it.pickupAddress != null ? it.pickupAddress : pick == null ? null : pick.s("address"))
                .el("pickupLocationTimeString", pick == null ? null : pick.s("time"))
                .el("dropOffLocationId", it.dropoffId == null ? "0" : it.dropoffId).el("dropOffLocationName", drop == null ? null : drop.s("name"))
                .el("dropOffAddress", it.dropoffAddress != null ? it.dropoffAddress : drop == null ? null : drop.s("address"))
                .el("dropOffLocationTimeString", drop == null ? null : drop.s("time"));
        if (a.i("type") == 505)
            x.el("rentalStartDate", it.date).el("rentalStartTime", it.time).el("rentalEndDate", it.endDate != null ? it.endDate : it.date)
                    .el("rentalEndTime", it.endTime);
        if (c.bookingNumber != null) {
            x.open("tickets");
            for (String code : st.ticketCodes(c.bookingNumber, it)) ticket(x, c, it, code);
            x.end();
        }
        x.end();
    }

    static String formatted(Item it) {
        LocalDateTime when = it.date.atTime(LocalTime.parse(it.time == null ? "00:00:00" : Store.time(it.time)));
        return when.format(DateTimeFormatter.ofPattern("EEE, MMM dd yyyy hh:mm a", Locale.US));
    }

    String paxString(Item it) {
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, Integer> p : it.pax.entrySet()) {
            Rec type = st.passengerType(p.getKey());
            parts.add(p.getValue() + " " + (type == null ? p.getKey() : paxLabel(type, p.getValue())));
        }
        return String.join(", ", parts);
    }

    static String paxLabel(Rec type, int count) { return count == 1 ? type.s("name") : type.s("plural", type.s("name") + "s"); }

    /** "Checked In" (all tickets), "Partially Checked In", "Not Checked In", or "Cancelled". */
    static String checkInStatus(Cart c, Item it) {
        if (c.cancelled) return "Cancelled";
        if (it.checkedIn.isEmpty()) return "Not Checked In";
        return it.checkedIn.size() >= it.paxCount() ? "Checked In" : "Partially Checked In";
    }

    /** One ticket of a booked line: the n-th passenger's code, with the bar code the app's scanner parses. */
    void ticket(Xml x, Cart c, Item it, String code) {
        Rec a = st.activities.get(it.activityId);
        Rec pick = it.pickupId == null ? null : st.locations.get(it.pickupId);
        int n = st.ticketCodes(c.bookingNumber, it).indexOf(code);
        String paxType = "";
        for (Map.Entry<String, Integer> p : it.pax.entrySet()) {
            if (n < p.getValue()) { paxType = st.passengerType(p.getKey()) == null ? p.getKey() : st.passengerType(p.getKey()).s("name"); break; }
            n -= p.getValue();
        }
        Rec s = st.system;
        x.open("ticket").el("activityDate", it.date).el("activityName", a.s("name")).el("activityTime", it.time)
                .el("pickupLocationTime", pick == null ? null : pick.s("time")).el("paxTypeLabel", paxType)
                .el("bookingNumber", c.bookingNumber).el("barcodeString", st.barcode(c.bookingNumber, it, code))
                .el("barcodeType", "qrcode").el("barcodeLabel", code.substring(0, 8).toUpperCase(Locale.ROOT))
                .el("customCategoryText", typeName(a)).el("printerText", a.s("name")).el("companyName", s.s("companyName"))
                .el("companyPhone", s.s("companyTelephoneNumber")).el("companyCityAndProvince", s.s("companyCityAndProvince"))
                .el("customerName", (nz(c.firstName) + " " + nz(c.lastName)).trim()).el("companyWebsite", s.s("companyWebsite")).end();
    }

    static String nz(String s) { return s == null ? "" : s; }

    void transaction(Xml x, String tag, Txn t) {
        x.open(tag).el("transactionId", t.id).el("transactionMethod", t.method).el("transactionName", t.name)
                .el("transactionAmount", Store.plain(t.amount)).el("formattedAmount", st.money(t.amount))
                .el("paymentGatewayId", "1").el("cardType", t.cardType).el("firstName", t.firstName).el("lastName", t.lastName)
                .el("ccNumber", t.ccNumber).el("pnrefNum", t.pnref).el("ccRespMsg", t.cardType == null ? null : "APPROVED").end();
    }

    /** A new activity line from request parameters, checked against the catalog and the places left. */
    private Item activityItem(Req r, Element src, Map<String, Integer> pax) {
        Rec a = activity(Req.text(Req.child(src, "activityId")));
        Item it = st.newItem();
        it.activityId = a.s("id");
        it.date = requiredDate(Req.text(Req.child(src, "activityDate")));
        it.time = Store.time(Req.text(Req.child(src, "activityTime")));
        if (a.i("type") == 1 && (it.time == null || !st.times(a).contains(it.time)))
            throw new Fail(32, a.s("name") + " does not depart at " + it.time);
        if (it.time == null) it.time = st.times(a).isEmpty() ? "00:00:00" : st.times(a).get(0);
        it.pax.putAll(pax);
        if (it.paxCount() == 0) throw new Fail(33, "Choose at least one passenger");
        for (String type : it.pax.keySet())
            if (a.s(type) == null) throw new Fail(33, a.s("name") + " takes no " + type);
        Element opts = Req.child(src, "pricingOptions");
        for (Element o : Req.kids(opts)) {
            int q = (int) Store.num(Req.text(Req.child(o, "quantity")));
            if (q > 0) it.options.put(Req.text(Req.child(o, "optionId")), q);
        }
        if (a.i("type") == 505) {
            it.durationUnits = Req.text(Req.child(src, "activityDurationUnits"));
            it.endDate = Store.date(Req.text(Req.child(src, "activityEndDate")));
            // The app sends its end time as rentalEndTime, and today as the end date of a rental on a later day.
            if (it.endDate == null || it.endDate.isBefore(it.date)) it.endDate = it.date;
            it.endTime = Store.time(Req.text(Req.child(src, "rentalEndTime")));
            it.units = rentalUnits(a, it.date, it.time, it.endDate, it.endTime);
        }
        it.pickupId = Req.text(Req.child(src, "pickupLocationId"));
        it.dropoffId = Req.text(Req.child(src, "dropOffLocationId"));
        it.pickupAddress = Req.text(Req.child(src, "pickupAddress"));
        it.dropoffAddress = Req.text(Req.child(src, "dropoffAddress"));
        int spots = st.spots(a, it.date, it.time);
        if (spots < it.paxCount()) throw new Fail(30, a.s("name") + " on " + it.date + " " + it.time + ": " + spotsMessage(spots));
        return it;
    }

    private void addActivity(Req r, Xml x) {
        Cart c = cart(r, false);
        // The line the app edits (its cartItemId) is replaced: its places are free for the new one.
        Item old = null;
        for (Item i : c.items) if (String.valueOf(i.id).equals(r.s("cartItemId"))) old = i;
        int at = old == null ? c.items.size() : c.items.indexOf(old);
        c.items.remove(old);
        try {
            Item it = activityItem(r, r.method, r.counts(r.el("passengers")));
            it.supplierConf = r.s("supplierConfirmationNumber");
            if (r.s("arrivalFlightNumber") != null)
                it.arrival = new String[]{r.s("arrivalAirlineId"), r.s("arrivalFlightNumber"), r.s("arrivalFlightTime")};
            if (r.s("departureFlightNumber") != null)
                it.departure = new String[]{r.s("departureAirlineId"), r.s("departureFlightNumber"), r.s("departureFlightTime")};
            c.items.add(at, it);
        } catch (Fail f) {
            if (old != null) c.items.add(at, old);
            x.fail(f.code, f.getMessage());
        }
        cartBlock(x, c);
    }

    private Rec product(String id) {
        Rec p = id == null ? null : st.products.get(id);
        if (p == null) throw new Fail(31, "Unknown product " + id);
        return p;
    }

    private void addProduct(Req r, Xml x) {
        Cart c = cart(r, false);
        try {
            Rec p = product(r.s("productId"));
            int q = (int) Store.num(r.s("quantity"));
            if (q <= 0) throw new Fail(33, "Quantity must be at least 1");
            if (st.stock(p) < q) throw new Fail(30, p.s("name") + ": only " + st.stock(p) + " left");
            Item it = null;
            for (Item i : c.items) if (p.s("id").equals(i.productId) && i.packageId == null) it = i;
            if (it == null) {
                it = st.newItem();
                it.productId = p.s("id");
                c.items.add(it);
            }
            it.quantity += q;
        } catch (Fail f) {
            x.fail(f.code, f.getMessage());
        }
        cartBlock(x, c);
    }

    private void addPackage(Req r, Xml x) {
        Cart c = cart(r, false);
        try {
            Rec pkg = r.s("packageId") == null ? null : st.packages.get(r.s("packageId"));
            if (pkg == null) throw new Fail(31, "Unknown package " + r.s("packageId"));
            List<Item> lines = new ArrayList<>();
            Map<String, Integer> pax = r.counts(r.el("passengers"));
            for (Element a : Req.kids(r.el("activities"))) lines.add(activityItem(r, a, pax));
            for (Element p : Req.kids(r.el("products"))) {
                Rec prod = product(Req.text(Req.child(p, "productId")));
                Item it = st.newItem();
                it.productId = prod.s("id");
                it.quantity = (int) Store.num(Req.text(Req.child(p, "quantity")));
                if (it.quantity <= 0) continue; // the package screen's products start at 0: those left there are not bought
                if (st.stock(prod) < it.quantity) throw new Fail(30, prod.s("name") + ": only " + st.stock(prod) + " left");
                lines.add(it);
            }
            if (lines.isEmpty()) throw new Fail(33, "The package request holds no activity or product");
            for (Item it : lines) { it.packageId = pkg.s("id"); c.items.add(it); }
        } catch (Fail f) {
            x.fail(f.code, f.getMessage());
        }
        cartBlock(x, c);
    }

    private void removeProduct(Req r, Xml x) {
        Cart c = cart(r, false);
        if (!c.items.removeIf(it -> it.productId != null && it.productId.equals(r.s("productId"))))
            x.fail(20, "Product " + r.s("productId") + " is not in the cart");
        cartBlock(x, c);
    }

    private void removeActivity(Req r, Xml x) {
        Cart c = cart(r, false);
        String id = r.s("cartItemId");
        LocalDate date = Store.date(r.s("activityDate"));
        String time = Store.time(r.s("activityTime"));
        boolean removed = c.items.removeIf(it -> it.isActivity() && (id != null && !id.equals("0")
                ? String.valueOf(it.id).equals(id)
                : it.activityId.equals(r.s("activityId")) && it.date.equals(date) && Store.time(it.time).equals(time)));
        if (!removed) x.fail(20, "That activity is not in the cart");
        cartBlock(x, c);
    }

    private void clearCart(Req r, Xml x) {
        Cart c = cart(r, false);
        // Payments stay: money taken is not undone by emptying the cart (the balance then shows a refund due).
        c.items.clear();
        c.cardPricing = false;
        cartBlock(x, c);
    }

    private void removeCart(Req r, Xml x) {
        Cart c = cart(r, true);
        if (c.bookingNumber == null) st.carts.remove(c.id);
    }

    private void customer(Req r, Xml x) {
        Cart c = cart(r, false);
        c.firstName = r.s("firstName");
        c.lastName = r.s("lastName");
        c.email = r.s("email");
        String mobile = r.s("mobileNumber");
        Matcher m = Pattern.compile("^(\\+\\d{1,3})[\\s-]+(.+)$").matcher(mobile == null ? "" : mobile);
        c.mobilePrefix = m.matches() ? m.group(1) : "";
        c.mobile = m.matches() ? m.group(2) : mobile;
    }

    private void notes(Req r, Xml x) {
        Cart c = cart(r, false);
        for (Item it : c.items)
            if (it.isActivity() && (r.s("activityId") == null || r.s("activityId").equals(it.activityId))) it.notes = r.s("notes");
    }

    /** A promotion code from the seed becomes a 2037 transaction worth its value (capped at the balance). */
    private void promo(Req r, Xml x) {
        Cart c = cart(r, false);
        String code = r.s("promoCodeName");
        Rec promo = null;
        for (Rec p : st.promos) if (p.s("code").equalsIgnoreCase(String.valueOf(code))) promo = p;
        Totals t = st.totals(c);
        if (promo == null) x.fail(40, "Promotion code " + code + " is not valid");
        else if (c.items.isEmpty()) x.fail(42, "The cart is empty");
        else {
            String name = "Promo Code " + promo.s("code");
            boolean used = false;
            for (Txn tx : c.txns) used |= name.equals(tx.name);
            double value = promo.s("type").equals("percent") ? t.subtotal() * promo.d("value") / 100 : promo.d("value");
            if (used) x.fail(41, "Promotion code " + promo.s("code") + " is already applied");
            else st.newTxn(c, "2037", Math.min(value, Math.max(0, t.balance()))).name = name;
        }
        cartBlock(x, c);
    }

    // ----- payment

    private void pay(Req r, Xml x) {
        Cart c = cart(r, true);
        Element d = r.el("transactionDetails");
        String type = Req.text(Req.child(d, "transactionType"));
        Txn t = null;
        try {
            if (st.payment(String.valueOf(type)) == null) throw new Fail(50, "Payment method " + type + " is not accepted");
            if (c.items.isEmpty()) throw new Fail(51, "The cart is empty");
            if (c.cancelled) throw new Fail(21, "Booking #" + c.bookingNumber + " is cancelled");
            if (!type.equals("2000")) c.cardPricing = false;
            t = transaction(c, type, d, r);
            if (t != null) {
                Element g = Req.child(d, "gratuityDetails");
                if (g != null) {
                    t.gratuity = Store.round(Store.num(Req.text(Req.child(g, "gratuityAmount"))));
                    for (Rec gr : st.gratuities) if (gr.s("id").equals(Req.text(Req.child(g, "gratuityId")))) t.gratuityName = gr.s("name");
                }
                Element cur = Req.child(d, "currency");
                if (Req.text(Req.child(cur, "isoCode")) != null) t.iso = Req.text(Req.child(cur, "isoCode"));
            }
            if (c.bookingNumber == null && (type.equals("2003") || st.totals(c).balance() <= 0.004)) st.book(c, null);
        } catch (Fail f) {
            x.fail(f.code, f.getMessage());
        }
        Booking b = st.booking(c.bookingNumber);
        x.open("transactionResult").el("transactionErrorCode", x.failed() ? "1" : "0").el("transactionMethod", type)
                .el("transactionId", t == null ? "0" : String.valueOf(t.id)).el("transactionAmount", Store.plain(t == null ? 0 : t.amount))
                .el("bookingId", b == null ? null : b.number)
                .el("bookingMessage", b == null ? (x.failed() ? "Payment not processed" : "Payment accepted") : "Booking #" + b.number + " confirmed")
                .end();
        if (b != null) {
            Totals tot = st.totals(c);
            // Only the figures: the cart block below carries the products and transactions (the app adds both).
            x.open("booking").el("subTotal", st.money(tot.subtotal())).el("tax", st.money(tot.tax())).el("total", st.money(tot.grand()))
                    .el("activitySurplusFees", st.money(tot.fees)).el("outstandingBalance", st.money(tot.balance())).end();
        }
        cartBlock(x, c);
    }

    /** Records one transaction of the given method; null for pay later, which records none. */
    private Txn transaction(Cart c, String type, Element d, Req r) {
        double balance = st.totals(c).balance();
        double amount = Store.num(Req.text(Req.child(d, "transactionAmount")));
        Element details = Req.child(d, "details");
        switch (type) {
            case "2003":
                return null;
            case "2004": {
                String company = optionName("2004", Req.text(Req.child(details, "companyId")));
                double value = selectedItemsTotal(c, d, true);
                Txn t = st.newTxn(c, type, Math.min(value, Math.max(0, balance)));
                t.company = company;
                t.name = "Voucher " + (company == null ? "" : company + " ") + "#" + nz(Req.text(Req.child(details, "voucherNumber")));
                return t;
            }
            case "2007": {
                String optionId = Req.text(Req.child(details, "discountId"));
                Rec option = option("2007", optionId);
                double base = selectedItemsTotal(c, d, false);
                double value = Store.num(Req.text(Req.child(details, "discountAmount")));
                if (value <= 0 && option != null)
                    value = option.s("type").equals("percent") ? base * option.d("rate") / 100 : option.d("rate");
                if (value <= 0) throw new Fail(54, "Choose a discount");
                Txn t = st.newTxn(c, type, Math.min(value, Math.max(0, balance)));
                t.name = "Discount " + (option == null ? "" : option.s("name"));
                return t;
            }
            default:
                break;
        }
        if (amount <= 0) throw new Fail(54, "The amount must be greater than 0");
        String refundRef = Req.text(Req.child(details, "pnrefNum"));
        if (refundRef != null || balance <= 0) {
            // A refund: against a card payment's reference, or any payment on a cart paid beyond its total.
            double refundable = -balance;
            if (refundRef != null) {
                refundable = 0;
                for (Txn old : c.txns) if (refundRef.equals(old.pnref)) refundable += old.amount;
                if (refundable <= 0) throw new Fail(55, "No card payment with reference " + refundRef + " on this cart");
            }
            if (refundable <= 0) throw new Fail(55, "Nothing to refund: the cart is paid exactly");
            Txn t = st.newTxn(c, type, -Math.min(amount, refundable));
            t.name = st.paymentLabel(type) + " Refund";
            t.pnref = refundRef;
            return t;
        }
        Txn t;
        if (type.equals("2000")) {
            Element card = Req.child(d, "creditCardDetails");
            String number = Req.text(Req.child(card, "number"));
            if (number != null && !luhn(number)) throw new Fail(53, "Card declined: invalid card number");
            // Priced with the surcharge (see cartContents), the app sends the amount before it and the
            // surcharge on that amount is charged on top; paying the whole base pays exactly the surcharge shown.
            double paid = Math.min(amount, balance), surcharge = 0;
            if (c.cardPricing) {
                c.cardPricing = false;
                double base = st.totals(c).balance();
                c.cardPricing = true;
                paid = Math.min(amount, base);
                surcharge = paid >= base ? balance - base : Store.round(paid * st.surchargeRate());
                paid += surcharge;
            }
            t = st.newTxn(c, type, paid);
            t.surcharge = Store.round(surcharge);
            t.cardType = number == null ? "Card" : cardType(number);
            t.ccNumber = number == null ? null : "XXXXXXXXXXXX" + number.substring(Math.max(0, number.length() - 4));
            String holder = Req.text(Req.child(card, "nameOnCard"));
            if (holder != null) {
                int sp = holder.lastIndexOf(' ');
                t.firstName = sp < 0 ? holder : holder.substring(0, sp);
                t.lastName = sp < 0 ? null : holder.substring(sp + 1);
            }
            t.pnref = "P" + (100000 + t.id);
        } else {
            // Cash beyond the balance is change given back: the payment is the balance.
            t = st.newTxn(c, type, Math.min(amount, balance));
            String cert = Req.text(Req.child(details, "giftCertificateNumber"));
            if (cert != null) t.name = st.paymentLabel(type) + " #" + cert;
        }
        return t;
    }

    private Rec option(String method, String id) {
        Rec p = st.payment(method);
        if (p != null) for (Rec o : p.kids("option")) if (o.s("id").equals(id)) return o;
        return null;
    }

    private String optionName(String method, String id) { Rec o = option(method, id); return o == null ? null : o.s("name"); }

    /** Total of the cart items a voucher or discount names (tax included for vouchers); all items when none is named. */
    private double selectedItemsTotal(Cart c, Element d, boolean withTax) {
        List<String> ids = new ArrayList<>();
        for (String group : new String[]{"activities", "products"})
            for (Element e : Req.kids(Req.child(d, group))) ids.add(Req.text(Req.child(e, "cartItemId")));
        double sum = 0;
        boolean found = false;
        for (Item it : c.items)
            if (ids.isEmpty() || ids.contains(String.valueOf(it.id))) {
                found = true;
                sum += withTax ? st.itemTotal(it) * (1 + st.taxRate()) + st.itemFees(it) : st.itemTotal(it);
            }
        if (!found) throw new Fail(52, "Select an item of this cart");
        return Store.round(sum);
    }

    static boolean luhn(String number) {
        String digits = number.replaceAll("\\D", "");
        if (digits.length() < 12) return false;
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int n = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) { n *= 2; if (n > 9) n -= 9; }
            sum += n;
        }
        return sum % 10 == 0;
    }

    static String cardType(String number) {
        switch (number.charAt(0)) {
            case '4': return "Visa";
            case '5': return "MasterCard";
            case '3': return "American Express";
            default: return "Card";
        }
    }
}
