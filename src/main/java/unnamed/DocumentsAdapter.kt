/*
 * Keeps three pieces of state: the full list from submitList, the optional status filter from
 * setFilter, and the derived list of shown rows. Both setters rebuild the shown list through
 * refresh and then redraw every row. Each row binds title, description and creator, plus an
 * attachment button that is hidden when the document has none. Taps on a row or its attachment go
 * to the Listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.model.kept.Document

/**
 * The documents of a tab (DashboardFragment): title, description and creator. setFilter keeps only
 * the documents of the given statuses from the last list submitted.
 */
class DocumentsAdapter(private val listener: Listener) : RecyclerView.Adapter<DocumentsAdapter.Holder>() {

    interface Listener {
        fun onDocumentClick(document: Document)
        fun onAttachmentClick(attachment: String)
    }

    private var documents: List<Document> = emptyList()
    /**
     * null means no filter has been set, so every submitted document is shown. An empty list, by
     * contrast, hides every document.
     */
    private var statuses: List<String>? = null
    /**
     * Adapter positions index into this list. Only refresh rebuilds it, so it always reflects the
     * latest list and filter together.
     */
    private var shown: List<Document> = emptyList()

    fun submitList(list: List<Document>) {
        documents = list
        refresh()
    }

    fun setFilter(statuses: List<String>) {
        this.statuses = statuses
        refresh()
    }

    @android.annotation.SuppressLint("NotifyDataSetChanged")
    private fun refresh() {
        // The filter stays across submitList calls. Example: statuses A, B, A with filter [A] give
        // two rows; with no filter, all three rows show.
        shown = statuses?.let { s -> documents.filter { it.status in s } } ?: documents
        // Every row is redrawn because filtering can add or remove rows anywhere in the list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_document, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val document = shown[position]
        holder.title.text = document.title
        holder.description.text = document.description
        holder.creator.text = holder.itemView.context.getString(R.string.document_creator_holder, document.creator)
        holder.itemView.setOnClickListener { listener.onDocumentClick(document) }
        // Visibility is set in both cases because holders are reused. The click listeners below
        // are also replaced on each bind, so they capture this row's document.
        holder.attachment.visibility = if (document.attachment == null) View.GONE else View.VISIBLE
        holder.attachment.setOnClickListener { document.attachment?.let(listener::onAttachmentClick) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById<TextView>(R.id.document_title)!!
        val description: TextView = view.findViewById<TextView>(R.id.document_description)!!
        val creator: TextView = view.findViewById<TextView>(R.id.document_creator)!!
        val attachment: View = view.findViewById<View>(R.id.document_attachment)!!
    }
}
