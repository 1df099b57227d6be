/*
 * Opening registration screen: the Next button and submit both call activityCallBack.navigate()
 * without a step response, moving the flow forward. An underlined hint button opens
 * DigitalSignatureDescriptionDialog.
 */
package ir.dradevo.kilid.fragment.register

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import com.google.android.material.button.MaterialButton
import ir.dradevo.kilid.R
import ir.dradevo.kilid.dialogs.DigitalSignatureDescriptionDialog

class RegisterStartFragment : RegisterBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_register_start
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.nextBtn)
            .setOnClickListener { activityCallBack.navigate() }
        val hintBtn = view.findViewById<MaterialButton>(R.id.digitalSignatureHintBtn)
        // The underline is OR'd into the existing paint flags so the other flags are kept.
        hintBtn.paintFlags = hintBtn.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        hintBtn.setOnClickListener {
            DigitalSignatureDescriptionDialog(requireContext(), 2).show()
        }
    }

    override fun submit() {
        activityCallBack.navigate()
    }
}
