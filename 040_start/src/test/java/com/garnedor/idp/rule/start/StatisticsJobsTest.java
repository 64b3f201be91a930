/*
 * Exercises the statistics routes against rows stored straight into the database. clean removes
 * the fixture id range before each test, store inserts a small linked set of rows, and each test
 * posts requests through data or rows and checks totals, rates and lists. data fails unless the
 * response reports success, and rows keeps only records whose key lies in the fixture range, so
 * other rows in the database don't change the outcome. Each test calls store itself, because the
 * first one reads totals both before and after storing.
 */
package com.garnedor.idp.rule.start;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Statistics (043) as the program serves them: totals, rates and usage per scene, document type, rule library and
 * rule item, and the drill-down lists. The rows they count (rule libraries and items, extract libraries and items,
 * scenes with their document types and libraries, review tasks, rule results, feedback, documents) are stored
 * directly: rows made through routes keep DELETE_FLAG empty (017 IDPMybatisPlusMetaObjectHandler.java:27) and are
 * not counted. They are made on 2001-02-03 (one scene, its task, result and feedback the day after), so a period
 * picks exactly them.
 */
class StatisticsJobsTest extends ProgramTest {

    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * JSON fragment spliced into a request body, covering the whole of 2001-02-03, so rows stamped
     * 2001-02-04 fall outside it.
     */
    private static final String DAY = "\"startTime\":\"2001-02-03 00:00:00\",\"endTime\":\"2001-02-03 23:59:59\"";
    /**
     * The order here must match the expected-count arrays in the tests, which are read by the same
     * index.
     */
    private static final String[] TOTALS = {"ruleLibTotal", "ruleItemTotal", "extractLibTotal", "extractItemTotal", "sceneTotal",
            "taskTotal", "fileTotal", "feedbackTotal", "feedbackRuleItemTotal"};

    @BeforeEach
    void clean() {
        for (String table : new String[]{"idp_rule_lib", "idp_rule_lib_relevancy", "idp_rule_item", "idp_extract_group", "idp_extract_item",
                "idp_doc_type", "idp_scene", "idp_scene_doc_type_relevancy", "idp_scene_rule_lib_relevancy", "idp_usehub_task",
                "idp_usehub_task_rule_result", "idp_usehub_task_rule_result_feedback", "idp_doc_info"}) {
            // store uses only ids in 95000..95999, so clearing that range first lets the fixed-id
            // inserts run again without key clashes; the rows helper filters on the same range.
            jdbc.update("DELETE FROM " + table + " WHERE id BETWEEN 95000 AND 95999");
        }
    }

