// Stand-in for the municipal API server, which cannot be had here: a small HTTP server on this
// machine that registers users and ends their sessions, keeping both in memory.
// Run: java stubs/apiserver/ApiServer.java [port]   (the app's default address is port 8080)
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ApiServer {

    private final HttpServer server;
    private final Map<String, String> userIdsByMobile = new HashMap<>();
    private final Set<String> sessions = new HashSet<>();

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/register", exchange -> answer(exchange, register(form(exchange))));
        server.createContext("/logout", exchange -> answer(exchange, logout(form(exchange))));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening on " + apiServer.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String register(Map<String, String> form) {
        String mobile = form.getOrDefault("mobile", "");
        if (!mobile.matches("[0-9]{10}")) {
            return json(400, "Mobile number must have ten digits", null);
        }
        String userId = userIdsByMobile.computeIfAbsent(mobile, m -> String.valueOf(userIdsByMobile.size() + 1));
        sessions.add(userId);
        return json(200, "Registered successfully", userId);
    }

    private synchronized String logout(Map<String, String> form) {
        String userId = form.getOrDefault("user_id", "");
        if (userId.isEmpty()) {
            return json(400, "User id is missing", null);
        }
        if (!sessions.remove(userId)) {
            return json(404, "No session for this user", null);
        }
        return json(200, "Logged out successfully", null);
    }

    private static String json(int statusCode, String message, String userId) {
        return "{\"statusCode\":" + statusCode + ",\"message\":\"" + message + "\""
                + (userId == null ? "" : ",\"userId\":\"" + userId + "\"") + "}";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }
}
