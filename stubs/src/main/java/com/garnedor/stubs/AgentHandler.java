// Stand-in for the agent platform of 013's AgentClient (rmi.agent.qwenPaw.*) and 015's AIAgentClient
// (rmi.qwenPaw.*), which can't be had here. Served under /agent/:
//   POST /agent/chat  {"user_id","session_id","input":[{"role","content":[{"type","text"}]}]} -> a
//        server-sent-event stream of response events: {"object":"response","status":"created"}, then the
//        answer in pieces {"object":"content","status":"in_progress","type":"text","delta":true,"text"},
//        then {"object":"message","status":"completed","text":<whole answer>} and
//        {"object":"response","status":"completed","output":[...],"usage"}.
// No agent runs here: the answer is built from the last user input itself (its first sentences).
package com.garnedor.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class AgentHandler implements HttpHandler {

    static final String BASE = "/agent/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Object json = StubSupport.json(StubSupport.body(exchange));
        if (!(json instanceof JSONObject) || !exchange.getRequestURI().getPath().equals(BASE + "chat")) {
            StubSupport.sendJson(exchange, 400, StubSupport.object("error", "POST " + BASE + "chat with a JSON object"));
            return;
        }
        JSONObject request = (JSONObject) json;
        JSONArray input = request.getJSONArray("input");
        StringBuilder prompt = new StringBuilder();
        if (input != null && !input.isEmpty()) {
            JSONArray content = input.getJSONObject(input.size() - 1).getJSONArray("content");
            for (int i = 0; content != null && i < content.size(); i++) {
                String text = content.getJSONObject(i).getString("text");
                prompt.append(text == null ? "" : text);
            }
        }
        String answer = StubSupport.answerFrom(prompt.toString());
        String responseId = "response-" + UUID.randomUUID();
        String msgId = "msg-" + UUID.randomUUID();
        String sessionId = request.getString("session_id");
        int sequence = 0;
        try (StubSupport.EventStream events = new StubSupport.EventStream(exchange)) {
            events.send(null, StubSupport.object("sequenceNumber", sequence++, "object", "response", "status", "created",
                    "id", responseId, "sessionId", sessionId, "createdAt", System.currentTimeMillis() / 1000).toJSONString());
            int index = 0;
            for (String piece : StubSupport.pieces(answer, 6)) {
                events.send(null, StubSupport.object("sequenceNumber", sequence++, "object", "content", "status", "in_progress",
                        "type", "text", "index", index++, "delta", true, "msgId", msgId, "text", piece).toJSONString());
            }
            events.send(null, StubSupport.object("sequenceNumber", sequence++, "object", "message", "status", "completed",
                    "type", "text", "delta", false, "msgId", msgId, "text", answer).toJSONString());
            JSONObject message = StubSupport.object("id", msgId, "object", "message", "status", "completed", "type", "message",
                    "role", "assistant", "content", new JSONArray(List.of(StubSupport.object("type", "text", "text", answer))));
            events.send(null, StubSupport.object("sequenceNumber", sequence, "object", "response", "status", "completed",
                    "id", responseId, "sessionId", sessionId, "completedAt", System.currentTimeMillis() / 1000,
                    "output", new JSONArray(List.of(message)),
                    "usage", StubSupport.object("promptTokens", prompt.length(), "completionTokens", answer.length(),
                            "totalTokens", prompt.length() + answer.length())).toJSONString());
        }
    }
}
