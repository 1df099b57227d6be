// Stand-in for Fetch2 (com.tonyodev.fetch2), which the Maven registry does not serve.
package com.tonyodev.fetch2;

import android.content.Context;

public class FetchConfiguration {
    final Context context;
    final int downloadConcurrentLimit;
    final int autoRetryMaxAttempts;

    private FetchConfiguration(Builder builder) {
        this.context = builder.context;
        this.downloadConcurrentLimit = builder.downloadConcurrentLimit;
        this.autoRetryMaxAttempts = builder.autoRetryMaxAttempts;
    }

    public static class Builder {
        private final Context context;
        private int downloadConcurrentLimit = 1;
        private int autoRetryMaxAttempts = 0;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** How many downloads run at the same time (at least 1). */
        public Builder setDownloadConcurrentLimit(int limit) {
            this.downloadConcurrentLimit = Math.max(1, limit);
            return this;
        }

        /** How many more times a failed download is tried before onError. */
        public Builder setAutoRetryMaxAttempts(int attempts) {
            this.autoRetryMaxAttempts = Math.max(0, attempts);
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
