package com.garnedor.idp.rule.start;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnedor.idp.dm.interf.impl.UseHubFileChecker;
import com.garnedor.stubs.StubServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import java.io.IOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

/**
 * The review-task jobs (007, "usehub") as the program serves them: scenes listed for tasks, the documents
 * and batches of a draft task, starting a review, results and feedback, feedback records, the extract-item
 * catalogue, Baidu extraction tasks, and the hooks other parts call. The scene is made through the scene routes
 * from rule libraries, rule items and extract items stored directly (as the scene tests do); documents are rows
 * of document management. Where a job stops at a hidden string the test covers the part before it.
 */
class ReviewTaskJobsTest extends ProgramTest {

    private static final ObjectMapper JSON = new ObjectMapper();

    /** Document type, rule library tree (group, library, item group), rule item and the extract item it uses. */
    private static final long CONTRACT = 97301, GROUP = 97311, LIB = 97312, ITEM_GROUP = 97313, AMOUNT_ITEM = 97321;
    private static final String AMOUNT = "review_test_amount";

    /** Two documents of document management. */
    private static final long DOC_A = 97391, DOC_B = 97392;

    /**
     * A rule item of the item group with a rule tree: start, group "amount == '120'", pass, fail. Its extract item
     * key is one character (the rule engine splits keys at a hidden separator, RuleItemExecuteService.java:263); the
     * formula is longer than 1000 characters (shorter ones go through 015's QuotedStringProcessor, whose pattern is
     * hidden); the fail node has no rectify comments (they are parsed between hidden markers, ResultParseUtil.java:36-41).
     */
    private static final long CHECKED_ITEM = 97322, START = 97341, CHECK = 97342, PASS = 97343, FAIL = 97344, CHECK_GROUP = 97345;
    private static final String CHECKED = "v";


    @Autowired
    private UseHubFileChecker useHubFileChecker;

    @Autowired
    private WebApplicationContext context;

    @BeforeEach
    void material() {
        jdbc.update("DELETE FROM idp_doc_type WHERE id = ?", CONTRACT);
        jdbc.update("INSERT INTO idp_doc_type (id, doc_type_name, format, pid, delete_flag) VALUES (?, 'review test contract', 'docx', 111, 0)",
                CONTRACT);
        jdbc.update("DELETE FROM idp_rule_lib WHERE id IN (?, ?, ?)", GROUP, LIB, ITEM_GROUP);
        jdbc.update("DELETE FROM idp_rule_lib_relevancy WHERE cid IN (?, ?, ?)", GROUP, LIB, ITEM_GROUP);
        jdbc.update("INSERT INTO idp_rule_lib (id, lib_name, status, level_type, delete_flag, create_time) VALUES "
                + "(?, 'review test rules', 1, 0, 0, now()), (?, 'review test contract rules', 1, 1, 0, now()), "
                + "(?, 'review test terms', 1, 2, 0, now())", GROUP, LIB, ITEM_GROUP);
        jdbc.update("INSERT INTO idp_rule_lib_relevancy (id, pid, cid, distance, delete_flag) VALUES "
                + "(?, 1, ?, 1, 0), (?, ?, ?, 1, 0), (?, 1, ?, 2, 0), (?, ?, ?, 1, 0), (?, ?, ?, 2, 0), (?, 1, ?, 3, 0)",
                GROUP * 10, GROUP, LIB * 10, GROUP, LIB, LIB * 10 + 1, LIB,
                ITEM_GROUP * 10, LIB, ITEM_GROUP, ITEM_GROUP * 10 + 1, GROUP, ITEM_GROUP, ITEM_GROUP * 10 + 2, ITEM_GROUP);
        jdbc.update("DELETE FROM idp_rule_item WHERE id = ?", AMOUNT_ITEM);
        jdbc.update("INSERT INTO idp_rule_item (id, rule_lib_id, rule_item_name, enabled, delete_flag, create_time) "
                + "VALUES (?, ?, 'review test amount is given', 1, 0, now())", AMOUNT_ITEM, ITEM_GROUP);
        jdbc.update("DELETE FROM idp_rule_info WHERE id = ?", AMOUNT_ITEM);
        jdbc.update("INSERT INTO idp_rule_info (id, rule_item_id, formulaparams, delete_flag) VALUES (?, ?, ?, 0)",
                AMOUNT_ITEM, AMOUNT_ITEM, "[{\"extractItemKey\":\"" + AMOUNT + "\",\"extractItemName\":\"amount\"}]");
        jdbc.update("DELETE FROM idp_rule_lib_rele_extract_item WHERE id = ?", LIB);
        jdbc.update("INSERT INTO idp_rule_lib_rele_extract_item (id, rule_lib_id, extract_item_key, extract_item_name, delete_flag) "
                + "VALUES (?, ?, ?, 'amount', 0)", LIB, LIB, AMOUNT);
        jdbc.update("DELETE FROM idp_extract_item WHERE id = ?", AMOUNT_ITEM);
        jdbc.update("INSERT INTO idp_extract_item (id, code, name, return_type, create_time) VALUES (?, ?, 'amount', 'string', now())",
                AMOUNT_ITEM, AMOUNT);
        jdbc.update("DELETE FROM idp_rule_item WHERE id = ?", CHECKED_ITEM);
        jdbc.update("INSERT INTO idp_rule_item (id, rule_lib_id, rule_item_name, enabled, delete_flag, create_time) "
                + "VALUES (?, ?, 'review test amount is 120', 1, 0, now())", CHECKED_ITEM, ITEM_GROUP);
        jdbc.update("DELETE FROM idp_rule_node WHERE rule_item_id = ?", CHECKED_ITEM);
        jdbc.update("INSERT INTO idp_rule_node (id, rule_item_id, pid, pnode_result, node_type, node_name, delete_flag) VALUES "
                + "(?, ?, null, null, 1, 'start', 0), (?, ?, ?, null, 2, 'amount check', 0), (?, ?, ?, 1, 3, 'pass', 0), "
                + "(?, ?, ?, 0, 4, 'fail', 0)",
                START, CHECKED_ITEM, CHECK, CHECKED_ITEM, START, PASS, CHECKED_ITEM, CHECK, FAIL, CHECKED_ITEM, CHECK);
        jdbc.update("DELETE FROM idp_rule_group WHERE id = ?", CHECK_GROUP);
        jdbc.update("INSERT INTO idp_rule_group (id, rule_item_id, node_id, index_num, delete_flag) VALUES (?, ?, ?, 1, 0)",
                CHECK_GROUP, CHECKED_ITEM, CHECK);
        jdbc.update("DELETE FROM idp_rule_info WHERE id = ?", CHECKED_ITEM);
        jdbc.update("INSERT INTO idp_rule_info (id, rule_item_id, node_id, group_id, formula_type, formula_code, formulaparams, index_num, "
                + "delete_flag) VALUES (?, ?, ?, ?, 2, ?, ?, 1, 0)", CHECKED_ITEM, CHECKED_ITEM, CHECK, CHECK_GROUP,
                "amount == '120'" + " ".repeat(1001),
                "[{\"extractItemKey\":\"" + CHECKED + "\",\"extractItemName\":\"amount\",\"extractItemDatatype\":\"string\"}]");
        jdbc.update("DELETE FROM idp_extract_item WHERE id = ?", CHECKED_ITEM);
        jdbc.update("INSERT INTO idp_extract_item (id, code, name, return_type, create_time) VALUES (?, ?, 'amount', 'string', now())",
                CHECKED_ITEM, CHECKED);
        jdbc.update("DELETE FROM idp_usehub_task_detail WHERE doc_id = ?", DOC_B);
        jdbc.update("DELETE FROM idp_doc_info WHERE id IN (?, ?)", DOC_A, DOC_B);
        jdbc.update("DELETE FROM idp_doc_file WHERE id IN (?, ?)", DOC_A, DOC_B);
        jdbc.update("INSERT INTO idp_doc_info (id, name, format, doc_way, doc_type, doc_convert, delete_flag, create_time) VALUES "
                + "(?, 'review test contract a', 'docx', 0, 0, 0, 0, now()), (?, 'review test contract b', 'docx', 0, 0, 0, 0, now())", DOC_A, DOC_B);
        jdbc.update("INSERT INTO idp_doc_file (id, file_name, file_path, file_size, create_time) VALUES "
                + "(?, 'review test contract a.docx', 'review/a.docx', 10, now()), (?, 'review test contract b.docx', 'review/b.docx', 10, now())",
                DOC_A, DOC_B);
    }

