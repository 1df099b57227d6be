package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import ir.dradevo.kilid.app.AppConfig;
import ir.dradevo.kilid.app.KilidApplication;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.service.exception.AutorizationException;
import ir.dradevo.kilid.service.exception.GetEntryException;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

/**
 * Builds signed or encrypted copies of outgoing requests. All state is static and shared across
 * threads and calls. isEnabled and sessionKey form a one-shot mode: setCacheDirectory and
 * setSessionKey turn it on, and the next request that reads them turns it off.
 */
public abstract class GatewayInterceptor {

    public static boolean isEnabled = false;
    public static String sessionKey = null;
    public static File cacheDirectory = null;
    public final static mx3<RequestSigner> logger = nt3.c(RequestSigner.class);
    public static he3 plainInterceptor = GatewayInterceptor::interceptPlain;
    public static he3 cacheInterceptor = new zp0.a(KilidApplication.getContext()).c(new yp0(KilidApplication.getContext()))
            .d(250 * 1000) // 250 KB
            .e()
            .a(false)
            .b();

    public static he3 encryptedInterceptor = GatewayInterceptor::interceptEncrypted;

    /**
     * While isEnabled is set, the multipart path runs whatever isRegistration says. Otherwise
     * registration requests are only signed and all others go through the encrypted path.
     * isRegistration is unboxed on both branches, so null throws NullPointerException.
     */
    public static void addRequestHeaders(n86 originalRequest, n86.a builder, int sequence, Boolean isRegistration) {
        if (isEnabled) {
            buildMultipartRequest(originalRequest, builder, sequence, isRegistration);
        } else {
            if (isRegistration) {
                buildSignedRequest(originalRequest, builder, sequence);
            } else {
                buildEncryptedRequest(originalRequest, builder, sequence);
            }
        }
    }

    public static void addGatewayHeaders(n86 originalRequest, o86 requestBody, n86.a builder) {

        String plainBody = bodyToString(requestBody);
        Signature signature = originalRequest.k(Signature.class);

        int sequenceNo = UserInfo.nextSequenceNumber();

        // A pending sessionKey is replaced by the body text; a null sessionKey stays null.
        if ((sessionKey != null) && (requestBody != null))
            sessionKey = bodyToString(requestBody);

        String signBody;

        // The pending session key is signed in place of the body exactly once. Clearing it makes
        // later requests sign their own body.
        if ((sessionKey != null) && isEnabled) {
            signBody = logger.getValue().sign("/gateway", sessionKey, String.valueOf(sequenceNo), signature);
            sessionKey = null;
        } else {
            signBody = logger.getValue().sign("/gateway", plainBody, String.valueOf(sequenceNo), signature);
        }

        if (signBody != null)
            builder.a("signature", signBody);
        builder.a("Content-Type", "application/json");
        builder.a("x-log-id", UUID.randomUUID().toString());
        builder.a("sequence", String.valueOf(sequenceNo));
        builder.a("version", BankNumberUtils.getAppVersion());
    }

    /**
     * "encrypted" equal to "true" takes precedence over "encryptedWithCipherKey"; any other value
     * sends the body unchanged. The signature covers the JSON wrapper that is actually sent, not
     * the original body.
     */
    public static void buildEncryptedRequest(n86 originalRequest, n86.a builder, int sequence) {

        o86 requestBody = wrapBody(originalRequest);
        builder.a("Content-Type", "application/json");

        String plainBody = bodyToString(requestBody);
        String encWithCiphperKey = originalRequest.e().b("encryptedWithCipherKey");

        if (Objects.equals(originalRequest.e().b("encrypted"), "true"))
            plainBody = "{\"encrypted\":\"" + logger.getValue().encrypt(plainBody) + "\"}";
        else if (Objects.equals(encWithCiphperKey, "true"))
            plainBody = "{\"encrypted\":\"" + logger.getValue().encryptWithCipherKey(plainBody) + "\"}";

        String path = getRequestPath(originalRequest);
        Signature signature = originalRequest.k(Signature.class);
        o86 rb = requestBody;

        // The new body keeps the original content type. A request without a body keeps a null
        // body.
        if ((originalRequest.a() != null) && (plainBody != null))
            rb = o86.create(originalRequest.a().contentType(), plainBody);

        String signBody;

        if ((sessionKey != null) && isEnabled) {
            signBody = logger.getValue().sign(path, sessionKey, String.valueOf(sequence), signature);
            sessionKey = null;
        } else {
            signBody = logger.getValue().sign(path, plainBody, String.valueOf(sequence), signature);
        }

        if (signBody != null)
            builder.a("signature", signBody);

        builder.f(originalRequest.h(), rb);
    }