    /** Group 95011 > libraries 95012 (used by scene a) and 95014 > item group 95013 > items 95021, 95022; scenes a, b, late. */
    private void store() {
        // SQL literals, quotes included, spliced into the inserts; late rows fall on the following
        // day and are outside the DAY period.
        String day = "'2001-02-03 10:00:00'", late = "'2001-02-04 10:00:00'";
        jdbc.update("INSERT INTO idp_rule_lib (id, lib_name, status, level_type, delete_flag, create_time) VALUES "
                + "(95011, 'stat test rules', 1, 0, 0, " + day + "), (95012, 'stat test contract rules', 1, 1, 0, " + day + "), "
                + "(95013, 'stat test terms', 1, 2, 0, " + day + "), (95014, 'stat test other rules', 1, 1, 0, " + day + ")");
        // Each row pairs an ancestor (pid) with a descendant (cid) and the number of levels
        // between them, so 95013 is one level under 95012, two under 95011 and three under 1.
        jdbc.update("INSERT INTO idp_rule_lib_relevancy (id, pid, cid, distance, delete_flag) VALUES (95200, 1, 95011, 1, 0), "
                + "(95201, 95011, 95012, 1, 0), (95202, 1, 95012, 2, 0), (95203, 95012, 95013, 1, 0), (95204, 95011, 95013, 2, 0), "
                + "(95205, 1, 95013, 3, 0), (95206, 95011, 95014, 1, 0), (95207, 1, 95014, 2, 0)");
        // Both items hang off 95013, the level 2 library; the item list reports them under 95012's
        // name, the level 1 library above 95013.
        jdbc.update("INSERT INTO idp_rule_item (id, rule_lib_id, rule_item_name, enabled, delete_flag, create_time) VALUES "
                + "(95021, 95013, 'stat test amount is given', 1, 0, " + day + "), (95022, 95013, 'stat test date is given', 1, 0, " + day + ")");
        jdbc.update("INSERT INTO idp_extract_group (id, name, flag, delete_flag, create_time) VALUES (95031, 'stat test extracts', 1, 0, " + day + ")");
        jdbc.update("INSERT INTO idp_extract_item (id, group_id, code, name, return_type, create_time) VALUES "
                + "(95041, 95031, 'stat_test_amount', 'stat test amount', 'string', " + day + ")");
        jdbc.update("INSERT INTO idp_doc_type (id, doc_type_name, format, pid, delete_flag) VALUES "
                + "(95051, 'stat test contract', 'docx', 111, 0), (95052, 'stat test invoice', 'pdf', 111, 0)");
        jdbc.update("INSERT INTO idp_scene (id, group_id, name, type, delete_flag, create_time) VALUES (95061, 0, 'stat test a', 1, 0, " + day
                + "), (95062, 0, 'stat test b', 1, 0, " + day + "), (95063, 0, 'stat test late', 1, 0, " + late + ")");
        jdbc.update("INSERT INTO idp_scene_doc_type_relevancy (id, scene_id, doc_type_id, enabled, delete_flag) VALUES "
                + "(95071, 95061, 95051, 1, 0), (95072, 95061, 95052, 1, 0), (95073, 95062, 95051, 1, 0)");
        // Only scene a uses a rule library, so 95012 is the one library with a usage count.
        jdbc.update("INSERT INTO idp_scene_rule_lib_relevancy (id, rule_lib_id, scene_id, delete_flag) VALUES (95081, 95012, 95061, 0)");
        jdbc.update("INSERT INTO idp_usehub_task (id, scene_id, scene_name, task_name, delete_flag, create_time) VALUES "
                + "(95091, 95061, 'stat test a', 'stat test 1', 0, " + day + "), (95092, 95061, 'stat test a', 'stat test 2', 0, " + day + "), "
                + "(95093, 95062, 'stat test b', 'stat test 3', 0, " + day + "), (95094, 95063, 'stat test late', 'stat test 4', 0, " + late + ")");
        // passed (1) or not (2); the review status 1 result is left out of every rate
        jdbc.update("INSERT INTO idp_usehub_task_rule_result (id, task_id, rule_item_id, result, review_status, delete_flag, create_time) VALUES "
                + "(95101, 95091, 95021, 1, 0, 0, " + day + "), (95102, 95091, 95022, 2, 0, 0, " + day + "), (95103, 95092, 95021, 1, NULL, 0, " + day
                + "), (95104, 95092, 95022, 1, 1, 0, " + day + "), (95105, 95094, 95022, 2, 0, 0, " + late + ")");
        // Feedback on 95021 comes from two tasks and on 95022 from two, which gives the
        // high-frequency counts of 2 each and two distinct feedback rule items.
        jdbc.update("INSERT INTO idp_usehub_task_rule_result_feedback (id, task_id, task_rule_id, rule_item_id, rule_item_name, create_time) VALUES "
                + "(95111, 95091, 95101, 95021, 'stat test amount is given', " + day + "), (95112, 95092, 95103, 95021, 'stat test amount is given', "
                + day + "), (95113, 95091, 95102, 95022, 'stat test date is given', " + day + "), (95114, 95094, 95105, 95022, 'stat test date is given', "
                + late + ")");
        jdbc.update("INSERT INTO idp_doc_info (id, name, format, pid, doc_way, doc_type, doc_convert, delete_flag, create_time) VALUES "
                + "(95121, 'stat test doc', 'docx', 95120, 0, 0, 0, 0, " + day + ")");
    }

    private JsonNode data(String route, String filters) throws Exception {
        // Always asks for page 1 with 500 records, and relies on the fixture rows fitting on that
        // page; extra filters are appended as further body fields.
        String body = postJson("/statistics/" + route, "{\"current\":1,\"size\":500" + (filters.isEmpty() ? "" : "," + filters) + "}")
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        JsonNode answer = JSON.readTree(body);
        // The body is attached to the assertion so a failing route shows what the server answered.
        assertThat(answer.path("success").asBoolean()).as(route + ": " + body).isTrue();
        return answer.path("data");
    }

