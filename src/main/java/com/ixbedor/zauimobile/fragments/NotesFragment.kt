/*
 * Lets the user view and edit the notes on the current cart. On view creation it copies any stored
 * notes into the text field. Save sends the text through NetworkManager, stores it as a new
 * ZauiCartNotes in the current cart cache, passes it to MainActivity and goes back. Cancel only
 * goes back.
 */
package com.ixbedor.zauimobile.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Cache.ZauiCartIdCache
import androidNetworking.Cache.ZauiCartNotes
import androidNetworking.NetworkManager

import androidx.fragment.app.Fragment

import com.ixbedor.zauimobile.MainActivity
import com.ixbedor.zauimobile.R

class NotesFragment : Fragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_notes, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cartIdCache: ZauiCartIdCache? = ZauiCartCache.getInstance().currentCartIdCache
        val notes: ZauiCartNotes? = cartIdCache?.cartNotes
        // With no current cart or no notes, the field keeps its layout default.
        if(notes!=null){
            requireView().findViewById<EditText>(R.id.notes_edit_text)?.setText(notes.notes)
        }
        requireView().findViewById<TextView>(R.id.notes_save)?.setOnClickListener {
            val text =  requireView().findViewById<EditText>(R.id.notes_edit_text)?.text.toString()
            // With no current cart, the cache write below is skipped, but the text is still sent
            // and handed to MainActivity.
            NetworkManager.getInstance().updateNotesToCart(text)
            val notes = ZauiCartNotes()
            notes.notes = text
            val cache = ZauiCartCache.getInstance().currentCartIdCache
            cache?.cartNotes = notes
            (context!! as MainActivity).setNotes(text)
            // Closing the screen comes last, after the notes are stored.
            activity?.onBackPressed()

        }

        requireView().findViewById<TextView>(R.id.notes_cancel).setOnClickListener {
            activity?.onBackPressed()
        }
    }



}
