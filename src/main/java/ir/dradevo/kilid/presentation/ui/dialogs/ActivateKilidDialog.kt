/*
 * Shows a confirmation dialog: confirm sends MainFragment's activation intent as a local broadcast
 * and then closes, while close only dismisses.
 */
package ir.dradevo.kilid.presentation.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.button.MaterialButton
import com.vc.videochat.R
import ir.dradevo.kilid.common.view.base.BaseDialogFragment
import ir.dradevo.kilid.presentation.ui.fragment.MainFragment

class ActivateKilidDialog : BaseDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_active_kilid, container, false)
        return view!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        confirmButton.setOnClickListener { onConfirmClick(it) }
        closeButton.setOnClickListener { onDismissClick(it) }
    }

    /**
     * These getters look the view up by id on every access through requireView, so they work only
     * while the fragment's view exists; the !! throws if the id is missing from the layout.
     */
    private val confirmButton
        get() = requireView().findViewById<MaterialButton>(R.id.confirmButton)!!

    private val closeButton
        get() = requireView().findViewById<ImageView>(R.id.closeButton)!!

    private fun onConfirmClick(view: View) {
        // With no attached context the broadcast is skipped, but the dialog still closes.
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .sendBroadcast(MainFragment.createActivationIntent())
        }

        dismiss()
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }
}
