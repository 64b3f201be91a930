/*
 * Drives the program's HTTP routes through MockMvc and the inherited postJson, then checks the
 * JSON answers and, through the inherited jdbc template, the table rows. Tests seed rows directly,
 * taking ids from System.nanoTime() and giving related rows small offsets, so repeated runs do not
 * collide on keys. Helpers build DOCX bytes with outline levels taken from "#" prefixes, and they
 * register a document by uploading its file and inserting its info and file rows under one id. The
 * tests cover bid projects and their tasks, the robot's knowledge-base chat, compare results, and
 * the file checkers that report whether a document is in use.
 */
package com.garnedor.idp.rule.start;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.entity.threepartapi.rag.UploadDocForm;
import com.garnedor.idp.common.threepartapi.rag.IKnowledgeBaseServer;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.dm.interf.impl.BidReviewFileChecker;
import com.garnedor.idp.dm.interf.impl.CompareFileChecker;
import com.garnedor.idp.dm.interf.impl.RobotFileChecker;
import com.garnedor.stubs.StubServer;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.MvcResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.BindException;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.is;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

/**
 * The jobs of bid review (003, 014), the review robot (004) and document compare (005, 016) as the program
 * serves them; the knowledge base and the LLM are the stand-in server's. Documents of the document manager are
 * made by the test (a file on the file server and its two rows).
 */
class BidReviewJobsTest extends ProgramTest {


    /**
     * Stores the test file; the path it returns is written into idp_doc_file as file_path.
     */
    @Autowired
    private FileServerService fileServerService;

    /**
     * Used directly to create a knowledge base and load a document into it before the robot routes
     * are called.
     */
    @Autowired
    private IKnowledgeBaseServer knowledgeBaseServer;

    /**
     * Each checker's isRelated takes a file id and answers null when nothing uses that file; the
     * robot checker answers a map holding a count and a name.
     */
    @Autowired
    private RobotFileChecker robotFileChecker;

    @Autowired
    private CompareFileChecker compareFileChecker;

    @Autowired
    private BidReviewFileChecker bidReviewFileChecker;

    /** A DOCX whose paragraphs starting with "#", "##" are titles of outline level 0, 1. */
    static byte[] docx(String... paragraphs) throws IOException {
        // The document and the output stream close together after the bytes have been taken.
        try (XWPFDocument document = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (String paragraph : paragraphs) {
                XWPFParagraph p = document.createParagraph();
                // The "##" test must come first because every "##" paragraph also starts with "#":
                // "## 评标办法" gets 1, "# 合同条款" gets 0, and plain text gets -1 and no outline level.
                int level = paragraph.startsWith("##") ? 1 : paragraph.startsWith("#") ? 0 : -1;
                if (level >= 0) {
                    // addNewPPr creates the paragraph properties, which a newly created paragraph
                    // does not yet have, and the outline level is set inside them.
                    p.getCTP().addNewPPr().addNewOutlineLvl().setVal(BigInteger.valueOf(level));
                }
                // The pattern strips leading hashes only when a space follows them, so "#Title"
                // would get level 0 but keep "#Title" as its text.
                p.createRun().setText(paragraph.replaceFirst("^#+ ", ""));
            }
            document.write(out);
            return out.toByteArray();
        }
    }

    /** A document of the document manager: its file on the file server and its two rows. */
    long document(String name, String format, byte[] bytes) throws Exception {
        // One nanoTime value keys both rows, so the info row and the file row of a document share
        // their id.
        long id = System.nanoTime();
        String path = fileServerService.upload(new ByteArrayInputStream(bytes), name + "." + format);
        jdbc.update("INSERT INTO idp_doc_info (id, name, format, delete_flag, create_time) VALUES (?, ?, ?, 0, now())",
                id, name, format);
        jdbc.update("INSERT INTO idp_doc_file (id, file_name, file_path, file_size, create_time) VALUES (?, ?, ?, ?, now())",
                id, name + "." + format, path, bytes.length);
        return id;
    }

