/*
 * Supplies two OkHttp interceptors. interceptPlain applies per-request timeouts taken from
 * headers. interceptEncrypted rewrites each request, either into an encrypted POST to the server's
 * /gateway endpoint or into a copy of the original that carries signature, sequence, log-id and
 * version headers. The gateway path runs encryptRequest, then encryptJsonRequest or
 * encryptMultipartRequest, then addGatewayHeaders or addMultipartHeaders, then
 * buildGatewayRequest. The signed path runs signRequest, then addRequestHeaders, then one of
 * buildMultipartRequest, buildSignedRequest or buildEncryptedRequest. Every built request draws a
 * new sequence number from UserInfo, and signing and encryption go through the injected
 * RequestSigner and GatewayCipher. Most entry points are static synchronized and share the class
 * lock with setSessionKey, while setCacheDirectory and direct field access are not guarded.
 */
package unnamed;

import android.content.Context;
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

import com.chuckerteam.chucker.api.ChuckerCollector;
import com.chuckerteam.chucker.api.ChuckerInterceptor;

import kotlin.Lazy;
import kotlin.Pair;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;

import org.koin.java.KoinJavaComponent;

/**
 * Builds signed or encrypted copies of outgoing requests. All state is static and shared across
 * threads and calls. isEnabled and sessionKey form a one-shot mode: setCacheDirectory and then
 * setSessionKey turn it on, and the next request that reads them turns it off.
 */
public abstract class GatewayInterceptor {

    public static boolean isEnabled = false;
    public static String sessionKey = null;
    /**
     * Read only by the multipart signing paths, which hand it to signMultipart.
     */
    public static File cacheDirectory = null;
    /**
     * Koin resolves the RequestSigner lazily on the first getValue, so the binding only has to
     * exist by the first signing call; every sign, signMultipart and encrypt call in this class
     * goes through this instance.
     */
    public final static Lazy<RequestSigner> logger = KoinJavaComponent.inject(RequestSigner.class);
    public static Interceptor timeoutInterceptor = GatewayInterceptor::interceptPlain;
    /**
     * Built when the class loads, so KilidApplication must already be able to supply its context
     * at that point.
     */
    public static Interceptor chuckerInterceptor = new ChuckerInterceptor.Builder(KilidApplication.getContext()).collector(new ChuckerCollector(KilidApplication.getContext()))
            .maxContentLength(250 * 1000) // 250 KB
            .redactHeaders()
            .alwaysReadResponseBody(false)
            .build();

    public static Interceptor addSignatureInterceptor = GatewayInterceptor::interceptEncrypted;

