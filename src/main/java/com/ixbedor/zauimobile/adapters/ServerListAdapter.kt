/*
 * Feeds a ListView with ServerInfo entries, one row per server with a label and a radio marker.
 * Rows are recycled: a new row gets a holder stored in its tag, and reused rows fetch that holder
 * instead of looking up views again. The label prefers a nickname, then a template filled with the
 * domain, then an address built from domain and location. The marker is shown and checked only on
 * the row whose position equals the user's defaultServerIdx.
 */
package com.ixbedor.zauimobile.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.TextView

import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.data.ServerInfo
import com.ixbedor.zauimobile.data.UserProfile

class ServerListAdapter(context: Context, resource: Int, objects: List<ServerInfo>)
        : ArrayAdapter<ServerInfo>(context, resource, objects) {

    override fun getView(position: Int, givenView: View?, parent: ViewGroup): View {
        var row = givenView
        val holder: ViewHolder
        val item = getItem(position)

        // No view to reuse, so inflate one and cache its child views in a holder attached as the
        // tag.
        if (row == null) {
            holder = ViewHolder()
            row = LayoutInflater.from(context).inflate(R.layout.item_server_list, parent, false)
            holder.serverName = row!!.findViewById(R.id.item_server_name) as TextView
            holder.serverSelector = row.findViewById(R.id.item_server_selector) as RadioButton
            row.tag = holder
        }
        else {
            row = givenView
            // Reused rows always carry the holder set when they were first inflated.
            holder = givenView!!.tag as ViewHolder
        }

        // Example: nickname "Main" shows "Main"; empty nickname with empty location shows the
        // domain template; empty nickname with location "x" shows the built address.
        if (item?.nickname != null && item.nickname.isNotEmpty()) {
            holder.serverName?.text = item.nickname
        }
        else if (item?.location == null || item.location.isEmpty()) {
            holder.serverName?.text = context.getString(R.string.server_domain_template, item?.domain)
        }
        else {
            // The domain and location become parts of the host and path of the address.
            holder.serverName?.text = "https://${item.domain}.bookings.example/${item.location}/zapi/"
        }

        // The user profile is read again for every row, so a changed default shows on the next
        // redraw.
        val user = UserProfile.getUser(context)
        // Rows that are not the default are hidden and unchecked, so a recycled row does not keep
        // another row's check.
        if (user.defaultServerIdx == null || user.defaultServerIdx != position) {
            holder.serverSelector?.visibility = View.INVISIBLE
            holder.serverSelector?.isChecked = false
        }
        else {
            holder.serverSelector?.visibility = View.VISIBLE
            holder.serverSelector?.isChecked = true
        }

        return row!!
    }

    /**
     * Cached child views of one row, filled once at inflation and reused on every later bind.
     */
    private class ViewHolder {
        var serverName : TextView? = null
        var serverSelector : RadioButton? = null
    }
}
