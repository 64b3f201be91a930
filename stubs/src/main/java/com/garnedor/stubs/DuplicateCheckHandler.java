// Stand-in for the duplicate-check vectorisation and similarity service (032's MutilCompareFeignHttp,
// duplicatecheck.url), which can't be had here. Libraries ("projects") of sentences are kept in memory; two
// sentences are scored by the characters they share: 100 * 2 * |common characters| / (|a| + |b|), blanks and
// punctuation left out. Served under /duplicatecheck/:
//   POST /vectorization   {sentence:[{text,attachment}], project_id, document_id, update_lib}
//        -> stores the document's sentences in the library (update_lib "0" stores nothing); {successFlag,msg}
//   POST /similarity_compare  {sentence, project_id, document_id, sim_thresh, update_lib, template_id,
//        template_sim_thresh, ...} -> stores like /vectorization, then compares every sentence with the other
//        documents of the library: {similarity:[{upload_document_id,document_id,similarity}],
//        result:[{sentence,sentence_id,document_id,attachment,duplication_num,source,
//        similar_sentences:[{sentence_id,sentence,similarty,document_id,attachment,duplication_num,source}]}]};
//        a sentence scoring at least template_sim_thresh against the template library (template_id) counts as
//        template text and is left out, so are ignored (black) sentences of the library
//   POST /similarity_compare_no_vectorization  the same without storing
//   POST /delete_documents  [{project_id, document_id:[..]}] -> text
//   POST /add_black_sentences {project_id,text} -> {projectId,text_id};  /delete_black_sentences {project_id,text_id}
//   POST /imagesim/add_images {project_id,document_id,img:[{img_id,img_file(base64),filename}]} -> {successFlag,msg}
//   POST /imagesim/search {sim_thr,project_id,document_id,img:[{img_id}]}
//        -> {data:[{img_id,result:[{similarity,img_id,document_id,project_id}]}]}, images scored by shared bytes
package com.garnedor.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DuplicateCheckHandler implements HttpHandler {

    static final String BASE = "/duplicatecheck/";

    /** A stored sentence of a document. */
    private static final class Sentence {
        final int id;
        final String documentId;
        final String text;
        final String attachment;

        Sentence(int id, String documentId, String text, String attachment) {
            this.id = id;
            this.documentId = documentId;
            this.text = text;
            this.attachment = attachment;
        }
    }

    private final AtomicInteger ids = new AtomicInteger();

    /** project id -> document id -> sentences */
    private final Map<String, Map<String, List<Sentence>>> libraries = new ConcurrentHashMap<>();

    /** project id -> text id -> ignored sentence */
    private final Map<String, Map<String, String>> blackSentences = new ConcurrentHashMap<>();

    /** project id -> image id -> [document id, bytes] */
    private final Map<String, Map<String, Object[]>> images = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            serve(exchange);
        } catch (RuntimeException e) {
            StubServer.send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length() - 1);
        Object json = StubSupport.json(StubSupport.body(exchange));
        JSONObject request = json instanceof JSONObject ? (JSONObject) json : new JSONObject();
        switch (path) {
            case "/vectorization":
                store(request);
                StubSupport.sendJson(exchange, 200, StubSupport.object("successFlag", true,
                        "msg", "已向量化 " + sentences(request).size() + " 句"));
                break;
            case "/similarity_compare":
                store(request);
                StubSupport.sendJson(exchange, 200, compare(request));
                break;
            case "/similarity_compare_no_vectorization":
                StubSupport.sendJson(exchange, 200, compare(request));
                break;
            case "/delete_documents":
                int removed = 0;
                for (Object item : json instanceof JSONArray ? (JSONArray) json : new JSONArray()) {
                    JSONObject rim = (JSONObject) item;
                    Map<String, List<Sentence>> library = libraries.get(rim.getString("project_id"));
                    Map<String, Object[]> libraryImages = images.get(rim.getString("project_id"));
                    for (String documentId : rim.getJSONArray("document_id").toJavaList(String.class)) {
                        if (library != null && library.remove(documentId) != null) {
                            removed++;
                        }
                        if (libraryImages != null) {
                            libraryImages.values().removeIf(image -> documentId.equals(image[0]));
                        }
                    }
                }
                StubServer.send(exchange, 200, "text/plain", "已删除 " + removed + " 个文档");
                break;
            case "/add_black_sentences":
                String textId = String.valueOf(ids.incrementAndGet());
                blackSentences.computeIfAbsent(request.getString("project_id"), k -> new ConcurrentHashMap<>())
                        .put(textId, request.getString("text"));
                StubSupport.sendJson(exchange, 200, StubSupport.object("projectId", request.getString("project_id"), "text_id", textId));
                break;
            case "/delete_black_sentences":
                Map<String, String> black = blackSentences.get(request.getString("project_id"));
                if (black != null) {
                    black.remove(request.getString("text_id"));
                }
                StubSupport.sendJson(exchange, 200, StubSupport.object("projectId", request.getString("project_id"),
                        "text_id", request.getString("text_id")));
                break;
            case "/imagesim/add_images":
                Map<String, Object[]> library = images.computeIfAbsent(request.getString("project_id"), k -> new ConcurrentHashMap<>());
                JSONArray added = request.getJSONArray("img");
                for (Object item : added == null ? new JSONArray() : added) {
                    JSONObject img = (JSONObject) item;
                    library.put(img.getString("img_id"), new Object[]{request.getString("document_id"),
                            StubSupport.base64(img.getString("img_file"))});
                }
                StubSupport.sendJson(exchange, 200, StubSupport.object("successFlag", true,
                        "msg", "已入库 " + (added == null ? 0 : added.size()) + " 张图片"));
                break;
            case "/imagesim/search":
                StubSupport.sendJson(exchange, 200, searchImages(request));
                break;
            default:
                StubServer.send(exchange, 404, "text/plain", "unknown: " + path);
        }
    }

    private List<JSONObject> sentences(JSONObject request) {
        JSONArray list = request.getJSONArray("sentence");
        List<JSONObject> sentences = new ArrayList<>();
        for (Object item : list == null ? new JSONArray() : list) {
            if (item instanceof JSONObject && ((JSONObject) item).getString("text") != null) {
                sentences.add((JSONObject) item);
            }
        }
        return sentences;
    }

    private void store(JSONObject request) {
        if ("0".equals(request.getString("update_lib"))) {
            return;
        }
        List<Sentence> stored = new ArrayList<>();
        String documentId = request.getString("document_id");
        for (JSONObject sentence : sentences(request)) {
            stored.add(new Sentence(ids.incrementAndGet(), documentId, sentence.getString("text"), attachment(sentence)));
        }
        libraries.computeIfAbsent(request.getString("project_id"), k -> new ConcurrentHashMap<>()).put(documentId, stored);
    }

    private static String attachment(JSONObject sentence) {
        Object attachment = sentence.get("attachment");
        return attachment == null ? null : attachment instanceof String ? (String) attachment : JSON.toJSONString(attachment);
    }

    private JSONObject compare(JSONObject request) {
        String projectId = request.getString("project_id");
        String documentId = request.getString("document_id");
        double threshold = number(request.get("sim_thresh"), 80);
        double templateThreshold = number(request.get("template_sim_thresh"), threshold);
        Map<String, List<Sentence>> library = libraries.getOrDefault(projectId, new HashMap<>());
        Map<String, List<Sentence>> templates = request.getString("template_id") == null ? new HashMap<>()
                : libraries.getOrDefault(request.getString("template_id"), new HashMap<>());
        Map<String, String> black = blackSentences.getOrDefault(projectId, new HashMap<>());
        List<JSONObject> candidates = sentences(request);
        Map<String, Double> documentScores = new LinkedHashMap<>();
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject candidate : candidates) {
            String text = candidate.getString("text");
            if (isBlack(black, text) || best(templates, null, text) >= templateThreshold) {
                continue;
            }
            List<JSONObject> similar = new ArrayList<>();
            Map<String, Double> bestPerDocument = new HashMap<>();
            for (Map.Entry<String, List<Sentence>> document : library.entrySet()) {
                if (document.getKey().equals(documentId)) {
                    continue;
                }
                for (Sentence other : document.getValue()) {
                    double score = score(text, other.text);
                    if (score >= threshold && !isBlack(black, other.text)) {
                        similar.add(StubSupport.object("sentence_id", other.id, "sentence", other.text, "similarty", score,
                                "document_id", other.documentId, "attachment", other.attachment, "duplication_num", 1, "source", null));
                        bestPerDocument.merge(other.documentId, score, Math::max);
                    }
                }
            }
            if (similar.isEmpty()) {
                continue;
            }
            bestPerDocument.forEach((doc, score) -> documentScores.merge(doc, score, Double::sum));
            similar.sort((a, b) -> Double.compare(b.getDoubleValue("similarty"), a.getDoubleValue("similarty")));
            result.add(StubSupport.object("sentence", text, "sentence_id", ids.incrementAndGet(), "document_id", documentId,
                    "attachment", attachment(candidate), "duplication_num", bestPerDocument.size(), "source", null,
                    "similar_sentences", similar));
        }
        List<JSONObject> similarity = new ArrayList<>();
        int count = Math.max(1, candidates.size());
        documentScores.forEach((doc, sum) -> similarity.add(StubSupport.object("upload_document_id", documentId,
                "document_id", doc, "similarity", round(sum / count))));
        return StubSupport.object("similarity", similarity, "result", result);
    }

    private static boolean isBlack(Map<String, String> black, String text) {
        String key = letters(text);
        for (String ignored : black.values()) {
            if (letters(ignored).equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static double best(Map<String, List<Sentence>> library, String skipDocument, String text) {
        double best = 0;
        for (Map.Entry<String, List<Sentence>> document : library.entrySet()) {
            if (document.getKey().equals(skipDocument)) {
                continue;
            }
            for (Sentence other : document.getValue()) {
                best = Math.max(best, score(text, other.text));
            }
        }
        return best;
    }

    /** 100 * 2 * shared characters / (length a + length b), blanks and punctuation left out. */
    static double score(String a, String b) {
        String x = letters(a);
        String y = letters(b);
        if (x.isEmpty() || y.isEmpty()) {
            return 0;
        }
        Map<Integer, Integer> counts = new HashMap<>();
        x.codePoints().forEach(c -> counts.merge(c, 1, Integer::sum));
        int shared = 0;
        for (int c : y.codePoints().toArray()) {
            Integer n = counts.get(c);
            if (n != null && n > 0) {
                shared++;
                counts.put(c, n - 1);
            }
        }
        return round(100.0 * 2 * shared / (x.codePointCount(0, x.length()) + y.codePointCount(0, y.length())));
    }

    private static String letters(String text) {
        return text == null ? "" : text.replaceAll("[\\p{Punct}\\p{IsPunctuation}\\s\\u3000]", "");
    }

    private JSONObject searchImages(JSONObject request) {
        String projectId = request.getString("project_id");
        double threshold = number(request.get("sim_thr"), 80);
        Map<String, Object[]> library = images.getOrDefault(projectId, new HashMap<>());
        List<JSONObject> data = new ArrayList<>();
        JSONArray asked = request.getJSONArray("img");
        for (Object item : asked == null ? new JSONArray() : asked) {
            String imgId = ((JSONObject) item).getString("img_id");
            Object[] image = library.get(imgId);
            List<JSONObject> found = new ArrayList<>();
            if (image != null) {
                for (Map.Entry<String, Object[]> other : library.entrySet()) {
                    if (other.getKey().equals(imgId) || image[0].equals(other.getValue()[0])) {
                        continue;
                    }
                    double score = bytesScore((byte[]) image[1], (byte[]) other.getValue()[1]);
                    if (score >= threshold) {
                        found.add(StubSupport.object("similarity", score, "img_id", other.getKey(),
                                "document_id", other.getValue()[0], "project_id", projectId));
                    }
                }
            }
            data.add(StubSupport.object("img_id", imgId, "result", found));
        }
        return StubSupport.object("data", data);
    }

    /** Images are scored like sentences, by the bytes they share. */
    private static double bytesScore(byte[] a, byte[] b) {
        if (a == null || b == null || a.length == 0 || b.length == 0) {
            return 0;
        }
        int[] counts = new int[256];
        for (byte x : a) {
            counts[x & 0xff]++;
        }
        int shared = 0;
        for (byte y : b) {
            if (counts[y & 0xff] > 0) {
                shared++;
                counts[y & 0xff]--;
            }
        }
        return round(100.0 * 2 * shared / (a.length + b.length));
    }

    private static double number(Object value, double otherwise) {
        try {
            return value == null ? otherwise : Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
