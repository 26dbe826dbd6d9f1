// Stand-in for the membership server of the staff app (kr.co.obtefen.staff).
// Core: HTTP (com.sun.net.httpserver), routing on host + path, form and multipart parsing, a tiny
// JSON writer, and the in-memory tables (Db) seeded from stubs/membership-server/seed.txt.
// The app reaches it through the JVM proxy settings (http.proxyHost=127.0.0.1,
// http.proxyPort=<port>), so every request line carries an absolute URI such as
// "POST http://api.example/membership/api/user_login_v3.php"; one root context dispatches on the
// URI's host (or the Host header) and path. Unknown paths answer 404.
package membership;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MembershipServer {

    /** One endpoint: builds the reply from the request and the tables. */
    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    static final String API = "api.example";
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Db db;
    /** Stored files by "folder/name" (see FileHandlers for the folders and the URLs serving them). */
    final Map<String, FileHandlers.Stored> files = new HashMap<>();

    private final Map<String, Handler> exact = new HashMap<>();
    private final List<Object[]> prefixes = new ArrayList<>(); // {host, path prefix, Handler}
    private final HttpServer http;
    private final ExecutorService pool;

    private MembershipServer(int port, Path seed) throws IOException {
        db = Db.load(seed);
        LoginHandlers.register(this);
        PushHandlers.register(this);
        InfoHandlers.register(this);
        MarketHandlers.register(this);
        PoliceHandlers.register(this);
        ResortHandlers.register(this);
        ListenHandlers.register(this);
        FileHandlers.register(this); // last: it also generates the images the seeded rows refer to
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        http.createContext("/", this::exchange);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "membership-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on the given port (0 = any free port) with the seed loaded fresh. */
    public static MembershipServer start(int port) throws IOException {
        return new MembershipServer(port, seedPath());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        MembershipServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.port());
        System.out.flush();
        Thread.currentThread().join();
    }

    /** System property membership.seed, else stubs/membership-server/seed.txt under user.dir or a parent. */
    static Path seedPath() throws IOException {
        String prop = System.getProperty("membership.seed");
        if (prop != null && !prop.isBlank()) return Path.of(prop);
        for (Path d = Path.of(System.getProperty("user.dir")).toAbsolutePath(); d != null; d = d.getParent()) {
            Path p = d.resolve("stubs/membership-server/seed.txt");
            if (Files.isRegularFile(p)) return p;
        }
        throw new FileNotFoundException("stubs/membership-server/seed.txt not found from user.dir; set -Dmembership.seed");
    }

    // ---------------------------------------------------------------- routing

    /** POST http://api.example/membership/api/<name>.php */
    void api(String name, Handler h) {
        route(API, "/membership/api/" + name + ".php", h);
    }

    void route(String host, String path, Handler h) {
        exact.put(host + path, h);
    }

    void prefix(String host, String pathPrefix, Handler h) {
        prefixes.add(new Object[] {host, pathPrefix, h});
    }

    private Handler find(String host, String path) {
        Handler h = exact.get(host + path);
        if (h != null) return h;
        Object[] best = null;
        for (Object[] p : prefixes) {
            if (p[0].equals(host) && path.startsWith((String) p[1])
                    && (best == null || ((String) p[1]).length() > ((String) best[1]).length())) best = p;
        }
        return best == null ? null : (Handler) best[2];
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            // A direct request (no proxy) to 127.0.0.1/localhost is taken as one to api.example.
            if (host.isEmpty() || host.equals("127.0.0.1") || host.equals("localhost")) host = API;
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Req req = new Req(ex.getRequestMethod(), host, path, uri.getRawQuery(), ex.getRequestHeaders(), body);
            Handler h = find(host, path);
            if (h == null) {
                reply = Reply.notFound();
            } else {
                synchronized (this) {
                    reply = h.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=UTF-8", "server error".getBytes(StandardCharsets.UTF_8));
        }
        try {
            Headers h = ex.getResponseHeaders();
            h.set("Content-Type", reply.type);
            reply.headers.forEach(h::set);
            boolean noBody = reply.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
            if (!noBody) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- request

    /** A parsed request: urlencoded form (UTF-8) or multipart parts, plus the query string. */
    static final class Req {
        final String method, host, path;
        final Headers headers;
        final byte[] body;
        final Map<String, String> query;
        final Map<String, String> form;
        final List<Part> parts;

        Req(String method, String host, String path, String rawQuery, Headers headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.headers = headers;
            this.body = body;
            this.query = urlDecodeForm(rawQuery == null ? "" : rawQuery);
            String ct = headers.getFirst("Content-Type");
            if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                parts = Part.parse(ct, body);
                form = new LinkedHashMap<>();
                for (Part p : parts) {
                    if (p.filename == null) form.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                }
            } else {
                parts = List.of();
                form = urlDecodeForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** A form (or query) parameter; "" when absent. */
        String p(String key) {
            String v = form.get(key);
            if (v == null) v = query.get(key);
            return v == null ? "" : v;
        }

        long l(String key, long def) {
            try {
                return Long.parseLong(p(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int i(String key, int def) {
            return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, l(key, def)));
        }

        Part file(String field) {
            for (Part p : parts) if (p.filename != null && (field == null || field.equals(p.name))) return p;
            return null;
        }
    }

    static Map<String, String> urlDecodeForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { // a stray '%': keep the text as sent
            return s.replace('+', ' ');
        }
    }

    /**
     * One multipart part. Parsed tolerantly: the app's police upload has no part Content-Type, so a
     * part's data is simply the bytes between the blank line after its headers and the next
     * "\r\n--boundary" (or the end of the body).
     */
    static final class Part {
        String name = "", filename;
        byte[] data;

        static List<Part> parse(String contentType, byte[] body) {
            List<Part> out = new ArrayList<>();
            String boundary = null;
            for (String attr : contentType.split(";")) {
                attr = attr.trim();
                if (attr.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                    boundary = attr.substring(9).trim();
                    if (boundary.length() > 1 && boundary.startsWith("\"") && boundary.endsWith("\"")) {
                        boundary = boundary.substring(1, boundary.length() - 1);
                    }
                }
            }
            if (boundary == null || boundary.isEmpty()) return out;
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // final "--"
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0) break;
                int end = indexOf(body, next, headEnd + 4);
                int dataEnd = end < 0 ? body.length : end;
                if (end < 0 && dataEnd >= headEnd + 6 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
                    dataEnd -= 2;
                }
                Part part = new Part();
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                for (String line : head.split("\r\n")) {
                    if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                    if (part.name == null) part.name = "";
                }
                part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                out.add(part);
                pos = end < 0 ? -1 : end + 2;
            }
            return out;
        }

        private static String attr(String line, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(line);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    // ---------------------------------------------------------------- reply

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(String s) {
            return new Reply(200, "text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        /** "1" on success, "0" otherwise (the B1 and B0 replies). */
        static Reply ok(boolean b) {
            return text(b ? "1" : "0");
        }

        /** A row id for the L replies; -1 means failure. */
        static Reply id(long id) {
            return text(Long.toString(id));
        }

        static Reply json(Object o) {
            return new Reply(200, "application/json; charset=UTF-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
        }

        /** A JSON array, or an empty body when there are no rows (the client then shows its "none" state). */
        static Reply listOrEmpty(List<?> rows) {
            return rows.isEmpty() ? empty() : json(rows);
        }

        static Reply empty() {
            return new Reply(200, "text/html; charset=UTF-8", new byte[0]);
        }

        static Reply bytes(String type, byte[] b) {
            return new Reply(200, type, b);
        }

        static Reply notFound() {
            return new Reply(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- JSON + helpers

    /** A tiny JSON writer for Map, Collection, String, Number, Boolean and null. */
    static final class Json {
        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(sb, o);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object o) {
            if (o == null) {
                sb.append("null");
            } else if (o instanceof Map<?, ?> m) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    str(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (o instanceof Collection<?> c) {
                sb.append('[');
                boolean first = true;
                for (Object x : c) {
                    if (!first) sb.append(',');
                    first = false;
                    write(sb, x);
                }
                sb.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                sb.append(o);
            } else {
                str(sb, o.toString());
            }
        }

        private static void str(StringBuilder sb, String s) {
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"' -> sb.append("\\\"");
                    case '\\' -> sb.append("\\\\");
                    case '\n' -> sb.append("\\n");
                    case '\r' -> sb.append("\\r");
                    case '\t' -> sb.append("\\t");
                    default -> {
                        if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '\uFEFF') {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                    }
                }
            }
            sb.append('"');
        }
    }

    /** An ordered JSON object from key, value, key, value, ... */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }
}
