package unnamed;

import okhttp3.OkHttpClient;

/**
 * Holds the shared client for consumers that take it by this type.
 */
public final class ClientWrapper {
    public final OkHttpClient client;

    public ClientWrapper(OkHttpClient client) {
        this.client = client;
    }
}
