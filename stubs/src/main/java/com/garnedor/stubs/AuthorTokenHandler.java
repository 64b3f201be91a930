// Stand-in for the token endpoints of the two outside business systems "pms" and "huayun" (018's CommonAuthor,
// business_author.pms.url and business_author.huayun.url; also any HTTP data source whose authorisation api points
// here), which can't be had here. Served under /author/:
//   GET or POST /author/pms/token, /author/huayun/token with the client's credentials in the query string, an
//        url-encoded form or a JSON object -> {"code":200,"success":true,"msg":"success","access_token",
//        "token_type":"bearer","expires_in":7200,"data":{"access_token","token","token_type","expires_in"}}.
//        The token is made from the system's name, the credentials sent and the time of issue.
//   Without any credential -> 401 {"code":401,"success":false,"msg"}; another system name -> 404.
package com.garnedor.stubs;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AuthorTokenHandler implements HttpHandler {

    static final String BASE = "/author/";

    private static final int EXPIRES_IN = 7200;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        String system = path.endsWith("/token") ? path.substring(0, path.length() - "/token".length()) : "";
        if (!system.equals("pms") && !system.equals("huayun")) {
            StubSupport.sendJson(exchange, 404, StubSupport.object("code", 404, "success", false,
                    "msg", "unknown token endpoint: " + exchange.getRequestURI().getPath()));
            return;
        }
        List<String> credentials = new ArrayList<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String[] pair : StubSupport.form(query.getBytes(StandardCharsets.UTF_8))) {
                credentials.add(pair[0] + "=" + pair[1]);
            }
        }
        byte[] body = StubSupport.body(exchange);
        if (StubSupport.contentType(exchange).startsWith("application/x-www-form-urlencoded")) {
            for (String[] pair : StubSupport.form(body)) {
                credentials.add(pair[0] + "=" + pair[1]);
            }
        } else if (StubSupport.json(body) instanceof JSONObject) {
            ((JSONObject) StubSupport.json(body)).forEach((key, value) -> credentials.add(key + "=" + value));
        }
        credentials.removeIf(credential -> credential.endsWith("="));
        if (credentials.isEmpty()) {
            StubSupport.sendJson(exchange, 401, StubSupport.object("code", 401, "success", false,
                    "msg", "no client credentials sent"));
            return;
        }
        String token = system + "-" + sha256(system + "|" + String.join("&", credentials) + "|" + System.nanoTime()).substring(0, 32);
        JSONObject data = StubSupport.object("access_token", token, "token", token, "token_type", "bearer",
                "expires_in", EXPIRES_IN);
        StubSupport.sendJson(exchange, 200, StubSupport.object("code", 200, "success", true, "msg", "success",
                "access_token", token, "token_type", "bearer", "expires_in", EXPIRES_IN, "data", data));
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
