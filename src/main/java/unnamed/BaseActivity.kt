package unnamed

import android.app.ProgressDialog
import android.content.Intent
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ir.dradevo.kilid.common.domain.model.UserAuthResult

/**
 * Base of the app's activities: fragments placed in R.id.fragment_container, a wait dialog,
 * messages in a bar, and the hooks the hosted fragments call.
 */
open class BaseActivity : AppCompatActivity() {

    private var waitDialog: ProgressDialog? = null

    /**
     * Puts the first fragment in the container and stacks the others above it, so Back goes
     * from each one to the one before.
     */
    open fun showFragment(vararg fragments: Fragment) {
        fragments.forEachIndexed { index, fragment ->
            val transaction = supportFragmentManager.beginTransaction()
                .replace(UiResourceIds.fragment_container, fragment)
            if (index > 0) transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    open fun openFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(UiResourceIds.fragment_container, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Opens the fragment over the current screen in the container, with a back-stack entry named by
     * its class (the older screens' way to open one; Back comes back here).
     */
    open fun pushFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(UiResourceIds.fragment_container, fragment)
            .addToBackStack(fragment.javaClass.simpleName)
            .commit()
    }

    /**
     * Back closes the screen pushed last. It is popped by its entry: a plain pop would go to the
     * navigation host in the container (the primary navigation fragment) first.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val count = supportFragmentManager.backStackEntryCount
        if (count == 0) return super.onBackPressed()
        supportFragmentManager.popBackStack(supportFragmentManager.getBackStackEntryAt(count - 1).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** The app's services as the older screens reach them. */
    val services: AppComponent get() = AppComponent
    val component: AppComponent get() = AppComponent
    val appComponent: AppComponent get() = AppComponent
    fun serviceProvider(): AppComponent = AppComponent
    fun getApiProvider(): AppComponent = AppComponent

    /**
     * An older screen's confirmation of the user: the system's biometric prompt. A confirmed user
     * comes back to onResult (by default onAuthResult) with the request's code.
     */
    fun requestAuthentication(request: AuthRequest) = requestAuthentication(request) { onAuthResult(it) }

    fun requestAuthentication(request: AuthRequest, onResult: (AuthResult) -> Unit) {
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) =
                onResult(AuthResult(true, request.code))
        }
        BiometricPrompt(this, ContextCompat.getMainExecutor(this), callback).authenticate(
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.fingerprint_description))
                .setNegativeButtonText(getString(R.string.cancel))
                .build()
        )
    }

    /** Called with the outcome of requestAuthentication(request). */
    open fun onAuthResult(result: AuthResult) {}

    open fun showProgress() {
        if (waitDialog?.isShowing == true) return
        waitDialog = ProgressDialog(this).apply {
            setTitle(StringResources.wait_title)
            setMessage(getString(StringResources.wait_message))
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setCancelable(false)
            show()
        }
    }

    open fun hideProgress() {
        waitDialog?.dismiss()
        waitDialog = null
    }

    open fun showMessage(resId: Int) {
        MessageBar.make(getString(resId)).show(messageAnchor())
    }

    open fun showErrorText(resId: Int) {
        MessageBar.make(getString(resId)).showError(messageAnchor())
    }

    /** Called with the outcome of a user authentication this activity asked for. */
    open fun onUserAuthResult(userAuthResult: UserAuthResult) {}

    /** Called by a hosted fragment when it is created or has shown an error. */
    open fun onSetup() {}

    /** Called by a hosted fragment that wants its host to refresh. */
    open fun onEmptyHook() {}

    /**
     * Starts the app again from its splash screen in a new task, so that what is read at start
     * (the language) is read anew.
     */
    fun restartApp() {
        startActivity(
            Intent().setClassName(this, "ir.dradevo.kilid.presentation.ui.activity.SplashActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    val actionBarHeight: Int
        get() {
            val tv = TypedValue()
            return if (theme.resolveAttribute(
                    android.R.attr.actionBarSize,
                    tv,
                    true
                )) {
                // This is a pixel size, and 130 px is used when the theme does not resolve
                // actionBarSize.
                TypedValue.complexToDimensionPixelSize(tv.data,resources.displayMetrics)
            } else 130
        }

    fun getScreenWidth(): Int = resources.displayMetrics.widthPixels

    private fun messageAnchor(): View? = currentFocus ?: findViewById(android.R.id.content)
}
