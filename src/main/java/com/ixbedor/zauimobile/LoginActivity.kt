package com.ixbedor.zauimobile

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidNetworking.Cache.ZauiCartCache
import androidNetworking.Delegates.LoginDelegate
import androidNetworking.NetworkManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.ixbedor.zauimobile.data.ServerInfo
import com.ixbedor.zauimobile.data.UserProfile
import com.ixbedor.zauimobile.util.Constant
import com.ixbedor.zauimobile.util.DialogUtils

/**
 * The launcher. Logs in to the default server of the user profile with a user name and password,
 * then opens MainActivity. The server button opens ServerActivity, where servers are added and the
 * default is chosen.
 */
class LoginActivity : AppCompatActivity(), View.OnClickListener, LoginDelegate {
    private val mServerText by lazy { findViewById<TextView>(R.id.login_server) }
    private val mServerButton by lazy { findViewById<Button>(R.id.login_choose_server) }
    private val mUserName by lazy { findViewById<EditText>(R.id.login_user_name) }
    private val mPassword by lazy { findViewById<EditText>(R.id.login_password) }
    private val mKeepLoggedIn by lazy { findViewById<CheckBox>(R.id.login_keep_logged_in) }
    private val mLoginButton by lazy { findViewById<Button>(R.id.login_button) }

    private val mUser by lazy { UserProfile.getUser(this) }
    private lateinit var mNetworkIndicator: Dialog
    private var mLocation: Location? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Constant.isTabletUi = resources.getBoolean(R.bool.isTablet)
        // With a context the profile saves itself on each update().
        mUser.setContext(applicationContext)

        // "Keep me logged in": the stored session is reused without asking again.
        val session = mUser.zapiSession
        if (mUser.keepLoggedIn() && mUser.loggedIn && session != null) {
            NetworkManager.getInstance().updateZapiSession(session)
            ZauiCartCache.getInstance().currentCartId = mUser.zapiCartId
            startMainActivity()
            return
        }

        setContentView(R.layout.activity_login)
        mNetworkIndicator = DialogUtils.getNetworkIndicator(this)
        mUserName.setText(mUser.zapiUsername)
        mServerButton.setOnClickListener(this)
        mLoginButton.setOnClickListener(this)
        NetworkManager.getInstance().registerDelegate(this)
    }

    /**
     * The default server may have changed in ServerActivity, so it is shown again on each return.
     */
    override fun onResume() {
        super.onResume()
        if (isFinishing) return
        val server = mUser.defaultServer
        mServerText.text = when {
            server == null -> getString(R.string.login_no_server)
            server.nickname.isNotEmpty() -> server.nickname
            else -> serverUrl(server)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.getInstance().unregisterDelegate(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.login_choose_server -> startActivity(Intent(this, ServerActivity::class.java))
            R.id.login_button -> login()
        }
    }

    /**
     * The address the server list shows for this server: its API URL, or the domain template when
     * no location was given.
     */
    private fun serverUrl(server: ServerInfo): String {
        return if (server.location.isEmpty()) {
            getString(R.string.server_domain_template, server.domain)
        } else {
            server.serverFQDN()
        }
    }

    private fun login() {
        val server = mUser.defaultServer
        if (server == null) {
            DialogUtils.createBasicDialog(this, getString(R.string.login_failed), getString(R.string.login_no_server), getString(R.string.ok))
            return
        }
        mLocation = lastKnownLocation()
        val result = NetworkManager.getInstance().loginToServer(
            mUserName.text.toString().trim(), mPassword.text.toString(), serverUrl(server), mLocation)
        // This answer means a login is already under way and nothing was sent.
        if (result != NetworkManager.ZapiResult.ZapiResultSessionAlreadyLoggedIn) {
            mLoginButton.isEnabled = false
            DialogUtils.setDialogMsgAndShow(mNetworkIndicator, getString(R.string.login_in_progress))
            mNetworkIndicator.show()
        }
    }

    /**
     * The newest fix any enabled provider holds, or null without location permission.
     */
    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(): Location? {
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (!granted) return null
        val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return null
        return lm.getProviders(true).mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    private fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("afterLogin", true)
        startActivity(intent)
        finish()
    }

    // --------------------------------------------  Login Delegate  -----------------------------------

    /**
     * Called off the main thread. The session the server returned is kept in the profile, which
     * the other screens read.
     */
    override fun loginSuccess() {
        runOnUiThread {
            mNetworkIndicator.dismiss()
            mUser.zapiSession = NetworkManager.getInstance().sessionInfo
            mUser.zapiUsername = mUserName.text.toString().trim()
            mUser.zapiCartId = ZauiCartCache.getInstance().currentCartId
            mUser.location = mLocation
            mUser.loggedIn = true
            // Saves the profile.
            mUser.setKeepLoggedIn(mKeepLoggedIn.isChecked)
            startMainActivity()
        }
    }

    override fun loginFailure(errorCode: String?, errorMessage: String?) {
        runOnUiThread {
            mNetworkIndicator.dismiss()
            mLoginButton.isEnabled = true
            val message = if (!errorMessage.isNullOrEmpty()) errorMessage else getString(R.string.login_failed)
            DialogUtils.createBasicDialog(this, getString(R.string.login_failed), message, getString(R.string.ok))
        }
    }
}
