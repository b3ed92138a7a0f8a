/*
 * Collects a server's domain name, location and nickname in three text fields, which the host
 * activity reads through the public getters. Touching the background, leaving a field or
 * destroying the view clears focus and hides the soft keyboard. Pressing the Go key in the
 * nickname field asks the host, through the optional AddServerListener, to save the server.
 */
package com.ixbedor.zauimobile.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputEditText
import com.ixbedor.zauimobile.R
import com.ixbedor.zauimobile.ServerActivity
import com.ixbedor.zauimobile.util.KeyboardUtils

class AddServerFragment : Fragment() {

  private lateinit var mDomainName: TextInputEditText
  private lateinit var mLocation: TextInputEditText
  private lateinit var mNickname: TextInputEditText
  private var mContext: Context? = null
  /**
   * Set only when the host is a ServerActivity; clearFocusWithKeyboard passes this value to
   * KeyboardUtils.
   */
  private var mActivity: ServerActivity? = null

  // List of AddServer related callbacks for the activity.
  private var mListener: AddServerListener? = null
  private lateinit var mRootLayout: LinearLayout

  interface AddServerListener {
    fun saveServer()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    mContext = context
    if (context is ServerActivity) {
      mActivity = context
    }
    // A host without AddServerListener is still accepted, and the Go key then only clears focus
    // and hides the keyboard.
    if (context is AddServerListener) {
      mListener = context
    }
  }

  override fun onDetach() {
    super.onDetach()
    mListener = null
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_add_server, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    mDomainName = view.findViewById<TextInputEditText>(R.id.server_domain_name)
    mLocation = view.findViewById<TextInputEditText>(R.id.server_location)
    mNickname = view.findViewById<TextInputEditText>(R.id.server_nickname)
    mRootLayout = view.findViewById<LinearLayout>(R.id.add_server_root)

    mRootLayout.setOnTouchListener { _, _ ->
      checkAllFocus()
      // Returning true consumes the touch, so the root layout does not pass it on.
      true
    }

    mDomainName.setOnFocusChangeListener { _, hasFocus ->
      if (!hasFocus) mDomainName.clearFocusWithKeyboard() }
    mLocation.setOnFocusChangeListener { _, hasFocus ->
      if (!hasFocus) mLocation.clearFocusWithKeyboard() }
    mNickname.setOnFocusChangeListener { _, hasFocus ->
      if (!hasFocus) mNickname.clearFocusWithKeyboard() }

    mNickname.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_GO) {
        mNickname.clearFocusWithKeyboard()
        mListener?.saveServer()
      }
      // Returning false leaves the action unconsumed, so the editor's default handling still runs
      // after the save request.
      false
    }
  }

  override fun onDestroyView() {
    // This runs before super so the fields still exist and the keyboard closes together with the
    // view.
    checkAllFocus()
    super.onDestroyView()
  }

  private fun checkAllFocus() {
    // Only one field holds focus at a time, so checking them in order of domain, location and
    // nickname clears whichever is focused.
    if (mDomainName.hasFocus()) mDomainName.clearFocusWithKeyboard()
    else if (mLocation.hasFocus()) mLocation.clearFocusWithKeyboard()
    else if (mNickname.hasFocus()) mNickname.clearFocusWithKeyboard()
  }

  /**
   * Declared inside the fragment so the extension can reach mActivity; it pairs losing focus with
   * hiding the keyboard.
   */
  fun TextInputEditText.clearFocusWithKeyboard() {
    this.clearFocus()
    KeyboardUtils.hideKeyboard(mActivity)
  }

  fun getDomainName(): String {
    // All whitespace is stripped, inner spaces included, so "my host .com " becomes "myhost.com".
    // Calling this before onViewCreated throws, because the field is lateinit.
    return mDomainName.text.toString().replace("\\s".toRegex(), "")
  }

  fun getLocation(): String {
    return mLocation.text.toString().replace("\\s".toRegex(), "")
  }

  /**
   * Unlike the domain and location, the nickname keeps its spaces.
   */
  fun getNickname(): String {
    return mNickname.text.toString()
  }
}
