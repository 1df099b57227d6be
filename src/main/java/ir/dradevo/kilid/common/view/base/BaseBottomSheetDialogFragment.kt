/*
 * A base for bottom-sheet dialogs that keeps the BaseActivity it attaches to, hands
 * user-confirmation and error calls to FragmentHostDefaults, and shows messages as snackbars whose
 * width comes from the host's action bar height. Each start opens the sheet fully expanded with no
 * peek height and dismisses the dialog once the sheet collapses.
 */
package ir.dradevo.kilid.common.view.base

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import unnamed.BaseActivity
import unnamed.FragmentHost
import unnamed.FragmentHostDefaults
import unnamed.MessageBar

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() , FragmentHost
{
	private var host : BaseActivity? = null
	
	// Throws IllegalStateException if read before onAttach has stored a host.
	override val hostActivity : BaseActivity
		get() = checkNotNull(host)
	
	override fun onAttach(context : Context)
	{
		super.onAttach(context)
		// Attaching to anything other than a BaseActivity fails at once, so hostActivity never has
		// to cast.
		host = context as? BaseActivity ?: throw IllegalStateException("invalid fragment")
	}
	
	override fun self() = this
	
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
		// Touches are discarded while another visible window covers the view; the dialog's decor
		// is then laid out left-to-right.
		view?.filterTouchesWhenObscured = true
		val dialog = dialog
		val window = dialog?.window
		val decor = if (dialog == null || window == null) null else window.decorView
		decor?.layoutDirection = View.LAYOUT_DIRECTION_LTR
		
		if (dialog != null)
		{
			// With a peek height of zero a collapsed sheet shows nothing, so the callback added
			// here dismisses the dialog on collapse instead of leaving it hidden.
			val behavior = (dialog as BottomSheetDialog).behavior
			addDismissOnCollapseCallback(behavior)
			behavior.state = BottomSheetBehavior.STATE_EXPANDED
			behavior.peekHeight = 0
		}
		super.onStart()
	}
	
	private fun addDismissOnCollapseCallback(behavior : BottomSheetBehavior<*>)
	{
		behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback()
		{
			override fun onSlide(bottomSheet : View, slideOffset : Float)
			{
			
			}
			
			override fun onStateChanged(bottomSheet : View, newState : Int)
			{
				if (newState == BottomSheetBehavior.STATE_COLLAPSED) dismiss()
			}
		})
	}
	
	
	fun hostContext() : Context = hostActivity
	
	fun showMessageResId(msgId : Int?) { msgId?.let { showSnackbar(getString(it)) } }
	
	fun showMessage(msg : String?) { msg?.let { showSnackbar(it) } }
	
	fun showSnackbar(msg : String?)
	{
		val actionBarHeight = hostActivity.actionBarHeight
		// A quarter of the action bar height is taken off with integer division: a height of 56
		// gives 56 - 14 = 42.
		val maxWidth = actionBarHeight - (actionBarHeight / 4)
		MessageBar.show(requireView(), R.color.white, R.color.error_message, 0, msg, maxWidth = maxWidth)
	}
		
}
