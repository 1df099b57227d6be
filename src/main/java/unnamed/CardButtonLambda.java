/*
 * Two-argument render callback that passes the no-op EmptyClickAction and the cardIcon callback
 * from CardComponentSingletons to m63.a.
 */
package unnamed;

public final class CardButtonLambda extends cv3 implements et2 {
	public static final CardButtonLambda INSTANCE = new CardButtonLambda();
	public CardButtonLambda() {
        super(2);
    }

	public final void render(e21 composer, int changed) {
		if ((changed & 0xb) == 2 && composer.t()) {
			composer.A();
		} else {
			if (j21.H()) {
                j21.Q(1969720228, changed, -1, "ir.dradevo.kilid.presentation.ui.fragment.cardtocard.ComposableSingletons$CardComponentsKt.lambda-8.<anonymous> (CardComponents.kt:412)");
            }
			// The cardIcon field is read through INSTANCE at render time, after static
			// initialisation has set it; the 196614 and 30 arguments are fixed.
			m63.a(EmptyClickAction.INSTANCE, null, false, null, null, CardComponentSingletons.INSTANCE.getCardIcon(), composer, 196614, 30);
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
