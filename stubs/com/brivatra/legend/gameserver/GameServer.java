// Stand-in for the game's own server (user and pay services), on 127.0.0.1:
// the review switch and the purchase verification that the app asks for.
package com.brivatra.legend.gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GameServer {
    private final HttpServer server;

    // reviewMode: the game is shown in its review version (is_open_game 0).
    public GameServer(int port, boolean reviewMode) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/gameusersdk/user/is_true_game_v3", exchange -> answer(exchange,
                "{\"code\":0,\"result\":{\"is_open_game\":" + (reviewMode ? 0 : 1) + "}}"));
        server.createContext("/gamepaysdk/google/v3/google_pay_clear", exchange -> {
            Map<String, String> form = readForm(exchange);
            boolean signed = !form.getOrDefault("signed_data", "").isEmpty()
                    && !form.getOrDefault("google_signature", "").isEmpty();
            answer(exchange, signed ? "{\"code\":0}" : "{\"code\":1,\"msg\":\"missing signed_data or google_signature\"}");
        });
    }

    public GameServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
