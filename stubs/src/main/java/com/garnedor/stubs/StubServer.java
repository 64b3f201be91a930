// The stand-in server for the outside services the program calls (LLM, knowledge base, OCR and
// the like), none of which can be had here: one JDK HTTP server on 127.0.0.1, port from the first
// argument or the environment variable STUB_PORT (default 18080), one handler per outside service.
// GET /health answers UP; each handler's file says what it serves.
package com.garnedor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public class StubServer {

    public static final int DEFAULT_PORT = 18080;

    private final HttpServer server;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/health", exchange -> send(exchange, 200, "application/json", "{\"status\":\"UP\"}"));
        server.createContext(UniverHandler.BASE, new UniverHandler());
        server.createContext(LlmHandler.BASE, new LlmHandler());
        server.createContext(KnowledgeBaseHandler.BASE, new KnowledgeBaseHandler());
        server.createContext(OcrHandler.BASE, new OcrHandler());
        server.createContext(TextMindHandler.BASE, new TextMindHandler());
        server.createContext(AgentHandler.BASE, new AgentHandler());
        server.createContext(AuthorTokenHandler.BASE, new AuthorTokenHandler());
        server.createContext(DuplicateCheckHandler.BASE, new DuplicateCheckHandler());
        server.createContext(SimilarityCompareHandler.BASE, new SimilarityCompareHandler());
        server.createContext(RuleGenerateHandler.BASE, new RuleGenerateHandler());
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The port actually bound (useful with port 0). */
    public int getPort() {
        return server.getAddress().getPort();
    }

    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + ";charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static int port(String[] args) {
        if (args.length > 0) {
            return Integer.parseInt(args[0]);
        }
        String env = System.getenv("STUB_PORT");
        return env == null || env.isEmpty() ? DEFAULT_PORT : Integer.parseInt(env);
    }

    public static void main(String[] args) throws IOException {
        StubServer stubServer = new StubServer(port(args));
        stubServer.start();
        System.out.println("Stub server on http://127.0.0.1:" + stubServer.getPort());
    }
}
