// Stand-in for Fetch2 (com.tonyodev.fetch2), which the Maven registry does not serve.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2.database.DownloadInfo;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.DownloadBlockInfo;
import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Fetch over HttpURLConnection: one connection per download, events posted to the main thread. */
final class HttpFetch implements Fetch {
    private static final int TIMEOUT_MS = 20_000;
    private static final long REPORT_INTERVAL_MS = 500;

    private final FetchConfiguration configuration;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor;
    private final Set<FetchListener> listeners = new LinkedHashSet<>();
    private final Set<Integer> active = new HashSet<>();
    private volatile boolean closed;

    HttpFetch(FetchConfiguration configuration) {
        this.configuration = configuration;
        this.executor = Executors.newFixedThreadPool(configuration.downloadConcurrentLimit, runnable -> {
            Thread thread = new Thread(runnable, "fetch-download");
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        if (closed) {
            throw new IllegalStateException("This Fetch instance is closed");
        }
        synchronized (active) {
            if (!active.add(request.getId())) {
                if (func2 != null) {
                    mainHandler.post(() -> func2.call(Error.REQUEST_ALREADY_EXIST));
                }
                return this;
            }
        }
        // The download lives only in memory and is forgotten once it ends, unlike the library,
        // which keeps its downloads in a database.
        DownloadInfo download = new DownloadInfo(request);
        dispatch(listener -> listener.onAdded(download));
        // waitingOnNetwork is always false and the download starts at once, unlike the library,
        // which can hold a download until an allowed network is up.
        dispatch(listener -> listener.onQueued(download, false));
        if (func != null) {
            mainHandler.post(() -> func.call(request));
        }
        executor.execute(() -> run(request, download));
        return this;
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        if (!closed) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
        return this;
    }

    @Override
    public Fetch removeListener(FetchListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
        return this;
    }

    @Override
    public void close() {
        closed = true;
        executor.shutdownNow();
        synchronized (listeners) {
            listeners.clear();
        }
    }

    private interface Event {
        void send(FetchListener listener);
    }

    /** Runs the event on the main thread for each listener registered at that moment. */
    private void dispatch(Event event) {
        mainHandler.post(() -> {
            if (closed) {
                return;
            }
            List<FetchListener> current;
            synchronized (listeners) {
                current = new ArrayList<>(listeners);
            }
            for (FetchListener listener : current) {
                event.send(listener);
            }
        });
    }

    private static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;

        final Error error;

        Failure(Error error, Throwable cause) {
            super(error.name(), cause);
            this.error = error;
        }
    }

    private void run(Request request, DownloadInfo download) {
        try {
            int retriesLeft = configuration.autoRetryMaxAttempts;
            while (!closed) {
                try {
                    transfer(request, download);
                    if (!closed) {
                        dispatch(listener -> listener.onCompleted(download));
                    }
                    return;
                } catch (Failure failure) {
                    if (closed) {
                        return;
                    }
                    if (retriesLeft-- > 0) {
                        continue;
                    }
                    dispatch(listener -> listener.onError(download, failure.error, failure.getCause()));
                    return;
                }
            }
        } finally {
            synchronized (active) {
                active.remove(request.getId());
            }
        }
    }

    private void transfer(Request request, DownloadInfo download) throws Failure {
        URLConnection connection = null;
        try {
            connection = new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new Failure(Error.HTTP_NOT_FOUND, new IOException("HTTP " + code));
                }
                if (code < 200 || code >= 300) {
                    throw new Failure(Error.REQUEST_NOT_SUCCESSFUL, new IOException("HTTP " + code));
                }
            }
            long total = connection.getContentLengthLong();
            download.setTotal(total);
            download.setDownloaded(0);

            File file = new File(request.getFile());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new Failure(Error.FILE_NOT_CREATED, new IOException("Cannot create " + parent));
            }
            OutputStream out;
            try {
                // Each attempt, retries included, writes the file again from its first byte,
                // unlike the library, which can resume a partial download.
                out = new FileOutputStream(file);
            } catch (IOException e) {
                throw new Failure(Error.FILE_NOT_CREATED, e);
            }
            // There is always a single block covering the whole file, unlike the library, whose
            // parallel downloader can split a file into several blocks.
            dispatch(listener -> listener.onStarted(download, Collections.singletonList(block(download)), 1));

            long started = System.currentTimeMillis();
            long lastReport = started;
            try (InputStream in = connection.getInputStream(); OutputStream sink = out) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (closed) {
                        return;
                    }
                    sink.write(buffer, 0, read);
                    download.setDownloaded(download.getDownloaded() + read);
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= REPORT_INTERVAL_MS) {
                        lastReport = now;
                        reportProgress(download, started, now);
                    }
                }
            }
            if (total >= 0 && download.getDownloaded() < total) {
                throw new Failure(Error.UNKNOWN,
                        new IOException("Connection ended after " + download.getDownloaded() + " of " + total + " bytes"));
            }
            download.setTotal(download.getDownloaded());
            reportProgress(download, started, System.currentTimeMillis());
        } catch (Failure failure) {
            throw failure;
        } catch (SocketTimeoutException e) {
            throw new Failure(Error.CONNECTION_TIMED_OUT, e);
        } catch (UnknownHostException | ConnectException e) {
            throw new Failure(Error.NO_NETWORK_CONNECTION, e);
        } catch (IOException | RuntimeException e) {
            throw new Failure(Error.UNKNOWN, e);
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    private void reportProgress(DownloadInfo download, long started, long now) {
        long downloaded = download.getDownloaded();
        long total = download.getTotal();
        long elapsed = Math.max(1, now - started);
        long bytesPerSecond = downloaded * 1000 / elapsed;
        long eta = (total > 0 && bytesPerSecond > 0) ? (total - downloaded) * 1000 / bytesPerSecond : -1;
        DownloadBlock block = block(download);
        dispatch(listener -> listener.onDownloadBlockUpdated(download, block, 1));
        dispatch(listener -> listener.onProgress(download, eta, bytesPerSecond));
    }

    private static DownloadBlock block(DownloadInfo download) {
        long total = download.getTotal();
        return new DownloadBlockInfo(download.getId(), 1, 0, total > 0 ? total - 1 : -1, download.getDownloaded());
    }
}
