/*
 * Picks the first authorization screen from session and lock-pattern state, and shows or hides a
 * progress bar while work is pending. onCreate inflates the layout before choosing fragments. On
 * first run with no saved pattern it adds the onboarding fragment and stops. Otherwise the
 * national-code fragment is set, and the signature-keys fragment is passed with it when a pattern
 * exists. On API 23 and below, onStart switches the app to the English locale and onDestroy
 * restores the default one.
 */
package ir.dradevo.kilid.activity

import android.os.Build
import android.os.Bundle
import android.view.View

import ir.dradevo.kilid.R
import ir.dradevo.kilid.fragment.GenerateSignatureKeysFragment
import ir.dradevo.kilid.fragment.OnBoardingFragment
import ir.dradevo.kilid.fragment.RegisterNationalCodeFragment

import ir.dradevo.kilid.app.AbstractApplication
import unnamed.BaseActivity
import unnamed.LockPrefs
import unnamed.Logger
import unnamed.SessionManager

class AuthorizationActivity : BaseActivity() {

    /**
     * The progress bar is looked up on first use, so it must not be read before setContentView
     * runs in onCreate.
     */
    private val viewLazy = lazy { findViewById<View>(R.id.progress_bar) }

    fun getLoadingView(): View? {
        return viewLazy.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorization)
        if (SessionManager.session().isFirstRun()) {
            if (LockPrefs.pattern() == null) {
                addFragment(OnBoardingFragment(), false)
                return
            }
        }
        if (LockPrefs.pattern() == null) {
            setFragments(RegisterNationalCodeFragment())
        } else {
            try {
                setFragments(RegisterNationalCodeFragment(), GenerateSignatureKeysFragment())
            } catch (th: Exception) {
                Logger.log(th)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT <= 23) {
            val application = application
            (application as AbstractApplication).restoreDefaultLocale()
        }
    }

    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT <= 23) {
            val application = application
            (application as AbstractApplication).setEnglishLocale()
        }
    }

    override fun hideLoading() {
        super.hideLoading()
        val loadingView = getLoadingView()
        loadingView?.visibility = View.INVISIBLE
    }

    override fun showLoading() {
        val loadingView = getLoadingView()
        loadingView?.visibility = View.VISIBLE
    }
}
