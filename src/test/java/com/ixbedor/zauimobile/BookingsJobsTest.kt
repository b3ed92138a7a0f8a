/*
 * Robolectric tests that log in to MainActivity, drive the upcoming-departures and bookings
 * screens by clicking views, menu items and dialog buttons, and then assert on shown texts,
 * navigation destinations and arguments, toasts, dialogs, started intents and printed output. Each
 * test first assigns main from app.logInToMain(), and every helper reads main, so that assignment
 * must come before any helper call. The helpers build on each other: openBooking taps the bookings
 * tab and calls search, which picks a search mode through menu, types the query and reads rows. It
 * then opens the single result and checks it with assertBookingShown. After each click, the code
 * calls app.settle() before reading views.
 */
package com.ixbedor.zauimobile

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidNetworking.Cache.ZauiCartCache
import androidNetworking.NetworkManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixbedor.zauimobile.data.UserProfile
import com.ixbedor.zauimobile.fragments.ActivityDetailFragment
import com.ixbedor.zauimobile.fragments.BookingDetailsFragment
import com.ixbedor.zauimobile.fragments.CatagoryTransferDetails
import com.ixbedor.zauimobile.fragments.UpcomingFragmentParent
import com.ixbedor.zauimobile.util.DateFormatter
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
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Upcoming departures and bookings, driven through the screens against the
 * booking-server stand-in: the bookings list and its searches, a booking's details and the actions
 * on it. Tests that change a booking make their own (AppTestSupport.book).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class BookingsJobsTest {
    /**
     * JUnit builds this rule for each test; it supplies login, booking creation, messages and
     * settle, which every helper here calls after an interaction.
     */
    @get:Rule val app = AppTestSupport()
    /**
     * Set at the start of each test; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    @Test
    fun upcomingDeparturesOpenOneToBook() {
        main = app.logInToMain().get()
        // The first page of the upcoming screen is found by the tag "f0" in the parent's child
        // fragment manager; the !! fails the test if that page is not attached.
        val upcoming = (main.shown() as UpcomingFragmentParent).childFragmentManager.findFragmentByTag("f0")!!.requireView()
        // Before any radio button is pressed, the timing label reads "In 30 mins"; choosing
        // radioAll changes it to "All".
        assertEquals("In 30 mins", upcoming.findViewById<TextView>(R.id.timings).text.toString())
        upcoming.findViewById<View>(R.id.radioAll).performClick()
        app.settle()
        assertEquals("All", upcoming.findViewById<TextView>(R.id.timings).text.toString())
        // The first laid-out row is used, so the list must have at least one departure after the
        // All filter.
        val row = upcoming.findViewById<RecyclerView>(R.id.item_select_categories).getChildAt(0)
        val time = row.findViewById<TextView>(R.id.textView).text.toString()
        val name = row.findViewById<TextView>(R.id.item_category_name).text.toString()
        // A departure's count is either a number followed by " Left" or the word Unlimited.
        assertTrue(row.findViewById<TextView>(R.id.item_category_count).text.matches(Regex("\\d+ Left|Unlimited")))

        row.performClick()
        app.settle()
        val detail = main.shown() as ActivityDetailFragment
        val args = detail.requireArguments()
        // The itemId argument is mapped through SEED_ACTIVITIES to the name shown in the row; an
        // unknown id yields null and fails the comparison.
        assertEquals(name, SEED_ACTIVITIES[args.getString("itemId")])
        // The row's time text, passed through DateFormatter.formatDateReversed, must equal the
        // timeOfActivity argument.
        assertEquals(DateFormatter.formatDateReversed(time), args.getString("timeOfActivity"))
        // Only the yyyy-MM-dd shape of the date is checked, not its value.
        assertTrue(args.getString("dateOfActivity")!!.matches(Regex("\\d{4}-\\d{2}-\\d{2}")))
    }

    @Test
    fun recentBookingsFilterAndOpenOne() {
        main = app.logInToMain().get()
        // Both first names start with Quill, so the filter text QUILL matches these two bookings
        // and no others.
        val first = app.book("Quillfeather", daysAhead = 5)
        val second = app.book("Quillson", daysAhead = 5)
        tap(R.id.navigation_bookings)
        // containsAll is used because the recent list can also hold other bookings.
        assertTrue(rows().containsAll(listOf("# $first" to "Quillfeather Test", "# $second" to "Quillson Test")))

        // The box filters the loaded list by number, first or last name, ignoring case.
        filter("QUILL")
        assertEquals(setOf("# $first", "# $second"), rows().map { it.first }.toSet())
        filter("nobody has this name")
        // No match hides the list and shows the empty view in its place.
        assertTrue(view(R.id.bookings_empty_view).isShown && !view(R.id.bookings_list).isShown)
        filter(second)
        assertEquals(listOf("# $second" to "Quillson Test"), rows())
        list().getChildAt(0).performClick()
        app.settle()
        assertBookingShown(second)
    }

    @Test
    fun searchTheServerByPhoneNameAndNumber() {
        main = app.logInToMain().get()
        tap(R.id.navigation_bookings)
        // The phone query has spaces in it, yet it still finds booking 100002.
        assertEquals(listOf("# 100002" to "Shah Priya"), search(R.id.menu_search_phone_number, "403 555 0102"))
        // Choosing the phone-number mode sets the search box hint to that mode's string.
        assertEquals(main.getString(R.string.search_phone_number), searchBox().hint.toString())
        assertEquals(listOf("# 100002" to "Shah Priya"), search(R.id.menu_search_name, "shah"))
        assertEquals(listOf("# 100003" to "Martin Tom"), search(R.id.menu_search_booking_id, "100003"))

        // A search that finds nothing shows the empty view; cancelling it brings the recent bookings back.
        assertEquals(emptyList<Pair<String, String>>(), search(R.id.menu_search_name, "Nobody"))
        // After an empty server search, the empty view is shown.
        assertTrue(view(R.id.bookings_empty_view).isShown)
        menu(R.id.menu_search_cancel)
        app.settle()
        assertTrue(rows().isNotEmpty() && view(R.id.bookings_list).isShown)
    }

    @Test
    fun bookingDetailsShowTheGuestActivitiesAndProducts() {
        main = app.logInToMain().get()
        openBooking("100001")
        assertEquals("#100001", text(R.id.txtVwHeader))
        assertEquals("Alex Martin", text(R.id.booking_detail_name))
        assertEquals("+1 4035550101", text(R.id.booking_detail_mobile))
        assertEquals("alex.martin@example.com", text(R.id.booking_detail_email))
        assertEquals("$0.00", text(R.id.booking_detail_balance))
        assertEquals("Lake Louise Sunrise Tour", text(R.id.booking_item_activity_name))
        // contains is used, so the order of the adult and child counts and the text between them
        // are not checked.
        assertTrue(text(R.id.booking_item_guests).let { it.contains("2 Adults") && it.contains("1 Child") })
        assertTrue(view(R.id.productTitle).isShown)
        val products = view(R.id.booking_details_products) as RecyclerView
        assertEquals(1, products.childCount)
        assertTrue(shownTexts(products.getChildAt(0)).any { it.contains("Souvenir T-Shirt") })
    }

    @Test
    fun checkInAndOutFromBookingDetails() {
        main = app.logInToMain().get()
        val booking = app.book("Checkly", daysAhead = 7)
        openBooking(booking)
        assertEquals("Check in", text(R.id.buttoncheckin))

        tap(R.id.buttoncheckin)
        assertEquals("Checked In" to "Booking #$booking: 2 guests checked in", app.message())
        // A second message, titled Balance Owing, follows the check-in message.
        assertEquals("Balance Owing", app.message().first)
        // The same button toggles, and its label shows which action the next tap performs.
        assertEquals("Un Check in", text(R.id.buttoncheckin))

        tap(R.id.buttoncheckin)
        assertEquals("Check-In Undone" to "Booking #$booking is no longer checked in", app.message())
        // The message that follows the undo is read without being checked.
        app.message()
        assertEquals("Check in", text(R.id.buttoncheckin))
    }

    @Test
    fun callTheGuestByPhoneOrWhatsApp() {
        main = app.logInToMain().get()
        openBooking("100002")
        tap(R.id.booking_detail_mobile)
        // Robolectric's nextStartedActivity returns the next intent the activity started and
        // removes it from its queue.
        var intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, intent.action)
        // The shown number "+1 4035550102" is dialled with its space removed.
        assertEquals(Uri.parse("tel:+14035550102"), intent.data)

        // With WhatsApp contact on (Settings), the guest can be called either way.
        UserProfile.getUser(main).setEnableWhatsApp(true)
        tap(R.id.booking_detail_mobile)
        // With WhatsApp on, a tap asks first, and the positive button leads to the ACTION_VIEW
        // intent checked below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.settle()
        intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("http://api.whatsapp.com/send?phone=+14035550102"), intent.data)
    }

    @Test
    fun loadABookingIntoTheCart() {
        main = app.logInToMain().get()
        val booking = app.book("Loadwell", daysAhead = 4)
        openBooking(booking)
        tap(R.id.moreOptions)
        holdingAnswers {
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.editCheck).performClick()
            (main.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment).childFragmentManager.executePendingTransactions()
        }
        app.settle()
        assertEquals("Booking Added to cart", ShadowToast.getTextOfLatestToast())
        // After the booking is loaded into the cart, navigation returns to the home screen.
        assertEquals(R.id.home_fragment, main.destination())
        val cart = ZauiCartCache.getInstance().currentCartIdCache
        // The cart's totals carry the loaded booking's number.
        assertEquals(booking, cart.totals.bookingNumber)
        assertEquals("Banff Wildlife Safari", cart.activityArray.single().activityName)
        // Its checkout keeps the booking's customer.
        tap(R.id.ivCart)
        tap(R.id.textView4)
        assertEquals("Test", main.findViewById<TextView>(R.id.pay_now_first_name).text.toString())
        // The loaded cart is removed (the order manager's job), so later logins don't take it up.
        NetworkManager.getInstance().removeCart(cart.cartId)
        app.settle()
    }

    @Test
    fun cancelABookingOnlyOnce() {
        main = app.logInToMain().get()
        val booking = app.book("Cancelton", daysAhead = 3)
        openBooking(booking)
        action(R.id.cancel)
        confirm("Are you sure you want to cancel this booking?")
        assertEquals("Booking Canceled Successfully", ShadowToast.getTextOfLatestToast())
        // A successful cancel leaves the details screen for the bookings list.
        assertEquals(R.id.navigation_bookings, main.destination())

        // The server refuses a second cancel, and the screen shows why.
        openBooking(booking)
        action(R.id.cancel)
        confirm("Are you sure you want to cancel this booking?")
        // The refusal reaches the user as a toast, and the details screen stays open.
        assertEquals("Booking #$booking is cancelled", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.bookingDetailsFragment, main.destination())
    }

    @Test
    fun transferABookingToAnotherDeparture() {
        main = app.logInToMain().get()
        val booking = app.book("Moveworth", daysAhead = 2)
        openBooking(booking)
        action(R.id.transfer)
        val choice = ShadowAlertDialog.getLatestAlertDialog()
        // The transfer choice dialog's first list item opens the full transfer screen.
        assertEquals("View all transfer option", choice.listView.adapter.getItem(0))
        shadowOf(choice).clickOnItem(0)
        app.settle()
        assertTrue(main.shown() is CatagoryTransferDetails)

        // The tours of the day picked (today), each with its departures.
        val tours = view(R.id.recyclerView) as RecyclerView
        val names = (0 until tours.childCount).map { tours.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }
        assertEquals(listOf("Lake Louise Sunrise Tour", "Johnston Canyon Hike", "Banff Wildlife Safari"), names)
        tap(R.id.transferButton)
        // Pressing transfer before a departure is picked only shows this toast.
        assertEquals("Please Select a valid activity", ShadowToast.getTextOfLatestToast())
        val times = tours.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerAdapter)
        // The second departure of the first tour is the 01:00PM one chosen below.
        assertEquals("01:00PM", times.getChildAt(1).findViewById<TextView>(R.id.name).text.toString())
        times.getChildAt(1).performClick()
        app.settle()
        tap(R.id.transferButton)
        assertTrue(main.shown() is BookingDetailsFragment)

        openBooking(booking)
        assertEquals("Lake Louise Sunrise Tour", text(R.id.booking_item_activity_name))
        val today = SimpleDateFormat("EEE, MMM dd yyyy", Locale.US).format(java.util.Date())
        // The details show the date in the "EEE, MMM dd yyyy" US pattern, followed by " 01:00 PM".
        assertEquals("$today 01:00 PM", text(R.id.booking_item_date_time))
    }

    @Test
    fun printABookingsTickets() {
        // The printer is paired before logging in, and the output it receives is read from
        // printed.
        val printed = pairPrinters("ZQ520")
        main = app.logInToMain().get()
        val booking = app.book("Printwell", daysAhead = 6)
        openBooking(booking)
        action(R.id.printTicket)
        // The test waits until the output contains ^XZ, the ZPL end-of-format command.
        app.until("the tickets to print") { printed.readText().contains("^XZ") }
        val zpl = printed.readText()
        // The booking number line appears twice, once on each of two tickets.
        assertEquals(2, Regex("BOOKING #:$booking").findAll(zpl).count())
        // ^BQ is the ZPL QR-code command, and it also appears twice.
        assertEquals(2, Regex("\\^BQ").findAll(zpl).count())
        assertTrue(zpl.contains("Banff Wildlife Safari"))
    }

    // ----- helpers

    private fun view(id: Int): View = main.shown().requireView().findViewById(id)

    /**
     * The cast fails with ClassCastException if the id does not belong to a TextView.
     */
    private fun text(id: Int) = (view(id) as TextView).text.toString()

    private fun tap(id: Int) {
        // This looks the id up in the whole activity, unlike view, which searches only the shown
        // fragment; that is how bottom-navigation items and the cart icon are reached.
        main.findViewById<View>(id).performClick()
        app.settle()
    }

    private fun list() = view(R.id.bookings_list) as RecyclerView

    /** The bookings list's rows: number and guest name. */
    private fun rows(): List<Pair<String, String>> {
        // Only laid-out children are read, so rows scrolled out of view are not returned.
        val list = list()
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.activity_selection_title).text.toString() to
                it.findViewById<TextView>(R.id.activity_selection_details).text.toString()
        }
    }

    private fun filter(text: String) {
        main.enter(R.id.etSearchBooking, text)
        app.settle()
    }

    /**
     * The search text field belongs to the floatingsearchview library, so its id comes from that
     * library's R class.
     */
    private fun searchBox() = view(com.arlib.floatingsearchview.R.id.search_bar_text) as EditText

    /** Picks an item of the search box's menu (its overflow list). */
    private fun menu(item: Int) {
        val menuView = view(com.arlib.floatingsearchview.R.id.menu_view) as ViewGroup
        // The overflow button is taken to be the menu view's last child.
        menuView.getChildAt(menuView.childCount - 1).performClick()
        app.settle()
        val popup = shadowOf(main.application).latestPopupWindow
        // The popup's content is either the ListView itself or a container, in which case its
        // first ListView child is used.
        val items = popup.contentView as? ListView ?: (popup.contentView as ViewGroup).let { box ->
            (0 until box.childCount).map { box.getChildAt(it) }.first { it is ListView } as ListView
        }
        // The menu item id is mapped to its title string; getValue throws NoSuchElementException
        // for an id missing from the map.
        val title = main.getString(mapOf(R.id.menu_search_name to R.string.search_name,
            R.id.menu_search_phone_number to R.string.search_phone_number, R.id.menu_search_booking_id to R.string.search_booking_id,
            R.id.menu_search_cancel to R.string.search_cancel).getValue(item))
        // The item's position is found by comparing each adapter item's toString with that title.
        val position = (0 until items.adapter.count).first { items.adapter.getItem(it).toString() == title }
        items.performItemClick(items.getChildAt(position), position, items.adapter.getItemId(position))
        app.settle()
    }

    /** A server search of this kind, typed and sent with the keyboard's search key; the rows shown. */
    private fun search(by: Int, query: String): List<Pair<String, String>> {
        menu(by)
        searchBox().setText(query)
        // Only an ACTION_DOWN Enter event is sent to trigger the server search.
        searchBox().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        app.settle()
        return rows()
    }

    /** The booking's details, opened from the bookings screen by a search for its number. */
    private fun openBooking(number: String) {
        tap(R.id.navigation_bookings)
        // The booking-number search must return exactly one row, and it must carry this number.
        assertEquals(listOf("# $number"), search(R.id.menu_search_booking_id, number).map { it.first })
        list().getChildAt(0).performClick()
        app.settle()
        assertBookingShown(number)
    }

    private fun assertBookingShown(number: String) {
        assertEquals(R.id.bookingDetailsFragment, main.destination())
        assertEquals(number, main.shown().requireArguments().getString("bookingId"))
        // The list shows "# " with a space while the header shows "#" without one, e.g. 100001
        // gives "# 100001" in the list and "#100001" in the header.
        assertEquals(number.let { "#$it" }, text(R.id.txtVwHeader))
    }

    /** Picks an action from the sheet that the booked activity's more-options button opens. */
    private fun action(id: Int) {
        tap(R.id.moreOptions)
        // The action sheet is taken as the latest dialog, and the action view is looked up inside
        // it.
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        app.settle()
    }

    private fun confirm(question: String) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog's message is checked before it is confirmed, so an unexpected dialog fails
        // the test rather than being accepted.
        assertEquals(question, shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.settle()
    }

    private companion object {
        /** The seed's activities (stubs/bookingserver/seed.xml) by id. */
        val SEED_ACTIVITIES = mapOf("101" to "Lake Louise Sunrise Tour", "102" to "Johnston Canyon Hike",
            "103" to "Banff Wildlife Safari", "201" to "Mountain Bike Rental", "301" to "Shuttle Calgary Airport to Banff",
            "302" to "Shuttle Banff to Calgary Airport")
    }
}
