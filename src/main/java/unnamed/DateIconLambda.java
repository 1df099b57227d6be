/*
 * Two-argument render callback built like CardIconLambda but loading ku5.ic_date, tinted from
 * ut5.accent_color, wrapped by lc.a with 1.0F and passed to a73.a.
 */
package unnamed;

public final class DateIconLambda extends cv3 implements et2 {
	public static final DateIconLambda INSTANCE = new DateIconLambda();
	public DateIconLambda() {
        super(2);
    }

	public final void render(e21 composer, int changed) {
		if ((changed & 0xb) == 2 && composer.t()) {
			composer.A();
		} else {
			if (j21.H()) {
                j21.Q(-1060918314, changed, -1, "ir.dradevo.kilid.presentation.ui.fragment.cardtocard.ComposableSingletons$CardComponentsKt.lambda-10.<anonymous> (CardComponents.kt:475)");
            }
			// The drawable comes from ku5, while the card and favourite icons read vu5, so
			// changing one resource class leaves the other icons as they are.
			f45 painter = h45.c(ku5.ic_date, composer, 0);
			yu0 colorFilter = ((yu0.a)null).b(yu0.b, iv0.a(ut5.accent_color, composer, 0), 0, 2, null);
			f71 contentScale = f71.a_4.c();
			a73.a(painter, "", lc.a(androidx.compose.foundation.layout.f.c(androidx.compose.ui.e.a_4, 0.0F, 1, null), 1.0F), null, contentScale, 0.0F, colorFilter, composer, 25016, 40);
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
