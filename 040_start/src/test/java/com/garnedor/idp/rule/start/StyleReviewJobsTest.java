/*
 * Runs the style review endpoints end to end in the shared program context, through the inherited
 * mvc, postJson and jdbc helpers. Each test first builds what it needs with the helpers below.
 * newLibrary creates a group and a library with version v1, and rule builds checkpoint JSON for
 * that version. docx and storeDocument produce and register a Word file, newSubtask links the file
 * and the version into a review subtask, and insertResult writes result rows straight to the
 * database. Names and ids get a System.nanoTime suffix, so tests can share one database without
 * cleanup. Assertions mix JSON paths on responses with SQL counts on the tables underneath.
 */
package com.garnedor.idp.rule.start;

import com.garnedor.idp.common.service.IStyleModuleReview;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.dio.service.DocInfoIoService;
import com.garnedor.idp.interf.FileChecker;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.DocInfoPo;
import com.garnedor.idp.style.progressbar.entity.PollSentProcess;
import com.jayway.jsonpath.JsonPath;
import org.apache.poi.ss.usermodel.Sheet;
import org.docx4j.jaxb.Context;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.RunIns;
import org.docx4j.wml.Text;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.is;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * The style review jobs (001_idp, 044_style) as the program serves them. Documents are made here with POI.
 */
class StyleReviewJobsTest extends ProgramTest {

    /**
     * Receives the generated Word bytes in storeDocument and returns the path that the file record
     * keeps.
     */
    @Autowired
    private FileServerService fileServerService;

    /**
     * Writes the DocInfoPo and DocFilePo pair that makes an uploaded file visible to the review
     * endpoints as a stored document.
     */
    @Autowired
    private DocInfoIoService docInfoIoService;

    /**
     * The service other parts call into; the last test drives it directly instead of over HTTP.
     */
    @Autowired
    private IStyleModuleReview styleModuleReview;

    /**
     * Every FileChecker bean in the context, so the last test can pick out the style review one by
     * its class name.
     */
    @Autowired
    private List<FileChecker> fileCheckers;

