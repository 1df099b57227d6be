/*
 * Forwards each fetch call unchanged to the wrapped SigningService's sign method and returns
 * whatever sign returns, passing the coroutine continuation through.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class DataSourceWrapper2 {
    public final SigningService dataSource;

    public DataSourceWrapper2(SigningService dataSource) {
        // A null dataSource throws here at construction, so fetch never has to check it.
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        this.dataSource = dataSource;
    }

    public final Object fetch(String data, String walletSignedToken, Continuation continuation) {
        return this.dataSource.sign(data, walletSignedToken, continuation);
    }
}
