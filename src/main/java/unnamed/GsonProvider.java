package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonProvider extends cv3 implements et2 {
    public static final GsonProvider INSTANCE = new GsonProvider();

    public GsonProvider() {
        super(2);
    }

    /**
     * A bare Gson with no custom adapters, so PaymentDestination does not go through its
     * deserializer here.
     */
    public final Gson invoke(em6 $this$single, h55 it) {
        return new GsonBuilder().create();
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((em6) scope, (h55) parameters);
    }
}
