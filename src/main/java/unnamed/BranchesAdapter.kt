package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.common.domain.model.Branch

/**
 * The branches, one a row; filter keeps those whose title or id holds the query, and tells
 * onEmpty whether none is left. A tap hands the branch to onClick.
 */
class BranchesAdapter(
    private val onClick: (Branch) -> Unit,
    private val onEmpty: (Boolean) -> Unit,
) : RecyclerView.Adapter<BranchesAdapter.ViewHolder>() {
    private var all: List<Branch> = emptyList()
    private var shown: List<Branch> = emptyList()

    fun setItems(items: List<Branch>) {
        all = items
        shown = items
    }

    fun filter(query: String) {
        shown = all.filter { it.title.orEmpty().contains(query) || it.id.orEmpty().contains(query) }
        notifyDataSetChanged()
        onEmpty(shown.isEmpty())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(32, 32, 32, 32)
    })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val branch = shown[position]
        (holder.itemView as TextView).text = branch.title
        holder.itemView.setOnClickListener { onClick(branch) }
    }

    override fun getItemCount() = shown.size

    class ViewHolder(view: TextView) : RecyclerView.ViewHolder(view)
}
