/*
 * Label slot of the amount field. It shows label in the typography style, with the color chosen
 * from isError on each composition: red_57 while the flag holds true, and a fixed Color constant
 * otherwise.
 */
package unnamed;

final public class AmountLabelContent extends Lambda implements Function2 {
    /**
     * Holds a Boolean and is unboxed directly, so its value must not be null; AmountField passes
     * its amountError state here.
     */
    final public MutableState isError;
    final public String label;

    public AmountLabelContent(MutableState isError, String label) {
        super(2);
        this.isError = isError;
        this.label = label;
    }

    public final void invoke(Composer composer, int changed) {
        // The body is skipped when the caller reports no change and the composer allows skipping.
        if ((changed & 11) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-621031458, changed, -1, "ir.dradevo.kilid.common.view.composable.AmountField.<anonymous>.<anonymous> (AmountField.kt:94)");
            }
            TextStyle style = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).l();
            composer.S(-1564015623);
            // Reading the state here makes the label recompose when the error flag flips.
            long color = ((Boolean) isError.getValue()).booleanValue() ? ColorResources_androidKt.colorResource(R.color.red_57, composer, 0) : Color.Companion.g();
            composer.H();
            TextKt.b(label, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530);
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
