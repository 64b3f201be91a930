/*
 * Drives the duplicate-check, similarity-compare, document-contrast, group, symbol and dictionary
 * routes through MockMvc and the inherited postJson, and reads stored rows back through the
 * inherited jdbc template. A library of three PDFs, two sharing SHARED_1 and SHARED_2 and one
 * sharing nothing, is built through the init route. It is then checked asynchronously by calling
 * the operation service directly, and results() polls the result table until rows appear. The
 * checked library is cached in a static field, so the tests that read check results share one run.
 * Other helpers build DOCX files and register documents whose contrast_path is their own file
 * path.
 */
package com.garnedor.idp.rule.start;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckDocService;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckOperationService;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckDocumentParam;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckGroupParam;
import com.garnedor.idp.duplicatecheck.api.base.param.DuplicateCheckOperationParam;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckExecuteModelEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckModelEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckOperationEnum;
import com.garnedor.idp.icpac.core.enmus.DuplicateCheckUpdateModelEnum;
import com.garnedor.idp.icpac.core.storage.builder.DuplicateCheckParamConfigurationBuilder;
import com.garnedor.idp.icpac.custom.resulthandler.DefaultResultHandler;
import com.garnedor.idp.icpac.custom.sentencehandler.DefaultSentenceHandler;
import com.garnedor.idp.icpac.service.impl.DuplicateCheckGroupResultServiceImpl;
import com.garnedor.idp.dm.interf.impl.DuplicateCheckFileChecker;
import com.garnedor.stubs.StubServer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * The jobs of the duplicate check (002 routes over the 026 API and the 032 engine) and of 008 (two-file similarity
 * compare, document contrast, images, dictionary) as the program serves them, against the stand-in vectorisation,
 * similarity and two-file compare services (stubs; sentences scored by the characters they share).
 * <p>
 * Where a route stops at a hidden string the test starts below it: the bid check reads its files through the
 * document manager, whose file name is split at a hidden separator (015 BaseFileInfo), so the check itself is
 * started through the operation service with the files the test made; DOCX files are read by 011's ReadWordUtil,
 * whose suffix test is hidden, so the check documents are PDFs; and a check's sentences are stored with a hidden
 * INSERT text (002 DuplicateCheckSentenceServiceImpl), so the tests read the document pairs it stores first.
 */
class DuplicateCheckJobsTest extends ProgramTest {

    /** Sentences two of the test documents share; the third shares none. */
    static final String SHARED_1 = "The supplier shall deliver the transformer within ninety days after signing the contract.";
    /**
     * Both shared sentences are well above the length settings of 10 used for the library and the
     * check.
     */
    static final String SHARED_2 = "All cables are tested at the factory and the test reports are handed over with the goods.";


    /**
     * Stores the test files; the path it returns is written into idp_doc_file.
     */
    @Autowired
    private FileServerService fileServerService;

    /**
     * Asked by the last check test: non-null for a file the checked library uses, null for -1.
     */
    @Autowired
    private DuplicateCheckFileChecker fileChecker;

    /**
     * check() hands this service a fully built parameter object to start the run.
     */
    @Autowired
    private DuplicateCheckOperationService operationService;

    /**
     * Passed as the check's result persistence.
     */
    @Autowired
    private DuplicateCheckDocService docService;

    /**
     * Passed as the check's group result handler.
     */
    @Autowired
    private DuplicateCheckGroupResultServiceImpl groupResultService;

