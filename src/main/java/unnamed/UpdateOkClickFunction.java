/*
 * Adapts UpdateDialog.onOkClick into a no-argument Kotlin function for use as a click action;
 * invoke runs it on the receiver and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class UpdateOkClickFunction extends FunctionReferenceImpl implements Function0 {
    public UpdateOkClickFunction(Object receiver) {
        super(0, receiver, UpdateDialog.class, "onOkClick", "onOkClick()V", 0);
    }

    @Override
    public Object invoke() {
        invokeTarget();
        return Unit.INSTANCE;
    }

    public final void invokeTarget() {
        ((UpdateDialog) this.receiver).onOkClick();
    }
}
