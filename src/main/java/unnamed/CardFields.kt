package unnamed

import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/** The theme of the app's Compose screens: its primary and accent colours. */
@Composable
fun AppTheme(content: @Composable () -> Unit) = MaterialTheme(
    colorScheme = lightColorScheme(
        primary = colorResource(R.color.primary_color),
        secondary = colorResource(R.color.accent_color)
    ),
    content = content
)

/** The outlined fields' colours; [readOnly] keeps a disabled field's text as dark as an enabled one's. */
@Composable
fun textFieldColors(readOnly: Boolean = false): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedBorderColor = colorResource(R.color.accent_color),
    focusedLabelColor = colorResource(R.color.accent_color),
    cursorColor = colorResource(R.color.accent_color),
    disabledTextColor = if (readOnly) Color.Black else Color.Gray,
)

@Composable
fun checkboxColors(): CheckboxColors = CheckboxDefaults.colors(checkedColor = colorResource(R.color.accent_color))

/** The card number in groups of four; [mask] hides digits 7 to 12 as formatCardNumber does. */
class CardNumberVisualTransformation(private val mask: Boolean) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val digits = if (mask && text.length == 16) text.text.take(6) + "******" + text.text.takeLast(4) else text.text
        val out = digits.chunked(4).joinToString("-")
        return TransformedText(AnnotatedString(out), object : OffsetMapping {
            override fun originalToTransformed(offset: Int) = (offset + minOf(offset / 4, (digits.length - 1) / 4)).coerceIn(0, out.length)
            override fun transformedToOriginal(offset: Int) = (offset - offset / 5).coerceIn(0, text.length)
        })
    }
}

/** A bank and its logo (0 for none). */
class BankModel(val iconBank: Int)

/** An amount's text, grouped by thousands with separators. */
class Money(private val text: String) {
    fun withGrouping() = Money(text.reversed().chunked(3).joinToString(",").reversed())
    fun asText() = text
}

fun toMoney(text: String) = Money(text)

/** Persian or Arabic digits as Latin ones. */
fun normalizeDigits(text: String): String = BankNumberUtils.getLatinNumbers(text)

/** An amount's digits grouped by thousands for display; the cursor keeps its place among the digits. */
fun toTransformedText(text: String): TransformedText {
    val grouped = toMoney(text).withGrouping().asText()
    return TransformedText(AnnotatedString(grouped), object : OffsetMapping {
        override fun originalToTransformed(offset: Int) = offset + (text.length - 1) / 3 - maxOf(text.length - offset - 1, 0) / 3
        override fun transformedToOriginal(offset: Int) = (offset - grouped.take(offset).count { it == ',' }).coerceIn(0, text.length)
    })
}
