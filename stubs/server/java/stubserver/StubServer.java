// Stand-in for the app's own server (the REST routes the jobs call and their socket.io channels) and for
// Google's geocode, directions and distance-matrix web services. State lives in memory, seeded from
// stub-data.json; socket.io runs on the HTTP port + 1.
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    /** A route answers a request from the state; it returns the reply's JSON. */
    interface Route {
        JsonElement handle(Request request) throws Exception;
    }

    /** One request: its JSON body or multipart text fields (both in body), query and uploaded files. */
    static class Request {
        final JsonObject body = new JsonObject();
        final Map<String, String> query = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String str(String key) {
            JsonElement e = body.has(key) ? body.get(key) : null;
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        double num(String key) {
            String s = str(key);
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        }
    }

    public static final Gson GSON = new Gson();
    final int port;
    final JsonObject state;
    final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Uploaded files by the path that serves them, e.g. files/u1.jpg. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final SocketIOServer io;

    StubServer(int port) throws Exception {
        this.port = port;
        state = new JsonObject();
        reset();
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port + 1);
        io = new SocketIOServer(config);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        GoogleRoutes.register(this);
        AppRoutes.register(this);
        routes.put("stub/reset", r -> {
            reset();
            return ok();
        });
        // Test control: sets fields of one state object, e.g. {"list": "users", "_id": "u1", "pending_payment": 50}.
        routes.put("stub/set", r -> {
            JsonObject o = find(r.body.remove("list").getAsString(), "_id", r.str("_id"));
            r.body.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            return ok();
        });
    }

    /** Puts the state back to the seed data. */
    void reset() throws java.io.IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (state) {
                state.entrySet().clear();
                files.clear();
                seed.entrySet().forEach(e -> state.add(e.getKey(), e.getValue()));
            }
        }
    }

    /** Starts the server on 127.0.0.1: HTTP on the port, socket.io on port + 1. */
    public static StubServer start(int port) throws Exception {
        StubServer server = new StubServer(port);
        server.io.start();
        server.http.start();
        return server;
    }

    /** The value of the app's `eber.server` setting that points it here. */
    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    public void stop() {
        http.stop(0);
        io.stop();
    }

    /** Sends a socket.io event, as the server does to the app's channels (e.g. "'tripId'"). */
    public void emit(String channel, JsonObject data) {
        io.getBroadcastOperations().sendEvent(channel, GSON.fromJson(data, Map.class));
    }

    private void serve(HttpExchange exchange) {
        byte[] reply;
        int code = 200;
        String contentType = "application/json; charset=UTF-8";
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Request request = new Request();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    request.query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            byte[] in = readAllBytes(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("boundary=")) {
                Multipart.parse(in, type.substring(type.indexOf("boundary=") + 9), request);
            } else if (in.length > 0) {
                JsonElement json = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    json.getAsJsonObject().entrySet().forEach(e -> request.body.add(e.getKey(), e.getValue()));
                }
            }
            Route route = routes.get(path);
            if (files.containsKey(path)) {
                reply = files.get(path);
                contentType = "image/jpeg";
            } else if (route == null) {
                code = 404;
                reply = "{}".getBytes(StandardCharsets.UTF_8);
            } else {
                JsonElement out;
                synchronized (state) {
                    out = route.handle(request);
                }
                reply = out.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            reply = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(code, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    public static byte[] readAllBytes(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A reply object with success true. */
    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    /** A refusal with the error code the app shows as string error_code_<code>. */
    static JsonObject fail(int errorCode) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error_code", errorCode);
        return o;
    }

    JsonArray list(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** The first object of a state list whose field equals the value, or null. */
    JsonObject find(String listName, String field, String value) {
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-in server at " + server.url());
    }
}