    /** a Word document whose paragraphs are set in the given font */
    private static byte[] docx(String font, String... texts) throws Exception {
        // Filled by write before the try block closes the document, so the returned bytes form a
        // complete docx.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (XWPFDocument document = new XWPFDocument()) {
            for (String text : texts) {
                // Each text gets its own paragraph with a single run, so docx("SimSun", "a", "b")
                // yields two paragraphs, both in SimSun at 12 pt.
                XWPFRun run = document.createParagraph().createRun();
                run.setText(text);
                run.setFontFamily(font);
                run.setFontSize(12);
            }
            document.write(out);
        }
        return out.toByteArray();
    }

    /** stores a document the way the document manager keeps it and returns its id */
    private long storeDocument(String name, byte[] bytes) throws Exception {
        String path = fileServerService.upload(new ByteArrayInputStream(bytes), name);
        // The nanosecond clock serves as a unique id within the run, and the same value keys both
        // the info record and the file record.
        long id = System.nanoTime();
        DocInfoPo docInfo = new DocInfoPo();
        docInfo.setId(id);
        docInfo.setName(name);
        docInfo.setFormat("docx");
        docInfo.setDeleteFlag(0);
        DocFilePo docFile = new DocFilePo();
        docFile.setId(id);
        docFile.setFileName(name);
        docFile.setFilePath(path);
        docInfoIoService.saveDocInfo(docInfo, docFile);
        return id;
    }

    /**
     * Decodes as UTF-8 explicitly, because the mock response would otherwise read the Chinese JSON
     * with its default charset and garble it.
     */
    private static String body(ResultActions actions) throws Exception {
        return actions.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /** a style library (with its first version) under a new group; returns {groupId, classId, versionId} */
    private long[] newLibrary(String name) throws Exception {
        // The first save has an empty documentFormat and makes the group; the second passes
        // documentFormat 7 with pid set to that group and makes the library with its version v1.
        String group = body(postJson("/config/document/class/save",
                "{\"documentFormat\":\"\",\"documentClassName\":\"group-" + name + "\"}"));
        // JsonPath returns Integer or Long depending on the number's size, so both go through
        // Number.
        long groupId = ((Number) JsonPath.read(group, "$.data.id")).longValue();
        String lib = body(postJson("/config/document/class/save", "{\"documentFormat\":\"7\",\"pid\":" + groupId
                + ",\"documentClassName\":\"" + name + "\",\"versionName\":\"v1\"}"));
        // Order is fixed: index 0 is the group id, 1 is docClassId (the library) and 2 is the
        // version id, and every test indexes it that way.
        return new long[]{groupId, ((Number) JsonPath.read(lib, "$.data.docClassId")).longValue(),
                ((Number) JsonPath.read(lib, "$.data.id")).longValue()};
    }

    /** a rule (checkpoint) of a library version */
    private String rule(long versionId, String name, String type, String settingsJson) {
        // The settings JSON is wrapped as an object under extractSettings, then serialized once
        // more below into a JSON string literal. The saved extractRule is therefore text, not
        // nested JSON, and rulesAreSavedAndListed compares it as that exact string.
        String extractRule = "{\"extractSettings\":" + settingsJson + "}";
        return "{\"docVersionId\":" + versionId + ",\"elementName\":\"" + name + "\",\"elementType\":\"" + type
                + "\",\"extractRule\":" + com.alibaba.fastjson.JSON.toJSONString(extractRule) + ",\"reveal\":1,\"pointType\":2}";
    }

    /** a review subtask of a stored document under a library version; returns the subtask id */
    private String newSubtask(long docId, long versionId) throws Exception {
        // Unlike the calls that pass taskId, this one sends only the document and the version.
        String sub = body(mvc.perform(multipart("/ability/docExamine/addSubtasks")
                .param("docId", String.valueOf(docId)).param("docVerId", String.valueOf(versionId))));
        return JsonPath.read(sub, "$.data[0].id");
    }

    /** a checkpoint result with one detail, as a review stores them */
    private String insertResult(String subTaskId, long docId, String elementId, int code, int poiIndex, String content) {
        // A random UUID without dashes, 32 hex characters, serves as the result id, and the detail
        // row points back to it.
        String resultId = UUID.randomUUID().toString().replace("-", "");
        // poiIndex fills both poi_index and para_index, the point name is always 字体, and code is
        // the examine_result value (0 or 1 in the tests).
        jdbc.update("INSERT INTO idp_wdsc_ability_examine_result (id, sub_task_id, examine_point_id, examine_result, "
                        + "examine_point_name, examine_content, poi_index, para_index, doc_id) VALUES (?,?,?,?,?,?,?,?,?)",
                resultId, subTaskId, elementId, code, "字体", content, poiIndex, poiIndex, String.valueOf(docId));
        // One detail per result, always with examine_result "0" and the explain JSON that
        // resultsAreListedCountedAndIgnored reads back through examineInfo.
        jdbc.update("INSERT INTO idp_wdsc_ability_examine_info (id, point_result_id, examine_content, examine_result, "
                + "examine_explain) VALUES (?,?,?,?,?)", UUID.randomUUID().toString(), resultId, content, "0", "{\"字体\":\"宋体\"}");
        return resultId;
    }

    @Test
    void styleLibrariesAndVersionsAreKept() throws Exception {
        String name = "lib-" + System.nanoTime();
        long[] ids = newLibrary(name);
        // The tree holds every group, so the filter selects this test's group by id and expects
        // the new library as its first child.
        postJson("/config/document/class/getAllTotalTree", "{}")
                .andExpect(jsonPath("$.data[?(@.id == " + ids[0] + ")].children[0].documentClassName", hasItem(name)))
                .andExpect(jsonPath("$.data[?(@.id == " + ids[0] + ")].children[0].docVersionName", hasItem("v1")));
        postJson("/config/document/class/pageList", "{\"documentClassName\":\"" + name + "\"}")
                .andExpect(jsonPath("$.data.records[0].versionId", is(ids[2])));
        // Renames v1 to v2; the list check below and the copy count both depend on this rename.
        postJson("/config/document/version/edit", "{\"versionId\":\"" + ids[2] + "\",\"versionName\":\"v2\"}")
                .andExpect(jsonPath("$.success", is(true)));
        postJson("/config/document/version/list", "{\"docClassId\":\"" + ids[1] + "\"}")
                .andExpect(jsonPath("$.data.docClassName", is(name)))
                .andExpect(jsonPath("$.data.page.records[0].versionName", is("v2")));

        // copy: the request's keys are hidden strings, so the one value names both the source and the copy
        postJson("/config/document/class/copyDocument", "{\"\":\"" + ids[1] + "\"}").andExpect(jsonPath("$.data", is(true)));
        // The copy records the source library id in document_class, so exactly one copied version
        // named v2 must point back to ids[1].
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_wdsc_config_doc_version v JOIN idp_wdsc_config_doc_class c "
                + "ON c.id = v.doc_class_id WHERE c.document_class = ? AND v.version_name = 'v2'", Long.class, String.valueOf(ids[1]))).isEqualTo(1);
        mvc.perform(get("/config/document/class/del").param("id", String.valueOf(ids[1])));
        // Deletion is checked in the table, not through the response, since the del call's result
        // is not asserted.
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_wdsc_config_doc_class WHERE id = ?", Long.class, ids[1])).isZero();
    }

    @Test
    void rulesAreSavedAndListed() throws Exception {
        long[] ids = newLibrary("rules-" + System.nanoTime());
        // Two rules with element types 1101 and 1001 in one request; pageList then filters on 1001
        // and must return only the second rule.
        String saved = body(postJson("/config/document/element/save", "{\"elements\":["
                + rule(ids[2], "正文", "1101", "{\"fontFamily\":\"宋体\",\"fontSize\":\"12\"}") + ","
                + rule(ids[2], "一级标题", "1001", "{\"fontFamily\":\"黑体\",\"align\":\"居中\"}") + "]}"));
        List<String> elementIds = JsonPath.read(saved, "$.data[*].id");
        assertThat(elementIds).hasSize(2);
        postJson("/config/document/element/getList", "{\"docVersionId\":" + ids[2] + "}")
                .andExpect(jsonPath("$.data.length()", is(2)))
                .andExpect(jsonPath("$.data[0].elementName", is("正文")));
        postJson("/config/document/element/pageList", "{\"docVersionId\":" + ids[2] + ",\"elementType\":\"1001\"}")
                .andExpect(jsonPath("$.data.records[0].extractRule", is("{\"extractSettings\":{\"fontFamily\":\"黑体\",\"align\":\"居中\"}}")));
    }

    @Test
    void aVersionsTemplateIsRemoved() throws Exception {
        long[] ids = newLibrary("template-" + System.nanoTime());
        // The template is a stored document whose id is sent as a string and later compared in
        // string form against templateId.
        long template = storeDocument("template.docx", docx("宋体", "正文"));
        postJson("/config/document/element/save", "{\"templateId\":\"" + template + "\",\"elements\":["
                + rule(ids[2], "正文", "1101", "{\"fontFamily\":\"宋体\"}") + "]}").andExpect(jsonPath("$.success", is(true)));
        postJson("/config/document/version/list", "{\"docClassId\":\"" + ids[1] + "\"}")
                .andExpect(jsonPath("$.data.page.records[0].templateId", is(String.valueOf(template))));
        postJson("/config/document/version/deleTemplate", "{\"id\":" + ids[2] + ",\"templateId\":\"" + template + "\"}")
                .andExpect(jsonPath("$.data", is(true)));
        // After the template is removed the version itself stays, still named v1, and only
        // templateId disappears from the record.
        postJson("/config/document/version/list", "{\"docClassId\":\"" + ids[1] + "\"}")
                .andExpect(jsonPath("$.data.page.records[0].versionName", is("v1")))
                .andExpect(jsonPath("$.data.page.records[0].templateId").doesNotExist());
    }

    @Test
    void reviewTaskIsCreatedRunListedAndDeleted() throws Exception {
        long[] ids = newLibrary("task-" + System.nanoTime());
        postJson("/config/document/element/save", "{\"elements\":[" + rule(ids[2], "正文", "1101", "{\"fontFamily\":\"宋体\"}") + "]}");
        // The document is set in SimSun while the rule asks for 宋体, so the review has a font to
        // compare.
        long docId = storeDocument("report.docx", docx("SimSun", "第一段正文。", "第二段正文。"));
        long taskId = System.nanoTime();
        String sub = body(mvc.perform(multipart("/ability/docExamine/addSubtasks").param("docId", String.valueOf(docId))
                .param("docVerId", String.valueOf(ids[2])).param("taskId", String.valueOf(taskId))));
        String subTaskId = JsonPath.read(sub, "$.data[0].id");
        // A new subtask starts at version_no 1.
        assertThat(jdbc.queryForObject("SELECT version_no FROM idp_wdsc_ability_subtask_versions WHERE sub_task_id = ?",
                Integer.class, subTaskId)).isEqualTo(1);

        // end_time is already set when examine returns, so the review runs to completion within
        // the request.
        mvc.perform(get("/ability/docExamine/examine").param("subTaskId", subTaskId)).andExpect(jsonPath("$.success", is(true)));
        assertThat(jdbc.queryForObject("SELECT end_time IS NOT NULL FROM idp_wdsc_ability_doc_subtask WHERE id = ?",
                Boolean.class, subTaskId)).isTrue();

        postJson("/ability/docExamine/subtaskList", "{\"docSubTaskId\":\"" + subTaskId + "\"}")
                .andExpect(jsonPath("$.data.records[0].docName", is("report.docx")))
                .andExpect(jsonPath("$.data.records[0].docVersion", is("v1")));
        postJson("/ability/docExamine/getSubTaskListByParam", "{\"taskId\":\"" + taskId + "\",\"docId\":\"" + docId + "\"}")
                .andExpect(jsonPath("$.data.id", is(subTaskId)));
        mvc.perform(get("/ability/docExamine/correctList").param("subTaskId", subTaskId))
                .andExpect(jsonPath("$.data[0].versionNo", is(1)))
                .andExpect(jsonPath("$.data[0].docVersionId", is(ids[2])));
        // Restart keeps the same subtask id, and the count below shows it adds no second version
        // row.
        postJson("/ability/docExamine/restartSubtasks", "{\"docSubTaskId\":\"" + subTaskId + "\"}")
                .andExpect(jsonPath("$.data[0].id", is(subTaskId)));
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_wdsc_ability_subtask_versions WHERE sub_task_id = ?",
                Long.class, subTaskId)).isEqualTo(1);
        mvc.perform(get("/ability/docExamine/deleteSubtask").param("subtaskId", subTaskId));
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_wdsc_ability_doc_subtask WHERE id = ?", Long.class, subTaskId)).isZero();
    }

    @Test
    void trackedChangesAreFound() throws Exception {
        // Built with docx4j rather than POI because the paragraph needs a w:ins tracked insertion
        // around its run.
        WordprocessingMLPackage pkg = WordprocessingMLPackage.createPackage();
        ObjectFactory factory = Context.getWmlObjectFactory();
        P p = factory.createP();
        RunIns ins = factory.createRunIns();
        // The insertion carries an id and an author like a recorded revision, with the text run
        // nested inside it.
        ins.setId(BigInteger.ONE);
        ins.setAuthor("reviewer");
        R r = factory.createR();
        Text t = factory.createText();
        t.setValue("新增的文字");
        r.getContent().add(factory.createRT(t));
        ins.getCustomXmlOrSmartTagOrSdt().add(r);
        p.getContent().add(ins);
        pkg.getMainDocumentPart().getContent().add(p);
        ByteArrayOutputStream revised = new ByteArrayOutputStream();
        pkg.save(revised);
        mvc.perform(multipart("/ability/docExamine/getHasRevisions")
                        .file(new MockMultipartFile("file", "revised.docx", null, revised.toByteArray())))
                .andExpect(jsonPath("$.data", is(true)));
        // The POI-made docx has no revision marks, so the same endpoint must answer false.
        mvc.perform(multipart("/ability/docExamine/getHasRevisions")
                        .file(new MockMultipartFile("file", "clean.docx", null, docx("SimSun", "正文。"))))
                .andExpect(jsonPath("$.data", is(false)));
    }

    @Test
    void resultsAreListedCountedAndIgnored() throws Exception {
        long[] ids = newLibrary("results-" + System.nanoTime());
        String saved = body(postJson("/config/document/element/save", "{\"elements\":["
                + rule(ids[2], "正文", "1101", "{\"fontFamily\":\"宋体\"}") + "]}"));
        String elementId = JsonPath.read(saved, "$.data[0].id");
        long docId = storeDocument("results.docx", docx("SimSun", "正文。"));
        String subTaskId = newSubtask(docId, ids[2]);
        // Code 0 marks a failed result at paragraph 3; the second, code 1, passes at paragraph 5,
        // which gives a total of 2.
        String failed = insertResult(subTaskId, docId, elementId, 0, 3, "字体应为宋体，实为楷体");
        insertResult(subTaskId, docId, elementId, 1, 5, "符合");

        // The failed result comes first in records, and its examinePointType "2" matches the
        // pointType that rule() always sets.
        postJson("/ability/docExamine/examineResults", "{\"subTaskId\":\"" + subTaskId + "\",\"docId\":\"" + docId + "\"}")
                .andExpect(jsonPath("$.data.total", is(2)))
                .andExpect(jsonPath("$.data.records[0].examineContent", is("字体应为宋体，实为楷体")))
                .andExpect(jsonPath("$.data.records[0].examinePointType", is("2")));
        mvc.perform(get("/ability/docExamine/examineInfo").param("examineResultId", failed))
                .andExpect(jsonPath("$.data[0].examineExplain", is("{\"字体\":\"宋体\"}")));
        mvc.perform(get("/ability/docExamine/examineStatistics").param("subTaskId", subTaskId))
                .andExpect(jsonPath("$.data.suspectedNum").exists());
        // Ignoring the failed result shows up in the table as an empty is_ignore string, and the
        // subtask list then reports one mustChangeNum.
        mvc.perform(get("/ability/docExamine/ignorePoint").param("examineResultId", failed));
        assertThat(jdbc.queryForObject("SELECT is_ignore FROM idp_wdsc_ability_examine_result WHERE id = ?", String.class, failed)).isEqualTo("");
        postJson("/ability/docExamine/subtaskList", "{\"docSubTaskId\":\"" + subTaskId + "\"}")
                .andExpect(jsonPath("$.data.records[0].mustChangeNum", is(1)));
    }

    @Test
    void resultsAreExportedToExcel() throws Exception {
        long[] ids = newLibrary("excel-" + System.nanoTime());
        String saved = body(postJson("/config/document/element/save", "{\"elements\":["
                + rule(ids[2], "正文", "1101", "{\"fontFamily\":\"宋体\"}") + "]}"));
        long docId = storeDocument("excel.docx", docx("SimSun", "正文。"));
        String subTaskId = newSubtask(docId, ids[2]);
        insertResult(subTaskId, docId, JsonPath.read(saved, "$.data[0].id"), 0, 1, "字号不符");
        insertResult(subTaskId, docId, JsonPath.read(saved, "$.data[0].id"), 0, 2, "字体不符");
        byte[] xlsx = mvc.perform(get("/ability/docExamine/exportResult").param("docId", String.valueOf(docId))
                .param("subTaskId", subTaskId)).andReturn().getResponse().getContentAsByteArray();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            Sheet sheet = workbook.getSheetAt(0);
            // getLastRowNum is zero based, so 2 means rows 0 to 2: the two inserted results plus
            // one row before them.
            assertThat(sheet.getLastRowNum()).isEqualTo(2);
        }
    }

    @Test
    void suspectedItemsAreConfirmed() throws Exception {
        // Confirmations are saved under a free-form subtask id, with no stored subtask or document
        // behind it.
        String subTaskId = "confirm-" + System.nanoTime();
        String saved = body(postJson("/ability/examineResultConfirm/save", "{\"subTaskId\":\"" + subTaskId
                + "\",\"docId\":\"7\",\"examineResultId\":\"r1\",\"examineContent\":\"图1 示意\",\"poiIndex\":4,"
                + "\"examinePointId\":\"p1\",\"examinePointName\":\"正文\",\"examinePointIdB\":\"p2\",\"examinePointNameB\":\"图名\"}"));
        long id = ((Number) JsonPath.read(saved, "$.data")).longValue();
        postJson("/ability/examineResultConfirm/getResultConfirmList", "{\"subTaskId\":\"" + subTaskId + "\"}")
                .andExpect(jsonPath("$.data[0].examinePointNameB", is("图名")));
        mvc.perform(get("/ability/examineResultConfirm/getById").param("id", String.valueOf(id)))
                .andExpect(jsonPath("$.data.examineContent", is("图1 示意")));
        postJson("/ability/examineResultConfirm/delete", "{\"id\":" + id + "}").andExpect(jsonPath("$.success", is(true)));
        postJson("/ability/examineResultConfirm/getResultConfirmList", "{\"subTaskId\":\"" + subTaskId + "\"}")
                .andExpect(jsonPath("$.data.length()", is(0)));
    }

    @Test
    void regexPresetsAndProgressAreServed() throws Exception {
        String source = "src-" + System.nanoTime();
        // A source unique to this run means the list filtered by it can only return this one row.
        jdbc.update("INSERT INTO idp_wdsc_config_regular (id, regular_name, regular_content, regular_source, create_time) VALUES (?,?,?,?,?)",
                UUID.randomUUID().toString(), "日期", "\\d{4}年\\d{1,2}月", source, "2024-01-01");
        postJson("/idp/style/regular/list", "{\"regularSource\":\"" + source + "\"}")
                .andExpect(jsonPath("$.data[0].regularName", is("日期")));
        // Progress lives in the static PollSentProcess store keyed by subtask id; getProgress
        // answers it in msg, and after delProgress msg is empty.
        PollSentProcess.put("task-progress", "60");
        mvc.perform(get("/style/progressBar/getProgress").param("subTaskId", "task-progress")).andExpect(jsonPath("$.msg", is("60")));
        mvc.perform(get("/style/progressBar/delProgress").param("subTaskId", "task-progress"));
        mvc.perform(get("/style/progressBar/getProgress").param("subTaskId", "task-progress")).andExpect(jsonPath("$.msg", is("")));
    }

    @Test
    void otherPartsReachStyleReviewThroughItsServices() throws Exception {
        String name = "module-" + System.nanoTime();
        long[] ids = newLibrary(name);
        // The service reads the same library that newLibrary made over HTTP, both as a map of
        // values and as a tree whose first child carries the name.
        assertThat(styleModuleReview.getStyleConfigDocClassInfo(ids[1])).containsValue(name);
        assertThat(styleModuleReview.getTotalTreeByIds(Collections.singletonList(ids[1])).get(0).getChildren().get(0).getDocumentClassName())
                .isEqualTo(name);
        long docId = storeDocument("linked.docx", docx("SimSun", "正文。"));
        long taskId = System.nanoTime();
        String sub = body(mvc.perform(multipart("/ability/docExamine/addSubtasks").param("docId", String.valueOf(docId))
                .param("docVerId", String.valueOf(ids[2])).param("taskId", String.valueOf(taskId))));
        String subTaskId = JsonPath.read(sub, "$.data[0].id");
        // getDocSubtaskList answers the given task id as a string once a subtask exists for it.
        assertThat(styleModuleReview.getDocSubtaskList(Collections.singletonList(taskId))).containsExactly(String.valueOf(taskId));
        assertThat(styleModuleReview.getSubasklist(String.valueOf(taskId))).hasSize(1);
        Map<String, Object> related = null;
        for (FileChecker checker : fileCheckers) {
            // Matching on the name prefix rather than on equality also catches a generated
            // subclass of the checker; this test's own checker never matches.
            if (checker.getClass().getSimpleName().startsWith("StyleReviewFileChecker")) {
                related = checker.isRelated(docId);
            }
        }
        assertThat(related).isNotNull();
        // Batch deletion through the service removes the row just as the HTTP delete does.
        styleModuleReview.deleteSubtaskBatch(Collections.singletonList(subTaskId));
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_wdsc_ability_doc_subtask WHERE id = ?", Long.class, subTaskId)).isZero();
        assertThat(styleModuleReview.getExportStyleLibData(Collections.singletonList(ids[1]))).isNotEmpty();
    }
}
