/*
 * Runs LLMServe, KnowledgeBaseServer and OcrGenericText against a local StubServer and checks the
 * fields of each reply they parse. One StubServer and one RestTemplate are shared by all tests:
 * the server starts once before any test and is stopped after the last one. Each test builds its
 * own client and writes the server address and API paths into its fields by reflection, because no
 * Spring context wires them. It then calls the client once and asserts on the parsed result.
 */
package com.garnedor.idp.common.threepartapi;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.threepartapi.openai.Message;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.entity.threepartapi.rag.UploadDocForm;
import com.garnedor.idp.common.enums.ocr.GenericEnum;
import com.garnedor.idp.common.enums.dto.OcrGenericRequest;
import com.garnedor.idp.common.externalserve.KnowledgeBaseServer;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.threepartapi.llm.LLMConfigProperties;
import com.garnedor.idp.common.threepartapi.llm.LLMServe;
import com.garnedor.idp.common.threepartapi.ocr.OcrGenericText;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrApiResponse;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrPageResponse;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;
import com.garnedor.stubs.StubServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The outside-service clients against the stand-in server: the parts of each answer they parse.
 */
class OutsideClientsTest {

    private static StubServer stub;
    private static String base;
    private static final RestTemplate REST = new RestTemplate();

    @BeforeAll
    static void start() throws Exception {
        // Port 0 is passed in and the port actually in use is read back after start, so base is
        // built only after start returns.
        stub = new StubServer(0);
        stub.start();
        base = "http://127.0.0.1:" + stub.getPort();
        RequestHTTPUtil util = new RequestHTTPUtil();
        // RequestHTTPUtil gets the shared RestTemplate by reflection before initParam runs,
        // because no container injects it here.
        ReflectionTestUtils.setField(util, "restTemplate", REST);
        util.initParam();
    }

    @AfterAll
    static void stop() {
        stub.stop();
    }

    /** The streamed chat relays every delta and ends with "end" — the closing [DONE] is no JSON to parse. */
    @Test
    void streamChatRelaysDeltasUntilDone() {
        LLMServe serve = new LLMServe();
        ReflectionTestUtils.setField(serve, "url", base);
        ReflectionTestUtils.setField(serve, "llmApi", "/llm/chat");
        ReflectionTestUtils.setField(serve, "llmConfigProperties", new LLMConfigProperties());
        // init is called only after url, llmApi and llmConfigProperties are set, since it runs on
        // an instance built with new.
        serve.init();
        List<String> names = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        // Captures each sent event in memory instead of writing to a response. An event's name
        // goes into names, and the content of "message" events goes into text.
        SseEmitter emitter = new SseEmitter() {
            @Override
            public void send(SseEventBuilder builder) {
                StringBuilder written = new StringBuilder();
                builder.build().forEach(part -> written.append(part.getData()));
                String event = written.toString();
                // Keeps what follows the last "event:" up to its newline; for
                // "event:message\ndata:{...}\n" this gives "message". If there is no match, the
                // whole event string is kept.
                names.add(event.replaceAll("(?s).*event:([^\\n]*)\\n.*", "$1"));
                if (event.contains("\"type\":\"message\"")) {
                    // Takes the data line of the event, parses it as JSON and appends its
                    // "content" field.
                    text.append(JSONObject.parseObject(event.replaceAll("(?s).*data:([^\\n]*)\\n.*", "$1")).getString("content"));
                }
            }

            // Any error reported to the emitter shows up as "failed" in names, which the last
            // assertion rules out.
            @Override
            public void completeWithError(Throwable ex) {
                names.add("failed");
            }
        };
        List<Message> messages = new ArrayList<>();
        messages.add(new Message("user", "合同的付款方式是什么"));
        // The assertions that follow require three things: the relayed text contains the question,
        // the final event is named "end", and no "failed" or "error" event appears.
        serve.streamChat(null, messages, emitter, false);
        assertTrue(text.toString().contains("合同的付款方式是什么"), text.toString());
        assertEquals("end", names.get(names.size() - 1), names.toString());
        assertFalse(names.contains("failed") || names.contains("error"), names.toString());
    }

    /** An upload form without splitter or docs still posts (an empty multipart part would be refused). */
    @Test
    void knowledgeBaseAnswersFromTheUploadedText() {
        KnowledgeBaseServer server = new KnowledgeBaseServer();
        ReflectionTestUtils.setField(server, "url", base + "/kb");
        ReflectionTestUtils.setField(server, "createKnowledgeBaseApi", "/knowledge_base/create_knowledge_base");
        ReflectionTestUtils.setField(server, "uploadDocApi", "/knowledge_base/upload_doc");
        ReflectionTestUtils.setField(server, "knowledgeBaseChatApi", "/chat/knowledge_base_chat");
        // The knowledge base is created first so that the upload and both chat calls have a
        // "kb-test" base to work on.
        server.createKnowledgeBase(new Knowledge("kb-test"));
        // Only the base name and the file are set on the form, so the upload is posted without a
        // splitter or docs.
        UploadDocForm form = new UploadDocForm();
        form.setKnowledge_base_name("kb-test");
        FileBytesInfo file = new FileBytesInfo();
        file.setFileName("a.txt");
        file.setFileBytes("甲方：星河公司\n付款方式：分三期支付\n".getBytes(StandardCharsets.UTF_8));
        form.setBytesInfo(file);
        // Besides the code, the parsed data has to name the uploaded file in "doc_name".
        ApiResponse<JSONObject> uploaded = server.uploadDoc(form);
        assertEquals(200, uploaded.getCode());
        assertEquals("a.txt", uploaded.getData().getString("doc_name"));
        Knowledge question = new Knowledge("kb-test");
        question.setQuery("付款方式");
        // chat2 returns a JSONObject whose "answer" is read, while chat returns a String. Both
        // must quote the uploaded text.
        assertTrue(server.chat2(question).getString("answer").contains("分三期支付"));
        assertTrue(server.chat(question).contains("分三期支付"));
    }

    /** The generic OCR answer is read into pages of OcrPageResponse, as the callers cast it. */
    @Test
    void genericOcrGivesPagesOfText() {
        OcrGenericText ocr = new OcrGenericText();
        ReflectionTestUtils.setField(ocr, "restTemplate", REST);
        ReflectionTestUtils.setField(ocr, "url", base + "/ocr");
        ReflectionTestUtils.setField(ocr, "generic", "/generic");
        // Starts from the request held by GENERIC_TEXT and overrides only the file type and the
        // file.
        OcrGenericRequest request = GenericEnum.GENERIC_TEXT.getOcrGenericRequest();
        request.setFile_type("txt");
        request.setFile(new MockMultipartFile("file", "b.txt", null, "合同编号：HT-1".getBytes(StandardCharsets.UTF_8)));
        // The data is typed as a list of OcrPageResponse, so get(0) below needs each element to
        // really be that type.
        OcrApiResponse<List<OcrPageResponse>> response = ocr.getOcr(request);
        assertTrue(response.isSuccess());
        OcrPageResponse page = response.getData().get(0);
        assertEquals("合同编号：HT-1", page.getTextes().get(0).getText());
        // The first text entry must carry a box of exactly 8 entries.
        assertEquals(8, page.getTextes().get(0).getBox().size());
    }
}
