/*
 * Yes/no dialog on the lock-confirmation layout: yes calls the listener given to
 * setOnConfirmListener, then dismisses; no only dismisses.
 */
package ir.dradevo.kilid.presentation.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ir.dradevo.kilid.common.view.base.BaseDialogFragment
import unnamed.LayoutResources
import unnamed.UiResourceIds

class ConfirmLockDialog : BaseDialogFragment() {
    /**
     * Null means yes just dismisses without notifying anyone.
     */
    private var confirmListener: OnConfirmListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(LayoutResources.dialog_confirm_lock, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener runs before dismiss, so it is notified while the dialog is still attached.
        view.findViewById<View>(UiResourceIds.yes)?.setOnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        }
        view.findViewById<View>(UiResourceIds.no)?.setOnClickListener { dismiss() }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Passing null clears a listener set earlier.
     */
    fun setOnConfirmListener(listener: OnConfirmListener?) {
        confirmListener = listener
    }
}
