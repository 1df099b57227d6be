/*
 * Binds a fixed list of menu entries to rows inflated from row_profile_menu, showing each entry's
 * icon and title resources; a tap runs the entry's Runnable.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The profile screen's menu: an icon and a title for each item; a tap runs its action. */
class ProfileMenuAdapter(private val context: Context?, private val items: List<ProfileMenuItem>) :
    RecyclerView.Adapter<ProfileMenuAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes the holder throw when it is created, not when it is bound, if the row
         * layout lacks either view.
         */
        val icon: ImageView = view.findViewById(R.id.menu_icon)!!
        val title: TextView = view.findViewById(R.id.menu_title)!!
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.row_profile_menu, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.iconRes)
        holder.title.setText(item.titleRes)
        // The listener is set again on every bind, so a recycled row runs the action of the item
        // it shows now.
        holder.itemView.setOnClickListener { item.action.run() }
    }
}
