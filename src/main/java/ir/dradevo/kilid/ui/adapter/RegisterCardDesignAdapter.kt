/*
 * Shows a list of card designs, each with an image and a radio button, and keeps one row selected
 * at a time. ListAdapter diffs new lists through RegisterCardDesignDiff, which matches rows by id
 * and rebinds them when the image URL or name changes. Tapping a row records its position, checks
 * its radio, rebinds every row so no other radio stays checked, and then passes the card to the
 * listener.
 */
package ir.dradevo.kilid.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import ir.dradevo.kilid.R
import unnamed.CardDesign
import androidx.recyclerview.widget.ListAdapter
import com.squareup.picasso.Picasso
import androidx.recyclerview.widget.DiffUtil

/**
 * Adapter for the card selection step of register flow
 */
class RegisterCardDesignAdapter(val clickListener: CardSelectionListener) : ListAdapter<CardDesign, RegisterCardDesignAdapter.ViewHolder>(RegisterCardDesignDiff) {

    /**
     * -1 means nothing is selected yet. No row position equals it, so every radio starts
     * unchecked.
     */
    private var selectedPosition = -1

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.cardDesignImg)
        lateinit var cardDesignImg: ImageView

        @BindView(R.id.cardNameRadio)
        lateinit var cardNameRadio: RadioButton

        @BindView(R.id.layoutCardDesign)
        lateinit var parentView: LinearLayout

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bind(card: CardDesign) {
            // Holders are recycled, so the checked state is worked out again on every bind instead
            // of being kept by the view.
            cardNameRadio.isChecked = selectedPosition == absoluteAdapterPosition

            Picasso.get().load(card.getImageUrl()).noFade().placeholder(R.drawable.loading_card).into(cardDesignImg)

            cardNameRadio.text = card.getName()

            parentView.setOnClickListener {
                selectedPosition = absoluteAdapterPosition
                cardNameRadio.isChecked = true
                // Rebinding all rows is what clears the radio of the row that was selected before,
                // since that holder is not otherwise told about the change.
                notifyDataSetChanged()

                clickListener.onCardSelected(card)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_card_design, parent, false)
        return ViewHolder(view)
    }

    /**
     * Interface for attached view to get notified when card design/layout is selected by user
     */
    interface CardSelectionListener {
        fun onCardSelected(card: CardDesign)
    }
}

/**
 * Items match by id and count as changed when the image URL or name differs. For example, the same
 * id with a new name is rebound in place rather than removed and inserted.
 */
private object RegisterCardDesignDiff : DiffUtil.ItemCallback<CardDesign>() {
    override fun areContentsTheSame(oldItem: CardDesign, newItem: CardDesign): Boolean {
        return oldItem.getImageUrl() == newItem.getImageUrl() && oldItem.getName() == newItem.getName()
    }

    override fun areItemsTheSame(oldItem: CardDesign, newItem: CardDesign): Boolean {
        return oldItem.getId() == newItem.getId()
    }
}
