/*
 * Same body as BackIconLambda, kept as a separate instance with its own key -449063009, which
 * CardComponentSingletons.backIconTopBar pairs with it.
 */
package unnamed;

public final class BackIconTopBarLambda extends cv3 implements et2 {
	public static final BackIconTopBarLambda INSTANCE = new BackIconTopBarLambda();
	public BackIconTopBarLambda() {
        super(2);
    }

	public final void render(e21 composer, int changed) {
		if ((changed & 0xb) == 2 && composer.t()) {
			composer.A();
		} else {
			if (j21.H()) {
                // The key matches the one given to v01.c for backIconTopBar, and the text names a
                // different source position than BackIconLambda's.
                j21.Q(-449063009, changed, -1, "ir.dradevo.kilid.presentation.ui.fragment.cardtocard.ComposableSingletons$CardComponentsKt.lambda-3.<anonymous> (CardComponents.kt:115)");
            }
			p63.a(bs.a(r63.a_4.a()), "Back", null, ru0.b.h(), composer, 3120, 4);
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