    /**
     * Reads the whole response body as a string, used to pull ids out of JSON answers.
     */
    private String body(MvcResult result) throws Exception {
        return result.getResponse().getContentAsString();
    }

    @Test
    void bidProjectIsSavedAndItsDocumentTitlesRead() throws Exception {
        // The pattern keeps only the digits after "data":, so {"code":200,"data":123,…} yields
        // "123"; if data is not a number, the body is left unchanged and Long.valueOf below fails.
        String id = body(postJson("/bidReviewProject/saveOrUpdate", "{\"projectName\":\"test bid\",\"projectRemark\":\"first\"}")
                .andExpect(jsonPath("$.code", is(200))).andReturn()).replaceAll(".*\"data\":(\\d+).*", "$1");
        // The saved name is read back from the table to show that the route stored it.
        assertThat(jdbc.queryForObject("SELECT project_name FROM idp_bid_review_project WHERE id = ?", String.class, Long.valueOf(id)))
                .isEqualTo("test bid");

        // The outline has two level-0 titles with two level-1 titles under the first; the other
        // paragraphs are body text.
        long docId = document("tender", "docx", docx("# 招标公告", "本项目为变电站扩建工程。", "## 投标人资格",
                "投标人须具有电力工程施工总承包二级资质。", "## 评标办法", "# 合同条款"));
        // The root's children are the two level-0 titles, and the second level-1 title reports
        // level 2, so the route's level numbers run one above the outline level.
        postJson("/bidReviewProject/getDocTitles", "{\"docId\":" + docId + "}")
                .andExpect(jsonPath("$.data.children.length()", is(2)))
                .andExpect(jsonPath("$.data.children[0].title", is("招标公告")))
                .andExpect(jsonPath("$.data.children[0].children[*].title", hasItems("投标人资格", "评标办法")))
                .andExpect(jsonPath("$.data.children[0].children[1].level", is(2)))
                .andExpect(jsonPath("$.data.children[1].title", is("合同条款")));
    }

    @Test
    void analysisResultsAreKeptAndCueWordsListed() throws Exception {
        // A fresh nanoTime value serves as the project id; no project row is inserted for it in
        // this test.
        long projectId = System.nanoTime();
        // A save without an id creates the analysis row and answers its id, which is cut out with
        // the same pattern as above.
        String id = body(postJson("/bidReviewProject/saveOrUpdateBidProjectAnalysis", "{\"projectId\":" + projectId
                + ",\"docId\":7,\"extractType\":\"1\",\"wordContent\":\"资格要求\",\"extractResult\":\"二级资质\"}")
                .andReturn()).replaceAll(".*\"data\":(\\d+).*", "$1");
        // Saving again with that id updates the row in place: the answer repeats the id and
        // extract_result takes the new value.
        postJson("/bidReviewProject/saveOrUpdateBidProjectAnalysis", "{\"id\":" + id + ",\"projectId\":" + projectId
                + ",\"extractResult\":\"一级资质\"}").andExpect(jsonPath("$.data", is(Long.valueOf(id))));
        assertThat(jdbc.queryForObject("SELECT extract_result FROM idp_bid_project_analysis_result WHERE id = ?",
                String.class, Long.valueOf(id))).isEqualTo("一级资质");

        // Cue words from earlier runs that start with "test " are cleared first, so a rerun does
        // not leave a second copy.
        jdbc.update("DELETE FROM idp_bid_project_cue_word WHERE word_content LIKE 'test %'");
        jdbc.update("INSERT INTO idp_bid_project_cue_word (id, word_type, word_content) VALUES (?, '1', 'test 投标人资格要求')", System.nanoTime());
        // An empty filter object lists the cue words, and the inserted one must be among them.
        postJson("/bidReviewProject/getBidProjectCueWord", "{}")
                .andExpect(jsonPath("$.data[*].wordContent", hasItem("test 投标人资格要求")));
    }

