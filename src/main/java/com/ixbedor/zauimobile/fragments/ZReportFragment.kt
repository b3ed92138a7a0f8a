/*
 * Loads a POS Z report through the NetworkManager singleton and shows it in three RecyclerViews,
 * one each for transaction, till and gratuity data. The fragment registers itself as the network
 * delegate and shows a loading dialog before it sends the request. The success or failure callback
 * then closes that dialog. On success, the print icon is also wired to build a Zebra receipt from
 * the same response data and print it. onAttach must run first, because the dialog and adapters
 * use the stored context.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Delegates.GetPOSZReportDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.StringWrapper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.ZreportAdapter
import com.ixbedor.zauimobile.util.DialogUtils
import com.ixbedor.zauimobile.util.gone
import com.ixbedor.zauimobile.util.printer.ZebraPrinterController
import com.ixbedor.zauimobile.util.printer.ZebraPrinterManager
import com.ixbedor.zauimobile.util.printer.ZebraPrinterReceipt
import com.ixbedor.zauimobile.util.visible

class ZReportFragment : Fragment(), NetworkErrorDelegate, GetPOSZReportDelegate
{

    // Set in onAttach and read with a double-bang in getPOSZReportSuccess, so the response must
    // arrive while the fragment is still attached.
    private var mContext: Context? = null
    private lateinit var mNetworkIndicator: Dialog
    // Stays "User" until onViewCreated copies in the logged-in name. The name is shown in the
    // title and passed to the printed receipt.
    var Username= "User"
    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        mContext = context
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_z_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.ivBack)?.visible()
        requireView().findViewById<ImageView>(R.id.ivprint)?.visible()
        requireView().findViewById<ImageView>(R.id.ivCart)?.gone()
        requireView().findViewById<TextView>(R.id.txtVwHeader)?.visible()

        requireView().findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.txtVwHeader)?.setText("Z Report")

        // Registration happens before the request is sent, so the report callbacks are delivered
        // to this fragment.
        NetworkManager.getInstance().registerDelegate(this)

        mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)
        // The indicator is closed again in both getPOSZReportSuccess and getPOSZReportFailure.
        mNetworkIndicator.show()

        NetworkManager.getInstance().getPOSZReport()

        // StringWrapper acts as an out parameter that getLoggedInUserInfo fills. The second
        // wrapper is passed but never read.
        val username = StringWrapper("")
        NetworkManager.getInstance().getLoggedInUserInfo(username, StringWrapper(""))
        Username = username.string

        requireView().findViewById<TextView>(R.id.usernameTitle)?.setText("User: $Username")
    }

    // Runs setup only if no printer is selected. If a printer is still missing after that, it
    // falls back to the printer at index 0.
    private fun setupPrinterManager(){
        val zebraPrinterManager: ZebraPrinterManager = ZebraPrinterManager.getInstance(activity)
        if (zebraPrinterManager.selectedPrinter == null)
        {
            zebraPrinterManager.setupPrinterManager()
        }
        if (zebraPrinterManager.selectedPrinter == null)
        {
            zebraPrinterManager.makeSelectedPrinterByIndex(0)
        }
    }
    override fun networkError(errorCode: String?, errorMessage: String?) {
    }

    // Only logs the message and closes the dialog, so the lists stay empty.
    override fun getPOSZReportFailure(errorCode: String?, errorMessage: String?)
    {
        errorMessage?.let { Log.d("getPOSZReport", it) }
        mNetworkIndicator.dismiss()
    }

    override fun getPOSZReportSuccess(transactionSummary: MutableList<MutableMap<String, String>>, transactionTotal: MutableMap<String, String>, tillSummary: MutableList<MutableMap<String, String>>, tillTotal: MutableMap<String, String>, gratuitySummary: MutableList<MutableMap<String, String>>, gratuityTotal: MutableMap<String, String>, transactionDetails: MutableList<MutableMap<String, String>>, prepaids: MutableList<MutableMap<String, String>>, bookingsProcessed: MutableList<MutableMap<String, String>>)
    {
        // All view work happens inside runOnUiThread. If activity is null, the whole block is
        // skipped, including closing the dialog.
        activity?.runOnUiThread {

            // The listener captures this response's lists, so every tap rebuilds the receipt from
            // the same report. Each tap also adds the transaction array from the current cart
            // cache.
            view?.findViewById<ImageView>(R.id.ivprint)?.setOnClickListener {
                setupPrinterManager();

                val ZReportItems = ZebraPrinterReceipt().generateZebraReceiptFromZReportItems(transactionSummary, transactionTotal,
                    tillSummary, tillTotal, gratuitySummary, gratuityTotal, ZauiCartCache.getInstance().getCurrentCartIdCache().transactionArray, null, null,Username);

                // If no receipt is generated, nothing is printed.
                ZReportItems?.let {
                    ZebraPrinterController.getInstance(activity).printZPLDoc(it, 0, 1);
                }
            }

            mNetworkIndicator.dismiss()

            // Each adapter gets a summary list, its matching total map and a section title.
            view?.findViewById<RecyclerView>(R.id.zeroprotReycler)?.adapter =
                ZreportAdapter(mContext!!, transactionSummary, transactionTotal, "transaction Summary")

            view?.findViewById<RecyclerView>(R.id.zeroprotReycler2)?.adapter =
                ZreportAdapter(mContext!!, tillSummary, tillTotal, "till Summary")

            view?.findViewById<RecyclerView>(R.id.zeroprotReycler3)?.adapter =
                ZreportAdapter(mContext!!, gratuitySummary, gratuityTotal, "gratuity Summary")


        }
    }

}
