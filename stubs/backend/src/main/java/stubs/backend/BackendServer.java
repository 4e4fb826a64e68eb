// Stands in for the app's backend: one local HTTP server for every base URL the app calls.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend, served from one port on 127.0.0.1. Each base-URL key of the app's config
 * overrides (app/config/ConfigOverrides.kt) has its own path prefix:
 * <ul>
 *   <li>apiBaseUrl     -> /api/   jobs, saved jobs, saved searches, applications, devices, NPS,
 *                                  compatibility status, autocomplete, sign-in (oauth/token, users)</li>
 *   <li>bffBaseUrl     -> /bff/   the same routes as /api/ (e.g. bff/v1/job-applications)</li>
 *   <li>supraBaseUrl   -> /supra/ the same routes as /api/, and jobs/matching (OnPlatformMatchingService)</li>
 *   <li>awsBaseUrl     -> /aws/   profile, resume, job applications (ProfileApi); Cognito identity
 *                                  (POST /aws/ by x-amz-target) and Amazon Location places</li>
 *   <li>rolesBucketUrl -> /roles/ static JSON: countries, industries and roles, job titles</li>
 * </ul>
 * ProfileApi and JobRolesApi paths start with "/", which Retrofit resolves against the host root,
 * so paths outside these prefixes are tried as /aws/ routes, then as /roles/ files.
 */
public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, String> PREFIXES = new LinkedHashMap<>();

    static {
        PREFIXES.put("apiBaseUrl", "/api/");
        PREFIXES.put("bffBaseUrl", "/bff/");
        PREFIXES.put("supraBaseUrl", "/supra/");
        PREFIXES.put("awsBaseUrl", "/aws/");
        PREFIXES.put("rolesBucketUrl", "/roles/");
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Api api;
    private final Aws aws;
    private final Store store;
    private final Data data;

    private BackendServer(HttpServer server) {
        Data data = Data.load();
        Store store = new Store();
        this.store = store;
        this.data = data;
        this.server = server;
        this.api = new Api(data, store);
        this.aws = new Aws(data, store);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            BackendServer backend = new BackendServer(http);
            http.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the backend on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL for one config override key (apiBaseUrl, supraBaseUrl, rolesBucketUrl, bffBaseUrl, awsBaseUrl). */
    public String baseUrl(String key) {
        return baseUrl(key, port());
    }

    public static String baseUrl(String key, int port) {
        String prefix = PREFIXES.get(key);
        if (prefix == null) throw new IllegalArgumentException("Unknown base URL key: " + key);
        return "http://127.0.0.1:" + port + prefix;
    }

    public static Map<String, String> baseUrls(int port) {
        Map<String, String> urls = new LinkedHashMap<>();
        for (String key : PREFIXES.keySet()) urls.put(key, baseUrl(key, port));
        return urls;
    }

    /** Puts a client address in the GeoIP table the country_ip route reads (a null country takes it out). */
    public void locate(String address, String countryCode) {
        if (countryCode == null) store.geoIp.remove(address);
        else store.geoIp.put(address, countryCode);
    }

    /** Sets the oldest app version the compatibility route supports on a platform; returns the one it replaces. */
    public String requireAppVersion(String platform, String version) {
        return data.minimumAppVersion.put(platform, version);
    }

    /** The device registration the app last sent for a device id (PUT devices/{id}), or null. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> device(String id) {
        return (Map<String, Object>) store.devices.get(id);
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        baseUrls(backend.port()).forEach((key, url) -> System.out.println(key + "=" + url));
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            String path = ex.getRequestURI().getRawPath();
            Req req;
            if (path.startsWith("/api/") || path.startsWith("/bff/") || path.startsWith("/supra/")) {
                String prefix = path.substring(0, path.indexOf('/', 1) + 1);
                res = api.handle(new Req(ex, prefix));
            } else if (path.startsWith("/aws/")) {
                res = aws.handle(new Req(ex, "/aws/"));
            } else if (path.startsWith("/roles/")) {
                res = aws.roles(new Req(ex, "/roles/"));
            } else {
                req = new Req(ex, "/");
                res = aws.handle(req);
                if (res.status == 404 && "GET".equals(req.method)) res = aws.roles(req);
            }
        } catch (Res.Failure f) {
            res = f.res;
        } catch (RuntimeException e) {
            res = Res.error(500, String.valueOf(e));
        }
        byte[] bytes = res.body == null ? new byte[0] : GSON.toJson(res.body).getBytes(StandardCharsets.UTF_8);
        if (res.body != null) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(res.status, res.body == null ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One request: method, path below its prefix, query, headers and body. */
    static final class Req {
        final HttpExchange ex;
        final String prefix;
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] body;

        Req(HttpExchange ex, String prefix) throws IOException {
            this.ex = ex;
            this.prefix = prefix;
            this.method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawPath().substring(prefix.length());
            this.path = raw.endsWith("/") ? raw.substring(0, raw.length() - 1) : raw;
            parseForm(ex.getRequestURI().getRawQuery(), query);
            try (InputStream in = ex.getRequestBody()) {
                this.body = in.readAllBytes();
            }
        }

        /** Path parameters when the path matches the pattern (segments in braces are parameters), else null. */
        Map<String, String> match(String method, String pattern) {
            if (!this.method.equals(method)) return null;
            String[] want = pattern.split("/", -1);
            String[] have = path.split("/", -1);
            if (want.length != have.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < want.length; i++) {
                if (want[i].startsWith("{")) {
                    if (have[i].isEmpty()) return null;
                    params.put(want[i].substring(1, want[i].length() - 1), decode(have[i]));
                } else if (!want[i].equals(have[i])) {
                    return null;
                }
            }
            return params;
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // falls through to the 400 below
            }
            throw new Res.Failure(Res.error(400, "Body must be a JSON object"));
        }

        /** Absolute URL of a path below this request's prefix, on the host the client used. */
        String absolute(String relative) {
            String host = header("Host");
            if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            return "http://" + host + prefix + relative;
        }
    }

    /** A status and a body that Gson writes (null: no body). */
    static final class Res {
        final int status;
        final Object body;

        Res(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        static Res ok(Object body) {
            return new Res(200, body);
        }

        static Res status(int status) {
            return new Res(status, null);
        }

        static Res error(int status, String title) {
            return new Res(status, obj("errors", java.util.List.of(obj("status", String.valueOf(status), "title", title))));
        }

        /** Thrown to answer at once with an error response. */
        static final class Failure extends RuntimeException {
            private static final long serialVersionUID = 1L;
            final Res res;

            Failure(Res res) {
                super(null, null, false, false);
                this.res = res;
            }
        }
    }

    static Res.Failure fail(int status, String title) {
        return new Res.Failure(Res.error(status, title));
    }

    /** An ordered JSON object from name/value pairs; null values are left out. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
