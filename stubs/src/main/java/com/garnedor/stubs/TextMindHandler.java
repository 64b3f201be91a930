// Stand-in for the TextMind document-understanding servers (015's TextMindDocAnalysisServe,
// rmi.textMind.analysis.url; TextMindDocExtractServe, rmi.textMind.extract.url; TextMindServeImpl,
// rmi.textMind.url + api.createTask/queryTask), which can't be had here. Every answer comes from the
// document's own text (PDF text layer, tesseract for images, DOCX/XLSX XML, plain text). The document is
// found in the request as the base64 string among its values. Served under /textmind/:
//   POST /textmind/analysis  JSON holding the file's name and base64 -> {"status":"success","result":{"fileName",
//        "text", "pages":[{"pageNo","width","height","text","lines":[{"text","box","score"}]}]}}
//   POST /textmind/extract   {"files":[{"name","base64"}],"manifest":[{...field names...}],"pageFilters":[..]}
//        -> {"status":"success","result":{"code":"success","data":[{"value":{"fields":{field:[{"word",
//           "pos":[{"box","pageNo"}]}]}}}]}}: each field name of the manifest found in the document, with the
//           text after it ("field：value" or the line below).
//   POST /textmind/task/create  url-encoded form with the base64 document -> {"status":"success","result":{"taskId"}}
//   POST /textmind/task/query   url-encoded form with the task id -> {"status":"success","result":{"taskId",
//        "status":"success","text","pages"}}
package com.garnedor.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class TextMindHandler implements HttpHandler {

    static final String BASE = "/textmind/";

    private final Map<String, JSONObject> tasks = new ConcurrentHashMap<>();
    private final AtomicLong counter = new AtomicLong();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length() - 1);
        byte[] body = StubSupport.body(exchange);
        List<String> values = new ArrayList<>();
        Object json = null;
        if (StubSupport.contentType(exchange).startsWith("application/x-www-form-urlencoded")) {
            for (String[] pair : StubSupport.form(body)) {
                values.add(pair[1]);
            }
        } else {
            json = StubSupport.json(body);
            values.addAll(StubSupport.strings(json));
        }
        if (path.equals("/task/query")) {
            for (String value : values) {
                if (tasks.containsKey(value)) {
                    StubSupport.sendJson(exchange, 200, StubSupport.object("status", "success", "result", tasks.get(value)));
                    return;
                }
            }
            StubSupport.sendJson(exchange, 200, StubSupport.object("status", "failed", "message", "no such task"));
            return;
        }
        byte[] document = null;
        String fileName = null;
        for (String value : values) {
            byte[] decoded = value.length() > 64 ? StubSupport.base64(value) : null;
            if (decoded != null && document == null) {
                document = decoded;
            } else if (decoded == null && fileName == null && value.matches(".+\\.[A-Za-z0-9]{2,5}")) {
                fileName = value;
            }
        }
        if (document == null) {
            StubSupport.sendJson(exchange, 200, StubSupport.object("status", "failed", "message", "no base64 document in the request"));
            return;
        }
        List<StubSupport.Page> pages;
        try {
            pages = StubSupport.read(document, fileName);
        } catch (IOException e) {
            StubSupport.sendJson(exchange, 200, StubSupport.object("status", "failed", "message", "unreadable document: " + e.getMessage()));
            return;
        }
        switch (path) {
            case "/analysis":
                StubSupport.sendJson(exchange, 200, StubSupport.object("status", "success", "result", analysis(fileName, pages)));
                break;
            case "/extract":
                StubSupport.sendJson(exchange, 200, StubSupport.object("status", "success",
                        "result", extract((JSONObject) json, pages)));
                break;
            case "/task/create":
                String taskId = "task-" + counter.incrementAndGet();
                JSONObject task = analysis(fileName, pages);
                task.put("taskId", taskId);
                task.put("status", "success");
                tasks.put(taskId, task);
                StubSupport.sendJson(exchange, 200, StubSupport.object("status", "success",
                        "result", StubSupport.object("taskId", taskId)));
                break;
            default:
                StubSupport.sendJson(exchange, 404, StubSupport.object("status", "failed", "message", "unknown: " + path));
        }
    }

    private static JSONObject analysis(String fileName, List<StubSupport.Page> pages) {
        JSONArray pageList = new JSONArray();
        for (StubSupport.Page page : pages) {
            JSONArray lines = new JSONArray();
            for (StubSupport.Line line : page.lines) {
                lines.add(StubSupport.object("text", line.text, "box", line.box, "score", line.score));
            }
            pageList.add(StubSupport.object("pageNo", page.number + 1, "width", page.width, "height", page.height,
                    "text", page.text().trim(), "lines", lines));
        }
        return StubSupport.object("fileName", fileName, "text", StubSupport.text(pages), "pages", pageList);
    }

    /** Each field named in the manifest, with the text that follows it in the document. */
    private static JSONObject extract(JSONObject request, List<StubSupport.Page> pages) {
        JSONObject fields = new JSONObject(true);
        JSONArray manifest = request == null ? null : request.getJSONArray("manifest");
        JSONArray filters = request == null ? null : request.getJSONArray("pageFilters");
        for (String name : StubSupport.strings(manifest)) {
            if (name.trim().isEmpty() || fields.containsKey(name)) {
                continue;
            }
            JSONArray found = new JSONArray();
            for (StubSupport.Page page : pages) {
                if (filters != null && !filters.isEmpty() && !filters.contains(page.number + 1)) {
                    continue;
                }
                for (int i = 0; i < page.lines.size() && found.isEmpty(); i++) {
                    String line = page.lines.get(i).text;
                    int at = line.indexOf(name);
                    if (at < 0) {
                        continue;
                    }
                    String word = line.substring(at + name.length()).replaceFirst("^\\s*[:：]?\\s*", "").trim();
                    StubSupport.Line where = page.lines.get(i);
                    if (word.isEmpty() && i + 1 < page.lines.size()) {
                        where = page.lines.get(i + 1);
                        word = where.text;
                    }
                    found.add(StubSupport.object("word", word, "pos",
                            new JSONArray(List.of(StubSupport.object("box", where.box, "pageNo", page.number + 1)))));
                }
            }
            fields.put(name, found);
        }
        JSONArray data = new JSONArray(List.of(StubSupport.object("value", StubSupport.object("fields", fields))));
        return StubSupport.object("code", "success", "data", data);
    }
}