    private static JsonNode body(ResultActions result) throws Exception {
        return JSON.readTree(result.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private JsonNode getBody(String url) throws Exception {
        return body(mvc.perform(get(url)));
    }

    private JsonNode postBody(String url, String json) throws Exception {
        return body(postJson(url, json));
    }

    private static List<String> texts(JsonNode array, String field) {
        List<String> values = new ArrayList<>();
        array.forEach(node -> values.add(node.path(field).asText()));
        return values;
    }

    /** A scene with the contract type, the contract library and its review item (amount on the contract). */
    private long scene(String name) throws Exception {
        long scene = postBody("/scene/add", "{\"name\":\"" + name + "\",\"remark\":\"made by the review test\",\"groupId\":0,\"type\":1}")
                .path("data").asLong();
        postJson("/scene/docType/insertOrUpdate", "{\"sceneId\":" + scene + ",\"nodeTypeDtoList\":[{\"id\":" + CONTRACT + ",\"enabled\":1}]}");
        postJson("/scene/ruleLib/addOrUpdateNew", "{\"sceneId\":" + scene + ",\"ruleLibIdList\":[" + LIB + "]}");
        postJson("/scene/saveRuleItem", "[{\"sceneId\":" + scene + ",\"ruleItemId\":" + AMOUNT_ITEM + ",\"ruleLibId\":" + ITEM_GROUP
                + ",\"enabled\":1,\"sourceCode\":\"1\",\"extractItemList\":[{\"code\":\"" + AMOUNT + "\",\"name\":\"amount\",\"docTypeIdList\":["
                + CONTRACT + "]}]}]");
        return scene;
    }

    /**
     * A scene stored as the scene routes store it (rows they make keep DELETE_FLAG empty, 017
     * IDPMybatisPlusMetaObjectHandler.java:27, and can't be read back): the contract type, the contract library and the
     * checked item on the contract.
     */
    private long storedScene(long scene, String name) {
        jdbc.update("DELETE FROM idp_scene WHERE id = ?", scene);
        for (String table : new String[] {"idp_scene_doc_type_relevancy", "idp_scene_rule_lib_relevancy", "idp_scene_rule_review_item_relevancy",
                "idp_scene_rule_extract_relevancy", "idp_scene_extract_item_doc_type_relevancy"}) {
            jdbc.update("DELETE FROM " + table + " WHERE scene_id = ?", scene);
        }
        jdbc.update("INSERT INTO idp_scene (id, group_id, name, remark, type, delete_flag, create_time) VALUES (?, 0, ?, 'review', 1, 0, now())",
                scene, name);
        jdbc.update("INSERT INTO idp_scene_doc_type_relevancy (id, scene_id, doc_type_id, enabled, delete_flag) VALUES (?, ?, ?, 1, 0)",
                scene + 1, scene, CONTRACT);
        jdbc.update("INSERT INTO idp_scene_rule_lib_relevancy (id, source_code, rule_lib_id, scene_id, delete_flag) VALUES (?, '1', ?, ?, 0)",
                scene + 2, LIB, scene);
        jdbc.update("INSERT INTO idp_scene_rule_review_item_relevancy (id, scene_id, rule_item_id, rule_lib_id, enabled, delete_flag) "
                + "VALUES (?, ?, ?, ?, 1, 0)", scene + 3, scene, CHECKED_ITEM, ITEM_GROUP);
        jdbc.update("INSERT INTO idp_scene_rule_extract_relevancy (id, scene_id, rule_item_id, extract_item_id, delete_flag) VALUES (?, ?, ?, ?, 0)",
                scene + 4, scene, CHECKED_ITEM, CHECKED);
        jdbc.update("INSERT INTO idp_scene_extract_item_doc_type_relevancy (id, scene_id, doc_type_id, rule_item_id, extract_item_id, delete_flag) "
                + "VALUES (?, ?, ?, ?, ?, 0)", scene + 5, scene, CONTRACT, CHECKED_ITEM, CHECKED);
        return scene;
    }

    /** Waits until the task's rule items are no longer under review, answering the task's rule results. */
    private List<Map<String, Object>> reviewedRules(long task) throws InterruptedException {
        String running = "SELECT CASE WHEN EXISTS (SELECT 1 FROM idp_usehub_task_rule_result WHERE task_id = ? AND review_status = 1) "
                + "OR NOT EXISTS (SELECT 1 FROM idp_usehub_task_rule_result WHERE task_id = ?) THEN 1 ELSE 0 END";
        for (int i = 0; i < 100 && jdbc.queryForObject(running, Integer.class, task, task) > 0; i++) {
            Thread.sleep(200);
        }
        return jdbc.queryForList("SELECT rule_item_id, result, extract_ids, review_status FROM idp_usehub_task_rule_result "
                + "WHERE task_id = ? AND delete_flag = 0", task);
    }

    /** Starts a review of document A as the contract of batch "b1" (named "first"), answering the task id. */
    private long startTask(long scene, String taskName, String draftId) throws Exception {
        return startTask(scene, taskName, draftId, DOC_A);
    }

    /** Starts a review of the document as the contract of batch "b1" (named "first"), answering the task id. */
    private long startTask(long scene, String taskName, String draftId, long doc) throws Exception {
        JsonNode started = postBody("/userhubTask/startCensor", "{\"sceneId\":\"" + scene + "\",\"sceneName\":\"review test\",\"taskName\":\""
                + taskName + "\",\"saveId\":\"" + draftId + "\",\"taskDocDtoMap\":{\"b1\":[{\"templateId\":" + CONTRACT
                + ",\"templateName\":\"review test contract\",\"batchName\":\"first\",\"enabled\":1,\"docInfoVos\":[{\"id\":" + doc
                + ",\"name\":\"review test contract\",\"format\":\"docx\"}]}]}}");
        assertThat(started.path("success").asBoolean()).isTrue();
        // startCensor answers with the new task's id as its message
        return Long.parseLong(started.path("msg").asText());
    }

    /** A rule result of the task's batch "b1" for the amount item, with one extraction result of document A. */
    private long ruleResult(long task, int result, int reviewStatus) {
        long id = System.nanoTime();
        jdbc.update("INSERT INTO idp_usehub_task_rule_result (id, task_id, batch_no, rule_item_id, rule_item_name, rule_item_level, result, "
                + "result_reason, extract_ids, review_status, delete_flag, create_time) VALUES (?, ?, 'b1', ?, 'review test amount is given', "
                + "'1', ?, 'the amount is missing', ?, ?, 0, now())", id, task, AMOUNT_ITEM, result, AMOUNT, reviewStatus);
        jdbc.update("INSERT INTO idp_usehub_task_extract_result (id, task_id, batch_no, doc_id, extract_item_id, extract_item_name, "
                + "return_type, result, delete_flag, create_time) VALUES (?, ?, 'b1', ?, ?, 'amount', 'string', '100', 0, now())",
                id + 1, task, DOC_A, AMOUNT);
        return id;
    }

    /**
     * The scenes are listed with their names (the grouped listing answers without a name too); their task counts stay 0,
     * because UsehubTaskMapper.queryCountBySceneId's columns are read under hidden names (UseHubTaskServiceImpl.java:1096,1102).
     * getDocTypeList puts the batches and the unmatched documents under hidden keys (UseHubTaskServiceImpl.java:1738-1739),
     * so only the documents stay.
     * getSceneInputData keeps the extract items of one source, told apart by hidden codes (UseHubTaskServiceImpl.java:319,
     * against the sources' hidden getImplCode()), so it can't choose the user-input items.
     */
    @Test
    void scenesAreListedForTasks() throws Exception {
        long scene = storedScene(97400, "review test listed");
        long task = startTask(scene, "review test listed task", "review-draft-" + System.nanoTime());

        JsonNode groups = postBody("/userhubTask/getSceneGroupAndList", "{\"name\":\"review test listed\"}").path("data");
        assertThat(texts(groups, "groupId")).containsExactly("0");
        assertThat(texts(groups.path(0).path("sceneList"), "id")).containsExactly(String.valueOf(scene));
        assertThat(postBody("/userhubTask/getSceneGroupAndList", "{}").path("success").asBoolean()).isTrue();
        JsonNode page = postBody("/userhubTask/getSceneByPage", "{\"current\":1,\"size\":10,\"name\":\"review test listed\"}").path("data");
        assertThat(texts(page.path("records"), "name")).containsExactly("review test listed");
        assertThat(page.path("records").path(0).path("remark").asText()).isEqualTo("review");
        assertThat(texts(body(mvc.perform(post("/userhubTask/search").param("sceneName", "review test listed"))).path("data"), "id"))
                .containsExactly(String.valueOf(scene));

        mvc.perform(get("/userhubTask/updateSceneNameInfo").param("sceneId", String.valueOf(scene)).param("sceneName", "review test renamed"));
        assertThat(jdbc.queryForObject("SELECT scene_name FROM idp_usehub_task WHERE id = ?", String.class, task)).isEqualTo("review test renamed");

        String draft = "review-draft-" + System.nanoTime();
        postJson("/userhubTask/uploadDocInfo", "{\"sceneId\":" + scene + ",\"taskId\":\"" + draft + "\",\"batchNo\":\"b1\",\"batchName\":\"first\","
                + "\"docInfoVos\":[{\"id\":" + DOC_B + ",\"name\":\"review test contract b\"}]}");
        JsonNode unmatched = postBody("/userhubTask/getDocTypeList", "{\"sceneId\":" + scene + ",\"taskId\":\"" + draft + "\"}")
                .path("data").path("");
        assertThat(texts(unmatched, "fileName")).containsExactly("review test contract b.docx");
    }

    /**
     * A draft task's documents are matched to the scene's document types in batches, moved and taken out again.
     */
    @Test
    void documentsAndBatchesOfADraftAreKept() throws Exception {
        long scene = storedScene(97410, "review test draft");
        String draft = "review-draft-" + System.nanoTime();
        String docs = "SELECT batch_no, batch_name, template_id, doc_id FROM idp_usehub_task_doc WHERE task_id = ? ORDER BY doc_id NULLS FIRST";
        assertThat(body(mvc.perform(get("/userhubTask/ifExitTaskName").param("sceneId", String.valueOf(scene))
                .param("taskName", "review test draft"))).path("data").asBoolean()).isTrue();

        // document A is of the contract type, document B of none
        postJson("/userhubTask/uploadDocInfo", "{\"sceneId\":" + scene + ",\"taskId\":\"" + draft + "\",\"batchNo\":\"b1\",\"batchName\":\"first\","
                + "\"docInfoVos\":[{\"id\":" + DOC_A + ",\"name\":\"review test contract a\",\"fsType\":\"" + CONTRACT + "\"},"
                + "{\"id\":" + DOC_B + ",\"name\":\"review test contract b\"}]}");
        assertThat(jdbc.queryForList(docs, draft)).extracting(row -> row.get("template_id")).containsExactly(CONTRACT, null);

        // a new batch takes a row for each document type of the scene
        postJson("/userhubTask/addOrUpdateBatchInfo", "{\"sceneId\":" + scene + ",\"taskId\":\"" + draft + "\",\"name\":\"second\"}");
        String batchNo = "SELECT batch_no FROM idp_usehub_task_doc WHERE task_id = ? AND batch_name = ?";
        String second = jdbc.queryForObject(batchNo, String.class, draft, "second");
        postJson("/userhubTask/addOrUpdateBatchInfo", "{\"id\":\"" + second + "\",\"sceneId\":" + scene + ",\"taskId\":\"" + draft
                + "\",\"name\":\"second renamed\"}");
        postJson("/userhubTask/batchUploadDocInfo", "{\"sceneId\":" + scene + ",\"taskId\":\"" + draft + "\",\"docPoList\":[{\"docId\":" + DOC_B
                + ",\"templateId\":" + CONTRACT + ",\"batchNo\":\"" + second + "\",\"batchName\":\"second renamed\"}]}");
        // document B fills the contract place of the second batch
        assertThat(jdbc.queryForList(docs, draft)).extracting(row -> row.get("batch_name") + " " + row.get("template_id") + " " + row.get("doc_id"))
                .containsExactly("first " + CONTRACT + " " + DOC_A, "second renamed " + CONTRACT + " " + DOC_B);

        mvc.perform(get("/userhubTask/deleteUploadDocInfo").param("taskId", draft).param("docTypeId", String.valueOf(CONTRACT))
                .param("docId", String.valueOf(DOC_B)).param("batchNo", second));
        assertThat(jdbc.queryForObject("SELECT template_id FROM idp_usehub_task_doc WHERE task_id = ? AND doc_id = ?", Long.class, draft, DOC_B))
                .isNull();
        mvc.perform(get("/userhubTask/deleteUnmatchedDocInfo").param("taskId", draft).param("docId", String.valueOf(DOC_B)));
        mvc.perform(get("/userhubTask/deleteMatchedDocInfo").param("taskId", draft).param("batchNo", "b1").param("docId", String.valueOf(DOC_A)));
        assertThat(jdbc.queryForList(docs, draft)).isEmpty();
        postJson("/userhubTask/addOrUpdateBatchInfo", "{\"sceneId\":" + scene + ",\"taskId\":\"" + draft + "\",\"name\":\"third\"}");
        String third = jdbc.queryForObject(batchNo, String.class, draft, "third");
        mvc.perform(get("/userhubTask/deleteBatchInfo").param("taskId", draft).param("batchNo", third));
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_usehub_task_doc WHERE task_id = ? AND batch_no = ?", Integer.class, draft, third))
                .isZero();
    }

    /**
     * startCensor stores the task, its documents and batches, and its run ends where the scene's library sources are
     * compared with hidden codes (UsehubApiServiceImpl.java:945-957); restartCensor likewise (UsehubApiServiceImpl.java:390-403).
     * The rule item run goes through the censor rule pool: the audit fill leaves the task's creator and org empty
     * (017 IDPMybatisPlusMetaObjectHandler.java:27), where restartRuleItemCensor reads them (UsehubApiServiceImpl.java:499,560),
     * so they are stored as the fill would; the extracted value is stored, as extraction on the censor extract pool
     * stops reading the document's bytes (015 BaseFileInfo.java:94). ifCensorTaskEnd answers hidden marks
     * (UseHubTaskServiceImpl.java:1592-1600).
     */
    @Test
    void aReviewRunsItsRuleItemsOnTheCensorPools() throws Exception {
        long scene = storedScene(97420, "review test run");
        String draft = "review-draft-" + System.nanoTime();
        postJson("/userhubTask/uploadDocInfo", "{\"sceneId\":" + scene + ",\"taskId\":\"" + draft + "\",\"batchNo\":\"b1\",\"batchName\":\"first\","
                + "\"docInfoVos\":[{\"id\":" + DOC_A + ",\"name\":\"review test contract a\",\"fsType\":\"" + CONTRACT + "\"}]}");
        long task = startTask(scene, "review test run task", draft);

        assertThat(jdbc.queryForObject("SELECT doc_num FROM idp_usehub_task WHERE id = ?", Integer.class, task)).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT batch_name || ' ' || template_id || ' ' || doc_id FROM idp_usehub_task_detail WHERE task_id = ?",
                String.class, task)).isEqualTo("first " + CONTRACT + " " + DOC_A);
        assertThat(jdbc.queryForObject("SELECT batch_no FROM idp_usehub_task_batch WHERE task_id = ?", String.class, task)).isEqualTo("b1");
        assertThat(jdbc.queryForObject("SELECT fs_type FROM idp_doc_info WHERE id = ?", Long.class, DOC_A)).isEqualTo(CONTRACT);
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_usehub_task_doc WHERE task_id = ?", Integer.class, draft)).isZero();
        assertThat(body(mvc.perform(get("/userhubTask/ifExitTaskName").param("sceneId", String.valueOf(scene))
                .param("taskName", "review test run task"))).path("data").asBoolean()).isFalse();
        for (int i = 0; i < 50 && jdbc.queryForObject("SELECT end_time FROM idp_usehub_task WHERE id = ?", Object.class, task) == null; i++) {
            Thread.sleep(200);
        }
        assertThat(jdbc.queryForObject("SELECT end_time FROM idp_usehub_task WHERE id = ?", Object.class, task)).isNotNull();

        JsonNode scope = postBody("/userhubTask/previewRestartRuleItemScope", "{\"taskId\":\"" + task + "\",\"ruleItemId\":" + CHECKED_ITEM + "}")
                .path("data");
        assertThat(scope.path("currentRuleItemName").asText()).isEqualTo("review test amount is 120");
        assertThat(texts(scope.path("chainRuleItems"), "ruleItemId")).containsExactly(String.valueOf(CHECKED_ITEM));
        assertThat(texts(scope.path("relatedExtractItems"), "extractItemKey")).containsExactly(CHECKED);
        assertThat(getBody("/userhubTask/queryRuleItemCensorStatus?taskId=" + task).path("success").asBoolean()).isFalse();

        jdbc.update("UPDATE idp_usehub_task SET creator = '1', org_id = '1' WHERE id = ?", task);
        long extracted = System.nanoTime();
        jdbc.update("INSERT INTO idp_usehub_task_extract_result (id, task_id, batch_no, doc_id, extract_item_id, extract_item_name, return_type, "
                + "result, delete_flag, create_time) VALUES (?, ?, 'b1', ?, ?, 'amount', 'string', '120', 0, now())",
                extracted, task, DOC_A, CHECKED);
        String restart = "{\"taskId\":\"" + task + "\",\"batchNo\":\"b1\",\"ruleItemId\":" + CHECKED_ITEM + ",\"scopeType\":\"item\","
                + "\"needRestartExtract\":false}";
        assertThat(postBody("/userhubTask/restartRuleItemCensor", restart).path("success").asBoolean()).isTrue();
        assertThat(reviewedRules(task)).extracting(rule -> rule.get("rule_item_id") + " " + rule.get("result") + " " + rule.get("extract_ids"))
                .containsExactly(CHECKED_ITEM + " 1 " + CHECKED);
        JsonNode running = getBody("/userhubTask/queryRuleItemCensorStatus?taskId=" + task);
        assertThat(running.path("success").asBoolean()).isTrue();
        assertThat(running.path("data").size()).isZero();

        jdbc.update("UPDATE idp_usehub_task_extract_result SET result = '80' WHERE id = ?", extracted);
        postJson("/userhubTask/restartRuleItemCensor", restart);
        assertThat(reviewedRules(task)).extracting(rule -> rule.get("result")).containsExactly(2);

        // a new run of the whole task sets the earlier results aside
        assertThat(postBody("/userhubTask/restartCensor", "{\"id\":\"" + task + "\"}").path("success").asBoolean()).isTrue();
        assertThat(jdbc.queryForObject("SELECT delete_flag FROM idp_usehub_task_extract_result WHERE id = ?", Integer.class, extracted)).isEqualTo(1);
        assertThat(reviewedRules(task)).isEmpty();
    }

