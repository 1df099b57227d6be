/*
 * Starts one signed file download through the Fetch library and reports enqueue failures back to
 * the caller. enqueueDownload builds a Fetch instance from createFetchConfig, creates a
 * high-priority request from url into file, attaches sequence, version and optional signature
 * headers, enqueues it and registers the caller's listener on the same instance.
 * DownloadListenerAdapter fills in the FetchListener callbacks shown with argument checks only, so
 * a caller mainly supplies the single-argument onError that forwardError calls.
 */
package unnamed;

import android.content.Context;

import java.security.InvalidKeyException;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadHelper {
    public static final DownloadHelper INSTANCE = new DownloadHelper();

    /**
     * The callbacks overridden here only check their non-null arguments and do nothing else;
     * subclasses override the ones they care about.
     */
    public abstract static class DownloadListenerAdapter implements FetchListener {
        @Override
        public void onError(Download download, Error error, Throwable throwable) {
            Intrinsics.checkNotNullParameter(download, "download");
            Intrinsics.checkNotNullParameter(error, "error");
        }

        @Override
        public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks) {
            Intrinsics.checkNotNullParameter(download, "download");
            Intrinsics.checkNotNullParameter(downloadBlock, "downloadBlock");
        }

        @Override
        public void onAdded(Download download) {
            Intrinsics.checkNotNullParameter(download, "download");
        }

        @Override
        public void onWaitingNetwork(Download download) {
            Intrinsics.checkNotNullParameter(download, "download");
        }

        @Override
        public void onCompleted(Download download) {
            Intrinsics.checkNotNullParameter(download, "download");
        }

        @Override
        public void onPaused(Download download) {
            Intrinsics.checkNotNullParameter(download, "download");
        }

        @Override
        public void onResumed(Download download) {
            Intrinsics.checkNotNullParameter(download, "download");
        }

        @Override
        public void onCancelled(Download download) {
            Intrinsics.checkNotNullParameter(download, "download");
        }

        @Override
        public void onRemoved(Download download) {
            Intrinsics.checkNotNullParameter(download, "download");
        }

        @Override
        public void onDeleted(Download download) {
            Intrinsics.checkNotNullParameter(download, "download");
        }

        @Override
        public void onQueued(Download download, boolean waitingOnNetwork) {
            Intrinsics.checkNotNullParameter(download, "download");
        }

        /**
         * Receives enqueue failures through forwardError; it is separate from the three-argument
         * onError above, which Fetch calls during a download and which does nothing unless a
         * subclass overrides it.
         */
        public abstract void onError(Error error);
    }

    public final Fetch enqueueDownload(final DownloadListenerAdapter downloadListener, Context context, RequestSigner signatureService, String url, String file) throws InvalidKeyException {
        Intrinsics.checkNotNullParameter(downloadListener, "downloadListener");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(signatureService, "signatureService");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(file, "file");
        Fetch fetch = Fetch.Impl.getInstance(createFetchConfig(context).build());
        final Request request = new Request(url, file);
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        // The same sequence value goes into the header and into the signature, so the two must
        // come from this one call.
        int sequence = UserInfo.nextSequenceNumber();
        request.addHeader("sequence", String.valueOf(sequence));
        String appVersion = BankNumberUtils.getAppVersion();
        Intrinsics.checkNotNullExpressionValue(appVersion, "getAppVersion(...)");
        request.addHeader("version", appVersion);
        // The signature covers the URL path as returned by stripBasePath plus the sequence; when
        // the signer returns null the request is sent without a signature header.
        String signature = signatureService.sign(GatewayInterceptor.stripBasePath(url), null, String.valueOf(sequence), null);
        if (signature != null) {
            Intrinsics.checkNotNull(signature);
            request.addHeader("signature", signature);
        }
        // A successful enqueue triggers nothing because its callback is null; an enqueue error is
        // routed to the listener's single-argument onError.
        fetch.enqueue(request, null, error -> forwardError(request, downloadListener, error));
        // The listener is attached to this same Fetch instance, so its download events reach it.
        fetch.addListener(downloadListener);
        return fetch;
    }

    /**
     * Bridge for the enqueue error lambda that hands the Fetch error to the listener's abstract
     * onError.
     */
    public static final void forwardError(Request this_with, DownloadListenerAdapter downloadListener, Error error) {
        Intrinsics.checkNotNullParameter(this_with, "$this_with");
        Intrinsics.checkNotNullParameter(downloadListener, "$downloadListener");
        Intrinsics.checkNotNullParameter(error, "error");
        downloadListener.onError(error);
    }

    public final FetchConfiguration.Builder createFetchConfig(Context context) {
        // Allows one download at a time and at most three automatic retries per download.
        return new FetchConfiguration.Builder(context).setDownloadConcurrentLimit(1).setAutoRetryMaxAttempts(3);
    }
}
