/*
 * Robolectric tests drive each settings job through the phone UI. Each test logs in and opens the
 * settings tab with settings(), taps controls with tap(), then checks the fragment shown, the
 * latest dialog, the activities started, the saved UserProfile or the printer preference. The
 * helpers all read the lateinit main that settings() sets, so settings() must run before view,
 * text, tap or back. tap and back call app.settle() after acting, so the checks that follow see
 * the work the click started. Printer tests call pairPrinters first; the Z report test reads what
 * it returns as printed text.
 */
package com.ixbedor.zauimobile

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.ixbedor.zauimobile.data.UserProfile
import com.ixbedor.zauimobile.fragments.ScanActivity
import com.ixbedor.zauimobile.util.printer.ZebraPrinterManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * Settings, driven through the screens against the booking-server
 * stand-in: pairing a scanner, the Z report and its print, the printer, about, support and WhatsApp.
 * Log out is AppStartTest's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class SettingsJobsTest {
    /**
     * A JUnit rule, so JUnit applies it around each test; its helpers log in, launch, settle and
     * wait.
     */
    @get:Rule val app = AppTestSupport()
    /**
     * Set only by settings(); reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    @Test
    fun pairAScannerWithItsBarcode() {
        settings()
        tap(R.id.externalQr)
        // The tap must swap the shown screen for a ScanActivity before the address field exists.
        assertTrue(main.shown() is ScanActivity)
        assertEquals("Enter Your Device's Bluetooth MAC Address.", (view(R.id.btAddressText) as EditText).hint.toString())
        main.enter(R.id.btAddressText, "00:11:22:33:44:55")
        tap(R.id.btAddressButton)
        // The button saves the typed address into the user profile straight away.
        assertEquals("00:11:22:33:44:55", UserProfile.getUser(main).deviceBTMAC)
        val frame = view(R.id.external_scanner_frame_layout) as ViewGroup
        // After saving, the frame must hold exactly one child, a shown ImageView; none, two, or a
        // hidden one fails.
        assertTrue(frame.childCount == 1 && frame.getChildAt(0) is ImageView && frame.getChildAt(0).isShown)

        // The address is kept for the next time.
        back()
        tap(R.id.externalQr)
        // On reopening, the field holds the saved address as text rather than only the hint.
        assertEquals("00:11:22:33:44:55", (view(R.id.btAddressText) as EditText).text.toString())
    }

    @Test
    fun zReportShowsTheDayAndPrintsIt() {
        val printed = pairPrinters("ZQ520")
        settings()
        tap(R.id.settings_select_daystate)
        // Tapping the day-state row must navigate to the Z report destination.
        assertEquals(R.id.zReportFragent, main.destination())
        assertEquals("User: demo", text(R.id.usernameTitle))
        val sections = listOf(R.id.zeroprotReycler, R.id.zeroprotReycler2, R.id.zeroprotReycler3).map { view(it) as RecyclerView }
        // Child 0 of each list is its header row, and the titles must come in this order:
        // transaction, till, then gratuity.
        assertEquals(listOf("transaction Summary", "till Summary", "gratuity Summary"),
            sections.map { it.getChildAt(0).findViewById<TextView>(R.id.headername).text.toString() })
        // The last laid-out child is taken as the total row, so every row must be laid out;
        // getChildAt only reaches attached views.
        val totals = sections.map { list -> list.getChildAt(list.childCount - 1).findViewById<TextView>(R.id.priceTotal).text.toString() }
        // Each total must read like "$12.34": a dollar sign, digits, a point and two decimals;
        // "$1,234.00" would fail.
        assertTrue(totals.toString(), totals.all { it.matches(Regex("\\$\\d+\\.\\d{2}")) })

        tap(R.id.ivprint)
        // The wait ends once the output holds ^XZ, which closes a ZPL label format.
        app.until("the Z report to print") { printed.readText().contains("^XZ") }
        val zpl = printed.readText()
        // Every total on screen must appear verbatim in the ZPL, so the screen and the print must
        // format money alike.
        assertTrue(zpl, totals.all { zpl.contains(it) })
    }

    @Test
    fun selectTheReceiptPrinter() {
        pairPrinters()
        settings()
        tap(R.id.settings_select_printer)
        // The most recently shown dialog; the cast throws ClassCastException if it is not a
        // MaterialDialog.
        var dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // With no printers paired, the dialog's title reports that none were found.
        assertEquals(main.getString(R.string.no_printers_found), dialog.titleView.text.toString())
        dialog.dismiss()

        pairPrinters("ZQ520 Front desk", "ZQ620 Dock")
        tap(R.id.settings_select_printer)
        dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(main.getString(R.string.select_printer), dialog.titleView.text.toString())
        // Items must list the paired names in the order they were passed.
        assertEquals(listOf("ZQ520 Front desk", "ZQ620 Dock"), dialog.items!!.map { it.toString() })
        dialog.recyclerView.getChildAt(1).performClick()
        // Row 1 (the second, "ZQ620 Dock") is picked, then confirmed with the positive button.
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        app.settle()
        // Both the preference file and the key are kUserPrinterTag, and mode 0 is MODE_PRIVATE;
        // the stored value is expected to be this address, not the row's name.
        assertEquals("AC:3F:A4:52:10:01", main.getSharedPreferences(ZebraPrinterManager.kUserPrinterTag, 0)
            .getString(ZebraPrinterManager.kUserPrinterTag, null))

        // The printer chosen is the one marked the next time.
        tap(R.id.settings_select_printer)
        // Index 1 is the row picked above.
        assertEquals(1, (ShadowDialog.getLatestDialog() as MaterialDialog).selectedIndex)
    }

    @Test
    fun aboutShowsTheVersionUserAndSystem() {
        settings()
        tap(R.id.settings_about)
        // The about dialog must have a custom view; the !! throws NullPointerException if it has
        // none.
        val about = (ShadowDialog.getLatestDialog() as MaterialDialog).customView!!
        assertEquals("1.0", about.findViewById<TextView>(R.id.about_dialog_version).text.toString())
        assertEquals("demo", about.findViewById<TextView>(R.id.about_dialog_user).text.toString())
        assertEquals("demo", about.findViewById<TextView>(R.id.about_dialog_system).text.toString())
    }

    @Test
    fun contactSupportByPhoneEmailOrOnline() {
        settings()
        tap(R.id.settings_contact_support)
        assertTrue(view(R.id.settings_dim_layout).isShown)
        // The OR inside assertFalse means both the about and sign-out rows must be disabled.
        assertFalse(view(R.id.settings_about).isEnabled || view(R.id.settings_sign_out).isEnabled)

        tap(R.id.settings_contact_phone)
        var intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, intent.action)
        // Comparing pairs checks the scheme and the number in one assertion.
        assertEquals("tel" to "+15555550100", intent.data!!.scheme to intent.data!!.schemeSpecificPart)
        tap(R.id.settings_contact_email)
        intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, intent.action)
        // The e-mail intent arrives wrapped in a chooser, so the SENDTO intent is taken from
        // EXTRA_INTENT; its data must match exactly, including the space after "mailto:".
        val email = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO to "mailto: support@helpdesk.example", email.action to email.data.toString())
        tap(R.id.settings_contact_online)
        val online = ShadowDialog.getLatestDialog()
        // The online option opens a dialog; clicking its supportDialog view must open the help
        // page and close that dialog.
        online.findViewById<View>(R.id.supportDialog).performClick()
        app.settle()
        intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse("https://helpdesk.example"), intent.action to intent.data)
        assertFalse(online.isShowing)

        // Tapping the dim layout closes the support panel and enables the rows again.
        tap(R.id.settings_dim_layout)
        assertFalse(view(R.id.settings_dim_layout).isShown)
        assertTrue(view(R.id.settings_about).isEnabled)
    }

    @Test
    fun whatsAppContactCanBeTurnedOnAndOff() {
        settings()
        assertEquals("Enable Customer Contact Through Whats App", text(R.id.whatApp_enable_label))
        // Turning it on asks first; Cancel leaves it off.
        tap(R.id.whatsApp_enable)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        app.settle()
        assertFalse(UserProfile.getUser(main).isEnableWhatsApp)

        tap(R.id.whatsApp_enable)
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        // AlertDialog has no public title getter, so the title is read through its Robolectric
        // shadow.
        assertEquals("Enable Calling and Messaging Guests Over WhatsApp?", shadowOf(ask).title.toString())
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.settle()
        assertTrue(UserProfile.getUser(main).isEnableWhatsApp)
        // The label after turning the option on differs from the one shown at first load.
        assertEquals("Disable WhatsApp Contact", text(R.id.whatApp_enable_label))

        tap(R.id.whatsApp_enable)
        // Turning it off asks nothing: the flag changes on the tap alone.
        assertFalse(UserProfile.getUser(main).isEnableWhatsApp)
        assertEquals("Enable WhatsApp Contact", text(R.id.whatApp_enable_label))
    }

    // ----- helpers

    private fun settings() {
        // Every test must start here, since this is where main is set.
        main = app.logInToMain().get()
        tap(R.id.navigation_settings)
    }

    /**
     * Looks only in the shown fragment's view; requireView throws IllegalStateException if that
     * fragment has no view.
     */
    private fun view(id: Int): View = main.shown().requireView().findViewById(id)

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    private fun tap(id: Int) {
        (main.shown().view?.findViewById(id) ?: main.findViewById<View>(id)).performClick()
        app.settle()
    }

    private fun back() {
        main.onBackPressed()
        app.settle()
    }
}
