/*
 * A base for plain dialogs that keeps the BaseActivity it attaches to, hands user-confirmation and
 * error calls to FragmentHostDefaults, and relays authentication results to onVerifyResult only
 * while the fragment is still added. Each start discards touches while another window covers the
 * view and lays out the dialog's decor left-to-right.
 */
package ir.dradevo.kilid.common.view.base

import android.content.Context
import android.view.View
import androidx.fragment.app.DialogFragment
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import unnamed.AuthRequest
import unnamed.AuthResult
import unnamed.BaseActivity
import unnamed.FragmentHost
import unnamed.FragmentHostDefaults

abstract class BaseDialogFragment : DialogFragment() , FragmentHost
{
	private var host : BaseActivity? = null
	
	// Valid only after onAttach; before that checkNotNull throws IllegalStateException.
	override val hostActivity : BaseActivity
		get() = checkNotNull(host)
	
	override fun onAttach(context : Context)
	{
		super.onAttach(context)
		host = context as? BaseActivity ?: throw IllegalStateException("invalid fragment")
	}
	
	override fun self() = this
	
	val baseActivity : BaseActivity get() = hostActivity
	
	/** Confirms the user; a confirmed user comes back in onVerifyResult with the request's code. */
	fun sendAuthRequest(request : AuthRequest) =
		hostActivity.requestAuthentication(request) { if (isAdded) onVerifyResult(it) }
	
	// Does nothing unless a subclass overrides it; sendAuthRequest drops results that arrive once
	// the fragment is no longer added.
	open fun onVerifyResult(result : AuthResult) {}
	
	override fun onUserAuthResult(result : UserAuthResult?)
	{
		FragmentHostDefaults.onUserAuthResult(this, result)
	}
	
	override fun showError(messageId : Int)
	{
		FragmentHostDefaults.showError(this, messageId)
	}
	
	override fun startUserAuth(input : UserAuthInput?)
	{
		FragmentHostDefaults.startUserAuth(this, input)
	}
	
	override fun onStart()
	{
		view?.filterTouchesWhenObscured = true
		val dialog = dialog
		val window = dialog?.window
		val decor = if (dialog == null || window == null) null else window.decorView
		decor?.layoutDirection = View.LAYOUT_DIRECTION_LTR
		super.onStart()
	}
}
