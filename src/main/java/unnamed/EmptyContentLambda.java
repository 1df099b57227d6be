/*
 * Three-argument render callback that emits nothing: after passing the receiver to cf3.g and
 * checking the change guard, it only brackets j21 calls around an empty body.
 */
package unnamed;

public final class EmptyContentLambda extends cv3 implements gt2 {
	public static final EmptyContentLambda INSTANCE = new EmptyContentLambda();
	public EmptyContentLambda() {
        super(3);
    }

	public final void render(mg6 receiver, e21 composer, int changed) {
		cf3.g(receiver, "$this$null");
		// 0x51 keeps bits 0, 4 and 6: changed 16 or 18 gives 16 and may take composer.A(), while
		// changed 17 gives 17.
		if ((changed & 0x51) == 16 && composer.t()) {
			composer.A();
		} else {
			if (j21.H()) {
                j21.Q(1898912305, changed, -1, "ir.dradevo.kilid.presentation.ui.fragment.cardtocard.ComposableSingletons$CardComponentsKt.lambda-1.<anonymous> (CardComponents.kt:71)");
            }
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
