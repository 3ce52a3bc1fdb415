package com.brivatra.legend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

// The game server as a test plays it on 127.0.0.1: answers each path with the text set for it
// (404 when none) and keeps the bodies posted to it.
class TestServer implements AutoCloseable {
    static final String REVIEW = "/gameusersdk/user/is_true_game_v3";
    static final String PAY = "/gamepaysdk/google/v3/google_pay_clear";
    final Map<String, String> answers = new ConcurrentHashMap<>();
    final List<String> posted = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    TestServer() throws IOException {
        // Fixed port AppHost.SERVER_PORT: a second open server fails to bind, so close each one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", AppHost.SERVER_PORT), 0);
        server.createContext("/", exchange -> {
            // Kept before answering, so posts to unanswered paths count too.
            posted.add(exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String answer = answers.get(exchange.getRequestURI().getPath());
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // -1 means no body; 0 would tell HttpServer to send a chunked one.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    // The last body posted to the path, or null.
    String lastPosted(String path) {
        String last = null;
        for (String entry : posted) {
            // The space stops "/pay" matching "/payment"; the last matching entry wins.
            if (entry.startsWith(path + " ")) {
                last = entry.substring(path.length() + 1);
            }
        }
        return last;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
