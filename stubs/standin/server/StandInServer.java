/*
 * Stand-in for the servers that the programs call (the crazy program's api, account, bbs, common,
 * upload and page hosts; later the babytracker and forum ones), which can't be had here. A small
 * HTTP server on this machine (JDK com.sun.net.httpserver) that keeps in memory what the programs
 * send and answers from it, in the JSON envelope the programs read:
 * {"error_code":0,"error_message":"","count":n,"data":...}.
 *
 * Each host of the programs is a folder of this server ("/api/", "/account/", ...; see
 * com.evnotra.crazy.https.ApiUrls). Endpoints come in families, one class each (AccountEndpoints,
 * AppEndpoints, ...), registered in start(); a family adds its paths with on(...).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StandInServer {

    /** The system property that points the programs at a server (ApiUrls.SERVER_PROPERTY). */
    public static final String SERVER_PROPERTY = "api.server";

    /** Answers one request with the object to send as JSON (see ok/error). */
    public interface Endpoint {
        Object answer(Call call);
    }

    private static StandInServer running;

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Store store = new Store();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /**
     * Starts the server on a free local port (once; later calls return it) and sets the
     * {@value #SERVER_PROPERTY} system property to its address (on every call), so classes loaded
     * from then on call it.
     */
    public static synchronized StandInServer start() {
        if (running == null) {
            running = start(0);
        }
        // a Robolectric sandbox has its own copy of this class and server: point the classes it
        // loads from now on at its own
        System.setProperty(SERVER_PROPERTY, running.url());
        return running;
    }

    private static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            AppEndpoints.register(s);
            AccountEndpoints.register(s);
            BabyTrackerEndpoints.register(s);
            BabyTrackerContentEndpoints.register(s);
            TrackerSocialEndpoints.register(s);
            ForumEndpoints.register(s);
            ForumThreadEndpoints.register(s);
            RecordsEndpoints.register(s);
            CrazyCommunityEndpoints.register(s);
            CrazyToolsEndpoints.register(s);
            CrazyPersonEndpoints.register(s);
            CrazyCycleEndpoints.register(s);
            TrackerHeartEndpoints.register(s);
            TrackerRecordsEndpoints.register(s);
            CrazyRecordsEndpoints.register(s);
            CrazyExtraEndpoints.register(s);
            CrazyMainScreenEndpoints.register(s);
            AccountRenameEndpoints.register(s);
            TrackerFeedEndpoints.register(s);
            CrazyStoreEndpoints.register(s);
            TrackerToolsEndpoints.register(s);
            TrackerPhotoEndpoints.register(s);
            TrackerSearchEndpoints.register(s);
            TrackerPostActionEndpoints.register(s);
            TrackerListsEndpoints.register(s);
            TrackerEditorialEndpoints.register(s);
            CrazyEditorialEndpoints.register(s);
            PayOrderEndpoints.register(s);
            TrackerStoryEndpoints.register(s);
            s.server.start();
            System.setProperty(SERVER_PROPERTY, s.url());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Runs the server on its own: {@code java standin.server.StandInServer [port]}. */
    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + s.url() + " (-D" + SERVER_PROPERTY + "=" + s.url() + ")");
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        synchronized (StandInServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    /**
     * Serves path (e.g. "/api/config") with the endpoint, for every method; a path ending with "/"
     * serves every path under it that has no endpoint of its own.
     */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The endpoint serving path, or null (one family answering a path as another's). */
    Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    /** An answer that sends the caller on to url (HTTP 302). */
    public static final class Redirect {
        final String url;

        public Redirect(String url) {
            this.url = url;
        }
    }

    /** The envelope of a success. */
    public static Map<String, Object> ok(Object data) {
        int count = data instanceof java.util.Collection ? ((java.util.Collection<?>) data).size() : (data == null ? 0 : 1);
        return envelope(0, "", count, data);
    }

    /** The envelope of a refusal: no data. */
    public static Map<String, Object> error(int code, String message) {
        return envelope(code, message, 0, null);
    }

    private static Map<String, Object> envelope(int code, String message, int count, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("error_code", code);
        map.put("error_message", message);
        map.put("count", count);
        map.put("data", data);
        return map;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Call call = Call.read(exchange, url());
            Endpoint endpoint = endpoints.get(call.path);
            // "/files/" serves "/files/3", "/bbs/data/avatar/" serves "/bbs/data/avatar/000/01/00/01_avatar_middle.jpg"
            for (String folder = call.path; endpoint == null && folder.lastIndexOf('/') > 0; ) {
                folder = folder.substring(0, folder.lastIndexOf('/'));
                endpoint = endpoints.get(folder + "/");
            }
            Object answer = null;
            if (endpoint != null) {
                synchronized (store) {
                    answer = endpoint.answer(call);
                }
            }
            if (answer == null) {
                reply(exchange, 404, "text/plain", ("no " + call.path).getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Redirect) {
                exchange.getResponseHeaders().set("Location", ((Redirect) answer).url);
                reply(exchange, 302, "text/plain", new byte[0]);
            } else if (answer instanceof Store.Upload) {
                Store.Upload upload = (Store.Upload) answer;
                reply(exchange, 200, upload.contentType, upload.bytes);
            } else {
                reply(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** One request: its method, path, and the parameters of the url, the form and multipart body. */
    public static final class Call {
        public final String method;
        public final String path;
        /** The server's address, for urls in answers. */
        public final String serverUrl;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        /** Files of a multipart body by part name. */
        public final Map<String, Store.Upload> files = new LinkedHashMap<>();
        /** The address the call came from. */
        public String ip = "";

        private Call(String method, String path, String serverUrl) {
            this.method = method;
            this.path = path;
            this.serverUrl = serverUrl;
        }

        /** The parameter, or "" when it is missing. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        public boolean has(String name) {
            return param(name).length() > 0;
        }

        public String token() {
            return param("access_token");
        }

        static Call read(HttpExchange exchange, String serverUrl) throws IOException {
            Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), serverUrl);
            call.ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
                }
            }
            parseQuery(exchange.getRequestURI().getRawQuery(), call.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && type != null) {
                if (type.startsWith("application/x-www-form-urlencoded")) {
                    parseQuery(new String(body, StandardCharsets.UTF_8), call.params);
                } else if (type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
                }
            }
            return call;
        }

        private static void parseQuery(String query, Map<String, String> into) {
            if (query == null) {
                return;
            }
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Splits a multipart body; ISO-8859-1 keeps every byte as one char. */
        private static void parseMultipart(byte[] body, String boundary, Call call) {
            if (boundary.startsWith("\"")) {
                boundary = boundary.substring(1, boundary.length() - 1);
            }
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = headerValue(head, "name");
                if (name == null) {
                    continue;
                }
                String fileName = headerValue(head, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (fileName == null) {
                    call.params.put(name, new String(bytes, StandardCharsets.UTF_8));
                } else {
                    int typeAt = head.toLowerCase().indexOf("content-type:");
                    String contentType = typeAt < 0 ? "application/octet-stream"
                            : head.substring(typeAt + 13).split("\r\n")[0].trim();
                    call.files.put(name, new Store.Upload(fileName, contentType, bytes));
                }
            }
        }

        private static String headerValue(String head, String key) {
            int at = head.indexOf(" " + key + "=\"");
            if (at < 0) {
                at = head.indexOf(";" + key + "=\"");
            }
            if (at < 0) {
                return null;
            }
            int start = at + key.length() + 3;
            return head.substring(start, head.indexOf('"', start));
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
