/*
 * Lists the signers of a ceremony, grouped under sticky headers by each signer's first role, with
 * radio buttons to pick an order level per signer. updateItems copies and sorts the incoming
 * signers, restores earlier order levels and redraws everything. onCheckedChanged writes the
 * user's choice back into the stored item, and selections reads the non-OFF choices out again.
 * Header id and header title both come from roles[0], and sorting on that role keeps each group
 * contiguous. Without isEdit, the rows show their order but the radio buttons are not clickable.
 */
package ir.dradevo.kilid.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindDimen
import butterknife.BindView
import butterknife.ButterKnife

import ir.dradevo.kilid.R
import ir.dradevo.kilid.presentation.ui.customview.CircleTextImageView

import unnamed.AppContext
import unnamed.CeremonyRole
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import unnamed.OrderLevel
import unnamed.SignerItem
import unnamed.SignerSelection
import unnamed.StickyHeaderAdapter

class CeremonyAdapter(private val isEdit: Boolean, private val isInstantPay: Boolean) : RecyclerView.Adapter<CeremonyAdapter.ViewHolder>(), StickyHeaderAdapter<CeremonyAdapter.HeaderViewHolder> {
    /**
     * Holds the copy() results made in updateItems; order values on these objects are changed in
     * place by updateItems and by the radio listener.
     */
    private var items: List<SignerItem> = emptyList()
    val selections: List<SignerSelection>
        get() {
            // Example: items with orders HIGH, OFF, null and LOW give two selections, one HIGH and
            // one LOW, in list order.
            return items.filter { it.order != null && it.order != OrderLevel.OFF }.map {
                SignerSelection(it.id, it.order!!)
            }

        }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val context: View = inflater.inflate(R.layout.sticky_header, parent, false)
        return HeaderViewHolder(context)
    }

    fun updateItems(previousSelection: List<SignerSelection>?, list: List<SignerItem>?) {
        // A null list leaves the current items and the display unchanged.
        list?.let {
            items = it.map { item -> item.copy() }
            // The sort key is the first role, then first name, then last name, so every item needs
            // at least one role or roles[0] throws.
            items = items.sortedWith(compareBy<SignerItem>({ it.roles[0] }, SignerItem::firstName, SignerItem::lastName))
            // Restore the previous order level of each signer, matched by id
            items.forEach { item ->
                previousSelection?.let {
                    // Example: with previousSelection [(id 7, LOW)], item 7 gets LOW and every
                    // other item gets OFF. With a null previousSelection, each item keeps the
                    // order it arrived with.
                    val stamp = previousSelection.firstOrNull { selection -> selection.id == item.id }
                    item.order = stamp?.order ?: OrderLevel.OFF
                }
            }
            // A full refresh is used because sorting can move any row.
            notifyDataSetChanged()
        }
    }

    override fun getHeaderId(position: Int): Long {
        // Enum ordinals serve as header ids; adjacent rows with the same first role share one
        // header because the list is sorted on that role.
        return (items[position].roles[0].ordinal).toLong()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder, i: Int) {
        viewHolder.titleView.text = items[i].roles[0].title
    }

    override fun onBindViewHolder(vHolder: ViewHolder, i: Int) {
        vHolder.bindPosition(i)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = LayoutInflater.from(parent.context).inflate(R.layout.item_ceremony, parent, false)
        return ViewHolder(context, isEdit, isInstantPay)
    }

    inner class ViewHolder(itemView: View, private val isEdit: Boolean, private val isInstantPay: Boolean) : RecyclerView.ViewHolder(itemView), RadioGroup.OnCheckedChangeListener {
        @BindView(R.id.avatar)
        @JvmField
        var avatar: CircleTextImageView? = null

        @BindView(R.id.off)
        @JvmField
        var off: RadioButton? = null

        @BindView(R.id.order_container)
        @JvmField
        var orderContainer: RadioGroup? = null

        @BindView(R.id.high)
        @JvmField
        var high: RadioButton? = null

        @BindView(R.id.medium)
        @JvmField
        var medium: RadioButton? = null

        @BindView(R.id.low)
        @JvmField
        var low: RadioButton? = null

        @BindView(R.id.stamper)
        @JvmField
        var stamper: ImageView? = null

        @BindView(R.id.approver)
        @JvmField
        var approverImage: ImageView? = null

        @BindView(R.id.signer)
        @JvmField
        var signer: ImageView? = null

        @BindDimen(R.dimen.final_barat_avatar_size)
        @JvmField
        var imageSize: Int = 0

        @BindView(R.id.ceremony_name)
        @JvmField
        var ceremonyName: TextView? = null

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bindPosition(position: Int) {
            // The listener is detached first, so the programmatic clearCheck and check below do
            // not write into the item, or into the item this recycled holder showed before.
            orderContainer!!.setOnCheckedChangeListener(null)
            val item = items[position]
            // All three role icons are hidden first, because a recycled holder may still show the
            // previous item's icons.
            signer!!.visibility = View.GONE
            stamper!!.visibility = View.GONE
            approverImage!!.visibility = View.GONE
            item.roles.forEach { type ->
                when (type) {
                    CeremonyRole.STAMPERS -> stamper!!.visibility = View.VISIBLE
                    CeremonyRole.APPROVER -> approverImage!!.visibility = View.VISIBLE
                    CeremonyRole.SIGNER -> signer!!.visibility = View.VISIBLE
                    else -> {}
                }
            }
            orderContainer!!.clearCheck()
            orderContainer!!.check(when (item.order) {
                OrderLevel.HIGH -> R.id.high
                // A signer with no order yet is shown as OFF.
                null,
                OrderLevel.OFF -> R.id.off
                OrderLevel.MEDIUM -> R.id.medium
                OrderLevel.LOW -> R.id.low
            })
            ceremonyName!!.text = item.displayName()
            ceremonyName!!.isSelected = true
            if (!isEdit) {
                high!!.isClickable = false
                low!!.isClickable = false
                medium!!.isClickable = false
                off!!.isClickable = false
            }
            // Initials are shown until an image loads; onSuccess hides them, and onError sets the
            // name again so the initials stay.
            avatar!!.setShowText(true)
            avatar!!.setName(item.firstName(), item.lastName())
            // imageName() is called again inside the load, so the "" fallback there only applies
            // if a second call returns null.
            if (item.imageName() != null && AppContext.getInstance().isImageLoadingEnabled()) {
                Picasso.get()
                        .load(AppContext.getInstance().getImageUrl(item.imageName() ?: "", imageSize))
                        .into(avatar!!, object : Callback {
                            override fun onError(e: Exception) {
                                avatar!!.setName(item.firstName(), item.lastName())
                            }

                            override fun onSuccess() {
                                avatar!!.setShowText(false)
                            }
                        })
            } else {
                // Cancelling any earlier request on this recycled avatar stops an old image from
                // landing on a row that should show only initials.
                Picasso.get().cancelRequest(avatar!!)
            }
            // The listener is reattached only after the check state matches the item, so from here
            // on only user changes reach onCheckedChanged.
            orderContainer!!.setOnCheckedChangeListener(this)
        }

        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            // A row that is no longer in the adapter has no item to update.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val item = items[adapterPosition]
            // Any unexpected id, including the -1 that RadioGroup passes when the check is
            // cleared, becomes OFF.
            item.order = when (checkedId) {
                R.id.high -> OrderLevel.HIGH
                R.id.medium -> OrderLevel.MEDIUM
                R.id.low -> OrderLevel.LOW
                R.id.off -> OrderLevel.OFF
                else -> OrderLevel.OFF
            }
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The !! makes holder creation fail at once if sticky_header has no tv_data view.
         */
        val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_data)!!
    }
}
