package com.ixbedor.zauimobile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Cache.ZauiDepartureCache
import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.NetworkManager
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import bookingserver.BookingServer
import com.afollestad.materialdialogs.MaterialDialog
import com.ixbedor.zauimobile.data.UserProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.ThreadPoolExecutor

/** A phone's screen; Robolectric's default (320x470dp) leaves the catalog screens' lists a row high. */
const val PHONE = "w411dp-h891dp"

/**
 * Test support of the app's jobs (a JUnit rule): the booking-server stand-in, the app started as a
 * device starts it, waiting for the main looper and NetworkManager's replies, and logging in.
 * Before each test it forgets the profile an earlier test saved; after it, it closes the activities
 * the test started and ends the session, so the next test starts logged out. A crash on one of
 * NetworkManager's threads fails the test, as it would end the app.
 */
class AppTestSupport : ExternalResource() {
    private val started = mutableListOf<ActivityController<*>>()
    @Volatile private var crash: Throwable? = null

    override fun before() {
        BookingServer.start()
        // Frames run only when idle() moves the clock on, so an endless animation (a spinner) ends no wait.
        ShadowChoreographer.setPaused(true)
        Thread.setDefaultUncaughtExceptionHandler { _, e -> if (crash == null) crash = e }
        // UserProfile keeps the loaded profile in a static field, which outlives the test's Application.
        UserProfile::class.java.getDeclaredField("globalUser").apply { isAccessible = true }.set(null, null)
        // The caches come into being on first use, unguarded; the stand-in answers a login's first
        // requests at once, so two reply threads could each make one and the data of one be lost.
        ZauiInventoryCache.getInstance(); ZauiCartCache.getInstance(); ZauiDepartureCache.getInstance()
        endSession()
    }

    override fun after() {
        try {
            started.asReversed().forEach { it.close() }
        } finally {
            crash = null
            // What pairPrinters paired is unplugged again.
            System.clearProperty("zebra.printer.output")
            endSession()
            Thread.setDefaultUncaughtExceptionHandler(null)
        }
    }

    /**
     * NetworkManager is a singleton: a session an earlier test left open would refuse the next login.
     * The main looper stays still, so no reply reaches a screen that is gone.
     */
    private fun endSession() {
        val nm = NetworkManager.getInstance()
        fun wait(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 20_000
            while (!done() && System.currentTimeMillis() < end) Thread.sleep(20)
        }
        wait { nm.sessionState != NetworkManager.NetworkConnectionState.CONN_LOGIN_INPROGRESS }
        if (nm.isUserLoggedIn() != NetworkManager.ZapiResult.ZapiResultNotLoggedIn) nm.logoutFromServer()
        wait { nm.sessionState == NetworkManager.NetworkConnectionState.CONN_NOT_LOGGED_IN }
        // A logout that got no answer leaves the state as it was.
        if (nm.sessionState != NetworkManager.NetworkConnectionState.CONN_NOT_LOGGED_IN) nm.updateSessionOnLogoutSuccess()
    }

    /** The launcher activity, started with the intent a device's launcher sends. */
    fun launch(): ActivityController<LoginActivity> {
        val app = RuntimeEnvironment.getApplication()
        // The user has granted what MainActivity asks for at its start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        return start(LoginActivity::class.java, intent)
    }

    /** The activity that [from] started last, created and resumed; [from] is destroyed if it finished. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        assertNotNull("nothing started from " + from.javaClass.simpleName, intent)
        assertEquals(type.name, intent.component!!.className)
        val next = start(type, intent)
        if (from.isFinishing) started.first { it.get() === from }.also { started.remove(it) }.close()
        return next
    }

    /**
     * The activity destroyed and created again with its saved state, as on a configuration change (a
     * tablet turned), then settled; the new one. Its window gets focus once laid out, which takes a frame.
     */
    fun <T : Activity> recreate(activity: ActivityController<T>): T {
        ShadowChoreographer.setPaused(false)
        try {
            activity.recreate()
        } finally {
            ShadowChoreographer.setPaused(true)
        }
        settle()
        return activity.get()
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent) =
        Robolectric.buildActivity(type, intent).also { started.add(it) }.setup()

    /** Runs the main looper until [done] holds; fails after 20 s. */
    fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(5)
        }
    }

    /**
     * Runs the main looper until no request has been under way and nothing was due on it for 25
     * frames (400 ms of its clock, so fragment animations have ended).
     */
    fun settle() {
        val pool = NetworkManager::class.java.getDeclaredField("executorService")
            .apply { isAccessible = true }.get(NetworkManager.getInstance()) as ThreadPoolExecutor
        var quiet = 0
        until("the network and the main looper to settle") {
            quiet = if (pool.activeCount == 0 && shadowOf(Looper.getMainLooper()).isIdle) quiet + 1 else 0
            quiet >= 25
        }
    }

    /** Runs what is due on the main looper during the next frame (16 ms of its clock). */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        crash?.let { throw AssertionError("crashed on a background thread", it) }
    }

    /** The login screen with the stand-in as the default server and these credentials sent. */
    fun logIn(user: String, password: String): ActivityController<LoginActivity> {
        val login = launch()
        val profile = UserProfile.getUser(login.get())
        if (profile.defaultServer == null) profile.addServer("demo", "main", "Demo Tours")
        login.get().enter(R.id.login_user_name, user)
        login.get().enter(R.id.login_password, password)
        login.get().findViewById<android.view.View>(R.id.login_button).performClick()
        return login
    }

    /** Logged in as the seed's demo user: MainActivity on its start screen, with its first replies in. */
    fun logInToMain(): ActivityController<MainActivity> {
        val login = logIn(USER, PASSWORD).get()
        until("MainActivity to start") { shadowOf(login).peekNextStartedActivity() != null }
        val main = follow(login, MainActivity::class.java)
        settle()
        return main
    }

    companion object {
        const val USER = "demo"
        const val PASSWORD = "demo123"
    }
}

