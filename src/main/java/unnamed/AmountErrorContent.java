/*
 * Composable body for the amount field's supporting-text slot. It reads the shared errorText state
 * on each composition. A non-empty string is shown as is, an empty string shows nothing, and a
 * missing state or null value falls back to the enter_amount_warning resource. Both messages are
 * full width in red_57.
 */
package unnamed;

final public class AmountErrorContent extends Lambda implements Function2 {

    public AmountErrorContent(MutableState errorText) {
        super(2);
        this.errorText = errorText;
    }

    /**
     * May be null; AmountField passes its own errorText argument here, and that argument defaults
     * to null.
     */
    final public MutableState errorText;

    public final void invoke(Composer composer, int changed) {
        // The body is skipped only when the caller reports no change and the composer allows
        // skipping; otherwise it runs in full.
        if ((changed & 11) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(205344338, changed, -1, "ir.dradevo.kilid.common.view.composable.AmountField.<anonymous>.<anonymous> (AmountField.kt:115)");
            }
            MutableState error = errorText;
            composer.S(-1563991035);
            // Stays null unless the state and its value both exist, and the fallback below depends
            // on that. A value "" sets it but shows no text, while a null value leaves it null, so
            // the warning resource is shown.
            Unit shown = null;
            if (error != null && error.getValue() != null) {
                composer.S(-1563990127);
                if (!Intrinsics.areEqual(error.getValue(), "")) {
                    TextKt.b((String) error.getValue(), androidx.compose.foundation.layout.SizeKt.fillMaxWidth$default(androidx.compose.ui.Modifier.Companion, 0.0f, 1, null), ColorResources_androidKt.colorResource(R.color.red_57, composer, 0), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 48, 0, 131064);
                }
                composer.H();
                shown = Unit.INSTANCE;
            }
            composer.H();
            if (shown == null) {
                TextKt.b(StringResources_androidKt.stringResource(R.string.enter_amount_warning, composer, 0), androidx.compose.foundation.layout.SizeKt.fillMaxWidth$default(androidx.compose.ui.Modifier.Companion, 0.0f, 1, null), ColorResources_androidKt.colorResource(R.color.red_57, composer, 0), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 48, 0, 131064);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object obj,
                         Object obj2) {

        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

}
