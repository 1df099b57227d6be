package unnamed;

import android.content.Context;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import ir.dradevo.kilid.common.data.userinfo.UserInfo;

public final class DownloadHelper {
    public static final DownloadHelper INSTANCE = new DownloadHelper();

    /**
     * Gives empty callbacks for every listener event except onError, which subclasses must supply.
     */
    public abstract static class DownloadListenerAdapter implements gb2 {
        @Override // unnamed.gb2
        public void b(Download download, r42 error, Throwable th) {
            cf3.g(download, "download");
            cf3.g(error, "error");
        }

        @Override // unnamed.gb2
        public void d(Download download, DownloadBlock downloadBlock, int i) {
            cf3.g(download, "download");
            cf3.g(downloadBlock, "downloadBlock");
        }

        @Override // unnamed.gb2
        public void e(Download download) {
            cf3.g(download, "download");
        }

        @Override // unnamed.gb2
        public void f(Download download) {
            cf3.g(download, "download");
        }

        @Override // unnamed.gb2
        public void g(Download download) {
            cf3.g(download, "download");
        }

        @Override // unnamed.gb2
        public void h(Download download) {
            cf3.g(download, "download");
        }

        @Override // unnamed.gb2
        public void i(Download download) {
            cf3.g(download, "download");
        }

        @Override // unnamed.gb2
        public void j(Download download) {
            cf3.g(download, "download");
        }

        @Override // unnamed.gb2
        public void l(Download download, boolean z) {
            cf3.g(download, "download");
        }

        public abstract void onError(r42 error);
    }

    public final na2 enqueueDownload(final DownloadListenerAdapter downloadListener, Context context, SignatureService signatureService, String url, String file) {
        cf3.g(downloadListener, "downloadListener");
        cf3.g(context, "context");
        cf3.g(signatureService, "signatureService");
        cf3.g(url, "url");
        cf3.g(file, "file");
        // Each call builds a new fetch instance from a fresh config, and the caller owns the
        // returned instance.
        na2 fetch = na2.a.a(createFetchConfig(context).a());
        final Request request = new Request(url, file);
        request.j(jn5.HIGH);
        request.i(us4.ALL);
        // The same sequence number is attached to the request and fed into the signature, so the
        // two must stay in step.
        int sequence = UserInfo.nextSequenceNumber();
        request.a("sequence", String.valueOf(sequence));
        String appVersion = BankNumberUtils.getAppVersion();
        cf3.f(appVersion, "getAppVersion(...)");
        request.a("version", appVersion);
        // The signature covers the URL with its base path stripped. It is attached only when sign
        // returns non-null.
        String signature = signatureService.sign(GatewayInterceptor.stripBasePath(url), null, String.valueOf(sequence), null);
        if (signature != null) {
            cf3.d(signature);
            request.a("signature", signature);
        }
        ((na2.a) null).a(fetch, request, null, error -> forwardError(request, downloadListener, (r42) error), 2, null);
        // The listener is registered only after the request is enqueued.
        fetch.x(downloadListener);
        return fetch;
    }

    public static final void forwardError(Request this_with, DownloadListenerAdapter downloadListener, r42 error) {
        cf3.g(this_with, "$this_with");
        cf3.g(downloadListener, "$downloadListener");
        cf3.g(error, "error");
        downloadListener.onError(error);
    }

    public final pa2.a createFetchConfig(Context context) {
        return new pa2.a(context).c(1).b(3);
    }
}
