package com.ixbedor.zauimobile.fragments

import android.app.Dialog
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidNetworking.Delegates.CheckInDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.Definitions
import androidNetworking.ZauiTypes.ZauiMessage
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.internal.MDButton
import com.google.zxing.Result
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.data.UserProfile
import com.ixbedor.zauimobile.databinding.ActivityScannerBinding
import com.ixbedor.zauimobile.util.DialogUtils
import com.ixbedor.zauimobile.util.LogUtils
import com.ixbedor.zauimobile.util.scanner.QRCodeUtils
import me.dm7.barcodescanner.zxing.ZXingScannerView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A fragment that uses QR code scanning to check-in patrons
 */
class ScannerFragment : BaseFragment(), ZXingScannerView.ResultHandler, CheckInDelegate, NetworkErrorDelegate {

    private lateinit var mScannerView: ZXingScannerView
    private lateinit var mAlertDialog: MaterialDialog
    private lateinit var mNotifyDialog: MaterialDialog
    private lateinit var mNetworkIndicator: Dialog
    private var mLocation: Location? = null
    lateinit var binding: ActivityScannerBinding


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_scanner, container, false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupHeader(binding.include2, resources.getString(R.string.scan))

        mScannerView = ZXingScannerView(context)
        val container : FrameLayout = requireView().findViewById(R.id.scanner_container)
        container.addView(mScannerView)

        // The comparison is exact and case-sensitive, so only this manufacturer string gets the
        // looser aspect tolerance.
        if (Build.MANUFACTURER == "Huawei") {
            mScannerView.setAspectTolerance(0.5f)
        }

        mNetworkIndicator = DialogUtils.getNetworkIndicator(context)
        // Registered here and unregistered in onDestroy, so check-in and network callbacks reach
        // this fragment for the whole time between.
        NetworkManager.getInstance().registerDelegate(this)

