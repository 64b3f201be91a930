// Stand-in for the Univer document server (020_server's UniverServiceUtil, setting docbase.univerapi,
// route /univer/proxy), which can't be had here. Served under /univer: a multipart POST stores the
// uploaded file and answers its id; a form POST (the last field names a stored file) starts a
// conversion job and answers the job id; a GET of a job id answers the job's status and the address
// of its result; a GET of /univer/result/{fileId} answers the stored document as JSON (name, size,
// SHA-256 and the printable text found in it). All answers are computed from what was sent.
package com.garnedor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class UniverHandler implements HttpHandler {

    static final String BASE = "/univer";

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> jobs = new ConcurrentHashMap<>();
    private final AtomicLong counter = new AtomicLong();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + BASE;
        if ("POST".equals(exchange.getRequestMethod()) && contentType.startsWith("multipart/")) {
            String fileId = "F" + counter.incrementAndGet();
            files.put(fileId, body);
            StubServer.send(exchange, 200, "application/json",
                    "{\"fileId\":\"" + fileId + "\",\"size\":" + body.length + "}");
        } else if ("POST".equals(exchange.getRequestMethod())) {
            String fileId = lastFormValue(new String(body, StandardCharsets.UTF_8));
            if (!files.containsKey(fileId)) {
                StubServer.send(exchange, 404, "application/json", "{\"error\":\"no such file: " + json(fileId) + "\"}");
                return;
            }
            String jobId = "J" + counter.incrementAndGet();
            jobs.put(jobId, fileId);
            StubServer.send(exchange, 200, "application/json", "{\"taskId\":\"" + jobId + "\"}");
        } else if (path.startsWith("/result/") && files.containsKey(path.substring(8))) {
            String fileId = path.substring(8);
            byte[] file = files.get(fileId);
            StubServer.send(exchange, 200, "application/json", "{\"id\":\"" + fileId + "\",\"size\":" + file.length
                    + ",\"sha256\":\"" + sha256(file) + "\",\"text\":\"" + json(printable(file)) + "\"}");
        } else if (jobs.containsKey(path)) {
            StubServer.send(exchange, 200, "application/json", "{\"status\":\"done\",\"result\":{\"url\":\""
                    + host + "/result/" + jobs.get(path) + "\"}}");
        } else {
            StubServer.send(exchange, 404, "application/json", "{\"error\":\"unknown: " + json(path) + "\"}");
        }
    }

    private static String lastFormValue(String form) {
        String value = "";
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            value = URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return value;
    }

    private static String printable(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (String part : new String(bytes, StandardCharsets.UTF_8).split("[\\p{Cntrl}\\uFFFD]+")) {
            if (part.trim().length() >= 4) {
                text.append(part.trim()).append(' ');
            }
        }
        return text.toString().trim();
    }

    private static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String json(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
