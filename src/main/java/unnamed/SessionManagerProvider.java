/*
 * Koin definition lambda that creates a SessionManager bound to the Android context resolved from
 * the scope. The untyped invoke casts its arguments and forwards them to the typed one.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class SessionManagerProvider extends Lambda implements Function2 {
    public static final SessionManagerProvider INSTANCE = new SessionManagerProvider();

    public SessionManagerProvider() {
        super(2);
    }

    public final SessionManager invoke(Scope scope, ParametersHolder parameters) {
        // Each invocation constructs a new SessionManager.
        return new SessionManager(ModuleExtKt.androidContext(scope));
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((Scope) scope, (ParametersHolder) parameters);
    }
}
