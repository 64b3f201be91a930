// Stand-in for the OCR servers (015's OcrConfigServe "ocrExtractServe" and 012/029's copies,
// rmi.ocrConfigExtract.*; 015's OcrGenericText and OcrInvoiceServe, rmi.ocrServer.*), which can't be had
// here. The text is read for real: a PDF's text layer through PDFBox, an image (or a PDF page without
// text) through Debian's `tesseract` (packages tesseract-ocr, tesseract-ocr-chi-sim). Served under /ocr/:
//   POST /ocr/extract  multipart: the file (the part with a file name), the extraction parameters (a JSON
//        part) and the file type -> a ConfigOcrResponse: fullText, pageInfos (pages with their text lines),
//        page_info (page sizes) and text {label: value} for every label of the parameters found in the
//        document followed by a value ("label：value", or the line below the label).
//   POST /ocr/generic  multipart: file, file_type, text, table, objdet, seal_rec, rec_type, seal_elim, angle_det
//        -> {"code":200,"msg","data":[{page_id, page_size{w,h}, angle, tilt, textes[{box(8), text, score, loc}],
//           objects[], tables[]}]}; textes are left out when text is "0". Seals, handwriting and tables are
//           not detected (objects and tables stay empty).
//   POST /ocr/invoice  multipart: file -> {"code":200,"msg","data":{label: {"text", "box":[[x,y]x4]}, ...,
//        "page_size":{w,h}, "angle":0}} for every "label：value" line of the document.
package com.garnedor.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OcrHandler implements HttpHandler {

    static final String BASE = "/ocr/";

    /** "label：value" or "label: value" on one line. */
    private static final Pattern LABELLED = Pattern.compile("^\\s*([^:：]{1,30}?)\\s*[:：]\\s*(.+)$");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length() - 1);
        List<StubSupport.Part> parts = StubSupport.multipart(StubSupport.contentType(exchange), StubSupport.body(exchange));
        StubSupport.Part file = StubSupport.filePart(parts);
        if (file == null) {
            StubSupport.sendJson(exchange, 200, StubSupport.object("code", 400, "msg", "no file part", "status", 0,
                    "errorMsg", "no file part"));
            return;
        }
        List<StubSupport.Page> pages;
        try {
            pages = StubSupport.read(file.data, file.fileName);
        } catch (IOException e) {
            StubSupport.sendJson(exchange, 200, StubSupport.object("code", 500, "msg", "OCR failed: " + e.getMessage(),
                    "status", 0, "errorMsg", "OCR failed: " + e.getMessage()));
            return;
        }
        switch (path) {
            case "/extract":
                extract(exchange, parts, pages);
                break;
            case "/generic":
                String text = StubSupport.field(parts, "text");
                JSONArray data = new JSONArray();
                for (StubSupport.Page page : pages) {
                    data.add(page(page, !"0".equals(text)));
                }
                StubSupport.sendJson(exchange, 200, StubSupport.object("code", 200, "msg", "success", "data", data));
                break;
            case "/invoice":
                StubSupport.sendJson(exchange, 200, StubSupport.object("code", 200, "msg", "success", "data", invoice(pages)));
                break;
            default:
                StubSupport.sendJson(exchange, 404, StubSupport.object("code", 404, "msg", "unknown: " + path));
        }
    }

    private void extract(HttpExchange exchange, List<StubSupport.Part> parts, List<StubSupport.Page> pages) throws IOException {
        Set<String> labels = new LinkedHashSet<>();
        for (StubSupport.Part part : parts) {
            if (part.fileName == null && part.text().trim().startsWith("{")) {
                for (String s : StubSupport.strings(JSON.parse(part.text()))) {
                    if (!s.trim().isEmpty() && s.trim().length() <= 30 && !s.trim().matches("[-0-9.,\\s]+")) {
                        labels.add(s.trim());
                    }
                }
            }
        }
        JSONObject text = new JSONObject(true);
        for (String label : labels) {
            String value = valueOf(label, pages);
            if (value != null) {
                text.put(label, value);
            }
        }
        JSONArray pageInfos = new JSONArray();
        JSONArray pageInfo = new JSONArray();
        for (StubSupport.Page page : pages) {
            pageInfos.add(page(page, true));
            pageInfo.add(StubSupport.object("page_id", page.number, "page_width", page.width, "page_height", page.height,
                    "w", page.width, "h", page.height, "angle", 0, "direction", 0, "sita", 0));
        }
        StubSupport.sendJson(exchange, 200, StubSupport.object("text", text, "fullText", StubSupport.text(pages),
                "pageInfos", pageInfos, "page_info", pageInfo, "status", 1));
    }

    /** The value standing after a label in the document: on its line after a colon, or on the line below. */
    private static String valueOf(String label, List<StubSupport.Page> pages) {
        for (StubSupport.Page page : pages) {
            for (int i = 0; i < page.lines.size(); i++) {
                String line = page.lines.get(i).text;
                int at = line.indexOf(label);
                if (at < 0) {
                    continue;
                }
                String rest = line.substring(at + label.length()).replaceFirst("^\\s*[:：]?\\s*", "").trim();
                if (!rest.isEmpty()) {
                    return rest;
                }
                if (i + 1 < page.lines.size()) {
                    return page.lines.get(i + 1).text;
                }
            }
        }
        return null;
    }

    private static JSONObject page(StubSupport.Page page, boolean withText) {
        JSONArray textes = new JSONArray();
        if (withText) {
            for (StubSupport.Line line : page.lines) {
                textes.add(StubSupport.object("box", line.corners(), "text", line.text,
                        "score", Math.round(line.score * 1000) / 1000.0, "loc", line.box[0] + "," + line.box[1]));
            }
        }
        return StubSupport.object("page_id", page.number, "page_size", StubSupport.object("w", page.width, "h", page.height),
                "angle", 0, "tilt", 0, "textes", textes, "objects", new JSONArray(), "tables", new JSONArray());
    }

    private static JSONObject invoice(List<StubSupport.Page> pages) {
        JSONObject data = new JSONObject(true);
        for (StubSupport.Page page : pages) {
            for (StubSupport.Line line : page.lines) {
                Matcher m = LABELLED.matcher(line.text);
                if (m.find() && !data.containsKey(m.group(1).trim())) {
                    int[] b = line.box;
                    JSONArray box = JSON.parseArray(JSON.toJSONString(new int[][]{{b[0], b[1]}, {b[2], b[1]}, {b[2], b[3]}, {b[0], b[3]}}));
                    data.put(m.group(1).trim(), StubSupport.object("text", m.group(2).trim(), "box", box, "page_id", page.number));
                }
            }
        }
        StubSupport.Page first = pages.isEmpty() ? new StubSupport.Page(0, 0, 0) : pages.get(0);
        data.put("page_size", StubSupport.object("w", first.width, "h", first.height));
        data.put("angle", 0);
        return data;
    }
}