        val user = UserProfile.getUser(context)
        mLocation = user.location
    }

    override fun onResume() {
        super.onResume()
        mScannerView.setResultHandler(this) // Register ourselves as a handler for scan results.
        mScannerView.startCamera()
    }

    override fun onPause() {
        super.onPause()
        mScannerView.stopCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        mNetworkIndicator.dismiss()
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    /**
     * Override the default back button functionality in the action bar to return us to the previous screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                findNavController().navigateUp()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Process the raw data returned from the barcode scanner.
     */
    override fun handleResult(rawResult: Result?) {
        val rawVal: String? = rawResult?.text
        LogUtils.debug("Received raw", rawVal)

        val qrCodeUtils = QRCodeUtils.getInstance()
        // Fields are read with the older decoders first. A valid unified barcode that parses
        // overwrites all five below; otherwise these values stand.
        var bookingNumber = qrCodeUtils.getBookingNumberForDecodedValue(rawVal)
        var activityId = qrCodeUtils.getActivityIdForDecodedValue(rawVal)
        var actDate = qrCodeUtils.getActivityDateForDecodedValue(rawVal)
        var actTime = qrCodeUtils.getActivityTimeForDecodedValue(rawVal)
        var ticketCode = qrCodeUtils.getTicketCodeForDecodedValue(rawVal)

        // check to see if we're dealing with the new barcode setup
        if (qrCodeUtils.validateZauiUnifiedBarCode(rawVal)) {
            val parsedBarcode = qrCodeUtils.parseZauiUnifiedBarCode(rawVal)
            if (parsedBarcode != null) {
                bookingNumber = parsedBarcode.bookingId
                activityId = parsedBarcode.activityId
                actDate = parsedBarcode.activityDate
                actTime = parsedBarcode.activityTime
                ticketCode = parsedBarcode.ticketCode
            }
        }

        // The bookingNumber can't be empty or start with "%^"
        if (bookingNumber.startsWith("%^") || bookingNumber == "") {
            barCodeParsingError()
            return
        }

        // Build date
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CANADA)
        // handle timezone setting locally
        dateFormat.setTimeZone(TimeZone.getDefault())
        var date: Date? = null
        try {
            // An unparseable date throws and is caught, which leaves date null and leads to the
            // parsing error below.
            date = dateFormat.parse(actDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val nm = NetworkManager.getInstance()

        // A missing activity id or an unparseable date stops the check-in. It shows the local
        // parsing error, and the scan restarts when that dialog is dismissed.
        if (date == null || activityId == null) {
            barCodeParsingError()
            return
        }

        // Today is formatted with the same pattern and time zone and then compared as text. An
        // actDate that parses but is written in another form, such as without zero padding, counts
        // as not today.
        val actDateStr = dateFormat.format(Date(System.currentTimeMillis()))
        // if the activity isn't today and there's no ticket code, ask the user to confirm first
        if (actDateStr != actDate && ticketCode.length <= 1) {
            //  run check-in API with confirmed field set to false
            val title = getString(R.string.warning)
            val msg = getString(R.string.check_in_not_today, bookingNumber)
            val confirmBtnText = getString(R.string.check_in)
            val cancelBtnText = getString(R.string.dismiss)
            mAlertDialog = DialogUtils.createCenteredDialog(context, title, msg, confirmBtnText, cancelBtnText)
            // Without cancel, the user must pick a button. Dismiss resumes the preview through
            // restart(), and check-in waits for the callback's message dialog.
            mAlertDialog.setCancelable(false)
            mAlertDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener {
                //  dismiss dialog
                mAlertDialog.dismiss()
                //  show network indicator
                DialogUtils.setDialogMsgAndShow(mNetworkIndicator, getString(R.string.checking_in))
                mNetworkIndicator.show()

                NetworkManager.getInstance().checkInActivityId(activityId, date, actTime, bookingNumber, "false", ticketCode, rawVal, mLocation)
            }
            mAlertDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener {
                //  dismiss dialog
                mAlertDialog.dismiss()
                //  restart scan
                restart()
            }

            // handle today's activity check in
        } else {
            LogUtils.debug("actDate", "equals today!")
            //  show network indicator
            DialogUtils.setDialogMsgAndShow(mNetworkIndicator, getString(R.string.checking_in))
            mNetworkIndicator.show()

            //  run check-in API with confirmed field set to false
            nm.checkInActivityId(activityId, date, actTime, bookingNumber, "false", ticketCode, rawVal, mLocation)
        }
    }

    /**
     * Handles the parse error, which causes the scanner to restart after presenting a dialog to the user.
     * The parse error does _not_ depend on a response from the server.
     */
    private fun barCodeParsingError() {
        val title = getString(R.string.warning)
        val msg = getString(R.string.check_in_error)
        val messages = ArrayList<ZauiMessage>()
        // Priority 2 selects the warning button and icon in showMessages.
        val errorMsg = ZauiMessage(Definitions.kZauiMessagePriorityWarning, title, msg)
        messages.add(errorMsg)
        showMessages(messages)
    }

    private fun showMessages(messages: MutableList<ZauiMessage>?) {
        // Hidden before any message so the progress dialog never sits over the result.
        if (mNetworkIndicator.isShowing) {
            mNetworkIndicator.hide()
        }

        if (messages == null || messages.size == 0) {
            restart()
            return
        }

        // Only the first message is shown at a time. The dismiss listener removes it and shows the
        // next, so the caller's list is consumed, and scanning resumes only after the last one.
        val msgObj = messages[0]

        // warning variables
        var pId = R.color.transparent
        var pIcon = R.drawable.ic_warning

        // swap stuff out based on in-coming priority
        when (msgObj.priority) {
            Definitions.kZauiMessagePrioritySuccess -> {
                pId = R.drawable.dialog_button_success
                pIcon = R.drawable.ic_success }
            Definitions.kZauiMessagePriorityWarning -> {
                pId = R.drawable.dialog_button_warning
                pIcon = R.drawable.ic_warning_yellow }
            Definitions.kZauiMessagePriorityError -> {
                pId = R.drawable.dialog_button_error
                pIcon = R.drawable.ic_error }
        }

        // show notification
        mNotifyDialog = DialogUtils.createCenteredDialogWithIcon(context, msgObj.title, msgObj.content, getString(R.string.dismiss), pIcon)
        // With outside taps ignored, the dialog closes through its button or back. Either path
        // fires the dismiss listener that continues the chain.
        mNotifyDialog.setCanceledOnTouchOutside(false)

        val button: MDButton = mNotifyDialog.getActionButton(DialogAction.POSITIVE)
        DialogUtils.styleDialogButton(context!!, button, 20, pId, R.color.white)

        mNotifyDialog.setOnDismissListener {
            // remove the one we just handled
            messages.removeAt(0)
            if (messages.size > 0) {
                // still more items, show the next one
                showMessages(messages)
            } else {
                // no more items, restart scanning
                restart()
            }
        }
    }

    private fun restart() {
        mScannerView.resumeCameraPreview(this)
    }

    override fun checkInSuccess(isCheckedIn: Int?, messages: MutableList<ZauiMessage>?, balance: Double?) {
        // Delegate callbacks are moved onto the UI thread before touching dialogs. If the fragment
        // has no activity, nothing is shown.
        activity?.runOnUiThread{
            showMessages(messages)
        }
    }

    override fun checkInFailure(errorCode: String?, errorMessage: String?) {
        activity?.runOnUiThread{
            // Priority 3 gives the error button and icon in showMessages.
            val errorMsg = ZauiMessage(Definitions.kZauiMessagePriorityError, "Error $errorCode", errorMessage)
            val messages = ArrayList<ZauiMessage>()
            messages.add(errorMsg)
            showMessages(messages)
        }
    }

    override fun networkError(errorCode: String?, errorMessage: String?) {
        // A network error during a check-in is shown like a check-in failure, and scanning resumes
        // when it is dismissed. Errors of other requests are ignored.
        activity?.runOnUiThread{
            if (mNetworkIndicator.isShowing) {
                val errorMsg = ZauiMessage(Definitions.kZauiMessagePriorityError, "Error $errorCode", errorMessage)
                val messages = ArrayList<ZauiMessage>()
                messages.add(errorMsg)
                showMessages(messages)
            }
        }
    }
}
