package com.solberel.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the app's backend (stubs/): a small HTTP server on 127.0.0.1 that answers the app's
 * API in the envelope its parsers read, {code, msg, data} with code 0 for success. All state lives
 * in {@link StubState}; every answer is computed from the requests received.
 *
 * <p>Paths are matched after any leading "/api/v1" is taken off, so every host of the app maps
 * here once the app's "server.url" setting points at {@link #url()}.
 */
public class StubServer {
    private final HttpServer server;
    private final Map<String, Function<Call, Object>> routes = new LinkedHashMap<>();
    public final StubState state = new StubState();
    public final ChatServer chat;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        StubRoutes.register(this);
        chat = new ChatServer(this);
    }

    /** Registers a handler for "METHOD /path"; a path ending in "/*" takes any tail. */
    public void on(String method, String path, Function<Call, Object> handler) {
        routes.put(method + " " + path, handler);
    }

    public StubServer start() {
        server.start();
        chat.startAndWait();
        return this;
    }

    public void stop() {
        server.stop(0);
        try {
            chat.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json;charset=utf-8";
        Call call = null;
        try {
            call = new Call(exchange);
            Function<Call, Object> handler = find(call.method, call.path);
            Object result;
            synchronized (state) {
                result = handler == null ? null : handler.apply(call);
            }
            if (handler == null) {
                status = 404;
                out = ("no route " + call.method + " " + call.path).getBytes(StandardCharsets.UTF_8);
            } else if (result instanceof byte[]) {
                out = (byte[]) result;
                type = call.responseType;
            } else {
                out = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (call != null) {
            for (Map.Entry<String, String> h : call.responseHeaders.entrySet()) {
                exchange.getResponseHeaders().set(h.getKey(), h.getValue());
            }
        }
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Function<Call, Object> find(String method, String path) {
        Function<Call, Object> exact = routes.get(method + " " + path);
        if (exact != null) {
            return exact;
        }
        for (Map.Entry<String, Function<Call, Object>> e : routes.entrySet()) {
            String key = e.getKey();
            if (key.endsWith("/*") && (method + " " + path).startsWith(key.substring(0, key.length() - 1))) {
                return e.getValue();
            }
        }
        return null;
    }

    public static JSONObject ok(Object data) {
        return envelope(0, "success", data);
    }

    public static JSONObject fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    public static JSONObject envelope(int code, String msg, Object data) {
        J json = new J();
        json.set("code", code);
        json.set("msg", msg);
        if (data != null) {
            json.set("data", data);
        }
        return json;
    }

    /** One page of a list, as data.{totalNum, totalPage, pageSize, pageNum, resultList}. */
    public static JSONObject page(List<JSONObject> all, int pageNum, int pageSize) {
        pageNum = Math.max(pageNum, 1);
        pageSize = pageSize <= 0 ? 10 : pageSize;
        JSONArray list = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            list.put(all.get(i));
        }
        J data = new J();
        data.set("totalNum", all.size());
        data.set("totalPage", (all.size() + pageSize - 1) / pageSize);
        data.set("pageSize", pageSize);
        data.set("pageNum", pageNum);
        data.set("resultList", list);
        return data;
    }

    /** One request: its method, path (without "/api/v1"), parameters, JSON body and token. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;
        public Object json;
        public String responseType = "application/octet-stream";
        public final Map<String, String> responseHeaders = new HashMap<>();

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            // A path that starts with "//" reads as an authority: it is put back in front of the path.
            java.net.URI uri = exchange.getRequestURI();
            String p = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                    + uri.getRawPath();
            while (p.startsWith("/api/v1/") || p.equals("/api/v1")) {
                p = p.substring("/api/v1".length());
            }
            path = p;
            parse(exchange.getRequestURI().getRawQuery());
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            body = read(exchange.getRequestBody());
            String text = new String(body, StandardCharsets.UTF_8).trim();
            String contentType = headers.getOrDefault("content-type", "");
            try {
                if (text.startsWith("{")) {
                    json = new JSONObject(text);
                } else if (text.startsWith("[")) {
                    json = new JSONArray(text);
                }
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(e);
            }
            if (json == null && contentType.contains("x-www-form-urlencoded")) {
                parse(text);
            }
        }

        public String param(String key) {
            if (params.containsKey(key)) {
                return params.get(key);
            }
            if (json instanceof JSONObject && ((JSONObject) json).has(key)) {
                return ((JSONObject) json).optString(key);
            }
            return null;
        }

        public int intParam(String key, int def) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        public double doubleParam(String key, double def) {
            try {
                return Double.parseDouble(param(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        public String token() {
            return headers.getOrDefault("authorization", "");
        }

        /** The last segment of the path, for routes like /task/detail/{id}. */
        public String tail() {
            return path.substring(path.lastIndexOf('/') + 1);
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer stub = new StubServer(port).start();
        System.out.println("stub server at " + stub.url() + ", chat at " + stub.chat.url());
    }
}
