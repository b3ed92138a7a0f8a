/*
 * Shows each cart activity as a row with its name and an editable notes field, from a list passed
 * in at construction. Rows are created with the item_cart_notes layout, and binding copies the
 * activity's name and current notes into the row's views.
 */
package com.ixbedor.zauimobile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidNetworking.Cache.ZauiCartActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixbedor.zauimobile.R

/**
 * [RecyclerView.Adapter] that displays the name and notes of each [ZauiCartActivity].
 */
class CartNotesRecyclerViewAdapter(
    private var values: List<ZauiCartActivity>
) : RecyclerView.Adapter<CartNotesRecyclerViewAdapter.NotesViewHolder>() {

    /**
     * Set from the parent each time a row is created, so it stays null until the first row exists.
     */
    var mParent: RecyclerView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotesViewHolder {
        // The cast assumes the adapter is only attached to a RecyclerView.
        mParent = (parent as RecyclerView)

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cart_notes, parent, false)
        return NotesViewHolder(view)
    }

    override fun onBindViewHolder(holder: NotesViewHolder, position: Int) {
        val item = values[position]
        holder.idView.text = item.activityName
        // The notes text is copied into the EditText on every bind, replacing whatever the
        // recycled row showed before.
        holder.noteView.setText(item.notes)

    }

    /**
     * The count follows the list given at construction.
     */
    override fun getItemCount(): Int = values.size

    class NotesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val idView: TextView = view.findViewById(R.id.item_title)
        val noteView: EditText = view.findViewById(R.id.notes_entry)

    }

}
