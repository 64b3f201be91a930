/*
 * Drives the rule engine's HTTP routes through MockMvc and checks each result two ways: in the
 * JSON envelope the route returns, and in the tables it reads or writes through JdbcTemplate. The
 * library and itemWithFormula helpers seed a three-level library tree and a four-node rule item
 * straight into the tables. Their ids come from System.nanoTime(), so the tests share no fixture
 * rows, only the database itself. The body, post and getData helpers parse every response as UTF-8
 * JSON; tests then pick "data" or "success" from it. Inside each test the order matters, because
 * later assertions count the rows that earlier calls left behind.
 */
package com.garnedor.idp.rule.start;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * The rule engine (036-039) as the program serves it: libraries and their extract items, rule items with a
 * formula tree, execution with its records, the formula editor and the sensitive words.
 * <p>
 * Rows a job reads are stored by SQL (DELETE_FLAG 0): rows written through routes get DELETE_FLAG NULL (017
 * IDPMybatisPlusMetaObjectHandler.java:27) and are checked by SQL. Where the code reads hidden strings the data
 * is made to fit: an extract item key is one character (RuleItemExecuteService.java:263 splits keys on a hidden
 * separator); a formula's code is longer than 1000 characters (short codes go through 015
 * QuotedStringProcessor.java:46, whose pattern is hidden); a group holds one rule (RuleItemExecuteService.java:295
 * joins rules with hidden operators); a copied item has no canvas (RuleLibCopiedServiceImpl.java:452 reads the
 * canvas under a hidden key).
 * <p>
 * Stops: library save, batch save, delete, batch and forced delete at RuleLibPo.java:84 (the default group's
 * date is hidden); export and import at 015 HutoolSM4Utils.java:10 (empty key) through SerializeUtils; every
 * {@code @RuleFunction} is named by a hidden getName() (e.g. GreaterThanFunction.java:59) except objectGet*,
 * which stop at RuleFunctionUtils.java:25 (a hidden expression compiled at class start), so no function, nor
 * sensitiveWord, can be called; a formula of type 1 is joined with hidden brackets (RuleItemExecuteService.java:427).
 * AI (job 5): aiGenerateMatchExtractItem sends the model a hidden instruction (RuleLLMServiceImpl.java:28), so the
 * answer is no JSON array (RuleLibServiceImpl.java:954); AiGenerate gets its rules from the rule-generation
 * stand-in but finds none of their functions in the list, whose type names are hidden
 * (AIGenerateRuleService.java:206-207); aiGenerateRuleItems builds its canvas by replace("", ...) on a hidden
 * template (AIGenerateRuleService.java:92-98, 173: hundreds of MB) or stops at :107 on a hidden formula code;
 * AiImport maps no column (RuleItemExcelDto.java:16, @Excel(name = "")).
 * promptOptimize streams the model's answer in the running program, but the tests' mock response refuses the
 * hidden character set LLMFunction.java:86 gives it, so it has no test here.
 */
class RuleJobsTest extends ProgramTest {

    /**
     * One mapper serves every read; it is only used to parse response bodies and is never
     * reconfigured.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Appending 1001 spaces pushes a formula code past 1000 characters without changing the
     * expression it holds. This is why stored codes are later compared with startsWith rather than
     * equality.
     */
    private static final String LONG = " ".repeat(1001);

