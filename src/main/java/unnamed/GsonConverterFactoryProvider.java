package unnamed;

import retrofit2.converter.gson.GsonConverterFactory;

public final class GsonConverterFactoryProvider extends cv3 implements et2 {
    public static final GsonConverterFactoryProvider INSTANCE = new GsonConverterFactoryProvider();

    public GsonConverterFactoryProvider() {
        super(2);
    }

    public final GsonConverterFactory invoke(em6 $this$single, h55 it) {
        // Uses NetworkModule's Gson, which has the PaymentDestination deserializer, rather than
        // the Gson singleton registered in this module.
        return GsonConverterFactory.create(NetworkModule.provideGson());
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((em6) scope, (h55) parameters);
    }
}
