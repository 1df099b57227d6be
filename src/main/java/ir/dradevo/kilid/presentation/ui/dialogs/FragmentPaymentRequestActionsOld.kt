/*
 * Shows a bottom sheet with a close button that lists the actions a payment request allows, and
 * posts the tapped action under "payment_request_actions" along with the instant-pay flag.
 * newInstance stores the request and the flag in the arguments, and lazy properties read them back
 * after attachment. onViewCreated builds the rows and gives them to ActionAdapter, whose click
 * listener posts the result and dismisses the sheet. The row layout, the sheet layout, the divider
 * dimension and every ActionRow resource are given as literal integer ids rather than R
 * references.
 */
package ir.dradevo.kilid.presentation.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import unnamed.ListItemDecoration
import ir.dradevo.kilid.common.domain.model.PaymentRequestAction
import ir.dradevo.kilid.common.domain.model.Status as PaymentRequestStatus
import unnamed.invisible
import unnamed.show

class FragmentPaymentRequestActionsOld : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(paymentRequest: PaymentRequest, instantPay: Boolean) =
            FragmentPaymentRequestActionsOld().apply {
                arguments = bundleOf(
                    "PAYMENT_REQUEST_TAG" to paymentRequest,
                    "instant_pay" to instantPay
                )
            }

        /**
         * Throws if "action" is missing or holds something other than an ActionRow from this
         * class.
         */
        fun getAction(bundle: Bundle) = bundle.get("action") as ActionRow
    }

    /**
     * Read on first use; requireArguments throws if the fragment was created without newInstance.
     */
    private val isInstantPay by lazy {
        requireArguments().getBoolean("instant_pay")
    }

    private val paymentRequest by lazy {
        requireArguments().getSerializable("PAYMENT_REQUEST_TAG") as PaymentRequest
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(2131493037, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Rows appear in the order they are added.
        val items = mutableListOf<ActionItem>()

        with(paymentRequest) {
            // EDIT needs a saved, editable request without a cheque destination; a bill
            // destination does not hide it here.
            if (paymentRequest.status != PaymentRequestStatus.NOT_SAVED && isEditable && !hasChequeDestination()) {
                items.add(
                    ActionItem(ActionRow.EDIT)
                )
            }
            // Always added, so the list has at least one row.
            items.add(
                ActionItem(ActionRow.CEREMONY)
            )
            // HISTORY is shown for saved, non-deleted requests, with commentCount as its badge.
            if (status.code != PaymentRequestStatus.NOT_SAVED.code && status.code != PaymentRequestStatus.DELETED.code) {
                items.add(
                    ActionItem(ActionRow.HISTORY, commentCount)
                )
            }
            // DELETE depends on the request's permitted actions, not on its status.
            if (paymentRequest.containsAction(PaymentRequestAction.DELETE)) {
                items.add(
                    ActionItem(ActionRow.DELETE)
                )
            }
            // EDIT_ROWS is added last whenever the sheet is in instant-pay mode, whatever the
            // status.
            if (isInstantPay) {
                items.add(
                    ActionItem(ActionRow.EDIT_ROWS)
                )
            }
        }

        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = ActionAdapter(items) {
                // The action and the flag go out together so one listener can act on both.
                this@FragmentPaymentRequestActionsOld.setFragmentResult(
                    "payment_request_actions",
                    bundleOf(
                        "action" to it,
                        "instant_pay" to isInstantPay
                    )
                )
                dismiss()
            }
            addItemDecoration(ListItemDecoration(requireContext(), 2131165267))
        }
        // Closing this way posts no result, so the result listener receives nothing.
        view.findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
    }

    private class ActionAdapter(
        private val items: List<ActionItem>,
        val listener: (ActionRow) -> Unit
    ) : RecyclerView.Adapter<ActionAdapter.ActionViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder =
            ActionViewHolder(
                LayoutInflater.from(parent.context).inflate(2131493248, parent, false)
            )

        override fun onBindViewHolder(holder: ActionViewHolder, position: Int) =
            holder.bind(items[position])

        override fun getItemCount(): Int = items.size

        inner class ActionViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
            private val icon = containerView.findViewById<ImageView>(R.id.icon)
            private val title = containerView.findViewById<TextView>(R.id.title)
            private val badge = containerView.findViewById<TextView>(R.id.badge)

            init {
                itemView.setOnClickListener {
                    // Guards against taps on a holder that is no longer bound, where
                    // adapterPosition is -1.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listener(items[adapterPosition].actionRow)
                    }
                }
            }

            fun bind(rowData: ActionItem) {
                icon.setImageResource(rowData.actionRow.iconResId)
                title.setText(rowData.actionRow.titleResId)
                // A zero count hides the badge; any other value is shown as its decimal text.
                if (rowData.badgeCount != 0) {
                    badge.show()
                    badge.text = rowData.badgeCount.toString()
                } else {
                    badge.invisible()
                }
            }
        }
    }

    enum class ActionRow(
        val titleResId: Int,
        val iconResId: Int,
        private val badgeCount: Int = 0
    ) {
        /**
         * EDIT and EDIT_ROWS pass the same icon id, so only their titles tell them apart.
         */
        EDIT(2131886608, 2131231218),
        CEREMONY(2131886310, 2131231166),
        HISTORY(2131886787, 2131231278),
        DELETE(2131886529, 2131231201),
        EDIT_ROWS(2131886614, 2131231218);
    }

    /**
     * Only HISTORY is built with a count, so every other row keeps the default 0 and shows no
     * badge.
     */
    private data class ActionItem(
        val actionRow: ActionRow,
        val badgeCount: Int = 0
    )
}
