/*
 * Lets the user edit each account's display name and colour in a list, writing changes straight
 * into the AccountItem objects passed in and calling the listener on each edit. Typed names reach
 * setAccountName through a text watcher that bind silences with the edit text's tag. Colour taps
 * open a ColorPickerDialog that reports back to this adapter with the row position it was opened
 * for. A null accounts list shows no rows and makes every write a no-op, though the listener is
 * still called.
 */
package ir.dradevo.kilid.ui.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import de.hdodenhof.circleimageview.CircleImageView
import ir.dradevo.kilid.R
import unnamed.ColorPickerDialog
import unnamed.PersonalizationModel.AccountItem

class PersonalizationAdapter(private val context: Context,
                             val accounts: List<AccountItem>?, private val listener: Listener) : RecyclerView.Adapter<PersonalizationAdapter.PersonalizationViewHolder>(),
        ColorPickerDialog.OnColorSelectedListener {

    /**
     * Turns the picked ARGB int into a hex string without alpha: 0xFFFF8800 gives "ffff8800",
     * substring(2) leaves "ff8800" and the prefix makes "#ff8800". The position is the one passed
     * to showColorPicker, and notifyItemChanged rebinds just that row.
     */
    override fun onColorSelected(position: Int, color: Int) {
        listener.onAccountEdited()
        var colroHex = Integer.toHexString(color)

        colroHex = colroHex.substring(2)

        if (!colroHex.startsWith("#")) colroHex = "#$colroHex"


        accounts?.let {
            it[position].colorHex = colroHex
        }
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int {
        return if (accounts != null) accounts.size else 0
    }

    /**
     * The listener hears of every edit, but an empty name is not stored, so clearing the field
     * leaves the previous name in the model.
     */
    private fun setAccountName(position: Int, name: String) {
        listener.onAccountEdited()
        if (accounts != null && !name.isEmpty()) {
            accounts[position].name = name
        }
    }

    override fun onBindViewHolder(holder: PersonalizationViewHolder, position: Int) {
        accounts?.let {
            holder.bind(it[position])
        }
    }

    /**
     * The dialog gets this adapter as its callback, so the choice comes back through
     * onColorSelected with the same position.
     */
    private fun showColorPicker(position: Int) {
        val picker = ColorPickerDialog(context, position, this)
        picker.show()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonalizationViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_personalize, parent, false)

        return PersonalizationViewHolder(view)
    }

    interface Listener {
        fun onAccountEdited()
    }

    inner class PersonalizationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.account_name_edit_text)
        lateinit var mAccountNameEditText: EditText

        @BindView(R.id.account_number)
        lateinit var mAccountNumberTextView: TextView

        @BindView(R.id.account_color_image_view)
        lateinit var mAccountColorImageView: CircleImageView

        init {
            ButterKnife.bind(this, itemView)
            mAccountNameEditText.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }

                override fun afterTextChanged(editable: Editable?) {

                    // A non-null tag marks text set by bind(), not typed by the user.
                    if (mAccountNameEditText.tag == null && adapterPosition != -1) {
                        setAccountName(adapterPosition,
                                mAccountNameEditText.text.toString())
                    }
                }
            })
        }

        fun bind(account: AccountItem) {
            // setText fires afterTextChanged synchronously while the tag is set; clearing it right
            // after lets later typing be reported again.
            mAccountNameEditText.tag = "NOT_USER"
            mAccountNameEditText.setText(account.name)
            mAccountNameEditText.tag = null
            mAccountNumberTextView.text = account.number
            mAccountColorImageView.setImageDrawable(ColorDrawable(account.color))
        }

        @OnClick(R.id.account_color_image_view)
        fun onClick() {
            // -1 is RecyclerView.NO_POSITION; a tap on a row that is leaving the list opens no
            // picker.
            if (adapterPosition != -1) {
                showColorPicker(adapterPosition)
            }
        }
    }
}
