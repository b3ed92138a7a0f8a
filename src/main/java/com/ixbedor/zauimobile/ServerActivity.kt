/*
 * Hosts the server settings screen, swapping a server list fragment and an add-server fragment in
 * one container and keeping a shared toolbar in step with whichever is shown. The left toolbar
 * text acts as either a Done or a Cancel button, and its current text decides what a tap does, so
 * every path that changes fragments also rewrites it. Opening the add form pushes a back stack
 * entry. Cancel and a successful save both go through onBackPressed, which restores the list
 * toolbar and pops that entry.
 */
package com.ixbedor.zauimobile

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.ixbedor.zauimobile.data.UserProfile
import com.ixbedor.zauimobile.fragments.AddServerFragment
import com.ixbedor.zauimobile.fragments.ServerListFragment

/**
 * Handles its own toolbar clicks and receives saveServer through the add-server fragment's
 * listener interface.
 */
class ServerActivity : AppCompatActivity(), View.OnClickListener, AddServerFragment.AddServerListener {
    private val mTitleText by lazy { findViewById<TextView>(R.id.server_toolbar_title) }
    private val mLeftText by lazy { findViewById<TextView>(R.id.server_toolbar_text_left) }
    private val mAddServerBtn by lazy { findViewById<ImageButton>(R.id.server_add_server_button) }
    private val mSaveServer by lazy { findViewById<TextView>(R.id.server_save_button) }
    private val mToolbarContainer by lazy { findViewById<RelativeLayout>(R.id.server_toolbar_container) }

    /**
     * Each fragment is created on first use, and that same instance is passed to every later
     * replace.
     */
    private val mServerListFrag by lazy { ServerListFragment() }
    private val mAddServerFrag by lazy { AddServerFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server)

        // Set Orientation based on tablet/mobile
        requestedOrientation = if (!resources.getBoolean(R.bool.isTablet)) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        // Set listeners
        mLeftText.setOnClickListener(this)
        mAddServerBtn.setOnClickListener(this)
        mSaveServer.setOnClickListener(this)

        // Set views
        mTitleText.text = resources.getString(R.string.server_settings)
        // Starting with Done means a tap on the left text finishes the activity until the add form
        // switches it to Cancel.
        mLeftText.text = resources.getString(R.string.done)

        showServerListFrag()
    }

    /**
     * This transaction is not added to the back stack, so with only the list shown the count is
     * zero and onBackPressed falls through to closing the activity.
     */
    private fun showServerListFrag() {
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.server_fragment_container, mServerListFrag, "fragment_server_list")
        ft.commit()
    }

    private fun showAddServerFrag() {
        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right)
        ft.replace(R.id.server_fragment_container, mAddServerFrag, "fragment_add_server")
        // The back stack entry is how onBackPressed knows the add form is showing, and the reverse
        // pair of animations plays when it is popped.
        ft.addToBackStack("fragment_add_server")
        ft.commit()
    }

    override fun onClick(v: View?) {
        val i = v?.id
        if (i != null) {
            when (i) {
                R.id.server_toolbar_text_left -> {
                    leftTextClicked()
                }

                R.id.server_add_server_button -> {
                    addServerClicked()
                }

                R.id.server_save_button -> {
                    saveServer()
                }
            }
        }
    }

    override fun onBackPressed() {
        // A non-zero count means the add form is on screen: the list toolbar (title, Done, add
        // button) is restored with the back slides, then the entry is popped synchronously.
        if (supportFragmentManager.backStackEntryCount > 0) {
            setVisibilityGoneBack(mToolbarContainer)
            mTitleText.text = resources.getString(R.string.server_settings)
            mLeftText.text = resources.getString(R.string.done)
            mSaveServer.visibility = View.GONE
            mAddServerBtn.visibility = View.VISIBLE
            setVisibilityVisibleBack(mToolbarContainer)
            supportFragmentManager.popBackStackImmediate()
        } else {
            super.onBackPressed()
        }
    }

    private fun leftTextClicked() {
        // The displayed text is the only state here: Done finishes the activity, Cancel backs out
        // of the add form, and any other text does nothing.
        val state = mLeftText.text.toString()
        if (state == resources.getString(R.string.done))
            finish()
        else if (state == resources.getString(R.string.cancel))
            onBackPressed()
    }

    private fun addServerClicked() {
        // The toolbar slides out, its contents switch to add mode, and it slides back in before
        // the form is pushed.
        setVisibilityGone(mToolbarContainer)
        mTitleText.text = resources.getString(R.string.add_server)
        mLeftText.text = resources.getString(R.string.cancel)
        mAddServerBtn.visibility = View.GONE
        mSaveServer.visibility = View.VISIBLE
        setVisibilityVisible(mToolbarContainer)
        showAddServerFrag()
    }

    override fun saveServer() {
        // Only the domain name is required, and location and nickname are passed as the fragment
        // returns them. On success onBackPressed closes the form, while an empty name shows a
        // toast and leaves the form open.
        if (mAddServerFrag.getDomainName().isNotEmpty()) {
            val user = UserProfile.getUser(this)
            user.addServer(mAddServerFrag.getDomainName(), mAddServerFrag.getLocation(), mAddServerFrag.getNickname())
            onBackPressed()
        } else {
            Toast.makeText(this, resources.getString(R.string.empty_server_domain), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * These four helpers each pair an animation with a visibility change: forward navigation uses
     * slide out left and slide in right, and back navigation uses slide out right and slide in
     * left.
     */
    private fun setVisibilityGone(v: View) {
        v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left))
        v.visibility = View.GONE
    }

    private fun setVisibilityVisible(v: View) {
        v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right))
        v.visibility = View.VISIBLE
    }

    private fun setVisibilityGoneBack(v: View) {
        v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right))
        v.visibility = View.GONE
    }

    private fun setVisibilityVisibleBack(v: View) {
        v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left))
        v.visibility = View.VISIBLE
    }
}
