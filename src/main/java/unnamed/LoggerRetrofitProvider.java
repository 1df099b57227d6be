package unnamed;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class LoggerRetrofitProvider extends cv3 implements et2 {
    public static final LoggerRetrofitProvider INSTANCE = new LoggerRetrofitProvider();

    public LoggerRetrofitProvider() {
        super(2);
    }

    /**
     * No client is set, so Retrofit creates its own default one. Its requests skip the shared
     * client's interceptors, timeouts and auth handling.
     */
    public final Retrofit invoke(em6 $this$single, h55 it) {
        Retrofit.Builder builder = new Retrofit.Builder();
        t97 baseUrlQualifier = os5.b("logger_base_url");
        return builder.baseUrl((String) $this$single.f(k46.b(String.class), baseUrlQualifier, null))
                .addConverterFactory((Converter.Factory) $this$single.f(k46.b(GsonConverterFactory.class), null, null))
                .build();
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((em6) scope, (h55) parameters);
    }
}
