// Stand-in for the app store's details page (https://play.google.com/store/apps/details?id=<package>),
// which the staff app's SplashActivity.checkAppUpdate() reads for the published version.
// A JDK-only HTTP server (com.sun.net.httpserver): for the package it is given it answers a page
// whose AF_initDataCallback(...) script data holds the version it is given; other packages and
// paths answer 404. The app keeps its https URL: start() installs, once per JVM, a URL handler for
// https that sends the store's host to the running stand-in and every other host to the JDK's own
// https handler.
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

public final class StorePageServer {

    static final String STORE_HOST = "play.google.com";

    /** The stand-in that the store's host goes to now; null when none runs. */
    private static volatile StorePageServer current;
    private static boolean routed;

    private final String packageName;
    private final String version;
    private final HttpServer http;

    private StorePageServer(String packageName, String version) throws IOException {
        this.packageName = packageName;
        this.version = version;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 16);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts on a free port, answering {@code version} for {@code packageName}, and routes the store to it. */
    public static synchronized StorePageServer start(String packageName, String version) throws IOException {
        if (!routed) {
            // A URL made before the factory keeps the JDK's https handler; later URLs built on it
            // inherit that handler.
            URL jdkHttps = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new StoreRoute(jdkHttps) : null);
            routed = true;
        }
        current = new StorePageServer(packageName, version);
        return current;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (current == this) current = null;
        http.stop(0);
    }

    private void exchange(HttpExchange ex) throws IOException {
        String id = null;
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("id=")) id = URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8);
        }
        boolean found = "/store/apps/details".equals(ex.getRequestURI().getPath()) && packageName.equals(id);
        byte[] body = (found ? page() : "<html><body>Not Found</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The details page: its script data nests the version four arrays deep, after the app's name. */
    private String page() {
        return "<!doctype html><html><head><title>" + packageName + "</title></head><body>\n"
                + "<script nonce=\"store\">AF_initDataCallback({key: 'ds:5', hash: '1', data:[[[[\"" + packageName
                + "\"],[\"" + version + "\"]]]], sideChannel: {}});</script>\n"
                + "</body></html>\n";
    }

    /** The https handler: the store's host to the running stand-in, other hosts to the JDK. */
    private static final class StoreRoute extends URLStreamHandler {
        private final URL jdkHttps;

        StoreRoute(URL jdkHttps) {
            this.jdkHttps = jdkHttps;
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            return openConnection(url, null);
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            StorePageServer store = current;
            if (STORE_HOST.equalsIgnoreCase(url.getHost()) && store != null) {
                return new URL("http", "127.0.0.1", store.port(), url.getFile()).openConnection(Proxy.NO_PROXY);
            }
            URL jdk = new URL(jdkHttps, url.toExternalForm());
            return proxy == null ? jdk.openConnection() : jdk.openConnection(proxy);
        }

        @Override
        protected int getDefaultPort() {
            return 443;
        }
    }
}
