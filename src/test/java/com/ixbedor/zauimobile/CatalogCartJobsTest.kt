package com.ixbedor.zauimobile

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidNetworking.Cache.ZauiCartCache
import androidNetworking.NetworkManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.tabs.TabLayout
import com.ixbedor.zauimobile.fragments.ActivityDetailFragment
import com.ixbedor.zauimobile.fragments.CartFragment
import com.ixbedor.zauimobile.fragments.PackageDetailFragment
import com.ixbedor.zauimobile.fragments.ProductDetailFragment
import com.ixbedor.zauimobile.fragments.SubItemSelectionFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

/** The catalog, driven through the home screen's tabs against the booking-server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class CatalogCartJobsTest {
    @get:Rule val app = AppTestSupport()
    private val s = CatalogScreens(app)

    /** The time zone the test started in; tests that set the clock's hour move it. */
    private val zone = TimeZone.getDefault()

    @After
    fun emptyTheCart() = s.emptyTheCart()

    @After
    fun resetTheClock() = TimeZone.setDefault(zone)

    @Test
    fun anUpcomingListAlreadyFetchedComesBackWithItsLabel() {
        val page = s.tab("UPCOMING")
        val label = page.findViewById<TextView>(R.id.timings)
        val thirtyMinutes = s.texts(page, R.id.item_category_name)
        s.tap(page, "Today")
        assertEquals("Today", label.text.toString())
        // The 30-minute list, fetched when the screen opened, is shown again under its label.
        s.tap(page, "30 min")
        assertEquals("In 30 mins", label.text.toString())
        assertEquals(thirtyMinutes, s.texts(page, R.id.item_category_name))
        // Back on the tab, the choice last made is the one reloaded.
        s.tab("ACTIVITY", logIn = false)
        s.tab("UPCOMING", logIn = false)
        assertEquals("In 30 mins", label.text.toString())
    }

    @Test
    fun theUpcomingDatePickerOutlivesItsActivityBeingRecreated() {
        val activity = app.logInToMain().also { s.main = it.get() }
        s.tap(s.tab("UPCOMING", logIn = false), "Date")
        // As on a tablet turned while the dialog is open.
        s.main = app.recreate(activity)
        val day = LocalDate.now().plusDays(3)
        val picker = (s.main.supportFragmentManager.findFragmentByTag("datePicker") as DialogFragment).dialog as DatePickerDialog
        picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        s.replyLater { picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        // The day's departures, in the order of the seed's activities.
        val page = s.tab("UPCOMING", logIn = false)
        assertEquals(listOf("07:00AM", "01:00PM", "09:00AM"), s.texts(page, R.id.textView).take(3))
    }

    @Test
    fun anUpcomingReplyComingAfterTheScreenIsLeftStillHidesTheLoader() {
        val page = s.tab("UPCOMING")
        val loader = MainActivity::class.java.getDeclaredField("mNetworkIndicator").apply { isAccessible = true }.get(s.main) as Dialog
        // The list is left for the bookings before the reply to its request comes, which still takes the loader down.
        holdingAnswers {
            page.findViewById<View>(R.id.radioAll).performClick()
            s.main.findViewById<View>(R.id.navigation_bookings).performClick()
            app.until("the upcoming list to be gone") { !page.isAttachedToWindow }
            assertTrue("the loader is up", loader.isShowing)
        }
        s.frames()
        assertFalse(loader.isShowing)
    }

    @Test
    fun browseActivityCategoriesAndOpenOne() {
        val page = s.tab("ACTIVITY")
        assertEquals(listOf("Sightseeing Tours", "Rentals", "Airport Transfers"), s.texts(page, R.id.textView2))
        s.tap(page, "Sightseeing Tours")
        assertEquals(listOf("Lake Louise Sunrise Tour", "Johnston Canyon Hike", "Banff Wildlife Safari"), s.texts(page, R.id.tvCatName))
        s.tap(page, "Johnston Canyon Hike")
        assertTrue(s.shown() is ActivityDetailFragment)
        assertEquals("Johnston Canyon Hike", s.text(R.id.textView5))
    }

    @Test
    fun searchKeepsOnlyTheMatchingActivitiesOpen() {
        val page = s.tab("ACTIVITY")
        page.findViewById<EditText>(R.id.etSearch).setText("CANYON")
        s.frames()
        assertEquals(listOf("Sightseeing Tours"), s.texts(page, R.id.textView2))
        assertEquals(listOf("Johnston Canyon Hike"), s.texts(page, R.id.tvCatName))
        page.findViewById<EditText>(R.id.etSearch).setText("snorkel")
        s.frames()
        assertEquals(emptyList<String>(), s.texts(page, R.id.textView2))
        s.tap(page, "Cancel")
        assertEquals(listOf("Sightseeing Tours", "Rentals", "Airport Transfers"), s.texts(page, R.id.textView2))
    }

    @Test
    fun pullTheActivityTabDownToReloadItsCategories() {
        val page = s.tab("ACTIVITY")
        s.pullDown(page.findViewById(R.id.swipe))
        assertEquals(listOf("Sightseeing Tours", "Rentals", "Airport Transfers"), s.texts(page, R.id.textView2))
    }

    @Test
    fun bookAnActivityWithDateTimeAndPassengers() {
        // At ten in the morning the tour opens on its first departure with places, 07:00, and the start button shows it.
        clockAt(10)
        openActivity("Sightseeing Tours", "Lake Louise Sunrise Tour")
        assertEquals("07:00AM", s.text(R.id.activity_detail_time))
        val day = LocalDate.now().plusDays(1)
        pickDate(day, DialogAction.POSITIVE)
        // A day changed in the picker and then cancelled is not taken.
        pickDate(day.plusDays(1), DialogAction.NEGATIVE)
        assertEquals(day.format(DateTimeFormatter.ofPattern("MM-dd-yyyy")), s.text(R.id.activity_detail_date_button))
        s.tap(R.id.activity_detail_time)
        val times = s.dialog()
        s.tap(times.recyclerView, "13:00:00")
        times.getActionButton(DialogAction.POSITIVE).performClick()
        s.frames()
        assertEquals("01:00PM", s.text(R.id.activity_detail_time))
        stepper("Child", 1)
        s.tap(R.id.addcartdemo)
        assertEquals("Added to order Successfully", ShadowToast.getTextOfLatestToast())
        // A second press goes to the cart, which shows the booking.
        s.tap(R.id.addcartdemo)
        val cart = (s.shown() as CartFragment).requireView()
        assertEquals(listOf("Lake Louise Sunrise Tour"), s.texts(cart, R.id.cart_item_name))
        assertEquals(listOf(day.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US)) + " 01:00PM"), s.texts(cart, R.id.timeOfActivity))
        assertEquals(listOf("1 Adult", "1 Child", "$148.00"),
            listOf(R.id.adult_item_quantity, R.id.children_item_quantity, R.id.cart_item_price).map { s.texts(cart, it).single() })
        // The booking opens from the cart on its time. The tour's first screen, behind the cart
        // without its view, gets the detail asked for too, and drops it. The app keeps the detail
        // once the activities of its category have come in, which may be after the first detail:
        // the third opening is from the app's cache.
        repeat(3) {
            s.tap(s.shown().requireView(), "Lake Louise Sunrise Tour")
            assertEquals(listOf("Lake Louise Sunrise Tour", "01:00PM"), listOf(s.text(R.id.textView5), s.text(R.id.activity_detail_time)))
            s.replyLater { s.main.onBackPressed() }
        }
        assertTrue(s.shown() is CartFragment)
    }

    @Test
    fun anActivityWithoutThePlacesAskedForIsRefused() {
        openActivity("Sightseeing Tours", "Banff Wildlife Safari")
        stepper("Adult", 8) // 9 adults; the safari takes 8
        s.tap(R.id.addcartdemo)
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches(Regex("Banff Wildlife Safari on .*: \\d+ spots remaining")))
        assertEquals("Add to Order", s.text(R.id.detail_add_to_order_text))
        s.tap(R.id.addcartdemo)
        assertTrue("a refused add stays on the screen", s.shown() is ActivityDetailFragment)
        assertTrue(s.cart().activityArray.isEmpty())
    }

    @Test
    fun addAProductFromItsCategory() {
        // The products tab shows the categories that the activity tab fetched.
        s.tab("ACTIVITY")
        val page = s.tab("PRODUCTS", logIn = false)
        assertEquals(listOf("Souvenirs", "Snacks and Drinks"), s.texts(page, R.id.textView2))
        s.tap(page, "Souvenirs")
        val products = (s.shown() as SubItemSelectionFragment).requireView()
        assertEquals(listOf("Souvenir T-Shirt", "Trail Map"), s.texts(products, R.id.item_category_name))
        s.tap(products, "Trail Map")
        assertTrue(s.shown() is ProductDetailFragment)
        stepper("Trail Map", 1, R.id.product_detail_list)
        assertEquals("$19.90", s.text(R.id.detail_add_to_order_textprice))
        s.tap(R.id.bottomBar)
        assertEquals(" View Cart", s.text(R.id.bottomBar_text))
        s.tap(R.id.bottomBar)
        val cart = (s.shown() as CartFragment).requireView()
        assertEquals(listOf("Trail Map", "Qty: 2"), listOf(R.id.cart_item_name, R.id.cart_item_quantity).map { s.texts(cart, it).single() })
    }

    @Test
    fun aProductBeyondItsStockIsRefused() {
        s.tab("ACTIVITY")
        s.tap(s.tab("PRODUCTS", logIn = false), "Souvenirs")
        s.tap(s.shown().requireView(), "Souvenir T-Shirt")
        stepper("Souvenir T-Shirt", 40, R.id.product_detail_list) // 41 shirts; 40 are stocked, one of them booked
        s.tap(R.id.bottomBar)
        // A product's refusal comes as a network error, which shows the app's own message.
        assertEquals("Error in the data configuration, please check the back office", ShadowToast.getTextOfLatestToast())
        assertEquals(" + Add Order", s.text(R.id.bottomBar_text))
        assertTrue(s.cart().productArray.isEmpty())
    }

    @Test
    fun addAPackage() {
        val page = s.tab("PACKAGES")
        s.tap(page, "Adventure Packages")
        s.tap(s.shown().requireView(), "Sunrise Tour and Map")
        val detail = (s.shown() as PackageDetailFragment).requireView()
        // Two adults by default, the first departure of the package's tour, its first pickup.
        assertEquals(listOf("Lake Louise Sunrise Tour", "07:00:00", "Banff Springs Hotel"),
            listOf(R.id.nameActivity, R.id.startTime, R.id.pickUp).map { s.texts(detail, it).single() })
        assertEquals("$178.00", s.text(R.id.subTotal))
        s.tap(R.id.detail_button_text)
        assertEquals("View Cart", s.text(R.id.detail_button_text))
        s.tap(R.id.detail_button_text)
        val cart = (s.shown() as CartFragment).requireView()
        // The map left at 0 on the package screen is not bought.
        assertEquals(listOf("Lake Louise Sunrise Tour"), s.texts(cart, R.id.cart_item_name))
        assertEquals(listOf("2 Adults"), s.texts(cart, R.id.adult_item_quantity))
        // The package's 10% off 2 x $89.
        assertEquals("$160.20", s.cart().totals.total)
    }

    @Test
    fun bookAOneWayTransfer() {
        val page = s.tab("TRANSPORTATION")
        // The first hubs and their first locations are chosen, and their routes shown.
        assertEquals(listOf("Calgary", "Banff", "Calgary Airport (YYC)", "Banff Springs Hotel"),
            listOf(R.id.selectDepartureOne, R.id.arrivalHubOne, R.id.selectDepartureSecond, R.id.arrivalHubTwo).map { s.texts(page, it).single() })
        val routes = page.findViewById<ViewGroup>(R.id.departureTimingRv)
        assertEquals(listOf("08:00 AM - 10:00 AM", "12:00 PM - 02:00 PM", "04:00 PM - 06:00 PM"), s.texts(routes, R.id.timings))
        s.tap(R.id.detail_button_text)
        assertEquals("departure time not selected ", ShadowToast.getTextOfLatestToast())
        // A youth added and taken off again is not booked.
        s.tap(R.id.selectPassengersCount)
        youth(page).findViewById<View>(R.id.detail_stepper_plus).performClick()
        s.frames()
        youth(page).findViewById<View>(R.id.detail_stepper_minus).performClick()
        s.tap(R.id.refreshRouts)
        routes.getChildAt(1).findViewById<View>(R.id.select).performClick()
        s.frames()
        assertEquals("$79.00", s.text(R.id.subTotal))
        s.tap(R.id.detail_button_text)
        assertEquals("View Cart", s.text(R.id.detail_button_text))
        s.tap(R.id.detail_button_text)
        val cart = (s.shown() as CartFragment).requireView()
        assertEquals(listOf("Shuttle Calgary Airport to Banff", LocalDate.now().format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US)) + " 12:00PM", "1 Adult"),
            listOf(R.id.cart_item_name, R.id.timeOfActivity, R.id.adult_item_quantity).map { s.texts(cart, it).single() })
        assertEquals(listOf("5", "1"), s.cart().activityArray.single().let { listOf(it.pickupLocation.locationId, it.dropoffLocation.locationId) })
    }

    @Test
    fun bookARentalWithAStartAndEnd() {
        // The rental screen starts at the first of today's hours still ahead, and after the last
        // (16:00) at the first: the test sets the clock's hour, whatever the time of day here.
        clockAt(10)
        openActivity("Rentals", "Mountain Bike Rental")
        assertTrue("the rental's end time", s.main.findViewById<View>(R.id.activity_detailEnd_time).isShown)
        for ((button, time) in listOf(R.id.activity_detail_time to "10:00:00", R.id.activity_detailEnd_time to "13:00:00")) {
            s.tap(button)
            val times = s.dialog()
            s.tap(times.recyclerView, time)
            times.getActionButton(DialogAction.POSITIVE).performClick()
            s.frames()
        }
        assertEquals(listOf("10:00AM", "01:00PM"), listOf(s.text(R.id.activity_detail_time), s.text(R.id.activity_detailEnd_time)))
        s.tap(R.id.addcartdemo)
        assertEquals("Added to order Successfully", ShadowToast.getTextOfLatestToast())
        s.tap(R.id.addcartdemo)
        val cart = (s.shown() as CartFragment).requireView()
        // An adult for three hours at $15 an hour.
        assertEquals(listOf("Mountain Bike Rental", "1 Adult", "$45.00"),
            listOf(R.id.cart_item_name, R.id.adult_item_quantity, R.id.cart_item_price).map { s.texts(cart, it).single() })
        // In the evening it opens on the first hour, ending at the next.
        clockAt(21)
        repeat(2) { s.replyLater { s.main.onBackPressed() } }
        openActivity("Rentals", "Mountain Bike Rental", logIn = false)
        assertEquals(listOf("09:00AM", "10:00AM"), listOf(s.text(R.id.activity_detail_time), s.text(R.id.activity_detailEnd_time)))
        s.tap(R.id.addcartdemo)
        assertEquals("Added to order Successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bookARoundTripTransferWithAYouth() {
        val page = s.tab("TRANSPORTATION")
        (page.findViewById<RadioGroup>(R.id.daily_weekly_button_view).getChildAt(1) as RadioButton).performClick()
        s.tap(R.id.selectPassengersCount)
        youth(page).findViewById<View>(R.id.detail_stepper_plus).performClick()
        s.tap(R.id.refreshRouts)
        page.findViewById<ViewGroup>(R.id.departureTimingRv).getChildAt(1).findViewById<View>(R.id.select).performClick()
        page.findViewById<ViewGroup>(R.id.arrivalTimingRv).getChildAt(0).findViewById<View>(R.id.select).performClick()
        s.frames()
        // An adult ($79) and a youth ($69) each way.
        assertEquals("$296.00", s.text(R.id.subTotal))
        // The return leg is sent a second after the outbound one; the stand-in's answers are not held,
        // so the outbound leg is in the cart first, as on a device.
        s.main.findViewById<View>(R.id.detail_button_text).performClick()
        app.until("both legs to be added") { s.text(R.id.detail_button_text) == "View Cart" }
        s.tap(R.id.detail_button_text)
        val cart = (s.shown() as CartFragment).requireView()
        assertEquals(listOf("Shuttle Calgary Airport to Banff", "Shuttle Banff to Calgary Airport"), s.texts(cart, R.id.cart_item_name))
        assertEquals("$310.80", s.text(R.id.cart_total_amount))
    }

    /** The transfer screen's passenger row of the youth, with its stepper. */
    private fun youth(page: View): View {
        var row = s.all(page).first { it.id == R.id.detail_pass_type && (it as TextView).text == "Youth(13-18)" }
        while (row.findViewById<View>(R.id.detail_stepper_plus) == null) row = row.parent as View
        return row
    }

    /** Sets the default time zone so that the clock reads this hour, whatever the time of day here. */
    private fun clockAt(hour: Int) =
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(hour - LocalTime.now(ZoneOffset.UTC).hour + 12, 24) - 12)))

    /** Opens the start-date picker, turns it to this day and closes it with this button. */
    private fun pickDate(day: LocalDate, button: DialogAction) {
        s.tap(R.id.activity_detail_date_button)
        val dates = s.dialog()
        dates.customView!!.findViewById<DatePicker>(R.id.dialog_datepicker).updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        dates.getActionButton(button).performClick()
        s.frames()
    }

    /** Opens this activity from the ACTIVITY tab, its category expanded first. */
    private fun openActivity(category: String, name: String, logIn: Boolean = true) {
        val page = s.tab("ACTIVITY", logIn)
        s.tap(page, category)
        s.tap(page, name)
        assertTrue(s.shown() is ActivityDetailFragment)
    }

    /** Taps the plus (steps > 0) or minus of the detail list's stepper with this title, that many times. */
    private fun stepper(title: String, steps: Int, list: Int = R.id.activity_detail_list) {
        val row = s.all(s.main.findViewById(list)).first { it.id == R.id.item_detail_passengers_title && (it as TextView).text == title }.parent.parent as View
        repeat(Math.abs(steps)) { row.findViewById<View>(if (steps > 0) R.id.item_detail_passengers_plus else R.id.item_detail_passengers_minus).performClick() }
        s.frames()
    }
}

