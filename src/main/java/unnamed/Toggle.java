package unnamed;

import kotlin.jvm.functions.Function0;

public interface Toggle extends Function0 {
    /**
     * Implementations are also a Function0; this reports the current state.
     */
    boolean isEnabled();
}
