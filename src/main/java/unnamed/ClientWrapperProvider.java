package unnamed;

public final class ClientWrapperProvider extends cv3 implements et2 {
    public static final ClientWrapperProvider INSTANCE = new ClientWrapperProvider();

    public ClientWrapperProvider() {
        super(2);
    }

    public final ClientWrapper invoke(em6 $this$single, h55 it) {
        // Wraps the same singleton client, so it shares that client's interceptors and
        // configuration.
        return new ClientWrapper((iy4) $this$single.f(k46.b(iy4.class), null, null));
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((em6) scope, (h55) parameters);
    }
}