/** Driving the app's screens as a user does: tabs, taps, dialogs, and what the screens show. */
internal class CatalogScreens(private val app: AppTestSupport) {
    lateinit var main: MainActivity

    fun logIn(): MainActivity = app.logInToMain().get().also { main = it }

    fun shown(): Fragment = main.shown()

    fun cart() = ZauiCartCache.getInstance().currentCartIdCache

    /** Empties the test's cart, so that the places it holds are free for the tests after it. */
    fun emptyTheCart() {
        if (NetworkManager.getInstance().isUserLoggedIn == NetworkManager.ZapiResult.ZapiResultNotLoggedIn) return
        NetworkManager.getInstance().clearCartContents()
        app.settle()
    }

    /** Selects the home screen's tab with this label (after logging in) and returns its page. */
    fun tab(label: String, logIn: Boolean = true): View {
        if (logIn) logIn()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        val tab = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == label }
        // ViewPager2's FragmentStateAdapter tags each page "f" + its position.
        fun page() = shown().childFragmentManager.findFragmentByTag("f" + tab.position)?.view
        val pager = main.findViewById<ViewPager2>(R.id.pager)
        replyLater({ page()?.isAttachedToWindow == true && pager.scrollState == ViewPager2.SCROLL_STATE_IDLE }, scrolls = true) { tab.select() }
        return page()!!
    }

    /** Lets the replies come in and the frames they ask for (layout, animations) run. */
    fun frames() {
        app.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        app.settle()
    }

    /** Taps the shown text under [root]; the click goes to the view that takes it. */
    fun tap(root: View, label: String) {
        var v: View = all(root).first { it is TextView && it.isShown && it.text.toString() == label }
        while (!v.hasOnClickListeners()) v = v.parent as View
        replyLater { v.performClick() }
    }

    fun tap(id: Int) {
        val v = main.findViewById<View>(id)
        replyLater { v.performClick() }
    }

    /**
     * Does [action] and lets the screen it opens come up before the stand-in answers what the screen
     * asked for, as a network's delay does: several screens drop replies that arrive before they are
     * shown, and the stand-in on this machine answers within milliseconds. When the action [scrolls],
     * frames run meanwhile as on a device: a paused Choreographer at times leaves ViewPager2's smooth
     * scroll to a far tab stuck until a reply comes.
     */
    fun replyLater(shown: () -> Boolean = { true }, scrolls: Boolean = false, action: () -> Unit) {
        holdingAnswers {
            ShadowChoreographer.setPaused(!scrolls)
            action()
            var frames = 0
            var settled = 0
            while ((frames++ < 10 || settled < 5) && frames < 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                settled = if (shown()) settled + 1 else 0
            }
            ShadowChoreographer.setPaused(true)
        }
        frames()
    }

    /**
     * Pulls this list down to refresh it. The pull's own animation, at whose end the layout calls its
     * listener, runs only when the screen is drawn, so the listener is called directly.
     */
    fun pullDown(layout: SwipeRefreshLayout) {
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout)
        replyLater { (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
    }

    fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /** The texts of the shown views with this id under [root], top to bottom. */
    fun texts(root: View, id: Int) =
        all(root).filter { it.id == id && it.isShown }.sortedBy { IntArray(2).also { p -> it.getLocationOnScreen(p) }[1] }
            .map { (it as TextView).text.toString() }

    fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
}
