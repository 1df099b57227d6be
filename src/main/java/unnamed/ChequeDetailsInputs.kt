package unnamed

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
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

/** A digits-only amount field; a change clears the error and goes to onChange. */
@Composable
fun AmountInput(label: String, value: MutableState<String>, showError: MutableState<Boolean>, onChange: (String) -> Unit) =
    OutlinedTextField(
        value = value.value,
        onValueChange = { text ->
            value.value = text.filter { it.isDigit() }
            showError.value = false
            onChange(value.value)
        },
        label = { Text(label) },
        isError = showError.value,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = Modifier.fillMaxWidth()
    )

/** "14030520" as "1403/05/20"; anything else as it is. */
fun formatDate(date: String): String =
    if (date.length == 8 && date.all { it.isDigit() }) "${date.substring(0, 4)}/${date.substring(4, 6)}/${date.substring(6)}" else date

/** Opens the Persian date picker on today; the picked date goes to onPicked (date, year, month, day). */
fun Fragment.getCurrentDate(@StringRes titleRes: Int, onPicked: (PersianPickerDate, Int, Int, Int) -> Unit) {
    PersianDatePickerDialog(requireContext())
        .setMinYear(1300)
        .setMaxYear(1450)
        .setInitDate(PersianDatePickerDialog.THIS_YEAR, PersianDatePickerDialog.THIS_MONTH, PersianDatePickerDialog.THIS_DAY)
        .setListener(object : PersianPickerListener {
            override fun onDateSelected(persianPickerDate: PersianPickerDate) =
                onPicked(persianPickerDate, persianPickerDate.persianYear, persianPickerDate.persianMonth, persianPickerDate.persianDay)
        })
        .show()
}
