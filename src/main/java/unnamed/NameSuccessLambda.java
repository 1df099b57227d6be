/*
 * Three-argument render callback identical to SuccessButtonLambda apart from its key and text. It
 * passes the fixed Persian word for "unsuccessful" to qi7.b, so the text is a fixed word and not a
 * name.
 */
package unnamed;

public final class NameSuccessLambda extends cv3 implements gt2 {
    public static final NameSuccessLambda INSTANCE = new NameSuccessLambda();
    public NameSuccessLambda() {
        super(3);
    }

    public final void render(mg6 $this$OutlinedButton, e21 composer, int changed) {
        cf3.g($this$OutlinedButton, "$this$OutlinedButton");
        // As in the other three-argument callbacks, 0x51 keeps bits 0, 4 and 6. Only changed
        // values whose masked result is 16, such as 16 or 18, can reach composer.A().
        if ((changed & 0x51) == 16 && composer.t()) {
            composer.A();
        } else {
            if (j21.H()) {
                j21.Q(830587547, changed, -1, "ir.dradevo.kilid.presentation.ui.fragment.cardtocard.ComposableSingletons$CardComponentsKt.lambda-13.<anonymous> (CardComponents.kt:714)");
            }
            androidx.compose.ui.e.a modifierCompanion = androidx.compose.ui.e.a_4;
            androidx.compose.ui.e modifier = androidx.compose.foundation.layout.e.l(modifierCompanion, 0.0f, iv1.j(8.0f), 0.0f, iv1.j(8.0f), 5, null);
            int textAlign = if7.b.a();
            jj2 fontFamily = ob4.a.c(composer, ob4.b).l().j();
            // The pj7 style leaves colour and size at 0L and sets only the font family and
            // if7.b.a() alignment.
            qi7.b("ناموفق", modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, new pj7(0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, textAlign, 0, 0L, null, null, null, 0, 0, null, 16744415, null), composer, 54, 0, 65532);
            if (j21.H()) {
                j21.P();
            }
        }
    }
    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        render((mg6) obj, (e21) obj2, ((Number) obj3).intValue());
        return rx7.a;
    }}
