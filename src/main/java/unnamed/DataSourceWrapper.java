/*
 * Forwards loadData to the held SigningService's generateKey with the caller's Continuation,
 * following Kotlin's suspend convention, and returns the result unchanged.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class DataSourceWrapper {
    public final SigningService dataSourceCommon;

    public DataSourceWrapper(SigningService dataSourceCommon2) {
        Intrinsics.checkNotNullParameter(dataSourceCommon2, "dataSourceCommon");
        this.dataSourceCommon = dataSourceCommon2;
    }

    public final Object loadData(Continuation continuation) {
        return this.dataSourceCommon.generateKey(continuation);
    }
}
