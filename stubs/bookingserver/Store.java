// Stand-in for the booking server's database: the seed catalog read from seed.xml, and the sessions,
// carts, bookings, check-ins and payments that requests make, kept in memory. Prices, taxes,
// balances and availability are computed here from that state.
package bookingserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

final class Store {

    /** One seed element: its attributes and child elements. */
    static final class Rec {
        final String tag;
        final Map<String, String> a = new LinkedHashMap<>();
        final List<Rec> kids = new ArrayList<>();

        Rec(String tag) { this.tag = tag; }

        String s(String key) { return a.get(key); }
        String s(String key, String def) { String v = a.get(key); return v == null || v.isEmpty() ? def : v; }
        double d(String key) { return num(a.get(key)); }
        int i(String key) { return (int) d(key); }
        List<String> list(String key) {
            String v = a.get(key);
            return v == null || v.isBlank() ? List.of() : Arrays.asList(v.trim().split("\\s+"));
        }
        List<Rec> kids(String tag) {
            List<Rec> out = new ArrayList<>();
            for (Rec k : kids) if (k.tag.equals(tag)) out.add(k);
            return out;
        }
    }

    /** A cart line: an activity (with date, time, passengers, options) or a product. */
    static final class Item {
        int id;
        String activityId, productId, packageId;
        LocalDate date, endDate;
        String time, endTime, durationUnits;
        int units = 1, quantity;
        final Map<String, Integer> pax = new LinkedHashMap<>();
        final Map<String, Integer> options = new LinkedHashMap<>();
        String pickupId, dropoffId, pickupAddress, dropoffAddress, supplierConf, notes;
        String[] arrival, departure; // airline id, flight number, time
        final Set<String> checkedIn = new HashSet<>(); // ticket codes checked in

        boolean isActivity() { return activityId != null; }

        int paxCount() { int n = 0; for (int c : pax.values()) n += c; return n; }

        Item copy() {
            Item c = new Item();
            c.id = id; c.activityId = activityId; c.productId = productId; c.packageId = packageId;
            c.date = date; c.endDate = endDate; c.time = time; c.endTime = endTime;
            c.durationUnits = durationUnits; c.units = units; c.quantity = quantity;
            c.pax.putAll(pax); c.options.putAll(options);
            c.pickupId = pickupId; c.dropoffId = dropoffId; c.pickupAddress = pickupAddress;
            c.dropoffAddress = dropoffAddress; c.supplierConf = supplierConf; c.notes = notes;
            c.arrival = arrival; c.departure = departure; c.checkedIn.addAll(checkedIn);
            return c;
        }
    }

    /** A payment, refund, discount, voucher or promotion on a cart; also the Z report's ledger. */
    static final class Txn {
        int id;
        String method, name, iso, cardType, ccNumber, firstName, lastName, pnref, userId, company;
        String gratuityName;
        double amount, surcharge, gratuity;
        LocalDateTime time;
    }

    static final class Cart {
        String id, userId, modifyBookingNumber, bookingNumber;
        String firstName, lastName, mobilePrefix, mobile, email;
        LocalDateTime created, modified;
        boolean cardPricing, cancelled;
        final List<Item> items = new ArrayList<>();
        final List<Txn> txns = new ArrayList<>();
    }

    /** A booking is the cart that was paid (or paid later), under a booking number. */
    static final class Booking {
        String number, clientId;
        LocalDateTime created;
        Cart cart;
    }

    /** Computed money figures of a cart. */
    static final class Totals {
        double activity, product, packages, activityTax, productTax, fees, surcharge, paid;
        double subtotal() { return activity + product; }
        double tax() { return activityTax + productTax; }
        double grand() { return round(subtotal() + tax() + fees + surcharge); }
        double balance() { return round(grand() - paid); }
    }

    // Seed catalog
    Rec system;
    final List<Rec> users = new ArrayList<>(), currencies = new ArrayList<>(), passengers = new ArrayList<>();
    final List<Rec> payments = new ArrayList<>(), gratuities = new ArrayList<>(), promos = new ArrayList<>();
    final List<Rec> airlines = new ArrayList<>(), routes = new ArrayList<>();
    final Map<String, Rec> locations = new LinkedHashMap<>(), categories = new LinkedHashMap<>();
    final Map<String, Rec> activities = new LinkedHashMap<>(), products = new LinkedHashMap<>();
    final Map<String, Rec> packages = new LinkedHashMap<>(), hubs = new LinkedHashMap<>();

