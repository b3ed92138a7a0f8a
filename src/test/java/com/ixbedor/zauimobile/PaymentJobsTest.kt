/*
 * Drives the checkout, payment and order-complete screens of MainActivity under Robolectric by
 * tapping views and dialog buttons, then reads back on-screen text, toasts and the cached cart.
 * Each test builds its order through the helpers. newOrder logs in once and opens a fresh cart
 * session, checkout adds two of product 403 and walks from the cart icon to the PayNow screen, and
 * method taps a row of the payment-method list. Every action is followed by app.settle() so queued
 * work and server callbacks finish before the next assertion. Results that arrive later, such as
 * printer output, are polled with app.until.
 */
package com.ixbedor.zauimobile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidNetworking.Cache.ZauiCartCache
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.ZauiCreditCardInfo
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.ixbedor.zauimobile.fragments.BookingDetailsFragment
import com.ixbedor.zauimobile.fragments.CartFragment
import com.ixbedor.zauimobile.fragments.OrderCompleteFragment
import com.ixbedor.zauimobile.fragments.PayNowFragment
import com.ixbedor.zauimobile.fragments.PaymentFragment
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Checkout, payment and order complete, driven through the screens against the
 * booking-server stand-in. The cart gets its items through NetworkManager's add calls (the catalog
 * screens are tested elsewhere); two bottles of water come to $5.25 with tax.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class PaymentJobsTest {
    @get:Rule val app = AppTestSupport()
    /**
     * Set by the first newOrder call of a test. Every helper that looks up views reads it, so none
     * of them may run before newOrder.
     */
    private lateinit var main: MainActivity

    // ----- checkout and the payment methods

    @Test
    fun checkoutSavesTheCustomerAndOpensTheChosenMethod() {
        newOrder()
        // On an empty cart, tapping textView4 leaves the app on CartFragment instead of opening
        // PayNow.
        tap(R.id.ivCart)
        tap(R.id.textView4)
        assertTrue("an empty cart has nothing to check out", main.shown() is CartFragment)

        // checkout calls newOrder again, but main is already set, so only a new cart session is
        // opened before the water is added.
        checkout()
        val first = main.findViewById<EditText>(R.id.pay_now_first_name)
        // The walk-in customer of the autofill, folded away behind the edit button.
        assertEquals("Walk-in", first.text.toString())
        assertFalse(first.isShown)
        // The edit button unfolds the customer fields so they can be typed over.
        tap(R.id.customer_edit_btn)
        assertTrue(first.isShown)
        // The mobile number is typed as one string, and the saved customer record below holds it
        // as prefix "+1" and number "4035550199".
        main.enter(R.id.pay_now_first_name, "Ana")
        main.enter(R.id.pay_now_last_name, "Lopez")
        main.enter(R.id.pay_now_mobile_number, "+1 4035550199")
        main.enter(R.id.pay_now_email, "ana@example.com")
        // Only four methods and Show more are listed at first. Show more grows the list to eleven
        // labels and keeps the first four in place.
        assertEquals(listOf("Cash", "Pay Later", "Credit Card", "Voucher", "Show more"), methods())
        method("Show more")
        assertEquals(listOf("Cash", "Pay Later", "Credit Card", "Voucher", "Gift Certificate", "Traveller Cheque",
            "Cheque", "Discount", "Debit", "Gift Card", "Promo Code"), methods())

        // Picking a method first saves the customer to the cart, which the toast confirms, and
        // then opens the PaymentFragment for that method.
        method("Cash")
        assertEquals("Customer Details Saved to Cart", ShadowToast.getTextOfLatestToast())
        assertTrue(main.shown() is PaymentFragment)
        assertEquals("Cash Payment", text(R.id.payment_charged_type))
        // The cart is fetched again before reading, so the assertion checks what came back from
        // the server and not only what the form holds.
        NetworkManager.getInstance().getCartContents()
        app.settle()
        val saved = cart().customerDetails
        assertEquals(listOf("Ana", "Lopez", "+1", "4035550199", "ana@example.com"), listOf(saved.customerFirstName,
            saved.customerLastName, saved.customerCellularNumberPrefix, saved.customerCellularNumber, saved.customerEmail))
    }

    @Test
    fun payLaterBooksTheOrderWithoutPayment() {
        checkout()
        method("Pay Later")
        assertEquals("Pay Later", (ShadowDialog.getLatestDialog() as MaterialDialog).titleView.text.toString())
        confirm()
        assertTrue(main.shown() is OrderCompleteFragment)
        assertEquals("Booking Created", text(R.id.order_complete_booking_label))
        // No payment is taken, yet a booking number is still issued. The check only requires it to
        // be above 100000, and the transaction list stays empty.
        assertTrue(bookingShown().toInt() > 100000)
        assertEquals(listOf<Pair<String, String>>(), transactionsShown())
    }

    @Test
    fun cashPaymentWithChangeDue() {
        checkout()
        method("Cash")
        // The charged amount starts at the cart total, with nothing due back.
        assertEquals("$5.25", text(R.id.payment_charged_amount))
        assertEquals("$0.00", text(R.id.payment_change_due))
        // Keys are tapped in this order and the tendered amount ends at $21.00, so change due is
        // 21.00 − 5.25 = 15.75.
        for (key in listOf(R.id.payment_button_1, R.id.payment_button_5, R.id.payment_button_backspace, R.id.payment_button_20)) tap(key)
        assertEquals("$21.00", text(R.id.payment_charged_amount))
        assertEquals("$15.75", text(R.id.payment_change_due))
        // Although $21.00 was tendered, the confirmation only processes the $5.25 owed.
        tap(R.id.payment_process_root)
        assertEquals("Amount to process: $5.25", (ShadowDialog.getLatestDialog() as MaterialDialog).contentView!!.text.toString())
        confirm()
        assertTrue(main.shown() is OrderCompleteFragment)
        assertEquals("$5.25", text(R.id.order_complete_amount_tendered))
        assertEquals("$15.75", text(R.id.order_complete_change_due))
        // Paid in full: nothing remains, whatever was tendered.
        assertEquals("$0.00", text(R.id.order_complete_remaining_balance))
        assertEquals(listOf("Cash" to "$5.25"), transactionsShown())
    }

    @Test
    fun currencyRowPicksAnotherCurrency() {
        checkout()
        method("Cash")
        assertEquals("Canadian Dollar", text(R.id.payment_selected_currency_label))
        // The currency row opens a list dialog; row 2 of it is checked by its label below.
        tap(R.id.payment_selected_currency_root)
        choose(2)
        assertEquals("Euro", text(R.id.payment_selected_currency_label))
        // $5.25 at the seed's rate of 0.68.
        assertTrue(text(R.id.payment_charged_amount).endsWith("3.57 EUR"))
    }

    @Test
    fun chequeInAnotherCurrencyPaysTheWholeBalance() {
        checkout()
        method("Show more")
        // Cheque is only in the extended list, so Show more is tapped first.
        method("Cheque")
        tap(R.id.payment_selected_currency_root)
        choose(2)
        tap(R.id.payment_process_root)
        confirm()
        // The cheque's 3.57 EUR is the cart's $5.25.
        assertTrue(main.shown() is OrderCompleteFragment)
        // The cart's balance, not the screen, proves that the foreign-currency cheque settled the
        // whole order.
        assertEquals("$0.00", cart().remainingBalance)
    }

    @Test
    fun cashOnTheTerminalOpensTheCashDrawer() {
        // pairPrinters gives back the output of the paired printer, read later with readBytes or
        // readText.
        val drawer = pairPrinters("ZQ520")
        checkout()
        method("Show more")
        // The terminal row takes the first method of the list, cash.
        tap(R.id.terminalView)
        // The charged type confirms that the terminal row opened a cash payment.
        assertEquals("Cash Payment", text(R.id.payment_charged_type))
        tap(R.id.payment_process_root)
        confirm()
        assertTrue(main.shown() is OrderCompleteFragment)
        // The drawer hangs off the paired printer and opens on the ESC p pulse.
        app.until("the cash drawer to open") { drawer.readBytes().contentEquals(byteArrayOf(0x1B, 0x70, 0x00, 0x19, 0xFA.toByte())) }
    }

    @Test
    fun cashDrawerChosenInSettingsOpensOnTerminalCash() {
        // Two printers are paired, so the settings screen offers two rows to choose between.
        val drawer = pairPrinters("ZQ520 Front desk", "ZQ620 Dock")
        newOrder()
        tap(R.id.navigation_settings)
        tap(R.id.cash_drawer)
        val printers = main.findViewById<ListView>(R.id.drawer_list)
        // Clicks row 1, the second printer. Afterwards only that row's radio button is checked.
        printers.performItemClick(printers.getChildAt(1), 1, 1)
        app.settle()
        assertEquals(listOf(false, true), (0..1).map { printers.getChildAt(it).findViewById<RadioButton>(R.id.printer_selector).isChecked })
        // After leaving settings, the cart is filled and opened directly rather than through
        // checkout, which would start another cart session.
        back()
        NetworkManager.getInstance().addProductToCart("403", "2")
        app.settle()
        toCheckout()
        method("Show more")
        // The terminal row again picks cash, which now goes with the drawer chosen in settings.
        tap(R.id.terminalView)
        tap(R.id.payment_process_root)
        confirm()
        app.until("the cash drawer to open") { drawer.readBytes().contentEquals(byteArrayOf(0x1B, 0x70, 0x00, 0x19, 0xFA.toByte())) }
    }

    @Test
    fun creditCardByHandWithSurchargeAndTip() {
        checkout()
        method("Credit Card")
        // The card surcharge is shown once, and the cart is priced with it: 3% of $5.25.
        val surcharge = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("Card surcharge 3%", surcharge.titleView.text.toString())
        confirm()
        // 5.25 × 1.03 = 5.4075, so once the surcharge is accepted the balance is $5.41.
        assertEquals("$5.41", cart().remainingBalance)
        main.enter(R.id.payment_cc_name_on_card, "Ana Lopez")
        main.enter(R.id.payment_cc_card_number, "4111111111111111")
        main.enter(R.id.payment_cc_expiry_month, "12")
        main.enter(R.id.payment_cc_expiry_year, "30")
        main.enter(R.id.payment_cc_security_code, "123")
        // Processing first offers a tip, and confirming it opens the tip dialog.
        tap(R.id.payment_process_root)
        assertEquals("Offer a Tip", (ShadowDialog.getLatestDialog() as MaterialDialog).titleView.text.toString())
        confirm()
        val tip = ShadowDialog.getLatestDialog()
        // A fixed amount is chosen and $1 is typed, so the shown total is $5.25 + $1 = $6.25.
        tip.findViewById<View>(R.id.radioAmount).performClick()
        tip.findViewById<EditText>(R.id.customAmount).setText("1")
        assertEquals("$6.25", tip.findViewById<TextView>(R.id.tipTotalText).text.toString())
        // The process button leads on to the confirmation dialog, which is accepted next.
        tip.findViewById<View>(R.id.processButton).performClick()
        app.settle()
        confirm()
        assertTrue(main.shown() is OrderCompleteFragment)
        // The recorded card transaction is the surcharged $5.41.
        assertEquals(listOf("Credit Card" to "$5.41"), transactionsShown())
    }

    @Test
    fun scannedCardFillsAFourDigitYear() {
        checkout()
        method("Credit Card")
        confirm()
        // Scanning starts CardIOActivity for a result. The test hands back a scanned card itself
        // through the shadow activity.
        tap(R.id.scanCard)
        val scan = shadowOf(main).nextStartedActivityForResult
        assertEquals(CardIOActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, CreditCard("4111111111111111", 12, 2028, "123", null, "Ana Lopez")))
        // The result reaches the form later, so the test waits for the year field to fill. The
        // card's year is then shown with four digits, 2028, unlike the two digits typed by hand
        // elsewhere.
        app.until("the scan to reach the card form") { text(R.id.payment_cc_expiry_year).isNotEmpty() }
        assertEquals("2028", text(R.id.payment_cc_expiry_year))
        assertEquals("12", text(R.id.payment_cc_expiry_month))
    }

    @Test
    fun swipedCardFillsTheCardForm() {
        checkout()
        method("Credit Card")
        confirm()
        // The screen set up its card reader, which reads its configuration from the app's files.
        assertTrue(main.getFileStreamPath("idt_unimagcfg_default.xml").isFile)
        (main.shown() as PaymentFragment).onReceiveMsgCardData(0, "%B4111111111111111^LOPEZ/ANA^30121010000000000000?".toByteArray())
        app.settle()
        assertEquals(listOf("LOPEZ/ANA", "4111111111111111", "12", "30"), listOf(R.id.payment_cc_name_on_card,
            R.id.payment_cc_card_number, R.id.payment_cc_expiry_month, R.id.payment_cc_expiry_year).map { text(it) })
        // With every other field filled, focus moves to the security code, which the swipe does
        // not supply.
        assertTrue(main.findViewById<View>(R.id.payment_cc_security_code).isFocused)
    }

    @Test
    fun voucherPaysTheChosenCartItem() {
        checkout()
        method("Show more")
        method("Voucher")
        // The voucher screen needs a cart item first, then a voucher company from its own picker;
        // row 1 of that picker is checked by name.
        tap(R.id.payment_cart_item_root)
        choose(0)
        tap(R.id.payment_voucher_root)
        choose(1)
        assertEquals("Glacier Holidays", text(R.id.payment_voucher_company))
        main.enter(R.id.payment_voucher_number, "GH-2041")
        tap(R.id.payment_process_root)
        confirm()
        assertTrue(main.shown() is OrderCompleteFragment)
        // The transaction name joins the method, the company and the voucher number.
        assertEquals(listOf("Voucher Glacier Holidays #GH-2041" to "$5.25"), transactionsShown())
    }

    @Test
    fun discountLeavesTheRestOnTheCheckout() {
        checkout()
        method("Show more")
        method("Discount")
        // The discount, like the voucher, applies to a chosen cart item; row 0 of each picker is
        // taken.
        tap(R.id.payment_cart_item_root)
        choose(0)
        tap(R.id.payment_discount_root)
        choose(0)
        assertEquals("Staff 10%", text(R.id.payment_discount_name))
        // The discount is a percentage. The remaining $4.75 below is $0.50 under the $5.25 total.
        assertEquals("10.00%", text(R.id.payment_discount_amount))
        tap(R.id.payment_process_root)
        confirm()
        // A payment that leaves a balance goes back to the checkout with the cart updated.
        assertTrue(main.shown() is PayNowFragment)
        assertEquals("$4.75", cart().remainingBalance)
        // Only the discount is recorded as a transaction.
        assertEquals(listOf("Discount Staff 10%"), cart().transactionArray.map { it.transactionName })
    }

    @Test
    fun promoCodeIsAppliedToTheCart() {
        checkout()
        method("Show more")
        method("Promo Code")
        // The code is typed in lower case. The remaining $0.25 shows that $5.00 came off the
        // $5.25.
        main.enter(R.id.payment_promo_code, "welcome5")
        tap(R.id.payment_process_root)
        confirm()
        assertTrue(main.shown() is PayNowFragment)
        assertEquals("$0.25", cart().remainingBalance)
    }

    @Test
    fun refusedPromoCodeShowsItsError() {
        checkout()
        method("Show more")
        method("Promo Code")
        main.enter(R.id.payment_promo_code, "SPRING99")
        tap(R.id.payment_process_root)
        confirm()
        // A refused code leaves the screen usable: the same fragment, the process button enabled
        // again and the balance unchanged.
        assertEquals("Promotion code SPRING99 is not valid", ShadowToast.getTextOfLatestToast())
        assertTrue(main.shown() is PaymentFragment)
        assertTrue(main.findViewById<View>(R.id.payment_process_root).isEnabled)
        assertEquals("$5.25", cart().remainingBalance)
    }

    @Test
    fun giftCertificatePaysItsAmount() {
        checkout()
        method("Show more")
        method("Gift Certificate")
        main.enter(R.id.payment_gift_certificate_number, "GC-1001")
        // The amount equals the whole balance, so the order completes; the $6 tried in
        // paymentScreensRefuseIncompleteEntries is refused.
        main.enter(R.id.payment_gift_certificate_amount, "5.25")
        tap(R.id.payment_process_root)
        assertEquals("Process Gift Certificate", (ShadowDialog.getLatestDialog() as MaterialDialog).titleView.text.toString())
        confirm()
        assertTrue(main.shown() is OrderCompleteFragment)
        assertEquals(listOf("Gift Certificate #GC-1001" to "$5.25"), transactionsShown())
    }

    @Test
    fun cashRefundOfARemovedItem() {
        // bookedOrder leaves the PayNow screen owing $10.45 back and returns the booking number.
        val booking = bookedOrder(null)
        method("Cash")
        // Cash is refused on a negative balance, and the warning is dismissed rather than
        // confirmed.
        assertEquals("Balance is Negative", (ShadowDialog.getLatestDialog() as MaterialDialog).titleView.text.toString())
        ShadowDialog.getLatestDialog().dismiss()
        method("Show more")
        method("Cash Refund")
        // $15.70 booked minus the $5.25 of water kept is $10.45 owed back.
        main.enter(R.id.payment_refund_amount, "10.45")
        tap(R.id.payment_process_root)
        assertEquals("Amount to process: $10.45", (ShadowDialog.getLatestDialog() as MaterialDialog).contentView!!.text.toString())
        confirm()
        assertTrue(main.shown() is OrderCompleteFragment)
        assertEquals("Booking Updated", text(R.id.order_complete_booking_label))
        // The refund updates the existing booking instead of creating a new one.
        assertEquals(booking, bookingShown())
        // The refund is listed last, with a negative amount.
        assertEquals("$-10.45", transactionsShown().last().second)
    }

    @Test
    fun cardRefundAgainstThePickedPayment() {
        val booking = bookedOrder(ZauiCreditCardInfo().apply {
            nameOnCard = "Ana Lopez"; cardNumber = "5555555555554444"; cardExpiryMonth = "12"; cardExpiryYear = "30"; cardCSV = "123"
        })
        method("Show more")
        method("Credit Card Refund")
        // The cart's card payment, picked from the list, fills the amount and its reference.
        val rows = main.findViewById<RecyclerView>(R.id.payment_transaction_list)
        // The booking holds exactly one card payment, so exactly one row is listed.
        assertEquals(1, rows.childCount)
        rows.getChildAt(0).performClick()
        app.settle()
        // single() also fails the test if the cart holds more than one transaction.
        val pnref = cart().transactionArray.single().pnrefNum
        assertEquals(pnref, main.findViewById<EditText>(R.id.payment_refund_pnref).text.toString())
        main.enter(R.id.payment_refund_amount, "10.45")
        tap(R.id.payment_process_root)
        confirm()
        assertTrue(main.shown() is OrderCompleteFragment)
        assertEquals(booking, bookingShown())
        assertEquals("$-10.45", transactionsShown().last().second)
    }

    @Test
    fun paymentScreensRefuseIncompleteEntries() {
        checkout()
        method("Cash")
        // Clear empties the tendered amount, so processing is refused.
        tap(R.id.payment_button_clear)
        tap(R.id.payment_process_root)
        assertEquals("Tender Amount must be greater than 0", refusal())
        // After each refusal the test backs out to the PayNow screen to try the next method.
        back()
        // Only the name is entered. The refusal then puts focus on the card number field.
        method("Credit Card")
        confirm()
        main.enter(R.id.payment_cc_name_on_card, "Ana Lopez")
        tap(R.id.payment_process_root)
        assertEquals("All credit card details must be specified", refusal())
        assertTrue(main.findViewById<View>(R.id.payment_cc_card_number).isFocused)
        back()
        // A voucher with a cart item but no company chosen is refused.
        method("Voucher")
        tap(R.id.payment_cart_item_root)
        choose(0)
        tap(R.id.payment_process_root)
        assertEquals("Please choose a voucher company", refusal())
        back()
        method("Show more")
        method("Gift Certificate")
        main.enter(R.id.payment_gift_certificate_number, "GC-1001")
        // $6 is more than the $5.25 balance, and the cart balance stays unchanged.
        main.enter(R.id.payment_gift_certificate_amount, "6")
        tap(R.id.payment_process_root)
        assertEquals("Tender Amount cannot be greater than remaining balance", refusal())
        assertEquals("$5.25", cart().remainingBalance)
    }

    @Test
    fun declinedCardStaysOnTheCardScreen() {
        checkout()
        method("Credit Card")
        confirm()
        main.enter(R.id.payment_cc_name_on_card, "Ana Lopez")
        // This number is declined by the server. The tip offer is refused with answerNo, so the
        // confirmation comes straight after.
        main.enter(R.id.payment_cc_card_number, "4111111111111112")
        main.enter(R.id.payment_cc_expiry_month, "12")
        main.enter(R.id.payment_cc_expiry_year, "30")
        main.enter(R.id.payment_cc_security_code, "123")
        tap(R.id.payment_process_root)
        answerNo()
        // Without a tip the amount is the card's share of the cart plus its 3% surcharge.
        assertEquals("Amount to process: $5.41", (ShadowDialog.getLatestDialog() as MaterialDialog).contentView!!.text.toString())
        confirm()
        // A decline leaves the screen ready for another try and records no transaction in the
        // cart.
        assertEquals("Card declined: invalid card number", ShadowToast.getTextOfLatestToast())
        assertTrue(main.shown() is PaymentFragment)
        assertTrue(main.findViewById<View>(R.id.payment_process_root).isEnabled)
        assertTrue(cart().transactionArray.isEmpty())
    }

    // ----- order complete

    @Test
    fun printReceiptSendsItToThePairedPrinter() {
        val printed = pairPrinters("ZQ520")
        paidOrder()
        val booking = bookingShown()
        tap(R.id.order_complete_print_receipt)
        // ^XZ ends a ZPL format, so the test waits for it before checking the receipt text.
        app.until("the receipt to print") { printed.readText().contains("^XZ") }
        val zpl = printed.readText()
        assertTrue(zpl.contains("Demo Tours") && zpl.contains("BOOKING #:$booking") && zpl.contains("Bottled Water"))
    }

    @Test
    fun printTicketsPrintsOneTicketAPassenger() {
        val printed = pairPrinters("ZQ520")
        newOrder()
        // Activity 101 for two adults, dated 30 days ahead: 30 × 86,400,000 ms after now.
        NetworkManager.getInstance().addActivityToCart(null, null, "101", java.util.Date(System.currentTimeMillis() + 30 * 86_400_000L),
            "13:00:00", mapOf("adults" to "2"), mapOf(), "1", "1", null, null, null, null)
        app.settle()
        toCheckout()
        method("Pay Later")
        confirm()
        val booking = bookingShown()
        // The receipt asked for just before is printed too, once.
        tap(R.id.order_complete_print_receipt)
        tap(R.id.order_complete_print_tickets)
        // The wait ends once two end-of-format markers are in the output.
        app.until("the receipt and tickets to print") { Regex("\\^XZ").findAll(printed.readText()).count() == 2 }
        val zpl = printed.readText()
        // The booking number appears three times and two QR barcodes (^BQ) are printed: the
        // receipt plus one ticket for each of the two adults.
        assertEquals(3, Regex("BOOKING #:$booking").findAll(zpl).count())
        assertEquals(2, Regex("\\^BQ").findAll(zpl).count())
        assertTrue(zpl.contains("Lake Louise Sunrise Tour") && zpl.contains("Demo Tours"))
    }

    @Test
    fun emailItineraryAsksTheServerToSendIt() {
        paidOrder()
        // Set by the delegate's success callback, which runs when the server confirms.
        var sent = false
        val delegate = object : androidNetworking.Delegates.EmailBookingDelegate {
            override fun emailBookingSuccess() { sent = true }
            override fun emailBookingFailure(errorCode: String?, errorMessage: String?) {}
        }
        // Registered before the tap so the callback cannot be missed, and unregistered at the end
        // so later tests do not receive it.
        NetworkManager.getInstance().registerDelegate(delegate)
        tap(R.id.order_complete_print_email)
        // The toast appears at once, before the server answer that the wait below looks for.
        assertEquals("Email sent", ShadowToast.getTextOfLatestToast())
        app.until("the server to send the itinerary") { sent }
        NetworkManager.getInstance().unregisterDelegate(delegate)
    }

    @Test
    fun seeOrderDetailsOpensTheNewBooking() {
        paidOrder()
        val booking = bookingShown()
        tap(R.id.see_order_details)
        val details = main.shown()
        assertTrue(details is BookingDetailsFragment)
        // The booking number reaches the details screen as its bookingId argument, and the nav
        // controller ends on bookingDetailsFragment.
        assertEquals(booking, details.requireArguments().getString("bookingId"))
        assertEquals(R.id.bookingDetailsFragment, Navigation.findNavController(main, R.id.my_nav_host_fragment).currentDestination!!.id)
    }

    // ----- helpers

    /** Logged in, two bottles of water in a new order's cart, then the cart's checkout: the PayNow screen. */
    private fun checkout() {
        newOrder()
        // Product 403 with quantity 2: the two bottles of water, $5.25 with tax.
        NetworkManager.getInstance().addProductToCart("403", "2")
        app.settle()
        toCheckout()
    }

    /** Logged in, with a new cart as the current one (the login may resume an order parked by an earlier test). */
    private fun newOrder() {
        // Logs in only on the first call within a test. A later call reuses the activity and just
        // opens a new cart session.
        if (!::main.isInitialized) main = app.logInToMain().get()
        NetworkManager.getInstance().createNewCartSession()
        app.settle()
    }

    private fun toCheckout() {
        tap(R.id.ivCart)
        // textView4 on the cart screen must open PayNow, so this fails the test if the cart is
        // empty.
        tap(R.id.textView4)
        assertTrue(main.shown() is PayNowFragment)
    }

    /** An order paid in cash, on the order-complete screen. */
    private fun paidOrder() {
        checkout()
        method("Cash")
        // Cash starts at the cart total, so processing at once pays the order in full.
        tap(R.id.payment_process_root)
        confirm()
        assertTrue(main.shown() is OrderCompleteFragment)
    }

    /**
     * A booking of two bottles of water and a trail map ($15.70), paid in cash or by this card, loaded
     * back into the cart with the map taken out: the checkout then owes a refund of $10.45.
     */
    private fun bookedOrder(card: ZauiCreditCardInfo?): String {
        newOrder()
        val nm = NetworkManager.getInstance()
        nm.addProductToCart("403", "2")
        nm.addProductToCart("402", "1")
        app.settle()
        // The first argument depends on whether a card is given. $15.70 in CAD pays the whole
        // booking.
        nm.processSingleTransaction(if (card == null) "2002" else "2000", null, "15.70", "CAD", card, null, null)
        app.settle()
        // Once paid, the cart carries the booking number in its totals.
        val booking = cart().totals.bookingNumber
        nm.loadBookingInCart(booking)
        app.settle()
        // Product 402 is removed, leaving the cart worth less than was paid.
        nm.removeProductFromCart("402")
        app.settle()
        // Removing an item keeps the cart tied to the same booking.
        assertEquals(booking, cart().totals.bookingNumber)
        toCheckout()
        return booking
    }

    /**
     * Read anew on each call, so every assertion sees the latest cached cart.
     */
    private fun cart() = ZauiCartCache.getInstance().currentCartIdCache

    /** Clicks the view with this id, scrolling the payment screen's list to it when needed. */
    private fun tap(id: Int) {
        // Settles after the click so whatever it started finishes before the caller's next step.
        view(id).performClick()
        app.settle()
    }

    private fun view(id: Int): View {
        main.findViewById<View>(id)?.let { return it }
        val list = main.findViewById<RecyclerView>(R.id.payment_recycler_view)
        // Payment rows sit in a RecyclerView, so bottom views exist only after scrolling to the
        // last item, and the scroll needs a settle to lay them out.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        app.settle()
        return main.findViewById(id)
    }

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    private fun back() {
        main.onBackPressed()
        app.settle()
    }

    private fun methods(): List<String> {
        val list = main.findViewById<RecyclerView>(R.id.pay_now_methods_table)
        // Only rows currently attached to the RecyclerView are read, so the labels are those laid
        // out on screen.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.payment_method_button).text.toString() }
    }

    /** Taps the row of the PayNow screen's method list with this label. */
    private fun method(label: String) {
        val list = main.findViewById<RecyclerView>(R.id.pay_now_methods_table)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.payment_method_button).text.toString() == label }.performClick()
        app.settle()
    }

    /** The positive button of the dialog on top. */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        app.settle()
    }

    /** The negative button of the dialog on top. */
    private fun answerNo() {
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        app.settle()
    }

    /** Picks this row of the list dialog on top and confirms it. */
    private fun choose(row: Int) {
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Clicks the row, then the positive button to accept the choice.
        dialog.recyclerView.getChildAt(row).performClick()
        confirm()
    }

    /** The message of the error dialog on top, which is then closed. */
    private fun refusal(): String {
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Every refusal is expected in a dialog titled Payment Error.
        assertEquals("Payment Error", dialog.titleView.text.toString())
        dialog.dismiss()
        app.settle()
        // The content view is read after dismissing, and the view still holds its text.
        return dialog.contentView!!.text.toString()
    }

    /**
     * Strips the leading # so the number compares equal to booking numbers taken from the cart.
     */
    private fun bookingShown() = text(R.id.order_complete_booking_number).removePrefix("#")

    private fun transactionsShown(): List<Pair<String, String>> {
        val list = main.findViewById<RecyclerView>(R.id.order_complete_transactions)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            // Pairs each transaction's name with its shown amount, in list order.
            it.findViewById<TextView>(R.id.cart_transaction_name).text.toString() to it.findViewById<TextView>(R.id.cart_transaction_amount).text.toString()
        }
    }
}