    @Test
    void reviewTasksListTheirResults() throws Exception {
        long projectId = System.nanoTime();
        // Related ids are offsets from one nanoTime value: task = project + 1, its results = task
        // + 1 and task + 2, and the later tasks = task + 3 and task + 4.
        long taskId = projectId + 1;
        jdbc.update("INSERT INTO idp_bid_review_project (id, project_name, delete_flag, create_time) VALUES (?, 'test review', 0, now())", projectId);
        jdbc.update("INSERT INTO idp_bid_project_task (id, project_id, task_name, doc_id, task_status, rule_count, delete_flag, create_time)"
                + " VALUES (?, ?, 'test task', 7, '2', 2, 0, now())", taskId, projectId);
        // Of the two results, one is finished with result 1 and content, and one has NULL result,
        // content and end time.
        jdbc.update("INSERT INTO idp_bid_project_task_result (id, task_id, project_id, rule_item_name, result, result_content, end_time, delete_flag)"
                + " VALUES (?, ?, ?, '资质要求', 1, '具备二级资质', now(), 0), (?, ?, ?, '工期要求', NULL, NULL, NULL, 0)",
                taskId + 1, taskId, projectId, taskId + 2, taskId, projectId);

        // The list counts tasks, not results: total is 1, reViewCount is 1 with one finished
        // result, and ruleCountNow is 2.
        postJson("/bidReviewProject/getProjectTaskList", "{\"projectId\":" + projectId + ",\"current\":1,\"size\":10}")
                .andExpect(jsonPath("$.data.total", is(1)))
                .andExpect(jsonPath("$.data.records[0].projectName", is("test review")))
                .andExpect(jsonPath("$.data.records[0].reViewCount", is(1)))
                .andExpect(jsonPath("$.data.records[0].ruleCountNow", is(2)));
        // Tasks are fetched by a list of ids, and one id gives one task.
        postJson("/bidReviewProject/getProjectTaskByIds", "{\"taskIds\":[" + taskId + "]}")
                .andExpect(jsonPath("$.data.length()", is(1)))
                .andExpect(jsonPath("$.data[0].taskName", is("test task")));
        // The test expects the finished result first and the NULL one second.
        postJson("/bidReviewProject/getProjectTaskResult", "{\"taskId\":" + taskId + "}")
                .andExpect(jsonPath("$.data[0].ruleItemName", is("资质要求")))
                .andExpect(jsonPath("$.data[0].result", is(1)))
                .andExpect(jsonPath("$.data[1].ruleItemName", is("工期要求")));
        // The delete route takes a bare JSON array of task ids; after it the project's task total
        // is 0, so deleted tasks drop out of the list.
        postJson("/bidReviewProject/deleteProjectTask", "[" + taskId + "]").andExpect(jsonPath("$.success", is(true)));
        postJson("/bidReviewProject/getProjectTaskList", "{\"projectId\":" + projectId + ",\"current\":1,\"size\":10}")
                .andExpect(jsonPath("$.data.total", is(0)));

        // deleting the project's document 7 takes its task with it and keeps the task of document 17
        jdbc.update("INSERT INTO idp_bid_project_task (id, project_id, task_name, doc_id, task_status, rule_count, delete_flag, create_time)"
                + " VALUES (?, ?, 'test task 7', 7, '2', 2, 0, now()), (?, ?, 'test task 17', 17, '2', 2, 0, now())",
                taskId + 3, projectId, taskId + 4, projectId);
        postJson("/bidReviewProject/deleteProjectDoc", "{\"projectId\":" + projectId + ",\"docId\":7}")
                .andExpect(jsonPath("$.success", is(true)));
        // The total of 1 also shows that the task deleted earlier in this test stays out of the
        // list.
        postJson("/bidReviewProject/getProjectTaskList", "{\"projectId\":" + projectId + ",\"current\":1,\"size\":10}")
                .andExpect(jsonPath("$.data.total", is(1)))
                .andExpect(jsonPath("$.data.records[0].taskName", is("test task 17")));
    }