    /**
     * queryCensorTaskRuleResult puts its counts and list under hidden keys (UseHubTaskServiceImpl.java:291-294), so
     * only the list, the last of them, stays in the answer.
     */
    @Test
    void resultsAndFeedbackOfATaskAreReadAndKept() throws Exception {
        long scene = scene("review test results");
        long task = startTask(scene, "review test results task", "review-draft-" + System.nanoTime());
        long rule = ruleResult(task, 2, 0);

        JsonNode tasks = postBody("/userhubTask/queryCensorTaskList", "{\"sceneId\":\"" + scene + "\",\"current\":1,\"size\":10}").path("data");
        assertThat(texts(tasks.path("records"), "taskName")).containsExactly("review test results task");
        assertThat(tasks.path("records").path(0).path("docNames").asText()).startsWith("review test contract");
        assertThat(getBody("/userhubTask/queryAllCensorTaskCount").path("data").asLong())
                .isEqualTo(jdbc.queryForObject("SELECT COUNT(1) FROM idp_usehub_task WHERE delete_flag = 0", Long.class));

        JsonNode detail = getBody("/userhubTask/queryCensorResultDetailInfo?taskId=" + task).path("data").path(0);
        assertThat(detail.path("batchName").asText()).isEqualTo("first");
        assertThat(detail.path("taskDetailDtoList").path(0).path("templateName").asText()).isEqualTo("review test contract");
        assertThat(detail.path("taskDetailDtoList").path(0).path("taskDetailDtoList").path(0).path("docId").asLong()).isEqualTo(DOC_A);
        assertThat(getBody("/userhubTask/queryCensorStyleResultDetailInfo?taskId=" + task).path("data").path(0).path("batchNo").asText())
                .isEqualTo("b1");

        JsonNode results = getBody("/userhubTask/queryCensorTaskRuleResult?taskId=" + task + "&sceneId=" + scene + "&batchNo=&docTypeId=")
                .path("data").path("");
        assertThat(texts(results, "id")).containsExactly(String.valueOf(rule));
        assertThat(results.path(0).path("ruleItemName").asText()).isEqualTo("review test amount is givenfirst");
        // the scene routes leave the item's document type link with DELETE_FLAG empty (017 IDPMybatisPlusMetaObjectHandler.java:27)
        jdbc.update("UPDATE idp_scene_rule_item_doc_type_relevancy SET delete_flag = 0 WHERE scene_id = ?", scene);
        assertThat(texts(getBody("/userhubTask/queryCensorTaskRuleResult?taskId=" + task + "&sceneId=" + scene + "&batchNo=b1&docTypeId=")
                .path("data").path(""), "id")).containsExactly(String.valueOf(rule));
        mvc.perform(get("/userhubTask/updateIsIgnoreInfo").param("id", String.valueOf(rule)).param("isIgnore", "1"));
        assertThat(jdbc.queryForObject("SELECT is_ignore FROM idp_usehub_task_rule_result WHERE id = ?", Integer.class, rule)).isEqualTo(1);

        jdbc.update("DELETE FROM idp_rule_node WHERE id = ? OR rule_item_id = ?", AMOUNT_ITEM, AMOUNT_ITEM);
        jdbc.update("INSERT INTO idp_rule_node (id, rule_item_id, node_type, node_name, delete_flag) VALUES (?, ?, 1, 'review test start', 0)",
                AMOUNT_ITEM, AMOUNT_ITEM);
        JsonNode nodes = postBody("/userhubTask/queryRuleNodeResult", "{\"id\":" + rule + ",\"taskId\":" + task + ",\"sceneId\":" + scene
                + ",\"batchNo\":\"b1\",\"ruleItemId\":" + AMOUNT_ITEM + "}").path("data");
        assertThat(texts(nodes, "nodeName")).containsExactly("review test start");

        // feedback changes the rule result and the extracted value, keeping the old ones
        postJson("/userhubTask/saveUFeedbackRecord", "{\"taskRuleId\":" + rule + ",\"result\":1,\"feedbackReason\":\"the amount is on page 2\","
                + "\"feedbackType\":\"wrong\",\"docId\":" + DOC_A + ",\"docName\":\"review test contract a\",\"extractResultReviewList\":[{\"taskExtractId\":"
                + (rule + 1) + ",\"result\":\"120\"}]}");
        assertThat(jdbc.queryForObject("SELECT result FROM idp_usehub_task_rule_result WHERE id = ?", Integer.class, rule)).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT result FROM idp_usehub_task_extract_result WHERE id = ?", String.class, rule + 1)).isEqualTo("120");
        JsonNode feedback = postBody("/userhubTask/queryFeedbackList", "{\"taskRuleId\":" + rule + "}").path("data");
        assertThat(feedback.size()).isEqualTo(1);
        assertThat(feedback.path(0).path("resultOld").asInt()).isEqualTo(2);
        assertThat(feedback.path(0).path("extractResultReviewList").path(0).path("resultOld").asText()).isEqualTo("100");
        postJson("/userhubTask/deleteFeedbackDetail", "{\"id\":" + feedback.path(0).path("id").asLong() + "}");
        assertThat(postBody("/userhubTask/queryFeedbackList", "{\"taskRuleId\":" + rule + "}").path("data").size()).isZero();

        mvc.perform(get("/userhubTask/deleteCensorTask").param("usehubTaskId", String.valueOf(task)));
        assertThat(jdbc.queryForObject("SELECT delete_flag FROM idp_usehub_task WHERE id = ?", Integer.class, task)).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT delete_flag FROM idp_usehub_task_rule_result WHERE id = ?", Integer.class, rule)).isEqualTo(1);
        long other = startTask(scene, "review test results other", "review-draft-" + System.nanoTime());
        postJson("/userhubTask/batchDeleteCensorTask", "[\"" + other + "\"]");
        assertThat(jdbc.queryForObject("SELECT delete_flag FROM idp_usehub_task WHERE id = ?", Integer.class, other)).isEqualTo(1);
    }

