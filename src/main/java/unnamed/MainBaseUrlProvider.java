package unnamed;

import ir.dradevo.kilid.app.AppConfig;

public final class MainBaseUrlProvider extends cv3 implements et2 {
    public static final MainBaseUrlProvider INSTANCE = new MainBaseUrlProvider();

    public MainBaseUrlProvider() {
        super(2);
    }

    public final String invoke(em6 $this$single, h55 it) {
        // Retrofit requires a base URL that ends in a slash, so a base of "x" becomes "x/".
        return AppConfig.getInstance().getBaseUrl() + "/";
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((em6) scope, (h55) parameters);
    }
}
