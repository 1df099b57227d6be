/*
 * Full-screen, frameless confirmation dialog whose single button reports to an optional listener
 * given at construction and then closes itself. The view binding exists only between onCreateView
 * and onDestroyView, so getBinding must be called within that window or it throws.
 */
package ir.dradevo.kilid.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ir.dradevo.kilid.common.view.base.BaseDialogFragment
import unnamed.DialogConfirmActivateBinding

class ConfirmActivateByCardDialog(private val interaction: OnConfirmListener? = null) :
    BaseDialogFragment() {

    private var _binding: DialogConfirmActivateBinding? = null

    fun getBinding(): DialogConfirmActivateBinding {
        return _binding!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The container supplies only layout params; attachToParent is false because the fragment
        // manager adds the root view itself.
        _binding = DialogConfirmActivateBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background leaves only the inflated layout's own drawing visible
        // around the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        getBinding().confirmButton.setOnClickListener {
            // With no listener the click just dismisses.
            interaction?.onConfirmClick()
            dismiss()
        }
    }

    interface OnConfirmListener {
        fun onConfirmClick()
    }

}
