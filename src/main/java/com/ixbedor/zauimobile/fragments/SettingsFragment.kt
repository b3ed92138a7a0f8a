/*
 * Builds the settings screen, where the user can view app and account details, reach support by
 * phone, email or browser, pick a Bluetooth printer, switch WhatsApp contact on or off, open the
 * drawer, day-state and QR screens, and sign out. The fragment listens for network callbacks from
 * onCreate to onDestroy, so the logout result returns through logoutSuccess, logoutFailure or
 * networkError after onClick starts it. View references are looked up once in onViewCreated and
 * shared by the click handlers, the dim-overlay pair and the visibility helpers. Printer and
 * drawer state live in their singleton managers, which this fragment only reads and updates.
 */
package com.ixbedor.zauimobile.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidNetworking.Delegates.LogoutDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.StringWrapper

import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController

import com.afollestad.materialdialogs.MaterialDialog
import com.joanzapata.iconify.widget.IconTextView
import com.ixbedor.zauimobile.LoginActivity
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.data.UserProfile
import com.ixbedor.zauimobile.databinding.FragmentSettingsBinding
import com.ixbedor.zauimobile.util.drawer.DrawerController
import com.ixbedor.zauimobile.util.drawer.DrawerManager
import com.ixbedor.zauimobile.util.printer.ZebraPrinterManager

/**
 * Most buttons share one click listener, the fragment itself, and are told apart by view id in
 * onClick; the sign-out result comes back through the delegate interfaces.
 */
class SettingsFragment : BaseFragment(), View.OnClickListener, LogoutDelegate, NetworkErrorDelegate {
    private lateinit var mDimLayout: LinearLayout
    private lateinit var mAboutDialog: MaterialDialog
    private lateinit var mAbout: RelativeLayout
    private lateinit var mContactSupport: RelativeLayout
    private lateinit var mContactPhone: RelativeLayout
    private lateinit var mContactEmail: RelativeLayout
    private lateinit var mContactOnline: RelativeLayout
    private lateinit var mSelectPrinter: RelativeLayout
    private lateinit var mWhatsAppEnable: RelativeLayout

    private lateinit var mSignOut: RelativeLayout
    private lateinit var mSignOutIcon: IconTextView
    private lateinit var mRootLayout: LinearLayout
    private lateinit var mButtonsContainer: LinearLayout
    /**
     * Set in onAttach, which runs before onCreate, so the singleton lookups in onCreate and
     * onViewCreated get this activity.
     */
    private var mContext :Context? = null
    private var mActivity: MainActivity? = null
    private lateinit var mPrinterManager: ZebraPrinterManager
    /**
     * Position of the saved printer in the list shown by selectPrinterPressed; -1 opens the
     * single-choice dialog with nothing checked.
     */
    private var mSelectedPrinterIndex = -1
    private var mDrawerManager: DrawerManager? = null
    private var mDrawerController: DrawerController? = null

