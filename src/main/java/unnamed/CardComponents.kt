/*
 * Provides Jetpack Compose building blocks for screens that handle card numbers and amounts: a
 * confirm button, three card-number fields (read-only source, editable destination, plain
 * editable), label/value rows, a checkbox row, a top bar, text and date fields, and three filter
 * toggles. Most components take MutableState values from the caller and read and write them
 * directly, so the caller's state object and the on-screen content stay the same value with no
 * extra callback round trip. The destination field and TextWithIcon share the holder-name state: a
 * non-empty name squares off the field's bottom corners and shows a strip with bottom-only
 * rounding beneath it. Card digits are limited to 16 digit characters, while formatCardNumber and
 * CardNumberVisualTransformation decide how they are shown.
 */
package unnamed

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.BankNumberUtils as NumberFormatUtils

/**
 * Full-width accent-colored confirm button; enabled only changes clickability, and the caller's
 * callback runs on each click with no debouncing.
 */
@Composable
fun ButtonConfirm(action: String, enabled: Boolean, callback: () -> Unit) {
    Button(
        onClick = { callback() },
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(id = R.color.accent_color)
        ),
    ) {
        Text(
            text = action,
            modifier = Modifier
                .padding(8.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * Draws a colored full-width background and, when the name lambda yields a state, the name strip
 * with an optional bank logo.
 */
@Composable
fun CardContainer(color: Color,
                  name: @Composable () -> MutableState<String>?,
                  icon: @Composable () -> BankModel?
) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(0.dp)
        .background(color)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp)
            ) {
                // The name lambda is called on every recomposition; icon() is called only when it
                // returns non-null, so a null name skips the bank lookup entirely.
                val ip = name()
                if (ip != null) {
                    val bank = icon()
                    // A missing bank or a null BankModel falls back to 0, which TextWithIcon
                    // treats as "no logo".
                    TextWithIcon(ip, bank?.iconBank ?: 0)
                }
            }
        }
    }
}

/**
 * Read-only display of the source card number; the field is disabled, so the user cannot type and
 * onValueChange is not driven by input.
 */
@Composable
internal fun CardTextFieldComponentSource(
    labelValue: String,
    cardNumber: String
) {
    var textValue by remember { mutableStateOf("") }
    // Overwritten with cardNumber on every recomposition, so the remembered value always mirrors
    // the parameter rather than keeping any local edit.
    textValue = cardNumber

    // The transformation gets the constant true, the same flag the destination field drives from
    // doMask, and the top-only rounding matches a strip rendered below it.
    OutlinedTextField(
        value = textValue,
        onValueChange = { textValue = it },
        modifier = Modifier.fillMaxWidth(),
        enabled = false,
        textStyle = TextStyle(
            fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
            textAlign = TextAlign.Center,
            textDirection = TextDirection.Ltr
        ),
        label = {
            Text(
                text = labelValue,
                style = TextStyle(fontFamily = MaterialTheme.typography.labelSmall.fontFamily)
            )
        },
        trailingIcon = {
            Icon(imageVector = Icons.Default.Lock, contentDescription = null)
        },
        visualTransformation = CardNumberVisualTransformation(true),
        keyboardOptions = KeyboardOptions.Default,
        singleLine = true,
        maxLines = 1,
        shape = RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp),
        colors = textFieldColors(true)
    )
}

// Keeps the first four and last four digits and masks the rest as xxxx-xx**-****-xxxx
fun formatCardNumber(input: String): String {
    // Keeps the first six characters: the first four go in the first group and characters five and
    // six start the second. Example: "1234567812345678" becomes "1234-56**-****-5678".
    val formattedInput = input.take(6)
    // Always six asterisks; two pad the second group and four form the third, whatever the input
    // length.
    val maskedInput = "*".repeat(6)
    val lastFour = input.takeLast(4)
    // No length check: a short input such as "12" yields "12-12**-****-12" because take and
    // takeLast return the whole string when it is shorter than asked.
    return "${formattedInput.take(4)}-${formattedInput.takeLast(2)}${maskedInput.take(2)}-${maskedInput.takeLast(4)}-${lastFour}"
}

/**
 * Editable destination card field that can be shown masked; tapping it while masked clears the
 * field, the holder name and the mask so a new number can be entered.
 */