    /**
     * The statuses the records are given are hidden strings (FeedbackRecordServiceImpl.java:190,216,230,255), so the
     * handling is seen in its handler and time; the detail's review contents are chosen by splitting the
     * extract ids at a hidden separator (FeedbackRecordServiceImpl.java:117), so they stay empty.
     */
    @Test
    void feedbackRecordsAreHandledCountedAndOptimized() throws Exception {
        long scene = scene("review test feedback");
        String taskName = "review test feedback task " + System.nanoTime();
        long task = startTask(scene, taskName, "review-draft-" + System.nanoTime());
        long rule = ruleResult(task, 2, 0);
        postJson("/userhubTask/saveUFeedbackRecord", "{\"taskRuleId\":" + rule + ",\"result\":1,\"feedbackReason\":\"review test reason\","
                + "\"feedbackType\":\"wrong\",\"docId\":" + DOC_A + ",\"docName\":\"review test contract a\"}");
        long id = jdbc.queryForObject("SELECT id FROM idp_usehub_task_rule_result_feedback WHERE task_rule_id = ?", Long.class, rule);

        JsonNode page = postBody("/feedbackRecord/queryPageList", "{\"current\":1,\"size\":10,\"taskName\":\"" + taskName + "\"}").path("data");
        assertThat(texts(page.path("records"), "id")).containsExactly(String.valueOf(id));
        assertThat(page.path("records").path(0).path("sceneName").asText()).isEqualTo("review test");
        JsonNode detail = getBody("/feedbackRecord/queryDetail?id=" + id).path("data");
        assertThat(detail.path("feedbackReason").asText()).isEqualTo("review test reason");
        assertThat(detail.path("resultOld").asInt()).isEqualTo(2);

        JsonNode before = getBody("/feedbackRecord/queryStatistics").path("data");
        assertThat(before.path("total").asLong())
                .isEqualTo(jdbc.queryForObject("SELECT COUNT(1) FROM idp_usehub_task_rule_result_feedback", Long.class));
        postJson("/feedbackRecord/effective", "[" + id + "]");
        assertThat(jdbc.queryForObject("SELECT handle_time FROM idp_usehub_task_rule_result_feedback WHERE id = ?", Object.class, id)).isNotNull();
        JsonNode after = getBody("/feedbackRecord/queryStatistics").path("data");
        assertThat(after.path("handledCount").asLong()).isEqualTo(before.path("handledCount").asLong() + 1);
        assertThat(postJson("/feedbackRecord/batchIgnore", "[" + id + "]").andReturn().getResponse().getStatus()).isEqualTo(200);
        assertThat(getBody("/feedbackRecord/cancelIgnore?id=" + id).path("success").asBoolean()).isTrue();
        assertThat(postBody("/feedbackRecord/batchConfirm", "[" + id + "]").path("success").asBoolean()).isTrue();

        // the LLM stand-in answers from the prompt, which carries the three parts; the response's character
        // encoding is set from a hidden string (FeedbackRecordServiceImpl.java:266), which the mock response can't
        // print, so this request goes through a MockMvc of the same program without the printing result handler
        MvcResult streamed = MockMvcBuilders.webAppContextSetup(context).build().perform(post("/feedbackRecord/promptOptimize")
                        .contentType(MediaType.APPLICATION_JSON)
                        .content("{\"originalPrompt\":\"check the amount\",\"reviewContent\":\"amount 100\",\"feedbackContent\":\"amount is 120\"}"))
                .andExpect(request().asyncStarted()).andReturn();
        streamed.getAsyncResult(20000);
        String stream = new String(streamed.getResponse().getContentAsByteArray(), StandardCharsets.UTF_8);
        assertThat(stream).contains("event:message").contains("event:end");
        StringBuilder answer = new StringBuilder();
        Matcher content = Pattern.compile("\"content\":\"(.*?)\"").matcher(stream);
        while (content.find()) {
            answer.append(content.group(1));
        }
        assertThat(answer.toString()).contains("check the amount", "amount 100", "amount is 120");

        postJson("/feedbackRecord/batchDelete", "[" + id + "]");
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_usehub_task_rule_result_feedback WHERE id = ?", Integer.class, id)).isZero();
    }

