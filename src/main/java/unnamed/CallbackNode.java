/*
 * A Compose modifier node holding a replaceable callback; each w call runs the callback on the
 * given scope, then calls m1 on that scope.
 */
package unnamed;

public final class CallbackNode extends androidx.compose.ui.e.c implements lw1 {
    public qs2 callback;

    public CallbackNode(qs2 callback) {
        this.callback = callback;
    }

    public final void setCallback(qs2 callback) {
        this.callback = callback;
    }

    @Override
    public void o0() {
        kw1.a(this);
    }

    @Override // unnamed.lw1
    public void w(o61 scope) {
        this.callback.invoke(scope);
        scope.m1();
    }
}