    private lateinit var mWhatsAppEnableTextView: TextView
    /**
     * Assigned in onCreateView and used in onViewCreated for the header include.
     */
    lateinit var binding : FragmentSettingsBinding
    /**
     * mActivity stays null if the host is not a MainActivity, and every mActivity use below is
     * null-guarded or passes the null on.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if(context is MainActivity) mActivity = context

    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment system adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)
          return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregisterDelegate in onDestroy, so the logout and error callbacks reach
        // this fragment only while it exists.
        NetworkManager.getInstance().registerDelegate(this) // register for network callbacks
        // Depends on onAttach having already set mActivity.
        mPrinterManager = ZebraPrinterManager.getInstance(mActivity) // initialize the printer manager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader(binding.include2,resources.getString(R.string.Settings))



        // All of these are lateinit, so these lookups must run before any click handler or
        // dim-layout method touches the fields.
        mDimLayout        = view.findViewById(R.id.settings_dim_layout)
        mRootLayout       = view.findViewById(R.id.settings_root_layout)
        mButtonsContainer = view.findViewById(R.id.settings_buttons_container)
        mAbout            = view.findViewById(R.id.settings_about)
        mContactSupport   = view.findViewById(R.id.settings_contact_support)
        mSelectPrinter    = view.findViewById(R.id.settings_select_printer)
        mWhatsAppEnable  = view.findViewById(R.id.whatsApp_enable)
        mWhatsAppEnableTextView = view.findViewById<View>(R.id.whatApp_enable_label) as TextView
        mSignOut          = view.findViewById(R.id.settings_sign_out)
        mContactPhone     = view.findViewById(R.id.settings_contact_phone)
        mContactEmail     = view.findViewById(R.id.settings_contact_email)
        mContactOnline    = view.findViewById(R.id.settings_contact_online)
        mSignOutIcon      = view.findViewById(R.id.settings_sign_out_icon)

        // Every one of these is routed to onClick, which chooses the action by view id.
        mAbout.setOnClickListener(this)
        mContactSupport.setOnClickListener(this)
        mContactPhone.setOnClickListener(this)
        mContactEmail.setOnClickListener(this)
        mContactOnline.setOnClickListener(this)
        mSelectPrinter.setOnClickListener(this)
        mWhatsAppEnable.setOnClickListener(this)

        mSignOut.setOnClickListener(this)
        
        // The label shows the opposite of the stored flag, so it names the action a tap will take.
        if (!UserProfile.getUser(this@SettingsFragment.mActivity).isEnableWhatsApp ) {
            mWhatsAppEnableTextView.text = "Enable Customer Contact Through Whats App"
        } else {
            mWhatsAppEnableTextView.text = "Disable Customer Contact Through Whats App"
        }


        // Tapping the dim overlay closes the contact-support state opened by showDimLayout.
        mDimLayout.setOnClickListener {
            hideDimLayout()
        }
        // Looked up as nullable, so a layout without this row just skips the listener and does not
        // crash.
        val selectDaystaet = requireView().findViewById<RelativeLayout?>(R.id.settings_select_daystate)
        selectDaystaet?.setOnClickListener {
            findNavController().navigate(R.id.zReportFragent)
        }
        // The drawer manager is set up only when it has no selected drawer yet, so returning to
        // this screen keeps an existing choice.
        mDrawerManager = DrawerManager.getInstance(mActivity)
        if (mDrawerManager?.selectedDrawer == null) {
            mDrawerManager?.setupDrawerManager()
        }

        mDrawerController = DrawerController.getInstance(mActivity)
        mDrawerController?.initController()

        val drawer = requireView().findViewById<RelativeLayout?>(R.id.cash_drawer)
        drawer?.setOnClickListener {
            findNavController().navigate(R.id.selectDrawer)
        }

        val externalQr = requireView().findViewById<RelativeLayout?>(R.id.externalQr)
        externalQr?.setOnClickListener {
            findNavController().navigate(R.id.terminalQr)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        NetworkManager.getInstance().unregisterDelegate(this)
    }

    /**
     * A null view or an unknown id falls to the empty else branch and does nothing.
     */
    public override fun onClick(v: View?) {
        when (v?.id) {
            R.id.settings_about -> showAboutDialog()

            R.id.settings_contact_support -> showDimLayout()

            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            R.id.settings_contact_phone -> {
                val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+15555550100", null))

                try {
                    startActivity(intent)
                } catch (e: android.content.ActivityNotFoundException) {
                    Toast.makeText(mContext,
                        getString(R.string.activity_not_found_msg_phone), Toast.LENGTH_SHORT).show()
                }

            }

            R.id.settings_contact_email -> {
                // ACTION_SENDTO with a mailto URI restricts the chooser to email apps.
                val i = Intent(Intent.ACTION_SENDTO)
                i.data = Uri.parse("mailto: support@helpdesk.example")
                try {
                    startActivity(Intent.createChooser(i, getString(R.string.email_zaui_support)))
                } catch (ex: android.content.ActivityNotFoundException) {
                    Toast.makeText(mContext,
                        getString(R.string.activity_not_found_msg_email), Toast.LENGTH_SHORT).show()
                }

            }

            R.id.settings_contact_online -> contactDialog()

            R.id.settings_select_printer -> selectPrinterPressed()
            R.id.whatsApp_enable -> { enableWhatsAppPressed() }

            R.id.settings_sign_out -> {

                // The icon shows a spinner until logoutSuccess, logoutFailure or networkError
                // replaces or restores it.
                mSignOutIcon.text = getString(R.string.spinner)

                NetworkManager.getInstance().logoutFromServer()
            }
            else -> {
            }
        }
    }

