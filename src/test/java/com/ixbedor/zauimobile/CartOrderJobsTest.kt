package com.ixbedor.zauimobile

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidNetworking.Cache.ZauiCartCache
import androidNetworking.NetworkManager
import androidx.appcompat.app.AlertDialog
import com.afollestad.materialdialogs.DialogAction
import com.ixbedor.zauimobile.fragments.ActivityDetailFragment
import com.ixbedor.zauimobile.fragments.CartFragment
import com.ixbedor.zauimobile.fragments.CartNotesFragment
import com.ixbedor.zauimobile.fragments.NotesFragment
import com.ixbedor.zauimobile.fragments.OrderManagerFragment
import com.ixbedor.zauimobile.fragments.PayNowFragment
import com.ixbedor.zauimobile.fragments.ProductDetailFragment
import com.ixbedor.zauimobile.fragments.UpcomingFragmentParent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/** A tablet in landscape: the side pane with the cart beside the screens. */
private const val TABLET = "w1280dp-h800dp-land"

/** The cart, parked orders and order notes, against the booking-server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class CartOrderJobsTest {
    @get:Rule val app = AppTestSupport()
    private val s = CatalogScreens(app)

    @After
    fun emptyTheCart() = s.emptyTheCart()

    @Test
    fun viewAndRefreshTheCart() {
        val cart = openCart()
        assertEquals(listOf("Bottled Water", "Johnston Canyon Hike"), s.texts(cart, R.id.cart_item_name))
        assertEquals("$162.75", s.text(R.id.cart_total_amount))
        // Another device adds trail mix to this cart; pulling the cart down shows it.
        elsewhere("zapiAddProductToCart", "<productId>404</productId><quantity>1</quantity>")
        s.pullDown(s.main.findViewById(R.id.cart_refresh_layout))
        assertEquals(listOf("Bottled Water", "Trail Mix", "Johnston Canyon Hike"), s.texts(cart, R.id.cart_item_name))
        assertEquals("$167.74", s.text(R.id.cart_total_amount))
        // The balance in the other currencies; a tap picks one, a second tap goes back to the local one.
        assertEquals(listOf("US$124.13 USD", "EUR114.06 EUR"), s.texts(cart, R.id.cart_currency_amount))
        s.tap(cart, "US Dollar")
        assertEquals("USD", s.cart().selectedCurrency.isoCode)
        assertEquals(1, s.texts(cart, R.id.cart_currency_checkmark).size)
        s.tap(cart, "US Dollar")
        assertEquals("CAD", s.cart().selectedCurrency.isoCode)
    }

    @Test
    fun editACartItem() {
        val cart = openCart("103", "18:30:00")
        // An activity opens on its date and time (the Safari's later one), to be updated.
        s.tap(cart, "Banff Wildlife Safari")
        assertTrue(s.shown() is ActivityDetailFragment)
        assertEquals(listOf(tomorrow("MM-dd-yyyy"), "06:30PM"), listOf(s.text(R.id.activity_detail_date_button), s.text(R.id.activity_detail_time)))
        assertEquals("Update Order", s.text(R.id.detail_add_to_order_text))
        // Three adults: the cart keeps one line of the Safari, at its time, with the new passengers.
        val adult = s.all(s.main.findViewById(R.id.activity_detail_list)).first { it.id == R.id.item_detail_passengers_title && (it as TextView).text == "Adult" }.parent.parent as View
        val adults = adult.findViewById<TextView>(R.id.item_detail_passengers_count)
        repeat(3 - adults.text.toString().toInt()) { adult.findViewById<View>(R.id.item_detail_passengers_plus).performClick() }
        s.tap(R.id.addcartdemo)
        s.tap(R.id.addcartdemo)
        val edited = (s.shown() as CartFragment).requireView()
        assertEquals(listOf("Bottled Water", "Banff Wildlife Safari"), s.texts(edited, R.id.cart_item_name))
        assertEquals(listOf("3 Adults"), s.texts(edited, R.id.adult_item_quantity))
        assertEquals("18:30:00", s.cart().activityArray.single().activityTime)
        // A product opens on its quantity; the server is sent the difference.
        s.tap(edited, "Bottled Water")
        assertTrue(s.shown() is ProductDetailFragment)
        assertEquals("2", s.text(R.id.item_detail_passengers_count))
        s.tap(R.id.item_detail_passengers_plus)
        s.tap(R.id.bottomBar)
        s.tap(R.id.bottomBar)
        val updated = (s.shown() as CartFragment).requireView()
        assertEquals("Qty: 3", s.texts(updated, R.id.cart_item_quantity).first())
        assertEquals("3", s.cart().productArray.single().quantity)
    }

    @Test
    fun aProductEditedToTheSameQuantityIsRefusedAndToZeroRemoved() {
        val cart = openCart()
        s.tap(cart, "Bottled Water")
        s.tap(R.id.bottomBar)
        assertEquals("The quantity has not changed", ShadowToast.getTextOfLatestToast())
        s.tap(R.id.item_detail_passengers_minus)
        s.tap(R.id.item_detail_passengers_minus)
        s.tap(R.id.bottomBar)
        back()
        assertEquals(listOf("Johnston Canyon Hike"), s.texts((s.shown() as CartFragment).requireView(), R.id.cart_item_name))
        assertTrue(s.cart().productArray.isEmpty())
    }

    @Test
    fun removeACartItemByALongPress() {
        val cart = openCart()
        val row = s.all(cart).first { it.id == R.id.cart_item_name && (it as TextView).text == "Johnston Canyon Hike" }
        var item = row
        while (!item.isLongClickable) item = item.parent as View
        item.performLongClick()
        val dialog = s.dialog()
        assertEquals("Remove Johnston Canyon Hike from the cart?", dialog.contentView!!.text.toString())
        s.replyLater { dialog.getActionButton(DialogAction.POSITIVE).performClick() }
        assertEquals(listOf("Bottled Water"), s.texts(cart, R.id.cart_item_name))
        assertTrue(s.cart().activityArray.isEmpty())
    }

    @Test
    fun clearTheCart() {
        val cart = openCart()
        s.tap(R.id.imageView2)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        s.replyLater { dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
        assertTrue("back on the home screen", s.shown() is UpcomingFragmentParent)
        assertTrue(s.cart().productArray.isEmpty() && s.cart().activityArray.isEmpty())
        s.tap(R.id.ivCart)
        assertEquals(emptyList<String>(), s.texts((s.shown() as CartFragment).requireView(), R.id.cart_item_name))
        assertEquals("$ 0.00", s.text(R.id.cart_total_amount))
    }

    @Test
    fun startANewOrder() {
        openCart()
        val parked = s.cart().cartId
        s.tap(R.id.newOrderPos)
        assertTrue("back on the home screen", s.shown() is UpcomingFragmentParent)
        val cache = ZauiCartCache.getInstance()
        assertTrue(cache.currentCartId != parked)
        assertTrue(s.cart().productArray.isNullOrEmpty())
        // The earlier order is kept, parked with its items.
        assertEquals(listOf("Bottled Water"), cache.getCartIdCache(parked).productArray.map { it.productName })
        s.tap(R.id.ivCart)
        assertEquals(emptyList<String>(), s.texts((s.shown() as CartFragment).requireView(), R.id.cart_item_name))
    }

    @Test
    fun addAnOrderNote() {
        openCart()
        s.tap(R.id.imageView4)
        assertTrue(s.shown() is NotesFragment)
        s.main.findViewById<EditText>(R.id.notes_edit_text).setText("Vegetarian lunch")
        s.tap(R.id.notes_save)
        assertEquals("Notes saved", ShadowToast.getTextOfLatestToast())
        assertTrue(s.shown() is CartFragment)
        // The note reached the booking's activities, and the notes screen shows it again.
        NetworkManager.getInstance().getCartContents()
        app.settle()
        assertEquals("Vegetarian lunch", s.cart().activityArray.single().notes)
        s.tap(R.id.imageView4)
        assertEquals("Vegetarian lunch", s.text(R.id.notes_edit_text))
    }

    @Test
    fun payNowOpensTheCheckout() {
        openCart()
        s.tap(R.id.cart_pay_now_btn)
        assertTrue(s.shown() is PayNowFragment)
    }

    /** The order manager on a phone, opened from the cart's Orders button in place of the cart. */
    @Test
    fun switchBetweenAndRemoveParkedOrdersOnAPhone() {
        openCart()
        val first = s.cart().cartId
        val second = startASecondOrder()
        s.tap(R.id.ivCart)
        s.tap(R.id.cart_notes_btn)
        var list = (s.shown() as OrderManagerFragment).listView
        assertEquals(listOf("Bottled Water", "Trail Mix"), listOf(first, second).map { orderRow(list, it).findViewById<TextView>(R.id.order_manager_cart_item).text })
        // A tap makes that order the cart's and goes back to the cart, which shows it.
        val row = orderRow(list, first)
        s.replyLater { list.performItemClick(row, list.getPositionForView(row), 0) }
        assertEquals(first, s.cart().cartId)
        assertEquals(listOf("Bottled Water", "Johnston Canyon Hike"), s.texts((s.shown() as CartFragment).requireView(), R.id.cart_item_name))
        // A long press removes an order.
        s.tap(R.id.cart_notes_btn)
        list = (s.shown() as OrderManagerFragment).listView
        removeOrder(list, orderRow(list, second))
        val cache = ZauiCartCache.getInstance()
        assertTrue((0 until cache.numberOfCartIds).none { cache.getCartIdCacheForIndex(it).cartId == second })
    }

    /** The order manager on a tablet, in the side pane beside the screens. */
    @Test
    @Config(qualifiers = TABLET)
    fun switchBetweenAndRemoveParkedOrders() {
        s.logIn()
        NetworkManager.getInstance().addProductToCart("403", "2")
        app.settle()
        val first = s.cart().cartId
        val second = startASecondOrder()
        s.tap(R.id.cart_notes_btn)
        var list = orders().listView
        val rows = s.texts(list, R.id.order_manager_cart_item)
        assertTrue(rows.toString(), rows.containsAll(listOf("Bottled Water", "Trail Mix")))
        // A tap makes that order the cart's, shown in the side pane again.
        val water = orderRow(list, first)
        s.replyLater { list.performItemClick(water, list.getPositionForView(water), 0) }
        assertEquals(first, s.cart().cartId)
        assertEquals(listOf("Bottled Water"), s.texts(s.main.findViewById(R.id.container), R.id.cart_item_name))
        // A long press removes an order.
        s.tap(R.id.cart_notes_btn)
        list = orders().listView
        removeOrder(list, orderRow(list, second))
        assertTrue(!s.texts(list, R.id.order_manager_cart_item).contains("Trail Mix"))
        val cache = ZauiCartCache.getInstance()
        assertTrue((0 until cache.numberOfCartIds).none { cache.getCartIdCacheForIndex(it).cartId == second })
    }

    @Test
    @Config(qualifiers = TABLET)
    fun addNotesToEachActivity() {
        s.logIn()
        val nm = NetworkManager.getInstance()
        nm.addActivityToCart(null, "", "102", tomorrow(), "09:00:00", mapOf("adults" to "2"), emptyMap(), "1", "1", null, null, null, null, true)
        app.settle()
        nm.addActivityToCart(null, "", "103", tomorrow(), "16:00:00", mapOf("adults" to "1"), emptyMap(), "1", "1", null, null, null, null, true)
        app.settle()
        s.tap(R.id.cart_notes_btn)
        s.tap(R.id.notes_tab)
        val notes = s.main.supportFragmentManager.findFragmentById(R.id.container) as CartNotesFragment
        val entries = s.all(notes.requireView()).filter { it.id == R.id.notes_entry }.map { it as EditText }
        assertEquals(listOf("Johnston Canyon Hike", "Banff Wildlife Safari"), s.texts(notes.requireView(), R.id.item_title))
        entries[0].setText("Bring boots")
        entries[1].setText("Window seat")
        s.tap(R.id.save_notes_fab)
        assertTrue("the cart is shown again", s.main.supportFragmentManager.findFragmentById(R.id.container) is CartFragment)
        nm.getCartContents()
        app.settle()
        assertEquals(listOf("Bring boots", "Window seat"), s.cart().activityArray.map { it.notes })
    }

    // ----- helpers

    /** The order manager's row of this cart: each row shows the cart at its place in the cache. */
    private fun orderRow(list: ListView, cartId: String): View {
        val cache = ZauiCartCache.getInstance()
        val position = (0 until cache.numberOfCartIds).first { cache.getCartIdCacheForIndex(it).cartId == cartId }
        list.setSelection(position)
        s.frames()
        return list.getChildAt(position - list.firstVisiblePosition)
    }

    /** Long-presses the order manager's row and confirms its removal. */
    private fun removeOrder(list: ListView, row: View) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.width / 2f, row.top + 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L))
        s.replyLater { s.dialog().getActionButton(DialogAction.POSITIVE).performClick() }
    }

    private fun orders() = s.main.supportFragmentManager.findFragmentById(R.id.container) as OrderManagerFragment

    private fun back() {
        s.replyLater { s.main.onBackPressed() }
    }

    private fun tomorrow(pattern: String) = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern(pattern, Locale.US))

    private fun tomorrow() = Date.from(LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant())

    /** Sends this method to the stand-in for the current cart as another device of the operator would. */
    private fun elsewhere(method: String, params: String) {
        val server = runningServer()
        val token = NetworkManager.getInstance().sessionInfo.zapiApiToken
        server.javaClass.getDeclaredMethod("answer", String::class.java).apply { isAccessible = true }.invoke(server,
            "<request><zapiToken>$token</zapiToken><zapiMethod><methodName>$method</methodName><cartId>${s.cart().cartId}</cartId>$params</zapiMethod></request>")
    }

    /** The current order parked and a new one started with a trail mix, as the New Order button does; its cart id. */
    private fun startASecondOrder(): String {
        s.tap(R.id.newOrderPos)
        NetworkManager.getInstance().addProductToCart("404", "1")
        app.settle()
        return s.cart().cartId
    }

    /**
     * Logged in with two bottles of water and an activity (by default the hike at 9:00) for two
     * tomorrow in the cart (added the way the catalog screens add them), on the cart screen reached
     * from the home screen's header.
     */
    private fun openCart(activityId: String = "102", time: String = "09:00:00"): View {
        s.logIn()
        val nm = NetworkManager.getInstance()
        nm.addProductToCart("403", "2")
        nm.addActivityToCart(null, "", activityId, tomorrow(), time, mapOf("adults" to "2"), emptyMap(), "1", "1", null, null, null, null, true)
        app.settle()
        s.tap(R.id.ivCart)
        return (s.shown() as CartFragment).requireView()
    }
}
