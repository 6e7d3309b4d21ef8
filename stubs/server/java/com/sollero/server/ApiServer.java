/*
 * The project's replacement for the app's web API (and for the Google geocode and distance look-ups
 * that Util makes), which can't be had here. A small HTTP server on a loopback port: its state is
 * seeded from stubs/server/data.json, and it answers the calls the app makes in the app's envelope.
 */
package com.sollero.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Routing and the envelope. A success is HTTP 200 with {"result": {"code": "200", "status": "ok",
 * ...fields}}; an error is HTTP 4xx with {"result": {"code": "<same>", "status": "error", "message"}}.
 * The host of a request does not matter: the app keeps its paths and swaps only scheme and host.
 */
public class ApiServer {

    /** One request as the handlers see it. */
    static class Req {
        final String method;
        final String[] path;
        final Map<String, String> query;
        final JSONObject body;
        final String token;
        final Store store;

        Req(String method, String[] path, Map<String, String> query, JSONObject body, String token, Store store) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.token = token;
            this.store = store;
        }

        /** Path segment i, counted from "v1" (or "maps") as 0. */
        String seg(int i) {
            return path[i];
        }

        String query(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }

        /** The logged-in customer; 401 when the token is missing or unknown. */
        Store.User user() {
            Store.User user = store.userForToken(token);
            if (user == null) {
                throw new ApiError(401, "Please log in to continue");
            }
            return user;
        }
    }

    /** An answer outside the envelope: Google's JSON and the card pages. */
    static class Raw {
        final int status;
        final String type;
        final String body;

        Raw(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Ends a call with an HTTP error code and the message the app shows. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        /** Returns the envelope's fields (JSONObject) or a Raw answer. */
        Object handle(Req req) throws Exception;
    }

    private final HttpServer server;
    private final Store store;
    private final List<Object[]> routes = new ArrayList<>();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(System.getProperty("api.data", "stubs/server/data.json"));
        BrowseApi.register(this);
        AccountApi.register(this);
        CheckoutApi.register(this);
        GoogleApi.register(this);
        server.createContext("/", this::serve);
    }

    /** Starts the server on the port (0 = a free one). */
    public static ApiServer start(int port) {
        try {
            ApiServer apiServer = new ApiServer(port);
            apiServer.store.baseUrl = apiServer.baseUrl();
            apiServer.server.start();
            return apiServer;
        } catch (IOException e) {
            throw new IllegalStateException("Replacement API could not start: " + e.getMessage(), e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Changes one of the site's settings (the data file's globals), as its owner would. */
    public void setGlobal(String name, String value) throws JSONException {
        store.globals.put(name, value);
    }

    /** The last SMS code made for the number, null when none was sent. */
    public String smsCode(String mobile) {
        return store.smsCodes.get(Store.digits(mobile));
    }

    /** Adds a route; "*" in the pattern matches any one path segment. */
    void on(String method, String pattern, Handler handler) {
        routes.add(new Object[]{method, pattern.split("/", -1), handler});
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            Req req = parse(exchange);
            Handler handler = find(req);
            if (handler == null) {
                throw new ApiError(404, "Unknown API call " + req.method + " /" + String.join("/", req.path));
            }
            Object answer;
            synchronized (store) {
                answer = handler.handle(req);
            }
            if (answer instanceof Raw) {
                status = ((Raw) answer).status;
                type = ((Raw) answer).type;
                body = ((Raw) answer).body;
            } else {
                body = envelope("200", "ok", (JSONObject) answer);
            }
        } catch (ApiError e) {
            status = e.code;
            body = error(e.code, e.getMessage());
        } catch (JSONException | NumberFormatException e) {
            status = 422;
            body = error(422, "Invalid request: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = error(500, "Server error: " + e);
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Handler find(Req req) {
        for (Object[] route : routes) {
            String[] pattern = (String[]) route[1];
            if (!route[0].equals(req.method) || pattern.length != req.path.length) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < pattern.length && match; i++) {
                match = pattern[i].equals("*") || pattern[i].equals(req.path[i]);
            }
            if (match) {
                return (Handler) route[2];
            }
        }
        return null;
    }

    private Req parse(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String[] segments = (path.startsWith("/") ? path.substring(1) : path).split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            segments[i] = segments[i].trim();
        }
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").trim();
                query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim());
            }
        }
        String text = read(exchange.getRequestBody()).trim();
        JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        String token = exchange.getRequestHeaders().getFirst("X-KUKD-API-Token");
        return new Req(exchange.getRequestMethod().toUpperCase(), segments, query, body,
                token == null ? "" : token.trim(), store);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String envelope(String code, String status, JSONObject fields) {
        try {
            JSONObject result = new JSONObject();
            result.put("code", code);
            result.put("status", status);
            if (fields != null) {
                for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    result.put(key, fields.get(key));
                }
            }
            return new JSONObject().put("result", result).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(int code, String message) {
        try {
            return envelope(String.valueOf(code), "error", new JSONObject().put("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the server alone: port from args[0], default 8089. */
    public static void main(String[] args) {
        ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Replacement API listening on " + apiServer.baseUrl());
    }
}