/** Types the text into the field, replacing what it held. */
fun Activity.enter(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/**
 * A new pay-later booking for a guest of this name, made through NetworkManager as the cart and
 * checkout screens make one (a new cart, customer details, a tour picked up at its first place or at
 * a typed address, pay later); its number. By default two adults on the seed's Banff Wildlife
 * Safari at 16:00 (eight places), so tests spread their bookings over days. Tests that change a
 * booking use their own, so the seed's bookings stay as they are for the others.
 */
fun AppTestSupport.book(lastName: String, daysAhead: Int, activityId: String = "103", time: String = "16:00:00", firstName: String = "Test",
                        pickupAddress: String? = null): String {
    val nm = NetworkManager.getInstance()
    var result: Pair<String?, String?>? = null
    val payment = object : androidNetworking.Delegates.CartPaymentDelegate {
        override fun processCartPaymentSuccess(r: androidNetworking.ZauiTypes.ZauiTransactionResult) { result = r.bookingId to null }
        override fun processCartPaymentFailure(code: String?, message: String?) { result = null to message }
    }
    // A cart of its own: after a login the app takes up the user's last open cart, which may hold a loaded booking.
    nm.createNewCartSession()
    settle()
    nm.updateCustomerDetails(firstName, lastName, "4035550199", "guest@example.com")
    nm.addActivityToCart(null, null, activityId, java.util.Date(System.currentTimeMillis() + daysAhead * 86_400_000L), time,
        mapOf("adults" to "2"), mapOf(), if (pickupAddress == null) "1" else null, "1", pickupAddress, null, null, null)
    settle()
    nm.registerDelegate(payment)
    nm.cartProcessPaymentPaylater(null)
    until("the booking to be made") { result != null }
    nm.unregisterDelegate(payment)
    return result!!.first ?: throw AssertionError("not booked: " + result!!.second)
}

/**
 * Zebra printers of these names paired with the device, as a fresh start of the app finds them (the
 * printer and drawer managers and controllers keep an earlier test's choice in static fields); what the printer
 * stand-in is sent goes to the returned file.
 */
fun pairPrinters(vararg names: String): java.io.File {
    for (type in listOf(com.ixbedor.zauimobile.util.printer.ZebraPrinterManager::class.java,
            com.ixbedor.zauimobile.util.printer.ZebraPrinterController::class.java,
            com.ixbedor.zauimobile.util.drawer.DrawerManager::class.java, com.ixbedor.zauimobile.util.drawer.DrawerController::class.java))
        type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    val out = java.io.File.createTempFile("zebra", ".zpl").apply { deleteOnExit() }
    System.setProperty("zebra.printer.output", out.path)
    val printers = names.mapIndexed { i, name ->
        org.robolectric.shadows.ShadowBluetoothDevice.newInstance("AC:3F:A4:52:10:0$i").also {
            shadowOf(it).setName(name)
            // Imaging / printer, the class the app takes for a printer.
            shadowOf(it).setBluetoothClass(org.robolectric.util.ReflectionHelpers.callConstructor(android.bluetooth.BluetoothClass::class.java,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, 0x0680)))
        }
    }
    shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setBondedDevices(printers.toSet())
    return out
}

/** The fragment that MainActivity's navigation host shows. */
fun MainActivity.shown(): Fragment =
    (supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

/** The id of the navigation's current destination. */
fun MainActivity.destination() = Navigation.findNavController(this, R.id.my_nav_host_fragment).currentDestination!!.id

/** The texts shown in this view and the views inside it, in order. */
fun shownTexts(v: View): List<String> = when (v) {
    is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
    is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
    else -> emptyList()
}

/** The title and text of the message dialog shown, which is then dismissed. */
fun AppTestSupport.message(): Pair<String, String> {
    val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
    assertTrue(dialog.isShowing)
    val shown = dialog.titleView.text.toString() to dialog.contentView!!.text.toString()
    dialog.dismiss()
    settle()
    return shown
}

/** The booking-server stand-in that AppTestSupport started in this JVM. */
fun runningServer(): Any = BookingServer::class.java.getDeclaredField("running").apply { isAccessible = true }.get(null)

/**
 * Runs [block] while the booking-server stand-in holds back its answers (it answers each request
 * under its state's lock), as a network's round trip does on a device: the UI thread carries out what
 * it was asked before the reply to the request it sent comes in.
 */
fun <T> holdingAnswers(block: () -> T): T {
    val server = runningServer()
    return synchronized(server.javaClass.getDeclaredField("store").apply { isAccessible = true }.get(server)) { block() }
}
