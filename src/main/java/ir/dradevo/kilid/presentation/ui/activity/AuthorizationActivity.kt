/*
 * Picks the first screen from the onboarding flag and whether a session user exists. On Android
 * 6.0 and older it switches the application to an English locale in onStart and restores the
 * default locale in onDestroy. The progress view is toggled by the BaseActivity progress hooks.
 */
package ir.dradevo.kilid.presentation.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import ir.dradevo.kilid.R
import ir.dradevo.kilid.presentation.ui.fragment.GenerateSignatureKeysFragment
import ir.dradevo.kilid.presentation.ui.fragment.authenticate.RegisterNationalCodeFragment
import ir.dradevo.kilid.presentation.ui.fragment.intro.OnBoardingFragment
import ir.dradevo.kilid.app.AbstractApplication
import unnamed.BaseActivity
import unnamed.AppPreferences
import unnamed.ErrorReporter
import unnamed.Session

class AuthorizationActivity : BaseActivity() {
    /**
     * Looked up lazily on first use and nullable, so the safe calls below do nothing if the layout
     * lacks this view.
     */
    val progressView: View? by lazy {
        findViewById<View>(R.id.progress_view)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorization)
        // Onboarding shows only while it is pending and nobody is signed in. A signed-out user
        // goes straight to national-code registration, and a signed-in user also gets the
        // signature-key fragment.
        if (AppPreferences.getInstance().isOnboardingPending && Session.user() == null) {
            openFragment(OnBoardingFragment(), false)
        } else if (Session.user() == null) {
            showFragment(RegisterNationalCodeFragment())
        } else {
            // Any exception while showing the two fragments is reported instead of crashing
            // onCreate, which leaves only the layout on screen.
            try {
                showFragment(RegisterNationalCodeFragment(), GenerateSignatureKeysFragment())
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }

        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // VERSION_CODES.M is API 23, so only devices on API 23 or lower change locale.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
            (application as AbstractApplication).restoreDefaultLocale()
    }

    public override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
            (application as AbstractApplication).setEnglishLocale()
    }

    override fun hideProgress() {
        super.hideProgress()
        progressView?.visibility = View.INVISIBLE
    }

    override fun showProgress() {
        progressView?.visibility = View.VISIBLE
    }

}
