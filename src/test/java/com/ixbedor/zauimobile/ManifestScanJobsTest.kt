/*
 * Drives the manifest menu, day and single-activity manifests, their sort and filter sheets,
 * check-in by long press, and ticket scanning through the real screens of a logged-in MainActivity
 * under Robolectric. Each test first sets main, makes the bookings it reads through app.book on a
 * day offset that no other test in this class uses, then taps views and reads texts from whatever
 * fragment main shows. Nearly every action is followed by app.settle, so that replies, navigation
 * and layout have landed before an assertion reads the screen. The helpers below find views by id
 * inside the shown fragment's view, so their results always depend on which screen is current.
 */
package com.ixbedor.zauimobile

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidNetworking.Delegates.GetTicketsByBookingIdDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.ZauiActivityTicket
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.ixbedor.zauimobile.fragments.ActivityFragmentForMenifiest
import com.ixbedor.zauimobile.fragments.BookingsFragment
import com.ixbedor.zauimobile.fragments.ScannerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Manifests, check-in and scanning, driven through the screens against the
 * booking-server stand-in. Tests that check guests in make their own bookings (AppTestSupport.book),
 * on a day and tour of their own where they read a manifest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class ManifestScanJobsTest {
    @get:Rule val app = AppTestSupport()
    /**
     * Set by each test before any helper runs; every helper reads the shown fragment through it,
     * so using one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    @Test
    fun manifestMenuOpensTheEntireDayOrOneActivity() {
        main = app.logInToMain().get()
        // The first visit lists the categories, which the menu asks for when the app has none yet.
        manifestMenu()
        assertEquals(listOf("Sightseeing Tours", "Rentals", "Airport Transfers"), categories())
        // Entire Day opens the manifest with isEntireDay set; choosing one activity below opens it
        // with that flag false and an activityId.
        tap(R.id.tvEntireDay)
        assertEquals(R.id.manifestFragment, main.destination())
        assertTrue(main.shown().requireArguments().getBoolean("isEntireDay"))
        back()

        assertEquals(listOf("Lake Louise Sunrise Tour", "Johnston Canyon Hike", "Banff Wildlife Safari"), open("Sightseeing Tours"))
        openActivity("Banff Wildlife Safari")
        assertEquals(R.id.manifestFragment, main.destination())
        assertEquals(false, main.shown().requireArguments().getBoolean("isEntireDay"))
        // The safari's activity id; the hike is 102 in the driver test and in the bookings below.
        assertEquals("103", main.shown().requireArguments().getString("activityId"))
        back()

        // The search box opens the categories whose activities' names hold the text, with only those.
        main.enter(R.id.etSearchMenifest, "CANYON")
        // The filter runs on the text change, so the lists are read only after the screen has
        // settled.
        app.settle()
        assertEquals(listOf("Sightseeing Tours"), categories())
        assertEquals(listOf("Johnston Canyon Hike"), activities(0))
        main.enter(R.id.etSearchMenifest, "snorkel")
        app.settle()
        assertEquals(emptyList<String>(), categories())
        // All Bookings leaves the menu even while the search matches nothing.
        tap(R.id.tvAllBookings)
        assertTrue(main.shown() is BookingsFragment)
    }

    @Test
    fun myToursListTheDriversToursOnly() {
        // A driver's account, whose tours filter the menu below; logIn returns the login activity,
        // not MainActivity.
        val login = app.logIn("driver", "drive123").get()
        // The login finishes asynchronously, and follow needs the started intent to exist before
        // it can build MainActivity from it.
        app.until("MainActivity to start") { shadowOf(login).peekNextStartedActivity() != null }
        main = app.follow(login, MainActivity::class.java).get()
        app.settle()
        tap(R.id.navigation_menifest)
        tap(R.id.mytourcat)
        assertTrue(main.shown() is ActivityFragmentForMenifiest)
        // Rentals is absent: only categories holding this driver's tours are listed.
        assertEquals(listOf("Sightseeing Tours", "Airport Transfers"), categories(R.id.item_select_categories))
        assertEquals(listOf("Lake Louise Sunrise Tour", "Johnston Canyon Hike"), open("Sightseeing Tours", R.id.item_select_categories))
        openActivity("Johnston Canyon Hike")
        val args = main.shown().requireArguments()
        assertEquals("102" to true, args.getString("activityId") to args.getBoolean("isDriverFiltered"))
    }

    @Test
    fun dayManifestByDateSearchAndOpenABooking() {
        main = app.logInToMain().get()
        // A day offset from today; 41 to 45, 8 and 9 are each used by one test here, so one test's
        // bookings never appear in another test's manifest.
        val day = 41
        val first = app.book("Brightwater", day, "102", "09:00:00")
        val second = app.book("Ashdown", day, "102", "09:00:00", pickupAddress = "12 Cave Ave")
        tap(R.id.navigation_menifest)
        tap(R.id.tvEntireDay)
        pickDate(day)
        // The doubled quote is a literal apostrophe before the two-digit year; Locale.CANADA fixes
        // the day and month names.
        assertEquals(SimpleDateFormat("EEE, dd MMM ''yy", Locale.CANADA).format(date(day)), text(R.id.manifest_date_btn))
        // containsAll, because the day may already hold other bookings.
        assertTrue(manifest().containsAll(listOf("#$first" to "Test Brightwater", "#$second" to "Test Ashdown")))
        // A typed pickup address is picked up at the activity's time.
        assertEquals("Pickup: 12 Cave Ave \nDropoff: Banff Springs Hotel" to "09:00AM",
            row(second).let { it.findViewById<TextView>(R.id.manifest_pickup).text.toString() to it.findViewById<TextView>(R.id.manifest_time).text.toString() })
        // Only the form is checked: the counts depend on every booking on that day.
        assertTrue(text(R.id.manifest_guests_btn).matches(Regex("Checked in \\d+/\\d+")))

        main.enter(R.id.etSearchMenifest2, "brightwater")
        app.settle()
        // The lower-case text matches the capitalised surname, so the search ignores case.
        assertEquals(listOf("#$first" to "Test Brightwater"), manifest())
        // The first remaining row opens the booking's details, with its number passed as
        // bookingId.
        manifestRows().first().performClick()
        app.settle()
        assertEquals(R.id.bookingDetailsFragment, main.destination())
        assertEquals(first, main.shown().requireArguments().getString("bookingId"))
    }

    @Test
    fun theManifestDatePickerOutlivesItsActivityBeingRecreated() {
        val activity = app.logInToMain().also { main = it.get() }
        val day = 45
        // Booked before the manifest opens, so the first load of that date already holds it.
        val booking = app.book("Turnabout", day, "102", "09:00:00")
        tap(R.id.navigation_menifest)
        tap(R.id.tvEntireDay)
        // radio3 shows the date picker as a DialogFragment tagged "datePicker", which is what
        // survives the recreation.
        tap(R.id.radio3)
        // As on a tablet turned while the dialog is open.
        main = app.recreate(activity)
        // Looked up on the new activity's fragment manager, where the restored dialog now lives.
        val picker = (main.supportFragmentManager.findFragmentByTag("datePicker") as DialogFragment).dialog as DatePickerDialog
        val c = Calendar.getInstance().apply { time = date(day) }
        // Calendar.MONTH is zero-based, as DatePicker's month argument is, so no shift is needed
        // here.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.settle()
        // The header uses the default locale, unlike the Canadian pattern of the day manifest's
        // date button.
        assertEquals(SimpleDateFormat("EEE, MMM dd", Locale.getDefault()).format(date(day)), text(R.id.txtVwHeader))
        assertTrue(manifest().contains("#$booking" to "Test Turnabout"))
    }

    @Test
    fun manifestSortAndFilterRules() {
        main = app.logInToMain().get()
        val day = 42
        // First and last names are chosen to sort in opposite orders: this booking's first name
        // sorts last but its last name sorts first, and the next booking's the reverse.
        val zoe = app.book("Aabbott", day, "102", "09:00:00", firstName = "Zzoe")
        val ann = app.book("Zzeller", day, "102", "09:00:00", firstName = "Aann")
        // The second booking is checked in through the network layer rather than the screen, so
        // the filters below have one checked-in and one waiting booking.
        NetworkManager.getInstance().checkInActivityId("102", date(day), "09:00:00", ann, "true", "", "", null)
        app.settle()
        // Every order check is narrowed to these two, because other bookings on the day would sit
        // between them.
        val mine = listOf("#$zoe", "#$ann")
        tap(R.id.navigation_menifest)
        tap(R.id.tvEntireDay)
        pickDate(day)
        // With no sort chosen the list is in first-name order.
        assertEquals("First Name", text(R.id.tvSort))
        assertEquals(listOf("#$ann", "#$zoe"), manifest().map { it.first }.filter { it in mine })

        sort(R.id.tvSortLastName)
        assertEquals("Last Name", text(R.id.tvSort))
        assertEquals(listOf("#$zoe", "#$ann"), manifest().map { it.first }.filter { it in mine })
        // checkedIn compares the row's side strip colour with the app's checked-in colour.
        assertEquals(false to true, checkedIn(zoe) to checkedIn(ann))

        // Filters keep one check box at a time; Remove Filter brings all back.
        val sheet = filter(R.id.cbFilterNoCheckdIn)
        assertEquals(listOf("#$zoe"), manifest().map { it.first }.filter { it in mine })
        // Every row left is waiting, not only this test's bookings.
        assertTrue(manifestRows().none { checkedIn(it) })
        sheet.findViewById<View>(R.id.rmvFilter)!!.performClick()
        app.settle()
        // Compared as sets: with the filter removed only presence is checked, not order.
        assertEquals(mine.toSet(), manifest().map { it.first }.filter { it in mine }.toSet())
        sheet.findViewById<View>(R.id.btnFilterApply)!!.performClick()
        app.settle()
        // Apply closes the sheet.
        assertTrue(!sheet.isShowing)

        // The sort chosen stays for the next manifest opened.
        back()
        tap(R.id.tvEntireDay)
        assertEquals("Last Name", text(R.id.tvSort))
    }

    @Test
    fun checkInAndOutFromTheManifest() {
        main = app.logInToMain().get()
        val day = 43
        // Same surname on both, so only the booking number tells their rows apart.
        val first = app.book("Longpress", day, "102", "09:00:00")
        val second = app.book("Longpress", day, "102", "09:00:00", firstName = "Tess")
        manifestMenu()
        open("Sightseeing Tours")
        openActivity("Johnston Canyon Hike")
        pickDate(day)
        // One activity's manifest has its name over the rows.
        assertEquals("Johnston Canyon Hike", shownTexts(rowsView().getChildAt(0)).first())
        assertTrue(manifest().map { it.first }.containsAll(listOf("#$first", "#$second")))
        // Taken before any change, since other bookings of the day may already be checked in.
        val (checked, guests) = guestsCheckedIn()

        // longPress gives the options dialog's title and the label of its one option, which flips
        // between Check In and Uncheck In.
        assertEquals("Booking #$second" to "Check In", longPress(second))
        assertEquals(true to false, checkedIn(second) to checkedIn(first))
        // Checking in one booking raises the count by two, that booking's guests, and leaves the
        // total alone.
        assertEquals(checked + 2 to guests, guestsCheckedIn())
        assertEquals("Booking #$second" to "Uncheck In", longPress(second))
        assertEquals(false, checkedIn(second))
        assertEquals(checked to guests, guestsCheckedIn())

        // The next day's list checks its own guests in, on its own date.
        val next = app.book("Longpress", day + 1, "102", "09:00:00", firstName = "Nell")
        // The next day's list, whose bookings are not those read above.
        tap(R.id.radioToday)
        assertEquals("Booking #$next" to "Check In", longPress(next))
        // A check-in reloads the manifest's own date.
        tap(R.id.radioToday)
        assertEquals(true, checkedIn(next))
    }

    @Test
    fun scanATicketToCheckItsGuestIn() {
        main = app.logInToMain().get()
        // Only the day offset is given; the messages below name the safari and one guest per
        // ticket.
        val booking = app.book("Scanwell", daysAhead = 8)
        // Fetched from the server as issued, so the scanned text is exactly what a printed ticket
        // carries.
        val ticket = tickets(booking).first()
        tap(R.id.navigation_scan)
        scan(ticket)
        assertEquals("Checked In" to "Banff Wildlife Safari: 1 guest of booking #$booking checked in", app.message())
        // A second message follows the check-in.
        assertEquals("Balance Owing", app.message().first)
        scan(ticket)
        // The same ticket scanned again is refused with its own message rather than checked in
        // twice.
        assertEquals("Already Checked In" to "This ticket of booking #$booking is already checked in", app.message())
    }

    @Test
    fun checkInAnotherDaysBookingWithoutATicket() {
        main = app.logInToMain().get()
        val booking = app.book("Laterday", daysAhead = 9)
        tap(R.id.navigation_scan)
        // A code in the app's form with ticket "0": a booking on another day with no ticket, which
        // the app asks about before checking in.
        scan(code(booking, "103", SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(date(9)), "16:00:00", "0"))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        app.settle()
        assertEquals("Checked In" to "Booking #$booking: 2 guests checked in", app.message())
    }

    @Test
    fun scannedCodesThatMatchNothing() {
        main = app.logInToMain().get()
        tap(R.id.navigation_scan)
        // Not one of the app's codes: refused before any request.
        scan("https://example.com/not-a-ticket")
        // Both texts come from the app's resources, so the assertion follows whatever strings the
        // app defines.
        assertEquals(main.getString(R.string.warning) to main.getString(R.string.check_in_error), app.message())

        // A well-formed code whose ticket the booking doesn't hold: the server's message.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(date(0))
        // Well formed, with a 32-character ticket field that booking 100001 does not hold, so the
        // refusal is the server's.
        scan(code("100001", "101", today, "07:00:00", "0123456789abcdef0123456789abcdef"))
        assertEquals("Not Found" to "Ticket not found on booking #100001", app.message())

        // Another day's code with no ticket asks first; Dismiss sends nothing.
        val later = SimpleDateFormat("yyyy-MM-dd", Locale.CANADA).format(date(1))
        scan(code("100003", "103", later, "16:00:00", "0"))
        val ask = ShadowDialog.getLatestDialog() as MaterialDialog
        // The question names the booking number from the scanned code.
        assertEquals(main.getString(R.string.check_in_not_today, "100003"), ask.contentView!!.text.toString())
        ask.getActionButton(DialogAction.NEGATIVE).performClick()
        app.settle()
        // No dialog came after the dismissed one, so nothing was sent and no reply was shown.
        assertTrue(!ask.isShowing && ShadowDialog.getLatestDialog() === ask)
    }

    @Test
    fun zebraScannerOpensTheScannedBooking() {
        main = app.logInToMain().get()
        // The SDK handler's delegate takes barcode events from the hardware scanner; calling it
        // directly stands for a scan.
        val handler = main.sdkHandler!!.delegate
        // The event carries the code as bytes; a valid ticket gives a toast and then an alert
        // offering its booking.
        handler.dcssdkEventBarcode(tickets("100001").first().toByteArray(), 1, 1)
        app.settle()
        assertEquals("Barcode scanned successfully", ShadowToast.getTextOfLatestToast())
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        // The positive button of this alert opens the booking details.
        assertEquals("Go to booking No.100001", shadowOf(ask).message.toString())
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.settle()
        assertEquals(R.id.bookingDetailsFragment, main.destination())
        assertEquals("100001", main.shown().requireArguments().getString("bookingId"))

        // A code not in the app's form is refused with a toast, and no alert is offered.
        handler.dcssdkEventBarcode("12345".toByteArray(), 1, 1)
        app.settle()
        assertEquals("This QR code is not valid", ShadowToast.getTextOfLatestToast())
    }

    // ----- helpers

    private fun view(id: Int): View = main.shown().requireView().findViewById(id)

    /**
     * Reads only inside the shown fragment's view; a view outside it fails the cast or throws.
     */
    private fun text(id: Int) = (view(id) as TextView).text.toString()

    /**
     * Falls back to the activity's own views, such as the bottom navigation, when the shown
     * fragment's view lacks the id.
     */
    private fun tap(id: Int) {
        (main.shown().view?.findViewById(id) ?: main.findViewById<View>(id)).performClick()
        app.settle()
    }

    private fun back() {
        main.onBackPressed()
        app.settle()
    }

    /**
     * Today plus daysAhead in the default time zone, keeping the current time of day; date(0) is
     * today.
     */
    private fun date(daysAhead: Int) = Calendar.getInstance().apply { add(Calendar.DATE, daysAhead) }.time

    /**
     * The manifest menu, its replies held until it is shown, as a network's round trip does: it
     * takes the activity categories it asks for only while shown.
     */
    private fun manifestMenu() {
        // The menu's replies wait until the block ends, so the menu is shown before its categories
        // arrive.
        holdingAnswers {
            main.findViewById<View>(R.id.navigation_menifest).performClick()
            // Runs the navigation to completion inside the block, so the menu is attached before
            // the held replies are released.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Releases and delivers the held replies, then lets the list lay out.
        app.settle()
    }

    /** The manifest menu's category names, in order. */
    private fun categories(list: Int = R.id.rvMenifest2): List<String> {
        // Only attached children of the RecyclerView are read, so rows laid out off screen are not
        // counted; children without a category name are skipped.
        val rows = view(list) as RecyclerView
        return (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.textView2)?.text?.toString() }
    }

    /**
     * first throws NoSuchElementException when no shown row has this name.
     */
    private fun categoryRow(name: String, list: Int) = (view(list) as RecyclerView).let { rows ->
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.textView2)?.text == name }
    }

    /** The activity names shown under the category at this row. */
    private fun activities(index: Int, list: Int = R.id.rvMenifest2): List<String> {
        // index is a child position among the attached rows, not an adapter position.
        val row = (view(list) as RecyclerView).getChildAt(index)
        val box = row.findViewById<ViewGroup>(R.id.linLay)
        // linLay holds one child per activity of an open category; a closed one gives an empty
        // list.
        return (0 until box.childCount).map { box.getChildAt(it).findViewById<TextView>(R.id.tvCatName).text.toString() }
    }

    /** Opens a category of the menu; the names of its activities. */
    private fun open(category: String, list: Int = R.id.rvMenifest2): List<String> {
        // Tapping the name expands the category and loads its activities.
        categoryRow(category, list).findViewById<View>(R.id.textView2).performClick()
        app.settle()
        val rows = view(list) as RecyclerView
        // The row is found again after settling, because the expansion may rebind the list's rows.
        return activities((0 until rows.childCount).first { rows.getChildAt(it).findViewById<TextView>(R.id.textView2)?.text == category }, list)
    }

    /** Taps an activity listed under an open category. */
    private fun openActivity(name: String) {
        // Climbs from the name text to the direct child of linLay, the view that takes the click.
        var row = all(main.shown().requireView()).first { it.id == R.id.tvCatName && (it as TextView).text == name }
        while ((row.parent as View).id != R.id.linLay) row = row.parent as View
        row.performClick()
        app.settle()
    }

    /**
     * Depth-first, each view before its children, so the first match is the topmost in the tree.
     */
    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /** Picks a day in the manifest's date dialog and confirms it. */
    private fun pickDate(daysAhead: Int) {
        // The date button opens a MaterialDialog with a DatePicker as its custom view; only the
        // positive button applies the day.
        tap(R.id.manifest_date_btn)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val c = Calendar.getInstance().apply { time = date(daysAhead) }
        dialog.customView!!.findViewById<DatePicker>(R.id.dialog_datepicker)
            .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        app.settle()
    }

    /**
     * The manifest's RecyclerView in the shown fragment; only its attached children are read.
     */
    private fun rowsView() = view(R.id.manifest_recycler_view) as RecyclerView

    /**
     * Rows without a booking number, such as the activity-name header, are dropped.
     */
    private fun manifestRows() = rowsView().let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.manifest_booking_id) != null }
    }

    /** The manifest's rows: booking number and guest name. */
    private fun manifest() = manifestRows().map {
        // Booking number, shown with its leading "#", and the guest's name, in list order.
        it.findViewById<TextView>(R.id.manifest_booking_id).text.toString() to it.findViewById<TextView>(R.id.manifest_guest_name).text.toString()
    }

    private fun sort(option: Int) {
        // The sort button opens a bottom sheet, and the option's click both chooses the sort and
        // reloads the list.
        tap(R.id.tvSort)
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(option)!!.performClick()
        app.settle()
    }

    private fun filter(option: Int): BottomSheetDialog {
        // Like sort, but the sheet is returned, since it stays open after an option is ticked.
        tap(R.id.tvFilter)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<View>(option)!!.performClick()
        app.settle()
        return sheet
    }

    /**
     * Matched on the text with its "#" prefix; first throws when the booking is not in the shown
     * rows.
     */
    private fun row(booking: String) = manifestRows().first { it.findViewById<TextView>(R.id.manifest_booking_id).text == "#$booking" }

    /** Whether the row shows its guests checked in (its side strip's colour). */
    private fun checkedIn(row: View) = (row.findViewById<View>(R.id.manifest_checked_in).background as ColorDrawable).color ==
        ContextCompat.getColor(main, R.color.colorZauiCheckedIn)

    private fun checkedIn(booking: String) = checkedIn(row(booking))

    /** The manifest's "Checked in x/y" count. */
    private fun guestsCheckedIn() = Regex("Checked in (\\d+)/(\\d+)").matchEntire(text(R.id.manifest_guests_btn))!!
        .groupValues.let { it[1].toInt() to it[2].toInt() }

    /** Long-presses a booking's manifest row and takes the one option it offers; the options' title and that option. */
    private fun longPress(booking: String): Pair<String, String> {
        // A long press on the row opens the options dialog for that booking.
        row(booking).performLongClick()
        app.settle()
        val options = ShadowDialog.getLatestDialog() as MaterialDialog
        val item = options.recyclerView.getChildAt(0)
        // Read before the click, which closes the dialog.
        val shown = options.titleView.text.toString() to shownTexts(item as ViewGroup).first()
        // Clicking the option checks the booking in or out; the settle lets the reply reload the
        // manifest.
        item.performClick()
        app.settle()
        return shown
    }

    /** The bar codes of a booking's tickets, as the server issues them for printing. */
    private fun tickets(booking: String): List<String> {
        // Stays null until the success callback sets it; a failure callback leaves it null, so the
        // wait below goes on.
        var tickets: List<ZauiActivityTicket>? = null
        val delegate = object : GetTicketsByBookingIdDelegate {
            override fun getTicketsByBookingIdSuccess(activityTickets: List<ZauiActivityTicket>?) { tickets = activityTickets }
            override fun getTicketsByBookingIdFailure(bookingId: String?, errorCode: String?, errorMessage: String?) {}
        }
        // Registered only for this call, so the list is caught by no other delegate.
        NetworkManager.getInstance().registerDelegate(delegate)
        NetworkManager.getInstance().getTicketsByBookingId(booking)
        // The request answers asynchronously; this waits until the delegate has stored the
        // tickets.
        app.until("the tickets") { tickets != null }
        // Unregistered so later network calls in the test no longer reach this delegate.
        NetworkManager.getInstance().unregisterDelegate(delegate)
        return tickets!!.map { it.barCodeString }
    }

    /** A bar code in the app's unified form for this server's theme and location. */
    private fun code(booking: String, activity: String, date: String, time: String, ticket: String): String {
        // SHA-1 of a fixed string as lower-case hex, two digits per byte (Java's formatter adds
        // 256 to a negative byte), 40 characters in all.
        val hash = MessageDigest.getInstance("SHA-1").digest("demomain".toByteArray()).joinToString("") { "%02x".format(it) }
        // Fields are joined as "%^" hash "^" booking "_A" activity "|" date "|" time "|" ticket
        // "^%"; for booking 100003 and activity 103 the middle reads "100003_A103|", then the
        // date, "|16:00:00|0".
        return "%^$hash^${booking}_A$activity|$date|$time|$ticket^%"
    }

    /** Hands the camera scanner's result handler a code, as ZXing does when it reads one. */
    private fun scan(code: String) {
        (main.shown() as ScannerFragment).handleResult(Result(code, null, null, BarcodeFormat.QR_CODE))
        // The handler's check-in request and its reply must land before app.message reads the
        // dialog.
        app.settle()
    }
}
