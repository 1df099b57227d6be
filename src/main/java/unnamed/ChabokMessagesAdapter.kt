/*
 * Binds Realm results of push messages to rows. A single change listener redraws the list whenever
 * the watched results change. updateData moves that listener onto new results. delete only reports
 * the message at a position to OnDeleteListener, and the row disappears once the listener's write
 * changes the results.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.realm.RealmChangeListener
import io.realm.RealmResults

/**
 * The stored push messages, one row each; it redraws when a write changes its results. A row
 * swiped away (SwipeToDeleteCallback) goes to the listener, which deletes it.
 */
class ChabokMessagesAdapter(
    private val listener: OnDeleteListener,
    private var data: RealmResults<ChabokMessage>,
) : RecyclerView.Adapter<ChabokMessagesAdapter.Holder>() {

    interface OnDeleteListener {
        fun onMessageDelete(messageModel: ChabokMessage)
    }

    /**
     * Held in a field so that the same instance can be removed from old results and added to new
     * ones.
     */
    private val onDataChanged = RealmChangeListener<RealmResults<ChabokMessage>> { notifyDataSetChanged() }

    init {
        data.addChangeListener(onDataChanged)
    }

    fun updateData(results: RealmResults<ChabokMessage>) {
        // Detaching first keeps the old results from redrawing this adapter after they have been
        // replaced.
        data.removeChangeListener(onDataChanged)
        data = results
        data.addChangeListener(onDataChanged)
        notifyDataSetChanged()
    }

    /**
     * Nothing is removed here; the listener does the delete, and the change listener then redraws
     * the list.
     */
    fun delete(position: Int) = listener.onMessageDelete(data[position])

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(LayoutResources.row_chabok_message, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(data[position])

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        private val title = view.findViewById<TextView>(R.id.message_title)!!
        private val typeName = view.findViewById<TextView>(R.id.message_type_name)!!
        private val amount = view.findViewById<TextView>(R.id.message_amount)!!
        private val balance = view.findViewById<TextView>(R.id.message_balance)!!
        private val account = view.findViewById<TextView>(R.id.message_account)!!
        private val dateTime = view.findViewById<TextView>(R.id.message_date_time)!!

        fun bind(message: ChabokMessage) {
            title.text = message.title
            typeName.text = message.typeName
            amount.text = message.amount
            balance.text = message.balance
            account.text = message.aId
            // Missing parts are dropped: a date alone shows just the date, and with both missing
            // the text is empty.
            dateTime.text = listOfNotNull(message.date, message.time).joinToString(" ")
        }
    }
}
