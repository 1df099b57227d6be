/*
 * Lists the signers of a request, one row each, showing the signer's display name and a signed or
 * not-signed label. The list is fixed when the adapter is built.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.R

/** The signatures a request needs: each signer and whether they have signed. */
class CeremoniesAdapter(private val context: Context, private val ceremonies: List<Pair<DepositCeremony, Boolean>>) :
    RecyclerView.Adapter<CeremoniesAdapter.Holder>() {

    /**
     * Both views are looked up once per holder, and the code expects row_ceremony to contain
     * signerName and status.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById<TextView>(R.id.signerName)!!
        val state: TextView = view.findViewById<TextView>(R.id.status)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.row_ceremony, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The first value of each pair is the signer and the second is whether that signer has
        // signed.
        val (signer, signed) = ceremonies[position]
        holder.name.text = signer.displayName()
        holder.state.setText(if (signed) R.string.ceremony_signed else R.string.ceremony_not_signed)
    }

    override fun getItemCount() = ceremonies.size
}
