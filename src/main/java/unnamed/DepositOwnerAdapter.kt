/*
 * Lists a customer's deposits, one row each with number, IBAN and status, and turns taps into copy
 * requests to the listener. The holder looks its three text views up once, while onBindViewHolder
 * sets fresh click listeners on every bind, so a recycled row copies the deposit it shows now.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.R
import ir.dradevo.kilid.model.CustomerDepositOwner

/** A customer's deposits: number, IBAN and status; a tap on the number or the IBAN copies it. */
class DepositOwnerAdapter(private val deposits: List<CustomerDepositOwner>, private val listener: Listener) :
    RecyclerView.Adapter<DepositOwnerAdapter.Holder>() {

    interface Listener {
        /**
         * Called with the tapped deposit's number, not its IBAN.
         */
        fun copyDeposit(iban: String?)
        fun copyIban(iban: String?)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each !! throws at creation if item_deposit_owner lacks that id.
         */
        val number: TextView = view.findViewById<TextView>(R.id.deposit_number)!!
        val iban: TextView = view.findViewById<TextView>(R.id.deposit_iban)!!
        val status: TextView = view.findViewById<TextView>(R.id.deposit_status)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_deposit_owner, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val deposit = deposits[position]
        holder.number.text = deposit.number
        holder.iban.text = deposit.iban
        holder.status.text = deposit.status
        holder.number.setOnClickListener { listener.copyDeposit(deposit.number) }
        holder.iban.setOnClickListener { listener.copyIban(deposit.iban) }
    }

    override fun getItemCount() = deposits.size
}
