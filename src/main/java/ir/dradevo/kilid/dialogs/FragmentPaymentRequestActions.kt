/*
 * Shows a bottom sheet listing the actions that apply to one payment request, which it reads from
 * the serialized argument set by newInstance. onViewCreated picks the rows from the request's
 * status, edit and lock flags and delete permission, and ActionAdapter binds them and reports
 * taps. A tap publishes the chosen ActionRow as a fragment result under "payment_request_actions"
 * and dismisses the sheet. The caller reads that result with getActionFromBundle. Create the sheet
 * through newInstance, since the lazy paymentRequest calls requireArguments the first time it is
 * used.
 */
package ir.dradevo.kilid.dialogs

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
import ir.dradevo.kilid.extensions.gone
import ir.dradevo.kilid.extensions.visible
import ir.dradevo.kilid.model.PaymentPermission
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.Status as PaymentStatus

class FragmentPaymentRequestActions : BottomSheetDialogFragment() {

    /**
     * This is first read in onViewCreated. requireArguments throws if no arguments were set, and
     * the cast throws if the stored value is not a PaymentRequest.
     */
    private val paymentRequest by lazy { requireArguments().getSerializable("PAYMENT_REQUEST_TAG") as PaymentRequest }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_payment_request_actions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Rows are added in a fixed order (edit, ceremony, history, delete), and the adapter shows
        // them in that order.
        val actions = ArrayList<ActionRowData>()
        // Edit is offered only when all three hold: the request has been saved, it is editable and
        // it is not locked.
        if (paymentRequest.status != PaymentStatus.NOT_SAVED && paymentRequest.isEditable && !paymentRequest.isLocked)
            actions.add(ActionRowData(ir.dradevo.kilid.dialogs.FragmentPaymentRequestActions.ActionRow.EDIT))
        // Ceremony is added with no condition, so the list always has at least this row.
        actions.add(ActionRowData(ir.dradevo.kilid.dialogs.FragmentPaymentRequestActions.ActionRow.CEREMONY))
        // This check compares status codes, not enum values. History is hidden for unsaved and
        // deleted requests and carries historyCount as its badge number.
        if (paymentRequest.status.code != PaymentStatus.NOT_SAVED.code && paymentRequest.status.code != PaymentStatus.DELETED.code)
            actions.add(ActionRowData(ir.dradevo.kilid.dialogs.FragmentPaymentRequestActions.ActionRow.HISTORY, paymentRequest.historyCount))
        // Delete depends only on the permission check, whatever the status is.
        if (paymentRequest.canPerform(PaymentPermission.DELETE))
            actions.add(ActionRowData(ir.dradevo.kilid.dialogs.FragmentPaymentRequestActions.ActionRow.DELETE))

        // The chosen action is handed back to the caller as a fragment result.
        val adapter = ir.dradevo.kilid.dialogs.FragmentPaymentRequestActions.ActionAdapter(actions) { action ->
            setFragmentResult("payment_request_actions", bundleOf("action" to action))
            // The result is set before dismissing, so the caller receives the action even though
            // the sheet closes at once.
            dismiss()
        }
        view.findViewById<RecyclerView>(R.id.recycler).run {
            this.adapter = adapter
            addItemDecoration(SpacingItemDecoration(requireContext(), R.dimen.item_default_spacing))
        }
        // Closing with this button sets no fragment result.
        view.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
    }


    /**
     * Each entry pairs a title string with an icon drawable, and ActionViewHolder.bind reads both.
     */
    enum class ActionRow(val titleResId: Int, val iconResId: Int, private val badgeCount: Int = 0) {
        EDIT(R.string.edit_send, R.drawable.ic_action_edit),
        CEREMONY(R.string.ceremony, R.drawable.ic_action_approve),
        HISTORY(R.string.message_history_toolbar, R.drawable.ic_action_history),
        DELETE(R.string.delete, R.drawable.ic_action_delete);
    }

    /**
     * Wraps a fixed list of rows. The listener receives the ActionRow of the tapped row, not its
     * position.
     */
    class ActionAdapter(private val items: List<ir.dradevo.kilid.dialogs.FragmentPaymentRequestActions.ActionRowData>, val listener: (ir.dradevo.kilid.dialogs.FragmentPaymentRequestActions.ActionRow) -> Unit) : RecyclerView.Adapter<ir.dradevo.kilid.dialogs.FragmentPaymentRequestActions.ActionAdapter.ActionViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ir.dradevo.kilid.dialogs.FragmentPaymentRequestActions.ActionAdapter.ActionViewHolder, position: Int) = holder.bind(items[position])

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ir.dradevo.kilid.dialogs.FragmentPaymentRequestActions.ActionAdapter.ActionViewHolder = ActionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_payment_request_action, parent, false))

        inner class ActionViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
            private val icon = containerView.findViewById<ImageView>(R.id.icon)
            private val title = containerView.findViewById<TextView>(R.id.title)
            private val badge = containerView.findViewById<TextView>(R.id.badge)

            init {
                // The click handler is set once per holder, but it looks up adapterPosition at
                // click time, so a recycled holder reports the row it currently shows. Clicks
                // while the position is NO_POSITION are ignored.
                itemView.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) listener(items[adapterPosition].actionRow) }
            }

            fun bind(rowData: ir.dradevo.kilid.dialogs.FragmentPaymentRequestActions.ActionRowData) {
                icon.setImageResource(rowData.actionRow.iconResId)
                title.setText(rowData.actionRow.titleResId)
                // Both branches set the badge's visibility, so a recycled holder never keeps an
                // earlier badge. For example, HISTORY with historyCount 3 shows "3", while a count
                // of 0 hides the badge through gone().
                if (rowData.count != 0) {
                    badge.visible()
                    badge.text = rowData.count.toString()
                } else
                    badge.gone()
            }
        }
    }

    /**
     * count defaults to 0, which means no badge is shown.
     */
    class ActionRowData(val actionRow: ActionRow, val count: Int = 0)

    companion object {
        /**
         * Stores the request under "PAYMENT_REQUEST_TAG", the key the lazy paymentRequest reads
         * back with getSerializable.
         */
        fun newInstance(paymentRequest: PaymentRequest) = ir.dradevo.kilid.dialogs.FragmentPaymentRequestActions().apply {
            arguments = bundleOf("PAYMENT_REQUEST_TAG" to paymentRequest)
        }

        /**
         * Reads the "action" key written by the click listener in onViewCreated. The cast throws
         * if the bundle holds no ActionRow there.
         */
        fun getActionFromBundle(bundle: Bundle) = bundle["action"] as ir.dradevo.kilid.dialogs.FragmentPaymentRequestActions.ActionRow
    }
}
