/*
 * Abstract base whose pj1 constructor ignores its argument and delegates to the empty one;
 * subclasses supply copyScreen.
 */
package unnamed;

public abstract class ScreenBase extends o84 implements hm1 {
    public ScreenBase(pj1 marker) {
        this();
    }

    public ScreenBase() {
    }

    public abstract ScreenBase copyScreen();
}
