/*
 * Shows a checkable copy of the statuses passed through newInstance. On apply it returns the
 * copies as a fragment result and closes. Dismissing the sheet without applying sends nothing.
 */
package ir.dradevo.kilid.cheque.chakad.cartable.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.chakad.cartable.model.CartableChequeStatus
import unnamed.CartableFilterAdapter

/**
 * The cartable's status filter: the statuses to check; applying answers them, with their checked
 * flags, as "CHEQUE_FILTER_CLICK_RESULT". The caller's statuses change only when applied.
 */
class CartableFilterBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_cartable_filter, container, false)

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each status is copied into a plain CartableChequeStatus with the same id, code, title
        // and flag, so checks made in the sheet touch only the copies. The copies lose their
        // subclass, so the result holds base objects. The list must be present, and newInstance
        // always puts it.
        val statuses = ArrayList(requireArguments().getParcelableArrayList<CartableChequeStatus>("statuses")!!
            .map { CartableChequeStatus(it.statusId, it.code, it.title, it.isChecked) })
        view.requireViewById<RecyclerView>(R.id.cartable_filter_statuses).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = CartableFilterAdapter(requireContext(), statuses, false) { }
        }
        view.requireViewById<View>(R.id.cartable_filter_apply).setOnClickListener {
            // The result is set before dismiss, under the key the caller listens on, with the list
            // under CHEQUE_FILTER_MSG_ID_KEY.
            setFragmentResult("CHEQUE_FILTER_CLICK_RESULT", Bundle().apply { putParcelableArrayList("CHEQUE_FILTER_MSG_ID_KEY", statuses) })
            dismiss()
        }
    }

    companion object {
        fun newInstance(statuses: ArrayList<CartableChequeStatus>) =
            CartableFilterBottomSheet().apply { arguments = Bundle().apply { putParcelableArrayList("statuses", statuses) } }
    }
}
