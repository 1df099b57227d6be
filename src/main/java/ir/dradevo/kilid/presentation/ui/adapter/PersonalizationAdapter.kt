/*
 * Lets the user rename accounts and pick their colors, writing each change straight into the
 * Account objects of the accounts list. Name edits come from a TextWatcher on each row's EditText.
 * A tap on the color image opens a ColorPickerDialog, which calls back onColorSelected with the
 * row position and the chosen color. Both paths call listener.onEditStarted first and then change
 * the account at that position, and a color change also redraws the row.
 */
package ir.dradevo.kilid.presentation.ui.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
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
import ir.dradevo.kilid.common.domain.model.Account
import unnamed.ColorPickerDialog

class PersonalizationAdapter constructor(private val context: Context, val accounts: List<Account>?, private val listener: AccountEditListener) : RecyclerView.Adapter<PersonalizationAdapter.PersonalizationViewHolder>(), ColorPickerDialog.Listener {

    override fun onColorSelected(position: Int, color: Int) {
        listener.onEditStarted()
        // Drops the first two hex digits (the alpha byte) and adds a leading '#': for 0xFF3366CC,
        // toHexString gives "ff3366cc", substring(2) gives "3366cc", and the result is "#3366cc".
        val colorString = Integer.toHexString(color).substring(2).let {
            if (!it.startsWith("#")) {
                "#$it"
            } else {
                it
            }
        }
        // With a null accounts list nothing is stored, but the row is still notified.
        accounts?.get(position)?.color = colorString

        notifyItemChanged(position)
    }

    private fun setAccountName(position: Int, name: String) {
        listener.onEditStarted()
        // Empty names are not stored, though onEditStarted has already fired.
        if (accounts != null && !TextUtils.isEmpty(name)) {
            accounts[position].name = name
        }
    }

    /**
     * The adapter itself is the dialog's listener, and the row position passed here is the one
     * onColorSelected receives.
     */
    private fun showColorDialog(position: Int) = ColorPickerDialog(this.context, position, this).show()

    override fun onBindViewHolder(holder: PersonalizationViewHolder, position: Int) {
        accounts?.get(position)?.let {
            holder.bindAccount(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonalizationViewHolder {
        return PersonalizationViewHolder(LayoutInflater.from(parent.context).inflate(2131493253, parent, false))
    }

    /**
     * A null accounts list shows no rows.
     */
    override fun getItemCount(): Int = accounts?.size ?: 0

    inner class PersonalizationViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @JvmField
        @BindView(R.id.account_name_editText)
        var mAccountNameEditText: EditText? = null

        @JvmField
        @BindView(R.id.color_imageView)
        var mAccountColorImageView: CircleImageView? = null

        @JvmField
        @BindView(R.id.account_number_textView)
        var mAccountNumberTextView: TextView? = null


        init {
            ButterKnife.bind(this, itemView)
            mAccountNameEditText!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }

                override fun afterTextChanged(editable: Editable?) {
                    // A non-null tag marks text set by bindAccount, so only edits made while the
                    // tag is null reach setAccountName.
                    if (mAccountNameEditText!!.tag == null && adapterPosition != RecyclerView.NO_POSITION) {
                        setAccountName(adapterPosition, mAccountNameEditText!!.text.toString())
                    }
                }
            })
        }

        fun bindAccount(account: Account) = with(account) {
            // The tag is set around setText so the TextWatcher ignores this programmatic change
            // and does not write it back or call onEditStarted.
            mAccountNameEditText!!.tag = "NOT_USER"
            mAccountNameEditText!!.setText(name)
            mAccountNameEditText!!.tag = null
            mAccountNumberTextView!!.text = number
            mAccountColorImageView!!.setImageDrawable(ColorDrawable(colorInt))
        }

        @OnClick(R.id.color_imageView)
        fun onClick() {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                showColorDialog(adapterPosition)
            }
        }
    }

    interface AccountEditListener {
        fun onEditStarted()
    }
}
