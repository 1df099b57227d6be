/*
 * Base activity for screens that need hardening, and the place where shared session events are
 * handled. During creation it blocks screenshots and overlay windows, installs
 * BiometricAuthManager, and starts observeState, which reacts to developer-mode changes and UI
 * events from the view model. A logout can come from three places: a Logout UI event, a verified
 * DEACTIVATE result when nobody is logged in, or a LoggedOut state on one flavor. Each of these
 * clears the session and the data store, then calls navigateToSplash, which deletes keystore keys
 * and restarts the task. Auth results not handled here go on to onUserAuthResult.
 */
package unnamed

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import ir.dradevo.kilid.BuildConfig
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent
import java.util.Locale

abstract class SecureActivity : BaseActivity() {

    /**
     * Holds the dialog only while it is shown; dismissProgress sets it back to null, so a later
     * showProgress builds a new one.
     */
    private var progressDialog: ProgressDialog? = null

    private val viewModel: SecureViewModel by viewModel()

    private val featureFlags: FeatureFlags by KoinJavaComponent.inject(FeatureFlags::class.java)


    private val dataStore: DataStoreManager by lazy(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    ) { get() }

    private val sessionManager: SessionManager by lazy(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    ) { get() }

    /**
     * Set in onCreate through initAuthManager; submitAuthInput dereferences it with !!, so it
     * throws if called before onCreate.
     */
    var authManager: AuthManager? = null
        private set

    private val preferences: AppFlavor by lazy(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    ) { get() }


    /**
     * The developerModeState observer must be registered before uiEvents().collect, because
     * collect suspends for the life of the scope and no line after it in this block would run.
     */
    private fun observeState() {
        lifecycleScope.launch {
            // Null values are ignored and so is false; only true acts. It enables developer
            // options, shows a toast, finishes this screen, then tells the view model the change
            // was applied.
            viewModel.developerModeState().observe(this@SecureActivity) {
                it?.let { enable ->
                    if (enable) {
                        developerOptions.setEnabled(true)
                        Toast.makeText(
                            this@SecureActivity,
                            getString(R.string.developer_option_is_enable),
                            Toast.LENGTH_LONG
                        ).show()
                        finish()
                        viewModel.onDeveloperModeEnabled()
                    }
                }
            }

            viewModel.uiEvents().collect { event ->
                when (event) {
                    is UiState.Loading -> showProgress()
                    is UiState.Dismiss -> dismissProgress()

                    is UiState.Logout -> {
                        sessionManager.clearSession(this@SecureActivity)
                        dataStore.setValue(null)
                        navigateToSplash()
                    }

                    // The snackbar is anchored to the focused view, or to the content root when nothing has focus
                    is UiState.Message -> MessageBar.make(event.customMessage ?: event.message)
                        .show(currentFocus ?: findViewById<View>(android.R.id.content))
                    is UiState.Error -> MessageBar.make(event.customMessage ?: event.message)
                        .show(currentFocus ?: findViewById<View>(android.R.id.content))
                    else -> {}
                }

            }
        }
    }

    private fun handlePendingMessage(){
        // The Triple is destructured into a pending flag, a type and a message; nothing is
        // dispatched unless pending is true.
        val (pending, type, message) = PendingMessageHelper.getPendingMessage(this, true)
        if (pending){
            handleSystemMessage(type, message)
        }
    }

    /**
     * Empty hook for subclasses to override; this class never calls it.
     */
    open fun onStatusChanged(status: Int) {}

    /**
     * A verified DEACTIVATE is handled here: a logged-in user has the key removed by its
     * signature, and anyone else is sent back to the splash screen with local state cleared.
     * Every other result goes on to onUserAuthResult.
     */
    open fun onAuthResult(userAuthResult: UserAuthResult) {
        if (userAuthResult.isVerified) {
            when (userAuthResult.action) {
                UserAuthInput.Action.DEACTIVATE -> {
                    if (sessionManager.isLoggedIn()) {
                        lifecycleScope.launch {
                            // Runs in lifecycleScope, so removal of the key named by the result's
                            // signature is cancelled if the activity is destroyed first.
                            viewModel.keyRepository().remove(KeyBase.UnsetKey(userAuthResult.signature))
                        }
                    } else {
                        sessionManager.clearSession(this)
                        dataStore.setValue(null)
                        navigateToSplash()
                    }
                }
                else -> onUserAuthResult(userAuthResult)
            }
        } else onUserAuthResult(userAuthResult)
    }

    fun navigateToSplash() {
        // Keys are deleted before the new task starts, so the splash screen finds no stored keys.
        KeyStoreHelper.deleteKeys()
        // Named by class name: SplashActivity is itself a SecureActivity.
        val intent = Intent().setClassName(this, "ir.dradevo.kilid.presentation.ui.activity.SplashActivity")
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so Back cannot
        // return to a screen from the ended session.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }


    fun initAuthManager() {
        authManager = BiometricAuthManager
    }




    override fun showProgress() {
        // Returns early when a dialog is already showing, so repeated Loading events stack no
        // extra dialogs.
        if (progressDialog != null && progressDialog!!.isShowing)
            return

        val dialog = ProgressDialog(this).apply {
            setTitle(R.string.wait_title)
            setMessage(getString(R.string.wait_message))
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setCancelable(false)
            // The dialog's own decor view is set RTL, while onCreate sets the activity's decor
            // view to LTR.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
            }
        }

        dialog.show()
        progressDialog = dialog
    }

