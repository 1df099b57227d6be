/*
 * Shows the RegisterChequeInfoModel rows passed to newInstance as a vertical list inside a bottom
 * sheet. newInstance stores the model as the "data" argument, and onViewCreated reads it back and
 * hands its items to PichakInquiryResultListAdapter. The accept button sends an empty fragment
 * result before dismissing, while the close icon only dismisses. A listener can therefore tell
 * acceptance only by the result arriving at all.
 */
package ir.dradevo.kilid.pichak.registercheque.inquiry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.dradevo.kilid.R
import ir.dradevo.kilid.pichak.registercheque.model.RegisterChequeInfoModel
import ir.dradevo.kilid.presentation.ui.adapter.PichakInquiryResultListAdapter

/** The inquired cheque's rows; going on answers "requestKey" to the register inquiry. */
class RegisterChequeInfoBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_cheque_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the sheet was created without newInstance, since there is then no
        // "data" argument.
        val data = requireArguments().getParcelable<RegisterChequeInfoModel>("data")!!
        view.requireViewById<RecyclerView>(R.id.result_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = PichakInquiryResultListAdapter().also { it.submitList(data.items) }
        }
        view.requireViewById<View>(R.id.img_close_dialog).setOnClickListener { dismiss() }
        view.requireViewById<View>(R.id.btn_accept_and_continue).setOnClickListener {
            setFragmentResult("requestKey", bundleOf())
            dismiss()
        }
    }

    companion object {
        fun newInstance(data: RegisterChequeInfoModel) =
            RegisterChequeInfoBottomSheet().apply { arguments = bundleOf("data" to data) }
    }
}
