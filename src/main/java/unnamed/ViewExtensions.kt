package unnamed

import android.os.SystemClock
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputLayout

// Visibility: show/visible make the view VISIBLE, hide/gone take it out of the layout (GONE),
// invisible keeps its place (INVISIBLE). The other names are the same three under older names.

fun View.show() { visibility = View.VISIBLE }
fun View.visible() = show()
fun View.exposed() = show()
fun View.makeVisible() = show()
fun View.beVisible() = show()
fun View.visibility() = show()
// DefineUserActivity shows its back button with hideView when it starts.
fun View.hideView() = show()

fun View.hide() { visibility = View.GONE }
fun View.gone() = hide()
fun View.goneView() = hide()
fun View.makeGone() = hide()
fun View.beGone() = hide()

fun View.invisible() { visibility = View.INVISIBLE }
fun View.invisibleView() = invisible()
fun View.invisibility() = invisible()

fun View.enable() { isEnabled = true }
fun View.disable() { isEnabled = false }

// Clicks

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }
fun View.setOnClick(action: () -> Unit) = onClick(action)

/** Runs the action on a click, ignoring clicks that come within a second of the last one. */
fun View.onSafeClick(action: () -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= 1000) {
            lastClick = now
            action()
        }
    }
}
fun View.onSingleClick(action: () -> Unit) = onSafeClick(action)
fun View.setOnSafeClickListener(action: () -> Unit) = onSafeClick(action)

// Keyboard

fun View.hideKeyboard() = ViewUtils.hideKeyboard(this)
fun View.hideSoftKeyboard() = hideKeyboard()
@JvmName("hideKeyboardOf")
fun hideKeyboard(view: View?) = ViewUtils.hideKeyboard(view)
@JvmName("hideKeyboardOf")
fun hideKeyboard(fragment: Fragment) = ViewUtils.hideKeyboard(fragment.view)
fun Fragment.hideKeyboard() = ViewUtils.hideKeyboard(view)

// Text

fun TextView.setTextWithArg(formatRes: Int, vararg args: Any?) {
    text = context.getString(formatRes, *args)
}
fun TextView.setFormattedText(formatRes: Int, vararg args: Any?) = setTextWithArg(formatRes, *args)

fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** Runs the action with the new text after each change. */
fun EditText.onTextChanged(action: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = action(s?.toString().orEmpty())
    })
}

fun TextInputLayout.clearError() {
    error = null
    isErrorEnabled = false
}
fun TextInputLayout.setErrorRes(messageRes: Int) {
    error = context.getString(messageRes)
}

fun String?.orDefault(default: String): String = if (isNullOrEmpty()) default else this
fun String.isNumber(): Boolean = isNotEmpty() && all { it in '0'..'9' }

private const val PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹"
private const val ARABIC_DIGITS = "٠١٢٣٤٥٦٧٨٩"

/** Persian and Arabic digits become 0-9. */
fun String?.normalizeDigits(): String? = this?.map { c ->
    val i = PERSIAN_DIGITS.indexOf(c).takeIf { it >= 0 } ?: ARABIC_DIGITS.indexOf(c)
    if (i >= 0) '0' + i else c
}?.joinToString("")

/** Search input: trimmed, with Persian and Arabic digits as 0-9. */
fun String.normalizeInput(): String = trim().normalizeDigits().orEmpty()

/** 0-9 and Arabic digits become Persian digits. */
fun String.toPersianDigit(): String = map { c ->
    when (c) {
        in '0'..'9' -> PERSIAN_DIGITS[c - '0']
        in ARABIC_DIGITS -> PERSIAN_DIGITS[ARABIC_DIGITS.indexOf(c)]
        else -> c
    }
}.joinToString("")

/**
 * An Iranian national code: 10 digits whose last is the check digit of the first nine (weights
 * 10 down to 2, sum mod 11: below 2 the digit itself, else 11 minus it).
 */
fun String.isValidNationalCode(): Boolean {
    val code = normalizeDigits().orEmpty()
    if (code.length != 10 || !code.isNumber()) return false
    val sum = (0 until 9).sumOf { (code[it] - '0') * (10 - it) }
    val rest = sum % 11
    val check = code[9] - '0'
    return if (rest < 2) check == rest else check == 11 - rest
}
@JvmName("isValidNationalCodeOf")
fun isValidNationalCode(code: String?): Boolean = code?.isValidNationalCode() == true

// Dialogs

/**
 * Shows the dialog; with allowStateLoss it is committed even after the host saved its state
 * (the dialog is then not restored).
 */
fun DialogFragment.showDialog(
    fragmentManager: FragmentManager,
    tag: String? = null,
    allowStateLoss: Boolean = true
) {
    if (allowStateLoss) {
        fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    } else {
        show(fragmentManager, tag)
    }
}
fun DialogFragment.showSafely(fragmentManager: FragmentManager, tag: String? = null) =
    showDialog(fragmentManager, tag)
fun DialogFragment.showNotCancelable(fragmentManager: FragmentManager, notCancelable: Boolean) {
    isCancelable = !notCancelable
    showDialog(fragmentManager)
}
