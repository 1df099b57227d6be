/*
 * Keeps the full list from update, a shown subset that filter narrows, and the number of the
 * selected favourite. update resets the shown rows to the whole list, so any filter in force is
 * dropped. filter always starts from the full list, not from its previous result. Taps on a row,
 * its edit button or its delete button go to the Listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.R
import ir.dradevo.kilid.model.Favorite

/**
 * The saved destinations: name and number a row, with edit and delete; a tap on a row selects it.
 * filter keeps the rows whose name, number or owner holds the text.
 */
class FavoritesAdapter(private val listener: Listener) : RecyclerView.Adapter<FavoritesAdapter.Holder>() {

    interface Listener {
        fun onDeleteClicked(favorite: Favorite?)
        fun onEditClicked(favorite: Favorite?)
        fun onFavoriteSelected(favorite: Favorite?)
    }

    private var favorites: List<Favorite> = emptyList()
    private var shown: List<Favorite> = emptyList()
    /**
     * Compared against each favourite's number in onBindViewHolder. null means no row is marked.
     */
    private var selected: String? = null

    /** Shows these favourites, the one whose number is selectedNumber marked as selected. */
    fun update(selectedNumber: String?, favorites: List<Favorite>) {
        selected = selectedNumber
        this.favorites = favorites
        shown = favorites
        notifyDataSetChanged()
    }

    fun filter(query: String) {
        // Trimming lets a query with surrounding spaces still match. Example: " 6037 " becomes
        // "6037" and matches any name, number or owner containing those digits, in any case. Null
        // fields never match.
        val text = query.trim()
        shown = favorites.filter { favorite ->
            listOf(favorite.name, favorite.number, favorite.owner).any { it?.contains(text, ignoreCase = true) == true }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_favorite_deposit, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val favorite = shown[position]
        holder.name.text = favorite.name
        holder.number.text = favorite.number
        // A favourite with a null number is never marked, even when selected is also null, so two
        // nulls never count as a match. The mark is set on every bind, so a recycled row drops any
        // previous mark.
        holder.itemView.isSelected = favorite.number != null && favorite.number == selected
        holder.itemView.setOnClickListener { listener.onFavoriteSelected(favorite) }
        holder.edit.setOnClickListener { listener.onEditClicked(favorite) }
        holder.delete.setOnClickListener { listener.onDeleteClicked(favorite) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById<TextView>(R.id.favorite_name)!!
        val number: TextView = view.findViewById<TextView>(R.id.favorite_number)!!
        val edit: View = view.findViewById<View>(R.id.favorite_edit)!!
        val delete: View = view.findViewById<View>(R.id.favorite_delete)!!
    }
}
