/*
 * Zero-argument callback whose run does nothing; invoke calls it and returns rx7.a, and
 * CardButtonLambda passes INSTANCE to m63.a.
 */
package unnamed;

public final class EmptyClickAction extends cv3 implements os2 {
	public static final EmptyClickAction INSTANCE = new EmptyClickAction();
	public EmptyClickAction() {
        super(0);
    }

    public final void run() {
    }

    @Override
    public Object invoke() {
        run();
        return rx7.a;
    }}
