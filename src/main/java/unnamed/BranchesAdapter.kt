/*
 * Holds the full branch list and a filtered view of it; setItems replaces both, filter rebuilds
 * the shown list from the full one, and both report emptiness and redraw the whole list. Each row
 * is the platform's one-line text item showing the branch title.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.common.domain.model.Branch

/**
 * The branch sheet's list: the branches whose title or id holds the query; a tap hands the branch
 * on, and onEmpty says whether nothing matches.
 */
class BranchesAdapter(
    private val onClick: (Branch) -> Unit,
    private val onEmpty: (Boolean) -> Unit,
) : RecyclerView.Adapter<BranchesAdapter.Holder>() {
    private var all: List<Branch> = emptyList()
    private var shown: List<Branch> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun setItems(items: List<Branch>) {
        all = items
        shown = items
        onEmpty(shown.isEmpty())
        notifyDataSetChanged()
    }

    fun filter(query: String) {
        // Matching is a case-sensitive substring test on title or id, with null fields counted as
        // empty; an empty query matches every branch, so it restores the full list.
        shown = all.filter { it.title.orEmpty().contains(query) || it.id.orEmpty().contains(query) }
        onEmpty(shown.isEmpty())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val branch = shown[position]
        (holder.itemView as TextView).text = branch.title
        holder.itemView.setOnClickListener { onClick(branch) }
    }

    override fun getItemCount() = shown.size
}
