/*
 * Koin definition lambda that returns a Gson with default settings. It registers no type adapters,
 * unlike the Gson that NetworkModule.buildGson creates.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class GsonProvider extends Lambda implements Function2 {
    public static final GsonProvider INSTANCE = new GsonProvider();

    public GsonProvider() {
        super(2);
    }

    public final Gson invoke(Scope $this$single, ParametersHolder it) {
        // Each call builds a new instance.
        return new GsonBuilder().create();
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        return invoke((Scope) scope, (ParametersHolder) parameters);
    }
}
