/*
 * Picks the first screen of the sign-in flow from device security, first-run state and
 * registration. onCreate sets up an edge-to-edge layout and creates the SecurityChecker. It then
 * runs checkSecurityState, which shows SecurityNotSetFragment when the device has no secure lock
 * or no enrolled biometrics, and calls showAuthFragment otherwise. showAuthFragment shows
 * onboarding on a first run with no stored user; otherwise it places KilidLoginFragment or
 * GetPhoneFragment in the auth container. Returning with request 888 runs the check again. On API
 * 23 and lower, onStart calls setEnglishLocale and onDestroy calls restoreDefaultLocale.
 */
package ir.dradevo.kilid.presentation.ui.activity.vitrin

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.biometric.BiometricManager
import androidx.cardview.widget.CardView
import ir.dradevo.kilid.R
import ir.dradevo.kilid.presentation.ui.fragment.BasicAuthenticateFragment
import ir.dradevo.kilid.presentation.ui.fragment.authenticate.GetPhoneFragment
import ir.dradevo.kilid.presentation.ui.fragment.authenticate.KilidLoginFragment
import ir.dradevo.kilid.presentation.ui.fragment.authenticate.SecurityNotSetFragment
import ir.dradevo.kilid.presentation.ui.fragment.intro.OnBoardingFragment
import ir.dradevo.kilid.app.AbstractApplication
import unnamed.AppContext
import unnamed.BaseActivity
import unnamed.SecurityChecker
import unnamed.UserPreferences

class AuthenticationActivity : BaseActivity(), BasicAuthenticateFragment.AuthListener {

    /**
     * Set in onCreate before checkSecurityState runs. Any earlier call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var securityChecker: SecurityChecker

    fun checkSecurityState() {
        if (!securityChecker.isDeviceSecure()) {
            showSecurityNotSet()
        } else {
            // Below API 23 biometrics are not queried, so any secure device goes straight to the
            // sign-in screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only BIOMETRIC_ERROR_NONE_ENROLLED diverts to the security screen. Every other
                // listed status, including missing hardware, still leads to sign-in. A status not
                // listed here shows nothing.
                when (securityChecker.canAuthenticate()) {
                    BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                        showAuthFragment()
                    }
                    BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> showSecurityNotSet()

                    BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> showAuthFragment()

                    BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> {
                        showAuthFragment()
                    }
                    BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> {
                        showAuthFragment()
                    }
                    BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> {
                        showAuthFragment()
                    }
                    BiometricManager.BIOMETRIC_SUCCESS -> showAuthFragment()
                }
            } else {
                showAuthFragment()
            }
        }
    }

    fun showAuthFragment() {
        // Onboarding needs both a first run and no saved user, so a first run with a user already
        // stored goes to sign-in.
        if (AppContext.getInstance().isFirstRun() && UserPreferences.getUser() == null) {
            showOnBoarding()
        } else if (supportFragmentManager.findFragmentById(R.id.auth_fragment_container).let { it == null || it is SecurityNotSetFragment }) {
            // A sign-in screen restored with the activity is kept, with what the user entered.
            val fm = supportFragmentManager
            // This point is also reached while SecurityNotSetFragment is showing, for example
            // after security was set in settings, so that screen gets replaced.
            val transaction = fm.beginTransaction()
            if (AppContext.getInstance().isUserRegistered()) {
                transaction.replace(R.id.auth_fragment_container, KilidLoginFragment())
            } else {
                transaction.replace(R.id.auth_fragment_container, GetPhoneFragment())
            }

            transaction.commit()
        }
    }

    private fun showOnBoarding() {
        // CardView extends FrameLayout, so the assignment compiles. The !! throws if the layout
        // lacks either view.
        val fl_intro: FrameLayout = findViewById<CardView>(R.id.fl_intro)!!
        val fl_auth: FrameLayout = findViewById<CardView>(R.id.fl_auth)!!
        fl_intro.visibility = View.VISIBLE
        fl_auth.visibility = View.GONE
        val fm = supportFragmentManager
        // The guard prevents a second OnBoardingFragment from stacking on a restored or repeated
        // call, while the visibility switch above still runs.
        if (fm.findFragmentById(R.id.intro_fragment_container) != null) return
        val transaction = fm.beginTransaction()
        transaction.add(R.id.intro_fragment_container, OnBoardingFragment())
        transaction.commit()
    }

    private fun showSecurityNotSet() {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // replace removes whichever sign-in fragment was showing, so the user must pass this
        // screen first.
        transaction.replace(R.id.auth_fragment_container, SecurityNotSetFragment())
        transaction.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returning from the device security settings
        if (requestCode == 888) {
            // Rechecking picks up a lock or biometrics set while the user was in settings.
            checkSecurityState()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These flags let the content draw behind the status bar, which is then made
            // transparent.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }

        setContentView(R.layout.activity_authentication)
        securityChecker = SecurityChecker(this)
        checkSecurityState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check is <=, so API 23 itself is included, matching the condition in onStart.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            val app = application as AbstractApplication
            app.restoreDefaultLocale()

        }
    }
    override fun onStart() {
        super.onStart()
        // This runs on every return to the foreground, while the matching restore in onDestroy
        // runs once.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            val app = application as AbstractApplication
            app.setEnglishLocale()

        }
    }
}
