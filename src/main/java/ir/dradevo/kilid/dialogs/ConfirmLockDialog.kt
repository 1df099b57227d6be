/*
 * Two-button dialog: the lock button notifies the listener set through setLockListener and then
 * dismisses, while cancel only dismisses. The listener is held in a plain field, so it must be set
 * on each instance before the user taps lock; with none set, lock behaves like cancel.
 */
package ir.dradevo.kilid.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vc.videochat.R
import ir.dradevo.kilid.fragment.BaseDialogFragment

class ConfirmLockDialog : BaseDialogFragment() {
    private var lockListener: LockConfirmListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(2131492936, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.lock).setOnClickListener {
            getLockListener()?.onConfirm()
            dismiss()
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
    }

    interface LockConfirmListener {
        fun onConfirm()
    }

    fun getLockListener(): LockConfirmListener? {
        return lockListener
    }

    fun setLockListener(lockListener: LockConfirmListener?) {
        this.lockListener = lockListener
    }
}
