/*
 * Koin definition lambda that builds the app's OkHttpClient. It resolves the Android context and
 * the SessionManager from the scope and hands both to NetworkModule.createClient. The untyped
 * invoke casts its arguments and forwards them to the typed one.
 */
package unnamed;

import android.content.Context;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import okhttp3.OkHttpClient;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class ClientProvider extends Lambda implements Function2 {
    public static final ClientProvider INSTANCE = new ClientProvider();

    public ClientProvider() {
        super(2);
    }

    public final OkHttpClient invoke(Scope $this$single, ParametersHolder it) {
        Context context = ModuleExtKt.androidContext($this$single);
        // Resolution fails if no SessionManager is registered, so that definition must be in a
        // loaded module.
        SessionManager sessionManager = (SessionManager) $this$single.get(JvmClassMappingKt.getKotlinClass(SessionManager.class), null, null);

        return NetworkModule.createClient(context, sessionManager);
    }

    /**
     * This is the entry point Koin calls through Function2.
     */
    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((Scope) scope, (ParametersHolder) parameters);
    }
}
