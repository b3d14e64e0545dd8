// Stand-in for the app's servers (the hosts in AppConstants, UserUrls, H5Urls, ApiUrls, WebUrls and
// the code's string literals), which cannot be reached here. One HTTP server on 127.0.0.1:80 answers
// for all of them: the JVM is pointed at it with -Djdk.net.hosts.file=stubs/server/hosts, so the
// URLs in the code stay as they are. Requests are routed by Host header and path to a handler per
// path family (StartRoutes, NewsRoutes, ...); answers come from the data folder (Data) and from what
// earlier requests left (Store).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StubServer {

    /** Answered on every host, so a second JVM (or class loader) can tell the port holds a stub. */
    static final String PING_PATH = "/__stub/ping";
    static final String PING_ANSWER = "stub-server";

    private static StubServer running;
    private static Data data;
    private static Store store;

    private final List<Route> routes = new ArrayList<Route>();
    private HttpServer http;

    /** A handler for one path family: requests on host (or any host for "*") whose path equals path, or starts with it when it ends in "/". */
    private static final class Route {
        final String host;
        final String path;
        final Handler handler;

        Route(String host, String path, Handler handler) {
            this.host = host;
            this.path = path;
            this.handler = handler;
        }

        boolean matches(String h, String p) {
            if (!host.equals("*") && !host.equals(h)) {
                return false;
            }
            return path.endsWith("/") ? p.startsWith(path) : p.equals(path);
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** Adds a route; each routes file registers its own the same way in register(). */
    public void route(String host, String path, Handler handler) {
        routes.add(new Route(host.toLowerCase(), path, handler));
        // exact hosts before "*", longer paths before their prefixes
        routes.sort(Comparator.<Route>comparingInt(r -> r.host.equals("*") ? 1 : 0)
                .thenComparing(Comparator.<Route>comparingInt(r -> r.path.length()).reversed()));
    }

    private void register() {
        StartRoutes.register(this);
        NewsRoutes.register(this);
        CommentRoutes.register(this);
        MiscRoutes.register(this);
        DecorRoutes.register(this);
        LibraryRoutes.register(this);
        IntegralRoutes.register(this);
        BrowserRoutes.register(this);
        AccountRoutes.register(this);
    }

    public static synchronized Data data() {
        if (data == null) {
            data = new Data(new File(System.getProperty("stub.data", "stubs/server/data")));
        }
        return data;
    }

    public static synchronized Store store() {
        if (store == null) {
            store = new Store(System.getProperty("stub.store"));
        }
        return store;
    }

    public static int port() {
        return Integer.getInteger("stub.port", 80);
    }

    /**
     * Starts the server once per class loader; later calls do nothing. When the port is already
     * held by a running stub (another test class loader or a standalone run), that one is used.
     */
    public static synchronized void start() throws IOException {
        if (running != null) {
            return;
        }
        final StubServer s = new StubServer();
        s.register();
        data();
        store();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 50);
        } catch (BindException e) {
            if (isStubListening()) {
                running = s;
                return;
            }
            throw e;
        }
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts it: inside a
        // test it must not keep the JVM alive, so it is started from a daemon thread.
        Thread starter = new Thread(s.http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        running = s;
    }

    static boolean isStubListening() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + PING_PATH).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return PING_ANSWER.equals(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** Standalone: keeps serving until the process is stopped. -Dstub.log=true prints each request. */
    public static void main(String[] args) throws Exception {
        if (System.getProperty("stub.log") == null) {
            System.setProperty("stub.log", "true");
        }
        StubServer s = new StubServer();
        s.register();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 50);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool());
        running = s;
        s.http.start();
        System.out.println("stub server on 127.0.0.1:" + port() + ", data " + data().root.getAbsolutePath());
    }

    private void serve(HttpExchange ex) throws IOException {
        Response res;
        Request req = null;
        try {
            req = new Request(ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"), ex.getRequestURI(),
                    ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            res = dispatch(req);
        } catch (Exception e) {
            e.printStackTrace();
            res = Response.text(500, "error: " + e);
        }
        if (Boolean.getBoolean("stub.log")) {
            System.out.println(res.status + " " + ex.getRequestMethod() + " http://" + (req == null ? "?" : req.host) + ex.getRequestURI());
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    Response dispatch(Request req) throws Exception {
        if (req.path.equals(PING_PATH)) {
            return Response.text(200, PING_ANSWER);
        }
        for (Route r : routes) {
            if (r.matches(req.host, req.path)) {
                Response res = r.handler.handle(req);
                if (res != null) {
                    return res;
                }
            }
        }
        return Response.notFound(req);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toByteArray();
    }
}
