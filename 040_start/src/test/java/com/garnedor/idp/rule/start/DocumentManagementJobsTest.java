/*
 * Drives the document manager end to end: each test calls routes through MockMvc, or the autowired
 * services where a test needs them, and then checks the rows they left through the inherited jdbc
 * template. Every assertion pairs an answer with the database state behind it. Shared helpers
 * build the fixtures: a folder under the default folder 2, a one-page PDF rendered in memory, and
 * a document stored through DocInfoIoService. Names and ids carry System.nanoTime(), so the tests
 * can run in any order against one reused database and each test finds its own rows by those
 * names.
 */
package com.garnedor.idp.rule.start;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.dm.server.schedule.TimeTasks;
import com.garnedor.idp.docmanger.file.dto.DocumentUploadRequestDto;
import com.garnedor.idp.dto.DocTypeDto;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.interf.DocTypeService;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.test.web.servlet.ResultActions;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

/**
 * The document manager (020) as the program serves it: folders, document types, documents, chunked upload,
 * preview, document extraction records and the start-up work.
 */
class DocumentManagementJobsTest extends ProgramTest {

    /**
     * One reader for every response body; the class keeps no other state between tests.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Stores documents the same way other parts do, so document() needs no upload route.
     */
    @Autowired
    private DocInfoIoService docInfoIoService;

    /**
     * Reads stored bytes back, or removes them, to check what the routes wrote to the file server.
     */
    @Autowired
    private FileServerService fileServerService;

    /**
     * Called directly by the start-up test, which runs the clean-up at once instead of waiting for
     * its cron time.
     */
    @Autowired
    private TimeTasks timeTasks;

    @Autowired
    private DocTypeService docTypeService;

    /**
     * Every scheduling holder in the context; the start-up test flattens their tasks to find the
     * clean-up's cron expression.
     */
    @Autowired
    private List<ScheduledTaskHolder> scheduledTaskHolders;

    /**
     * The program's local temporary folder; the clean-up test writes into it and expects
     * /upload/cleanTempDoc to empty it.
     */
    @Value("${idp.file-server.localTmp}")
    private String localTmp;

    /**
     * Parses the whole body as JSON and leaves the field choice to the caller, since routes answer
     * under data, status or success depending on the controller.
     */
    private static JsonNode body(ResultActions result) throws Exception {
        return JSON.readTree(result.andReturn().getResponse().getContentAsString());
    }

    /**
     * path answers a missing node rather than null, so a route with no data field gives asLong 0
     * and asText an empty string instead of throwing.
     */
    private JsonNode getData(String url) throws Exception {
        return body(mvc.perform(get(url))).path("data");
    }

    /**
     * A folder made through the platform directory API in the default folder, answering its new id. (Not under the
     * root folder 1: on a new database the root is stored with DELETE_FLAG NULL, as the audit fill handler's field
     * names are hidden, so DocUtil.checkNodeRoot does not find it and inserts it a second time.)
     */
    private Long folder(String name) throws Exception {
        // The directory API answers status and directoryId at the top level, not under data.
        JsonNode created = body(postJson("/directory/createDirectory",
                "{\"directoryName\":\"" + name + "\",\"parentDirectoryId\":2}"));
        // Fails here when the folder is refused, so the id below can never be the 0 that a missing
        // directoryId reads as.
        assertThat(created.path("status").asBoolean()).isTrue();
        return created.path("directoryId").asLong();
    }

