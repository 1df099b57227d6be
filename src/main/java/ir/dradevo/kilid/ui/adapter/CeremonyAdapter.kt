/*
 * Shows id3 entries as rows under sticky headers, and each row offers four radio buttons for
 * choosing an lc3 level. updateItems copies and sorts the incoming list, gives each copy a level
 * from the matching ff3 entry, and then redraws the list. The radio listener writes each choice
 * the user makes back into the copy at that position through l(). getSelections reads those copies
 * back. Headers group rows by the first mc3 in each item's j().
 */
package ir.dradevo.kilid.ui.adapter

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
import ir.dradevo.kilid.customview.CircleTextImageView
import unnamed.SessionManager
import unnamed.StickyHeaderAdapter
import unnamed.ff3
import unnamed.id3
import unnamed.lc3
import unnamed.mc3
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class CeremonyAdapter(private val editable: Boolean) : RecyclerView.Adapter<CeremonyAdapter.ViewHolder>(),
    StickyHeaderAdapter<CeremonyAdapter.AccountTypeHolder> {

    /**
     * Holds the adapter's own copies made in updateItems, which the rows then change through l().
     */
    var items: List<id3> = emptyList()

    /**
     * Rows whose j() starts with the same mc3 share a header; for example, a first entry with
     * ordinal 2 gives header id 2. The rows only form one block per header because updateItems
     * sorts by that same role.
     */
    override fun getHeaderId(position: Int): Long {
        val type = items[position].j().get(0)
        return (type as mc3).ordinal.toLong()
    }

    override fun getItemCount(): Int = items.size

    /**
     * A row whose i() is HIGH gives ff3(h(), HIGH), while rows at OFF or null are left out, so an
     * empty result means nothing was picked.
     */
    fun getSelections(): List<ff3> = items.filter { it.i() != null && it.i() != lc3.OFF }.map {
        it.h() to it.i()!!
    }.map { (id, value) -> ff3(id, value) }

    override fun onBindHeaderViewHolder(viewHolder: AccountTypeHolder, position: Int) {
        viewHolder.accountType.text = (items[position].j().get(0) as mc3).h()
    }

    override fun onBindViewHolder(vHolder: ViewHolder, position: Int) {
        vHolder.bind(position)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): AccountTypeHolder =
        AccountTypeHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_payment_request_header, parent, false))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_ceremony, parent, false),
            editable
        )
    }

    inner class ViewHolder(itemView: View, private val editable: Boolean) : RecyclerView.ViewHolder(itemView),
        RadioGroup.OnCheckedChangeListener {

        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            // A holder that has lost its position during a list change has no item to update.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            // An unknown id falls back to OFF, the same as rb_off.
            items[adapterPosition].l(when (checkedId) {
                R.id.rb_high -> lc3.HIGH
                R.id.rb_medium -> lc3.MEDIUM
                R.id.rb_low -> lc3.LOW
                R.id.rb_off -> lc3.OFF
                else -> lc3.OFF
            })
        }

        @JvmField
        @BindDimen(R.dimen.avatar_list_size)
        var imageSize = 0

        @BindView(R.id.ceremony_order_container) lateinit var orderContainer: RadioGroup
        @BindView(R.id.rb_high) lateinit var high: RadioButton
        @BindView(R.id.rb_medium) lateinit var medium: RadioButton
        @BindView(R.id.rb_low) lateinit var low: RadioButton
        @BindView(R.id.rb_off) lateinit var off: RadioButton
        @BindView(R.id.ceremony_stamper_indicator) lateinit var stamper: ImageView
        @BindView(R.id.ceremony_approver_indicator) lateinit var approverImage: ImageView
        @BindView(R.id.ceremony_signer_indicator) lateinit var signer: ImageView
        @BindView(R.id.tv_ceremony_name) lateinit var ceremonyName: TextView
        @BindView(R.id.iv_owner_dp) lateinit var avatar: CircleTextImageView

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bind(position: Int) {
            // The listener is removed first so that the check() calls below don't echo through
            // onCheckedChanged and write into items while the row is being bound.
            orderContainer.setOnCheckedChangeListener(null)

            val ceremonyData = items[position]

            // These are reset because a recycled row may still show icons left from its previous
            // item.
            signer.visibility = View.GONE
            stamper.visibility = View.GONE
            approverImage.visibility = View.GONE

            ceremonyData.j().forEach {
                when (it) {
                    mc3.SIGNER -> signer.visibility = View.VISIBLE
                    mc3.STAMPERS -> stamper.visibility = View.VISIBLE
                    mc3.APPROVER -> approverImage.visibility = View.VISIBLE
                    else -> Unit
                }
            }

            // A null level is shown as OFF.
            orderContainer.clearCheck()
            orderContainer.check(when (ceremonyData.i()) {
                lc3.HIGH -> R.id.rb_high
                lc3.MEDIUM -> R.id.rb_medium
                lc3.LOW -> R.id.rb_low
                lc3.OFF, null -> R.id.rb_off
            })

            ceremonyName.text = ceremonyData.g()
            ceremonyName.isSelected = true

            // editable is fixed for the adapter's whole life, so a reused row never needs its
            // buttons made clickable again.
            if (!editable) {
                high.isClickable = false
                low.isClickable = false
                medium.isClickable = false
                off.isClickable = false
            }

            avatar.showText = true
            avatar.setName(ceremonyData.e(), ceremonyData.f())
            // This drops any load still running for the row's previous item, so that image cannot
            // land on this row.
            Picasso.get().cancelRequest(avatar)
            // The image is fetched only when d() is non-null and SessionManager.u().G() is true;
            // otherwise the text from setName stays.
            ceremonyData.d()?.run {
                if (SessionManager.u().G())
                    Picasso.get()
                        .load(SessionManager.u().i(this, imageSize))
                        .noFade()
                        .into(avatar, object : Callback {
                            override fun onError(e: Exception) {
                                avatar.setName(ceremonyData.e(), ceremonyData.f())
                            }

                            override fun onSuccess() {
                                // The text is hidden only once an image is in place.
                                avatar.showText = false
                            }
                        })
            }

            orderContainer.setOnCheckedChangeListener(this)
        }
    }

    inner class AccountTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val accountType: TextView = itemView.findViewById(R.id.account_type)

    }

    /**
     * Does nothing when newItems is null. Each item is copied so that l() calls from the radio
     * buttons change only the adapter's list. When ceremonyDatas is given, an item whose h()
     * matches an entry's a() takes that entry's b(), and an item with no match gets OFF. When
     * ceremonyDatas is null, the copies keep their own levels.
     */
    fun updateItems(ceremonyDatas: List<ff3>?, newItems: List<id3>?) {
        if (newItems != null) {
            items = newItems.map { it.copy() }

            // Grouped by the first role, then ordered by first and last name
            items = items.sortedWith(compareBy(RoleSelector, FirstNameSelector, LastNameSelector))

            items.forEach { item ->
                ceremonyDatas?.let { datas ->
                    item.l(datas.find { it.a() == item.h() }?.b() ?: lc3.OFF)
                }
            }
            notifyDataSetChanged()
        }
    }
}
