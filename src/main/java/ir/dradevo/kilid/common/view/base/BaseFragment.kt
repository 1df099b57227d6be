/*
 * A base for the app's screens that owns one wait dialog, shows messages and errors as snackbars
 * or dialogs, wires the shared toolbar buttons when the fragment starts, and hands confirmation
 * and navigation to the host BaseActivity and FragmentHostDefaults. Most public members are
 * aliases that funnel into a few core methods: showWaitDialog and hideWaitDialog,
 * showErrorMessage, showSuccessMessage, showErrorDialog, onServiceError and onBackPressed2. Most
 * message methods skip their output unless isViewReady holds, so calls made after the view is gone
 * show nothing. The waitDialog field carries the dialog between calls, and stopping the fragment
 * or destroying its view hides it.
 */
package ir.dradevo.kilid.common.view.base

import android.app.ProgressDialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.presentation.ui.dialogs.GuideDialog
import org.koin.android.ext.android.get
import unnamed.AppComponent
import unnamed.AppFlavor
import unnamed.ApiError
import unnamed.AuthRequest
import unnamed.AuthResult
import unnamed.BaseActivity
import unnamed.SecureActivity
import unnamed.FragmentHost
import unnamed.FragmentHostDefaults
import unnamed.MessageBar as MessageSnackbar
import unnamed.UiEffect
import unnamed.UiState
import unnamed.ViewEvent
import unnamed.ViewUtils