    /**
     * Turning WhatsApp contact off takes effect at once, while turning it on first asks for
     * confirmation, since phone numbers need a country code for it to work.
     */
    private fun enableWhatsAppPressed() {
        val user = UserProfile.getUser(this@SettingsFragment.mActivity)
        val isEnabled = user.isEnableWhatsApp
        if(isEnabled){
            user.setEnableWhatsApp(false)
            mWhatsAppEnableTextView.text = "Enable WhatsApp Contact"
        }else{
            val alertDialog = AlertDialog.Builder(mContext)
            alertDialog.setTitle("Enable Calling and Messaging Guests Over WhatsApp?")
            alertDialog.setMessage("Will enable the option to make outgoing calls to customers through WhatsApp. You will still have the option to call through the regular phone app as well. Phone number on booking must include country code for WhatsApp to work.")
            // The flag and label change only when the user confirms; Cancel below passes a null
            // listener, which just closes the dialog.
            alertDialog.setPositiveButton("Enable WhatsApp", { dialog, which ->
                user.setEnableWhatsApp(true)
                mWhatsAppEnableTextView.text = "Disable WhatsApp Contact"
            }
            )
            alertDialog.setNegativeButton("Cancel", null)
            alertDialog.show()
        }


    }

    /**
     * Opens a title-less dialog with support, issue-report, email and phone rows; each row starts
     * its intent, shows a toast if no app can handle it, and then dismisses the dialog.
     */
    private fun contactDialog(){
        // context!! throws if the fragment is no longer attached.
        val dialog =  Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.contact_dialog)
        // Each view is looked up as nullable, so a row missing from the contact layout gets no
        // listener and does not fail.
        val closeDialog: ImageView? = dialog.findViewById(R.id.closeDialog)
        closeDialog?.setOnClickListener {
            dialog.dismiss()
        }

