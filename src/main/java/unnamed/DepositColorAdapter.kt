/*
 * Binds each deposit preference to a row with its number, an editable alias and a strip of six
 * colour swatches. Typing an alias or tapping a swatch writes straight into that preference object
 * and then calls the listener, so the edits live in the public preferences list itself. A swatch
 * tap also rebinds the row so the ring moves to the newly chosen colour.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.common.domain.model.AccountPreferencesDepositsBody.AccountPreferenceBody

/**
 * The personalization list: for each deposit its number, its alias to edit and the colours to
 * choose from. Edits change the given preference bodies and are told to the listener.
 */
class DepositColorAdapter(
    private val context: Context,
    val preferences: List<AccountPreferenceBody>?,
    private val listener: OnDataChangedListener,
) : RecyclerView.Adapter<DepositColorAdapter.Holder>() {

    interface OnDataChangedListener {
        fun onDataChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.deposit_number)!!
        val alias: EditText = view.findViewById(R.id.deposit_alias)!!
        val colors: LinearLayout = view.findViewById(R.id.deposit_colors)!!
        var watcher: TextWatcher? = null
    }

    /**
     * A null list shows as empty, so onBindViewHolder is never called and its !! there holds.
     */
    override fun getItemCount(): Int = preferences?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.row_deposit_color, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val preference = preferences!![position]
        holder.number.text = preference.accountNo
        // A recycled holder still carries the watcher of the deposit it showed before; removing it
        // keeps this setText and later typing from writing into that old preference.
        holder.watcher?.let { holder.alias.removeTextChangedListener(it) }
        // Set before the new watcher is attached, so filling the field is not reported as an edit.
        holder.alias.setText(preference.alias)
        holder.watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                preference.alias = s.toString()
                listener.onDataChanged()
            }
        }
        holder.alias.addTextChangedListener(holder.watcher)
        holder.colors.removeAllViews()
        // Swatches are 32dp in pixels; at density 2.0 the size is 64, the gap size/4 is 16 and the
        // ring width size/8 is 8.
        val size = (32 * context.resources.displayMetrics.density).toInt()
        for (color in COLORS) {
            val swatch = View(context)
            swatch.layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 4 }
            swatch.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor(color))
                // The deposit's colour is ringed.
                if (color.equals(preference.color, ignoreCase = true)) setStroke(size / 8, Color.BLACK)
            }
            swatch.contentDescription = color
            swatch.setOnClickListener {
                preference.color = color
                listener.onDataChanged()
                // Rebinding redraws the swatches so the ring follows the new colour; the position
                // is read at tap time, since the holder may show another row by then.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
            holder.colors.addView(swatch)
        }
    }

    companion object {
        private val COLORS = listOf("#1565C0", "#6A1B9A", "#2E7D32", "#C62828", "#EF6C00", "#00838F")
    }
}