@Composable
internal fun CardTextFieldComponentDestination(
    name: MutableState<String>,
    textValue: MutableState<String>,
    labelValue: String,
    isNumber: Boolean,
    doMask: MutableState<Boolean>,
    callback: (String) -> Unit,
    openFavorite: () -> Unit
) {
    // Remembered so the pattern is compiled once per composition; it accepts only digit characters
    // and also matches the empty string, so deleting everything is allowed.
    val regex = remember { "^\\d*$".toRegex() }
    val interactionSource = remember { MutableInteractionSource() }

    // Tapping a masked destination clears it so a new card number can be typed
    LaunchedEffect(interactionSource) {
        // The collector starts once because interactionSource is remembered and is the effect key;
        // it runs until the composable leaves composition.
        interactionSource.interactions.collect { interaction ->
            if (interaction is PressInteraction.Release && doMask.value) {
                // The mask is turned off first so the next frame shows the raw (empty) value
                // instead of a masked one.
                doMask.value = false
                name.value = ""
                textValue.value = ""
                // textValue was just set to "", so the caller always receives an empty string
                // here, telling it the destination was cleared.
                callback(textValue.value)
            }
        }
    }

    OutlinedTextField(
        modifier = Modifier
            .fillMaxWidth(),
        value = textValue.value,
        onValueChange = {
            if (it.length <= 16) {
                if (regex.matches(it)) {
                    textValue.value = it
                    // The caller is told of each accepted change, including deletions down to an
                    // empty string.
                    callback(it)
                }
            }
        },
        singleLine = true,
        maxLines = 1,
        textStyle = TextStyle(
            textDirection = TextDirection.Ltr,
            fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
            textAlign = TextAlign.Center
        ),
        label = {
            Text(
                text = labelValue,
                style = TextStyle(fontFamily = MaterialTheme.typography.labelSmall.fontFamily)
            )
        },
        trailingIcon = {
            IconButton(onClick = { openFavorite() }) {
                // Only opens the favorites list; filling the field from a choice is left to the
                // caller writing textValue and name.
                Icon(imageVector = Icons.Default.Favorite, contentDescription = null)
            }
        },
        colors = textFieldColors(),
        shape = if (name.value != "") {
            RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp)
        } else {
            MaterialTheme.shapes.medium
        },
        visualTransformation = CardNumberVisualTransformation(doMask.value),
        keyboardOptions = if (isNumber) {
            KeyboardOptions(keyboardType = KeyboardType.Number)
        } else {
            KeyboardOptions.Default
        },
        interactionSource = interactionSource
    )
}

/**
 * Grey strip with the holder name and an optional small logo, shown under the destination field;
 * bankLogo 0 means no image.
 */
@Composable
internal fun TextWithIcon(
    name: MutableState<String>,
    bankLogo: Int
) {
    // An empty name renders nothing at all, so the strip disappears together with the squared-off
    // field shape.
    if (name.value != "") {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .clip(RoundedCornerShape(bottomEnd = 5.dp, bottomStart = 5.dp))
                .background(colorResource(id = R.color.grey_94))
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
        ) {
            // weight(1f) lets the name take all width the logo does not use, pushing the 20dp logo
            // to the row's end.
            Text(
                text = name.value,
                textAlign = TextAlign.Start,
                style = TextStyle(
                    color = Color.Black,
                    fontFamily = MaterialTheme.typography.labelSmall.fontFamily
                ),
                modifier = Modifier.weight(1f)
            )
            if (bankLogo != 0) {
                Image(
                    painter = painterResource(id = bankLogo),
                    contentDescription = "Bank Logo",
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }
}

/**
 * Label/value row; with isRial the value is grouped as an amount and a fixed unit string takes the
 * trailing slot, otherwise the raw value is shown there.
 */
@Composable
internal fun TwoText(
    label: String,
    value: String,
    isRial: Boolean = false,
    bankLogo: Int = 0
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 10.dp)
            .animateContentSize(),
    ) {
        // The label takes all leftover width when isRial is false; with isRial it shares the row
        // equally with the formatted amount.
        Text(
            text = label,
            fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
            style = TextStyle(
                color = Color.Gray,
                fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                textAlign = TextAlign.Start
            ),
            modifier = Modifier
                .weight(1f)
        )
        if (isRial) {
            Text(
                text = toMoney(NumberFormatUtils.toPersianNumbers(value)).withGrouping().asText(),
                style = TextStyle(
                    fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                    textAlign = TextAlign.Start,
                    textDirection = TextDirection.Ltr
                ),
                modifier = Modifier
                    .weight(1f),
            )
        }
        Spacer(
            modifier = Modifier
                .width(5.dp)
        )
        Text(
            text = if (isRial) "\u0631\u064a\u0627\u0644" else value,
            style = TextStyle(
                fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                textAlign = TextAlign.End,
                textDirection = TextDirection.Rtl
            )
        )

        // Logo here is 30dp, larger than the 20dp used by the strip and TwoTextWithIcon.
        if (bankLogo != 0) {
            Image(
                painter = painterResource(id = bankLogo),
                contentDescription = "Bank Logo",
                modifier = Modifier.size(30.dp)
            )
        }
    }
}

