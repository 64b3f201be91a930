// Shared pieces of the stand-in server's handlers (LLM, knowledge base, OCR, TextMind, agent): reading
// JSON, form and multipart requests, answering JSON or a server-sent-event stream, and reading the text
// of a document — a PDF's text layer through PDFBox, an image (or a PDF page without text) through
// Debian's `tesseract` program, the XML text of DOCX/XLSX/PPTX files, or plain text. It stands in for
// nothing by itself.
package com.garnedor.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class StubSupport {

    private StubSupport() {
    }

    // ---------------------------------------------------------------- requests and answers

    static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    static String contentType(HttpExchange exchange) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        return type == null ? "" : type;
    }

    /** The request body as JSON (an object or an array), or null when it is none. */
    static Object json(byte[] body) {
        try {
            return JSON.parse(new String(body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static void sendJson(HttpExchange exchange, int status, Object answer) throws IOException {
        StubServer.send(exchange, status, "application/json", JSON.toJSONString(answer));
    }

    static boolean wantsEventStream(HttpExchange exchange) {
        String accept = exchange.getRequestHeaders().getFirst("Accept");
        return accept != null && accept.contains("text/event-stream");
    }

    /** A server-sent-event stream: each event is written and flushed at once. */
    static final class EventStream implements AutoCloseable {
        private final OutputStream out;

        EventStream(HttpExchange exchange) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", "text/event-stream;charset=UTF-8");
            exchange.getResponseHeaders().set("Cache-Control", "no-cache");
            exchange.sendResponseHeaders(200, 0);
            out = exchange.getResponseBody();
        }

        void send(String name, String data) throws IOException {
            StringBuilder event = new StringBuilder();
            if (name != null) {
                event.append("event: ").append(name).append('\n');
            }
            for (String line : data.split("\n", -1)) {
                event.append("data: ").append(line).append('\n');
            }
            out.write(event.append('\n').toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        @Override
        public void close() throws IOException {
            out.close();
        }
    }

    /** Pieces of a few characters, the way a model streams its answer. */
    static List<String> pieces(String text, int size) {
        List<String> pieces = new ArrayList<>();
        for (int i = 0; i < text.length(); i += size) {
            pieces.add(text.substring(i, Math.min(text.length(), i + size)));
        }
        return pieces;
    }

    /** An url-encoded form as name/value pairs in their order (names may be empty). */
    static List<String[]> form(byte[] body) {
        List<String[]> pairs = new ArrayList<>();
        String text = new String(body, StandardCharsets.UTF_8);
        if (text.isEmpty()) {
            return pairs;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            pairs.add(new String[]{URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8)});
        }
        return pairs;
    }

    /** One part of a multipart/form-data request. */
    static final class Part {
        String name = "";
        String fileName;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static List<Part> multipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            Part part = new Part();
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("(?i)content-disposition:.*?[; ]name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                part.name = name.group(1);
            }
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                part.fileName = file.group(1);
            }
            int dataEnd = next - 2; // CRLF before the next delimiter
            part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    static Part filePart(List<Part> parts) {
        for (Part part : parts) {
            if (part.fileName != null) {
                return part;
            }
        }
        return null;
    }

    static String field(List<Part> parts, String name) {
        for (Part part : parts) {
            if (part.fileName == null && part.name.equals(name)) {
                return part.text();
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Base64 content (optionally a data: URL) decoded, or null when the text is no base64 of some size. */
    static byte[] base64(String text) {
        if (text == null) {
            return null;
        }
        String data = text.startsWith("data:") && text.contains(",") ? text.substring(text.indexOf(',') + 1) : text;
        data = data.replaceAll("\\s", "");
        if (data.length() < 16 || !data.matches("[A-Za-z0-9+/=_-]+")) {
            return null;
        }
        try {
            return data.contains("-") || data.contains("_") ? Base64.getUrlDecoder().decode(data) : Base64.getDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Every string found anywhere in a JSON value, in document order. */
    static List<String> strings(Object json) {
        List<String> out = new ArrayList<>();
        collectStrings(json, out);
        return out;
    }

    private static void collectStrings(Object json, List<String> out) {
        if (json instanceof String) {
            out.add((String) json);
        } else if (json instanceof Map) {
            for (Object value : ((Map<?, ?>) json).values()) {
                collectStrings(value, out);
            }
        } else if (json instanceof List) {
            for (Object value : (List<?>) json) {
                collectStrings(value, out);
            }
        }
    }

    // ---------------------------------------------------------------- documents

    /** One line of text on a page, its box [x1, y1, x2, y2] in page pixels, and the reader's confidence. */
    static final class Line {
        final String text;
        final int[] box;
        final double score;

        Line(String text, int[] box, double score) {
            this.text = text;
            this.box = box;
            this.score = score;
        }

        /** The box as four corner points, clockwise from the top left: x1,y1,x2,y1,x2,y2,x1,y2. */
        JSONArray corners() {
            return JSONArray.parseArray(JSON.toJSONString(new int[]{box[0], box[1], box[2], box[1], box[2], box[3], box[0], box[3]}));
        }
    }

    static final class Page {
        final int number;
        final int width;
        final int height;
        final List<Line> lines = new ArrayList<>();

        Page(int number, int width, int height) {
            this.number = number;
            this.width = width;
            this.height = height;
        }

        String text() {
            StringBuilder text = new StringBuilder();
            for (Line line : lines) {
                text.append(line.text).append('\n');
            }
            return text.toString();
        }
    }

    static String text(List<Page> pages) {
        StringBuilder text = new StringBuilder();
        for (Page page : pages) {
            text.append(page.text());
        }
        return text.toString().trim();
    }

    /** The pages of a document with their lines, read by its content (not its name). */
    static List<Page> read(byte[] data, String fileName) throws IOException {
        if (startsWith(data, "%PDF")) {
            return readPdf(data);
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        if (image != null) {
            List<Page> pages = new ArrayList<>();
            pages.add(tesseract(image, 0));
            return pages;
        }
        Page page = new Page(0, 0, 0);
        String text = startsWith(data, "PK") ? zipText(data) : printable(new String(data, StandardCharsets.UTF_8));
        int y = 0;
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                page.lines.add(new Line(line.trim(), new int[]{0, y, line.trim().length() * 12, y + 16}, 1.0));
                y += 20;
            }
        }
        List<Page> pages = new ArrayList<>();
        pages.add(page);
        return pages;
    }

    private static boolean startsWith(byte[] data, String magic) {
        byte[] m = magic.getBytes(StandardCharsets.ISO_8859_1);
        if (data.length < m.length) {
            return false;
        }
        for (int i = 0; i < m.length; i++) {
            if (data[i] != m[i]) {
                return false;
            }
        }
        return true;
    }

    private static List<Page> readPdf(byte[] data) throws IOException {
        List<Page> pages = new ArrayList<>();
        try (PDDocument document = PDDocument.load(data)) {
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                PDPage pdPage = document.getPage(i);
                PDRectangle size = pdPage.getMediaBox();
                Page page = new Page(i, Math.round(size.getWidth()), Math.round(size.getHeight()));
                LineStripper stripper = new LineStripper(page);
                stripper.setSortByPosition(true);
                stripper.setStartPage(i + 1);
                stripper.setEndPage(i + 1);
                stripper.getText(document);
                if (page.lines.isEmpty()) {
                    // no text layer: read the page rendered at 144 dpi, boxes halved back to page points
                    Page read = tesseract(new PDFRenderer(document).renderImageWithDPI(i, 144), i);
                    for (Line line : read.lines) {
                        int[] b = line.box;
                        page.lines.add(new Line(line.text, new int[]{b[0] / 2, b[1] / 2, b[2] / 2, b[3] / 2}, line.score));
                    }
                }
                pages.add(page);
            }
        }
        return pages;
    }

    /** Collects each written line of a PDF page with the box of its glyphs. */
    private static final class LineStripper extends PDFTextStripper {
        private final Page page;
        private final StringBuilder text = new StringBuilder();
        private final List<TextPosition> positions = new ArrayList<>();

        LineStripper(Page page) throws IOException {
            this.page = page;
        }

        @Override
        protected void writeString(String string, List<TextPosition> textPositions) {
            text.append(string);
            positions.addAll(textPositions);
        }

        @Override
        protected void writeWordSeparator() {
            text.append(' ');
        }

        @Override
        protected void writeLineSeparator() {
            endLine();
        }

        @Override
        protected void writePageEnd() {
            endLine();
        }

        private void endLine() {
            if (text.toString().trim().isEmpty() || positions.isEmpty()) {
                text.setLength(0);
                positions.clear();
                return;
            }
            float x1 = Float.MAX_VALUE, y1 = Float.MAX_VALUE, x2 = 0, y2 = 0;
            for (TextPosition p : positions) {
                x1 = Math.min(x1, p.getXDirAdj());
                y1 = Math.min(y1, p.getYDirAdj() - Math.max(p.getHeightDir(), p.getFontSizeInPt() * 0.8f));
                x2 = Math.max(x2, p.getXDirAdj() + p.getWidthDirAdj());
                y2 = Math.max(y2, p.getYDirAdj());
            }
            page.lines.add(new Line(text.toString().trim(), new int[]{Math.round(x1), Math.round(y1), Math.round(x2), Math.round(y2)}, 1.0));
            text.setLength(0);
            positions.clear();
        }
    }

    /** Reads an image with `tesseract` (Chinese and English when both are installed), line by line. */
    static Page tesseract(BufferedImage image, int number) throws IOException {
        Path file = Files.createTempFile("stub-ocr", ".png");
        try {
            ImageIO.write(image, "png", file.toFile());
            Process process = new ProcessBuilder("tesseract", file.toString(), "stdout", "-l", languages(), "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            process.waitFor(2, TimeUnit.MINUTES);
            Page page = new Page(number, image.getWidth(), image.getHeight());
            Map<String, List<String[]>> lines = new LinkedHashMap<>();
            for (String row : tsv.split("\n")) {
                String[] c = row.split("\t");
                if (c.length == 12 && "5".equals(c[0]) && !c[11].trim().isEmpty()) {
                    lines.computeIfAbsent(c[2] + "/" + c[3] + "/" + c[4], k -> new ArrayList<>()).add(c);
                }
            }
            for (List<String[]> words : lines.values()) {
                StringBuilder text = new StringBuilder();
                int x1 = Integer.MAX_VALUE, y1 = Integer.MAX_VALUE, x2 = 0, y2 = 0;
                double conf = 0;
                for (String[] w : words) {
                    String word = w[11].trim();
                    if (text.length() > 0 && isLatin(text.charAt(text.length() - 1)) && isLatin(word.charAt(0))) {
                        text.append(' ');
                    }
                    text.append(word);
                    int left = Integer.parseInt(w[6]), top = Integer.parseInt(w[7]);
                    x1 = Math.min(x1, left);
                    y1 = Math.min(y1, top);
                    x2 = Math.max(x2, left + Integer.parseInt(w[8]));
                    y2 = Math.max(y2, top + Integer.parseInt(w[9]));
                    conf += Double.parseDouble(w[10]);
                }
                page.lines.add(new Line(text.toString(), new int[]{x1, y1, x2, y2}, Math.max(0, conf / words.size()) / 100.0));
            }
            return page;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(file);
        }
    }

    private static String languages;

    private static synchronized String languages() throws IOException {
        if (languages == null) {
            Process process = new ProcessBuilder("tesseract", "--list-langs").redirectErrorStream(true).start();
            String list = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            languages = list.contains("chi_sim") ? "chi_sim+eng" : "eng";
        }
        return languages;
    }

    private static boolean isLatin(char c) {
        return c < 0x2E80;
    }

    /** The text of the XML parts of a DOCX/XLSX/PPTX file: one line per paragraph, shared string or cell. */
    private static String zipText(byte[] data) throws IOException {
        StringBuilder text = new StringBuilder();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                if (name.equals("word/document.xml") || name.equals("xl/sharedStrings.xml")
                        || name.matches("xl/worksheets/sheet\\d+\\.xml") || name.matches("ppt/slides/slide\\d+\\.xml")) {
                    String xml = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                    xml = xml.replaceAll("</(w:p|a:p|si|row)>", "\n").replaceAll("<w:tab/>|</w:tc>|</c>", "\t")
                            .replaceAll("<[^>]+>", "");
                    text.append(xml.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                            .replace("&apos;", "'").replace("&amp;", "&")).append('\n');
                }
            }
        }
        return text.toString();
    }

    /** Plain text as it is; from a binary file (one holding NUL bytes) only its runs of 4 or more readable characters. */
    private static String printable(String text) {
        if (text.indexOf('\0') < 0) {
            return text.replaceAll("[\\p{Cntrl}&&[^\n\t]]|\\uFFFD", "");
        }
        StringBuilder runs = new StringBuilder();
        Matcher m = Pattern.compile("[\\p{L}\\p{N}\\p{P}\\p{Zs}]{4,}").matcher(text);
        while (m.find()) {
            runs.append(m.group().trim()).append('\n');
        }
        return runs.toString();
    }

    // ---------------------------------------------------------------- matching text

    /** The words of a text: runs of Latin letters/digits, and each Chinese character with its pairs. */
    static Set<String> terms(String text) {
        Set<String> terms = new LinkedHashSet<>();
        Matcher m = Pattern.compile("[A-Za-z0-9]+|[\\u4e00-\\u9fff]+").matcher(text.toLowerCase());
        while (m.find()) {
            String run = m.group();
            if (run.charAt(0) < 0x4e00) {
                terms.add(run);
            } else {
                for (int i = 0; i < run.length(); i++) {
                    terms.add(run.substring(i, i + 1));
                    if (i + 1 < run.length()) {
                        terms.add(run.substring(i, i + 2));
                    }
                }
            }
        }
        return terms;
    }

    /** How much of the question a passage holds: shared words, pairs of characters counting double. */
    static double score(Set<String> question, String passage) {
        if (question.isEmpty()) {
            return 0;
        }
        String lower = passage.toLowerCase();
        double shared = 0, all = 0;
        for (String term : question) {
            double weight = term.length() > 1 ? 2 : 1;
            all += weight;
            if (lower.contains(term)) {
                shared += weight;
            }
        }
        return shared / all;
    }

    /** A short answer built from a prompt: its first sentences, whitespace folded, at most 200 characters. */
    static String answerFrom(String prompt) {
        String text = prompt == null ? "" : prompt.replaceAll("\\s+", " ").trim();
        if (text.isEmpty()) {
            return "没有收到问题。";
        }
        return "回答：" + (text.length() > 200 ? text.substring(0, 200) + "……" : text);
    }

    static JSONObject object(Object... keysAndValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }
}
