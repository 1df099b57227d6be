/*
 * Koin definition lambda that wraps the scope's OkHttpClient in a ClientWrapper. The untyped
 * invoke only casts and forwards to the typed one.
 */
package unnamed;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import okhttp3.OkHttpClient;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class ClientWrapperProvider extends Lambda implements Function2 {
    public static final ClientWrapperProvider INSTANCE = new ClientWrapperProvider();

    public ClientWrapperProvider() {
        super(2);
    }

    public final ClientWrapper invoke(Scope $this$single, ParametersHolder it) {
        // Each call builds a new wrapper, but the client inside is whatever the scope resolves for
        // OkHttpClient.
        return new ClientWrapper((OkHttpClient) $this$single.get(JvmClassMappingKt.getKotlinClass(OkHttpClient.class), null, null));
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((Scope) scope, (ParametersHolder) parameters);
    }
}
