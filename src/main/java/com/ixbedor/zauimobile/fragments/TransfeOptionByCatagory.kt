/*
 * Shows the activity and product categories from the inventory cache as one sectioned, searchable
 * list on the Transfer screen, and passes a chosen category on to the host activity. On view
 * creation it tries to read both category lists from the cache. If either is not cached yet, it
 * shows a progress dialog and waits for the inventory-cache callback, which reloads the lists and
 * builds the sections. Typing in the search box updates globalSearch, which the activityCategories
 * getter uses to filter activity categories by name. The fragment registers itself with the
 * network manager in onCreate and unregisters in onDestroy.
 */
package com.ixbedor.zauimobile.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidNetworking.Cache.ZauiInventoryCache
import androidNetworking.Delegates.InventoryCacheUpdatedDelegate
import androidNetworking.Delegates.NetworkErrorDelegate
import androidNetworking.NetworkManager
import androidNetworking.ZauiTypes.Definitions.ZapiItemType
import androidNetworking.ZauiTypes.ZauiCategory

import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.CategorySelectionAdapterTransfer
import com.ixbedor.zauimobile.base.BaseFragment
import com.ixbedor.zauimobile.util.DialogUtils
import com.ixbedor.zauimobile.util.SimpleSectionedRecyclerViewAdapter
import com.ixbedor.zauimobile.util.SimpleSectionedRecyclerViewAdapter.Section