    public static void buildSignedRequest(n86 originalRequest, n86.a builder, int sequence) {

        o86 requestBody = wrapBody(originalRequest);
        builder.a("Content-Type", "application/json");

        String plainBody = bodyToString(requestBody);
        String path = getRequestPath(originalRequest);
        Signature signature = originalRequest.k(Signature.class);

        if ((sessionKey != null) && (originalRequest.a() != null))
            sessionKey = bodyToString(originalRequest.a());

        String signBody;

        if ((sessionKey != null) && isEnabled) {
            signBody = logger.getValue().sign(path, sessionKey, String.valueOf(sequence), signature);
            sessionKey = null;
        } else {
            signBody = logger.getValue().sign(path, plainBody, String.valueOf(sequence), signature);
        }

        if (signBody != null)
            builder.a("signature", signBody);

        builder.f(originalRequest.h(), requestBody);
    }

    public static void addMultipartHeaders(n86 originalRequest, o86 requestBody, n86.a builder) {

        Signature signature = originalRequest.k(Signature.class);
        // The null check is on the original body, but the text is read from requestBody, the
        // encrypted part.
        if ((sessionKey != null) && (originalRequest.a() != null))
            sessionKey = bodyToString(requestBody);

        int sequenceNo = UserInfo.nextSequenceNumber();
        // sessionKey is passed even when null and is not cleared here.
        String signatureBody = logger.getValue().signMultipart("/gateway", sessionKey, String.valueOf(sequenceNo), cacheDirectory, signature);

        if (signatureBody != null)
            builder.a("signature", signatureBody);
        builder.a("Content-Type", "multipart/form-data");
        builder.a("x-log-id", UUID.randomUUID().toString());
        builder.a("sequence", String.valueOf(sequenceNo));
        builder.a("version", BankNumberUtils.getAppVersion());
    }

    /**
     * Always ends by clearing isEnabled and sessionKey, so the multipart mode covers exactly one
     * request even when signing is skipped.
     */
    public static void buildMultipartRequest(n86 originalRequest, n86.a builder, int sequence, Boolean isRegistration) {

        if (isEnabled) {
            String path = getRequestPath(originalRequest);
            Signature signature = originalRequest.k(Signature.class);
            // The cast assumes a multipart body; any other body type throws ClassCastException.
            // Only the first part's text replaces the pending key.
            if (isRegistration && (sessionKey != null) && (originalRequest.a() != null))
                sessionKey = bodyToString(((jn4) originalRequest.a()).b(0).a());

            String signatureBody = logger.getValue().signMultipart(path, sessionKey, String.valueOf(sequence), cacheDirectory, signature);
            if (signatureBody != null)
                builder.a("signature", signatureBody);
            builder.a("Content-Type", "multipart/form-data");
        }
        isEnabled = false;
        sessionKey = null;
    }