    @Test
    void deletingAProjectDeletesItsTasks() throws Exception {
        long projectId = System.nanoTime();
        jdbc.update("INSERT INTO idp_bid_review_project (id, project_name, delete_flag, create_time) VALUES (?, 'test deleted', 0, now())", projectId);
        jdbc.update("INSERT INTO idp_bid_project_task (id, project_id, task_name, doc_id, task_status, rule_count, delete_flag, create_time)"
                + " VALUES (?, ?, 'test task', 7, '2', 2, 0, now())", projectId + 1, projectId);
        // deleteById takes the project id inside an object; listing by that project afterwards
        // finds no tasks.
        postJson("/bidReviewProject/deleteById", "{\"id\":" + projectId + "}").andExpect(jsonPath("$.success", is(true)));
        postJson("/bidReviewProject/getProjectTaskList", "{\"projectId\":" + projectId + ",\"current\":1,\"size\":10}")
                .andExpect(jsonPath("$.data.total", is(0)));
    }

    @Test
    void robotAnswersFromTheTasksKnowledgeBase() throws Exception {
        // A nanoTime suffix gives each run its own knowledge base name, so documents from earlier
        // runs are not mixed in.
        String lib = "test-robot-" + System.nanoTime();
        knowledgeBaseServer.createKnowledgeBase(new Knowledge(lib));
        FileBytesInfo file = new FileBytesInfo();
        file.setFileName("tender.docx");
        // The two paragraphs give the chat routes something to answer from: the tendering unit and
        // the service term.
        file.setFileBytes(docx("招标单位：华东电力设计院。", "服务期限自合同签订之日起一年。"));
        UploadDocForm form = new UploadDocForm();
        form.setKnowledge_base_name(lib);
        form.setBytesInfo(file);
        form.setChunk_size(300);
        form.setOverlap_size(50);
        knowledgeBaseServer.uploadDoc(form);
        // The task id here is a string, unlike the numeric ids of the bid tables.
        String taskId = "test" + System.nanoTime();
        // The task row points at the knowledge base through lib_id, and the file row points back
        // through task_id; the task id also serves as the file row's id.
        jdbc.update("INSERT INTO idp_intel_review_task (id, file_id, lib_id, task_type, rec_name) VALUES (?, 7, ?, '1', 'tender.docx')", taskId, lib);
        jdbc.update("INSERT INTO idp_intel_review_file (id, task_id, file_id, file_name, upload_time) VALUES (?, ?, 7, 'tender.docx', now())", taskId, taskId);

        // The name filter "tender" must find the task whose rec_name is 'tender.docx'.
        postJson("/ability/intelReview/taskList", "{\"taskType\":\"1\",\"recName\":\"tender\"}")
                .andExpect(jsonPath("$.data[*].id", hasItem(taskId)));
        postJson("/ability/intelReview/fileList", "{\"id\":\"" + taskId + "\"}")
                .andExpect(jsonPath("$.data[0].fileName", is("tender.docx")));
        // The answer must quote the term from the uploaded document, which shows that chat reads
        // the task's knowledge base.
        postJson("/ability/intelReview/chat", "{\"libName\":\"" + lib + "\",\"taskId\":\"" + taskId + "\",\"question\":\"服务期限是多久\"}")
                .andExpect(jsonPath("$.data.answerContent", containsString("合同签订之日起一年")));
        // The SSE route answers asynchronously: the request must report async started, and
        // getAsyncResult waits up to 20000 ms before the body is read.
        MvcResult streamed = mvc.perform(get("/ability/intelReview/ChatBySse").param("question", "招标单位是谁")
                        .param("libName", lib).param("taskId", taskId).param("knowledge", ""))
                .andExpect(request().asyncStarted()).andReturn();
        streamed.getAsyncResult(20000);
        // The streamed body must carry an add event with the answer text and a closing end event.
        assertThat(body(streamed)).contains("event:add").contains("华东").contains("event:end");
        postJson("/ability/intelReview/chatSave", "{\"taskId\":\"" + taskId + "\",\"questionContent\":\"q\",\"answerContent\":\"a\"}")
                .andExpect(jsonPath("$.data.id").exists());
        // The first entry is the question sent to chat, not the "q" stored by chatSave, so the
        // chat route stores its own exchange as well.
        postJson("/ability/intelReview/chatList", "{\"id\":\"" + taskId + "\"}")
                .andExpect(jsonPath("$.data[0].questionContent", is("服务期限是多久")));
        mvc.perform(get("/ability/intelReview/commonQa").param("taskId", taskId)).andExpect(jsonPath("$.data.length()", is(8)));

        // Deleting the task removes its chat records as well as the task row, as the two zero
        // counts below show.
        postJson("/ability/intelReview/delTask", "{\"id\":\"" + taskId + "\"}").andExpect(jsonPath("$.success", is(true)));
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_intel_review_qa WHERE task_id = ?", Integer.class, taskId)).isZero();
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_intel_review_task WHERE id = ?", Integer.class, taskId)).isZero();
    }

