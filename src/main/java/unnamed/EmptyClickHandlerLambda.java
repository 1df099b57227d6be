/*
 * Zero-argument no-op callback like EmptyClickAction, used by FavoriteButtonLambda; invoke runs
 * the empty body and returns rx7.a.
 */
package unnamed;

public final class EmptyClickHandlerLambda extends cv3 implements os2 {
	public static final EmptyClickHandlerLambda INSTANCE = new EmptyClickHandlerLambda();
	public EmptyClickHandlerLambda() {
        super(0);
    }

    public final void run() {
    }

    @Override
    public Object invoke() {
        run();
        return rx7.a;
    }}
