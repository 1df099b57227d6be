/*
 * Koin definition lambda that builds the main Retrofit instance. It combines the base URL resolved
 * under the "main_base_url" qualifier, the scope's shared OkHttpClient and the
 * GsonConverterFactory, so every API call made through it goes through the client's interceptors.
 */
package unnamed;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import okhttp3.OkHttpClient;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.scope.Scope;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class MainRetrofitProvider extends Lambda implements Function2 {
    public static final MainRetrofitProvider INSTANCE = new MainRetrofitProvider();

    public MainRetrofitProvider() {
        super(2);
    }

    public final Retrofit invoke(Scope scope, ParametersHolder parameters) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The qualifier name must match the one the base URL String was registered under, or
        // resolution fails.
        Qualifier baseUrlQualifier = QualifierKt.named("main_base_url");
        return builder.baseUrl((String) scope.get(JvmClassMappingKt.getKotlinClass(String.class), baseUrlQualifier, null))
                .client((OkHttpClient) scope.get(JvmClassMappingKt.getKotlinClass(OkHttpClient.class), null, null))
                .addConverterFactory((Converter.Factory) scope.get(JvmClassMappingKt.getKotlinClass(GsonConverterFactory.class), null, null))
                .build();
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((Scope) scope, (ParametersHolder) parameters);
    }
}
