/*
 * Base fragment for the app's screens, hosted by a BaseActivity. It provides shared header
 * buttons, message bars, a blocking wait dialog and server-error handling. onStart wires the
 * optional cancel, back, setting and guide views found in the fragment's layout, and onStop hides
 * the wait dialog. The error paths turn a ServerError or a ViewState into either a bottom message
 * bar or an error dialog, and then hide the wait dialog. Most UI helpers first check
 * isViewAttached, so they do nothing once the fragment has lost its context or view. The only
 * mutable state is the current ProgressDialog.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import unnamed.BaseActivity
import ir.dradevo.kilid.presentation.ui.activity.RootActivity
import ir.dradevo.kilid.presentation.ui.dialogs.GuideDialog
import ir.dradevo.kilid.presentation.ui.fragment.setting.ProfileFragment
import ir.ba24.key.R
import unnamed.ApiEvent
import unnamed.AppSession
import unnamed.BaseScreen
import unnamed.BaseScreenDefaults
import unnamed.MessageBar
import unnamed.ServerError
import unnamed.UiEvent
import ir.dradevo.kilid.common.view.state.ViewState

/**
 * A layout id of 0 makes Fragment inflate nothing, so subclasses that keep the default must supply
 * their own view.
 */
abstract class BaseFragment(fragmentLayoutId: Int = 0) : Fragment(fragmentLayoutId),
    BaseScreen {

    /**
     * This is an unchecked cast: it throws when the fragment has no activity or is hosted by a
     * different activity type.
     */
    override val baseActivity: BaseActivity
        get() = activity as BaseActivity

    /**
     * Run this function only in the fragment onStart
     * @param onSuccess action to run on success. Its optional
     */
    open fun onLoadStart(onSuccess: (() -> Unit)?) {
        // NO OP
    }

    /**
     * Holds the wait dialog last created. showWaitDialog reuses it while it is showing, and
     * hideWaitDialog drops it after dismissing it.
     */
    private var progressDialog : ProgressDialog? = null

    /**
     * The view parameters of these click handlers are unused; the signatures match
     * View.OnClickListener so that onStart can pass them as function references. Cancel finishes
     * the whole activity, while back only navigates up.
     */
    private fun onCancelClick(view: View) {
        activity?.finish()
    }

    private fun onBackClick(view: View) {
        navigateUp()
    }

    private fun onSettingClick(view: View) {
        navigateToProfile()
    }


    private fun onGuideClick(view: View) {
        showGuide()
    }

    /**
     * Bottom margin for message bars: three quarters of the activity's bottom bar height, computed
     * with integer division. For example, 100 gives 100 - 25 = 75, and 10 gives 10 - 2 = 8.
     */
    private val snackbarHeight: Int
        get() {
            val r = baseActivity.getBottomBarHeight()
            return r - r / 4
        }


    override fun handleEvent(event: UiEvent?) = BaseScreenDefaults.handleEvent(this, event)

    override fun handleUserAuthInput(input: UserAuthInput?) = BaseScreenDefaults.handleUserAuthInput(this, input)

    open fun handleUserAuthAction(
        actionId: String?, action: UserAuthInput.Action?, paymentRequest: PaymentRequest?, view: View?
    ) =
        BaseScreenDefaults.handleUserAuthAction(this, actionId, action, paymentRequest, view)

    fun isViewAttached(): Boolean {
        // True only while the fragment is added and has both a context and a view. The message and
        // error helpers check this and skip their work outside that window.
        return isAdded && (context != null) && (view != null)
    }

    override fun showMessageRes(messageRes: Int) = showMessageResId(messageRes)

    /**
     * Shows the error, hides the wait dialog and refreshes the activity UI, in that order. All
     * three steps are skipped when the view is not attached.
     */
    open fun handleError(error: ServerError?) {
        if (isViewAttached()) {
            handleServiceError(error)
            hideWaitDialog()
            refreshActivityUi()
        }
    }

    fun addBackPressedCallback(lifecycleOwner: LifecycleOwner, func: () -> Unit) {
        // Because the callback is tied to lifecycleOwner, it is active only while that owner is
        // started and is removed when it is destroyed. While active, it takes the back press
        // instead of the default handling.
        baseActivity.onBackPressedDispatcher.addCallback(lifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                func()
            }
        })
    }

    fun navigateToProfile() {
        baseActivity?.run {
            // A logged-in user on RootActivity gets that activity's own profile screen. In every
            // other case a new ProfileFragment is pushed through navigateToFragment.
            if (AppSession.instance.isLoggedIn() && this is RootActivity) {
                showProfile()
            } else {
                navigateToFragment(ProfileFragment())
            }
        }
    }

    fun showMessageResId(messageResId: Int) {
        if (isViewAttached()) {
            MessageBar.fromResource(context, messageResId)
                .setBottomMargin(snackbarHeight)
                .showIn(view)
        }
    }

    fun showServerError(event: ApiEvent.Error) {
        // The message is resolved in this order: the event's own text, then its resource id
        // formatted with its args, then retrofit_server_not_found. Null args format with no
        // arguments.
        fun getMessage(event: ApiEvent.Error) =
            event.message ?: getString(
                event.resId ?: R.string.retrofit_server_not_found,
                *event.args.orEmpty().toTypedArray()
            )
        fun ApiEvent.Error.showInner(message: String) {
            if (isViewAttached()) {
                MessageBar.withBottomMargin(snackbarHeight).withText(message).showIn(view)
            }
        }

        val message = getMessage(event)
        event.showInner(message)
    }

    fun showErrorMessage(message: String?) {
        if (isViewAttached()) {
            MessageBar.withBottomMargin(snackbarHeight).withText(message).showIn(view)
        }
    }

    open fun showErrorDialog(message: String?, onNegativeButtonClick: (() -> Unit)?) {
        if (isViewAttached()) {
            // Shown as a dialog through parentFragmentManager. The trailing lambda invokes
            // onNegativeButtonClick only if it is non-null.
            MessageBar
                .fromText(message)
                .show(parentFragmentManager) {
                    onNegativeButtonClick?.invoke()
                }
        }
    }

    fun showMessageInContainer(message: String?) {
        if (isViewAttached()) {
            // Unlike the other helpers, this one and showMessageResInContainer target the
            // activity's fragment_container rather than this fragment's own view.
            MessageBar.fromText(message).setBottomMargin(snackbarHeight)
                .showIn(baseActivity.findViewById(R.id.fragment_container))
        }
    }

    fun showMessageResInContainer(messageRes: Int) {
        if (isViewAttached()) {
            MessageBar.fromResource(context, messageRes)
                .setBottomMargin(snackbarHeight)
                .showInContainer(baseActivity.findViewById(R.id.fragment_container))
        }
    }

    open fun navigateToFragment(fragment: Fragment?) = BaseScreenDefaults.navigateToFragment(this, fragment)

    open fun replaceFragment(fragment: Fragment?, clearBackStack: Boolean) =
        BaseScreenDefaults.replaceFragment(
            this,
            fragment,
            clearBackStack
        )

    /**
     * Screens return a non-null key to enable both the guide button and the guide dialog. Null,
     * the default, disables both.
     */
    open fun getGuideKey(): String? = null

    fun showGuide() {
        getGuideKey()?.let {
            GuideDialog.newInstance(it).show(childFragmentManager, "guide")
        }
    }

    fun closeActivity() {
        baseActivity.close()
    }

    fun showMessageResInView(messageRes: Int) {
        if (isViewAttached()) {
            MessageBar.fromResource(context, messageRes)
                .setBottomMargin(snackbarHeight)
                .showInContainer(view)
        }
    }

    fun showMessageInView(message: String) {
        if (isViewAttached()) {
            MessageBar.fromText(message)
                .setBottomMargin(snackbarHeight)
                .showInContainer(view)
        }
    }

    fun showWaitDialog() {
        try {
            // Returns early while a dialog is already showing, so repeated calls never stack
            // spinners.
            if (progressDialog != null && progressDialog!!.isShowing) {
                return
            }
            // The dialog is stored before show is called. Any exception from building or showing
            // it is caught and ignored, and the dialog may then remain stored without being shown.
            progressDialog = ProgressDialog(context)
            progressDialog!!.apply {
                setTitle(R.string.wait_message)
                setMessage(getString(R.string.wait_title))
                setProgressStyle(ProgressDialog.STYLE_SPINNER)
                setCancelable(false)
                show()
            }

        }catch (e: Exception){
        }
    }

    /**
     * Unlike showWaitDialog, this is not wrapped in try. A null msg falls back to the wait_title
     * text.
     */
    fun showWaitDialogWithMessage(msg: Int?) {
        // Shares the early return and the stored reference with showWaitDialog, so hideWaitDialog
        // dismisses whichever of the two created the dialog.
        if (progressDialog != null && progressDialog!!.isShowing) {
            return
        }
        progressDialog = ProgressDialog(context).apply {
            setTitle(R.string.wait_message)
            setMessage(msg?.let { getString(it) } ?: getString(R.string.wait_title))
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setCancelable(false)
            // Force right-to-left layout on the dialog window
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // The layout direction is applied only on API level N and above, and before show.
                window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
            }
            show()
        }
    }

    fun updateRootActivity() {
        baseActivity?.run {
            // Acts only for a logged-in session hosted by RootActivity; for any other host this
            // does nothing. resetRootActivity below uses the same guard.
            if (AppSession.instance.isLoggedIn() && this is RootActivity) {
                updateRoot()
            }
        }
    }

    fun resetRootActivity() {
        baseActivity?.run {
            if (AppSession.instance.isLoggedIn() && this is RootActivity) {
                resetRoot()
            }
        }
    }

    /**
     * These title setters require v to contain a TextView with the id title; without one, the call
     * throws.
     */
    fun setTitleRes(v: View, @StringRes titleRes: Int) {
        v.findViewById<TextView>(R.id.title).setText(titleRes)
    }

    fun setTitleFormatted(v: View, @StringRes titleRes: Int, vararg args: Any) {
        v.findViewById<TextView>(R.id.title).text = getString(titleRes, *args)
    }

    fun setTitleText(v: View, text: String?) {
        v.findViewById<TextView>(R.id.title).text = text
    }

    open fun navigateUp() = BaseScreenDefaults.navigateUp(this)

    /**
     * Results go to handleActivityResult first, and only results it does not claim reach the
     * framework's default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handle the result
        if (!handleActivityResult(requestCode, resultCode)) {
            // if not handled, call super method to do it's work
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    open fun handleActivityResult(requestCode: Int, resultCode: Int): Boolean = BaseScreenDefaults.handleActivityResult(this, requestCode, resultCode)

    override fun asFragment(): Fragment = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Posibly updating activity UI
        refreshActivityUi()
    }

    override fun onStart() {
        super.onStart()

        // Loading
        onLoadStart(null)

        // onStart runs after the view exists, so the header views can be found here. Each lookup
        // is null-safe, so a layout without a given id simply skips that button.
        view?.let {
            // Cancel
            it.findViewById<View>(R.id.cancel)?.setOnClickListener(::onCancelClick)
            // Back
            it.findViewById<View>(R.id.back)?.setOnClickListener(::onBackClick)
            // Setting
            it.findViewById<View>(R.id.setting)?.setOnClickListener(::onSettingClick)
            // Guide
            if (getGuideKey() != null &&
                AppSession.instance.guideScreens.contains(asFragment().javaClass.simpleName)
            ) {
                it.findViewById<View>(R.id.guide)?.let {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener(::onGuideClick)
                }
            }
            // Disable touch for elements overlapped over a dialog
            it.filterTouchesWhenObscured = true
        }

    }

    override fun onStop() {
        super.onStop()
        // Hide wait dialog on stop
        hideWaitDialog()
    }


    fun handleServiceError(error: ServerError?, requestFailureAction: (() -> Unit)? = null) {
        if (!isViewAttached()) {
            return
        }
        // A missing error or a missing message falls back to retrofit_server_not_found. A dialog
        // is used only when showDialog is exactly true; for example, false or null sends the text
        // to a message bar.
        val (failureMessageText, showDialog) = if (error == null) {
            Pair(getString(R.string.retrofit_server_not_found), false)
        } else {
            Pair(
                error.message ?: getString(R.string.retrofit_server_not_found),
                error.showDialog
            )
        }
        if (showDialog == true) {
            showErrorDialog(failureMessageText, requestFailureAction)
        } else {
            showErrorMessage(failureMessageText)
        }
    }

    /**
     *  Handle server error, hide wait dialog and update action bar ui
     *  @param error ServerError object
     *  @param requestFailureAction (() -> Unit)? to run if user clicks on NO on dialog
     * */
    open fun handleServiceResult(error: ServerError?, requestFailureAction: (() -> Unit)?) {
        // Follows the same steps as handleError, but also forwards requestFailureAction to the
        // error dialog.
        if (isViewAttached()) {
            handleServiceError(error, requestFailureAction)
            hideWaitDialog()
            refreshActivityUi()
        }
    }

    fun refreshActivityUi() {
        if (isViewAttached()) {
            baseActivity.refreshUi()
        }
    }

    fun hideWaitDialog() {
        // The reference is cleared only when the dialog was showing. A dialog that was created but
        // never shown stays stored until the next showWaitDialog call replaces it.
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                progressDialog = null
            }
        }
    }

    fun handleUnsuccessfulViewStates(
        viewState: ViewState<*>,
        showLoadingFunction: () -> Unit = ::showWaitDialog,
        hideLoadingFunction: () -> Unit = ::hideWaitDialog,
    ) {
        // The wait dialog is always hidden first. After that, Loading calls showLoadingFunction,
        // Error and Failure show a message and call hideLoadingFunction, and any other state
        // leaves the UI as it is.
        hideWaitDialog()
        when (viewState) {
            is ViewState.Loading -> {
                showLoadingFunction()
            }

            is ViewState.Error -> {
                // The Error text is resolved in this order: message, then fallbackMessage, then
                // no_msg_from_server. Failure passes its message through unchanged.
                val errorMessage = viewState.message ?: viewState.fallbackMessage
                ?: getString(R.string.no_msg_from_server)
                showErrorMessage(errorMessage)
                hideLoadingFunction()
            }

            is ViewState.Failure -> {
                showErrorMessage(viewState.message)
                hideLoadingFunction()
            }

            else -> Unit
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
