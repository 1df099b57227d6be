package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.BankNumberUtils as NumberUtils

/**
 * The amount text field, right to left. Only digits are kept: at most 15, the first one 1 to 9
 * (Latin or Persian), or an empty field. An accepted edit clears [error] and is passed to
 * [onAmountChanged]. While [error] is true the field shows [errorText] (or the generic warning
 * when that is null) under it.
 */
@Composable
fun AmountField(
    label: String,
    amount: MutableState<String>,
    error: MutableState<Boolean>,
    enabled: Boolean = true,
    errorText: MutableState<String>? = null,
    focusRequester: FocusRequester = FocusRequester(),
    onAmountChanged: ((String) -> Unit)? = null,
) {
    CompositionLocalProvider(
        LocalLayoutDirection provides LayoutDirection.Rtl,
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = colorResource(R.color.primary_color),
            backgroundColor = colorResource(R.color.accent_color)
        )
    ) {
        // Flat bottom corners while an amount of two or more digits has no error text: the words
        // row of OutlinedTextFieldBackground sits under it then.
        val shape = if (amount.value != "" && amount.value.length >= 2 &&
            (errorText == null || errorText.value == "")
        ) {
            RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp)
        } else {
            MaterialTheme.shapes.medium
        }
        // Rebuilt when a state or the listener changes, so it never writes to stale states.
        val onValueChange = remember(amount, error, onAmountChanged) {
            { input: String ->
                if (input.length <= 15 && Regex("^[1-9\u06f1-\u06f9][0-9\u06f0-\u06f9]*$").matches(input) ||
                    input == ""
                ) {
                    amount.value = input.filter { it.isDigit() }
                    error.value = false
                    onAmountChanged?.invoke(amount.value)
                }
            }
        }
        OutlinedTextField(
            value = amount.value,
            onValueChange = onValueChange,
            modifier = Modifier.focusRequester(focusRequester).fillMaxWidth().padding(0.dp),
            enabled = enabled,
            // A disabled field is also read-only.
            readOnly = !enabled,
            textStyle = TextStyle(
                fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                textAlign = TextAlign.Center,
                textDirection = TextDirection.Ltr
            ),
            label = {
                Text(
                    text = label,
                    color = if (error.value) colorResource(R.color.red_57) else Color.Unspecified,
                    style = MaterialTheme.typography.labelSmall
                )
            },
            leadingIcon = if (error.value) {
                { Icon(imageVector = Icons.Default.Warning, contentDescription = null) }
            } else {
                null
            },
            trailingIcon = { Text(text = "ریال") },
            supportingText = if (error.value) {
                {
                    val message = errorText?.value ?: stringResource(R.string.enter_amount_warning)
                    if (message != "") {
                        Text(
                            text = message,
                            modifier = Modifier.fillMaxWidth(),
                            color = colorResource(R.color.red_57)
                        )
                    }
                }
            } else {
                null
            },
            isError = error.value,
            // Only the display is grouped; the state keeps the bare digits.
            visualTransformation = VisualTransformation { toTransformedText(it.text) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            maxLines = 1,
            shape = shape,
            colors = textFieldColors()
        )
    }
}

/**
 * A box of [backgroundColor] around [content], which composes the field and returns its text.
 * Under it, while that text has two or more digits and there is no error text, the amount in
 * toman (the rial amount over ten) is written out in words.
 */
@Composable
fun OutlinedTextFieldBackground(
    backgroundColor: Color,
    errorText: MutableState<String>? = null,
    content: @Composable () -> String,
) {
    Box(modifier = Modifier.fillMaxWidth().padding(0.dp).background(backgroundColor)) {
        Box(modifier = Modifier.fillMaxWidth().padding(0.dp)) {
            Column(modifier = Modifier.fillMaxWidth().padding(0.dp)) {
                val text = content()
                if (text != "" && text.length >= 2 && (errorText == null || errorText.value == "")) {
                    Text(
                        text = stringResource(
                            R.string.toman_placeholder,
                            NumberUtils.numberToLetter((text.toLong() / 10).toString())
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(bottomStart = 5.dp, bottomEnd = 5.dp))
                            .background(colorResource(R.color.grey_94)),
                        color = colorResource(R.color.warm_grey),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}
