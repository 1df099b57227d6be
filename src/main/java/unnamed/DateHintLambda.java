/*
 * Two-argument render callback that passes a fixed Persian message, saying the start date must be
 * earlier than the end date, to qi7.b. Its pj7 style holds ut5.red_57, the size vj7.f(12), the
 * theme's font family and if7.b.f() alignment.
 */
package unnamed;

public final class DateHintLambda extends cv3 implements et2 {
	public static final DateHintLambda INSTANCE = new DateHintLambda();
	public DateHintLambda() {
        super(2);
    }

	public final void render(e21 composer, int changed) {
		if ((changed & 0xb) == 2 && composer.t()) {
			composer.A();
		} else {
			if (j21.H()) {
                j21.Q(867979872, changed, -1, "ir.dradevo.kilid.presentation.ui.fragment.cardtocard.ComposableSingletons$CardComponentsKt.lambda-9.<anonymous> (CardComponents.kt:448)");
            }
			androidx.compose.ui.e modifier = androidx.compose.foundation.layout.f.e(androidx.compose.ui.e.a_4, 0.0F, 1, null);
			int textAlign = if7.b.f();
			long textColor = iv0.a(ut5.red_57, composer, 0);
			jj2 fontFamily = ob4.a.c(composer, ob4.b).l().j();
			long fontSize = vj7.f(12);
			// Only colour, size, font family and alignment are set in pj7. The 16744412 passed
			// with them differs from the 16744415 that SuccessButtonLambda and its siblings use,
			// and those callbacks leave colour and size at 0L.
			qi7.b("تاریخ ابتدا باید از تاریخ انتها کوچکتر باشد.", modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, new pj7(textColor, fontSize, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, textAlign, 0, 0L, null, null, null, 0, 0, null, 16744412, null), composer, 54, 0, 65532);
			if (j21.H()) {
                j21.P();
            }
		}
	}

    @Override
    public Object invoke(Object obj, Object obj2) {
        render((e21) obj, ((Number) obj2).intValue());
        return rx7.a;
    }}