/**
 * Label and card number row; label and number each get half of the width left after the optional
 * logo.
 */
@Composable
internal fun TwoTextWithIcon(
    label: String,
    pan: String,
    bankLogo: Int = 0
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 10.dp)
            .animateContentSize(),
    ) {
        Text(
            text = label,
            style = TextStyle(
                color = Color.Gray,
                fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                textAlign = TextAlign.Start
            ),
            modifier = Modifier.weight(1f)
        )

        Text(
            text = if (pan.contains("*")) pan else formatCardNumber(pan),
            style = TextStyle(
                fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                textAlign = TextAlign.Start,
                textDirection = TextDirection.Ltr
            ),
            modifier = Modifier.weight(1f)
        )

        // The 5dp gap is added only with a logo, so without one the number reaches the row's end.
        if (bankLogo != 0) {
            Spacer(
                modifier = Modifier
                    .width(5.dp)
            )
            Image(
                painter = painterResource(id = bankLogo),
                contentDescription = "Bank Logo",
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CheckBoxComponent(title: String, isChecked: MutableState<Boolean>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 0.dp)
            .padding(0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Turning off the minimum interactive size removes the extra touch-target padding around
        // the Checkbox. This lets the row stay as short as the box and the title sit close to it.
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
            Checkbox(
                colors = checkboxColors(),
                checked = isChecked.value,
                onCheckedChange = { isChecked.value = it }
            )
        }

        Text(
            text = title,
            modifier = Modifier.padding(start = 5.dp),
            style = TextStyle(
                fontSize = 12.sp,
                fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                textAlign = TextAlign.Start
            )
        )
    }
}

/**
 * 56dp top bar with a cropped background image, an optional back button, a centered title and a
 * trailing slot for extra icons.
 */
@Composable
fun CustomTopBar(
    title: String,
    backClick: (() -> Unit)? = null,
    icon: @Composable RowScope.() -> Unit = {},
) {
    // Children stack in order: the primary color fills the box, the cropped image is drawn over
    // it, and the row of controls sits on top.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(color = MaterialTheme.colorScheme.primary),
        contentAlignment = Alignment.CenterStart
    ) {
        Image(
            painter = painterResource(id = R.drawable.tab_background),
            contentDescription = "Background",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With backClick null no back button is composed, and the title's start padding drops
            // from 8dp to 0dp.
            if (backClick != null) {
                IconButton(onClick = backClick) {
                    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                }
            }

            // weight(1f) gives the title all width not used by the buttons and the trailing icon
            // slot, and the text is centered inside that space.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = if (backClick != null) 8.dp else 0.dp),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                    textAlign = TextAlign.Center
                )
            )

            // Invisible button that keeps the title balanced
            IconButton(
                onClick = {},
                modifier = Modifier.alpha(0f)
            ) {
                Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
            }
            // Sized to its content, so extra icons shrink the title's space from the end.
            Row(
                modifier = Modifier
                    .wrapContentWidth()
            ) {
                icon()
            }
        }
    }
}

/**
 * Single-line text field with an optional description beside it; maxLines is used as the text
 * direction and minLines as the maximum character count.
 */
@Composable
internal fun DescriptionTextFieldComponent(
    textValue: MutableState<String>,
    labelValue: String,
    descriptionValue: String = "",
    maxLines: TextDirection,
    minLines: Int = 30,
    isSingle: Boolean,
) {
    Row {
        // The description is shown only when non-empty; it then shares the row equally with the
        // field through matching weights.
        if (descriptionValue != "") {
            Text(
                text = descriptionValue,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                style = TextStyle(
                    fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                    textAlign = TextAlign.Start
                )
            )
            Spacer(
                modifier = Modifier
                    .width(5.dp)
            )
        }

        OutlinedTextField(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            value = textValue.value,
            onValueChange = {
                if (it.length <= minLines) {
                    textValue.value = it
                }
            },
            singleLine = true,
            shape = MaterialTheme.shapes.medium,
            textStyle = TextStyle(
                textDirection = maxLines,
                fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                textAlign = TextAlign.Center
            ),
            label = {
                Text(
                    text = labelValue,
                    style = TextStyle(fontFamily = MaterialTheme.typography.labelSmall.fontFamily)
                )
            },
            maxLines = 1,
            colors = textFieldColors(),
            keyboardOptions = if (isSingle) {
                KeyboardOptions(keyboardType = KeyboardType.Number)
            } else {
                KeyboardOptions.Default
            }
        )
    }
}

/**
 * Editable card-number field with the same 16-digit limit and digit-only filter as the destination
 * field, but never masked.
 */
