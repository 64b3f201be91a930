// Stand-in for the text and multimodal large language model servers (015's LLMServe/ILLMServe:
// rmi.llm.*; LLMChatServeImpl: rmi.llmChat.*; LLMChatBailianServeImpl: aliyun.bailian.endpoint), which
// can't be had here. Served under /llm/:
//   POST /llm/chat     {"contents":[...]} (LLMQuestions) -> {"response":[one answer per content]} (LLMAnswers);
//                      {"messages":[...], "stream":false} (OpenAI-style chat, text or text+image_url parts)
//                      -> a chat.completion; with "stream":true -> a server-sent-event stream of
//                      chat.completion.chunk deltas ending with [DONE].
//   POST /llm/bailian  {"model", "input":{"messages":[{"content":[{"image"},{"text"}]}]}} -> {"output":{"choices":[...]}}.
// No model runs here: the answer is built from the last user message itself (its first sentences),
// plus the text that tesseract reads in the images sent with it.
package com.garnedor.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LlmHandler implements HttpHandler {

    static final String BASE = "/llm/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Object json = StubSupport.json(StubSupport.body(exchange));
        if (!(json instanceof JSONObject)) {
            StubSupport.sendJson(exchange, 400, StubSupport.object("error", "a JSON object is expected"));
            return;
        }
        JSONObject request = (JSONObject) json;
        if (path.endsWith("/bailian")) {
            bailian(exchange, request);
        } else if (request.containsKey("contents")) {
            JSONArray answers = new JSONArray();
            for (Object content : request.getJSONArray("contents")) {
                answers.add(StubSupport.answerFrom(String.valueOf(content)));
            }
            StubSupport.sendJson(exchange, 200, StubSupport.object("response", answers));
        } else if (request.containsKey("messages")) {
            chat(exchange, request);
        } else {
            StubSupport.sendJson(exchange, 400, StubSupport.object("error", "neither contents nor messages"));
        }
    }

    /** OpenAI-style chat completion, streamed when asked. */
    private void chat(HttpExchange exchange, JSONObject request) throws IOException {
        JSONObject last = lastUserMessage(request.getJSONArray("messages"));
        StringBuilder prompt = new StringBuilder();
        List<String> images = new ArrayList<>();
        Object content = last == null ? null : last.get("content");
        if (content instanceof JSONArray) {
            for (Object part : (JSONArray) content) {
                JSONObject p = (JSONObject) part;
                if (p.getString("text") != null) {
                    prompt.append(p.getString("text"));
                }
                if (p.getJSONObject("image_url") != null) {
                    images.add(p.getJSONObject("image_url").getString("url"));
                }
            }
        } else if (content != null) {
            prompt.append(content);
        }
        String answer = answer(prompt.toString(), images);
        String id = "chatcmpl-" + UUID.randomUUID();
        String model = request.getString("model");
        long created = System.currentTimeMillis() / 1000;
        if (request.getBooleanValue("stream")) {
            try (StubSupport.EventStream events = new StubSupport.EventStream(exchange)) {
                for (String piece : StubSupport.pieces(answer, 4)) {
                    // Every delta repeats role "assistant" next to its piece of content, whereas
                    // OpenAI's streaming chat API sends the role only in the first chunk.
                    JSONObject choice = StubSupport.object("index", 0,
                            "delta", StubSupport.object("role", "assistant", "content", piece), "finish_reason", null);
                    events.send(null, StubSupport.object("id", id, "object", "chat.completion.chunk", "created", created,
                            "model", model, "choices", new JSONArray(List.of(choice))).toJSONString());
                }
                JSONObject stop = StubSupport.object("index", 0, "delta", new JSONObject(), "finish_reason", "stop");
                events.send(null, StubSupport.object("id", id, "object", "chat.completion.chunk", "created", created,
                        "model", model, "choices", new JSONArray(List.of(stop))).toJSONString());
                events.send(null, "[DONE]");
            }
            return;
        }
        JSONObject choice = StubSupport.object("index", 0,
                "message", StubSupport.object("role", "assistant", "content", answer), "finish_reason", "stop");
        // The usage figures here are character counts of the prompt and the answer, not the token
        // counts that OpenAI's chat completion API reports.
        StubSupport.sendJson(exchange, 200, StubSupport.object("id", id, "object", "chat.completion", "created", created,
                "model", model, "choices", new JSONArray(List.of(choice)), "usage", usage(prompt.length(), answer.length())));
    }

    /** DashScope-style multimodal generation: input.messages[].content[] holds {image} and {text} items. */
    private void bailian(HttpExchange exchange, JSONObject request) throws IOException {
        JSONObject input = request.getJSONObject("input");
        JSONObject last = input == null ? null : lastUserMessage(input.getJSONArray("messages"));
        StringBuilder prompt = new StringBuilder();
        List<String> images = new ArrayList<>();
        if (last != null && last.get("content") instanceof JSONArray) {
            for (Object item : last.getJSONArray("content")) {
                JSONObject c = (JSONObject) item;
                if (c.getString("text") != null) {
                    prompt.append(c.getString("text"));
                }
                if (c.getString("image") != null) {
                    images.add(c.getString("image"));
                }
            }
        }
        String answer = answer(prompt.toString(), images);
        JSONObject message = StubSupport.object("role", "assistant",
                "content", new JSONArray(List.of(StubSupport.object("text", answer))));
        JSONObject output = StubSupport.object("choices",
                new JSONArray(List.of(StubSupport.object("message", message, "finish_reason", "stop"))));
        // input_tokens and output_tokens are character counts of the prompt text and the answer,
        // whereas DashScope reports token counts.
        StubSupport.sendJson(exchange, 200, StubSupport.object("output", output,
                "usage", StubSupport.object("input_tokens", prompt.length(), "output_tokens", answer.length(),
                        "total_tokens", prompt.length() + answer.length()),
                "request_id", UUID.randomUUID().toString()));
    }

    /** The last message of the user; the last message when no role says "user". */
    private static JSONObject lastUserMessage(JSONArray messages) {
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            if ("user".equals(messages.getJSONObject(i).getString("role"))) {
                return messages.getJSONObject(i);
            }
        }
        return messages.getJSONObject(messages.size() - 1);
    }

    private static String answer(String prompt, List<String> images) {
        String answer = StubSupport.answerFrom(prompt);
        if (images.isEmpty()) {
            return answer;
        }
        StringBuilder seen = new StringBuilder();
        for (String image : images) {
            String text = imageText(image);
            if (!text.isEmpty()) {
                seen.append(seen.length() > 0 ? " " : "").append(text);
            }
        }
        String read = seen.toString().replaceAll("\\s+", " ").trim();
        if (read.length() > 500) {
            read = read.substring(0, 500) + "……";
        }
        return answer + "\n共" + images.size() + "张图片" + (read.isEmpty() ? "，未读出文字。" : "，图片中的文字：" + read);
    }

    /** The text tesseract reads in an image given as base64/data URL or as an http(s) address. */
    private static String imageText(String image) {
        try {
            byte[] bytes = StubSupport.base64(image);
            if (bytes == null && image.startsWith("http")) {
                HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
                bytes = client.send(HttpRequest.newBuilder(URI.create(image)).timeout(Duration.ofSeconds(30)).build(),
                        HttpResponse.BodyHandlers.ofByteArray()).body();
            }
            BufferedImage picture = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
            return picture == null ? "" : StubSupport.tesseract(picture, 0).text();
        } catch (IOException | RuntimeException e) {
            return "";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "";
        }
    }

    private static JSONObject usage(int prompt, int completion) {
        return StubSupport.object("prompt_tokens", prompt, "completion_tokens", completion, "total_tokens", prompt + completion);
    }
}
