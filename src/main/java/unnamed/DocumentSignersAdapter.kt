/*
 * Lists one document's signers in a RecyclerView. The list is read when the adapter is built, and
 * each row shows a signer's name and a signed or not-signed label.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.model.kept.Document

/** A document's signers (SignersDetailDialogFragment): name and whether they have signed. */
class DocumentSignersAdapter(document: Document) : RecyclerView.Adapter<DocumentSignersAdapter.Holder>() {

    /**
     * A null signer list becomes empty, so getItemCount returns 0 and no rows are made.
     */
    private val signers = document.signers.orEmpty()

    override fun getItemCount(): Int = signers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_signer, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = signers[position].name
        // The label is chosen on every bind, so a recycled row never keeps the previous signer's
        // state.
        holder.state.setText(if (signers[position].signed) R.string.document_signed else R.string.document_not_signed)
    }

    class Holder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! throws when row_signer lacks signer_name or signer_state. The failure then comes
         * when the row is created, not when it is bound.
         */
        val name: TextView = view.findViewById<TextView>(R.id.signer_name)!!
        val state: TextView = view.findViewById<TextView>(R.id.signer_state)!!
    }
}