    /**
     * Gives null both for a null body and for a failed write, so callers cannot tell these apart.
     */
    public static String bodyToString(o86 body) {

        try {
            final y60 buffer = new y60();
            if (body != null) {
                body.writeTo(buffer);
                return buffer.S();
            }
        } catch (final IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Retargets the builder to POST on the server URL plus "/gateway" and copies every original
     * header. The ENCRYPTED_BY_GATEWAY marker is what interceptEncrypted checks.
     */
    public static synchronized n86 buildGatewayRequest(n86.a builder, o86 requestBody, n86 originalRequest, String plainBody,
                                                       String key) {

        builder.k(AppConfig.instance.getServerUrl() + "/gateway").i(key).f("POST", requestBody).d("ENCRYPTED_BY_GATEWAY", "true");

        for (l45<? extends String, ? extends String> header : originalRequest.e()) {
            builder.d(header.c(), header.d());
        }

        SharedPreferences rootPreferences = KilidApplication.getContext().getSharedPreferences("keylead", 0);
        boolean chucker = rootPreferences.getBoolean("chucker", false) || "release".equals(AppFlavor.BuildType.DEBUG.getValue());

        // Debug headers repeat the original method and path, plus the plain body when it is not
        // empty.
        if (chucker) {
            builder.d("Origin_Request", originalRequest.h() + ":" + getRequestPath(originalRequest));
            if (!Objects.equals(plainBody, ""))
                builder.d("Origin_Request_Data", plainBody);
        }
        return builder.b();
    }

    /**
     * One sequence number is drawn and used both for the signature and for the sequence header, so
     * the two always match. An InvalidKeyException is logged and gives null.
     */
    public static synchronized n86 signRequest(n86 originalRequest, Boolean isRegistration) {

        n86.a builder = new n86.a().j(originalRequest.l()).f(originalRequest.h(), originalRequest.a());

        i33 headers = originalRequest.e();
        int numberOfHeaders = headers.size();
        for (int i = 0; i < numberOfHeaders; ++i) {
            String value = headers.p(i);
            builder.a(headers.h(i), value);
        }

        try {
            int sequence = UserInfo.nextSequenceNumber();
            addRequestHeaders(originalRequest, builder, sequence, isRegistration);
            builder.a("x-log-id", UUID.randomUUID().toString());
            builder.a("sequence", String.valueOf(sequence));
            builder.a("version", BankNumberUtils.getAppVersion());

            return builder.b();

        } catch (InvalidKeyException e) {
            b64.f(e);
        }
        return null;
    }

    /**
     * The wrapper delegates to the original body on every call rather than holding a copy. It is
     * null when the original has no body.
     */
    public static o86 wrapBody(final n86 originalRequest) {

        if (originalRequest.a() == null) {
            return null;
        }
        // Wrap the body of the original request.
        final qg4 mediaType = originalRequest.a().contentType();
        return new o86() {
            @Override
            public qg4 contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // A failing length lookup is logged and reported as 0.
                try {
                    return originalRequest.a().contentLength();
                } catch (IOException e) {
                    b64.f(e);
                }
                return 0;
            }

            @Override
            public void writeTo(d70 sink) throws IOException {
                originalRequest.a().writeTo(sink);
            }
        };
    }


    /**
     * Multipart bodies are encrypted part by part; any other body is encrypted whole as JSON.
     */
    public static synchronized n86 encryptRequest(n86 originalRequest) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            JSONException {


        n86.a reqBuilder = new n86.a();

        if (originalRequest.a() instanceof jn4)
            return encryptMultipartRequest(originalRequest, reqBuilder);
        else
            return encryptJsonRequest(originalRequest, reqBuilder);

    }

    /**
     * CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT headers override the chain's timeouts in
     * milliseconds. A missing or empty header keeps the default, and a non-numeric one throws
     * NumberFormatException. For example, READ_TIMEOUT "30000" gives a 30 second read timeout.
     */
    public static s96 interceptPlain(he3.a chain) {
        n86 request = chain.request();

        int connectTimeout = chain.h();
        int readTimeout = chain.c();
        int writeTimeout = chain.d();


        String connTimeout = request.d("CONNECT_TIMEOUT");
        String rdTimeout = request.d("READ_TIMEOUT");
        String wrTimeout = request.d("WRITE_TIMEOUT");

        if (!TextUtils.isEmpty(connTimeout)) {
            connectTimeout = Integer.parseInt(connTimeout);
        }
        if (!TextUtils.isEmpty(rdTimeout)) {
            readTimeout = Integer.parseInt(rdTimeout);
        }
        if (!TextUtils.isEmpty(wrTimeout)) {
            writeTimeout = Integer.parseInt(wrTimeout);
        }

        return chain.e(connectTimeout, TimeUnit.MILLISECONDS)
                .g(readTimeout, TimeUnit.MILLISECONDS)
                .a(writeTimeout, TimeUnit.MILLISECONDS)
                .b(request);
    }

    /**
     * Encrypts only when a public key exists and the request carries ENCRYPTED_BY_GATEWAY "true";
     * otherwise it only signs. A fatal GetEntryException becomes an IOException. A non-fatal one
     * leaves request null, which ends as AutorizationException.
     */
    public static s96 interceptEncrypted(he3.a chain) {
        try {
            n86 originalRequest = chain.request();

            n86 request = null;
            try {
                String encrypted = originalRequest.e().b("ENCRYPTED_BY_GATEWAY");
                if ((UserInfo.getPublicKey() != null) && Objects.equals(encrypted, "true"))
                    request = encryptRequest(originalRequest);
                else
                    request = signRequest(originalRequest, false);


            } catch (GetEntryException e) {
                if (e.isFatal()) {
                    throw new IOException();
                }
            }

            if (request == null) throw new AutorizationException("Can not create correct request");


            return chain.b(request);
        } catch (Throwable thrown) {
            // Checked exceptions pass through unchanged via sneakyThrow, because this method
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The "key" entry is removed before serialising, so it never travels in the body. It goes to
     * buildGatewayRequest separately.
     */
    public static synchronized n86 encryptJsonRequest(n86 originalRequest, n86.a reqBuilder) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, NoSuchPaddingException,
            JSONException {

        // Get the encrypted body to send with our request.

        Map<String, String> cipherMap = GatewayCipher.encryptBody(bodyToString(originalRequest.a()), getRequestPath(originalRequest), originalRequest.h());
        String unwrappedKey = cipherMap.get("key");
        cipherMap.remove("key");
        String strBody = new Gson().toJson(cipherMap);

        String plainBody = "";
        // plainBody stays "" unless a session key is pending, and "" keeps the debug body header
        // off.
        if ((sessionKey != null) && (originalRequest.a() != null))
            plainBody = bodyToString(originalRequest.a());

        // BUILD THE REQUEST BODY.
        o86 rb = o86.create(qg4.g("application/json"), strBody);

        addGatewayHeaders(originalRequest, rb, reqBuilder);
        return buildGatewayRequest(reqBuilder, rb, originalRequest, plainBody, unwrappedKey);
    }

    /**
     * Only parts whose Content-Disposition contains form-data; name="data" are encrypted; every
     * other part is copied as is. A part with no Content-Disposition throws NullPointerException.
     * With several matching parts, headers are added once per part and the last key wins. With
     * none, key stays null and no gateway headers are added.
     */
    public static synchronized n86 encryptMultipartRequest(n86 originalRequest, n86.a reqBuilder) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, NoSuchPaddingException,
            JSONException {

        String key = null;
        // Get the encrypted body to send with our request.

        jn4.a multipartBuilher = new jn4.a().d(jn4.k);
        List<jn4.c> partList = ((jn4) originalRequest.a()).c();
        for (jn4.c part : partList) {
            if (Objects.requireNonNull(part.c().b("Content-Disposition")).contains("form-data; name=\"data\"")) {
                Map<String, String> cipherMap = GatewayCipher.encryptBody(bodyToString(part.a()), getRequestPath(originalRequest), originalRequest.h());
                String unwrappedKey = cipherMap.get("key");
                cipherMap.remove("key");
                String strBody = new Gson().toJson(cipherMap);
                o86 rb = o86.create(qg4.g("application/json"), strBody);
                addMultipartHeaders(originalRequest, rb, reqBuilder);
                multipartBuilher.a(part.c(), rb);
                key = unwrappedKey;
            } else {
                multipartBuilher.b(part);
            }
        }

        String plainBody = "";
        if ((sessionKey != null) && (originalRequest.a() != null))
            plainBody = bodyToString(((jn4) originalRequest.a()).b(0).a());

        return buildGatewayRequest(reqBuilder, multipartBuilher.c(), originalRequest, plainBody, key);
    }

    public static String getRequestPath(n86 request) {
        return stripBasePath(request.l().toString());
    }

    /**
     * Removes the server URL, then each API prefix, first occurrence only. replaceFirst treats
     * each one as a regular expression, so characters such as '.' match any character. Example:
     * with prefix "/api", server URL + "/api/acc" becomes "/acc".
     */
    public static String stripBasePath(String url) {
        url = url.replaceFirst(AppConfig.getInstance().getServerUrl(), "");
        List<String> apiList = AppConfig.getInstance().getApiPrefixes();
        if (apiList != null && apiList.size() != 0) {
            for (String api : apiList) {
                url = url.replaceFirst(api, "");
            }
        }

        return url;
    }

    /**
     * Also enables the multipart mode for the next signed request.
     */
    public static void setCacheDirectory(File cacheDir) {
        GatewayInterceptor.cacheDirectory = cacheDir;
        isEnabled = true;
    }

    public static void setSessionKey(String key) {
        sessionKey = key;
    }

    // Rethrows any throwable unchanged, including checked ones the interceptor cannot declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
