/*
 * Offers a video call request. Pressing the request button closes the dialog and navigates to the
 * video queue screen through the navigation component.
 */
package ir.dradevo.kilid.presentation.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.common.view.base.BaseDialogFragment
import unnamed.DialogRequestVideoCallBinding

class RequestVideoCallDialog : BaseDialogFragment() {

    private var binding: DialogRequestVideoCallBinding? = null

    /**
     * Valid only once onCreateView has set binding.
     */
    private val viewBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogRequestVideoCallBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.requestButton.setOnClickListener {
            // The dialog is dismissed first, then navigation runs on this fragment's
            // NavController.
            dismiss()
            findNavController().navigate(RequestVideoCallDialogDirections.factory.toVideoQueueFragment())
        }
    }
}
