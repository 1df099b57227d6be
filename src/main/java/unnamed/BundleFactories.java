/*
 * Returns the shared supplier that builds a new empty Bundle on each call.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public abstract class BundleFactories {
    public static final Function0 getBundleFactory() {
        return BundleSupplier.INSTANCE;
    }
}