    // State made by requests
    final Map<String, String> sessions = new LinkedHashMap<>(); // API token -> user id
    final Map<String, Cart> carts = new LinkedHashMap<>();
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    final List<Txn> ledger = new ArrayList<>();
    private int nextCart = 1, nextItem = 1, nextTxn = 1, nextBooking = 100001, nextClient = 5001;

    Store() {
        Element root;
        try (InputStream in = open("seed.xml")) {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the stand-in's seed.xml", e);
        }
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Rec r = rec((Element) n);
            switch (r.tag) {
                case "system": system = r; break;
                case "user": users.add(r); break;
                case "currency": currencies.add(r); break;
                case "passenger": passengers.add(r); break;
                case "payment": payments.add(r); break;
                case "gratuity": gratuities.add(r); break;
                case "promo": promos.add(r); break;
                case "airline": airlines.add(r); break;
                case "route": routes.add(r); break;
                case "location": locations.put(r.s("id"), r); break;
                case "category": categories.put(r.s("id"), r); break;
                case "activity": activities.put(r.s("id"), r); break;
                case "product": products.put(r.s("id"), r); break;
                case "package": packages.put(r.s("id"), r); break;
                case "hub": hubs.put(r.s("id"), r); break;
                case "booking": seedBooking(r); break;
                default: break;
            }
        }
    }

    /** A file of this folder: from the class path, else from stubs/bookingserver/ under the working directory. */
    static InputStream open(String name) throws Exception {
        InputStream in = Store.class.getResourceAsStream("/bookingserver/" + name);
        return in != null ? in : new FileInputStream(new File("stubs/bookingserver", name));
    }

    private static Rec rec(Element e) {
        Rec r = new Rec(e.getTagName());
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) r.a.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) r.kids.add(rec((Element) n));
        return r;
    }

    private void seedBooking(Rec r) {
        Cart c = new Cart();
        c.id = "seed-" + r.s("number");
        c.firstName = r.s("firstName"); c.lastName = r.s("lastName"); c.email = r.s("email");
        c.mobilePrefix = r.s("mobilePrefix", ""); c.mobile = r.s("mobile");
        LocalDate day = LocalDate.now().plusDays(r.i("day"));
        c.created = c.modified = LocalDateTime.now().plusDays(r.i("created")).withNano(0);
        Booking b = book(c, r.s("number"));
        b.created = c.created;
        for (Rec k : r.kids("item")) {
            Item it = newItem();
            if (k.s("activity") != null) {
                it.activityId = k.s("activity"); it.date = day; it.time = k.s("time");
                for (Rec p : passengers) {
                    int n = k.i(p.s("systemTypeName"));
                    if (n > 0) it.pax.put(p.s("systemTypeName"), n);
                }
                it.pickupId = k.s("pickup"); it.dropoffId = k.s("dropoff");
                if ("1".equals(k.s("checkedIn"))) it.checkedIn.addAll(ticketCodes(b.number, it));
            } else {
                it.productId = k.s("product"); it.quantity = Math.max(1, k.i("quantity"));
            }
            c.items.add(it);
        }
        String paid = r.s("paid", "none");
        if (!paid.equals("none")) {
            Txn t = newTxn(c, r.s("method", "2002"), paid.equals("full") ? totals(c).balance() : num(paid));
            t.time = c.created;
            if (t.method.equals("2000")) { t.cardType = "Visa"; t.ccNumber = "XXXXXXXXXXXX1111"; t.pnref = "P" + t.id; }
        }
    }

    // ----- ids, sessions, carts, bookings

    Item newItem() { Item it = new Item(); it.id = nextItem++; return it; }

    String newSession(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    Cart newCart(String userId) {
        Cart c = new Cart();
        c.id = String.valueOf(nextCart++);
        c.userId = userId;
        c.created = c.modified = LocalDateTime.now().withNano(0);
        carts.put(c.id, c);
        return c;
    }

    /** Adds a transaction to the cart and to the ledger, and to the cart's booking if it has one. */
    Txn newTxn(Cart c, String method, double amount) {
        Txn t = new Txn();
        t.id = nextTxn++;
        t.method = method;
        t.name = paymentLabel(method);
        t.amount = round(amount);
        t.iso = localCurrency().s("isoCode");
        t.time = LocalDateTime.now().withNano(0);
        t.userId = c.userId;
        c.txns.add(t);
        ledger.add(t);
        c.modified = t.time;
        return t;
    }

    /** Gives the cart a booking number: a new booking, or the booking it modifies (which then holds this cart). */
    Booking book(Cart c, String number) {
        Booking b = c.modifyBookingNumber == null ? null : bookings.get(c.modifyBookingNumber);
        if (b == null) {
            b = new Booking();
            b.number = number != null ? number : String.valueOf(nextBooking);
            b.clientId = String.valueOf(nextClient++);
            b.created = LocalDateTime.now().withNano(0);
            bookings.put(b.number, b);
            nextBooking = Math.max(nextBooking, Integer.parseInt(b.number) + 1);
        }
        b.cart = c;
        c.bookingNumber = b.number;
        return b;
    }

    Booking booking(String number) { return number == null ? null : bookings.get(number.trim()); }

    /** An open cart (not yet a booking) that loads this booking for a change. */
    private boolean beingModified(Booking b) {
        for (Cart c : carts.values())
            if (c.bookingNumber == null && b.number.equals(c.modifyBookingNumber)) return true;
        return false;
    }

    // ----- catalog helpers

    Rec user(String id) { for (Rec u : users) if (u.s("id").equals(id)) return u; return null; }

    Rec localCurrency() {
        for (Rec c : currencies) if ("true".equals(c.s("local"))) return c;
        return currencies.get(0);
    }

    Rec payment(String code) { for (Rec p : payments) if (p.s("code").equals(code)) return p; return null; }

    String paymentLabel(String code) { Rec p = payment(code); return p == null ? "Payment " + code : p.s("label"); }

    Rec passengerType(String systemTypeName) {
        for (Rec p : passengers) if (p.s("systemTypeName").equals(systemTypeName)) return p;
        return null;
    }

    double taxRate() { return system.d("taxRate") / 100; }

    double surchargeRate() {
        Rec card = payment("2000");
        List<Rec> s = card == null ? List.of() : card.kids("surcharge");
        return s.isEmpty() ? 0 : s.get(0).d("rate") / 100;
    }

    /** Start times of an activity (rentals: every interval between opening and closing). */
    List<String> times(Rec act) {
        if (act.i("type") != 505) return act.list("times");
        List<String> out = new ArrayList<>();
        int step = Math.max(15, act.i("duration"));
        for (int m = minutes(act.s("open", "09:00:00")); m < minutes(act.s("close", "17:00:00")); m += step)
            out.add(String.format(Locale.ROOT, "%02d:%02d:00", m / 60, m % 60));
        return out;
    }

    // ----- availability

    /** Places held on an activity's departure by open carts and active bookings (rentals: the whole day). */
    int held(String activityId, LocalDate date, String time) {
        boolean rental = activities.get(activityId).i("type") == 505;
        int n = 0;
        for (Cart c : carts.values())
            if (c.bookingNumber == null) n += held(c, activityId, date, rental ? null : time);
        for (Booking b : bookings.values())
            if (!b.cart.cancelled && !beingModified(b)) n += held(b.cart, activityId, date, rental ? null : time);
        return n;
    }

    private static int held(Cart c, String activityId, LocalDate date, String time) {
        int n = 0;
        for (Item it : c.items)
            if (activityId.equals(it.activityId) && date.equals(it.date) && (time == null || time(time).equals(time(it.time))))
                n += it.paxCount();
        return n;
    }

    int spots(Rec act, LocalDate date, String time) {
        return Math.max(0, act.i("capacity") - held(act.s("id"), date, time));
    }

    /** Stock left of a product: seed inventory less what open carts and active bookings hold. */
    int stock(Rec prod) {
        int n = prod.i("inventory");
        for (Cart c : carts.values())
            if (c.bookingNumber == null) for (Item it : c.items) if (prod.s("id").equals(it.productId)) n -= it.quantity;
        for (Booking b : bookings.values())
            if (!b.cart.cancelled && !beingModified(b))
                for (Item it : b.cart.items) if (prod.s("id").equals(it.productId)) n -= it.quantity;
        return Math.max(0, n);
    }

    // ----- prices

    double price(Rec act, String paxType) { return act.d(paxType); }

    double optionPrice(Rec act, String optionId) {
        for (Rec o : act.kids("option")) if (o.s("id").equals(optionId)) return o.d("price");
        return 0;
    }

    /** Price of a cart line before tax, after any package discount. */
    double itemTotal(Item it) {
        double base;
        if (it.isActivity()) {
            Rec act = activities.get(it.activityId);
            base = 0;
            for (Map.Entry<String, Integer> p : it.pax.entrySet()) base += p.getValue() * price(act, p.getKey()) * it.units;
            for (Map.Entry<String, Integer> o : it.options.entrySet()) base += o.getValue() * optionPrice(act, o.getKey());
        } else {
            base = it.quantity * products.get(it.productId).d("price");
        }
        Rec pkg = it.packageId == null ? null : packages.get(it.packageId);
        return round(pkg == null ? base : base * (1 - pkg.d("discount") / 100));
    }

    /** Per-person fees of a line (infants free), not taxed. */
    double itemFees(Item it) {
        if (!it.isActivity()) return 0;
        int n = it.paxCount() - it.pax.getOrDefault("infants", 0);
        return round(n * activities.get(it.activityId).d("fee"));
    }

    Totals totals(Cart c) {
        Totals t = new Totals();
        if (!c.cancelled) {
            for (Item it : c.items) {
                double v = itemTotal(it);
                if (it.isActivity()) t.activity += v; else t.product += v;
                if (it.packageId != null) t.packages += v;
                t.fees += itemFees(it);
            }
        }
        t.activity = round(t.activity); t.product = round(t.product); t.packages = round(t.packages);
        t.fees = round(t.fees);
        t.activityTax = round(t.activity * taxRate());
        t.productTax = round(t.product * taxRate());
        for (Txn x : c.txns) { t.paid += x.amount; t.surcharge += x.surcharge; }
        t.paid = round(t.paid);
        if (c.cardPricing && t.balance() > 0) t.surcharge += round(t.balance() * surchargeRate());
        t.surcharge = round(t.surcharge);
        return t;
    }

    // ----- tickets

    /** One ticket code (32 hex) per passenger of a booked activity line. */
    List<String> ticketCodes(String bookingNumber, Item it) {
        List<String> out = new ArrayList<>();
        for (int n = 1; n <= it.paxCount(); n++) out.add(hash("MD5", bookingNumber + "-" + it.id + "-" + n));
        return out;
    }

    /** The unified bar code that the app's QRCodeUtils parses: theme/location hash, booking, activity, date, time, ticket. */
    String barcode(String bookingNumber, Item it, String ticketCode) {
        String themeHash = hash("SHA-1", system.s("themeName", "") + system.s("themeLocation", ""));
        return "%^" + themeHash + "^" + bookingNumber + "_A" + it.activityId + "|" + it.date + "|" + time(it.time)
                + "|" + ticketCode + "^%";
    }

    static String hash(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ----- small parsers and formatters

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    /** Number in a text such as "$1,234.50" or "12"; 0 when there is none. */
    static double num(String s) {
        if (s == null) return 0;
        String v = s.replaceAll("[^0-9.\\-]", "");
        try { return v.isEmpty() ? 0 : Double.parseDouble(v); } catch (NumberFormatException e) { return 0; }
    }

    static String plain(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    String money(double v) {
        Rec c = localCurrency();
        String amount = String.format(Locale.ROOT, "%.2f", Math.abs(v));
        String sign = v < -0.004 ? "-" : "";
        // The sign after a left symbol ("$-26.25"): the app's formatter takes the balance as its template.
        return "right".equals(c.s("position")) ? sign + amount + " " + c.s("symbol") : c.s("symbol") + sign + amount;
    }

    /** "7:5" or "07:05" or "07:05:00" as "07:05:00"; null stays null. */
    static String time(String t) {
        if (t == null || t.isBlank()) return null;
        String[] p = t.trim().split(":");
        if (p.length < 2) return t.trim();
        try {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]),
                    p.length > 2 ? Integer.parseInt(p[2]) : 0);
        } catch (NumberFormatException e) {
            return t.trim();
        }
    }

    static int minutes(String t) { String[] p = time(t).split(":"); return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]); }

    /** yyyy-MM-dd, also unpadded (2024-3-7); null when absent or not a date. */
    static LocalDate date(String s) {
        if (s == null || s.isBlank()) return null;
        String[] p = s.trim().split("-");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].substring(0, Math.min(2, p[2].length()))));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