    /**
     * Reads the body with UTF-8 as the fallback charset, so non-ASCII keys such as the function
     * category checked below compare correctly.
     */
    private static JsonNode body(ResultActions result) throws Exception {
        return JSON.readTree(result.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Returns the whole envelope rather than only "data", because several assertions read the
     * "success" flag instead.
     */
    private JsonNode post(String url, String body) throws Exception {
        return body(postJson(url, body));
    }

    /**
     * path() yields a missing node instead of null when "data" is absent, so a bad response fails
     * on the asserted value (0, false or "") rather than with a NullPointerException.
     */
    private JsonNode getData(String url) throws Exception {
        return body(mvc.perform(get(url))).path("data");
    }

    /**
     * Also reads single delete_flag values, where 0 means live and 1 means deleted. A NULL column
     * comes back as null, and a missing row makes queryForObject throw.
     */
    private Integer count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    /** top (under the root 1) / folder / lib, stored the way /rule/lib/save stores them: {top, folder, lib}. */
    private long[] library(String name) {
        // Three consecutive ids: top = t, folder = t + 1, lib = t + 2. The same values are reused
        // as row ids in the relevancy and extract-item tables.
        long top = System.nanoTime(), folder = top + 1, lib = top + 2;
        // top and folder get level_type 0 and the library gets 1. All three are enabled (status 1)
        // and live (delete_flag 0).
        jdbc.update("INSERT INTO idp_rule_lib (id, lib_name, status, level_type, sorted_by, delete_flag, create_time)"
                + " VALUES (?, ?, 1, 0, 1, 0, now()), (?, ?, 1, 0, 1, 0, now()), (?, ?, 1, 1, 1, 0, now())",
                top, name + " top", folder, name + " folder", lib, name);
        // A closure table holding one row per ancestor/descendant pair with its distance. For
        // example: root 1 → top at 1, top → folder at 1, root → folder at 2, folder → lib at 1,
        // top → lib at 2, root → lib at 3. Row ids are the node id plus 0, 10 or 20, so the six
        // rows never collide.
        jdbc.update("INSERT INTO idp_rule_lib_relevancy (id, pid, cid, distance, delete_flag) VALUES (?, 1, ?, 1, 0),"
                + " (?, ?, ?, 1, 0), (?, 1, ?, 2, 0), (?, ?, ?, 1, 0), (?, ?, ?, 2, 0), (?, 1, ?, 3, 0)",
                top, top, folder, top, folder, folder + 10, folder, lib, folder, lib, lib + 10, top, lib, lib + 20, lib);
        // The library's one extract item has row id equal to lib and key 'x', named 'amount'. The
        // formula in itemWithFormula refers to this key, which is why a later delete of row lib is
        // refused.
        jdbc.update("INSERT INTO idp_rule_lib_rele_extract_item (id, rule_lib_id, extract_item_key, extract_item_name,"
                + " extract_item_datatype, delete_flag) VALUES (?, ?, 'x', 'amount', 'number', 0)", lib, lib);
        return new long[] {top, folder, lib};
    }

    /** An enabled item of lib: start -> group "amount > 100" -> pass / fail ("amount too low"): {item, group, pass, fail}. */
    private long[] itemWithFormula(long lib, String name) {
        // Five consecutive ids: item, and then the start, group, pass and fail nodes.
        long item = System.nanoTime(), start = item + 1, group = item + 2, pass = item + 3, fail = item + 4;
        // sorted_by 1 makes this the library's first item, so an item saved afterwards through the
        // route gets sorted_by 2.
        jdbc.update("INSERT INTO idp_rule_item (id, rule_lib_id, rule_item_name, rule_item_level, enabled, sorted_by,"
                + " delete_flag, create_time) VALUES (?, ?, ?, 'high', 1, 1, 0, now())", item, lib, name);
        // The node types run 1 start, 2 group, 3 pass, 4 fail. The pass node hangs on the group
        // with pnode_result 1 and the fail node with 0, and the fail node carries the rectify
        // comment that a failing run returns.
        jdbc.update("INSERT INTO idp_rule_node (id, rule_item_id, pid, pnode_result, node_type, rectify_comments, node_name,"
                + " delete_flag) VALUES (?, ?, NULL, NULL, 1, NULL, NULL, 0), (?, ?, ?, NULL, 2, NULL, 'amount check', 0),"
                + " (?, ?, ?, 1, 3, NULL, NULL, 0), (?, ?, ?, 0, 4, 'amount too low', NULL, 0)",
                start, item, group, item, start, pass, item, group, fail, item, group);
        // The group row reuses the group node's id, so a query by nodeId finds it.
        jdbc.update("INSERT INTO idp_rule_group (id, rule_item_id, node_id, index_num, delete_flag) VALUES (?, ?, ?, 1, 0)",
                group, item, group);
        // The rule info also reuses the group id, which lets the returned group id stand for the
        // rule_info_id in the record checks. Its formulaparams map key 'x' to the name 'amount'
        // used in the padded code.
        jdbc.update("INSERT INTO idp_rule_info (id, rule_item_id, node_id, group_id, formula_type, formula_code, formulaparams,"
                + " index_num, delete_flag) VALUES (?, ?, ?, ?, 2, ?, ?, 1, 0)", group, item, group, group, "amount > 100" + LONG,
                "[{\"extractItemKey\":\"x\",\"extractItemName\":\"amount\",\"extractItemDatatype\":\"number\"}]");
        // Index 0 is the item, 1 is the group node (also its group and rule row), 2 is the pass
        // node and 3 is the fail node.
        return new long[] {item, group, pass, fail};
    }

    @Test
    void librariesShowTheirTreeExtractItemsAndCopies() throws Exception {
        long[] libs = library("rule test copy");
        long lib = libs[2];
        long item = itemWithFormula(lib, "rule test copied item")[0];

        // A tree query rooted at top with queryFlag 1 returns the folder first, with the library
        // as its child.
        JsonNode tree = post("/rule/lib/tree", "{\"pid\":" + libs[0] + ",\"queryFlag\":1}").path("data");
        assertThat(tree.get(0).path("id").asLong()).isEqualTo(libs[1]);
        assertThat(tree.get(0).path("children").get(0).path("libName").asText()).isEqualTo("rule test copy");

        // Relating an extract item to the folder writes a row under the folder's own id.
        assertThat(post("/rule/lib/relateExtractItem", "{\"id\":" + libs[1] + ",\"extractItemList\":[{\"extractItemKey\":\"w\","
                + "\"extractItemName\":\"width\",\"extractItemDatatype\":\"number\"}]}").path("success").asBoolean()).isTrue();
        assertThat(count("SELECT COUNT(1) FROM idp_rule_lib_rele_extract_item WHERE rule_lib_id = ? AND extract_item_key = 'w'", libs[1])).isOne();
        assertThat(post("/rule/lib/addRelatedExtractItem", "[{\"ruleLibId\":" + lib + ",\"extractItemKey\":\"y\","
                + "\"extractItemName\":\"total\",\"extractItemDatatype\":\"number\"}]").path("success").asBoolean()).isTrue();
        assertThat(count("SELECT COUNT(1) FROM idp_rule_lib_rele_extract_item WHERE rule_lib_id = ? AND extract_item_key = 'y'", lib)).isOne();
        // Only the SQL-seeded 'amount' comes back. The 'y' row just written through the route
        // carries a null delete flag and is filtered out of the read.
        JsonNode related = post("/rule/lib/getRelatedExtractItem", "{\"id\":" + lib + "}").path("data");
        assertThat(related.findValuesAsText("extractItemName")).containsExactly("amount");
        // an extract item a rule uses is kept; an unused one is deleted
        assertThat(post("/rule/lib/delRelatedExtractItem", "[" + lib + "]").path("success").asBoolean()).isFalse();
        jdbc.update("INSERT INTO idp_rule_lib_rele_extract_item (id, rule_lib_id, extract_item_key, extract_item_name,"
                + " extract_item_datatype, delete_flag) VALUES (?, ?, 'z', 'unused', 'text', 0)", lib + 1, lib);
        assertThat(post("/rule/lib/delRelatedExtractItem", "[" + (lib + 1) + "]").path("success").asBoolean()).isTrue();
        // The refused row keeps delete_flag 0, while the unused row is logically deleted to 1.
        assertThat(count("SELECT delete_flag FROM idp_rule_lib_rele_extract_item WHERE id = ?", lib)).isZero();
        assertThat(count("SELECT delete_flag FROM idp_rule_lib_rele_extract_item WHERE id = ?", lib + 1)).isOne();

        // A copied item stays in the same library under the same name, so the library now holds
        // two items with that name.
        assertThat(post("/ruleLibCopied/copyRuleItem", "{\"id\":" + item + "}").path("success").asBoolean()).isTrue();
        assertThat(count("SELECT COUNT(1) FROM idp_rule_item WHERE rule_lib_id = ? AND rule_item_name = 'rule test copied item'", lib))
                .isEqualTo(2);
        // Copying the folder creates a second library named 'rule test copy' at distance 2 under
        // top. It carries both items, each with four nodes, so 2 × 4 = 8 nodes, plus the 'x'
        // extract item.
        assertThat(post("/ruleLibCopied/copy", "{\"id\":" + libs[1] + "}").path("success").asBoolean()).isTrue();
        List<Long> copies = jdbc.queryForList("SELECT id FROM idp_rule_lib WHERE lib_name = 'rule test copy' AND id <> ?", Long.class, lib);
        assertThat(copies).hasSize(1);
        assertThat(count("SELECT COUNT(1) FROM idp_rule_lib_relevancy WHERE cid = ? AND pid = ? AND distance = 2", copies.get(0), libs[0])).isOne();
        assertThat(count("SELECT COUNT(1) FROM idp_rule_item WHERE rule_lib_id = ?", copies.get(0))).isEqualTo(2);
        assertThat(count("SELECT COUNT(1) FROM idp_rule_node n JOIN idp_rule_item i ON i.id = n.rule_item_id WHERE i.rule_lib_id = ?",
                copies.get(0))).isEqualTo(8);
        assertThat(count("SELECT COUNT(1) FROM idp_rule_lib_rele_extract_item WHERE rule_lib_id = ? AND extract_item_key = 'x'",
                copies.get(0))).isOne();

        // a library without sub-libraries is copied beside it, with its items, nodes and extract items
        assertThat(post("/ruleLibCopied/copy", "{\"id\":" + lib + "}").path("success").asBoolean()).isTrue();
        // The copy of the library alone is found as a new child at distance 1 under the folder,
        // excluding the original lib.
        List<Long> libCopies = jdbc.queryForList("SELECT cid FROM idp_rule_lib_relevancy WHERE pid = ? AND distance = 1 AND cid <> ?",
                Long.class, libs[1], lib);
        assertThat(libCopies).hasSize(1);
        assertThat(count("SELECT COUNT(1) FROM idp_rule_item WHERE rule_lib_id = ?", libCopies.get(0))).isEqualTo(2);
        assertThat(count("SELECT COUNT(1) FROM idp_rule_node n JOIN idp_rule_item i ON i.id = n.rule_item_id WHERE i.rule_lib_id = ?",
                libCopies.get(0))).isEqualTo(8);
        assertThat(count("SELECT COUNT(1) FROM idp_rule_lib_rele_extract_item WHERE rule_lib_id = ? AND extract_item_key = 'x'",
                libCopies.get(0))).isOne();
    }

    @Test
    void ruleItemsAreSavedWithTheirCanvasAndRules() throws Exception {
        long lib = library("rule test items")[2];
        long[] stored = itemWithFormula(lib, "rule test stored item");

        // a new item goes after the library's last one
        long saved = post("/rule/item/save", "{\"ruleLibId\":" + lib + ",\"ruleItemName\":\"rule test saved item\","
                + "\"ruleItemLevel\":\"low\",\"enabled\":1}").path("data").path("id").asLong();
        assertThat(jdbc.queryForMap("SELECT rule_lib_id, sorted_by FROM idp_rule_item WHERE id = ?", saved))
                .containsEntry("rule_lib_id", lib).containsEntry("sorted_by", 2);

        // a canvas for a bare item: new node ids, nodes and the group's rule written
        long bare = System.nanoTime();
        jdbc.update("INSERT INTO idp_rule_item (id, rule_lib_id, rule_item_name, enabled, sorted_by, delete_flag)"
                + " VALUES (?, ?, 'rule test bare item', 1, 3, 0)", bare, lib);
        // getNewNode hands out fresh ids, and the first four are used for the start, group, pass
        // and fail nodes.
        JsonNode ids = getData("/rule/item/getNewNode?nodeType=1");
        long start = ids.get(0).asLong(), group = ids.get(1).asLong(), pass = ids.get(2).asLong(), fail = ids.get(3).asLong();
        // formulaParams is a JSON string embedded inside the JSON body, hence the doubled
        // escaping.
        String rule = "{\"indexNum\":1,\"formulaType\":2,\"formulaCode\":\"amount > 5\",\"formulaParams\":"
                + "\"[{\\\"extractItemKey\\\":\\\"x\\\",\\\"extractItemName\\\":\\\"amount\\\"}]\"}";
        // The review logic string is stored as sent. The node list mirrors itemWithFormula: a
        // group under the start node, with a pass child (result 1) and a fail child (result 0).
        assertThat(post("/rule/item/saveReviewLogic", "{\"id\":" + bare + ",\"reviewLogic\":\"{\\\"canvas\\\":1}\",\"nodeList\":["
                + "{\"id\":" + start + ",\"nodeType\":1},"
                + "{\"id\":" + group + ",\"pid\":" + start + ",\"nodeType\":2,\"rules\":{\"ruleItemId\":" + bare + ",\"nodeId\":"
                + group + ",\"indexNum\":1,\"ruleInfoList\":[" + rule + "]}},"
                + "{\"id\":" + pass + ",\"pid\":" + group + ",\"nodeType\":3,\"pnodeResult\":1},"
                + "{\"id\":" + fail + ",\"pid\":" + group + ",\"nodeType\":4,\"pnodeResult\":0}]}").path("success").asBoolean()).isTrue();
        assertThat(jdbc.queryForObject("SELECT review_logic FROM idp_rule_item WHERE id = ?", String.class, bare)).isEqualTo("{\"canvas\":1}");
        assertThat(jdbc.queryForList("SELECT node_type FROM idp_rule_node WHERE rule_item_id = ? ORDER BY node_type", Integer.class, bare))
                .containsExactly(1, 2, 3, 4);
        // Saving the group's rules again with "amount > 7" must replace the earlier "amount > 5".
        // containsExactly fails if the old row survives, and the group count of one rules out a
        // second group row.
        assertThat(post("/rule/item/saveRule", "{\"ruleItemId\":" + bare + ",\"nodeId\":" + group + ",\"indexNum\":1,\"ruleInfoList\":["
                + rule.replace("amount > 5", "amount > 7") + "]}").path("success").asBoolean()).isTrue();
        assertThat(jdbc.queryForList("SELECT formula_code FROM idp_rule_info WHERE node_id = ?", String.class, group))
                .containsExactly("amount > 7");
        assertThat(count("SELECT COUNT(1) FROM idp_rule_group WHERE node_id = ? AND rule_item_id = ?", group, bare)).isOne();

        // query back the stored item
        JsonNode groupVo = post("/rule/item/queryRule", "{\"nodeId\":" + stored[1] + "}").path("data");
        assertThat(groupVo.path("ruleInfoList").get(0).path("formulaCode").asText()).startsWith("amount > 100");
        assertThat(post("/rule/item/queryRuleNode", "{\"ruleItemId\":" + stored[0] + "}").path("data").findValuesAsText("nodeType"))
                .containsExactlyInAnyOrder("1", "2", "3", "4");
        assertThat(post("/rule/item/queryRuleItemExtractItem", "{\"id\":" + stored[0] + "}").path("data").get(0).path("extractItemKey")
                .asText()).isEqualTo("x");
        // queryRuleParam returns a map from extract item key to name, e.g. x → amount.
        assertThat(post("/rule/item/queryRuleParam", "{\"id\":" + stored[0] + "}").path("data").path("x").asText()).isEqualTo("amount");
        // Counts every live item in the table, including other tests' rows, so it is compared with
        // a live count taken at the same moment.
        assertThat(getData("/rule/item/queryCount").asInt())
                .isEqualTo(count("SELECT COUNT(1) FROM idp_rule_item WHERE delete_flag = 0"));

        // The unforced delete succeeds because nothing else references the item. The item and all
        // four of its nodes are logically deleted.
        assertThat(body(mvc.perform(get("/rule/item/del?ruleItemId=" + stored[0] + "&isForce=false"))).path("success").asBoolean()).isTrue();
        assertThat(count("SELECT delete_flag FROM idp_rule_item WHERE id = ?", stored[0])).isOne();
        assertThat(count("SELECT COUNT(1) FROM idp_rule_node WHERE rule_item_id = ? AND delete_flag = 1", stored[0])).isEqualTo(4);
    }

    @Test
    void itemsExecuteToPassOrFailAndKeepRecords() throws Exception {
        long[] libs = library("rule test run");
        long lib = libs[2];
        long[] item = itemWithFormula(lib, "rule test amount over 100");

        // With x = 150, "amount > 100" holds, so the run ends at the pass node with result 1.
        JsonNode passed = post("/rule/execute/items", "{\"ruleItemId\":[" + item[0] + "],\"batchNo\":\"rule-pass-" + lib
                + "\",\"extractedData\":{\"x\":150}}").path("data").get(0);
        assertThat(passed.path("result").asInt()).isEqualTo(1);
        assertThat(passed.path("endNodeId").asLong()).isEqualTo(item[2]);
        // With x = 50 the rule fails: result 2, ending at the fail node with that node's rectify
        // comment.
        JsonNode failed = post("/rule/execute/items", "{\"ruleItemId\":[" + item[0] + "],\"batchNo\":\"rule-fail-" + lib
                + "\",\"extractedData\":{\"x\":50}}").path("data").get(0);
        assertThat(failed.path("result").asInt()).isEqualTo(2);
        assertThat(failed.path("endNodeId").asLong()).isEqualTo(item[3]);
        assertThat(failed.path("rectifyComments").asText()).isEqualTo("amount too low");
        // Sorting business keys descending puts 'rule-pass-…' before 'rule-fail-…', so the
        // expected order is 1, then 2. This holds for both the item record and the rule info
        // record.
        assertThat(jdbc.queryForList("SELECT result FROM idp_rule_item_record WHERE rule_item_id = ? ORDER BY business_key DESC",
                Integer.class, item[0])).containsExactly(1, 2);
        assertThat(jdbc.queryForList("SELECT result FROM idp_rule_info_record WHERE rule_info_id = ? ORDER BY business_key DESC",
                Integer.class, item[1])).containsExactly(1, 2);

        // Running by the top library reaches the item through the closure rows, two levels down.
        // With x = 101 it passes.
        JsonNode byLib = post("/rule/execute/libs", "[{\"ruleLibId\":" + libs[0] + ",\"batchNo\":\"rule-lib-" + lib
                + "\",\"extractedData\":{\"x\":101}}]").path("data");
        assertThat(byLib.findValuesAsText("result")).containsExactly("1");
        // With x = 7 the mock run fails. After the four runs, three item records exist.
        assertThat(post("/rule/execute/ruleItemMock", "{\"ruleItemId\":[" + item[0] + "],\"batchNo\":\"rule-mock-" + lib
                + "\",\"extractedData\":{\"x\":7}}").path("data").get(0).path("result").asInt()).isEqualTo(2);
        assertThat(count("SELECT COUNT(1) FROM idp_rule_item_record WHERE rule_item_id = ?", item[0])).isEqualTo(3);

        // records and queries read stored rows
        jdbc.update("INSERT INTO idp_rule_item_record (id, rule_lib_id, rule_item_id, business_key, result, end_node_id,"
                + " delete_flag, create_time) VALUES (?, ?, ?, ?, 2, ?, 0, now())", lib, lib, item[0], "task-rule-" + lib, item[3]);
        jdbc.update("INSERT INTO idp_rule_info_record (id, rule_item_id, rule_info_id, business_key, result, delete_flag)"
                + " VALUES (?, ?, ?, ?, 2, 0)", lib, item[0], item[1], "task-rule-" + lib);
        // Only the stored record comes back, with the fail node as its end node.
        JsonNode records = post("/rule/execute/queryRecord", "{\"ruleItemId\":" + item[0] + ",\"batchNo\":" + lib + "}").path("data");
        assertThat(records.findValuesAsText("endNodeId")).containsExactly(String.valueOf(item[3]));
        String key = "{\"businessKey\":\"task-rule-" + lib + "\",\"ruleItemId\":" + item[0] + "}";
        assertThat(post("/rule/item/queryRuleItemRecord", key).path("data").findValuesAsText("result")).containsExactly("2");
        assertThat(post("/rule/item/queryRuleInfoRecord", key).path("data").findValuesAsText("ruleInfoId"))
                .containsExactly(String.valueOf(item[1]));

        // All three seeded names contain "rule test run", so the page holds top, folder and
        // library in that order.
        assertThat(post("/rule/lib/queryRuleLib", "{\"current\":1,\"size\":10,\"libName\":\"rule test run\"}").path("data")
                .path("records").findValuesAsText("id")).containsExactly(String.valueOf(libs[0]), String.valueOf(libs[1]), String.valueOf(lib));
        // The folder's parent name is read through the closure table, giving the top library.
        assertThat(post("/rule/lib/queryRuleLibGroup", "{\"libName\":\"rule test run folder\"}").path("data").get(0)
                .path("parentLibName").asText()).isEqualTo("rule test run top");
        JsonNode group = post("/rule/lib/queryRuleItemGroup", "{\"ruleLibId\":" + libs[0] + "}").path("data");
        // Nesting runs top → folder → library → ruleItemList, which is three levels down to reach
        // the item.
        assertThat(group.get(0).path("children").get(0).path("children").get(0).path("ruleItemList").get(0).path("id").asLong())
                .isEqualTo(item[0]);
        // Filtering by the top library's id still finds the item stored two levels below it.
        assertThat(post("/rule/item/queryRuleItem", "{\"current\":1,\"size\":10,\"ruleLibIds\":[" + libs[0] + "]}").path("data")
                .path("records").findValuesAsText("ruleItemName")).containsExactly("rule test amount over 100");
    }

    @Test
    void formulasAreListedValidatedAndRun() throws Exception {
        JsonNode functions = getData("/rule/formula/functions");
        // Functions are grouped under category keys, and the object getters are listed under this
        // one.
        assertThat(functions.path("对象信息提取").findValuesAsText("functionName")).contains("objectGetNumber", "objectGetString");

        // The expression names the data key directly; "%d" is filled with 150 and then 50 to test
        // both outcomes.
        String formula = "{\"expression\":\"amount > 100\",\"extractedData\":{\"amount\":%d}}";
        assertThat(post("/rule/formula/execute", String.format(formula, 150)).path("data").asBoolean()).isTrue();
        assertThat(post("/rule/formula/execute", String.format(formula, 50)).path("data").asBoolean()).isFalse();
        // (1 + 2) * 7 = 21, returned as text under "result".
        assertThat(post("/rule/formula/executeWithParam", "{\"formulaCode\":\"(1 + 2) * 7\"}").path("data").path("result").asText())
                .isEqualTo("21");

        // The extract item's key k9 differs from its name, while the formula is written with the
        // name 'amount'.
        String params = "\"formulaParams\":[{\"extractItemKey\":\"k9\",\"extractItemName\":\"amount\",\"extractItemDatatype\":\"number\"}]";
        // Padded past 1000 characters, a complete comparison is valid.
        JsonNode right = post("/rule/formula/isValid", "{\"formulaCode\":\"amount + 1 > 100" + LONG + "\"," + params + "}").path("data");
        assertThat(right.path("valid").asBoolean()).isTrue();
        // A comparison with no right-hand side is reported invalid.
        JsonNode wrong = post("/rule/formula/isValid", "{\"formulaCode\":\"amount >" + LONG + "\"," + params + "}").path("data");
        assertThat(wrong.path("valid").asBoolean()).isFalse();
        // the error names the extract item, not the variable put in its place
        assertThat(wrong.path("errorMsg").asText()).contains("amount >").doesNotContain("k9");
    }

    @Test
    void sensitiveWordsAreKept() throws Exception {
        // The nanoTime suffix keeps the word unique across runs, so the id lookup below finds
        // exactly one row.
        String word = "secret" + System.nanoTime();
        assertThat(post("/sensitiveWord/add", "{\"wordContent\":\"" + word + "\",\"enableStatus\":1}").path("data").asBoolean()).isTrue();
        Long id = jdbc.queryForObject("SELECT id FROM idp_rule_sensitive_word WHERE word_content = ?", Long.class, word);
        JsonNode page = post("/sensitiveWord/page", "{\"current\":1,\"size\":10,\"wordContent\":\"" + word + "\"}").path("data");
        assertThat(page.path("records").get(0).path("id").asLong()).isEqualTo(id);
        assertThat(post("/sensitiveWord/update", "{\"id\":" + id + ",\"wordContent\":\"" + word + "x\",\"enableStatus\":0}")
                .path("data").asBoolean()).isTrue();
        // The update changed both the text and enable_status, and the status is checked in the
        // table.
        assertThat(jdbc.queryForObject("SELECT enable_status FROM idp_rule_sensitive_word WHERE id = ?", Integer.class, id)).isZero();
        ArrayNode all = (ArrayNode) post("/sensitiveWord/list", "{}").path("data");
        assertThat(all.findValuesAsText("wordContent")).contains(word + "x");
        // Reload is only called here; its response is not checked.
        postJson("/sensitiveWord/reload", "{}");
        assertThat(post("/sensitiveWord/delete/" + id, "{}").path("data").asBoolean()).isTrue();
        // Unlike the logical deletes elsewhere in this class, the row is gone entirely.
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_rule_sensitive_word WHERE id = ?", Integer.class, id)).isZero();
    }
}