    /**
     * Chooses how to sign: the pending multipart mode takes precedence over isRegistration;
     * otherwise registration requests are signed over their unchanged body and all others may have
     * their body encrypted first. The only caller shown, signRequest, is reached with
     * isRegistration false from interceptEncrypted.
     */
    public static void addRequestHeaders(Request originalRequest, Request.Builder builder, int sequence, Boolean isRegistration) throws InvalidKeyException {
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

    /**
     * Signs the already encrypted gateway body under the fixed path /gateway and draws its own
     * sequence number, since the gateway request never passes through signRequest.
     */
    public static void addGatewayHeaders(Request originalRequest, RequestBody requestBody, Request.Builder builder) throws InvalidKeyException {

        String plainBody = bodyToString(requestBody);
        Signature signature = originalRequest.tag(Signature.class);

        int sequenceNo = UserInfo.nextSequenceNumber();

        // A pending session key is replaced by the encrypted body text, so both branches below
        // sign the same text; the first one also consumes the key.
        if ((sessionKey != null) && (requestBody != null))
            sessionKey = bodyToString(requestBody);

        String signBody;

        if ((sessionKey != null) && isEnabled) {
            signBody = logger.getValue().sign("/gateway", sessionKey, String.valueOf(sequenceNo), signature);
            sessionKey = null;
        } else {
            signBody = logger.getValue().sign("/gateway", plainBody, String.valueOf(sequenceNo), signature);
        }

        if (signBody != null)
            builder.addHeader("signature", signBody);
        // These are appended before buildGatewayRequest copies the original headers with header(),
        // which replaces values of the same name, so an original Content-Type or sequence header
        // wins over these.
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("x-log-id", UUID.randomUUID().toString());
        builder.addHeader("sequence", String.valueOf(sequenceNo));
        builder.addHeader("version", BankNumberUtils.getAppVersion());
    }

    /**
     * Encrypts the body only when the request has an encrypted or encryptedWithCipherKey header
     * equal to "true", checked in that order, and then signs the text that is actually sent.
     */
    public static void buildEncryptedRequest(Request originalRequest, Request.Builder builder, int sequence) throws InvalidKeyException {

        RequestBody requestBody = wrapBody(originalRequest);
        builder.addHeader("Content-Type", "application/json");

        String plainBody = bodyToString(requestBody);
        String encWithCiphperKey = originalRequest.headers().get("encryptedWithCipherKey");

        // Example: a body of {"a":1} sent with encrypted: true is replaced and signed as
        // {"encrypted":"..."}, holding the result of encrypt; with neither header the body is sent
        // as it is.
        if (Objects.equals(originalRequest.headers().get("encrypted"), "true"))
            plainBody = "{\"encrypted\":\"" + logger.getValue().encrypt(plainBody) + "\"}";
        else if (Objects.equals(encWithCiphperKey, "true"))
            plainBody = "{\"encrypted\":\"" + logger.getValue().encryptWithCipherKey(plainBody) + "\"}";

        String path = getRequestPath(originalRequest);
        Signature signature = originalRequest.tag(Signature.class);
        RequestBody rb = requestBody;

        // A new body is built only when both exist; with no original body, plainBody is null and
        // the null result of wrapBody is kept.
        if ((originalRequest.body() != null) && (plainBody != null))
            rb = RequestBody.create(originalRequest.body().contentType(), plainBody);

        String signBody;

        if ((sessionKey != null) && isEnabled) {
            signBody = logger.getValue().sign(path, sessionKey, String.valueOf(sequence), signature);
            sessionKey = null;
        } else {
            signBody = logger.getValue().sign(path, plainBody, String.valueOf(sequence), signature);
        }

        if (signBody != null)
            builder.addHeader("signature", signBody);

        // Replaces the original body that signRequest copied into the builder.
        builder.method(originalRequest.method(), rb);
    }

    /**
     * Signs the original body and sends it unchanged through the delegating wrapper from wrapBody.
     */
    public static void buildSignedRequest(Request originalRequest, Request.Builder builder, int sequence) throws InvalidKeyException {

        RequestBody requestBody = wrapBody(originalRequest);
        builder.addHeader("Content-Type", "application/json");

        String plainBody = bodyToString(requestBody);
        String path = getRequestPath(originalRequest);
        Signature signature = originalRequest.tag(Signature.class);

        // A pending session key is overwritten with the body text before signing.
        if ((sessionKey != null) && (originalRequest.body() != null))
            sessionKey = bodyToString(originalRequest.body());

        String signBody;

        if ((sessionKey != null) && isEnabled) {
            signBody = logger.getValue().sign(path, sessionKey, String.valueOf(sequence), signature);
            sessionKey = null;
        } else {
            signBody = logger.getValue().sign(path, plainBody, String.valueOf(sequence), signature);
        }

        if (signBody != null)
            builder.addHeader("signature", signBody);

        builder.method(originalRequest.method(), requestBody);
    }

    /**
     * Unlike addGatewayHeaders, this signs with signMultipart over sessionKey and the cache
     * directory, not over the body, and leaves sessionKey set; encryptMultipartRequest clears it
     * after all parts are handled.
     */
    public static void addMultipartHeaders(Request originalRequest, RequestBody requestBody, Request.Builder builder) throws InvalidKeyException {

        Signature signature = originalRequest.tag(Signature.class);
        // Replaces a pending key with the encrypted part's JSON text; when no key is pending,
        // signMultipart receives null.
        if ((sessionKey != null) && (originalRequest.body() != null))
            sessionKey = bodyToString(requestBody);

        // Each call draws a new sequence number and appends another set of headers, so a body with
        // two data parts gets two of each.
        int sequenceNo = UserInfo.nextSequenceNumber();
        String signatureBody = logger.getValue().signMultipart("/gateway", sessionKey, String.valueOf(sequenceNo), cacheDirectory, signature);

        if (signatureBody != null)
            builder.addHeader("signature", signatureBody);
        builder.addHeader("Content-Type", "multipart/form-data");
        builder.addHeader("x-log-id", UUID.randomUUID().toString());
        builder.addHeader("sequence", String.valueOf(sequenceNo));
        builder.addHeader("version", BankNumberUtils.getAppVersion());
    }

    /**
     * Ends the one-shot mode once signing returns: isEnabled and sessionKey are cleared even if
     * isEnabled was already false. No body is set here, so the original body that signRequest
     * copied is the one sent.
     */
    public static void buildMultipartRequest(Request originalRequest, Request.Builder builder, int sequence, Boolean isRegistration) throws InvalidKeyException {

        if (isEnabled) {
            String path = getRequestPath(originalRequest);
            Signature signature = originalRequest.tag(Signature.class);
            // The cast requires a MultipartBody whenever isRegistration is true and a key is
            // pending; part(0) is the first part, whatever its name.
            if (isRegistration && (sessionKey != null) && (originalRequest.body() != null))
                sessionKey = bodyToString(((MultipartBody) originalRequest.body()).part(0).body());

            String signatureBody = logger.getValue().signMultipart(path, sessionKey, String.valueOf(sequence), cacheDirectory, signature);
            if (signatureBody != null)
                builder.addHeader("signature", signatureBody);
            builder.addHeader("Content-Type", "multipart/form-data");
        }
        isEnabled = false;
        sessionKey = null;
    }

    /**
     * Writes the body into an in-memory okio Buffer and reads it back as UTF-8; a null body or an
     * IOException gives null. The body is written again when the request is sent, so it must allow
     * being written more than once.
     */
    public static String bodyToString(RequestBody body) {

        try {
            final Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
                return buffer.readUtf8();
            }
        } catch (final IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Makes the builder a POST to the server URL plus /gateway with the new body, tagged with the
     * cipher key. It then copies the original headers with header(), which replaces any earlier
     * values of the same name.
     */
    public static synchronized Request buildGatewayRequest(Request.Builder builder, RequestBody requestBody, Request originalRequest, String plainBody,
                                                       String key) {

        builder.url(AppConfig.instance.getServerUrl() + "/gateway").tag(key).method("POST", requestBody).header("ENCRYPTED_BY_GATEWAY", "true");

        for (Pair<? extends String, ? extends String> header : originalRequest.headers()) {
            builder.header(header.getFirst(), header.getSecond());
        }

        SharedPreferences rootPreferences = KilidApplication.getContext().getSharedPreferences("keylead", Context.MODE_PRIVATE);
        // Debug headers are added when the chucker preference is true or when the DEBUG build
        // type's value equals "release".
        boolean chucker = rootPreferences.getBoolean("chucker", false) || "release".equals(AppFlavor.BuildType.DEBUG.getValue());

        if (chucker) {
            // Example: a POST whose stripped path is /users/list gets Origin_Request
            // POST:/users/list; plainBody is empty unless a session key was pending, so
            // Origin_Request_Data is usually left out.
            builder.header("Origin_Request", originalRequest.method() + ":" + getRequestPath(originalRequest));
            if (!Objects.equals(plainBody, ""))
                builder.header("Origin_Request_Data", plainBody);
        }
        return builder.build();
    }

    /**
     * Copies the URL, the method, the body and every header, including repeated names, into a new
     * builder, then adds the signature headers through addRequestHeaders. Returns null when the
     * signer throws InvalidKeyException, and interceptEncrypted turns that null into an
     * AutorizationException.
     */
    public static synchronized Request signRequest(Request originalRequest, Boolean isRegistration) {

        Request.Builder builder = new Request.Builder().url(originalRequest.url()).method(originalRequest.method(), originalRequest.body());

        Headers headers = originalRequest.headers();
        int numberOfHeaders = headers.size();
        for (int i = 0; i < numberOfHeaders; ++i) {
            String value = headers.value(i);
            builder.addHeader(headers.name(i), value);
        }

        try {
            // The same number is used for the signature and for the sequence header.
            int sequence = UserInfo.nextSequenceNumber();
            addRequestHeaders(originalRequest, builder, sequence, isRegistration);
            builder.addHeader("x-log-id", UUID.randomUUID().toString());
            builder.addHeader("sequence", String.valueOf(sequence));
            builder.addHeader("version", BankNumberUtils.getAppVersion());

            return builder.build();

        } catch (InvalidKeyException e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    /**
     * Returns a body that reads from the original each time, using the original's content type,
     * length and bytes as they are.
     */
    public static RequestBody wrapBody(final Request originalRequest) {

        if (originalRequest.body() == null) {
            return null;
        }
        // Wrap the body of the original request.
        final MediaType mediaType = originalRequest.body().contentType();
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // An IOException from the original is logged and reported as a length of 0.
                try {
                    return originalRequest.body().contentLength();
                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
                return 0;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                originalRequest.body().writeTo(sink);
            }
        };
    }


    /**
     * Sends multipart bodies to encryptMultipartRequest and everything else, including a null
     * body, to encryptJsonRequest.
     */
    public static synchronized Request encryptRequest(Request originalRequest) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            JSONException {


        Request.Builder reqBuilder = new Request.Builder();

        if (originalRequest.body() instanceof MultipartBody)
            return encryptMultipartRequest(originalRequest, reqBuilder);
        else
            return encryptJsonRequest(originalRequest, reqBuilder);

    }

    /**
     * Reads timeouts in milliseconds from the CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT
     * headers and keeps the chain's value when a header is absent or empty. Example: READ_TIMEOUT
     * 60000 gives a 60-second read timeout. A non-numeric value throws NumberFormatException, and
     * the headers stay on the request that is sent.
     */
    public static Response interceptPlain(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        int connectTimeout = chain.connectTimeoutMillis();
        int readTimeout = chain.readTimeoutMillis();
        int writeTimeout = chain.writeTimeoutMillis();


        String connTimeout = request.header("CONNECT_TIMEOUT");
        String rdTimeout = request.header("READ_TIMEOUT");
        String wrTimeout = request.header("WRITE_TIMEOUT");

        if (!TextUtils.isEmpty(connTimeout)) {
            connectTimeout = Integer.parseInt(connTimeout);
        }
        if (!TextUtils.isEmpty(rdTimeout)) {
            readTimeout = Integer.parseInt(rdTimeout);
        }
        if (!TextUtils.isEmpty(wrTimeout)) {
            writeTimeout = Integer.parseInt(wrTimeout);
        }

        return chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .proceed(request);
    }

    /**
     * Encrypts through the gateway only when a public key exists and ENCRYPTED_BY_GATEWAY is
     * "true"; every other request is signed in place by signRequest.
     */
    public static Response interceptEncrypted(Interceptor.Chain chain) {
        try {
            Request originalRequest = chain.request();

            Request request = null;
            try {
                String encrypted = originalRequest.headers().get("ENCRYPTED_BY_GATEWAY");
                if ((UserInfo.getPublicKey() != null) && Objects.equals(encrypted, "true"))
                    request = encryptRequest(originalRequest);
                else
                    request = signRequest(originalRequest, false);


            } catch (GetEntryException e) {
                // A non-fatal GetEntryException is swallowed and leaves request null, so it ends
                // in the AutorizationException below.
                if (e.isFatal()) {
                    throw new IOException();
                }
            }

            if (request == null) throw new AutorizationException("Can not create correct request");


            return chain.proceed(request);
        } catch (Throwable thrown) {
            // interceptEncrypted declares no checked exceptions, so sneakyThrow lets the
            // cryptographic and IO exceptions escape without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    public static synchronized Request encryptJsonRequest(Request originalRequest, Request.Builder reqBuilder) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, NoSuchPaddingException,
            JSONException {

        // Get the encrypted body to send with our request.

        Map<String, String> cipherMap = GatewayCipher.encryptBody(bodyToString(originalRequest.body()), getRequestPath(originalRequest), originalRequest.method());
        // The "key" entry of the map returned by GatewayCipher is taken out and becomes the
        // request tag; the remaining entries become the JSON body.
        String unwrappedKey = cipherMap.get("key");
        cipherMap.remove("key");
        String strBody = new Gson().toJson(cipherMap);

        // Filled only while a session key is pending, and used only for the Origin_Request_Data
        // debug header.
        String plainBody = "";
        if ((sessionKey != null) && (originalRequest.body() != null))
            plainBody = bodyToString(originalRequest.body());

        // BUILD THE REQUEST BODY.
        RequestBody rb = RequestBody.create(MediaType.get("application/json"), strBody);

        // The headers must be added before buildGatewayRequest builds the request and copies the
        // original headers over them.
        addGatewayHeaders(originalRequest, rb, reqBuilder);
        return buildGatewayRequest(reqBuilder, rb, originalRequest, plainBody, unwrappedKey);
    }

    /**
     * Rebuilds the body as a multipart form. Only parts whose Content-Disposition contains
     * form-data; name="data" are encrypted, and every other part is copied unchanged. A part
     * without a Content-Disposition header makes requireNonNull throw NullPointerException.
     */
    public static synchronized Request encryptMultipartRequest(Request originalRequest, Request.Builder reqBuilder) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, NoSuchPaddingException,
            JSONException {

        String key = null;
        // Get the encrypted body to send with our request.

        MultipartBody.Builder multipartBuilher = new MultipartBody.Builder().setType(MultipartBody.FORM);
        List<MultipartBody.Part> partList = ((MultipartBody) originalRequest.body()).parts();
        for (MultipartBody.Part part : partList) {
            if (Objects.requireNonNull(part.headers().get("Content-Disposition")).contains("form-data; name=\"data\"")) {
                Map<String, String> cipherMap = GatewayCipher.encryptBody(bodyToString(part.body()), getRequestPath(originalRequest), originalRequest.method());
                String unwrappedKey = cipherMap.get("key");
                cipherMap.remove("key");
                String strBody = new Gson().toJson(cipherMap);
                RequestBody rb = RequestBody.create(MediaType.get("application/json"), strBody);
                addMultipartHeaders(originalRequest, rb, reqBuilder);
                multipartBuilher.addPart(part.headers(), rb);
                // With several data parts, the key of the last one becomes the tag; with no data
                // part, the tag is null.
                key = unwrappedKey;
            } else {
                multipartBuilher.addPart(part);
            }
        }

        String plainBody = "";
        // Uses the first part, which need not be the data part.
        if ((sessionKey != null) && (originalRequest.body() != null))
            plainBody = bodyToString(((MultipartBody) originalRequest.body()).part(0).body());

        // The upload has used the one-shot multipart mode, as buildMultipartRequest ends it.
        isEnabled = false;
        sessionKey = null;
        return buildGatewayRequest(reqBuilder, multipartBuilher.build(), originalRequest, plainBody, key);
    }

    public static String getRequestPath(Request request) {
        return stripBasePath(request.url().toString());
    }

    /**
     * replaceFirst treats the server URL and each prefix as regular expressions, and each one
     * removes its first match anywhere in what remains, not only at the start. Example: with
     * server URL S and prefix /api, S/api/users?id=1 becomes /users?id=1.
     */
    public static String stripBasePath(String url) {
        url = url.replaceFirst(AppConfig.getInstance().getServerUrl(), "");
        List<String> apiList = AppConfig.getInstance().getApiPrefixes();
        // A null or empty prefix list leaves only the server URL removed.
        if (apiList != null && apiList.size() != 0) {
            for (String api : apiList) {
                url = url.replaceFirst(api, "");
            }
        }

        return url;
    }

    /**
     * Not synchronized, unlike setSessionKey.
     */
    public static void setCacheDirectory(File cacheDir) {
        GatewayInterceptor.cacheDirectory = cacheDir;
    }

    /**
     * Also enables the multipart mode for the next signed request. Callers set the cache directory
     * first, so the mode only turns on once both are in place.
     */
    public static synchronized void setSessionKey(String key) {
        sessionKey = key;
        isEnabled = true;
    }

    // Rethrows any throwable unchanged, including checked ones the interceptor cannot declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
