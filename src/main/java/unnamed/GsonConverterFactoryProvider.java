/*
 * Koin definition lambda that creates a Retrofit GsonConverterFactory. It does not take the Gson
 * from the scope; it uses NetworkModule.provideGson, so the PaymentDestination deserializer is
 * applied.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import retrofit2.converter.gson.GsonConverterFactory;

public final class GsonConverterFactoryProvider extends Lambda implements Function2 {
    public static final GsonConverterFactoryProvider INSTANCE = new GsonConverterFactoryProvider();

    public GsonConverterFactoryProvider() {
        super(2);
    }

    public final GsonConverterFactory invoke(Scope $this$single, ParametersHolder it) {
        return GsonConverterFactory.create(NetworkModule.provideGson());
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        // Casts the untyped Koin arguments and forwards them to the typed invoke.
        return invoke((Scope) scope, (ParametersHolder) parameters);
    }
}