    /** "key:value" of each record of the route's page, or of those whose key is one of the fixture ids. */
    private List<String> rows(String route, String filters, String key, String value) throws Exception {
        List<String> rows = new ArrayList<>();
        data(route, filters).path("records").forEach(record -> {
            // A record without the key reads as 0 through Jackson's missing node, which is outside
            // the fixture range, so the record is skipped.
            long id = record.path(key).asLong();
            if (id >= 95000 && id <= 95999) {
                rows.add(id + (value == null ? "" : ":" + record.path(value).asText()));
            }
        });
        return rows;
    }

    @Test
    void statisticsCountWhatWasStored() throws Exception {
        JsonNode before = data("queryStatistics", "");
        store();
        JsonNode after = data("queryStatistics", "");
        // Differences, not absolute values, are checked because other rows may already be counted;
        // 2 rule libraries of the 4 stored are expected, matching the two with level_type 1.
        int[] stored = {2, 2, 1, 1, 3, 4, 1, 4, 2};
        for (int i = 0; i < TOTALS.length; i++) {
            assertThat(after.path(TOTALS[i]).asInt() - before.path(TOTALS[i]).asInt()).as(TOTALS[i]).isEqualTo(stored[i]);
        }

        // Scene 95061 has results 95101 pass, 95102 fail, 95103 pass and 95104 excluded by review
        // status, so 2 of 3 gives 66.67. Scene 95063 has one failing result, giving 0.0. Scene
        // 95062 has no results and no row.
        assertThat(rows("queryRuleItemRate", "", "sceneId", "passRate")).containsExactly("95061:66.67", "95063:0.0");
        assertThat(rows("querySceneTaskCount", "", "sceneId", "taskCount")).containsExactly("95061:2", "95062:1", "95063:1");
        assertThat(rows("queryFeedbackHighFreq", "", "ruleItemId", "feedbackCount")).containsExactly("95021:2", "95022:2");
        assertThat(rows("queryRuleLibUsageRate", "", "ruleLibId", "useCount")).containsExactly("95012:1");
        JsonNode types = data("querySceneDocTypeUsageRate", "").path("records");
        assertThat(rows("querySceneDocTypeUsageRate", "", "docTypeId", "useCount")).containsExactly("95051:2", "95052:1");
        // The first record's total equals every undeleted scene, the denominator of the usage
        // rates.
        assertThat(types.path(0).path("total").asLong())
                .isEqualTo(jdbc.queryForObject("SELECT COUNT(1) FROM idp_scene WHERE delete_flag = 0", Long.class));
    }

    @Test
    void aPeriodTakesTheRowsMadeInIt() throws Exception {
        store();
        JsonNode totals = data("queryStatistics", DAY);
        // In the day the late scene, its task and its feedback drop out: scenes 3 to 2, tasks 4 to
        // 3, feedback 4 to 3.
        int[] made = {2, 2, 1, 1, 2, 3, 1, 3, 2};
        for (int i = 0; i < TOTALS.length; i++) {
            assertThat(totals.path(TOTALS[i]).asInt()).as(TOTALS[i]).isEqualTo(made[i]);
        }
        assertThat(totals.path("ruleItemPassRate").asDouble()).isEqualTo(66.67);
        // Two scenes were made that day. 95051 is used by both (100.0), and 95052 only by scene a
        // (50.0); 95012 likewise by 1 of 2.
        assertThat(rows("querySceneDocTypeUsageRate", DAY, "docTypeId", "usageRate")).containsExactly("95051:100.0", "95052:50.0");
        assertThat(rows("queryRuleLibUsageRate", DAY, "ruleLibId", "usageRate")).containsExactly("95012:50.0");
        // Only the level_type 1 libraries appear; the group 95011 and item group 95013 don't.
        assertThat(rows("queryRuleLibList", DAY, "id", null)).containsExactly("95012", "95014");
        assertThat(rows("queryRuleItemList", DAY, "id", "ruleLibName")).containsExactly("95022:stat test contract rules", "95021:stat test contract rules");
        assertThat(rows("queryExtractLibList", DAY, "id", null)).containsExactly("95031");
        assertThat(rows("queryExtractItemList", DAY, "id", null)).containsExactly("95041");
        assertThat(rows("querySceneList", DAY, "id", null)).containsExactlyInAnyOrder("95061", "95062");
        assertThat(rows("queryTaskList", DAY, "id", null)).containsExactlyInAnyOrder("95091", "95092", "95093");
        assertThat(rows("queryDocList", DAY, "id", null)).containsExactly("95121");
        // containsExactly fixes the order: all three feedback rows share one create time and come
        // back in descending id order.
        assertThat(rows("queryFeedbackList", DAY, "id", null)).containsExactly("95113", "95112", "95111");
        assertThat(rows("queryFeedbackRuleItemList", DAY, "id", null)).containsExactly("95022", "95021");

        String next = "\"startTime\":\"2001-02-04 00:00:00\",\"endTime\":\"2001-02-04 23:59:59\"";
        // The next day holds only the late scene, task 95094, its failing result 95105 and
        // feedback 95114.
        assertThat(rows("querySceneTaskCount", next, "sceneId", "taskCount")).containsExactly("95063:1");
        assertThat(rows("queryRuleItemRate", next, "sceneId", "totalCount")).containsExactly("95063:1");
        assertThat(rows("queryFeedbackHighFreq", next, "ruleItemId", "feedbackCount")).containsExactly("95022:1");
        // The only result that day failed, so the pass rate is 0.
        assertThat(data("queryStatistics", next).path("ruleItemPassRate").asDouble()).isZero();
    }