    /**
     * A dialog that exists but is not showing is left as it is.
     */
    fun dismissProgress() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    override fun hideProgress() = dismissProgress()

    fun resetState() = dismissProgress()

    fun onAppDataCleared() = navigateToSplash()

    fun signOut() = showDeactivateDialog()

    fun showDeactivateDialog() {
        // The callback sends a DEACTIVATE request through submitAuthInput; a verified DEACTIVATE
        // result is handled in onAuthResult.
        DeactivateDialog(this, sessionManager){
            submitAuthInput(UserAuthInput(UserAuthInput.Action.DEACTIVATE))
        }.show()
    }

    fun submitAuthInput(input: UserAuthInput) {
        authManager!!.authenticate(input, this)
    }

    override fun attachBaseContext(newBase: Context) {
        val lang = Prefs.get("lang",null)
        // A null or empty value uses the base context without a locale override. Any other value,
        // such as "en", becomes Locale("en"), and the context is wrapped by LocaleWrapper first
        // and then by ContextHelper.
        if (lang != null && !TextUtils.isEmpty(lang)) {
            val localeToSwitchTo = Locale(lang)
            val localeUpdatedContext = LocaleWrapper.wrap(newBase, localeToSwitchTo)
            super.attachBaseContext(ContextHelper.wrap(localeUpdatedContext))
        } else {
            super.attachBaseContext(ContextHelper.wrap(newBase))
        }
    }

    // Touches are dropped while another window obscures this one (tapjacking protection)
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The check runs only on API levels above Q; on older levels every event is passed
        // through.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val flags = event.flags
            // Each flag is tested by masking. If PARTIALLY_OBSCURED is the only bit set, flags and
            // that bit equals the bit, so the result is false and the event is dropped.
            if (flags and MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED == MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED || flags and MotionEvent.FLAG_WINDOW_IS_OBSCURED == MotionEvent.FLAG_WINDOW_IS_OBSCURED) false else super.dispatchTouchEvent(
                event
            )
        } else super.dispatchTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE is set on every screen here; onResume may clear it again in debug setups.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From API S the window also hides non-system overlay windows while it is shown.
            window.setHideOverlayWindows(true)
        }

        initAuthManager()

        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        observeState()

        // The flag stream is collected only when the build flavor name matches KESHAVARZI.
        // collectLatest cancels handling of a previous state when a new one arrives.
        if (BuildConfig.FLAVOR == AppFlavor.Flavor.KESHAVARZI.flavorName()){
            lifecycleScope.launch {
                featureFlags.observeFlags().collectLatest {
                    when(it){
                        is SessionState.LoggedOut -> {
                            sessionManager.clearSession(this@SecureActivity)
                            dataStore.setValue(null)
                            navigateToSplash()
                        }

                        else -> {}
                    }
                }
            }
        }


    }

    override fun onPause() {
        val secure = applicationContext.getSharedPreferences("keylead", Context.MODE_PRIVATE)
        // When the stored "chucker" flag is set or debug mode is on, FLAG_SECURE is cleared while
        // resumed and set again here. The screen content is then protected while the app is in the
        // background.
        if (secure.getBoolean("chucker", false) ||
            preferences.isDebugMode()
        ) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val secure = applicationContext.getSharedPreferences("keylead", Context.MODE_PRIVATE)
        if (secure.getBoolean("chucker", false) ||
            preferences.isDebugMode()
        ) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

    }

    override fun onStart() {
        super.onStart()
        // Pending messages are checked on every start, not only the first.
        handlePendingMessage()
    }

    fun handleSystemMessage(type: Int, message: String) {
        // Only the exact message "DeveloperMode" is acted on, and type is ignored. The request
        // goes to the view model, and its developerModeState is what observeState reacts to.
        if (message == "DeveloperMode"){
            lifecycleScope.launch {
                viewModel.onDeveloperModeRequested()
            }
        }
    }

    protected fun hideKeyboard() {
        val inputMethodManager = this.getSystemService(
            Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a new View stands in for the focused one, so the call always has
        // a receiver.
        inputMethodManager.hideSoftInputFromWindow((this.currentFocus ?: View(this)).windowToken, 0)
    }

    /**
     * Declared after observeState uses it; lazy resolution delays the Koin lookup until the first
     * use in that observer.
     */
    private val developerOptions: DeveloperOptions by lazy(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    ) { get() }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Same obscured-window filter as dispatchTouchEvent, applied to events that reach this
        // activity's own onTouchEvent.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val flags = event.flags
            if (flags and MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED == MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED || flags and MotionEvent.FLAG_WINDOW_IS_OBSCURED == MotionEvent.FLAG_WINDOW_IS_OBSCURED) false else super.onTouchEvent(
                event
            )
        } else super.onTouchEvent(event)
    }

    companion object {
        const val ATTEMPT_LIMIT = 8
    }
}
