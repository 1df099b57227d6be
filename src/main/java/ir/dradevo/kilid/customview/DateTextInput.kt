/*
 * Holds a year/month/day date that the user enters either by typing digits or through a picker
 * dialog. Typed digits are split with slashes as they arrive, and the picker opens from the field
 * or the start icon. Both paths call callBack(true) once a full date shape is written, while
 * typing any other digit count reports false. fragmentManager must be assigned before
 * showDatePicker runs, because the dialog is shown through it. Child view state is kept in its own
 * SparseArray inside CustomSaveInstanceState rather than in the shared container.
 */
package ir.dradevo.kilid.customview

import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import butterknife.ButterKnife
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog
import ir.dradevo.kilid.R
import java.util.Locale

class DateTextInput : TextInputLayout {
	constructor(context: Context) : super(context) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr
	) {
		init()
	}

	val dateEditText: TextInputEditText by lazy {
		findViewById<TextInputEditText>(R.id.dateEditText)
	}

	lateinit var fragmentManager: FragmentManager

	var callBack: ((setDate: Boolean) -> Unit)? = null
	var func: (()->Unit)? = null

	private var startYear: Int = 1360

	private var startMonth: Int = 1

	private var startDay: Int = 1

	var dateDialogTitleRes: Int = 2131887363

	/**
	 * Called from every constructor. It inflates the layout that holds dateEditText, then makes
	 * the field non-focusable so that a tap opens the picker instead of the keyboard.
	 */
	private fun init() {
		inflate(context, R.layout.sec_date_edit, this)
		ButterKnife.bind(this)
		startIconDrawable = resources.getDrawable(R.drawable.ic_calendar_edit)
		setStartIconOnClickListener {
			showDatePicker()
		}

		dateEditText.setFocusable(false)
		dateEditText.setFocusableInTouchMode(false)
		dateEditText.setOnClickListener {
			showDatePicker()
		}

		dateEditText.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(p0: Editable?) {

			}

			override fun beforeTextChanged(
				sequence: CharSequence?,
				start: Int,
				before: Int,
				count: Int
			) {
			}

			// Set just before each setText below, so that the change setText itself triggers is
			// skipped once instead of being reformatted again.
			var ignoreTextChange: Boolean = false

			override fun onTextChanged(
				sequence: CharSequence?,
				start: Int,
				before: Int,
				count: Int
			) {
				if (ignoreTextChange) {
					ignoreTextChange = false
				} else if (before <= 0) {
					var cleanedSeq = sequence.toString().replace("/", "")
					when (cleanedSeq.length) {
						4 -> {
							cleanedSeq = "$sequence/"
							ignoreTextChange = true
							dateEditText.setText(cleanedSeq)
							notifyCallBack(true)

							// Puts the cursor after the rewritten text so that typing continues at
							// the end.
							dateEditText.setSelection(cleanedSeq.length)
						}
						6 -> {
							// For example, 140201 becomes 1402/01/ with a trailing slash ready for
							// the day.
							cleanedSeq = cleanedSeq.substring(0, 4) + "/" + cleanedSeq.substring(4) + "/"
							ignoreTextChange = true
							dateEditText.setText(cleanedSeq)
							notifyCallBack(true)

							dateEditText.setSelection(cleanedSeq.length)
						}
						8 -> {
							cleanedSeq = cleanedSeq.substring(0, 4) +
									"/" +
									cleanedSeq.substring(4, 6) +
									"/" +
									cleanedSeq.substring(6)
							ignoreTextChange = true
							dateEditText.setText(cleanedSeq)
							notifyCallBack(true)

							dateEditText.setSelection(cleanedSeq.length)
						}
						else -> {
							notifyCallBack(false)
						}
					}
				}
			}
		})
	}

	private fun notifyCallBack(setDate: Boolean) {
		callBack?.invoke(setDate)
	}

	/**
	 * Any part that is not passed keeps its current value, and the stored values seed the picker's
	 * initial date.
	 */
	fun setStartDate(year: Int = startYear, month: Int = startMonth, day: Int = startDay) {
		startYear = year
		startMonth = month
		startDay = day
	}

	fun setError(@StringRes errorResId: Int) {
		error = resources.getString(errorResId)
		dateEditText.requestFocus()
	}

	/**
	 * Strips slash, backslash and dash separators, so 1402/01/15 gives 14020115.
	 */
	fun getFormattedText(): String {
		return getText().replace("/", "")
			.replace("\\", "")
			.replace("-", "")
	}

	fun getText(): String {
		return "${dateEditText.text}"
	}

	fun showDatePicker() {
		val datePickerDialog = DatePickerDialog.newInstance(
			{ view: DatePickerDialog?, year, month, dayOfMonth ->
				val month = month + 1
				// The picker's month is shifted up by one before formatting. Locale.US keeps the
				// digits ASCII, and the pattern zero-pads, for example 1402/1/5 becomes
				// 1402/01/05.
				val jalaliDateFormatter = "%04d/%02d/%02d"

				// func runs before the text is set, and the setText that follows also passes
				// through the text watcher.
				func?.also { it.invoke() }
				dateEditText.setText(
					String.format(
						Locale.US,
						jalaliDateFormatter,
						year,
						month,
						dayOfMonth
					)
				)
				notifyCallBack(true)

			}, startYear, startMonth, startDay
		)
		datePickerDialog.setYearRange(1250, 1450)
		datePickerDialog.show(fragmentManager, null)
	}

	/**
	 * Freezing only this view keeps the children from writing into the shared container, so their
	 * state travels in onSaveInstanceState instead.
	 */
	override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
		dispatchFreezeSelfOnly(container)
	}

	override fun onSaveInstanceState(): Parcelable {
		val superState = super.onSaveInstanceState()
		val ss =
			CustomSaveInstanceState(superState)
		ss.sparseArray = SparseArray<Parcelable>()
		val c = childCount
		for (i in 0 until c) {
			getChildAt(i).saveHierarchyState(ss.sparseArray as SparseArray<Parcelable>)
		}
		return ss
	}

	override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable?>) {
		dispatchThawSelfOnly(container)
	}

	override fun onRestoreInstanceState(state: Parcelable?) {
		// The cast has no check, so only state produced by onSaveInstanceState above can be
		// restored here.
		val ss = state as CustomSaveInstanceState
		super.onRestoreInstanceState(ss.superState)
		val c = childCount
		for (i in 0 until c) {
			getChildAt(i).restoreHierarchyState(ss.sparseArray as SparseArray<Parcelable>)
		}
	}
}
