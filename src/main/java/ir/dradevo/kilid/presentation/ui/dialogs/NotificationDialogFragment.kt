/*
 * Shows a frameless dialog with a single message and a dismiss button. The message is taken from
 * the arguments in onCreate and placed into the view-bound layout in onViewCreated.
 */
package ir.dradevo.kilid.presentation.ui.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ir.dradevo.kilid.common.view.base.BaseDialogFragment
import unnamed.DialogNotificationBinding

class NotificationDialogFragment : BaseDialogFragment() {

    companion object

    private var message = ""

    /**
     * Holds a value only between onCreateView and onDestroyView; viewBinding throws a
     * NullPointerException outside that span.
     */
    private var binding: DialogNotificationBinding? = null

    private val viewBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or a missing key gives an empty message.
        message = arguments?.getString("NOTIFICATION_MESSAGE") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogNotificationBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background leaves only the layout's own drawing visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(STYLE_NO_FRAME, android.R.style.Theme)
        viewBinding.messageText.text = message
        viewBinding.dismissButton.setOnClickListener { dismiss() }
    }
}
