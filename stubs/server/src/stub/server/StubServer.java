// Stand-in for the app's backend (www.bravevel.net/action/...), which can't be had here: a small
// working replacement on the JDK's HttpServer. State lives in memory (Store, loaded from the seed
// file) and every answer is computed from it and from the request. It is reached through the
// JVM's proxy settings: plain http goes to the HttpServer, https to a CONNECT tunnel that pipes
// to the HttpsServer (certificate made by keytool at build time).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static StubServer sInstance;

    public final Gson gson;
    public final Store store = new Store();
    /** session token -> user id */
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    /** The account area, whose verification codes other areas check. */
    final AccountApi account;
    /** The paths answered since the last reset, in order, each added once its route has run. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** Those of the calls that came over https. */
    public final List<String> secureCalls = new CopyOnWriteArrayList<>();
    /** Paths whose next call fails with a server error, as a lost connection would; set by tests. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;

    public interface Route {
        /** @return a String sent as it is, byte[] as a file, or an object sent as JSON */
        Object handle(Req req) throws Exception;
    }

    private StubServer() {
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        new SystemApi(this);
        account = new AccountApi(this);
        new MyInfoApi(this);
        new UserApi(this);
        new WalletApi(this);
        new MarketApi(this);
        new OrderApi(this);
        new HireApi(this);
        new RewardApi(this);
        new MessageApi(this);
    }

    /**
     * Starts the server once per JVM, points the JVM's proxy settings at it and loads the seed
     * data afresh, so each caller begins from the same state.
     */
    public static synchronized StubServer start() {
        if (sInstance == null) {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+08"));
            sInstance = new StubServer();
            sInstance.listen();
        }
        sInstance.reset();
        return sInstance;
    }

    public void reset() {
        sessions.clear();
        calls.clear();
        secureCalls.clear();
        failing.clear();
        store.load();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void listen() {
        try {
            InetAddress local = InetAddress.getLoopbackAddress();
            http = HttpServer.create(new InetSocketAddress(local, 0), 0);
            http.createContext("/", new Handler());
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();

            https = HttpsServer.create(new InetSocketAddress(local, 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", new Handler());
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();

            tunnel = new ServerSocket(0, 50, local);
            Thread accept = new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptTunnels();
                }
            }, "stub-tunnel");
            accept.setDaemon(true);
            accept.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore", "target/stub.jks");
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** CONNECT host:443 -> a pipe to the HttpsServer. */
    private void acceptTunnels() {
        while (true) {
            try {
                final Socket client = tunnel.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        openTunnel(client);
                    }
                }, "stub-tunnel-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void openTunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            // skip the CONNECT request and its headers, up to the blank line
            int matched = 0;
            while (matched < 4) {
                int b = in.read();
                if (b < 0)
                    return;
                matched = (b == '\r' || b == '\n') ? matched + 1 : 0;
            }
            Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
            OutputStream out = client.getOutputStream();
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            pipe(server.getInputStream(), out, client, server);
            pipe(in, server.getOutputStream(), client, server);
        } catch (IOException e) {
            close(client);
        }
    }

    private static void pipe(final InputStream in, final OutputStream out, final Socket a, final Socket b) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        out.flush();
                    }
                } catch (IOException ignored) {
                } finally {
                    close(a);
                    close(b);
                }
            }
        }, "stub-pipe");
        t.setDaemon(true);
        t.start();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** Starts a session for the user; its cookie goes with the answer. */
    String login(Req req, long uid) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, uid);
        req.setCookie = "SESSION=" + token + "; Path=/";
        return token;
    }

    void logout(Req req) {
        if (req.session != null)
            sessions.remove(req.session);
        req.setCookie = "SESSION=; Path=/; Max-Age=0";
    }

    private class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                Req req = new Req(exchange);
                String path = exchange.getRequestURI().getPath();
                String name = path.startsWith("/action/") ? path.substring("/action/".length()) : path;
                Route route = routes.get(name);
                if (failing.remove(name)) {
                    send(exchange, 500, "text/plain", new byte[0], null);
                    return;
                }
                if (route == null) {
                    send(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8), null);
                    return;
                }
                Object result;
                synchronized (store) {
                    result = route.handle(req);
                }
                calls.add(name);
                if (exchange instanceof HttpsExchange)
                    secureCalls.add(name);
                if (result instanceof byte[])
                    send(exchange, 200, "application/octet-stream", (byte[]) result, req.setCookie);
                else {
                    String body = result instanceof String ? (String) result : gson.toJson(result);
                    send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8), req.setCookie);
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
            } finally {
                exchange.close();
            }
        }

        private void send(HttpExchange exchange, int code, String type, byte[] body, String cookie) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            if (cookie != null)
                exchange.getResponseHeaders().add("Set-Cookie", cookie);
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
        }
    }

    /** One request: its parameters (query, form or multipart), uploaded files and session. */
    public final class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        /** part name -> the uploaded file's name */
        public final Map<String, String> fileNames = new HashMap<>();
        final String session;
        String setCookie;

        Req(HttpExchange exchange) throws IOException {
            parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data"))
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            else if (body.length > 0)
                parseQuery(new String(body, StandardCharsets.UTF_8));
            String token = null;
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookies != null)
                for (String cookie : cookies.split(";\\s*"))
                    if (cookie.startsWith("SESSION="))
                        token = cookie.substring("SESSION=".length());
            session = token;
        }

        /** @return the logged-in user's id, or null */
        public Long uid() {
            return session == null ? null : sessions.get(session);
        }

        public String str(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public long num(String key) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? 0 : (long) Double.parseDouble(value);
        }

        public double dbl(String key) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        }

        public void login(long uid) {
            StubServer.this.login(this, uid);
        }

        public void logout() {
            StubServer.this.logout(this);
        }

        private void parseQuery(String query) throws IOException {
            if (query == null || query.isEmpty())
                return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0)
                    continue;
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n"))
                    content = content.substring(0, content.length() - 2);
                String name = attribute(headers, "name");
                if (name == null)
                    continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    files.put(name, bytes);
                    fileNames.put(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }

        private String attribute(String headers, String key) {
            int at = headers.indexOf(key + "=\"");
            if (at < 0)
                return null;
            int start = at + key.length() + 2;
            return headers.substring(start, headers.indexOf('"', start));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