    @Test
    void compareResultsAreListedAndDeleted() throws Exception {
        long taskId = System.nanoTime();
        jdbc.update("INSERT INTO idp_compare_task (id, reference_file_id, reference_file_name, compare_file_id, compare_file_name, status)"
                + " VALUES (?, 1, 'a.docx', 2, 'b.docx', 2)", taskId);
        jdbc.update("INSERT INTO idp_compare_result (id, record_id, type, reference_content, compare_content) VALUES (?, ?, 2, '二级', '一级')",
                taskId + 1, taskId);
        // Results are listed by recordId, which is the compare task's id.
        postJson("/documentCompare/resultList", "{\"recordId\":" + taskId + "}")
                .andExpect(jsonPath("$.data.length()", is(1)))
                .andExpect(jsonPath("$.data[0].referenceContent", is("二级")))
                .andExpect(jsonPath("$.data[0].compareContent", is("一级")));
        // /compare/result takes the task id as a form parameter and answers a bare JSON array,
        // hence "$[0]" rather than "$.data[0]".
        mvc.perform(post("/compare/result").param("taskId", String.valueOf(taskId)))
                .andExpect(jsonPath("$[0].referenceContent", is("二级")));
        // The delete takes a JSON array of task ids and removes the task's result rows too.
        postJson("/documentCompare/delete", "[" + taskId + "]").andExpect(jsonPath("$.success", is(true)));
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_compare_result WHERE record_id = ?", Integer.class, taskId)).isZero();
    }

    @Test
    void fileCheckersTellWhoUsesADocument() {
        // One nanoTime value serves as the file id and as the ids of the rows seeded for it; each
        // checker is also asked about fileId + 1, which nothing uses, and must answer null.
        long fileId = System.nanoTime();
        // The robot file row's id is the file id with an "f" prefix, passed as text.
        jdbc.update("INSERT INTO idp_intel_review_file (id, task_id, file_id, file_name) VALUES (?, 't', ?, 'tender.docx')", "f" + fileId, fileId);
        Map<String, Object> robot = robotFileChecker.isRelated(fileId);
        // The count of 1 and the name, a label joined to the file name by a colon, describe the
        // one use found.
        assertThat(robot).containsEntry("count", 1).containsEntry("name", "智能审阅机器人:tender.docx");

        // The compare checker finds the file as a task's reference file.
        jdbc.update("INSERT INTO idp_compare_task (id, reference_file_id, compare_file_id, status) VALUES (?, ?, 2, 2)", fileId, fileId);
        assertThat(compareFileChecker.isRelated(fileId)).isNotNull();
        assertThat(compareFileChecker.isRelated(fileId + 1)).isNull();

        jdbc.update("INSERT INTO idp_bid_review_project (id, project_name, delete_flag) VALUES (?, 'test used', 0)", fileId);
        // The project row and its document link both use the file id, and doc_id is the id the
        // checker is asked about.
        jdbc.update("INSERT INTO idp_bid_project_doc_rel (id, project_id, doc_id, doc_type) VALUES (?, ?, ?, '1')", fileId, fileId, fileId);
        assertThat(bidReviewFileChecker.isRelated(fileId)).isNotNull();
        assertThat(bidReviewFileChecker.isRelated(fileId + 1)).isNull();
    }
}
