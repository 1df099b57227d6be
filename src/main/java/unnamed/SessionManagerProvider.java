package unnamed;

public final class SessionManagerProvider extends cv3 implements et2 {
    public static final SessionManagerProvider INSTANCE = new SessionManagerProvider();

    public SessionManagerProvider() {
        super(2);
    }

    public final SessionManager invoke(em6 $this$single, h55 it) {
        // Built from the scope's Context; as a singleton, every consumer gets the same instance.
        return new SessionManager(vk4.b($this$single));
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((em6) scope, (h55) parameters);
    }
}
