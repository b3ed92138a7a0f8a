/*
 * Shows the user profile's saved servers in a list, with an empty-state view when there are none.
 * A tap makes the tapped row the profile's default server. A long press opens a confirmation
 * dialog that removes that server, and both actions refresh the adapter afterwards. The profile
 * and the adapter are built lazily, so they are first resolved in onViewCreated, after onAttach
 * has stored the context and host activity they depend on.
 */
package com.ixbedor.zauimobile.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.ListFragment
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.ServerActivity
import com.ixbedor.zauimobile.adapters.ServerListAdapter
import com.ixbedor.zauimobile.data.UserProfile
import com.ixbedor.zauimobile.util.DialogUtils

class ServerListFragment : ListFragment() {

    private var mContext: Context? = null
    private lateinit var mActivity: ServerActivity
    private lateinit var mEmptyView: TextView
    private lateinit var mListView: ListView
    private lateinit var mDeleteDialog: MaterialDialog
    private val mUserProfile by lazy {UserProfile.getUser(mContext)}
    private val mAdapter by lazy {
        // Built from the host ServerActivity, which onAttach assigns only when the context is one;
        // it is first reached at the listAdapter assignment in onViewCreated.
        ServerListAdapter(mActivity, R.layout.item_server_list, mUserProfile.getServerList())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_server_list, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mEmptyView = view.findViewById(R.id.server_list_empty_view)

        mListView = listView
        mUserProfile.setContext(mContext)
        mListView.setEmptyView(mEmptyView)
        listAdapter = mAdapter
        // Returning true consumes the long press, so onListItemClick does not also run and change
        // the default server.
        mListView.setOnItemLongClickListener { parent, view, position, id ->
            val server = mUserProfile.getServerAtIndex(position)
            // Falls back to the server's FQDN when no nickname is set, so the confirmation message
            // still names the server.
            val nickname = if (server.nickname.isNotEmpty()) server.nickname else server.serverFQDN()
            val title = resources.getString(R.string.delete_server)
            val message = resources.getString(R.string.delete_server_msg, nickname)
            val positiveButtonText = resources.getString(R.string.delete)
            val negaitiveButtonText = resources.getString(R.string.cancel)
            mDeleteDialog = DialogUtils.createBasicDialog(mContext, title, message, positiveButtonText, negaitiveButtonText)

            mDeleteDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener {
                // Uses the position captured when the long press happened, and the adapter is
                // notified only after the removal so the list redraws after the change.
                mUserProfile.removeServer(position)
                mDeleteDialog.dismiss()
                mAdapter.notifyDataSetChanged()
            }
            mDeleteDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener {
                mDeleteDialog.dismiss()
            }
            true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        if (context is ServerActivity) {
            mActivity = context
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        super.onListItemClick(l, v, position, id)
        // A tap stores the row's index as the profile's default server, then the whole list is
        // redrawn.
        mUserProfile.setDefaultServerIdx(position)
        mAdapter.notifyDataSetChanged()
    }
}
