/*
 * Feeds a list of menu actions to a RecyclerView. Each row is a TextView built in code, with the
 * action's icon at the start and its title as the text. ListAdapter diffs each new list against
 * the previous one by id, and redraws only the rows whose content changed. A tap is reported to
 * the listener with the item bound to that row.
 */
package unnamed

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.model.AccountMenu

/** The rows of an account's "more" sheet: each action's icon and title; a tap picks it. */
class AccountMenuAdapter(private val listener: Listener) :
    ListAdapter<AccountMenu, AccountMenuAdapter.Holder>(object : DiffUtil.ItemCallback<AccountMenu>() {
        /**
         * Rows with the same id count as the same item, so a changed title or icon animates in
         * place instead of being removed and re-added.
         */
        override fun areItemsTheSame(oldItem: AccountMenu, newItem: AccountMenu) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: AccountMenu, newItem: AccountMenu) = oldItem == newItem
    }) {

    interface Listener {
        fun onAccountMenuSelected(menu: AccountMenu)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        text.gravity = Gravity.CENTER_VERTICAL or Gravity.START
        /**
         * Both the drawable padding and the padding are raw pixels, not dp, so the spacing looks
         * different across screen densities.
         */
        text.compoundDrawablePadding = 24
        text.setPadding(32, 32, 32, 32)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val menu = getItem(position)
        holder.text.text = menu.title
        // The relative call puts the icon on the start side, which is the right edge in
        // right-to-left layouts.
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(menu.icon, 0, 0, 0)
        // Each bind replaces the click listener, so a recycled row always reports the item it
        // currently shows.
        holder.text.setOnClickListener { listener.onAccountMenuSelected(menu) }
    }
}