abstract class BaseFragment @JvmOverloads constructor(@LayoutRes fragmentLayoutId : Int = 0) : Fragment(fragmentLayoutId),
	FragmentHost
{
	
	// Resolved from Koin on first use, which happens only in onStart and only for a screen whose
	// getGuideName is non-null.
	private val guideConfig by lazy { get<AppFlavor>() }
	
	// A subclass returns a guide name to get the guide button; null, the default, keeps the button
	// hidden and makes showGuide do nothing.
	open fun getGuideName() : String? = null
	

	fun showGuide()
	{
		val name = getGuideName()
		name?.let { GuideDialog.newInstance(it).show(childFragmentManager, "guide") }
	}
	
	// The wait dialog currently held; null until one is built and again after hideWaitDialog
	// dismisses it.
	private var waitDialog : ProgressDialog? = null
	
	// Cast on every read; throws when the fragment is detached, since activity is then null, or
	// when the host is not a BaseActivity.
	override val hostActivity : BaseActivity
		get() = activity as BaseActivity
	
	fun addOnBackPressedCallback(viewLifecycleOwner : LifecycleOwner,  onBackPressed : () -> Unit)
	{
		// Registered against the given owner, so the callback handles Back only while that owner
		// is started and the dispatcher drops it when the owner is destroyed.
		hostActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : 
			OnBackPressedCallback(true)
		{
			override fun handleOnBackPressed(){ onBackPressed() }
		})
	}
	
	// By default the toolbar back button, onBackPressed and every back alias end here, so
	// overriding this one method changes them all.
	open fun onBackPressed2()
	{
		FragmentHostDefaults.onBackPressed(this)
	}
	
	open fun showErrorDialog(msg : String? = null, onClose : (() -> Unit)? = null)
	{
		if (isViewReady())
		{
			// A null message becomes the server-not-found text; the dialog goes on the parent
			// fragment manager and onClose is handed to it as the close callback.
			MessageSnackbar.ofText(msg ?: getString(R.string.retrofit_server_not_found))
				.showDialog(parentFragmentManager) { onClose?.invoke() }
		}
	}
	
	fun showWaitDialog(@StringRes messageId : Int? = null)
	{
		// At most one dialog shows at a time: a call while one is showing keeps the first dialog
		// and its message.
		if (isWaitDialogShowing()) return
		
		val dialog = buildWaitDialog(messageId?.let { getString(it) }
			?: getString(R.string.wait_message))
		dialog.show()
		waitDialog = dialog
	}
	
	// A call with no arguments resolves here rather than to the overload above, since Kotlin
	// prefers the candidate that needs no default values; both show the default message.
	fun showWaitDialog()
	{
		if (isWaitDialogShowing()) return
		val dialog = buildWaitDialog(getString(R.string.wait_message))
		dialog.show()
		waitDialog = dialog
	}
	
	fun hideWaitDialog()
	{
		// When the stored dialog is no longer showing, the reference is left as is and the next
		// showWaitDialog replaces it.
		if (isWaitDialogShowing())
		{
			waitDialog?.dismiss()
			waitDialog = null
		}
	}
	
	private fun buildWaitDialog(msg : String) : ProgressDialog =
		ProgressDialog(context).apply {
			setTitle(R.string.wait_title)
			setMessage(msg)
			setProgressStyle(ProgressDialog.STYLE_SPINNER)
			// The user cannot dismiss it, so only hideWaitDialog, onStop or onDestroyView removes it.
			setCancelable(false)
			
			// Right-to-left layout is set only on API 24 and later; older releases keep the
			// dialog's default direction.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				window?.decorView?.layoutDirection =
					View.LAYOUT_DIRECTION_RTL
			}
		}
	
	private fun isWaitDialogShowing(): Boolean =
		waitDialog?.isShowing == true
	
	open fun startPaymentAuth(
		paymentToken : String?, action : UserAuthInput.Action?, request : PaymentRequest?, btn : View?
	)
	{
		FragmentHostDefaults.startPaymentAuth(this, paymentToken, action, request, btn)
	}
	
	override fun self() : Fragment { return this }
	
	override fun onUserAuthResult(result : UserAuthResult?)
	{
		FragmentHostDefaults.onUserAuthResult(this, result)
	}
	
	// Unlike the dialog bases, which pass this to FragmentHostDefaults, this shows the resource as
	// an error snackbar itself.
	override fun showError(messageId : Int)
	{
		showErrorMessage(messageId)
	}
	
	override fun startUserAuth(input : UserAuthInput?)
	{
		FragmentHostDefaults.startUserAuth(this, input)
	}
	
	open fun attachChildFragment(f : Fragment?)
	{
		FragmentHostDefaults.attachChildFragment(this, f)
	}
	
	open fun setChildFragmentVisible(f : Fragment?, isVisible : Boolean)
	{
		FragmentHostDefaults.setChildFragmentVisible(this, f, isVisible)
	}
	
	fun notifyHost()
	{
		hostActivity.onEmptyHook()
	}
	
	fun handleServiceError(error : ResponseError?, onAction : (() -> Unit)? = null)
	{
		if (!isViewReady()) return
		
		// A null error counts as non-modal with the server-not-found text, so it ends up as a
		// snackbar; onAction reaches only the modal dialog, as its close callback.
		val isModal = error?.modal == true
		val msg = error?.message ?: getString(R.string.retrofit_server_not_found)
		
		if (isModal)
			showErrorDialog(msg, onAction)
		else
			showErrorMessage(msg, getView())
		
	}

	fun handleUnsuccessfulViewStates(
		ui : UiState,
		showLoading : () -> Unit = { showWaitDialog() },
		hideLoading : () -> Unit = { hideWaitDialog() })
		
	{
		// Hiding first clears any dialog left from an earlier state, so each Loading state builds
		// a fresh one and every other state ends with no wait dialog, whatever hideLoading was
		// passed.
		hideWaitDialog()
		when (ui)
		{
			is UiState.Loading -> showLoading()
			
			is UiState.Failure ->
			{
				showErrorMessage(ui.message, getView())
				hideLoading()
			}
			
			is UiState.Error ->
			{
				// The message wins, then the description, then the no-message text, so an Error
				// with no message but a description shows the description.
				val msg = ui.message ?: ui.description
				?: getString(R.string.no_msg_from_server)
				showErrorMessage(msg, getView())
				hideLoading()
			}
			
			is UiState.Alert ->
			{
				showErrorMessage(ui.message, getView())
				hideLoading()
			}
			
			else -> Unit
		}
		
	}
	
	// The view check runs first, so once the view is gone nothing happens at all, not even hiding
	// the wait dialog; onStop and onDestroyView hide it in that case.
	open fun handleErrorAndNotify(error : ResponseError?, onAction : (() -> Unit)?)
	{
		if (!isViewReady()) return
		handleServiceError(error, onAction)
		hideWaitDialog()
		notifyHostError()
	}
	
	// As handleErrorAndNotify with no action, so a modal error's dialog gets no close callback.
	open fun onServiceError(error : ResponseError?)
	{
		if (!isViewReady()) return
		handleServiceError(error)
		hideWaitDialog()
		notifyHostError()
	}
	
	fun notifyHostError()
	{
		if (!isViewReady()) return
		hostActivity.onSetup()
	}
	
	override fun onCreate(savedInstanceState : Bundle?)
	{
		super.onCreate(savedInstanceState)
		notifyHostError()
	}
	
	override fun onStart()
	{
		super.onStart()
		view?.let {
			// Each lookup is optional, so a layout without cancel, back or guide simply gets no
			// listener; cancel finishes the whole activity rather than leaving this screen alone.
			it.findViewById<View>(R.id.cancel)?.setOnClickListener { activity?.finish() }
			it.findViewById<View>(R.id.back)?.setOnClickListener { onBackPressed2() }
			
			// The runtime subclass name must appear in the flavor's guideScreens; the null check
			// comes first, so Koin is consulted only for screens that name a guide.
			if (getGuideName() != null && self()::class.java.simpleName in guideConfig.guideScreens())
				it.findViewById<View>(R.id.guide)?.let { guide -> guide.visibility=View.VISIBLE; guide.setOnClickListener { showGuide() } }
			
			it.filterTouchesWhenObscured = true
		}
		
	}
	
	// A dialog still showing is dismissed when the fragment stops and is not shown again on
	// restart.
	override fun onStop() { super.onStop(); hideWaitDialog() }
	
	// Hidden with the view it belongs to, for a view destroyed before its fragment ever started.
	override fun onDestroyView() { super.onDestroyView(); hideWaitDialog() }
	
	// Hides back and shows cancel; null or the default 0 keeps the cancel text from the layout,
	// and any other id replaces it.
	fun visibleCancelButton(@StringRes textId : Int? = 0)
	{
		view?.let {
			it.findViewById<View?>(R.id.back)?.let { back -> ViewUtils.hide(back) }
			it.findViewById<TextView?>(R.id.cancel)?.also { cancel ->
				if (textId != null && textId != 0)
					cancel.setText(textId)
				ViewUtils.show(cancel)
			}
		}
	}
	
	// All three must hold: added, with a context and with a created view.
	fun isViewReady() : Boolean = isAdded && context != null && view != null
	
	// Each title setter needs a TextView with id title inside viewGroup; a missing view or a view
	// of another type makes the cast throw.
	fun setTitleRes(viewGroup : View, @StringRes resId : Int) = (viewGroup.findViewById<View>(R.id.title) as TextView).setText(resId)
	fun setTitleText(viewGroup : View, text : String?) = (viewGroup.findViewById<View>(R.id.title) as TextView).setText(text)
	fun setTitleFormatted(viewGroup : View, @StringRes resId : Int, vararg args : Any)=
	(viewGroup.findViewById<View>(R.id.title) as TextView).let { it.text = getString(resId, *args) }
	
	fun showSuccessMessage(@StringRes resId : Int, target : View? = view)
	{
		if (isViewReady()) MessageSnackbar.ofRes(context, resId).withMaxWidth(getSnackbarMaxWidth()).show(target)
	}
	
	fun showSuccessMessage(message : String, target : View? = view)
	{
		if (isViewReady()) MessageSnackbar.ofText(message).withMaxWidth(getSnackbarMaxWidth()).show(target)
	}

	fun showAlertMessage(@StringRes resId : Int, target : View? = view)
	{
		if (isViewReady())
			MessageSnackbar.maxWidth(getSnackbarMaxWidth())
				.setRes(context, resId).show(target, R.color.alert_snackbar_back)
	}

	@JvmOverloads fun showErrorMessage(@StringRes resId : Int, target : View? = view)
	{
		if (isViewReady()) MessageSnackbar.ofRes(context, resId).withMaxWidth(getSnackbarMaxWidth()).showError(target)
	}

	// The event's own text wins; otherwise its messageRes, or the server-not-found string, is
	// formatted with its args, a null list meaning no arguments. The text is built even when the
	// view check then skips showing it.
	@JvmOverloads fun showErrorMessage(event : UiEffect.Error, target : View? = view)
	{
		// each argument fills its own placeholder
		val msg = event.message
			?: getString(event.messageRes ?: R.string.retrofit_server_not_found, *event.args.orEmpty().toTypedArray())
		
		if (isViewReady())
			MessageSnackbar.maxWidth(getSnackbarMaxWidth()).ofText(msg).showError(target)
	}
	
	@JvmOverloads fun showErrorMessage(message : String?, target : View? = view)
	{
		if (isViewReady())
			MessageSnackbar.maxWidth(getSnackbarMaxWidth()).ofText(message).showError(target)
	}
	
	// Three quarters of the host's action bar height with integer division: 56 gives 56 - 14 = 42,
	// and 57 gives 57 - 14 = 43.
	fun getSnackbarMaxWidth() : Int
	{
		val actionBarHeight = hostActivity.actionBarHeight
		return actionBarHeight - (actionBarHeight / 4)
	}
	
	// The names the screens use for the helpers above.
	
	open fun showLoading() = showWaitDialog()
	open fun hideLoading() = hideWaitDialog()
	// showLoadingView and hideLoadingView go through the open showLoading and hideLoading, so a
	// subclass override changes them too, while showProgress, dismissLoading and the other aliases
	// call the wait dialog methods directly.
	fun showLoadingView() = showLoading()
	fun hideLoadingView() = hideLoading()
	
	/** The screen shown: this fragment (its class names its guide page). */
	fun screen() : Fragment = this
	fun showProgress(@StringRes messageId : Int? = null) = showWaitDialog(messageId)
	fun hideProgress() = hideWaitDialog()
	fun dismissProgress() = hideWaitDialog()
	fun dismissLoading() = hideWaitDialog()
	fun showWaitDialogMessage(@StringRes messageId : Int? = null) = showWaitDialog(messageId)
	fun hideWaitDialogMessage() = hideWaitDialog()
	fun waitDialog() = showWaitDialog()
	
	// Every one of these readiness names is isViewReady under another name.
	fun isFragmentActive() : Boolean = isViewReady()
	fun canUpdateUi() : Boolean = isViewReady()
	fun isUiAvailable() : Boolean = isViewReady()
	val isAttached : Boolean get() = isViewReady()
	val isAttachedAlive : Boolean get() = isViewReady()
	val isActive : Boolean get() = isViewReady()
	
	// JvmName keeps this property's getter from clashing on the JVM with the getBaseActivity
	// function below, which has the same signature.
	@get:JvmName("baseActivityOf") val baseActivity : BaseActivity get() = hostActivity
	fun getBaseActivity() : BaseActivity = hostActivity
	fun requireBaseActivity() : BaseActivity = hostActivity
	fun host() : BaseActivity = hostActivity
	// Unlike hostActivity this goes through requireActivity, so a detached fragment gets
	// IllegalStateException; an activity of another type fails the cast.
	fun requireAppCompatActivity() : AppCompatActivity = requireActivity() as AppCompatActivity
	
	/** Opens the fragment in the host's container, above this one. */
	fun navigateTo(fragment : Fragment) = hostActivity.openFragment(fragment, true)
	
	// Back: the toolbar's back button, or Back handled by the screen while the owner is started.
	open fun onBackPressed() = onBackPressed2()
	// These call onBackPressed2 directly, so an override of onBackPressed alone does not reach
	// them.
	fun finishFragment() = onBackPressed2()
	fun handleBackPress(owner : LifecycleOwner, onBackPressed : () -> Unit) = addOnBackPressedCallback(owner, onBackPressed)
	fun onBackPress(owner : LifecycleOwner, onBackPressed : () -> Unit) = addOnBackPressedCallback(owner, onBackPressed)
	
	// Toolbar title: the view's R.id.title.
	fun setupToolbar(view : View, @StringRes titleRes : Int) = setTitleRes(view, titleRes)
	fun setupToolbar(view : View, title : String?) = setTitleText(view, title)
	fun initToolbar(view : View, @StringRes titleRes : Int) = setTitleRes(view, titleRes)
	fun setTitle(view : View, @StringRes titleRes : Int) = setTitleRes(view, titleRes)
	fun onShowTitle(view : View, @StringRes titleRes : Int) = setTitleRes(view, titleRes)
	
	fun showMessage(@StringRes resId : Int) = showSuccessMessage(resId)
	// A null message becomes an empty string and still shows a snackbar when the view is ready.
	fun showMessage(message : String?) = showSuccessMessage(message.orEmpty())
	// The event's text comes from messageOf; an event type it does not map shows an empty
	// snackbar.
	fun showMessage(event : ViewEvent) = showSuccessMessage(messageOf(event).orEmpty())
	fun showEventMessage(event : ViewEvent) = showMessage(event)
	fun showEffectMessage(event : ViewEvent) = showMessage(event)
	fun showSuccess(@StringRes resId : Int) = showSuccessMessage(resId)
	fun showInfoMessage(message : String) = showSuccessMessage(message)
	fun showSnackbar(message : String, target : View? = view) = showSuccessMessage(message, target)
	// The only message here that skips the view check; it needs just a context.
	fun showToast(@StringRes resId : Int) = Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
	
	/** Hides the wait dialog and shows the message as an error; with no message, that the server could not be reached. */
	open fun showError(message : String? = null)
	{
		hideWaitDialog()
		showErrorMessage(message ?: getString(R.string.retrofit_server_not_found))
	}
	fun showError(error : ResponseError?) = showError(error?.message)
	// Unlike showMessage, an event with no text shows the server-not-found text, and the wait
	// dialog is hidden first unless the event is a UiEffect.Error.
	fun showError(event : ViewEvent) = showErrorEvent(event)
	fun showErrorRes(@StringRes resId : Int) = showErrorMessage(resId)
	fun showErrorMessageRes(@StringRes resId : Int) = showErrorMessage(resId)
	fun showErrorText(@StringRes resId : Int) = showErrorMessage(resId)
	fun showErrorText(message : String?, target : View? = view) = showErrorMessage(message, target)
	// Both open the same dialog as showErrorDialog above, and a null message shows the
	// server-not-found text.
	fun showMessageDialog(message : String?) = showErrorDialog(message, null)
	fun showErrorDialog(error : ResponseError?) = showErrorDialog(error?.message, null)
	
	/** An error event from a view model: its message, or else that the server could not be reached. */
	fun showErrorEvent(event : ViewEvent)
	{
		if (event is UiEffect.Error) showErrorMessage(event)
		else showError(messageOf(event))
	}
	fun showErrorEvent(@StringRes resId : Int) = showErrorMessage(resId)
	
	/** As showErrorEvent, after hiding the wait dialog. */
	fun handleErrorEvent(event : ViewEvent)
	{
		hideWaitDialog()
		showErrorEvent(event)
	}
	fun handleErrorEffect(event : ViewEvent) = handleErrorEvent(event)
	fun handleEffectError(event : ViewEvent) = handleErrorEvent(event)
	fun onErrorEvent(event : ViewEvent) = handleErrorEvent(event)
	
	// showDialog is nullable and only true counts: null or false gives a snackbar built from
	// message, messageRes and args, while the dialog uses only message, falling back to the
	// server-not-found text.
	fun handleServiceError(effect : UiEffect.Error, onAction : (() -> Unit)? = null)
	{
		if (effect.showDialog == true) showErrorDialog(effect.message, onAction) else showErrorMessage(effect)
	}
	
	/** Any UiState: the wait dialog for Loading, the message for the failures. */
	fun handleState(state : UiState) = handleUnsuccessfulViewStates(state)
	
	// Maps each listed event type to its text; a Show event yields its data only when that is a
	// String, and any other event gives null.
	private fun messageOf(event : ViewEvent) : String? = when (event)
	{
		is ViewEvent.Error -> event.message
		is ViewEvent.ShowError -> event.message
		is ViewEvent.ErrorMessage -> event.message
		is ViewEvent.ShowMessage -> event.message
		is ViewEvent.Message -> event.message
		is ViewEvent.ShowNotification -> event.message
		is ViewEvent.Show -> event.data as? String
		is UiEffect.Message -> event.message
		is UiEffect.Error -> event.message
		else -> null
	}
	
	/** Shows the error, hides the wait dialog and tells the host. */
	fun handleError(error : ResponseError?) = onServiceError(error)
	// An ApiError keeps only its message, wrapped in a new ResponseError, before taking the same
	// path as handleError above.
	fun handleError(error : ApiError?) = onServiceError(error?.message)
	fun onServiceError(message : String?) = onServiceError(ResponseError(message))
	
	// User confirmation: the outcome comes back in onUserAuthResult.
	
	fun onUserAuthInput(input : UserAuthInput) = startUserAuth(input)
	fun requestUserAuth(input : UserAuthInput) = startUserAuth(input)
	fun authorize(paymentToken : String?, action : UserAuthInput.Action?, request : PaymentRequest?, btn : View?) =
		startPaymentAuth(paymentToken, action, request, btn)
	
	/** The host as the handler of sign-out and of confirmed DEACTIVATE results. */
	fun authHandler() : SecureActivity = hostActivity as SecureActivity
	// Same cast as authHandler: a host that is not a SecureActivity throws ClassCastException.
	fun getUserAuthHandler() : SecureActivity = authHandler()
	
	// The older screens' names.
	
	/** Opens the fragment over this screen in the host's container; Back comes back here. */
	fun openFragment(fragment : Fragment) = hostActivity.pushFragment(fragment)
	// Every push alias goes through openFragment to the host's pushFragment, not to
	// openFragment(fragment, true) as the one-argument navigateTo does.
	fun push(fragment : Fragment) = openFragment(fragment)
	fun pushFragment(fragment : Fragment) = openFragment(fragment)
	fun addFragment(fragment : Fragment) = openFragment(fragment)
	
	/** Puts the fragment in the host's container in place of the current screen. */
	fun navigateTo(fragment : Fragment, addToBackStack : Boolean) = hostActivity.openFragment(fragment, addToBackStack)
	fun showFragment(fragment : Fragment, addToBackStack : Boolean) = hostActivity.openFragment(fragment, addToBackStack)
	
	fun goBack() = onBackPressed2()
	// Open, but the other back aliases call onBackPressed2 directly, so overriding navigateBack
	// changes only direct calls to it.
	open fun navigateBack() = onBackPressed2()
	fun popFragment() = onBackPressed2()
	
	fun showProgressDialog() = showWaitDialog()
	fun hideProgressDialog() = hideWaitDialog()
	fun isFragmentAlive() : Boolean = isViewReady()
	
	fun setupView(view : View, title : String?) = setupToolbar(view, title)
	
	// A failed request: its message, or that the server could not be reached.
	open fun showApiError(error : ApiError?) = showError(error?.message)
	// showApiError shows the message and hides the wait dialog; the three below go through
	// onServiceError, which does nothing without a ready view and otherwise also calls the host's
	// onSetup.
	open fun handleNetworkError(error : ApiError?) = handleError(error)
	open fun onRequestError(error : ApiError?) = handleError(error)
	open fun canNotConnectToTheServer(error : ApiError?) = handleError(error)
	open fun showErrorSnackBar(@StringRes resId : Int) = showErrorMessage(resId)
	
	/** The app's services as the older screens reach them. */
	fun app() : AppComponent = AppComponent
	fun dataManager() : AppComponent = AppComponent
	fun serviceProvider() : AppComponent = AppComponent
	fun apiManager() : AppComponent = AppComponent
	fun mainController() : AppComponent = AppComponent
	fun getMainActivity() : BaseActivity = hostActivity
	
	/** Confirms the user; a confirmed user comes back in onVerifyResult with the request's code. */
	fun sendAuthRequest(request : AuthRequest) =
		hostActivity.requestAuthentication(request) { if (isAdded) onVerifyResult(it) }
	// The callback checks isAdded when the result arrives, so a result for a detached fragment
	// never reaches onVerifyResult.
	fun startAuthentication(request : AuthRequest) = sendAuthRequest(request)
	
	// Does nothing by default; a subclass overrides it to act on a confirmed request.
	open fun onVerifyResult(result : AuthResult) {}
}