    /** An organisation (here 95001, which has no sub-organisations) takes its rows only. */
    @Test
    void anOrganisationTakesItsRows() throws Exception {
        store();
        jdbc.update("UPDATE idp_scene SET org_id = '95001' WHERE id = 95061");
        jdbc.update("UPDATE idp_usehub_task SET org_id = '95001' WHERE id = 95091");
        jdbc.update("UPDATE idp_usehub_task_rule_result SET org_id = '95001' WHERE id IN (95101, 95102)");
        jdbc.update("UPDATE idp_usehub_task_rule_result_feedback SET org_id = '95001' WHERE id = 95111");
        jdbc.update("UPDATE idp_rule_lib SET org_id = '95001' WHERE id = 95012");
        jdbc.update("UPDATE idp_rule_item SET org_id = '95001' WHERE id = 95021");
        jdbc.update("UPDATE idp_extract_item SET org_id = '95001' WHERE id = 95041");
        jdbc.update("UPDATE idp_doc_info SET org_id = '95001' WHERE id = 95121");
        // Each row tagged with org_id above is the only one in its table that the organisation
        // filter should return.
        String org = "\"orgId\":95001";
        assertThat(rows("querySceneList", org, "id", null)).containsExactly("95061");
        assertThat(rows("queryTaskList", org, "id", null)).containsExactly("95091");
        // Only results 95101 (pass) and 95102 (fail) carry the organisation, so the rate is 1 of
        // 2, 50.0.
        assertThat(rows("queryRuleItemRate", org, "sceneId", "passRate")).containsExactly("95061:50.0");
        assertThat(rows("querySceneTaskCount", org, "sceneId", "taskCount")).containsExactly("95061:1");
        // Only scene 95061 is in scope and it uses both document types, so each gives 1 of 1,
        // 100.0.
        assertThat(rows("querySceneDocTypeUsageRate", org, "docTypeId", "usageRate")).containsExactly("95051:100.0", "95052:100.0");
        assertThat(rows("queryFeedbackHighFreq", org, "ruleItemId", "feedbackCount")).containsExactly("95021:1");
        assertThat(rows("queryRuleLibList", org, "id", null)).containsExactly("95012");
        assertThat(rows("queryRuleItemList", org, "id", null)).containsExactly("95021");
        assertThat(rows("queryFeedbackRuleItemList", org, "id", null)).containsExactly("95021");
        assertThat(rows("queryFeedbackList", org, "id", null)).containsExactly("95111");
        assertThat(rows("queryExtractItemList", org, "id", null)).containsExactly("95041");
        assertThat(rows("queryDocList", org, "id", null)).containsExactly("95121");
        // Only task 95091 was tagged, so the task total is 1.
        assertThat(data("queryStatistics", org).path("taskTotal").asInt()).isEqualTo(1);
    }
}
