package unnamed

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.Fragment
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog
import ir.hamsaa.persiandatepicker.api.PersianPickerDate
import ir.hamsaa.persiandatepicker.api.PersianPickerListener

/** The app's theme around a screen's Compose part. */
@Composable
fun ComposeScaffold(content: @Composable () -> Unit) = MaterialTheme { content() }

/** A column on the given background holding an amount field. */
@Composable
fun AmountInputContainer(background: Color, content: @Composable () -> Unit) =
    Column(Modifier.fillMaxWidth().background(background)) { content() }

/** "14030520" as "1403/05/20"; anything else as it is. */
fun formatDate(date: String): String =
    if (date.length == 8 && date.all { it.isDigit() }) "${date.substring(0, 4)}/${date.substring(4, 6)}/${date.substring(6)}" else date

/**
 * Opens the Persian date picker on the given date (yyyyMMdd) or else today; the picked date goes to
 * onPicked (date, year, month, day).
 */
fun Fragment.getCurrentDate(@StringRes titleRes: Int, date: String? = null, onPicked: (PersianPickerDate, Int, Int, Int) -> Unit) {
    val given = date?.takeIf { it.length == 8 && it.all(Char::isDigit) }
    PersianDatePickerDialog(requireContext())
        .setMinYear(1300)
        .setMaxYear(1450)
        .setInitDate(
            given?.substring(0, 4)?.toInt() ?: PersianDatePickerDialog.THIS_YEAR,
            given?.substring(4, 6)?.toInt() ?: PersianDatePickerDialog.THIS_MONTH,
            given?.substring(6)?.toInt() ?: PersianDatePickerDialog.THIS_DAY
        )
        .setListener(object : PersianPickerListener {
            override fun onDateSelected(persianPickerDate: PersianPickerDate) =
                onPicked(persianPickerDate, persianPickerDate.persianYear, persianPickerDate.persianMonth, persianPickerDate.persianDay)
        })
        .show()
}