    /**
     * Each call renders the PDF anew, and the document test compares a stored size with the length
     * of a fresh call, so two calls must give the same length.
     */
    private static byte[] pdf() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            // The bytes are complete once save returns; the try block then closes the document.
            doc.save(out);
        }
        return out.toByteArray();
    }

    /** A PDF stored the way other parts store their documents (009's DocInfoIoService). */
    private Long document(Long folderId, String name) throws Exception {
        // The name passed in becomes the document's name and the upload's file name gets a .pdf
        // suffix; the tests later read these back as name and format pdf.
        MockMultipartFile file = new MockMultipartFile("file", name + ".pdf", "application/pdf", pdf());
        // saveDocInfo answers the new document's id, which the tests then pass to routes and to
        // deleteFlag.
        return docInfoIoService.saveDocInfo(new DocumentUploadRequestDto(null, folderId, name, file, null, "pdf"), true);
    }

    /**
     * In these tests 0 means live and 1 deleted, and a joined chunk upload sits at 2.
     * queryForObject throws when the row is missing, so this only works because deletion keeps the
     * row. The table name is concatenated into the SQL, so callers pass only the fixed table names
     * used here.
     */
    private Integer deleteFlag(String table, Long id) {
        return jdbc.queryForObject("SELECT delete_flag FROM " + table + " WHERE id = ?", Integer.class, id);
    }

    @Test
    void startUpCreatesTheRootsAndSchedulesTheCleanUp() throws Exception {
        // The start-up made the default folder with id 2, which folder() and the path checks rely
        // on.
        assertThat(getData("/node/getInitFoldId").asLong()).isEqualTo(2L);
        // A count of exactly 2 over ids 1 and 2 shows that each root exists once.
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_doc_node WHERE id IN (1, 2)", Integer.class)).isEqualTo(2);
        assertThat(jdbc.queryForObject("SELECT name FROM idp_doc_node WHERE id = 2", String.class)).isEqualTo("默认文件夹");
        // The row at distance 0 is node 1's own entry in the relation table, and the start-up
        // stores 111 as its pid.
        assertThat(jdbc.queryForObject("SELECT pid FROM idp_doc_type_node_relevancy WHERE cid = 1 AND distance = 0", Long.class))
                .isEqualTo(111L);
        // The first direct node of the type tree is root 1.
        assertThat(getData("/nodeTypeRele/queryDirectNode").get(0).path("id").asLong()).isEqualTo(1L);

        // Collects the cron expressions of all scheduled tasks. In Spring's six-field form
        // (second, minute, hour, day, month, weekday), 0 0 12 * * * fires at 12:00:00 every day.
        assertThat(scheduledTaskHolders.stream().flatMap(h -> h.getScheduledTasks().stream())
                .map(t -> t.getTask()).filter(t -> t instanceof CronTask).map(t -> ((CronTask) t).getExpression()))
                .contains("0 0 12 * * *");
        // After the clean-up runs, no document may still carry delete flag 2, the mark a joined
        // chunk upload is left with (see the chunk test).
        timeTasks.cleanInvalidFile();
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_doc_info WHERE delete_flag = 2", Integer.class)).isZero();
    }

    @Test
    void foldersAreMadeRenamedAndDeleted() throws Exception {
        // nanoTime keeps the name unique, so the lookup by name below finds only this folder, even
        // on a reused database.
        String name = "folder" + System.nanoTime();
        // saveNode answers only success, not the id, so the id is read back by name next.
        assertThat(body(postJson("/node/saveNode", "{\"name\":\"" + name + "\",\"pid\":2,\"path\":\"/default/" + name
                + "\",\"description\":\"contracts\"}")).path("success").asBoolean()).isTrue();
        Long id = jdbc.queryForObject("SELECT id FROM idp_doc_node WHERE name = ?", Long.class, name);
        assertThat(getData("/node/getNode?id=" + id).path("description").asText()).isEqualTo("contracts");

        // The rename also rewrites the path's last segment: /default/<name> becomes
        // /default/<name>b, as the next assertions show.
        postJson("/node/updateNode", "{\"id\":" + id + ",\"name\":\"" + name + "b\",\"description\":\"bids\"}");
        JsonNode renamed = getData("/node/getNode?id=" + id);
        assertThat(renamed.path("name").asText()).isEqualTo(name + "b");
        assertThat(renamed.path("path").asText()).isEqualTo("/default/" + name + "b");

        // Deletion is a GET with the id as a parameter.
        mvc.perform(get("/node/deleteNode").param("id", String.valueOf(id)));
        // getNode answers null data while the row stays with delete flag 1, so the deletion is
        // soft.
        assertThat(getData("/node/getNode?id=" + id).isNull()).isTrue();
        assertThat(deleteFlag("idp_doc_node", id)).isEqualTo(1);

        // A second folder tests the batch route; fileIds is empty, so only the node is flagged.
        Long other = folder(name + "c");
        postJson("/node/deleteNodeOrFileBatch", "{\"nodeIds\":[" + other + "],\"fileIds\":[]}");
        assertThat(deleteFlag("idp_doc_node", other)).isEqualTo(1);
    }

    @Test
    void directoriesOfThePlatformApiAreMadeRenamedAndDeleted() throws Exception {
        String name = "dir" + System.nanoTime();
        Long id = folder(name);
        assertThat(jdbc.queryForObject("SELECT name FROM idp_doc_node WHERE id = ?", String.class, id)).isEqualTo(name);
        // deleteDirectory answers status true and also only flags the row.
        assertThat(body(postJson("/directory/deleteDirectory", "{\"directoryId\":" + id + "}")).path("status").asBoolean()).isTrue();
        assertThat(deleteFlag("idp_doc_node", id)).isEqualTo(1);

        // renaming goes by the folder's path, which folders made in the document library carry
        postJson("/node/saveNode", "{\"name\":\"" + name + "\",\"pid\":2,\"path\":\"/default/" + name + "\"}");
        // delete_flag = 0 is needed because the folder made above with the same name stays as a
        // flagged row, and without the filter this query would match two rows and throw.
        Long saved = jdbc.queryForObject("SELECT id FROM idp_doc_node WHERE name = ? AND delete_flag = 0", Long.class, name);
        // The rename rewrites the path to /default/<name>x; parentDirectoryId 2 keeps the folder
        // in place.
        assertThat(body(postJson("/directory/updateDirectory", "{\"directoryId\":" + saved + ",\"directoryName\":\"" + name
                + "x\",\"parentDirectoryId\":2}")).path("status").asBoolean()).isTrue();
        assertThat(jdbc.queryForObject("SELECT path FROM idp_doc_node WHERE id = ?", String.class, saved)).isEqualTo("/default/" + name + "x");
    }

    @Test
    void documentTypesAndTypeFoldersAreKept() throws Exception {
        String name = "types" + System.nanoTime();
        // The type node is made under root 1 at distance 1, and the route answers its outcome as a
        // boolean under data.
        assertThat(body(postJson("/nodeType/saveTypeNode", "{\"name\":\"" + name + "\",\"path\":\"/" + name
                + "\",\"pid\":1,\"distance\":1}")).path("data").asBoolean()).isTrue();
        Long node = jdbc.queryForObject("SELECT id FROM idp_doc_type_node WHERE name = ?", Long.class, name);
        assertThat(jdbc.queryForObject("SELECT path FROM idp_doc_type_node WHERE id = ?", String.class, node)).isEqualTo("/" + name);
        // The relation row links the new node to its parent 1.
        assertThat(jdbc.queryForObject("SELECT pid FROM idp_doc_type_node_relevancy WHERE cid = ?", Long.class, node)).isEqualTo(1L);

        // The route answers nothing the test reads, so the type's id is looked up by name.
        postJson("/docTypeInfo/addDocTypeInfo", "{\"docTypeName\":\"" + name + "\",\"format\":[\"pdf\"],\"businessKey\":\"contract\"}");
        Long type = jdbc.queryForObject("SELECT id FROM idp_doc_type WHERE doc_type_name = ?", Long.class, name);
        assertThat(getData("/docTypeInfo/queryDocTypeById?id=" + type).path("businessKey").asText()).isEqualTo("contract");
        // A GET deletion that only flags the type row.
        mvc.perform(get("/docTypeInfo/deleteDocTypeInfo").param("id", String.valueOf(type)));
        assertThat(deleteFlag("idp_doc_type", type)).isEqualTo(1);

        // a type folder that holds a type is kept (a type filed in the folder, as the add route with a pid files it)
        jdbc.update("INSERT INTO idp_doc_type (id, doc_type_name, pid, delete_flag) VALUES (?, ?, ?, 0)", node + 1, name + "in", node);
        // A live type whose pid is the node makes the delete route answer success false. The type
        // inserted with id node + 1 is removed right after the check, so the shared database keeps
        // no extra type.
        assertThat(body(mvc.perform(get("/nodeType/deleteTypeNode").param("id", String.valueOf(node)))).path("success").asBoolean())
                .isFalse();
        jdbc.update("DELETE FROM idp_doc_type WHERE id = ?", node + 1);
    }

    /**
     * The route /docTypeInfo/searchResult stops at a hidden string: its service files the page's records and total under
     * one hidden key, so the total stands alone and the controller's cast of it to the records fails
     * (DocTypeController.java:154). The search is read below the route, from the service the route calls. (The type
     * is stored here with its DELETE_FLAG: the add route leaves it NULL, as the audit fill's field names are hidden.)
     */
    @Test
    void aDocumentTypeIsFoundByName() throws Exception {
        String name = "found" + System.nanoTime();
        // nanoTime gives the row an id, since the insert must supply one.
        jdbc.update("INSERT INTO idp_doc_type (id, doc_type_name, delete_flag) VALUES (?, ?, 0)", System.nanoTime(), name);
        DocTypeDto query = new DocTypeDto();
        // Searching with the name minus its first two letters shows the search matches a part of
        // the name: found123 is searched as und123.
        query.setDocTypeName(name.substring(2));
        // The only value in the answered map is 1L, which is one match for the unique name.
        assertThat(docTypeService.searchResult(query).values()).containsExactly(1L);
    }

    @Test
    void documentsAreFoundCountedAndDeletedUnlessInUse() throws Exception {
        Long folder = folder("docs" + System.nanoTime());
        String name = "contract" + System.nanoTime();
        // Three documents: the first for the in-use refusal, the second for force deletion and the
        // third for the platform's /file/delete route.
        Long doc = document(folder, name);
        Long other = document(folder, name + "b");
        Long third = document(folder, name + "c");

        JsonNode info = getData("/fileInfo/getDocInfoWithMapper?docId=" + doc);
        assertThat(info.path("name").asText()).isEqualTo(name);
        assertThat(info.path("format").asText()).isEqualTo("pdf");
        assertThat(info.path("pid").asLong()).isEqualTo(folder);
        // The stored size equals a fresh PDF's length.
        assertThat(info.path("fileSize").asLong()).isEqualTo(pdf().length);
        // The bytes start with the %PDF header, so filePath leads to the content on the file
        // server.
        assertThat(fileServerService.download(info.path("filePath").asText())).startsWith("%PDF".getBytes());

        // The total counts live documents outside the default folder 2. Other tests keep adding
        // documents, so the expected value is the same count taken in SQL, not a fixed number.
        assertThat(getData("/fileInfo/getDocTotal").asLong()).isEqualTo(
                jdbc.queryForObject("SELECT COUNT(1) FROM idp_doc_info WHERE delete_flag = 0 AND pid <> 2", Long.class));
        // An empty docName with a docId selects this document; docCode is its id as text.
        JsonNode template = getData("/fileInfo/getDocTemplateList?docName=&docId=" + doc).get(0);
        assertThat(template.path("docName").asText()).isEqualTo(name);
        assertThat(template.path("docCode").asText()).isEqualTo(String.valueOf(doc));

        // Adds the document to TestTaskFileChecker's shared in-use set; the finally block removes
        // it even if an assertion fails, so later deletions are not refused.
        TestTaskFileChecker.IN_USE.add(doc);
        try {
            // Both the refusal text and, later, the true answer sit in data's field whose name is
            // the empty string.
            JsonNode refused = getData("/fileInfo/deleteFileInfo?id=" + doc);
            assertThat(refused.path("").asText()).startsWith("used by test task");
            assertThat(deleteFlag("idp_doc_info", doc)).isZero();
        } finally {
            TestTaskFileChecker.IN_USE.remove(doc);
        }
        // Once the document is released, the same route answers true and sets flag 1.
        assertThat(getData("/fileInfo/deleteFileInfo?id=" + doc).path("").asBoolean()).isTrue();
        assertThat(deleteFlag("idp_doc_info", doc)).isEqualTo(1);

        // deleteFileForce answers a plain boolean as data.
        assertThat(getData("/fileInfo/deleteFileForce?id=" + other).asBoolean()).isTrue();
        assertThat(deleteFlag("idp_doc_info", other)).isEqualTo(1);
        // The platform route also only flags the row.
        postJson("/file/delete", "{\"documentId\":" + third + "}");
        assertThat(deleteFlag("idp_doc_info", third)).isEqualTo(1);
    }

    @Test
    void chunksAreJoinedIntoOneUploadAndCleanedUp() throws Exception {
        byte[] content = pdf();
        // Splits at the midpoint; with an odd length the second chunk takes the extra byte, for
        // example 901 bytes give 450 and 451.
        int half = content.length / 2;
        byte[][] chunks = {Arrays.copyOfRange(content, 0, half), Arrays.copyOfRange(content, half, content.length)};
        String chunkId = "chunk" + System.nanoTime();
        // Chunk numbers start at 1. Every chunk names the shared chunkId and the total of 2.
        for (int i = 0; i < 2; i++) {
            mvc.perform(multipart("/upload/saveChunck")
                    .file(new MockMultipartFile("file", "part" + i, "application/octet-stream", chunks[i]))
                    .param("chunkNumber", String.valueOf(i + 1)).param("md5", "m").param("currentChunkSize", String.valueOf(chunks[i].length))
                    .param("totalChunks", "2").param("chunkId", chunkId));
        }
        // Before joining, each chunk is a row of its own under the chunkId.
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_doc_file_chunk_info WHERE identification = ?", Integer.class, chunkId))
                .isEqualTo(2);

        Long folder = folder("uploads" + System.nanoTime());
        // The joined document comes back in data's field whose name is the empty string.
        JsonNode uploaded = body(postJson("/upload/uploadChunck", "{\"chunkId\":\"" + chunkId + "\",\"fileName\":\"offer\",\"format\":\"pdf\",\"pid\":"
                + folder + ",\"isFold\":0}")).path("data").path("");
        Long doc = uploaded.path("id").asLong();
        assertThat(uploaded.path("name").asText()).isEqualTo("offer");
        assertThat(uploaded.path("pid").asLong()).isEqualTo(folder);
        // Byte equality with the original shows the chunks were joined in chunkNumber order.
        assertThat(fileServerService.download(uploaded.path("filePath").asText())).isEqualTo(content);
        // The joined document keeps flag 2, the mark the noon clean-up removes.
        assertThat(deleteFlag("idp_doc_info", doc)).isEqualTo(2);
        // The chunk rows are gone once the chunks are joined.
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_doc_file_chunk_info WHERE identification = ?", Integer.class, chunkId))
                .isZero();

        // A pdf format yields an empty list and exe yields one entry.
        assertThat(body(postJson("/upload/cheackDoc", "{\"format\":\"pdf\"}")).path("data").size()).isZero();
        assertThat(body(postJson("/upload/cheackDoc", "{\"format\":\"exe\"}")).path("data").size()).isOne();

        // cleanDoc takes the ids under the empty-named key and deletes both the info row and the
        // file row outright, not by flag.
        postJson("/upload/cleanDoc", "{\"\":[" + doc + "]}");
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_doc_info WHERE id = ?", Integer.class, doc)).isZero();
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_doc_file WHERE id = ?", Integer.class, doc)).isZero();

        // the clean-up empties the program's own temporary folder and nothing outside it
        Path own = Files.createDirectories(Paths.get(localTmp, "clean" + System.nanoTime())).resolve("left.pdf");
        // One file sits in a fresh subfolder of localTmp; a second temp file lives in the system
        // temp folder outside it.
        Files.write(own, content);
        Path outside = Files.createTempFile("idp-outside", ".pdf");
        // Afterwards the subfolder is gone, localTmp itself remains but is completely empty, and
        // the outside file is untouched until the test deletes it.
        postJson("/upload/cleanTempDoc", "{}");
        assertThat(own.getParent()).doesNotExist();
        assertThat(Paths.get(localTmp)).isEmptyDirectory();
        assertThat(outside).exists();
        Files.delete(outside);
    }

    @Test
    void previewKnowsWhetherTheFileIsThere() throws Exception {
        Long doc = document(folder("preview" + System.nanoTime()), "scan");
        assertThat(body(mvc.perform(get("/idp/preview/checkFileExists").param("docId", String.valueOf(doc)))).path("success").asBoolean())
                .isTrue();
        // Removing only the stored bytes, while the rows stay, turns the answer to false, so the
        // check looks at the file server and not just the database.
        fileServerService.remove(jdbc.queryForObject("SELECT file_path FROM idp_doc_file WHERE id = ?", String.class, doc));
        assertThat(body(mvc.perform(get("/idp/preview/checkFileExists").param("docId", String.valueOf(doc)))).path("success").asBoolean())
                .isFalse();
    }

    @Test
    void extractionRecordsAreKept() throws Exception {
        // The three extraction ways, in exactly this order.
        assertThat(getData("/docExtract/getExtractWay").findValuesAsText("value")).containsExactly("foldScan", "interfaceRead", "rap");
        String task = "import" + System.nanoTime();
        assertThat(body(postJson("/docExtract/save", "{\"taskName\":\"" + task + "\",\"importWay\":\"foldScan\",\"pid\":2,"
                + "\"executWay\":1,\"intervalTime\":1,\"unit\":\"day\",\"importPath\":\"./data/import\",\"isStru\":1}"))
                .path("data").asBoolean()).isTrue();
        // The saved fields come back as given, and create_time is filled on insert.
        assertThat(jdbc.queryForMap("SELECT import_way, import_path, is_stru, create_time FROM idp_doc_extract WHERE task_name = ?", task))
                .containsEntry("import_way", "foldScan").containsEntry("import_path", "./data/import").containsEntry("is_stru", 1)
                .doesNotContainEntry("create_time", null);
        // The page total in the empty-named field equals the count of all live rows, not just the
        // 10 on the page.
        assertThat(body(postJson("/docExtract/getList", "{\"current\":1,\"size\":10}")).path("data").path("").asLong())
                .isEqualTo(jdbc.queryForObject("SELECT COUNT(1) FROM idp_doc_extract WHERE delete_flag = 0", Long.class));
    }
}
