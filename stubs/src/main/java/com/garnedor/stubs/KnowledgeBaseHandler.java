// Stand-in for the knowledge-base (retrieval) server (015's KnowledgeBaseServer and KnowChatClient,
// rmi.knowledge_base.*; 012's LargeModelServer/NLPParseServer, rmi.largeModel.*; 004's GptClient), which
// can't be had here. Served under /kb/, knowledge bases kept in memory:
//   POST /kb/knowledge_base/create_knowledge_base  {"knowledge_base_name"}          -> {"code":200,"msg"}
//   POST /kb/knowledge_base/upload_doc   multipart: knowledge_base_name, file, chunk_size, overlap_size
//        -> the document's text (PDF text layer, tesseract for images, DOCX/XLSX XML, plain text) is cut
//           at line ends into passages of about chunk_size characters, each starting with the last
//           overlap_size characters of the one before; {"code":200,"data":{...}}
//   POST /kb/knowledge_base/delete_doc             {"knowledge_base_name","doc_name"} -> {"code":200}
//   POST /kb/knowledge_base/delete_knowledge_base  {"knowledge_base_name"}            -> {"code":200}
//   POST /kb/chat/knowledge_base_chat  {"knowledge_base_name","query","top_k"} -> {"answer","docs"}; the answer
//        is the stored passage sharing most words/characters with the query, docs the top_k passages.
//        Asked with "stream":true (or "Accept: text/event-stream") it streams the answer as events
//        {"message": piece} and ends with {"message":"","doc":[...]}.
//   POST /kb/chat/knowledge_base_chat_batch  {"knowledge_base_name","query":[..],"top_k":[..]} -> {"answer","docs"}
package com.garnedor.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class KnowledgeBaseHandler implements HttpHandler {

    static final String BASE = "/kb/";

    /** A stored piece of a document. */
    private static final class Passage {
        final String docName;
        final String text;

        Passage(String docName, String text) {
            this.docName = docName;
            this.text = text;
        }
    }

    private final Map<String, List<Passage>> bases = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length() - 1);
        byte[] body = StubSupport.body(exchange);
        if (path.equals("/knowledge_base/upload_doc")) {
            upload(exchange, StubSupport.multipart(StubSupport.contentType(exchange), body));
            return;
        }
        Object json = StubSupport.json(body);
        JSONObject request = json instanceof JSONObject ? (JSONObject) json : new JSONObject();
        String name = request.getString("knowledge_base_name");
        switch (path) {
            case "/knowledge_base/create_knowledge_base":
                boolean existed = name != null && bases.containsKey(name);
                if (name != null) {
                    bases.putIfAbsent(name, new CopyOnWriteArrayList<>());
                }
                reply(exchange, name == null ? 400 : 200, name == null ? "知识库名称不能为空"
                        : existed ? "知识库 " + name + " 已存在" : "已新增知识库 " + name, null);
                break;
            case "/knowledge_base/delete_doc":
                List<Passage> passages = name == null ? null : bases.get(name);
                String docName = request.getString("doc_name");
                int removed = 0;
                if (passages != null) {
                    for (Passage p : passages) {
                        if (p.docName.equals(docName) && passages.remove(p)) {
                            removed++;
                        }
                    }
                }
                reply(exchange, passages == null ? 404 : 200, passages == null ? "未找到知识库 " + name
                        : "已从知识库 " + name + " 删除文件 " + docName + " 的 " + removed + " 段", null);
                break;
            case "/knowledge_base/delete_knowledge_base":
                boolean deleted = name != null && bases.remove(name) != null;
                reply(exchange, deleted ? 200 : 404, deleted ? "已删除知识库 " + name : "未找到知识库 " + name, null);
                break;
            case "/chat/knowledge_base_chat":
                chat(exchange, name, request);
                break;
            case "/chat/knowledge_base_chat_batch":
                batch(exchange, name, request);
                break;
            default:
                reply(exchange, 404, "unknown: " + path, null);
        }
    }

    private void upload(HttpExchange exchange, List<StubSupport.Part> parts) throws IOException {
        String name = StubSupport.field(parts, "knowledge_base_name");
        StubSupport.Part file = StubSupport.filePart(parts);
        if (name == null || file == null) {
            reply(exchange, 400, "knowledge_base_name and file are needed", null);
            return;
        }
        int size = Math.max(20, number(StubSupport.field(parts, "chunk_size"), 250));
        int overlap = Math.min(number(StubSupport.field(parts, "overlap_size"), 50), size / 2);
        String text;
        try {
            text = StubSupport.text(StubSupport.read(file.data, file.fileName)).replaceAll("[ \\t]+", " ");
        } catch (IOException e) {
            reply(exchange, 500, "文件 " + file.fileName + " 读取失败：" + e.getMessage(), null);
            return;
        }
        List<Passage> base = bases.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
        base.removeIf(p -> p.docName.equals(file.fileName));
        int count = 0;
        StringBuilder passage = new StringBuilder();
        for (String line : (text + "\n").split("\n")) {
            for (int start = 0; start < line.length() || start == 0; start += size) {
                String piece = line.substring(start, Math.min(line.length(), start + size));
                if (passage.length() > overlap && passage.length() + piece.length() > size) {
                    base.add(new Passage(file.fileName, passage.toString().trim()));
                    count++;
                    // the next passage starts with the last overlap_size characters of this one
                    passage.delete(0, passage.length() - overlap);
                }
                passage.append(piece).append('\n');
            }
        }
        if (!passage.toString().trim().isEmpty()) {
            base.add(new Passage(file.fileName, passage.toString().trim()));
            count++;
        }
        reply(exchange, 200, "成功上传文件 " + file.fileName, StubSupport.object("knowledge_base_name", name,
                "doc_name", file.fileName, "chunks", count, "characters", text.length(), "failed_files", new JSONObject()));
    }

    private void chat(HttpExchange exchange, String name, JSONObject request) throws IOException {
        String query = request.getString("query");
        List<Passage> found = best(name, query, number(request.getString("top_k"), 3));
        String answer = !bases.containsKey(name) ? "未找到知识库 " + name
                : found.isEmpty() ? "知识库 " + name + " 中没有与问题相关的内容。" : found.get(0).text;
        JSONArray docs = docs(found, query);
        if (request.getBooleanValue("stream") || StubSupport.wantsEventStream(exchange)) {
            try (StubSupport.EventStream events = new StubSupport.EventStream(exchange)) {
                for (String piece : StubSupport.pieces(answer, 8)) {
                    events.send(null, StubSupport.object("message", piece).toJSONString());
                }
                JSONArray doc = new JSONArray();
                for (Passage p : found) {
                    doc.add(p.docName + "：" + p.text);
                }
                events.send(null, StubSupport.object("message", "", "doc", doc, "docs", docs).toJSONString());
            }
            return;
        }
        StubSupport.sendJson(exchange, 200, StubSupport.object("answer", answer, "docs", docs));
    }

    private void batch(HttpExchange exchange, String name, JSONObject request) throws IOException {
        JSONArray queries = request.getJSONArray("query");
        JSONArray topK = request.getJSONArray("top_k");
        StringBuilder answers = new StringBuilder();
        JSONArray docs = new JSONArray();
        for (int i = 0; queries != null && i < queries.size(); i++) {
            String query = queries.getString(i);
            int k = topK != null && i < topK.size() && topK.getInteger(i) != null ? topK.getInteger(i) : 3;
            List<Passage> found = best(name, query, k);
            answers.append(answers.length() > 0 ? "\n" : "").append(found.isEmpty() ? "" : found.get(0).text);
            docs.addAll(docs(found, query));
        }
        StubSupport.sendJson(exchange, 200, StubSupport.object("answer", answers.toString(), "docs", docs));
    }

    /** The passages of a base sharing something with the question, best first. */
    private List<Passage> best(String name, String query, int topK) {
        List<Passage> base = name == null ? null : bases.get(name);
        List<Passage> found = new ArrayList<>();
        if (base == null || query == null) {
            return found;
        }
        Set<String> terms = StubSupport.terms(query);
        for (Passage p : base) {
            if (StubSupport.score(terms, p.text) > 0) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble((Passage p) -> StubSupport.score(terms, p.text)).reversed());
        return found.subList(0, Math.min(Math.max(topK, 1), found.size()));
    }

    private static JSONArray docs(List<Passage> found, String query) {
        JSONArray docs = new JSONArray();
        Set<String> terms = StubSupport.terms(query == null ? "" : query);
        for (Passage p : found) {
            docs.add(StubSupport.object("doc_name", p.docName, "content", p.text,
                    "score", Math.round(StubSupport.score(terms, p.text) * 1000) / 1000.0));
        }
        return docs;
    }

    private static void reply(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        StubSupport.sendJson(exchange, 200, StubSupport.object("code", code, "msg", msg, "data", data, "success", code == 200));
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null || value.trim().isEmpty() ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
