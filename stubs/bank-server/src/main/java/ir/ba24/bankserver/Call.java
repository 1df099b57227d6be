// Stand-in for the bank's API server: one API request as the handlers see it, after the /gateway
// envelope and any "encrypted" body are opened: method, path under /api, path parameters, query,
// headers, body (JSON text or multipart parts) and the user the path names.
package ir.ba24.bankserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Call {
    /** One part of a multipart body. */
    record Part(String name, String fileName, String contentType, byte[] bytes) {
        String text() {
            return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    final String method;
    /** The path below the API prefix, e.g. "/0012345679/deposits", decoded per segment. */
    final String path;
    final Map<String, List<String>> query;
    final Map<String, List<String>> headers;
    final String body;
    final List<Part> parts;
    final boolean viaGateway;
    /** What the app signed: the path it signed ("/gateway" for the envelope) and the body as sent. */
    final String signedPath;
    final byte[] signedBody;
    final List<Part> signedParts;
    Map<String, String> params = Collections.emptyMap();
    Store.User user;
    /** Whether the request carried a valid signature with the user's active key. */
    boolean signed;

    Call(String method, String path, Map<String, List<String>> query, Map<String, List<String>> headers, String body,
         List<Part> parts, boolean viaGateway, String signedPath, byte[] signedBody, List<Part> signedParts) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
        this.parts = parts;
        this.viaGateway = viaGateway;
        this.signedPath = signedPath;
        this.signedBody = signedBody;
        this.signedParts = signedParts;
    }

    String param(String name) {
        return params.get(name);
    }

    String query(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    List<String> queries(String name) {
        List<String> values = query.get(name);
        return values == null ? new ArrayList<>() : values;
    }

    int queryInt(String name, int fallback) {
        String value = query(name);
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("Bad " + name);
        }
    }

    String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    /** The JSON body (or the "data" part of a multipart body) as an object; {} when there is none. */
    JsonObject json() {
        String text = body;
        if (parts != null) {
            Part data = part("data");
            text = data == null ? null : data.text();
        }
        if (text == null || text.isBlank()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                throw ApiError.badRequest("The body is not a JSON object");
            }
            return element.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw ApiError.badRequest("The body is not JSON");
        }
    }

    Part part(String name) {
        if (parts != null) {
            for (Part part : parts) {
                if (name.equals(part.name())) {
                    return part;
                }
            }
        }
        return null;
    }

    /** The first part that carries a file. */
    Part filePart() {
        if (parts != null) {
            for (Part part : parts) {
                if (part.fileName() != null) {
                    return part;
                }
            }
        }
        return null;
    }

    /** The user the path names; the handlers of user paths can rely on it. */
    Store.User user() {
        if (user == null) {
            throw ApiError.notFound("No such user");
        }
        return user;
    }

    // ----- Reading bodies -----

    static String str(JsonObject json, String... names) {
        for (String name : names) {
            JsonElement element = json.get(name);
            if (element != null && !element.isJsonNull()) {
                return element.isJsonPrimitive() ? element.getAsString() : element.toString();
            }
        }
        return null;
    }

    static String required(JsonObject json, String... names) {
        String value = str(json, names);
        if (value == null || value.isBlank()) {
            throw ApiError.badRequest("Missing " + names[0]);
        }
        return value;
    }

    /** An amount in rials; the app sends amounts as numbers or as digit strings. */
    static long amount(JsonObject json, String... names) {
        String value = str(json, names);
        if (value == null || value.isBlank()) {
            return 0;
        }
        try {
            return new BigDecimal(value.replace(",", "").trim()).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw ApiError.badRequest("Bad amount");
        }
    }

    static boolean bool(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element != null && element.isJsonPrimitive() && element.getAsBoolean();
    }
}
