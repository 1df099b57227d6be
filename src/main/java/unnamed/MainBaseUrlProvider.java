/*
 * Koin definition lambda that produces the main API base URL from AppConfig, with a slash
 * appended.
 */
package unnamed;

import ir.dradevo.kilid.app.AppConfig;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class MainBaseUrlProvider extends Lambda implements Function2 {
    public static final MainBaseUrlProvider INSTANCE = new MainBaseUrlProvider();

    public MainBaseUrlProvider() {
        super(2);
    }

    public final String invoke(Scope scope, ParametersHolder parameters) {
        // The trailing slash is needed because Retrofit rejects a base URL with path segments
        // unless it ends in "/".
        return AppConfig.getInstance().getBaseUrl() + "/";
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((Scope) scope, (ParametersHolder) parameters);
    }
}
