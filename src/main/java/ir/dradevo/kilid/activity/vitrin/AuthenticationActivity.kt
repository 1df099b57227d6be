/*
 * Chooses and hosts the first screen of the sign-in flow in one fragment container. On create it
 * builds a SecurityChecker and runs checkSecurityAndNavigate. That method shows
 * SecurityNotSetFragment when the device reports no security. Otherwise, depending on API level
 * and a biometric status code, it shows the login or the phone-entry fragment. Later screens are
 * pushed with showFragment, and the flow ends in onAuthenticate, which saves the registration data
 * and hands over to RootActivity. On API 23 and below the locale is switched to English while the
 * activity runs.
 */
package ir.dradevo.kilid.activity.vitrin

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import ir.dradevo.kilid.R
import ir.dradevo.kilid.activity.RootActivity
import ir.dradevo.kilid.app.AbstractApplication
import ir.dradevo.kilid.fragment.BaseFragment
import ir.dradevo.kilid.fragment.vitrin.authenticate.BasicAuthenticateFragment
import ir.dradevo.kilid.fragment.vitrin.authenticate.GetPhoneFragment
import ir.dradevo.kilid.fragment.vitrin.authenticate.PhoneVerificationFragment
import ir.dradevo.kilid.fragment.vitrin.kilid.KilidLoginFragment
import ir.dradevo.kilid.fragment.vitrin.kilid.SecurityNotSetFragment
import unnamed.ActivationPrefs
import unnamed.BaseActivity
import unnamed.LockPrefs
import unnamed.SecurityChecker
import unnamed.SessionManager

class AuthenticationActivity : BaseActivity(), BasicAuthenticateFragment.AuthCallback {

    /**
     * Lateinit, so any read before onCreate assigns it throws.
     */
    private lateinit var securityChecker: SecurityChecker

    /**
     * Below API 23 no biometric status is queried, and a secure device goes straight to the
     * sign-in screen. Status 11 leads to the same screen as an insecure device.
     */
    fun checkSecurityAndNavigate() {
        if (!securityChecker.isDeviceSecure()) {
            showSecurityNotSetFragment()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // any status not listed here leaves the current screen as it is
            when (securityChecker.getBiometricStatus()) {
                -2, -1, 0, 1, 12, 15 -> {
                    showAuthFragment()
                }
                11 -> {
                    showSecurityNotSetFragment()
                }
            }

        } else {
            showAuthFragment()
        }
    }

    fun showAuthFragment() {
        // A sign-in screen restored with the activity is kept, with what the user entered.
        if (supportFragmentManager.findFragmentById(R.id.fragment).let { it != null && it !is SecurityNotSetFragment }) return
        // Neither branch adds a back stack entry, so Back from these screens leaves the activity
        // instead of returning to SecurityNotSetFragment.
        val transaction = supportFragmentManager.beginTransaction()
        if (SessionManager.getSession().isLoggedIn) {
            transaction.replace(R.id.fragment, KilidLoginFragment())
        } else {
            transaction.replace(R.id.fragment, GetPhoneFragment())
        }
        transaction.commit()
    }


    /**
     * Every pushed screen shares one back stack name, and Back returns to the fragment it
     * replaced.
     */
    fun showFragment(fragment: BaseFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment, fragment)
        transaction.addToBackStack("back_stack")
        transaction.commit()
    }

    /**
     * No back stack entry is added. showAuthFragment treats this fragment as replaceable, so a
     * later passing check swaps it out.
     */
    fun showSecurityNotSetFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment, SecurityNotSetFragment())
        transaction.commit()
    }

    override fun onAuthenticate(
        phone: String,
        nid: String,
        trackingCode: String,
        smsLabel: String?,
        smsActivationSourceNumber: String?,
        activationByCard: String?,
        activationBySms: String?
    ) {

        val application = application as AbstractApplication
        // Drops the first character of phone and prefixes 98, so 09121234567 becomes 989121234567;
        // phone must therefore have at least one character.
        application.registerUser("98${phone.substring(1)}")

        // LockPrefs receives the phone as entered, not the rewritten form given to registerUser.
        LockPrefs.setNid(nid)
        LockPrefs.setTrackingCode(trackingCode)
        LockPrefs.setRegistered(true)
        LockPrefs.setPhone(phone)

        // The SMS and card activation values may be null and are passed on as given.
        ActivationPrefs.setSourceNumber(smsActivationSourceNumber)
        ActivationPrefs.setSmsLabel(smsLabel)
        ActivationPrefs.setActivationByCard(activationByCard)
        ActivationPrefs.setActivationBySms(activationBySms)

        startActivity(Intent(this, RootActivity::class.java))
        // Finishing removes this activity from the task, so Back from RootActivity does not come
        // back to sign-in.
        finish()
    }

    override fun onResendRequest(phone: String, nid: String, time: Int) {
        // The resend step is pushed onto the back stack, so Back returns to the current screen.
        showFragment(PhoneVerificationFragment.newInstance(phone, nid, time))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result for request 888 re-runs the security check whatever resultCode is; all other
        // results go to the base class.
        if (requestCode == 888) {
            checkSecurityAndNavigate()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 21 the content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = android.graphics.Color.TRANSPARENT
        }
        setContentView(R.layout.vitrin_lock_activity)
        // Must come before checkSecurityAndNavigate, which reads this field.
        securityChecker = SecurityChecker(this)
        checkSecurityAndNavigate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the English locale set in onStart, on the same API range.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            val application = application as AbstractApplication
            application.restoreDefaultLocale()
        }
    }

    override fun onStart() {
        super.onStart()
        // Applied on each start, on API 23 and below only.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            val application = application as AbstractApplication
            application.setEnglishLocale()
        }
    }
}
