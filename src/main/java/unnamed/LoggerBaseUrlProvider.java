/*
 * Koin definition lambda that returns a constant base URL string for the logger Retrofit instance,
 * ignoring the scope and its parameters.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class LoggerBaseUrlProvider extends Lambda implements Function2 {
    public static final LoggerBaseUrlProvider INSTANCE = new LoggerBaseUrlProvider();

    public LoggerBaseUrlProvider() {
        super(2);
    }

    public final String invoke(Scope scope, ParametersHolder parameters) {
        return "https://logger.example";
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((Scope) scope, (ParametersHolder) parameters);
    }
}
