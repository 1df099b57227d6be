/*
 * Two-argument render callback that passes the no-op EmptyClickHandlerLambda to m63.a with the
 * fixed 196614 and 30. It also passes the favoriteIcon callback, read through
 * CardComponentSingletons.INSTANCE, as CardButtonLambda does for the card icon.
 */
package unnamed;

public final class FavoriteButtonLambda extends cv3 implements et2 {
	public static final FavoriteButtonLambda INSTANCE = new FavoriteButtonLambda();
	public FavoriteButtonLambda() {
        super(2);
    }

	public final void render(e21 composer, int changed) {
		if ((changed & 0xb) == 2 && composer.t()) {
			composer.A();
		} else {
			if (j21.H()) {
                j21.Q(-898733287, changed, -1, "ir.dradevo.kilid.presentation.ui.fragment.cardtocard.ComposableSingletons$CardComponentsKt.lambda-5.<anonymous> (CardComponents.kt:157)");
            }
			m63.a(EmptyClickHandlerLambda.INSTANCE, null, false, null, null, CardComponentSingletons.INSTANCE.getFavoriteIcon(), composer, 196614, 30);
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