    /** A PDF with a text layer, one paragraph a line, the paragraphs apart. */
    static byte[] pdf(String... paragraphs) throws IOException {
        // The document and the output stream close together once the bytes have been taken.
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage();
            document.addPage(page);
            // The content stream is closed before save, so its text operators are written to the
            // page first.
            try (PDPageContentStream text = new PDPageContentStream(document, page)) {
                text.beginText();
                // Helvetica is a standard Type 1 font that needs no embedding, and the texts given
                // to it here are plain ASCII.
                text.setFont(PDType1Font.HELVETICA, 10);
                // Text starts 50 points from the left and 720 up, near the top of the default
                // 792-point-high page.
                text.newLineAtOffset(50, 720);
                for (String paragraph : paragraphs) {
                    text.showText(paragraph);
                    // Each paragraph moves 40 points down, so three paragraphs sit at 720, 680 and
                    // 640 and are read as separate lines.
                    text.newLineAtOffset(0, -40);
                }
                text.endText();
            }
            document.save(out);
            return out.toByteArray();
        }
    }

    /** A document of the document manager: its file on the file server and its two rows. */
    long document(String name, String format, byte[] bytes) throws Exception {
        // The same nanoTime id keys the info row and the file row.
        long id = System.nanoTime();
        String path = fileServerService.upload(new ByteArrayInputStream(bytes), name + "." + format);
        jdbc.update("INSERT INTO idp_doc_info (id, name, format, delete_flag, create_time) VALUES (?, ?, ?, 0, now())",
                id, name, format);
        jdbc.update("INSERT INTO idp_doc_file (id, file_name, file_path, file_size, create_time) VALUES (?, ?, ?, ?, now())",
                id, name + "." + format, path, bytes.length);
        return id;
    }

    /**
     * Reads the raw body as a string for JSON parsing.
     */
    private String body(MvcResult result) throws Exception {
        return result.getResponse().getContentAsString();
    }

    /** A bidder group made through the group route; answers its id. */
    private String group(String name) throws Exception {
        // The route takes a JSON array of groups; queryForObject then requires exactly one group
        // with that name, so callers pass names made unique with nanoTime.
        postJson("/DuplicateCheckGroup/saveOrUpdateGroupData", "[{\"groupName\":\"" + name + "\"}]");
        return jdbc.queryForObject("SELECT ID FROM IDP_ICPAC_DUPLICATE_CHECK_GROUP WHERE GROUP_NAME = ?", String.class, name);
    }

    /**
     * A duplicate-check library (project) of three documents of the document manager, each in its own group,
     * made through the route that initialises a library; answers the project id and the documents' ids by name.
     */
    private Map<String, String> library(String name, long a, long b, long c) throws Exception {
        // The library settings are a similarity bound of 80 and a word length of 10, and each
        // document gets its own group, created first by group().
        String request = "{\"projectName\":\"" + name + "\",\"similarityBounds\":80,\"wordLength\":10,\"documentInfoList\":["
                + "{\"fileId\":" + a + ",\"fileName\":\"bidA.pdf\",\"groupId\":\"" + group(name + " A") + "\"},"
                + "{\"fileId\":" + b + ",\"fileName\":\"bidB.pdf\",\"groupId\":\"" + group(name + " B") + "\"},"
                + "{\"fileId\":" + c + ",\"fileName\":\"bidC.pdf\",\"groupId\":\"" + group(name + " C") + "\"}]}";
        // The answer's data.id is the new project id, and documentInfoList must echo all three
        // documents.
        String projectId = JSONObject.parseObject(body(postJson("/DuplicateCheckOperation/executeInitDuplicateLibrary", request)
                .andExpect(jsonPath("$.code", is(200)))
                .andExpect(jsonPath("$.data.documentInfoList.length()", is(3))).andReturn()))
                .getJSONObject("data").getString("id");
        Map<String, String> ids = new HashMap<>();
        ids.put("project", projectId);
        // Rows from queryForList are case-insensitive maps, so the lower-case keys find the
        // upper-case ID and FILE_NAME columns; documents are keyed by file name next to "project".
        for (Map<String, Object> row : jdbc.queryForList("SELECT ID, FILE_NAME FROM IDP_ICPAC_DUPLICATE_CHECK_DOC WHERE PROJECT_ID = ?", projectId)) {
            ids.put((String) row.get("file_name"), (String) row.get("id"));
        }
        return ids;
    }

    @Test
    void aLibraryIsInitialisedWithItsDocumentsInGroups() throws Exception {
        Map<String, String> ids = library("init " + System.nanoTime(), 11, 12, 13);
        assertThat(ids).containsKeys("bidA.pdf", "bidB.pdf", "bidC.pdf");
        // Three distinct groups under the project show that each document kept its own group.
        assertThat(jdbc.queryForObject("SELECT COUNT(DISTINCT GROUP_ID) FROM IDP_ICPAC_DUPLICATE_CHECK_GROUP_FILE_REL WHERE PROJECT_ID = ?",
                Integer.class, ids.get("project"))).isEqualTo(3);
    }

    /**
     * Runs a check of the library's three documents as the bid check (checkDuplicateByGroup) starts it once it has
     * read the files; the route itself stops before, where the document manager's file is read (see the class).
     */
    private void check(Map<String, String> ids, Map<String, byte[]> files) {
        // The check uses the VECTORIZATION model, runs asynchronously and operates in CHECK mode,
        // so executeDuplicateOperation can return before any result exists, which is why results()
        // polls.
        DuplicateCheckOperationParam param = new DuplicateCheckOperationParam();
        param.setCheckModel(DuplicateCheckModelEnum.VECTORIZATION);
        param.setExecutorModelEnum(DuplicateCheckExecuteModelEnum.ASYNC);
        param.setOperationModel(DuplicateCheckOperationEnum.CHECK);
        param.setProjectId(ids.get("project"));
        param.setResultPersistence(docService);
        param.setGroupResultHandler(groupResultService);
        List<DuplicateCheckGroupParam> groups = new ArrayList<>();
        // Each file becomes its own group, with the file name as group id and one document whose
        // id is the library's document for that name; LinkedHashMap keeps the order bidA, bidB,
        // bidC.
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            DuplicateCheckGroupParam group = new DuplicateCheckGroupParam();
            group.setGroupId(file.getKey());
            DuplicateCheckDocumentParam document = new DuplicateCheckDocumentParam();
            document.setDocumentId(ids.get(file.getKey()));
            // The PDF bytes travel as a MockMultipartFile whose part name and original name are
            // both the file name and whose content type is null.
            document.setFile(new MockMultipartFile(file.getKey(), file.getKey(), null, file.getValue()));
            group.addDocumentParam(document);
            groups.add(group);
        }
        param.setGroupParamList(groups);
        // The settings are: update model CHECK_PERSIST, minimum table length 5, minimum text
        // length 10, similarity threshold 80.0 (matching the library bound of 80), segmentation
        // off, and the default sentence and result handlers.
        param.setParamConfiguration(DuplicateCheckParamConfigurationBuilder.build()
                .updateModel(DuplicateCheckUpdateModelEnum.CHECK_PERSIST).minTableLength(5).minTextLength(10).simiThresh(80.0)
                .textSegmentation(false).candidateElementExtractor(new DefaultSentenceHandler())
                .resultHandler(new DefaultResultHandler()).create());
        operationService.executeDuplicateOperation(param);
    }

    private List<Map<String, Object>> results(Map<String, String> ids) throws InterruptedException {
        List<Map<String, Object>> results = new ArrayList<>();
        // Polls every 500 ms, at most 60 times (about 30 s), until any result row for the three
        // documents appears; if none comes in time, the loop ends with an empty list.
        for (int i = 0; i < 60 && results.isEmpty(); i++) {
            Thread.sleep(500);
            results = jdbc.queryForList("SELECT UPLOAD_DOC_ID, SIMILAR_DOC_ID, SIMILARITY FROM IDP_ICPAC_DUPLICATE_CHECK_RESULT"
                    + " WHERE UPLOAD_DOC_ID IN (?, ?, ?)", ids.get("bidA.pdf"), ids.get("bidB.pdf"), ids.get("bidC.pdf"));
        }
        // After the first rows appear, one more second passes before the final read, so rows the
        // async run is still writing are included.
        Thread.sleep(1000);
        return jdbc.queryForList("SELECT UPLOAD_DOC_ID, SIMILAR_DOC_ID, SIMILARITY FROM IDP_ICPAC_DUPLICATE_CHECK_RESULT"
                + " WHERE UPLOAD_DOC_ID IN (?, ?, ?)", ids.get("bidA.pdf"), ids.get("bidB.pdf"), ids.get("bidC.pdf"));
    }

    /** The library checked once for the tests that read its results: A and B share two sentences, C none. */
    private static Map<String, String> checked;

    /**
     * The first call builds and checks the library and stores its ids in the static field; later
     * calls return the cached map without a second run.
     */
    private synchronized Map<String, String> checkedLibrary() throws Exception {
        if (checked == null) {
            Map<String, byte[]> files = new LinkedHashMap<>();
            // A and B hold both shared sentences in different positions, while C's sentences share
            // nothing with either.
            files.put("bidA.pdf", pdf(SHARED_1, "Bidder A offers a discount of five percent on spare parts.", SHARED_2));
            files.put("bidB.pdf", pdf("Bidder B has built twelve substations in the last decade.", SHARED_1, SHARED_2));
            files.put("bidC.pdf", pdf("Zebra quokka vexed by jumpy fog.", "Whiz kid Jacques fumbled a hex."));
            // This nanoTime value and the next two numbers are the three file ids, and fileId is
            // kept in the map so the file checker can be asked about the first.
            long fileId = System.nanoTime();
            Map<String, String> ids = library("three bids " + fileId, fileId, fileId + 1, fileId + 2);
            ids.put("fileId", String.valueOf(fileId));
            check(ids, files);
            // results() is called only to wait for the check; its list is dropped, and the tests
            // query the table themselves.
            results(ids);
            checked = ids;
        }
        return checked;
    }

    @Test
    void sharedSentencesMakeTwoBidsSimilarAndTheThirdStaysApart() throws Exception {
        Map<String, String> ids = checkedLibrary();
        List<Map<String, Object>> results = jdbc.queryForList("SELECT UPLOAD_DOC_ID, SIMILAR_DOC_ID, SIMILARITY FROM IDP_ICPAC_DUPLICATE_CHECK_RESULT"
                + " WHERE UPLOAD_DOC_ID IN (?, ?, ?)", ids.get("bidA.pdf"), ids.get("bidB.pdf"), ids.get("bidC.pdf"));
        // Result rows must exist, and none may name bidC, either as the uploaded or as the similar
        // document.
        assertThat(results).isNotEmpty();
        assertThat(results).allSatisfy(row -> {
            assertThat(row.get("upload_doc_id")).isNotEqualTo(ids.get("bidC.pdf"));
            assertThat(row.get("similar_doc_id")).isNotEqualTo(ids.get("bidC.pdf"));
        });
        // At least one row must pair A with B at a similarity above 50; a row pairing B with A is
        // not required.
        assertThat(results).anySatisfy(row -> {
            assertThat(row.get("upload_doc_id")).isEqualTo(ids.get("bidA.pdf"));
            assertThat(row.get("similar_doc_id")).isEqualTo(ids.get("bidB.pdf"));
            assertThat((Double) row.get("similarity")).isGreaterThan(50.0);
        });
    }

    @Test
    void aDocumentIsDeletedFromItsLibrary() throws Exception {
        Map<String, String> ids = library("delete one " + System.nanoTime(), 41, 42, 43);
        // The delete body names the project and a list of document ids; only bidA's row must leave
        // the library.
        postJson("/DuplicateCheckOperation/executeDeleteOperation", "{\"projectId\":\"" + ids.get("project")
                + "\",\"documentIdList\":[\"" + ids.get("bidA.pdf") + "\"]}")
                .andExpect(jsonPath("$.success", is(true)));
        assertThat(jdbc.queryForList("SELECT FILE_NAME FROM IDP_ICPAC_DUPLICATE_CHECK_DOC WHERE PROJECT_ID = ?", String.class, ids.get("project")))
                .containsExactlyInAnyOrder("bidB.pdf", "bidC.pdf");
    }

    @Test
    void bidDocumentsShowTheirProgressPairsAndRecords() throws Exception {
        Map<String, String> ids = checkedLibrary();
        String projectId = ids.get("project");
        // The checked library's progress must read 100.
        mvc.perform(get("/DuplicateCheckBidDocumentManager/getBidProcess/" + projectId))
                .andExpect(jsonPath("$.data.process", is(100)));
        // The result files pair A with B, and C never appears as a similar file.
        postJson("/DuplicateCheckBidDocumentManager/getCheckResultFiles", "{\"projectId\":\"" + projectId + "\"}")
                .andExpect(jsonPath("$.data[*].uploadFileName", hasItem("bidA.pdf")))
                .andExpect(jsonPath("$.data[*].similarFileName", hasItem("bidB.pdf")))
                .andExpect(jsonPath("$.data[*].similarFileName", not(hasItem("bidC.pdf"))));
        // The project list, filtered by project id, reports three bids for the checked library.
        postJson("/DuplicateCheckBidDocumentManager/list", "{\"projectId\":\"" + projectId + "\",\"pageFlag\":false}")
                .andExpect(jsonPath("$.data.records[0].projectId", is(projectId)))
                .andExpect(jsonPath("$.data.records[0].bidCount", is(3)));
    }

    @Test
    void aLibraryIsDeletedWithItsDocuments() throws Exception {
        // A fresh, unchecked library; deleting it by a JSON array of project ids must leave no
        // project row and no document rows.
        Map<String, String> ids = library("to delete " + System.nanoTime(), 31, 32, 33);
        postJson("/DuplicateCheckBidDocumentManager/delete", "[\"" + ids.get("project") + "\"]");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM IDP_ICPAC_DUPLICATE_CHECK_PROJECT WHERE ID = ?", Integer.class, ids.get("project"))).isZero();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM IDP_ICPAC_DUPLICATE_CHECK_DOC WHERE PROJECT_ID = ?", Integer.class, ids.get("project"))).isZero();
    }

    @Test
    void theSimilarDocumentsAndGroupTreeOfACheckAreRead() throws Exception {
        Map<String, String> ids = checkedLibrary();
        // A's similar documents include B by id and by file name, and this route answers records
        // at the top level, without a data wrapper.
        postJson("/duplicateCheck/getSimilarityDocument", "{\"documentId\":\"" + ids.get("bidA.pdf") + "\"}")
                .andExpect(jsonPath("$.records[*].similarDocId", hasItem(ids.get("bidB.pdf"))))
                .andExpect(jsonPath("$.records[*].fileName", hasItem("bidB.pdf")));
        // The tree has three groups, and one group's first document is bidC.
        postJson("/DuplicateCheckDocument/getGroupFileListTree", "{\"projectId\":\"" + ids.get("project") + "\"}")
                .andExpect(jsonPath("$.data.length()", is(3)))
                .andExpect(jsonPath("$.data[*].documentList[0].fileName", hasItem("bidC.pdf")));
    }

    @Test
    void theDocumentManagerAsksBeforeDeletingACheckedFile() throws Exception {
        Map<String, String> ids = checkedLibrary();
        // The stored fileId is the first of the three file ids the init request used, the one
        // given for bidA.
        assertThat(fileChecker.isRelated(Long.valueOf(ids.get("fileId")))).isNotNull();
        assertThat(fileChecker.isRelated(-1L)).isNull();
    }

    /** A DOCX of the given paragraphs and, when rows are given, one table after them (its cells without properties). */
    static byte[] docx(List<String> paragraphs, String[][] table) throws IOException {
        try (XWPFDocument document = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            document.createStyles();
            document.getDocument().getBody().addNewSectPr();
            for (String paragraph : paragraphs) {
                document.createParagraph().createRun().setText(paragraph);
            }
            if (table != null) {
                // The table's size comes from the row count and the first row's length, so every
                // row must be as long as the first; a longer later row would get a null cell from
                // getCell.
                XWPFTable t = document.createTable(table.length, table[0].length);
                for (int r = 0; r < table.length; r++) {
                    for (int c = 0; c < table[r].length; c++) {
                        t.getRow(r).getCell(c).setText(table[r][c]);
                    }
                }
            }
            document.write(out);
            return out.toByteArray();
        }
    }

    /** A document of the document manager whose file also serves as its contrast copy (what the contrast reads). */
    long contrastDocument(String name, byte[] bytes) throws Exception {
        // Registered as a DOCX, then its contrast_path is set to its own file_path, so the
        // contrast reads the same file.
        long id = document(name, "docx", bytes);
        jdbc.update("UPDATE idp_doc_file SET contrast_path = file_path WHERE id = ?", id);
        return id;
    }

    @Test
    void twoFilesAreComparedSentenceBySentence() throws Exception {
        // Only the first left sentence also appears in the right file, so exactly one result is
        // expected.
        byte[] leftFile = docx(java.util.Arrays.asList(
                "The supplier shall deliver the transformer within ninety days after signing.",
                "Payment is made in three instalments after acceptance."), null);
        byte[] rightFile = docx(java.util.Arrays.asList(
                "Our warranty covers all parts for five full years.",
                "The supplier shall deliver the transformer within ninety days after signing."), null);
        long left = contrastDocument("left", leftFile);
        long right = contrastDocument("right", rightFile);
        // the answer stops after the results are stored, where the document manager looks up the files' names
        // (020 DocServiceImpl.getDocInfo: its column is a hidden string), so the task is read from the table
        postJson("/icpac/similarityCompare/execute", "{\"leftFileId\":\"" + left
                + "\",\"rightFileId\":\"" + right + "\",\"leftSize\":" + leftFile.length + ",\"rightSize\":" + rightFile.length
                + ",\"simThres\":80,\"simThresminSentenceLen\":5}");
        // left_file_id is stored as text, hence String.valueOf on the numeric id.
        String taskId = jdbc.queryForObject("SELECT id FROM idp_icpac_similarity_task WHERE left_file_id = ?", String.class, String.valueOf(left));
        List<Map<String, Object>> results = jdbc.queryForList("SELECT base_sentence, sentence_index FROM idp_icpac_similarity_result WHERE task_id = ?", taskId);
        // The one result row holds the shared delivery sentence as its base sentence.
        assertThat(results).hasSize(1);
        assertThat((String) results.get(0).get("base_sentence")).startsWith("The supplier shall deliver");
        // The left side's mapping pool has one entry, matching the one result.
        mvc.perform(get("/icpac/similarityCompare/getMappingPool").param("taskId", taskId).param("isLeft", "true"))
                .andExpect(jsonPath("$.data.length()", is(1)));
        postJson("/icpac/similarityCompare/historyList", "{\"current\":1,\"size\":100}")
                .andExpect(jsonPath("$.data.records[*].id", hasItem(taskId)));
        // batchDel is a GET with the ids as a parameter, and the task row is gone afterwards.
        mvc.perform(get("/icpac/similarityCompare/batchDel").param("ids", taskId));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM idp_icpac_similarity_task WHERE id = ?", Integer.class, taskId)).isZero();
    }

    @Test
    void twoUploadedFilesAreComparedByTheIdsTheUploadAnswers() throws Exception {
        String shared = "Spare parts are kept in stock at the regional warehouse for ten years.";
        byte[] leftFile = docx(java.util.Arrays.asList(shared, "Invoices are paid by bank transfer within 30 days."), null);
        byte[] rightFile = docx(java.util.Arrays.asList("Zebra quokka vexed by jumpy fog, whiz kid.", shared), null);
        String left = JSONObject.parseObject(body(mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders
                .multipart("/icpac/similarityCompare/saveFile").file(new MockMultipartFile("file", "upLeft.docx", null, leftFile)))
                .andReturn())).getString("msg");
        String right = JSONObject.parseObject(body(mvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders
                .multipart("/icpac/similarityCompare/saveFile").file(new MockMultipartFile("file", "upRight.docx", null, rightFile)))
                .andReturn())).getString("msg");
        // saveFile answers the id as its message (ApiResponse.success(String)); the answer of execute stops at the
        // documents' names (see twoFilesAreComparedSentenceBySentence)
        postJson("/icpac/similarityCompare/execute", "{\"leftFileId\":\"" + left + "\",\"rightFileId\":\"" + right
                + "\",\"leftSize\":" + leftFile.length + ",\"rightSize\":" + rightFile.length + ",\"simThres\":80,\"simThresminSentenceLen\":5}");
        // The task is found by the uploaded left id, which execute stored as left_file_id.
        String taskId = jdbc.queryForObject("SELECT id FROM idp_icpac_similarity_task WHERE left_file_id = ?", String.class, left);
        // queryForObject requires exactly one result row for the task, matching the one shared
        // sentence.
        String resultId = jdbc.queryForObject("SELECT id FROM idp_icpac_similarity_result WHERE task_id = ?", String.class, taskId);
        // The base sentence and its single similar sentence are both the shared text, word for
        // word.
        mvc.perform(get("/icpac/similarityCompare/getSimSentences").param("resultId", resultId).param("enable", "true"))
                .andExpect(jsonPath("$.data.baseSentence", is(shared)))
                .andExpect(jsonPath("$.data.simSentences.length()", is(1)))
                .andExpect(jsonPath("$.data.simSentences[0].simSentence", is(shared)));
    }

    @Test
    void aResultWithoutSentenceIndexKeepsTheTasksMappingPool() throws Exception {
        // Rows are inserted directly: one result with sentence_index 1 and one with NULL, each
        // with one similar sentence at index 5.
        String task = "no index " + System.nanoTime();
        jdbc.update("INSERT INTO idp_icpac_similarity_result (id, task_id, base_sentence, sentence_index)"
                + " VALUES (?, ?, 'left one', 1), (?, ?, 'left two', NULL)", task + " r1", task, task + " r2", task);
        jdbc.update("INSERT INTO idp_icpac_similarity_sentence (id, result_id, sim_sentence, sentence_index)"
                + " VALUES (?, ?, 'right', 5), (?, ?, 'right', 5)", task + " s1", task + " r1", task + " s2", task + " r2");
        // Both results count in the left mapping pool, so a NULL sentence index does not drop a
        // result.
        mvc.perform(get("/icpac/similarityCompare/getMappingPool").param("taskId", task).param("isLeft", "true"))
                .andExpect(jsonPath("$.data.length()", is(2)));
    }

    @Test
    void aContrastFindsTheChangedParagraphAndTableCell() throws Exception {
        // Only the second row's price differs between the two tables.
        String[][] table = {{"Item", "Price"}, {"Transformer", "1200"}};
        String[][] changedTable = {{"Item", "Price"}, {"Transformer", "1500"}};
        long left = contrastDocument("contrastLeft", docx(java.util.Arrays.asList(
                "Delivery takes place within ninety days.", "The warranty lasts five years."), table));
        long right = contrastDocument("contrastRight", docx(java.util.Arrays.asList(
                "Delivery takes place within ninety days.", "The warranty lasts seven years."), changedTable));
        // leftSize 1536 bytes comes back as 1536 / 1024 = 1.5 KB; rightSize is not sent, so the
        // task has no right size.
        String taskId = JSONObject.parseObject(body(postJson("/icpac/docContrast/contrast",
                "{\"leftFileId\":" + left + ",\"rightFileId\":" + right + ",\"leftSize\":1536}").andExpect(jsonPath("$.code", is(200))).andReturn()))
                .getJSONObject("data").getString("id");
        List<Map<String, Object>> results = jdbc.queryForList("SELECT element_type, left_result, right_result"
                + " FROM idp_icpac_contrast_result_contrast WHERE task_id = ?", taskId);
        // Each change is reported by its differing fragment only: "five|seven" from the paragraph
        // and "1200|1500" from the cell, while the unchanged first paragraph gives no row.
        assertThat(results).extracting(row -> row.get("left_result") + "|" + row.get("right_result"))
                .containsExactlyInAnyOrder("five|seven", "1200|1500");
        // Both rows carry element_type "2", the paragraph change and the cell change alike.
        assertThat(results).allSatisfy(row -> assertThat(row.get("element_type")).isEqualTo("2"));
        postJson("/icpac/docContrast/getResult", "{\"taskId\":\"" + taskId + "\"}")
                .andExpect(jsonPath("$.data.length()", is(2)));
        // pointCount matches the two stored differences.
        postJson("/icpac/docContrast/getTaskById", "{\"id\":\"" + taskId + "\"}")
                .andExpect(jsonPath("$.data.pointCount", is(2)))
                .andExpect(jsonPath("$.data.leftFileSize", is(1.5)))
                .andExpect(jsonPath("$.data.leftUnit", is("KB")))
                .andExpect(jsonPath("$.data.rightFileSize").doesNotExist());
    }

    @Test
    void aContrastedDocumentIsShownWithItsChangesMarked() throws Exception {
        long left = contrastDocument("streamLeft", docx(java.util.Arrays.asList("Delivery takes place within ninety days."), null));
        long right = contrastDocument("streamRight", docx(java.util.Arrays.asList("Delivery takes place within sixty days."), null));
        String taskId = JSONObject.parseObject(body(postJson("/icpac/docContrast/contrast",
                "{\"leftFileId\":" + left + ",\"rightFileId\":" + right + "}").andReturn()))
                .getJSONObject("data").getString("id");
        // getStream returns the right file's HTML for this task, decoded explicitly as UTF-8; with
        // the tags stripped, the full changed sentence must still read intact.
        String html = postJson("/icpac/docContrast/getStream", "{\"fileId\":" + right + ",\"taskId\":\"" + taskId + "\"}")
                .andReturn().getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8);
        // "ninety" became "sixty": the changed letters "six" are marked one span each
        assertThat(html.replaceAll("<[^>]+>", "")).contains("Delivery takes place within sixty days.");
        // The changed paragraph carries the change-class border-left2 class.
        assertThat(html).contains("change-class border-left2").contains(">s</span>").contains(">x</span>");
    }

    @Test
    void aContrastsPicturesAreServedFromTheImageFolderOnly() throws Exception {
        // A blank 4x3 PNG is made once and placed in both documents, which differ only in their
        // paragraph text.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        long[] ids = new long[2];
        for (int i = 0; i < 2; i++) {
            try (XWPFDocument document = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                document.createStyles();
                document.getDocument().getBody().addNewSectPr();
                document.createParagraph().createRun().setText(i == 0 ? "The plan is shown below." : "The plan is shown here.");
                document.createParagraph().createRun().addPicture(new ByteArrayInputStream(png.toByteArray()),
                        org.apache.poi.xwpf.usermodel.Document.PICTURE_TYPE_PNG, "plan.png", 40000, 30000);
                document.write(out);
                ids[i] = contrastDocument("picture" + i, out.toByteArray());
            }
        }
        String taskId = JSONObject.parseObject(body(postJson("/icpac/docContrast/contrast",
                "{\"leftFileId\":" + ids[0] + ",\"rightFileId\":" + ids[1] + "}").andReturn()))
                .getJSONObject("data").getString("id");
        String html = postJson("/icpac/docContrast/getStream", "{\"fileId\":" + ids[1] + ",\"taskId\":\"" + taskId + "\"}")
                .andReturn().getResponse().getContentAsString();
        // The image reference in the HTML carries a dir and a fileName separated by ";fileName=",
        // and both are cut out for the /img request.
        java.util.regex.Matcher picture = java.util.regex.Pattern.compile("dir=([^;]+);fileName=([^\"]+)").matcher(html);
        assertThat(picture.find()).isTrue();
        // Fetching with the extracted dir and name returns exactly the PNG bytes placed in the
        // document.
        assertThat(mvc.perform(get("/img").param("dir", picture.group(1)).param("fileName", picture.group(2)))
                .andReturn().getResponse().getContentAsByteArray()).isEqualTo(png.toByteArray());
        // The same file name under a dir of ".." returns an empty body.
        assertThat(mvc.perform(get("/img").param("dir", "..").param("fileName", picture.group(2)))
                .andReturn().getResponse().getContentAsByteArray()).isEmpty();
    }

    @Test
    void aNewContrastSymbolIsAddedAndListed() throws Exception {
        // The symbol, saved with demand 1 and picked 2, is echoed back in the answer's data.
        postJson("/icpac/docContrast/insertOrUpdate", "{\"symbol\":\"§¶\",\"demand\":1,\"picked\":2}")
                .andExpect(jsonPath("$.data.symbol", is("§¶")));
        // Listing by demand 1 must include the new symbol.
        postJson("/icpac/docContrast/getSymbol", "{\"demand\":1}")
                .andExpect(jsonPath("$.data[*].symbol", hasItem("§¶")));
    }

    @Test
    void theDictionaryIsListedByType() throws Exception {
        // Type 9301 and its entries are removed first, so the inserts below do not clash with rows
        // from a previous run.
        jdbc.update("DELETE FROM idp_dict WHERE type_id = 9301");
        jdbc.update("DELETE FROM idp_dict_type WHERE type_id = 9301");
        jdbc.update("INSERT INTO idp_dict_type (type_id, type_name) VALUES (9301, 'contrastLevel')");
        jdbc.update("INSERT INTO idp_dict (dict_id, type_id, parent_id, value, label, sort) VALUES "
                + "(930101, 9301, NULL, 'high', 'High', 1), (930102, 9301, NULL, 'low', 'Low', 2)");
        // The list route takes a JSON array of type names and answers each type with its entries.
        postJson("/config/dict/list", "[\"contrastLevel\"]")
                .andExpect(jsonPath("$.data[0].typeName", is("contrastLevel")))
                .andExpect(jsonPath("$.data[0].dict[*].value", hasItems("high", "low")));
    }

    @Test
    void groupsAreSavedListedAndDeleted() throws Exception {
        String name = "group " + System.nanoTime();
        // Groups are saved from an array; a nanoTime suffix keeps the name unique for the id
        // lookup below.
        postJson("/DuplicateCheckGroup/saveOrUpdateGroupData", "[{\"groupName\":\"" + name + "\"}]")
                .andExpect(jsonPath("$.success", is(true)));
        String id = jdbc.queryForObject("SELECT ID FROM IDP_ICPAC_DUPLICATE_CHECK_GROUP WHERE GROUP_NAME = ?", String.class, name);
        postJson("/DuplicateCheckGroup/getGroupList", "{\"groupName\":\"" + name + "\"}")
                .andExpect(jsonPath("$.data[*].id", hasItem(id)));
        // After deleting the group, the route answers an empty data list.
        postJson("/DuplicateCheckGroup/delGroupByIds", "[\"" + id + "\"]")
                .andExpect(jsonPath("$.data.length()", is(0)));
        postJson("/DuplicateCheckGroup/getGroupList", "{\"groupName\":\"" + name + "\"}")
                .andExpect(jsonPath("$.data[*].id", not(hasItem(id))));
    }

    @Test
    void theStatisticsOfADocumentCountItsConfirmedSentences() throws Exception {
        String doc = "confirmed " + System.nanoTime();
        String sentence = "The supplier shall deliver the transformer within ninety days after signing the contract.";
        // The seeded document has CANDIDATE_SENTENCE_NUM 2, one stored sentence, and one similar
        // sentence for it at 95 with CONFIRM_FLAG '1'.
        jdbc.update("INSERT INTO IDP_ICPAC_DUPLICATE_CHECK_DOC (ID, FILE_NAME, CANDIDATE_SENTENCE_NUM) VALUES (?, 'bidA.pdf', 2)", doc);
        jdbc.update("INSERT INTO IDP_ICPAC_DUPLICATE_CHECK_SENTENCE (ID, DOC_ID, SENTENCE, SENTENCE_INDEX) VALUES (?, ?, ?, 1)",
                doc + " sentence", doc, sentence);
        jdbc.update("INSERT INTO IDP_ICPAC_DUPLICATE_CHECK_SIMILAR_SENTENCE (ID, SENTENCE_ID, SENTENCE, SIMILARITY, CONFIRM_FLAG)"
                + " VALUES (?, ?, ?, 95, '1')", doc + " similar", doc + " sentence", sentence);
        // The one confirmed sentence gives confirmSentenceCount 1, and confirmAll is true even
        // though CANDIDATE_SENTENCE_NUM says 2; both fields sit at the top level of the answer.
        postJson("/duplicateCheck/getSimilarityInfoNew", "{\"documentId\":\"" + doc + "\"}")
                .andExpect(jsonPath("$.confirmSentenceCount", is(1)))
                .andExpect(jsonPath("$.confirmAll", is(true)));
    }
}