@Composable
fun CardTextFieldComponent(
    labelValue: String,
    textValue: MutableState<String>,
    callback: () -> Unit
) {
    val regex = remember { "^\\d*$".toRegex() }

    OutlinedTextField(
        modifier = Modifier
            .fillMaxWidth(),
        enabled = true,
        visualTransformation = CardNumberVisualTransformation(false),
        value = textValue.value,
        onValueChange = {
            if (it.length <= 16) {
                if (regex.matches(it)) {
                    textValue.value = it
                    // The callback gets no argument, so the caller reads the new number from
                    // textValue, which is already updated at this point.
                    callback()
                }
            }
        },
        singleLine = true,
        maxLines = 1,
        label = {
            Text(
                text = labelValue,
                style = TextStyle(fontFamily = MaterialTheme.typography.labelSmall.fontFamily)
            )
        },
        trailingIcon = {
            Icon(imageVector = Icons.Default.Edit, contentDescription = null)
        },
        textStyle = TextStyle(
            textDirection = TextDirection.Ltr,
            fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
            textAlign = TextAlign.Center,
        ),
        colors = textFieldColors(true),
        shape = RoundedCornerShape(5.dp),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
        )
    )
}

/**
 * Date field that is opened rather than typed into: disabled for text input, with taps on the
 * field or the calendar icon calling callback.
 */
@Composable
internal fun DateTextFieldComponent(
    labelValue: String,
    textValue: MutableState<String>,
    dateIsValid: MutableState<Boolean>,
    callback: () -> Unit
) {
    OutlinedTextField(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { callback() },
        value = textValue.value,
        onValueChange = {
            textValue.value = it
        },
        isError = !dateIsValid.value,
        supportingText = if (!dateIsValid.value) {
            {
                Icon(imageVector = Icons.Default.Warning, contentDescription = null)
            }
        } else {
            null
        },
        singleLine = true,
        maxLines = 1,
        enabled = false,
        label = {
            Text(
                text = labelValue,
                style = TextStyle(fontFamily = MaterialTheme.typography.labelSmall.fontFamily)
            )
        },
        textStyle = TextStyle(
            textDirection = TextDirection.Ltr,
            fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
            textAlign = TextAlign.Center
        ),
        colors = textFieldColors(true),
        trailingIcon = {
            IconButton(onClick = { callback() }) {
                Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
            }
        },
        shape = RoundedCornerShape(5.dp),
        keyboardOptions = KeyboardOptions.Default,
    )
}

/**
 * Three independent on/off filter buttons in equal thirds with 8dp gaps; any combination,
 * including all or none, can be selected.
 */
@Composable
internal fun FilterButtons(
    selectedSuccess: MutableState<Boolean>,
    callbackSuccess: (Boolean) -> Unit,
    selectedUnSuccess: MutableState<Boolean>,
    callbackUnSuccess: (Boolean) -> Unit,
    selectedUncertain: MutableState<Boolean>,
    callbackUncertain: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        OutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            border = BorderStroke(
                width = 1.dp,
                color = colorResource(id = R.color.accent_color)
            ),
            shape = RoundedCornerShape(12.dp),
            onClick = {
                selectedSuccess.value = !selectedSuccess.value
                callbackSuccess(selectedSuccess.value)
            },
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = colorResource(id = if (selectedSuccess.value) R.color.accent_color else R.color.white),
                contentColor = colorResource(id = if (selectedSuccess.value) R.color.white else R.color.accent_color),
            )
        ) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null
            )
        }

        OutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            shape = RoundedCornerShape(12.dp),
            border = BorderStroke(
                width = 1.dp,
                color = colorResource(id = R.color.accent_color)
            ),
            onClick = {
                selectedUnSuccess.value = !selectedUnSuccess.value
                callbackUnSuccess(selectedUnSuccess.value)
            },
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = colorResource(id = if (selectedUnSuccess.value) R.color.accent_color else R.color.white),
                contentColor = colorResource(id = if (selectedUnSuccess.value) R.color.white else R.color.accent_color),
            )
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null
            )
        }

        OutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            shape = RoundedCornerShape(12.dp),
            border = BorderStroke(
                width = 1.dp,
                color = colorResource(id = R.color.accent_color)
            ),
            onClick = {
                selectedUncertain.value = !selectedUncertain.value
                callbackUncertain(selectedUncertain.value)
            },
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = colorResource(id = if (selectedUncertain.value) R.color.accent_color else R.color.white),
                contentColor = colorResource(id = if (selectedUncertain.value) R.color.white else R.color.accent_color),
            )
        ) {
            Icon(
                imageVector = Icons.Default.Info,
                contentDescription = null
            )
        }
    }
}