    /**
     * Groups and items made through saveOrUpdate keep DELETE_FLAG empty (the audit fill of 017
     * IDPMybatisPlusMetaObjectHandler fills it under a hidden field name), so the catalogue is read from rows
     * stored directly. The two extract sources of 007 register under hidden codes (TaskInfoExtractRealizeServiceImpl.java:42,
     * UserInputExtractRealizeServiceImpl.java:41), so 028's /extract/base/getExtractItem can't choose them.
     */
    @Test
    void extractItemCatalogueIsReadAndKept() throws Exception {
        jdbc.update("DELETE FROM idp_extract_info_item WHERE item_name LIKE 'review test%'");
        jdbc.update("DELETE FROM idp_extract_info_group WHERE group_name LIKE 'review test%'");
        long group = System.nanoTime(), sub = group + 1, other = group + 2, taskName = group + 3, input = group + 4;
        jdbc.update("INSERT INTO idp_extract_info_group (id, parent_id, group_name, group_desc, sort_order, delete_flag, create_time) VALUES "
                + "(?, -1, 'review test task info', 'about the task', 0, 0, now()), (?, ?, 'review test names', null, 0, 0, now()), "
                + "(?, -1, 'review test empty', null, 1, 0, now())", group, sub, group, other);
        jdbc.update("INSERT INTO idp_extract_info_item (id, group_id, item_type, item_code, item_name, data_type, need_doc, sort_order, delete_flag, "
                + "create_time) VALUES (?, ?, 1, 'review_test_task_name', 'review test task name', 'string', 0, 0, 0, now()), "
                + "(?, ?, 2, 'review_test_input', 'review test input', 'string', 0, 1, 0, now())", taskName, sub, input, group);

        JsonNode tree = postBody("/extractInfoGroup/getGroupTree", "{\"groupName\":\"review test\"}").path("data");
        assertThat(texts(tree, "name")).containsExactly("review test task info", "review test empty");
        assertThat(texts(tree.path(0).path("children"), "name")).containsExactly("review test names");
        assertThat(texts(postBody("/extractInfoGroup/getGroupList", "{\"parentId\":" + group + "}").path("data"), "groupName"))
                .containsExactly("review test names");
        assertThat(texts(postBody("/extractInfoGroup/listAll", "{}").path("data"), "groupName")).contains("review test empty");
        assertThat(getBody("/extractInfoGroup/getById?id=" + sub).path("data").path("parentId").asLong()).isEqualTo(group);

        assertThat(texts(postBody("/extractInfoItem/getExtractInfoItemList", "{\"itemType\":1,\"itemName\":\"review test\"}").path("data"), "itemCode"))
                .containsExactly("review_test_task_name");
        assertThat(postBody("/extractInfoItem/getList", "{\"current\":1,\"size\":10,\"itemName\":\"review test\"}").path("data").path("total").asInt())
                .isEqualTo(2);
        assertThat(getBody("/extractInfoItem/getById?id=" + input).path("data").path("itemCode").asText()).isEqualTo("review_test_input");
        assertThat(body(mvc.perform(post("/extractInfoItem/checkItemNameUnique").param("itemName", "review test input").param("itemType", "2")))
                .path("data").asBoolean()).isFalse();
        assertThat(body(mvc.perform(post("/extractInfoItem/checkItemNameUnique").param("itemName", "review test input").param("itemType", "2")
                .param("id", String.valueOf(input)))).path("data").asBoolean()).isTrue();

        // the user-input tree keeps only the groups that hold such items
        JsonNode inputs = postBody("/extractInfoItem/getExtractInfoTree", "{\"itemType\":2,\"extractItemName\":\"review test\"}").path("data");
        assertThat(texts(inputs, "name")).containsExactly("review test task info");
        assertThat(texts(inputs.path(0).path("children"), "name")).containsExactly("review test input");
        assertThat(inputs.path(0).path("children").path(0).path("itemInfo").path("itemCode").asText()).isEqualTo("review_test_input");

        postJson("/extractInfoItem/saveOrUpdate", "{\"id\":" + input + ",\"itemName\":\"review test input renamed\"}");
        assertThat(jdbc.queryForObject("SELECT item_name FROM idp_extract_info_item WHERE id = ?", String.class, input))
                .isEqualTo("review test input renamed");

        // a group holding items is kept; deleting its items lets it go with its sub-groups
        assertThat(getBody("/extractInfoGroup/delete?id=" + group).path("success").asBoolean()).isFalse();
        postJson("/extractInfoItem/delete", "{\"id\":" + input + "}");
        postJson("/extractInfoItem/batchDelete", "{\"ids\":[" + taskName + "]}");
        assertThat(jdbc.queryForList("SELECT delete_flag FROM idp_extract_info_item WHERE id IN (?, ?)", Integer.class, input, taskName))
                .containsExactly(1, 1);
        assertThat(getBody("/extractInfoGroup/delete?id=" + group).path("success").asBoolean()).isTrue();
        postJson("/extractInfoGroup/batchDelete", "[" + other + "]");
        assertThat(jdbc.queryForList("SELECT delete_flag FROM idp_extract_info_group WHERE id IN (?, ?, ?)", Integer.class, group, sub, other))
                .containsExactly(1, 1, 1);

        List<Integer> sources = new ArrayList<>();
        getBody("/extract/base/getExtractItemApi").path("data").forEach(api -> sources.add(api.path("sortNum").asInt()));
        assertThat(sources).contains(2, 3);
    }

