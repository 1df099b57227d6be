/*
 * Shows card designs as image rows with a radio button and keeps a single selection across the
 * list. The chosen row's adapter position is stored in the adapter, and every bind derives the
 * radio state from it. A click updates that position, redraws all rows and then reports the card
 * to the listener. Diffing matches designs by id and treats them as unchanged while image URL and
 * name are equal.
 */
package ir.dradevo.kilid.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import ir.dradevo.kilid.R
import unnamed.LayoutResources
import unnamed.CardDesign
import com.squareup.picasso.Picasso

class RegisterCardDesignAdapter(val clickListener: OnCardSelectedListener) :
    ListAdapter<CardDesign, RegisterCardDesignAdapter.ViewHolder>(
        object : DiffUtil.ItemCallback<CardDesign>() {

            override fun areItemsTheSame(oldItem: CardDesign, newItem: CardDesign): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: CardDesign, newItem: CardDesign): Boolean {
                return oldItem.imageUrl == newItem.imageUrl && oldItem.name == newItem.name
            }
        }
    ) {

    // Holds a position, not a card id; -1 means nothing is selected, so no radio is checked.
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutResources.row_card_design, parent, false)
        )


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val card = getItem(position)
        holder.bind(card)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.cardDesignImg)
        lateinit var cardDesignImg: ImageView

        @BindView(R.id.cardNameRadio)
        lateinit var cardNameRadio: RadioButton

        @BindView(R.id.parentView)
        lateinit var parentView: LinearLayout

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bind(card: CardDesign) {
            // Set on every bind because a recycled holder still carries the checked state of the
            // row it showed before.
            cardNameRadio.isChecked = selectedPosition == absoluteAdapterPosition
            Picasso.get().load(card.imageUrl).fit().centerCrop()
                .placeholder(R.drawable.image_placeholder).into(cardDesignImg)
            cardNameRadio.text = card.name
            parentView.setOnClickListener {
                selectedPosition = absoluteAdapterPosition
                cardNameRadio.isChecked = true
                // Rebinding every row is what unchecks the previously selected radio.
                notifyDataSetChanged()
                clickListener.onCardSelected(card)
            }
        }
    }

    interface OnCardSelectedListener {
        fun onCardSelected(card: CardDesign)
    }

}
