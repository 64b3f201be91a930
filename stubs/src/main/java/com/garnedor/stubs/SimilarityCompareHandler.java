// Stand-in for the two-file similarity service (008's similaritycompare CompareFeignHttp, rmifeign.similarity.url),
// which can't be had here. Served under /similarity/:
//   POST /similarity/compare  multipart: base_file, search_file (DOCX), sim_thres (0-100), simThresminSentenceLen
//        -> {"code":200,"success":true,"data":[{id, sentence, similar_sentences:[{sim_id, sentence, similarty}]}]}
//        Both files are cut into sentences as the program cuts them (body paragraphs split at tabs, line breaks,
//        。？?;；!！, kept when longer than simThresminSentenceLen without blanks, numbered from 0); every sentence
//        of search_file gets the sentences of base_file that score at least sim_thres, scored by the characters
//        they share (see DuplicateCheckHandler.score).
package com.garnedor.stubs;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SimilarityCompareHandler implements HttpHandler {

    static final String BASE = "/similarity/";

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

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
        if (!path.equals("/compare")) {
            StubServer.send(exchange, 404, "text/plain", "unknown: " + path);
            return;
        }
        List<StubSupport.Part> parts = StubSupport.multipart(StubSupport.contentType(exchange), StubSupport.body(exchange));
        StubSupport.Part base = part(parts, "base_file");
        StubSupport.Part search = part(parts, "search_file");
        if (base == null || search == null) {
            StubSupport.sendJson(exchange, 400, StubSupport.object("code", 400, "success", false, "msg", "base_file and search_file are needed"));
            return;
        }
        double threshold = number(StubSupport.field(parts, "sim_thres"), 60);
        int minLength = (int) number(StubSupport.field(parts, "simThresminSentenceLen"), 10);
        List<String> baseSentences = sentences(base.data, minLength);
        List<String> searchSentences = sentences(search.data, minLength);
        List<JSONObject> data = new ArrayList<>();
        for (int id = 0; id < searchSentences.size(); id++) {
            List<JSONObject> similar = new ArrayList<>();
            for (int simId = 0; simId < baseSentences.size(); simId++) {
                double score = DuplicateCheckHandler.score(searchSentences.get(id), baseSentences.get(simId));
                if (score >= threshold) {
                    similar.add(StubSupport.object("sim_id", simId, "sentence", baseSentences.get(simId), "similarty", String.valueOf(score)));
                }
            }
            data.add(StubSupport.object("id", id, "sentence", searchSentences.get(id), "similar_sentences", similar));
        }
        StubSupport.sendJson(exchange, 200, StubSupport.object("code", 200, "success", true, "msg", "", "data", data));
    }

    private static StubSupport.Part part(List<StubSupport.Part> parts, String name) {
        for (StubSupport.Part part : parts) {
            if (name.equals(part.name)) {
                return part;
            }
        }
        return null;
    }

    private static double number(String value, double otherwise) {
        try {
            return value == null ? otherwise : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The sentences of a DOCX, cut and numbered as the program's ReadAsSentencesUtil does. */
    static List<String> sentences(byte[] docx, int minLength) {
        List<String> sentences = new ArrayList<>();
        for (String paragraph : paragraphs(docx)) {
            for (String sentence : paragraph.split("\\t|。|？|\\?|;|；|\\n|!|！")) {
                if (!sentence.isEmpty() && sentence.replaceAll(" ", "").length() > minLength) {
                    sentences.add(sentence);
                }
            }
        }
        return sentences;
    }

    /** The text of the body's paragraphs (not those in tables), tabs and breaks kept. */
    private static List<String> paragraphs(byte[] docx) {
        List<String> paragraphs = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(docx))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (!entry.getName().equals("word/document.xml")) {
                    continue;
                }
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Element body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(zip.readAllBytes()))
                        .getElementsByTagNameNS(W, "body").item(0);
                NodeList children = body.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    Node child = children.item(i);
                    if (child instanceof Element && "p".equals(child.getLocalName())) {
                        StringBuilder text = new StringBuilder();
                        collect(child, text);
                        paragraphs.add(text.toString());
                    }
                }
            }
        } catch (Exception e) {
            return paragraphs;
        }
        return paragraphs;
    }

    private static void collect(Node node, StringBuilder text) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (!(child instanceof Element)) {
                continue;
            }
            String name = child.getLocalName();
            if ("t".equals(name)) {
                text.append(child.getTextContent());
            } else if ("tab".equals(name)) {
                text.append('\t');
            } else if ("br".equals(name) || "cr".equals(name)) {
                text.append('\n');
            } else {
                collect(child, text);
            }
        }
    }
}
