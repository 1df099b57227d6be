/*
 * Shows a list of service tiles in a RecyclerView. setItems replaces the whole list.
 * onBindViewHolder fills one row's title and two images from resource ids the model supplies, and
 * wires a tap on the row to onClick with that row's model.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.cheque.chakad.servicemenu.ServiceModel

/** The tiles of a cheque services menu: icon, title and arrow; a tap hands the model to onClick. */
class ServiceAdapter(
    private val context: Context,
    private val onClick: (ServiceModel) -> Unit
) : RecyclerView.Adapter<ServiceAdapter.Holder>() {

    /**
     * Starts empty, so the list shows no rows until setItems is called.
     */
    private var items: List<ServiceModel> = emptyList()

    fun setItems(list: List<ServiceModel>) {
        items = list
        // No per-item change is computed, so every visible row is rebound even if only one item
        // changed.
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The not-null assertions make a row layout missing any of these ids fail as soon as the
         * holder is created, not later during binding.
         */
        val icon: ImageView = view.findViewById<ImageView>(R.id.service_icon)!!
        val title: TextView = view.findViewById<TextView>(R.id.service_title)!!
        val arrow: ImageView = view.findViewById<ImageView>(R.id.service_arrow)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(LayoutResources.row_service_menu, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = items[position]
        holder.title.setText(model.getBadgeRes())
        holder.icon.setImageResource(model.getColorRes())
        holder.arrow.setImageResource(model.getArrowIconRes())
        // A new listener is set on every bind, so a recycled row always reports the model at its
        // current position.
        holder.itemView.setOnClickListener { onClick(model) }
    }
}