class TransfeOptionByCatagory:BaseFragment(),
    InventoryCacheUpdatedDelegate,
    NetworkErrorDelegate {

    /**
     * Set in onAttach, which runs before onCreate, so the network indicator dialog can be built
     * from it there.
     */
    private var mContext:Context? = null
    private var mActivity:MainActivity? = null

    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mNetworkIndicator: Dialog

    /**
     * Only set when the host context implements CategorySelectionListener; otherwise
     * categorySelected calls go nowhere.
     */
    private var mListener:CategorySelectionListener? = null

    /**
     * Unfiltered lists as read from the inventory cache; null until loaded, and reset to null at
     * the start of each refreshCategories call.
     */
    private var mActivityCategories: List<ZauiCategory>? = null
    private var mProductCategories: List<ZauiCategory>? = null
    private val mAdapter = CategorySelectionAdapterTransfer(this@TransfeOptionByCatagory)

    /**
     * Section markers handed to the sectioned wrapper adapter; initCategoryViews clears and
     * rebuilds them each time it runs.
     */
    private val mSections: MutableList<Section> = mutableListOf()

    private var mSelectedCategoryId: String? = null

    /**
     * Search text typed by the user; when empty it matches every activity category, because any
     * string contains the empty string.
     */
    var globalSearch: String = ""


    interface CategorySelectionListener {
        fun categorySelected(categoryId: String, categoryName: String, isActivity: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (context is MainActivity) {
            mActivity = context
        }

        if (context is CategorySelectionListener) {
            mListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Paired with unregisterDelegate in onDestroy, so cache and network callbacks reach this
		// fragment only between the two.
		NetworkManager.getInstance().registerDelegate(this)

		mNetworkIndicator = DialogUtils.getNetworkIndicator(mContext)
		mNetworkIndicator.hide()
	}
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_fragment_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //header layout back icon,myCart,Header text views are find
        requireView().findViewById<View>(R.id.include2).visibility = View.VISIBLE

        val ivBck: ImageView? = requireView().findViewById(R.id.ivBack)
        ivBck?.visibility  = View.VISIBLE

        val headerTxt: TextView? = requireView().findViewById(R.id.txtVwHeader)
        headerTxt?.text  = "Transfer"

        ivBck?.setOnClickListener {
            activity?.onBackPressed()
        }

        val ivCart: ImageView? = requireView().findViewById(R.id.ivCart)

        ivCart?.setOnClickListener {
            it.findNavController().navigate(R.id.cartFragment)
        }

        val editText2: EditText? = requireView().findViewById<EditText>(R.id.etSearch)
        if (editText2 != null) {
            editText2.setHint("Search Category Name")
        }

        mRecyclerView = view.findViewById(R.id.item_select_categories)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)

        val dividerDrawable = ContextCompat.getDrawable(
            mContext!!, R.drawable.divider_recycler_view)
        mRecyclerView.addItemDecoration(DividerItemDecoration(dividerDrawable))

        mRecyclerView.adapter = mAdapter

        // refreshCategories returns true only when both category types are already cached;
        // otherwise the list is built later, from inventoryCacheUpdated.
        if (!refreshCategories()) {
            // We haven't loaded categories from backend yet, wait for callback
            DialogUtils.setDialogMsgAndShow(mNetworkIndicator,
                resources.getString(R.string.fetching_categories))
            mNetworkIndicator.show()
        } else {
            initCategoryViews()
        }

        val cancelBtn = requireView().findViewById<TextView>(R.id.cancel_button)
        cancelBtn.setOnClickListener{
            requireView().findViewById<EditText>(R.id.etSearch).setText("")
            requireView().findViewById<EditText>(R.id.etSearch).clearFocus()
        }

            requireView().findViewById<EditText>(R.id.etSearch).addTextChangedListener (object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                // Hides the cancel button while the box is empty, stores the text as the filter
                // and notifies the adapter so it re-reads the filtered list.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if(requireView().findViewById<EditText>(R.id.etSearch).text.toString() == ""){
                        requireView().findViewById<TextView>(R.id.cancel_button).visibility = View.GONE
                    }else{
                        requireView().findViewById<TextView>(R.id.cancel_button).visibility = View.VISIBLE
                    }
                    globalSearch= s.toString()
                    mAdapter.notifyDataSetChanged()
                 }

                override fun afterTextChanged(s: Editable) {

                }

            })

        }

    override fun onDestroyView() {
        super.onDestroyView()
        mNetworkIndicator.dismiss()
    }

	override fun onDestroy() {
		super.onDestroy()
		NetworkManager.getInstance().unregisterDelegate(this)

		mNetworkIndicator.dismiss()
	}

	/**
	 * Reloads both lists from the cache and reports whether both were available. Example: activity
	 * cached but product not gives false at the else branch; activity not cached but product
	 * cached also gives false, since the flag starts false and only the activity branch sets it.
	 */
	private fun refreshCategories(): Boolean {
		var catsLoadedFromCache = false

		mActivityCategories = null
		mProductCategories = null

		if (NetworkManager.getInstance().getCategoryArray(
				ZapiItemType.ZapiItemTypeActivity, mActivityCategories)
			== NetworkManager.ZapiResult.ZapiResultInCache) {

			mActivityCategories = ZauiInventoryCache.getInstance().
			getCategoryArray(ZapiItemType.ZapiItemTypeActivity)
			catsLoadedFromCache = true
		}

		if (NetworkManager.getInstance().getCategoryArray(
				ZapiItemType.ZapiItemTypeProduct, mProductCategories)
			== NetworkManager.ZapiResult.ZapiResultInCache) {

			mProductCategories = ZauiInventoryCache.getInstance().
			getCategoryArray(ZapiItemType.ZapiItemTypeProduct)
		} else {
			catsLoadedFromCache = false
		}

		return catsLoadedFromCache
	}

	/**
	 * Wraps mAdapter in a SimpleSectionedRecyclerViewAdapter carrying the current sections and
	 * installs the wrapper as the recycler's adapter, replacing the plain adapter set in
	 * onViewCreated.
	 */
	private fun initCategoryViews() {
		if (!mSections.isEmpty()) {
			mSections.clear()
		}

		// With no activity categories and some product categories, one labelled header goes at
		// position 0. With both present, an unlabelled divider goes at the index equal to the
		// activity count, so 5 activity categories put it before the sixth row. With no product
		// categories, no section is added.
		if (mActivityCategories.isNullOrEmpty()) {
			if (!mProductCategories.isNullOrEmpty()) {
				mSections.add(Section(0,
					resources.getString(R.string.product_categories)))
			}
		} else {
			if (!mProductCategories.isNullOrEmpty()) {
				mSections.add(Section(
					mActivityCategories!!.size, ""))
			}
		}

		val dummyAdapter = SimpleSectionedRecyclerViewAdapter(
			mContext, R.layout.section_item_type, R.id.section_text, mAdapter)
		dummyAdapter.setSections(mSections.toTypedArray())

		mRecyclerView.adapter = dummyAdapter
		mAdapter.notifyDataSetChanged()
	}

	fun categorySelected(categoryId: String, categoryName: String, isActivity: Boolean) {
		mListener?.categorySelected(categoryId, categoryName, isActivity)
	}

	/**
	 * Hides the progress dialog, then reloads both lists on the UI thread; the sections are
	 * rebuilt only when the cache returned both lists.
	 */
	override fun inventoryCacheUpdated() {
		mActivity?.runOnUiThread {
			mNetworkIndicator.hide()
		}

		mActivity?.runOnUiThread {
			mActivityCategories = ZauiInventoryCache.getInstance().
			getCategoryArray(ZapiItemType.ZapiItemTypeActivity)
			mProductCategories = ZauiInventoryCache.getInstance().
			getCategoryArray(ZapiItemType.ZapiItemTypeProduct)

			if (mActivityCategories != null && mProductCategories != null) {
				initCategoryViews()
			}
		}
	}

	/**
	 * Only hides the progress dialog; the list keeps whatever it showed before the failure.
	 */
	override fun inventoryCacheUpdateFailure() {
		// Need to get this on UI thread to update UX
		mActivity?.runOnUiThread {
			mNetworkIndicator.hide()
		}

		isVisible
	}

	/**
	 * Same handling as a cache failure: the dialog is hidden and the list is left unchanged.
	 */
	override fun networkError(errorCode: String?, errorMessage: String?) {
		mActivity?.runOnUiThread {
			mNetworkIndicator.hide()
		}

		isVisible
	}

		/**
		 * Returns the activity categories whose name contains globalSearch, ignoring case, or null
		 * when none are loaded; for example, the search "ka" keeps a category named "Kayak Tours".
		 */
		val activityCategories: List<ZauiCategory>? get() {
         var temp: MutableList<ZauiCategory>? = ArrayList()
            if(mActivityCategories==null)
                return null
            for (row in mActivityCategories!!) {
                if (row.categoryName.contains(globalSearch, ignoreCase = true)) {
                    temp!!.add(row)
                }
            }
            return temp
        }

    /**
     * Unlike activityCategories, not filtered by globalSearch.
     */
    val productCategories: List<ZauiCategory>? get() = mProductCategories

    /**
     * Replaces the unfiltered activity list and refreshes the rows; the section positions that
     * initCategoryViews computed from the old list size are not recomputed.
     */
    fun updateList(list:List<ZauiCategory>?){
        mActivityCategories = list
        mAdapter.notifyDataSetChanged()
    }

}
