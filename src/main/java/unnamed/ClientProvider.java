package unnamed;

import android.content.Context;

public final class ClientProvider extends cv3 implements et2 {
    public static final ClientProvider INSTANCE = new ClientProvider();

    public ClientProvider() {
        super(2);
    }

    /**
     * Builds the shared client and needs a SessionManager that can be resolved from this same
     * scope.
     */
    public final iy4 invoke(em6 $this$single, h55 it) {
        Context context = vk4.b($this$single);
        SessionManager sessionManager = (SessionManager) $this$single.f(k46.b(SessionManager.class), null, null);

        return NetworkModule.createClient(context, sessionManager);
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((em6) scope, (h55) parameters);
    }
}
