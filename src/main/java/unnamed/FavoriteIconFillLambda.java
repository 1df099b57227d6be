/*
 * Two-argument render callback that loads vu5.ic_favorite, tints it from ut5.accent_color and
 * passes it to a73.a with an empty description and the f71.a_4.c() scale.
 */
package unnamed;

public final class FavoriteIconFillLambda extends cv3 implements et2 {
	public static final FavoriteIconFillLambda INSTANCE = new FavoriteIconFillLambda();
	public FavoriteIconFillLambda() {
        super(2);
    }

	public final void render(e21 composer, int changed) {
		if ((changed & 0xb) == 2 && composer.t()) {
			composer.A();
		} else {
			if (j21.H()) {
                j21.Q(663227480, changed, -1, "ir.dradevo.kilid.presentation.ui.fragment.cardtocard.ComposableSingletons$CardComponentsKt.lambda-6.<anonymous> (CardComponents.kt:369)");
            }
			f45 painter = h45.c(vu5.ic_favorite, composer, 0);
			yu0 colorFilter = ((yu0.a)null).b(yu0.b, iv0.a(ut5.accent_color, composer, 0), 0, 2, null);
			f71 contentScale = f71.a_4.c();
			// Unlike FavoriteIconLambda, the layout value from layout.f.c goes to a73.a without
			// the lc.a wrapper; the drawable and the filter are the same.
			a73.a(painter, "", androidx.compose.foundation.layout.f.c(androidx.compose.ui.e.a_4, 0.0F, 1, null), null, contentScale, 0.0F, colorFilter, composer, 25016, 40);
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
