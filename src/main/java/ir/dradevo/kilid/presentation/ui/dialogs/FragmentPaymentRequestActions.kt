/*
 * Shows a bottom sheet listing the actions a payment request allows, and reports the tapped one
 * back through the fragment result API. newInstance stores the request and an instant-pay flag in
 * the arguments, and the lazy properties read them back once the fragment is attached.
 * onViewCreated builds the rows from the request's status, destinations and allowed actions, then
 * hands them to ActionAdapter. A row tap posts the ActionRow and the flag under
 * "payment_request_actions" and dismisses the sheet, and the receiver unpacks them with getAction
 * and isInstantPay.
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
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.view.base.BaseBottomSheetDialogFragment
import unnamed.ListItemDecoration
import ir.dradevo.kilid.common.domain.model.PaymentRequestAction
import ir.dradevo.kilid.common.domain.model.Status as PaymentRequestStatus
import unnamed.invisible
import unnamed.show

class FragmentPaymentRequestActions : BaseBottomSheetDialogFragment() {

    companion object {
        /**
         * Arguments are set here so they survive fragment recreation, and the two lazy properties
         * below read these same keys back.
         */
        fun newInstance(paymentRequest: PaymentRequest, instantPay: Boolean) =
            FragmentPaymentRequestActions().apply {
                arguments = bundleOf(
                    "PAYMENT_REQUEST_TAG" to paymentRequest,
                    "instant_pay" to instantPay
                )
            }

        /**
         * Bundle.getBoolean returns false when the key is absent.
         */
        fun isInstantPay(bundle: Bundle) = bundle.getBoolean("instant_pay")

        fun getInstantPay(bundle: Bundle) = isInstantPay(bundle)

        /**
         * Throws if "action" is missing or holds something other than an ActionRow, so call it
         * only on bundles posted by this sheet.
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
    ): View? = inflater.inflate(R.layout.bottom_sheet_payment_request_actions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The order of the adds below is the order of the rows on screen.
        val items = mutableListOf<ActionItem>()
        with(paymentRequest) {
            // ADD_ROW and ADD_BILL split on hasBillDestination, so an unsaved instant-pay request
            // gets exactly one of them, and any other request gets neither.
            if (status.code == PaymentRequestStatus.NOT_SAVED.code && isInstantPay && !hasBillDestination()) {
                items.add(
                    ActionItem(ActionRow.ADD_ROW)
                )
            }
            if (hasBillDestination() && paymentRequest.status == PaymentRequestStatus.NOT_SAVED && isInstantPay) {
                items.add(
                    ActionItem(ActionRow.ADD_BILL)
                )
            }
            // EDIT needs a saved, editable request with neither a cheque nor a bill destination.
            if (paymentRequest.status != PaymentRequestStatus.NOT_SAVED && isEditable && !hasChequeDestination() && !hasBillDestination()) {
                items.add(
                    ActionItem(ActionRow.EDIT)
                )
            }
            // Added unconditionally, so the list is never empty.
            items.add(
                ActionItem(ActionRow.CEREMONY)
            )
            // HISTORY appears for saved, non-deleted requests and carries commentCount as its
            // badge, so 3 comments shows "3".
            if (status.code != PaymentRequestStatus.NOT_SAVED.code && status.code != PaymentRequestStatus.DELETED.code) {
                items.add(
                    ActionItem(ActionRow.HISTORY, commentCount)
                )
            }
            // DELETE follows the request's own list of permitted actions, not its status.
            if (paymentRequest.containsAction(PaymentRequestAction.DELETE)) {
                items.add(
                    ActionItem(ActionRow.DELETE)
                )
            }
        }

        view.findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            adapter = ActionAdapter(items) {
                // The flag travels with the action so the receiver knows which mode the sheet was
                // opened in.
                this@FragmentPaymentRequestActions.setFragmentResult(
                    "payment_request_actions",
                    bundleOf(
                        "action" to it,
                        "instant_pay" to isInstantPay
                    )
                )
                dismiss()
            }
            addItemDecoration(ListItemDecoration(requireContext(), R.dimen.divider))
        }
    }

    private class ActionAdapter(
        private val items: List<ActionItem>,
        val listener: (ActionRow) -> Unit
    ) : RecyclerView.Adapter<ActionAdapter.ActionViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder =
            ActionViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_payment_request_action, parent, false)
            )

        override fun onBindViewHolder(holder: ActionViewHolder, position: Int) =
            holder.bind(items[position])

        override fun getItemCount(): Int = items.size

        inner class ActionViewHolder(
            containerView: View
        ) : RecyclerView.ViewHolder(containerView) {
            private val icon = containerView.findViewById<ImageView>(R.id.icon)!!
            private val title = containerView.findViewById<TextView>(R.id.title)!!
            private val badge = containerView.findViewById<TextView>(R.id.badge)!!

            init {
                itemView.setOnClickListener {
                    // A tap can arrive while the holder is unbound, and NO_POSITION (-1) would
                    // otherwise index the list out of range.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listener(items[adapterPosition].actionRow)
                    }
                }
            }

            fun bind(rowData: ActionItem) {
                icon.setImageResource(rowData.actionRow.iconResId)
                title.setText(rowData.actionRow.titleResId)
                // Only zero hides the badge; any other count, negative included, is shown as text.
                if (rowData.badgeCount != 0) {
                    badge.show()
                    badge.text = rowData.badgeCount.toString()
                } else {
                    badge.invisible()
                }
            }
        }
    }

    /**
     * Each constant pairs a string resource with a drawable resource for its row.
     */
    enum class ActionRow(
        val titleResId: Int,
        val iconResId: Int,
        private val badgeCount: Int = 0
    ) {
        ADD_ROW(R.string.action_add_row, R.drawable.ic_add),
        ADD_BILL(R.string.action_add_bill, R.drawable.ic_bill),
        EDIT(R.string.action_edit, R.drawable.ic_action_edit),
        CEREMONY(R.string.action_ceremonies, R.drawable.ic_action_ceremonies),
        HISTORY(R.string.action_history, R.drawable.ic_action_history),
        DELETE(R.string.action_delete, R.drawable.ic_action_delete);
    }

    /**
     * The count defaults to 0, so HISTORY is the only row that can show a badge.
     */
    private data class ActionItem(
        val actionRow: ActionRow,
        val badgeCount: Int = 0
    )
}