        val support = dialog.findViewById<RelativeLayout?>(R.id.supportDialog)
        support?.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://helpdesk.example"))
            try {
                startActivity(browserIntent)
            }
            catch ( e: android.content.ActivityNotFoundException) {
                Toast.makeText(mContext,
                    getString(R.string.activity_not_found_msg_browser), Toast.LENGTH_SHORT).show()
            }
            dialog.dismiss()
        }
        val report = dialog.findViewById<RelativeLayout?>(R.id.reportIssue)
        report?.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://helpdesk.example"))
            try {
                startActivity(browserIntent)
            }
            catch ( e: android.content.ActivityNotFoundException) {
                Toast.makeText(mContext,
                    getString(R.string.activity_not_found_msg_browser), Toast.LENGTH_SHORT).show()
            }
            dialog.dismiss()
        }

        val email = dialog.findViewById<RelativeLayout?>(R.id.emailDialog)
        email?.setOnClickListener {
            val i = Intent(Intent.ACTION_SENDTO)
            i.data = Uri.parse("mailto: support@helpdesk.example")
            try {
                startActivity(Intent.createChooser(i, getString(R.string.email_zaui_support)))
            } catch (ex: android.content.ActivityNotFoundException) {
                Toast.makeText(mContext,
                    getString(R.string.activity_not_found_msg_email), Toast.LENGTH_SHORT).show()
            }
            dialog.dismiss()
        }

        val phone = dialog.findViewById<RelativeLayout?>(R.id.phoneDialog)
        phone?.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+15555550100", null))
            try {
                startActivity(intent)
            } catch (e: android.content.ActivityNotFoundException) {
                Toast.makeText(mContext,
                    getString(R.string.activity_not_found_msg_phone), Toast.LENGTH_SHORT).show()
            }
            dialog.dismiss()
        }

        dialog.show()
    }
    /**
     * The check on GONE keeps a second tap from replaying the shrink animation while the overlay
     * is already up.
     */
    fun showDimLayout() {
        if (mDimLayout.visibility == View.GONE) {
            val secondsAnimation = AnimationUtils.loadAnimation(mContext, R.anim.shrink_out_left)
            mButtonsContainer.startAnimation(secondsAnimation)

            setVisibilityVisible(mDimLayout)

            // These rows are disabled while the overlay is up so taps on them do nothing;
            // hideDimLayout turns the same four back on.
            mAbout.isEnabled = false
            mContactSupport.isEnabled = false
            mSelectPrinter.isEnabled = false
            mSignOut.isEnabled = false

        }
    }

    /**
     * Reverses showDimLayout, and likewise acts only when the overlay is actually visible.
     */
    fun hideDimLayout() {
        if (mDimLayout.visibility == View.VISIBLE) {
            val secondsAnimation = AnimationUtils.loadAnimation(mContext, R.anim.expand_in_left)
            mButtonsContainer.startAnimation(secondsAnimation)

            setVisibilityGone(mDimLayout)

            mAbout.isEnabled = true
            mContactSupport.isEnabled = true
            mSelectPrinter.isEnabled = true
            mSignOut.isEnabled = true
        }
    }


    // --------------------------------------------  About Dialog  -------------------------------------------------

    private fun showAboutDialog() {

        // Create about dialog
        mAboutDialog = MaterialDialog.Builder(mContext!!)
                .customView(R.layout.custom_about_dialog, true)
                .show()

        // Child views
        val view = mAboutDialog.customView
        // The custom view may be null, so each child is optional and its text is set with a safe
        // call.
        val version: TextView? = view?.findViewById(R.id.about_dialog_version)
        val user: TextView? = view?.findViewById(R.id.about_dialog_user)
        val system: TextView? = view?.findViewById(R.id.about_dialog_system)


        // Both wrappers are filled in by getLoggedInUserInfo: the first with the user name, the
        // second with the server URL.
        val userWrapper = StringWrapper("")
        val sysWrapper = StringWrapper("")
        NetworkManager.getInstance().getLoggedInUserInfo(userWrapper, sysWrapper)


        // System name is the part of the server URL between "//" and the first "."
        var systemStr = ""
        if (sysWrapper.string != null && sysWrapper.string.isNotEmpty()) {
            val start = sysWrapper.string.indexOf("//") + 2
            val end = sysWrapper.string.indexOf(".")
            systemStr = sysWrapper.string.substring(start, end)
        }


        // Set values
        user?.text = userWrapper.string
        system?.text = systemStr

        // Get the version name
        var packageInfo: PackageInfo? = null
        // Falls back to the in-development string when there is no activity to read the package
        // info from.
        val packageName = mActivity?.packageName
        if (packageName != null) {
            packageInfo = mActivity?.packageManager?.getPackageInfo(packageName, 0)
        }
        val versionString = if (packageInfo != null) packageInfo.versionName else getString(R.string.in_development)

        // Show version
        version?.text = versionString

    }

    // --------------------------------------------  Select Printer Menthods  --------------------------------------


    private fun selectPrinterPressed() {

        // The printer manager is set up only when no printer is selected yet, so an existing
        // choice is kept.
        if (mPrinterManager.selectedPrinter == null) {
            mPrinterManager.setupPrinterManager()
        }

        val printerList = getPrinterList()
        var index = 0
        // A null or empty device list leads to the no-printers dialog, which still offers a
        // shortcut to Bluetooth pairing.
        if (printerList != null && printerList.isNotEmpty()) {

            //create array list of printer names
            val listItems = ArrayList<String>(printerList.size)
            // Printers are matched to the saved selection by Bluetooth address; the list shows
            // names, and its order matches the indexes used by makeSelectedPrinterByIndex.
            val selectedId = mPrinterManager.selectedPrinterId
            for (printer in printerList) {
                listItems.add(printer.name)
                if (selectedId == printer.address) {
                    mSelectedPrinterIndex = index
                }

                index++
            }

            //Show printer list
            MaterialDialog.Builder(mContext!!)
                    .title(R.string.select_printer)
                    .titleColorRes(R.color.colorZauiBlue)
                    .items(listItems)
                    .itemsCallbackSingleChoice(mSelectedPrinterIndex, { _, _, _index, _ ->
                        mSelectedPrinterIndex = _index
                        // The list position is passed straight to the manager, which relies on the
                        // device list order being unchanged since the dialog was built.
                        mPrinterManager.makeSelectedPrinterByIndex(_index)
                        // Returning true tells the dialog to accept the tapped item as the new
                        // checked choice.
                        true
                    })
                    .positiveText(R.string.ok)
                    .neutralText(R.string.pair_a_printer)
                    .onNeutral { _, _ -> startActivity(Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS)) }
                    .show()
        } else {

            // Don't allow printer selection if none to select
            MaterialDialog.Builder(mContext!!)
                    .title(R.string.no_printers_found)
                    .titleColorRes(R.color.colorZauiBlue)
                    .content(R.string.no_printers_message)
                    .positiveText(R.string.ok)
                    .neutralText(R.string.pair_a_printer)
                    .onNeutral { _, _ -> startActivity(Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS)) }
                    .show()
        }
    }

    /**
     * Returns the manager's current device list, which may be null.
     */
    private fun getPrinterList(): List<BluetoothDevice>? {
        return mPrinterManager.bluetoothDevices
    }


    // --------------------------------------------  Logout from Server Delegate  -----------------------------------

    override fun logoutSuccess() {
        // Callbacks are posted to the UI thread so the view and activity changes run there,
        // whatever thread the network manager calls back on.
        mActivity?.runOnUiThread {

            // Set that the user is logged out
            val user = UserProfile.getUser(mContext)
            // The login state, the keep-logged-in flag and the saved filters are all cleared, so
            // the next launch does not sign in again by itself.
            user.loggedIn = false
            user.setKeepLoggedIn(false)
            user.filters = null

            // Go back to the login activity
            mActivity?.startActivity(Intent(mActivity!!, LoginActivity::class.java))
            // Finishing the activity removes it from the back stack, so pressing Back on the login
            // screen cannot return here.
            mActivity?.finish()
        }
    }


    /**
     * Puts the sign-out icon back so the user can try again.
     */
    override fun logoutFailure(errorCode: String?, errorMessage: String?) {
        mActivity?.runOnUiThread {

            // Restore sign out item
            mSignOutIcon.text = getString(R.string.sign_out_icon)
        }
    }

    /**
     * Unlike logoutFailure, this returns early when the fragment is not visible, so errors from
     * other screens leave the icon alone.
     */
    override fun networkError(errorCode: String?, errorMessage: String?) {
        if (!isVisible) return
        mActivity?.runOnUiThread {
            // Restore Sign Out Item
            mSignOutIcon.text = getString(R.string.sign_out_icon)
        }
    }


    // ----------------------------------- Visibility Changing Methods ----------------------------------------------

    private fun setVisibilityGone(view: View) {
        // Without a context the animation cannot load, so the visibility is not changed at all.
        if (mContext != null) {
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out))
            view.visibility = View.GONE
        }
    }

    /**
     * Counterpart of setVisibilityGone; also does nothing when no context is attached.
     */
    private fun setVisibilityVisible(view: View) {
        if (mContext != null) {
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in))
            view.visibility = View.VISIBLE
        }
    }

}