    @Test
    void aNewRootGroupIsSortedAfterTheRootsBeforeIt() throws Exception {
        jdbc.update("DELETE FROM idp_extract_info_group WHERE group_name LIKE 'sort test%'");
        jdbc.update("INSERT INTO idp_extract_info_group (id, parent_id, group_name, sort_order, delete_flag, create_time)"
                + " VALUES (?, -1, 'sort test first', 4, 0, now())", System.nanoTime());
        assertThat(postBody("/extractInfoGroup/saveOrUpdate", "{\"groupName\":\"sort test second\"}").path("success").asBoolean()).isTrue();
        assertThat(jdbc.queryForObject("SELECT sort_order FROM idp_extract_info_group WHERE group_name = 'sort test second'", Integer.class))
                .isEqualTo(5);
        jdbc.update("DELETE FROM idp_extract_info_group WHERE group_name LIKE 'sort test%'");
    }

    /**
     * The checker finds the live tasks a document takes part in. Document management reads its answer under a hidden
     * key, and the checker puts its three entries under hidden keys, the last a hidden empty value
     * (UseHubFileChecker.java:34,46,47), so /fileInfo/deleteFileInfo (020 DocInfoServiceImpl.java:489) takes the document
     * as unused; the checker is therefore asked directly. Deleting a scene takes its tasks along.
     */
    @Test
    void documentsOfTasksAreReportedAndScenesTakeTheirTasks() throws Exception {
        long scene = storedScene(97430, "review test hooks");
        assertThat(useHubFileChecker.isRelated(DOC_B)).isNull();
        long task = startTask(scene, "review test hooks task", "review-draft-" + System.nanoTime(), DOC_B);
        assertThat(useHubFileChecker.isRelated(DOC_B)).isNotNull();

        assertThat(getBody("/scene/deleteById?sceneId=" + scene).path("success").asBoolean()).isTrue();
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_usehub_task WHERE id = ?", Integer.class, task)).isZero();
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_usehub_task_detail WHERE task_id = ?", Integer.class, task)).isZero();
        assertThat(useHubFileChecker.isRelated(DOC_B)).isNull();
    }

    /**
     * Creating, authenticating and checking a task stop at the hidden Baidu token URL (BaiduExtractTaskServiceImpl.java:218).
     */
    @Test
    void baiduTasksAreListedAndDeleted() throws Exception {
        jdbc.update("DELETE FROM idp_baidu_extract_task WHERE id LIKE 'review-test-%'");
        jdbc.update("INSERT INTO idp_baidu_extract_task (id, file_name, template_name, status, create_time) VALUES "
                + "('review-test-1', 'review test contract.pdf', 'contract', 'running', now()), "
                + "('review-test-2', 'review test invoice.pdf', 'invoice', 'done', now())");
        JsonNode page = postBody("/baidu/extract/getTaskList", "{\"current\":1,\"size\":10,\"fileName\":\"review test contract\"}").path("data");
        assertThat(texts(page.path("records"), "id")).containsExactly("review-test-1");
        postJson("/baidu/extract/deleteTask", "[\"review-test-1\", \"review-test-2\"]");
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_baidu_extract_task WHERE id LIKE 'review-test-%'", Integer.class)).isZero();
    }

}
