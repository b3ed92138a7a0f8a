package com.ixbedor.zauimobile

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.NetworkManager
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixbedor.zauimobile.data.UserProfile
import com.ixbedor.zauimobile.fragments.BookingsFragment
import com.ixbedor.zauimobile.fragments.MenifestFragment2
import com.ixbedor.zauimobile.fragments.ScannerFragment
import com.ixbedor.zauimobile.fragments.SettingsFragment
import com.ixbedor.zauimobile.fragments.UpcomingFragmentParent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The app's start: servers, log in, log out and the bottom navigation, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class AppStartTest {
    /**
     * A JUnit rule with before() and after() around every test here, so a session or profile left
     * by one test does not reach the next.
     */
    @get:Rule val app = AppTestSupport()

    @Test
    fun manageServers() {
        // Checks that the manifest's own Application subclass was created, not Robolectric's
        // default.
        assertTrue(RuntimeEnvironment.getApplication() is Application)
        val login = app.launch()
        login.get().findViewById<View>(R.id.login_choose_server).performClick()
        val server = app.follow(login.get(), ServerActivity::class.java).get()
        fun add(domain: String, location: String, nickname: String) {
            server.findViewById<View>(R.id.server_add_server_button).performClick()
            app.settle()
            server.enter(R.id.server_domain_name, domain)
            server.enter(R.id.server_location, location)
            server.enter(R.id.server_nickname, nickname)
            server.findViewById<View>(R.id.server_save_button).performClick()
            app.settle()
        }
        add("demo", "main", "Demo Tours")
        add(" other ", "north", "")
        val list = server.findViewById<ListView>(android.R.id.list)
        fun row(i: Int) = list.getChildAt(i)
        fun name(i: Int) = row(i).findViewById<TextView>(R.id.item_server_name).text.toString()
        fun isDefault(i: Int) = row(i).findViewById<RadioButton>(R.id.item_server_selector).isChecked
        // getChildAt counts only laid-out rows, so both rows must fit on the PHONE screen set by
        // @Config.
        assertEquals(2, list.childCount)
        assertEquals(listOf("Demo Tours", "https://other.bookings.example/north/zapi/"), listOf(name(0), name(1)))
        // The first server added becomes the default.
        assertTrue(isDefault(0) && !isDefault(1))

        // A tap on a row makes that server the default, and only one stays checked.
        list.performItemClick(row(1), 1, list.adapter.getItemId(1))
        app.settle()
        assertTrue(!isDefault(0) && isDefault(1))

        // A long press on the first row, then Delete in the dialog it opens.
        val target = row(0)
        // A press 5 px below the first row's top, half-way across, with no ACTION_UP, so the list
        // treats it as a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, target.width / 2f, target.top + 5f, 0))
        // Moves the looper's clock past the tap and long-press timeouts (plus 100 ms), which fires
        // the long press that opens the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100L))
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        app.settle()
        assertEquals(1, list.childCount)
        assertEquals("https://other.bookings.example/north/zapi/", name(0))
        // Row 0 is now the server that became default at the earlier tap, so deleting the other
        // one leaves the default unchanged.
        assertTrue(isDefault(0))

        server.findViewById<View>(R.id.server_toolbar_text_left).performClick()
        assertTrue(server.isFinishing)
        // A pause and resume make the login screen show the current default server again, picked
        // up from the changed profile.
        login.pause().resume()
        assertEquals("https://other.bookings.example/north/zapi/", login.get().findViewById<TextView>(R.id.login_server).text.toString())
    }

    @Test
    fun logIn() {
        val login = app.logIn(AppTestSupport.USER, "wrong").get()
        assertEquals("Invalid user name or password", refusal(login))
        // No check of its own: empty fields go to the server, which refuses them.
        login.enter(R.id.login_user_name, "")
        login.enter(R.id.login_password, "")
        login.findViewById<View>(R.id.login_button).performClick()
        assertEquals("Invalid user name or password", refusal(login))

        login.enter(R.id.login_user_name, AppTestSupport.USER)
        login.enter(R.id.login_password, AppTestSupport.PASSWORD)
        login.findViewById<View>(R.id.login_button).performClick()
        // Waits only for the start request; follow() then creates MainActivity from that intent.
        app.until("MainActivity to start") { shadowOf(login).peekNextStartedActivity() != null }
        assertTrue(login.isFinishing)
        val main = app.follow(login, MainActivity::class.java).get()
        app.settle()
        // After a login the navigation host opens on home_fragment.
        assertEquals(R.id.home_fragment, Navigation.findNavController(main, R.id.my_nav_host_fragment).currentDestination!!.id)
        assertTrue(main.findViewById<View>(R.id.nav_view).isShown)
        assertEquals("Demo Tours", ZauiInventoryCache.getInstance().systemInfo.companyName)
        // The login's replies have filled the inventory and cart caches before the main screen
        // settles.
        assertTrue(ZauiCartCache.getInstance().numberOfCartIds > 0)
        assertTrue(ZauiInventoryCache.getInstance().supportedPaymentTypes.isNotEmpty())
    }

    /** The message of the dialog a refused login shows, once it shows; the screen stays. */
    private fun refusal(login: LoginActivity): String {
        // The refusal is taken as shown once the login button is enabled again.
        app.until("the login to be refused") { login.findViewById<View>(R.id.login_button).isEnabled }
        assertNull(shadowOf(login).peekNextStartedActivity())
        assertFalse(login.isFinishing)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        dialog.dismiss()
        // The text is read after dismiss(); the dialog's views still hold it.
        return dialog.contentView!!.text.toString()
    }

    @Test
    fun logOut() {
        val main = app.logInToMain().get()
        main.findViewById<View>(R.id.navigation_settings).performClick()
        app.settle()
        main.findViewById<View>(R.id.settings_sign_out).performClick()
        app.until("LoginActivity to start") { shadowOf(main).peekNextStartedActivity() != null }
        assertTrue(main.isFinishing)
        assertEquals(NetworkManager.ZapiResult.ZapiResultNotLoggedIn, NetworkManager.getInstance().isUserLoggedIn)
        // Signing out also clears the logged-in flag of the saved profile, not only
        // NetworkManager's state.
        assertFalse(UserProfile.getUser(main).loggedIn)

        // The login screen asks again, and a new login opens the app.
        val login = app.follow(main, LoginActivity::class.java).get()
        assertFalse(login.isFinishing)
        // Only the password is typed, so the login only succeeds if the user name field still
        // holds the demo user.
        login.enter(R.id.login_password, AppTestSupport.PASSWORD)
        login.findViewById<View>(R.id.login_button).performClick()
        app.until("MainActivity to start") { shadowOf(login).peekNextStartedActivity() != null }
        // follow() closes the finished login screen; MainActivity stays open until the rule's
        // after().
        app.follow(login, MainActivity::class.java)
        app.settle()
    }

    @Test
    fun bottomNavigationReachesItsFiveScreens() {
        val main = app.logInToMain().get()
        val nav = Navigation.findNavController(main, R.id.my_nav_host_fragment)
        val host = main.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment
        val bar = main.findViewById<BottomNavigationView>(R.id.nav_view)
        // A linked map keeps this order, so home, the start screen, is clicked last, after the bar
        // has left it.
        val screens = linkedMapOf<Int, Class<out Fragment>>(
            R.id.navigation_bookings to BookingsFragment::class.java,
            R.id.navigation_menifest to MenifestFragment2::class.java,
            R.id.navigation_scan to ScannerFragment::class.java,
            R.id.navigation_settings to SettingsFragment::class.java,
            R.id.home_fragment to UpcomingFragmentParent::class.java)
        for ((item, screen) in screens) {
            bar.findViewById<View>(item).performClick()
            app.settle()
            // The host's primary navigation fragment is the one on screen.
            val shown = host.childFragmentManager.primaryNavigationFragment!!
            assertEquals(item, nav.currentDestination!!.id)
            assertEquals(screen, shown.javaClass)
            assertTrue(shown.requireView().isShown && bar.isShown)
            // The bar's selection follows each click, as does the destination.
            assertEquals(item, bar.selectedItemId)
        }
    }
}
