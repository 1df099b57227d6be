/*
 * A vertical compound input for a money amount: it inflates a layout holding a text field inside a
 * TextInputLayout plus a caption, and updates the caption under the field as the amount is typed.
 * Each edit first clears any error set through setError, then either fills the caption from the
 * typed digits or hides it. Callers fill the field through setAmount and read it back through
 * getAmount, which strips the commas. Child view states are saved into, and restored from, this
 * view's own state object instead of the window's shared container.
 */
package ir.dradevo.kilid.presentation.ui.customview

import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ir.dradevo.kilid.R
import unnamed.CurrencyTextWatcher
import unnamed.CustomSaveInstanceState
import unnamed.BankNumberUtils.numberToLetter
import unnamed.clearError
import unnamed.gone
import unnamed.visible

class AmountTextInput : LinearLayout {
    /**
     * Each lazy lookup runs on first use, which is in the init block right after the layout is
     * inflated; touching one before inflation would make the !! throw.
     */
    private val etAmountNumber by lazy { findViewById<TextInputEditText>(R.id.et_amount_number)!! }
    private val layoutAmount by lazy { findViewById<TextInputLayout>(R.id.layout_amount)!! }
    private val tvAmountText by lazy { findViewById<TextView>(R.id.tv_amount_text)!! }

    init {
        orientation = LinearLayout.VERTICAL
        LinearLayout.inflate(context, R.layout.compound_amount_input, this)

        etAmountNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                layoutAmount.clearError()
                editable?.let {
                    val amount: String = editable.toString()
                    // A single character hides the caption. From two characters up, the commas are
                    // removed and the value is divided by ten: "12,500" becomes 12500 and then
                    // 1250 before numberToLetter. Integer division drops the last digit, so "15"
                    // gives 1.
                    if (amount.length >= 2) {
                        // The entered amount is in rials, the text shows it in tomans
                        tvAmountText.text = context.getString(R.string.toman_placeholder)
                            .replace(
                                "%s", numberToLetter(
                                    amount.replace(",", "").toLong().div(10).toString()
                                )
                            )
                        tvAmountText.visible()
                    } else {
                        tvAmountText.gone()
                    }
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // This watcher is registered after the caption watcher, so on each change the caption
        // watcher runs first.
        etAmountNumber.addTextChangedListener(CurrencyTextWatcher(etAmountNumber))
    }

    /**
     * Each child writes into a fresh array kept on the saved state. Several instances of this
     * view, whose children carry the same ids from the shared layout, therefore do not overwrite
     * each other's entries.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val savedState = CustomSaveInstanceState(superState)
        savedState.childrenStates = SparseArray<Parcelable>()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.saveHierarchyState(savedState.childrenStates as SparseArray<Parcelable>)
        }
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // The cast assumes the state came from onSaveInstanceState above. The parent's own state
        // is restored before the children's.
        val ss = state as CustomSaveInstanceState

        super.onRestoreInstanceState(ss.getSuperState())
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.restoreHierarchyState(ss.childrenStates as SparseArray<Parcelable>)
        }
    }

    // Children states are kept inside this view's own saved state
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    constructor(context: Context) : super(context)


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * A null amount leaves the current text untouched. Any other value passes through both
     * watchers, just like typed input.
     */
    fun setAmount(amount: String?) {
        if (amount != null) {
            etAmountNumber.setText(amount)
        }
    }

    /**
     * The error stays until the next edit, because the caption watcher clears it on every text
     * change.
     */
    fun setError(errorMsg: String) {
        layoutAmount.error = errorMsg
        layoutAmount.requestFocus()
    }

    fun getAmount(): String {
        return etAmountNumber.text.toString().replace(",", "")
    }
}
