// Stand-in for the bank's API server: the table of API paths. A pattern is a path below /api with
// {name} segments (the first, {nid}, names the user: national id or display phone), an optional
// trailing "**" (any rest) and an optional "?flag" query key that must be present (the app's "?tbs"
// variants). Literal DELETE, PATCH and PUT segments are plain segments: the app sends them as POST.
package ir.ba24.bankserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Router {
    /** What a path asks of the caller before its handler runs (checked in BankServer). */
    enum Access {
        /** No user: configs, certificates. */
        PUBLIC,
        /** Files fetched by image loaders and web views: no headers are required. */
        FILE,
        /** A user who may not be active yet: phone verification, key registration, activation, registration steps. */
        OPEN,
        /** An active user's signed login. */
        LOGIN,
        /** An active user with the refresh token. */
        RENEW,
        /** An active user with a session token. */
        SESSION
    }

    interface Handler {
        Object handle(Call call);
    }

    private record Route(String method, String[] segments, String flag, boolean rest, Access access, Handler handler) {
    }

    record Match(Access access, Handler handler, Map<String, String> params) {
    }

    private final List<Route> routes = new ArrayList<>();

    void get(String pattern, Access access, Handler handler) {
        add("GET", pattern, access, handler);
    }

    void post(String pattern, Access access, Handler handler) {
        add("POST", pattern, access, handler);
    }

    private void add(String method, String pattern, Access access, Handler handler) {
        String flag = null;
        int question = pattern.indexOf('?');
        if (question >= 0) {
            flag = pattern.substring(question + 1);
            pattern = pattern.substring(0, question);
        }
        boolean rest = pattern.endsWith("/**");
        if (rest) {
            pattern = pattern.substring(0, pattern.length() - 3);
        }
        routes.add(new Route(method, split(pattern), flag, rest, access, handler));
    }

    /** The route for a request; flagged routes win over plain ones, literal segments over parameters. */
    Match find(String method, String path, Map<String, List<String>> query) {
        String[] segments = split(path);
        Match best = null;
        int bestScore = -1;
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = match(route, segments);
            if (params == null) {
                continue;
            }
            if (route.flag != null && !query.containsKey(route.flag)) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(method)) {
                continue;
            }
            int score = (route.flag != null ? 1000 : 0) + (route.rest ? 0 : 500) + literalCount(route);
            if (score > bestScore) {
                bestScore = score;
                best = new Match(route.access, route.handler, params);
            }
        }
        if (best == null) {
            throw pathKnown ? new ApiError(405, "Method not allowed", "METHOD_NOT_ALLOWED")
                    : ApiError.notFound("No such path: " + path);
        }
        return best;
    }

    private static Map<String, String> match(Route route, String[] segments) {
        if (route.rest ? segments.length <= route.segments.length : segments.length != route.segments.length) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < route.segments.length; i++) {
            String pattern = route.segments[i];
            if (pattern.startsWith("{")) {
                params.put(pattern.substring(1, pattern.length() - 1), segments[i]);
            } else if (!pattern.equals(segments[i])) {
                return null;
            }
        }
        if (route.rest) {
            params.put("rest", String.join("/", java.util.Arrays.copyOfRange(segments, route.segments.length, segments.length)));
        }
        return params;
    }

    private static int literalCount(Route route) {
        int count = 0;
        for (String segment : route.segments) {
            if (!segment.startsWith("{")) {
                count++;
            }
        }
        return count;
    }

    private static String[] split(String path) {
        String trimmed = path.startsWith("/") ? path.substring(1) : path;
        if (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/", -1);
    }
}
