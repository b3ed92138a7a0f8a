/*
 * Lets the user type a note for each activity in the current cart and saves the notes to the
 * server. The activities are read from the cart cache when the fragment is created and shown
 * through the adapter. On save, the note fields the recycler view currently has laid out are
 * collected into a map keyed by activity id. That map is then sent one entry per request, and the
 * cart is shown once the map is empty.
 */
package com.ixbedor.zauimobile.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidNetworking.Cache.ZauiCartActivity
import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Delegates.CartUpdateCartNotesDelegate
import androidNetworking.NetworkManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.adapters.CartNotesRecyclerViewAdapter
import com.ixbedor.zauimobile.util.gone
import com.ixbedor.zauimobile.util.invisible
import com.ixbedor.zauimobile.util.visible

class CartNotesFragment : Fragment(), CartUpdateCartNotesDelegate{

    private var mRecyclerView: RecyclerView? = null
    private var mContext : Context? = null
    private var mActivity : MainActivity? = null
    /**
     * Read from the cart cache when the fragment object is constructed, and given to the adapter
     * on the next line so that row positions match the indices of this list.
     */
    private var mActivityArray: List<ZauiCartActivity> = ZauiCartCache.getInstance().currentCartIdCache.activityArray
    private var mAdapter = CartNotesRecyclerViewAdapter(mActivityArray)
    /**
     * Notes still waiting to be uploaded, keyed by activity id; each entry is removed as its
     * request is sent, so an empty map means every note has gone out.
     */
    private var mNotesMap = mutableMapOf<String,String>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
        if (context is MainActivity) {
            mActivity = context
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered here and unregistered in onDestroyView, so updateNotesSuccess reaches this
        // fragment only while its view exists.
        NetworkManager.getInstance().registerDelegate(this)

        val cartNotesFragment = inflater.inflate(R.layout.fragment_cart_notes_list, container, false)
        mRecyclerView = cartNotesFragment.findViewById(R.id.cart_notes_recycler_view)
        cartNotesFragment.findViewById<View>(R.id.imvHome).invisible()

        cartNotesFragment.findViewById<TextView>(R.id.txtVwHeader).text = "Add Notes"

        cartNotesFragment.findViewById<ImageView>(R.id.ivBack)?.invisible()
        cartNotesFragment.findViewById<TextView>(R.id.txtVwHeader)?.visible()
        cartNotesFragment.findViewById<ImageView>(R.id.ivCart)?.gone()

        cartNotesFragment.findViewById<TextView>(R.id.txtVwHeader)
                ?.setText("Add Notes")

        mRecyclerView?.adapter = mAdapter
        mRecyclerView?.layoutManager = LinearLayoutManager(this.mActivity)

        return cartNotesFragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<FloatingActionButton>(R.id.save_notes_fab)?.setOnClickListener {
            getNotesFromViews()
        }

        requireView().findViewById<LinearLayout>(R.id.select_order)?.setOnClickListener {
            mActivity?.cartOrdersPressed()
        }

        requireView().findViewById<LinearLayout>(R.id.notes_tab)?.setOnClickListener {
            mActivity?.cartNotesPressed()
        }

        requireView().findViewById<LinearLayout>(R.id.cart_tab).setOnClickListener {
            mActivity?.showCartInContainer()
        }
    }

    /**
     * Reads notes from row views, not from the adapter. findViewByPosition returns null for rows
     * that are not currently laid out, and the continue skips them, so only laid-out rows
     * contribute. Empty text is still stored as an empty string, and if two rows share an activity
     * id the later row's text wins.
     */
    fun buildNotesArray() : MutableMap<String, String> {
        var notesMap = mutableMapOf<String,String>()
        for (i in mActivityArray.indices) {
            var activityNote : String
            val childView = mRecyclerView?.layoutManager?.findViewByPosition(i)
            val childNotes = childView?.findViewById<EditText>(R.id.notes_entry) ?: continue
            val activityId = mActivityArray[i].activityId
            activityNote = childNotes.text.toString()
            notesMap[activityId] = activityNote
        }
        return notesMap
    }

    private fun getNotesFromViews() {
        // Replaces any leftover pending map. If no rows are laid out, the map is empty and the
        // user goes straight back to the cart with no request sent.
        mNotesMap = buildNotesArray()
        if (mNotesMap.isNotEmpty()) {
            sendSaveNoteAPIRequest()
        } else {
            mActivity?.showCartInContainer()
        }
    }

    // Notes are sent one at a time; each success callback sends the next one
    private fun sendSaveNoteAPIRequest() {
        // Needs a non-empty map, since first() throws on an empty one; both callers check this
        // first. mutableMapOf keeps insertion order, so rows 0, 1 and 2 produce three requests in
        // that order.
        val ogNoteKey : String = mNotesMap.keys.first()
        NetworkManager.getInstance().updateNotesToCart(mNotesMap[ogNoteKey], ogNoteKey)
        // The entry is removed only after its value has been read; removing it first would send a
        // null note.
        mNotesMap.remove(ogNoteKey)
    }

    /**
     * Runs after each request succeeds. With 3 notes, the first is sent from getNotesFromViews and
     * the next two from here; after the third success the map is empty and the cart is shown.
     */
    override fun updateNotesSuccess() {
        if (!mNotesMap.isEmpty()) {
            sendSaveNoteAPIRequest()
        }
        else {
            mActivity?.showCartInContainer()
        }
    }
}
