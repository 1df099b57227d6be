/*
 * Builds a date field that can only be filled through a Persian-calendar picker. The start icon
 * and the non-focusable edit text both open PersianDatePickerDialog, and the chosen date is
 * written back as year/month/day text. On a pick, func runs before the text is set and callBack
 * runs with true after it. The resulting text change then clears any shown error. getText returns
 * the text as shown, and getFormattedText returns it without separators.
 */
package ir.dradevo.kilid.presentation.ui.customview

import android.content.Context
import android.graphics.Typeface
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager

import butterknife.ButterKnife

import com.google.android.material.textfield.TextInputEditText

import ir.ba24.key.R
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog
import ir.hamsaa.persiandatepicker.api.PersianPickerDate
import ir.hamsaa.persiandatepicker.api.PersianPickerListener

import unnamed.CustomSaveInstanceState
import unnamed.BankNumberUtils as DigitUtils
import unnamed.clearError

class DateTextInput : RtlTextInputLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Looked up lazily, so it resolves after init has inflated layout_date_text_input into this
     * view.
     */
    val dateEditText by lazy { findViewById<TextInputEditText>(R.id.date_et)!! }

    init {
        inflate(context, R.layout.layout_date_text_input, this)
        ButterKnife.bind(this)

        // Forces left-to-right so the year/month/day text and the start icon keep their order in
        // any app direction.
        layoutDirection = LAYOUT_DIRECTION_LTR
        startIconDrawable = resources.getDrawable(R.drawable.ic_date)

        setStartIconOnClickListener { showPersianDatePicker() }
        // The date can only be picked through the dialog, not typed
        dateEditText.apply {
            isFocusable = false
            isFocusableInTouchMode = false
            isLongClickable = false
            setOnClickListener { showPersianDatePicker() }
        }
        dateEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs on every change, including the text written by a pick, so an error set
                // before the pick goes away.
                clearError()
            }

        })
    }

    fun getText(): String {
        return dateEditText.text.toString()
    }

    /**
     * Removes the separators and passes the rest to convertToEnglishDigits; for example
     * "1402/05/09" becomes "14020509".
     */
    fun getFormattedText(): String {
        return DigitUtils.convertToEnglishDigits(
            getText().replace("/", "")
                .replace("\\", "")
                .replace("-", "")
        )
    }

    var callBack: ((Boolean) -> Unit)? = null

    private fun setCallBack(picked: Boolean) {
        // In the shown code this is only reached with true, after a completed pick.
        this.callBack?.invoke(picked)
    }

    var func: (() -> Unit)? = null

    fun showPersianDatePicker() {
        // Loaded from the app's assets each time the picker opens; a missing font file makes
        // createFromAsset throw.
        val typeface =
            Typeface.createFromAsset(context.assets, "fonts/IRANSansMobile(FaNum).ttf")
        PersianDatePickerDialog(context)
            .setMinYear(1250)
            .setMaxYear(1450)
            .setInitDate(
                PersianDatePickerDialog.THIS_YEAR,
                PersianDatePickerDialog.THIS_MONTH,
                PersianDatePickerDialog.THIS_DAY
            )
            .setTypeFace(typeface)
            .setTitleType(3)
            .setShowInBottomSheet(true)
            .setListener(
                object : PersianPickerListener {
                    override fun onDateSelected(persianPickerDate: PersianPickerDate) {
                        func?.invoke()
                        // Zero-pads each part, so year 1402, month 5, day 9 gives "1402/05/09";
                        // the format follows the default locale.
                        dateEditText.setText(
                            String.format(
                                "%04d/%02d/%02d",
                                persianPickerDate.persianYear,
                                persianPickerDate.persianMonth,
                                persianPickerDate.persianDay
                            )
                        )
                        setCallBack(true)
                    }
                }
            )
            .show()
    }

    /**
     * The picker's title. The picker call that took it has no known library name and was dropped,
     * so the picker does not show it.
     */
    private var dateDialogTitleRes: Int = R.string.select_date

    fun setDateDialogTitleRes(@StringRes titleRes: Int) {
        dateDialogTitleRes = titleRes
    }

    private lateinit var fragmentManager: FragmentManager

    fun setFragmentManager(manager: FragmentManager) {
        fragmentManager = manager
    }


    fun setError(@StringRes errMsgId: Int) {
        // Resolves the string, hands it to the String overload of setError, and then asks the date
        // field for focus.
        setError(resources.getString(errMsgId))
        dateEditText.requestFocus()
    }

    // Children states are kept inside this view's own saved state
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()

        return CustomSaveInstanceState(superState).apply {
            // Only child states are stored, such as the date text, so a restore brings the picked
            // date back.
            childrenStates = SparseArray()
            for (i in 0 until childCount) getChildAt(i).saveHierarchyState(childrenStates as SparseArray<Parcelable>)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // The state must be the CustomSaveInstanceState produced above; null or any other type
        // throws.
        state as CustomSaveInstanceState
        super.onRestoreInstanceState(state.superState)
        for (i in 0 until childCount) getChildAt(i).restoreHierarchyState(state.childrenStates as SparseArray<Parcelable>)
    }

    // Only this view is frozen; children are handled by onSaveInstanceState
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        // Keeps the children out of the shared container, so two DateTextInputs with the same
        // inner ids cannot overwrite each other's state.
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

}
