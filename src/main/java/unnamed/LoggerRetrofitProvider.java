/*
 * Koin definition lambda that builds a Retrofit instance for the logger endpoint. It resolves the
 * base URL string under the "logger_base_url" qualifier and the GsonConverterFactory from the
 * scope.
 */
package unnamed;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.scope.Scope;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class LoggerRetrofitProvider extends Lambda implements Function2 {
    public static final LoggerRetrofitProvider INSTANCE = new LoggerRetrofitProvider();

    public LoggerRetrofitProvider() {
        super(2);
    }

    public final Retrofit invoke(Scope scope, ParametersHolder parameters) {
        // No client is set, so Retrofit creates its own default OkHttpClient. This instance
        // therefore bypasses the interceptors, cache and timeouts configured in
        // NetworkModule.buildClient.
        Retrofit.Builder builder = new Retrofit.Builder();
        Qualifier baseUrlQualifier = QualifierKt.named("logger_base_url");
        // The String lookup needs the qualifier because more than one String definition can exist;
        // without it the main and logger URLs would be ambiguous.
        return builder.baseUrl((String) scope.get(JvmClassMappingKt.getKotlinClass(String.class), baseUrlQualifier, null))
                .addConverterFactory((Converter.Factory) scope.get(JvmClassMappingKt.getKotlinClass(GsonConverterFactory.class), null, null))
                .build();
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((Scope) scope, (ParametersHolder) parameters);
    }
}
