package unnamed;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class MainRetrofitProvider extends cv3 implements et2 {
    public static final MainRetrofitProvider INSTANCE = new MainRetrofitProvider();

    public MainRetrofitProvider() {
        super(2);
    }

    /**
     * The main API Retrofit takes its base URL from the "main_base_url" qualifier and uses the
     * shared client with all its interceptors, plus the Gson converter. The qualifier string must
     * match the registration.
     */
    public final Retrofit invoke(em6 $this$single, h55 it) {
        Retrofit.Builder builder = new Retrofit.Builder();
        t97 baseUrlQualifier = os5.b("main_base_url");
        return builder.baseUrl((String) $this$single.f(k46.b(String.class), baseUrlQualifier, null))
                .client((iy4) $this$single.f(k46.b(iy4.class), null, null))
                .addConverterFactory((Converter.Factory) $this$single.f(k46.b(GsonConverterFactory.class), null, null))
                .build();
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((em6) scope, (h55) parameters);
    }
}
