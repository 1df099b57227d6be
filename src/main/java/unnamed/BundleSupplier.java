/*
 * A zero-argument Kotlin function whose invoke returns a new empty Bundle each time, shared
 * through one INSTANCE.
 */
package unnamed;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BundleSupplier extends Lambda implements Function0 {
    public static final BundleSupplier INSTANCE = new BundleSupplier();

    public BundleSupplier() {
        // Arity 0 matches Function0.
        super(0);
    }

    @Override
    public final Bundle invoke() {
        return new Bundle();
    }
}
