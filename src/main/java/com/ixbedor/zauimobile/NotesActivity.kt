/*
 * Lets the user edit the notes on the current cart. On create, the field is prefilled from the
 * notes in ZauiCartCache's current cart cache. Save sends the text through NetworkManager, stores
 * it in the cache as a new ZauiCartNotes and returns it to the caller under the "notes" extra.
 * Cancel just finishes.
 */
package com.ixbedor.zauimobile

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Cache.ZauiCartNotes
import androidNetworking.NetworkManager

import androidx.appcompat.app.AppCompatActivity

class NotesActivity : AppCompatActivity() {

    private val mSaveBtn: TextView by lazy {
        findViewById<TextView>(R.id.saveButton)
    }

    private val mCancelBtn: TextView by lazy {
        findViewById<TextView>(R.id.cancelButton)
    }

    private val mEditText: EditText by lazy {
        findViewById<EditText>(R.id.noteEditText)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_notes)
        // Locks the orientation: landscape when R.bool.isTablet is true, portrait otherwise.
        setRequestedOrientation(if (resources.getBoolean(R.bool.isTablet)) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        val cache = ZauiCartCache.getInstance().currentCartIdCache
        val notes = cache?.cartNotes

        // With no current cart cache or no notes, the field keeps its layout default.
        if (notes != null) {
            mEditText.setText(notes.notes)
        }

        mSaveBtn.setOnClickListener {
            var text = mEditText.text.toString()
            NetworkManager.getInstance().updateNotesToCart(text)

            val newNotes = ZauiCartNotes()
            newNotes.notes = text

            // The cache is read again at click time; if it is null, the network update has still
            // been sent but nothing is cached.
            val curCache = ZauiCartCache.getInstance().currentCartIdCache
            curCache?.cartNotes = newNotes

            val returnIntent = Intent()
            returnIntent.putExtra("notes", text)
            // The result code is the notesRequestCode integer resource, not RESULT_OK, so the
            // caller must compare against that value.
            setResult(resources.getInteger(R.integer.notesRequestCode), returnIntent)

            finish()
        }

        // No result is set here, so the caller receives the activity's default result and no
        // "notes" extra.
        mCancelBtn.setOnClickListener {
            finish()
        }
    }
}
