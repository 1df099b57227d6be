/*
 * Two-argument render callback that, unless the guard holds, passes bs.a(r63.a_4.a()), the text
 * "Back" and ru0.b.h() to p63.a.
 */
package unnamed;

public final class BackIconLambda extends cv3 implements et2 {
	public static final BackIconLambda INSTANCE = new BackIconLambda();
	public BackIconLambda() {
        super(2);
    }

	public final void render(e21 composer, int changed) {
		// 0xb keeps bits 0, 1 and 3: changed 2 or 6 gives 2 and may take composer.A(), while
		// changed 3 gives 3 and always goes to the else branch.
		if ((changed & 0xb) == 2 && composer.t()) {
			composer.A();
		} else {
			if (j21.H()) {
                j21.Q(2129576826, changed, -1, "ir.dradevo.kilid.presentation.ui.fragment.cardtocard.ComposableSingletons$CardComponentsKt.lambda-2.<anonymous> (CardComponents.kt:94)");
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
