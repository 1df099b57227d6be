package unnamed;

public final class LoggerBaseUrlProvider extends cv3 implements et2 {
    public static final LoggerBaseUrlProvider INSTANCE = new LoggerBaseUrlProvider();

    public LoggerBaseUrlProvider() {
        super(2);
    }

    public final String invoke(em6 $this$single, h55 it) {
        // A fixed endpoint that does not depend on AppConfig, unlike the main base URL.
        return "https://logger.example";
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((em6) scope, (h55) parameters);
    }
}
