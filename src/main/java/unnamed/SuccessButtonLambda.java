package unnamed;

public final class SuccessButtonLambda extends cv3 implements gt2 {
    public static final SuccessButtonLambda INSTANCE = new SuccessButtonLambda();
    public SuccessButtonLambda() {
        super(3);
    }

    public final void render(mg6 $this$OutlinedButton, e21 composer, int changed) {
        cf3.g($this$OutlinedButton, "$this$OutlinedButton");
        if ((changed & 0x51) == 16 && composer.t()) {
            composer.A();
        } else {
            if (j21.H()) {
                j21.Q(1380037042, changed, -1, "ir.dradevo.kilid.presentation.ui.fragment.cardtocard.ComposableSingletons$CardComponentsKt.lambda-12.<anonymous> (CardComponents.kt:691)");
            }
            androidx.compose.ui.e.a modifierCompanion = androidx.compose.ui.e.a_4;
            // 5 is 0b101, so only the second and fourth values are given, both iv1.j(8.0f). The
            // first and third are left at their defaults.
            androidx.compose.ui.e modifier = androidx.compose.foundation.layout.e.l(modifierCompanion, 0.0f, iv1.j(8.0f), 0.0f, iv1.j(8.0f), 5, null);
            int textAlign = if7.b.a();
            jj2 fontFamily = ob4.a.c(composer, ob4.b).l().j();
            // 65532 is 0xFFFC, with bits 0 and 1 clear to match the text and modifier given.
            // NameSuccessLambda and FullNameLambda repeat this body with other text, so change all
            // three together.
            qi7.b("موفق", modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, new pj7(0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, textAlign, 0, 0L, null, null, null, 0, 0, null, 16744415, null), composer, 54, 0, 65532);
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
