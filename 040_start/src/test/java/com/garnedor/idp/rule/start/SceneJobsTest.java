/*
 * Drives the scene routes (scenes, groups, document types, rule libraries and items, templates,
 * the assistant session and the MCP tools) and checks them through JSON and SQL. All fixture rows
 * use fixed ids between 96300 and 96999, and names begin "scene test". Before each test,
 * sceneMaterial removes anything in that range or with that prefix, child relevancy tables first,
 * and then re-seeds three document types, a three-level rule library tree, two items and one
 * extract item. Each test builds its own scene with storedScene or configuredScene, so no test
 * depends on another's rows.
 */
package com.garnedor.idp.rule.start;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Scenes (041, 042) as the program serves them: scenes and groups, their document types, rule libraries and
 * review items, templates, the configuration assistant, the MCP tools and the start-up work. The rule libraries,
 * rule items and extract items a scene is built from are stored directly (the rule library routes of 039 stop at
 * hidden strings).
 * <p>
 * Every scene entity fills DELETE_FLAG through 017's fill handler, whose field names are hidden
 * (IDPMybatisPlusMetaObjectHandler.java:27): rows written through the routes keep DELETE_FLAG NULL and the
 * logic-delete filter hides them. So the routes' writes are checked with SQL, and the rows a route reads are
 * stored with SQL (delete_flag 0).
 */
class SceneJobsTest extends ProgramTest {

    /**
     * Shared for parsing response bodies and the JSON text inside MCP tool results.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /** Document types, rule library tree (group, library, item group), items, the extract item, a style library id. */
    private static final long CONTRACT = 96301, INVOICE = 96302, UNUSED = 96303;
    private static final long GROUP = 96311, LIB = 96312, ITEM_GROUP = 96313, STYLE = 96315, AMOUNT_ITEM = 96321, DATE_ITEM = 96322;
    /**
     * The extract item code. Relevancy tables store this code in extract_item_id, not the numeric
     * row id.
     */
    private static final String AMOUNT = "scene_test_amount";
    /** Scenes, a scene group and a template stored by SQL. */
    private static final long READ = 96331, TYPED = 96332, RULED = 96333, COPIED = 96334, APPLIED = 96335, HOOKED = 96336;
    private static final long SCENE_GROUP = 96341, TEMPLATE = 96361;

    /**
     * The name test catches scenes created through routes with generated ids, such as 'scene test
     * added' and copies of 'scene test source'.
     */
    private static final String OUR_SCENES = "SELECT id FROM idp_scene WHERE id BETWEEN 96300 AND 96999 OR name LIKE 'scene test%'";
    /**
     * Includes templates linked to any of our scenes, such as one made by the config save route
     * with a generated id.
     */
    private static final String OUR_TEMPLATES = "SELECT id FROM idp_scene_template WHERE id BETWEEN 96300 AND 96999"
            + " OR template_name LIKE 'scene test%' OR scene_id IN (" + OUR_SCENES + ")";

    private static JsonNode body(ResultActions result) throws Exception {
        return JSON.readTree(result.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private JsonNode getData(String url) throws Exception {
        return body(mvc.perform(get(url))).path("data");
    }

    private JsonNode postData(String url, String json) throws Exception {
        return body(postJson(url, json)).path("data");
    }

    /**
     * A node without the field adds "" rather than failing; ids() likewise adds 0.
     */
    private static List<String> texts(JsonNode array, String field) {
        List<String> values = new ArrayList<>();
        array.forEach(node -> values.add(node.path(field).asText()));
        return values;
    }

    private static List<Long> ids(JsonNode array, String field) {
        List<Long> values = new ArrayList<>();
        array.forEach(node -> values.add(node.path(field).asLong()));
        return values;
    }

    /**
     * Returns the first node whose field equals the value. On no match it throws with the whole
     * array in the message, so the failure shows what came back.
     */
    private static JsonNode find(JsonNode array, String field, long value) {
        for (JsonNode node : array) {
            if (node.path(field).asLong() == value) {
                return node;
            }
        }
        throw new AssertionError(field + " " + value + " not in " + array);
    }

    /**
     * Unboxes to int, so a NULL column throws instead of comparing.
     */
    private int count(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    @BeforeEach
    void sceneMaterial() {
        // Relevancy rows are removed before their scenes, because the filter is a subquery on
        // idp_scene. Deleting scenes first would leave these rows matching nothing and never
        // cleared.
        for (String table : new String[] {"idp_scene_doc_type_relevancy", "idp_scene_rule_lib_relevancy", "idp_scene_rule_review_item_relevancy",
                "idp_scene_rule_extract_relevancy", "idp_scene_extract_item_doc_type_relevancy", "idp_scene_rule_item_doc_type_relevancy",
                "idp_scene_style_rule_doc_type_relevancy", "idp_scene_template_relevancy"}) {
            jdbc.update("DELETE FROM " + table + " WHERE scene_id IN (" + OUR_SCENES + ")");
        }
        // The same holds for templates. The scene–template table is reached from both sides, so
        // rows from either are cleared.
        for (String table : new String[] {"idp_template_rule_lib_relevancy", "idp_template_rule_lib_item_relevancy",
                "idp_template_rule_extract_relevancy", "idp_template_extract_item_doc_type_relevancy", "idp_scene_template_relevancy"}) {
            jdbc.update("DELETE FROM " + table + " WHERE template_id IN (" + OUR_TEMPLATES + ")");
        }
        jdbc.update("DELETE FROM idp_scene_template WHERE id IN (" + OUR_TEMPLATES + ")");
        jdbc.update("DELETE FROM idp_scene WHERE id BETWEEN 96300 AND 96999 OR name LIKE 'scene test%'");
        jdbc.update("DELETE FROM idp_scene_group WHERE id BETWEEN 96300 AND 96999 OR name LIKE 'scene test%'");
        // Template groups are matched only by name; the root group 0 lies outside the id range and
        // stays.
        jdbc.update("DELETE FROM idp_scene_template_group WHERE name LIKE 'scene test%'");

        jdbc.update("DELETE FROM idp_doc_type WHERE id IN (?, ?, ?)", CONTRACT, INVOICE, UNUSED);
        // All three types sit under parent 111. UNUSED is never linked to a scene, so it can be
        // deleted later.
        jdbc.update("INSERT INTO idp_doc_type (id, doc_type_name, format, pid, delete_flag) VALUES "
                + "(?, 'scene test contract', 'docx', 111, 0), (?, 'scene test invoice', 'pdf', 111, 0), "
                + "(?, 'scene test unused', 'pdf', 111, 0)", CONTRACT, INVOICE, UNUSED);
        jdbc.update("DELETE FROM idp_rule_lib WHERE id IN (?, ?, ?)", GROUP, LIB, ITEM_GROUP);
        jdbc.update("DELETE FROM idp_rule_lib_relevancy WHERE cid IN (?, ?, ?)", GROUP, LIB, ITEM_GROUP);
        // level_type 0, 1 and 2 mark the group, the library and the item group, one per level.
        jdbc.update("INSERT INTO idp_rule_lib (id, lib_name, status, level_type, delete_flag, create_time) VALUES "
                + "(?, 'scene test rules', 1, 0, 0, now()), (?, 'scene test contract rules', 1, 1, 0, now()), "
                + "(?, 'scene test terms', 1, 2, 0, now())", GROUP, LIB, ITEM_GROUP);
        // Closure rows: root → GROUP at 1, GROUP → LIB at 1, root → LIB at 2, LIB → ITEM_GROUP at
        // 1, GROUP → ITEM_GROUP at 2, root → ITEM_GROUP at 3. Deleting by cid above clears all
        // six.
        jdbc.update("INSERT INTO idp_rule_lib_relevancy (id, pid, cid, distance, delete_flag) VALUES "
                + "(96351, 1, ?, 1, 0), (96352, ?, ?, 1, 0), (96353, 1, ?, 2, 0), (96354, ?, ?, 1, 0), (96355, ?, ?, 2, 0), (96356, 1, ?, 3, 0)",
                GROUP, GROUP, LIB, LIB, LIB, ITEM_GROUP, GROUP, ITEM_GROUP, ITEM_GROUP);
        jdbc.update("DELETE FROM idp_rule_item WHERE id IN (?, ?)", AMOUNT_ITEM, DATE_ITEM);
        // Both items sit in the item group, at the bottom of the tree.
        jdbc.update("INSERT INTO idp_rule_item (id, rule_lib_id, rule_item_name, enabled, delete_flag, create_time) VALUES "
                + "(?, ?, 'scene test amount is given', 1, 0, now()), (?, ?, 'scene test date is given', 1, 0, now())",
                AMOUNT_ITEM, ITEM_GROUP, DATE_ITEM, ITEM_GROUP);
        jdbc.update("DELETE FROM idp_rule_info WHERE id = ?", AMOUNT_ITEM);
        // Only the amount item has a rule, and its params name AMOUNT, which ties the item to the
        // extract item.
        jdbc.update("INSERT INTO idp_rule_info (id, rule_item_id, formulaparams, delete_flag) VALUES (?, ?, ?, 0)",
                AMOUNT_ITEM, AMOUNT_ITEM, "[{\"extractItemKey\":\"" + AMOUNT + "\",\"extractItemName\":\"amount\"}]");
        jdbc.update("DELETE FROM idp_rule_lib_rele_extract_item WHERE id = ?", LIB);
        // The extract item is attached to LIB under row id LIB.
        jdbc.update("INSERT INTO idp_rule_lib_rele_extract_item (id, rule_lib_id, extract_item_key, extract_item_name, delete_flag) "
                + "VALUES (?, ?, ?, 'amount', 0)", LIB, LIB, AMOUNT);
        jdbc.update("DELETE FROM idp_extract_item WHERE id = ?", AMOUNT_ITEM);
        // The extract item's row id is AMOUNT_ITEM and its code is AMOUNT.
        jdbc.update("INSERT INTO idp_extract_item (id, code, name, return_type, create_time) VALUES (?, ?, 'amount', 'string', now())",
                AMOUNT_ITEM, AMOUNT);
    }

    private void storedScene(long scene, String name) {
        // Group 0 is the root group; creator '1' matches the userId the MCP tools are called with.
        jdbc.update("INSERT INTO idp_scene (id, name, remark, group_id, type, creator, delete_flag, create_time) "
                + "VALUES (?, ?, 'stored by the scene test', 0, 1, '1', 0, now())", scene, name);
    }

    /**
     * A scene in the root group as the configuration routes leave it: both document types, the contract library,
     * the amount item (enabled, its extract item on the contract) and the date item (disabled).
     */
    private void configuredScene(long scene, String name) {
        storedScene(scene, name);
        // Each scene gets a block of 20 row ids, of which it uses eight (row through row + 7). For
        // example, READ (96331) starts at 96420 and HOOKED (96336) at 96520.
        long row = 96400 + (scene - 96330) * 20;
        // Both types are enabled, and template 0 marks rows not taken from a template.
        jdbc.update("INSERT INTO idp_scene_doc_type_relevancy (id, scene_id, doc_type_id, template_id, enabled, delete_flag) "
                + "VALUES (?, ?, ?, 0, 1, 0), (?, ?, ?, 0, 1, 0)", row, scene, CONTRACT, row + 1, scene, INVOICE);
        // source_code '1' is the value the rule-library routes store for review libraries; '2'
        // marks style libraries.
        jdbc.update("INSERT INTO idp_scene_rule_lib_relevancy (id, scene_id, rule_lib_id, source_code, template_id, delete_flag) "
                + "VALUES (?, ?, ?, '1', 0, 0)", row + 2, scene, LIB);
        // The amount item is enabled and the date item disabled, so reads can tell the two apart
        // by the flag.
        jdbc.update("INSERT INTO idp_scene_rule_review_item_relevancy (id, scene_id, rule_item_id, rule_lib_id, enabled, source_code, "
                + "template_id, delete_flag) VALUES (?, ?, ?, ?, 1, false, 0, 0), (?, ?, ?, ?, 0, false, 0, 0)",
                row + 3, scene, AMOUNT_ITEM, ITEM_GROUP, row + 4, scene, DATE_ITEM, ITEM_GROUP);
        // The amount item's extract item, keyed by its code.
        jdbc.update("INSERT INTO idp_scene_rule_extract_relevancy (id, scene_id, rule_item_id, extract_item_id, template_id, delete_flag) "
                + "VALUES (?, ?, ?, ?, 0, 0)", row + 5, scene, AMOUNT_ITEM, AMOUNT);
        // The extract item and the rule item are both tied to the contract. This is what makes the
        // contract, and not the invoice, carry LIB in the config result.
        jdbc.update("INSERT INTO idp_scene_extract_item_doc_type_relevancy (id, scene_id, doc_type_id, rule_item_id, extract_item_id, "
                + "template_id, delete_flag) VALUES (?, ?, ?, ?, ?, 0, 0)", row + 6, scene, CONTRACT, AMOUNT_ITEM, AMOUNT);
        jdbc.update("INSERT INTO idp_scene_rule_item_doc_type_relevancy (id, scene_id, doc_type_id, rule_item_id, template_id, delete_flag) "
                + "VALUES (?, ?, ?, ?, 0, 0)", row + 7, scene, CONTRACT, AMOUNT_ITEM);
    }

    @Test
    void scenesAndGroups() throws Exception {
        configuredScene(READ, "scene test read");
        // Both counts are 2: two document type rows and two review item rows.
        JsonNode scene = getData("/scene/getSceneById?sceneId=" + READ);
        assertThat(scene.path("name").asText()).isEqualTo("scene test read");
        assertThat(scene.path("docTypeCount").asInt()).isEqualTo(2);
        assertThat(scene.path("ruleItemCount").asInt()).isEqualTo(2);
        // Scenes are grouped by groupId, and READ sits in root group 0.
        JsonNode listed = find(find(getData("/scene/getSceneList"), "groupId", 0).path("sceneList"), "id", READ);
        assertThat(listed.path("docTypeCount").asInt()).isEqualTo(2);
        JsonNode page = postData("/scene/getSceneByPage", "{\"current\":1,\"size\":10,\"groupId\":0,\"name\":\"scene test read\"}");
        // The name filter leaves only READ, and pages expose it as sceneId rather than id.
        assertThat(page.path("total").asInt()).isEqualTo(1);
        assertThat(page.path("records").path(0).path("sceneId").asLong()).isEqualTo(READ);
        JsonNode searched = find(postData("/scene/search", "{\"sceneName\":\"scene test read\"}"), "groupId", 0).path("sceneList");
        assertThat(ids(searched, "id")).containsExactly(READ);
        // Compared with a live count because other scenes in the table count too.
        assertThat(getData("/scene/getCount").asInt()).isEqualTo(count("SELECT COUNT(1) FROM idp_scene WHERE delete_flag = 0"));

        // add returns the new id as its data.
        long added = postData("/scene/add", "{\"name\":\"scene test added\",\"remark\":\"r\",\"groupId\":0,\"type\":1}").asLong();
        assertThat(count("SELECT COUNT(1) FROM idp_scene WHERE id = ? AND name = 'scene test added' AND type = 1", added)).isEqualTo(1);
        postJson("/scene/update", "{\"id\":" + READ + ",\"name\":\"scene test renamed\",\"remark\":\"changed\",\"groupId\":0,\"type\":1}");
        assertThat(count("SELECT COUNT(1) FROM idp_scene WHERE id = ? AND name = 'scene test renamed' AND remark = 'changed'", READ)).isEqualTo(1);

        postJson("/scene/group/add", "{\"name\":\"scene test group added\",\"description\":\"d\"}");
        assertThat(count("SELECT COUNT(1) FROM idp_scene_group WHERE name = 'scene test group added'")).isEqualTo(1);
        jdbc.update("INSERT INTO idp_scene_group (id, name, delete_flag, create_time) VALUES (?, 'scene test group', 0, now())", SCENE_GROUP);
        postJson("/scene/group/update", "{\"id\":" + SCENE_GROUP + ",\"name\":\"scene test group renamed\"}");
        assertThat(count("SELECT COUNT(1) FROM idp_scene_group WHERE id = ? AND name = 'scene test group renamed'", SCENE_GROUP)).isEqualTo(1);
        // a group holding a scene stays; an empty one is deleted (logically)
        assertThat(body(mvc.perform(get("/scene/group/deleteById?groupId=0"))).path("success").asBoolean()).isFalse();
        // The empty group is logically deleted, leaving delete_flag 1.
        getData("/scene/group/deleteById?groupId=" + SCENE_GROUP);
        assertThat(count("SELECT delete_flag FROM idp_scene_group WHERE id = ?", SCENE_GROUP)).isEqualTo(1);
    }

    @Test
    void stepsAndConfigurationResultOfAScene() throws Exception {
        configuredScene(READ, "scene test read");
        JsonNode docTypes = getData("/scene/goStep?sceneId=" + READ + "&step=1");
        // Step 1 returns the chosen types. The full tree also holds the unchosen UNUSED type.
        assertThat(ids(docTypes.path("chosenDocTypeVoList"), "id")).containsExactlyInAnyOrder(CONTRACT, INVOICE);
        assertThat(ids(docTypes.path("nodeTypePoListTree"), "id")).contains(CONTRACT, INVOICE, UNUSED);
        // Step 2 marks LIB as chosen under GROUP.
        JsonNode libraries = find(getData("/scene/goStep?sceneId=" + READ + "&step=2"), "id", GROUP).path("children");
        assertThat(find(libraries, "id", LIB).path("chosen").asBoolean()).isTrue();
        JsonNode items = find(find(getData("/scene/goStep?sceneId=" + READ + "&step=3"), "id", LIB).path("children"), "id", ITEM_GROUP);
        // Step 3 lists the item group's items, the amount item before the date item.
        assertThat(texts(items.path("ruleItemList"), "ruleItemName")).containsExactly("scene test amount is given", "scene test date is given");

        // the contract carries the library (its amount item is configured on the contract); the invoice none
        JsonNode result = getData("/scene/getConfigResult?sceneId=" + READ);
        // The contract carries exactly LIB.
        assertThat(find(result, "docTypeId", CONTRACT).path("ruleLibIdList").toString()).isEqualTo("[" + LIB + "]");
        assertThat(find(result, "docTypeId", INVOICE).path("ruleLibIdList").size()).isZero();
    }

    @Test
    void aSceneIsCopiedAndDeleted() throws Exception {
        configuredScene(COPIED, "scene test source");
        // The copy lands in the same group with a name suffix. Every relevancy table then holds as
        // many live rows for the copy as for the source.
        assertThat(body(postJson("/sceneCopied/copy", "{\"id\":" + COPIED + "}")).path("success").asBoolean()).isTrue();
        long copy = jdbc.queryForObject("SELECT id FROM idp_scene WHERE name = 'scene test source_副本' AND group_id = 0", Long.class);
        for (String table : new String[] {"idp_scene_doc_type_relevancy", "idp_scene_rule_lib_relevancy", "idp_scene_rule_review_item_relevancy",
                "idp_scene_rule_extract_relevancy", "idp_scene_extract_item_doc_type_relevancy", "idp_scene_rule_item_doc_type_relevancy"}) {
            assertThat(count("SELECT COUNT(1) FROM " + table + " WHERE scene_id = ? AND delete_flag = 0", copy))
                    .as(table).isEqualTo(count("SELECT COUNT(1) FROM " + table + " WHERE scene_id = ?", COPIED));
        }

        // relevancies keyed by an extract item's id go with it
        jdbc.update("INSERT INTO idp_scene_rule_extract_relevancy (id, scene_id, rule_item_id, extract_item_id, delete_flag) "
                + "VALUES (96419, ?, ?, ?, 0)", COPIED, DATE_ITEM, String.valueOf(AMOUNT_ITEM));
        // The row is removed outright, not flagged.
        getData("/scene/deleteByExtractItemId?extractItemId=" + AMOUNT_ITEM);
        assertThat(count("SELECT COUNT(1) FROM idp_scene_rule_extract_relevancy WHERE id = 96419")).isZero();

        // Deleting a scene removes the scene and its relevancies physically. The copy's two
        // document type rows are untouched.
        getData("/scene/deleteById?sceneId=" + COPIED);
        assertThat(count("SELECT COUNT(1) FROM idp_scene WHERE id = ?", COPIED)).isZero();
        assertThat(count("SELECT COUNT(1) FROM idp_scene_doc_type_relevancy WHERE scene_id = ?", COPIED)).isZero();
        assertThat(count("SELECT COUNT(1) FROM idp_scene_rule_review_item_relevancy WHERE scene_id = ?", COPIED)).isZero();
        assertThat(count("SELECT COUNT(1) FROM idp_scene_doc_type_relevancy WHERE scene_id = ?", copy)).isEqualTo(2);
    }

    @Test
    void documentTypesOfAScene() throws Exception {
        storedScene(TYPED, "scene test typed");
        // An insert-or-update call that writes each type's enabled flag as sent: 1 for the
        // contract and 0 for the invoice.
        postJson("/scene/docType/insertOrUpdate", "{\"sceneId\":" + TYPED + ",\"nodeTypeDtoList\":[{\"id\":" + CONTRACT
                + ",\"enabled\":1},{\"id\":" + INVOICE + ",\"enabled\":0}]}");
        assertThat(count("SELECT COUNT(1) FROM idp_scene_doc_type_relevancy WHERE scene_id = ? AND doc_type_id = ? AND enabled = 1",
                TYPED, CONTRACT)).isEqualTo(1);
        assertThat(count("SELECT COUNT(1) FROM idp_scene_doc_type_relevancy WHERE scene_id = ? AND doc_type_id = ? AND enabled = 0",
                TYPED, INVOICE)).isEqualTo(1);

        configuredScene(READ, "scene test read");
        assertThat(texts(getData("/scene/docType/getDocTypeList?sceneId=" + READ), "docTypeName"))
                .containsExactlyInAnyOrder("scene test contract", "scene test invoice");

        // document management asks the DocTypeChecker: a type a scene uses is kept, an unused one is deleted
        assertThat(body(mvc.perform(get("/docTypeInfo/deleteDocTypeInfo?id=" + CONTRACT))).path("success").asBoolean()).isFalse();
        assertThat(count("SELECT delete_flag FROM idp_doc_type WHERE id = ?", CONTRACT)).isZero();
        assertThat(body(mvc.perform(get("/docTypeInfo/deleteDocTypeInfo?id=" + UNUSED))).path("success").asBoolean()).isTrue();
        assertThat(count("SELECT delete_flag FROM idp_doc_type WHERE id = ?", UNUSED)).isEqualTo(1);

        // Removes the invoice's relevancy rows in every scene, here both READ and TYPED.
        getData("/scene/docType/delete?docTypeId=" + INVOICE);
        assertThat(count("SELECT COUNT(1) FROM idp_scene_doc_type_relevancy WHERE doc_type_id = ? AND scene_id IN (?, ?)", INVOICE, READ, TYPED)).isZero();
    }

    @Test
    void rulesOfAScene() throws Exception {
        storedScene(RULED, "scene test ruled");
        // The new form writes the review library with source '1' and the style library with source
        // '2'.
        postJson("/scene/ruleLib/addOrUpdateNew", "{\"sceneId\":" + RULED + ",\"ruleLibIdList\":[" + LIB + "],\"styleRuleLibIdList\":[" + STYLE + "]}");
        // The form-parameter route leaves source_code NULL, which COALESCE turns into the empty
        // suffix after the colon.
        mvc.perform(post("/scene/ruleLib/add").param("sceneId", String.valueOf(RULED)).param("ruleLibIdList", String.valueOf(GROUP)));
        assertThat(jdbc.queryForList("SELECT rule_lib_id || ':' || COALESCE(source_code, '') FROM idp_scene_rule_lib_relevancy WHERE scene_id = ?",
                String.class, RULED)).containsExactlyInAnyOrder(LIB + ":1", STYLE + ":2", GROUP + ":");
        // One save writes the review items and, for the amount item, its extract relevancy and
        // both document type relevancies on the contract. The date item has an empty extract list.
        postJson("/scene/saveRuleItem", "[{\"sceneId\":" + RULED + ",\"ruleItemId\":" + AMOUNT_ITEM + ",\"ruleLibId\":" + ITEM_GROUP
                + ",\"enabled\":1,\"sourceCode\":\"1\",\"extractItemList\":[{\"code\":\"" + AMOUNT + "\",\"docTypeIdList\":[" + CONTRACT + "]}]},"
                + "{\"sceneId\":" + RULED + ",\"ruleItemId\":" + DATE_ITEM + ",\"ruleLibId\":" + ITEM_GROUP + ",\"enabled\":0,\"sourceCode\":\"1\",\"extractItemList\":[]}]");
        assertThat(jdbc.queryForList("SELECT rule_item_id || ':' || enabled FROM idp_scene_rule_review_item_relevancy WHERE scene_id = ?",
                String.class, RULED)).containsExactlyInAnyOrder(AMOUNT_ITEM + ":1", DATE_ITEM + ":0");
        assertThat(count("SELECT COUNT(1) FROM idp_scene_rule_extract_relevancy WHERE scene_id = ? AND rule_item_id = ? AND extract_item_id = ?",
                RULED, AMOUNT_ITEM, AMOUNT)).isEqualTo(1);
        assertThat(count("SELECT COUNT(1) FROM idp_scene_extract_item_doc_type_relevancy WHERE scene_id = ? AND doc_type_id = ?", RULED, CONTRACT)).isEqualTo(1);
        assertThat(count("SELECT COUNT(1) FROM idp_scene_rule_item_doc_type_relevancy WHERE scene_id = ? AND doc_type_id = ?", RULED, CONTRACT)).isEqualTo(1);
        // the new form replaces the items: the date item alone, and the style library on the invoice
        postJson("/scene/saveRuleItemNew", "{\"reviewList\":[{\"sceneId\":" + RULED + ",\"ruleItemId\":" + DATE_ITEM + ",\"ruleLibId\":" + ITEM_GROUP
                + ",\"enabled\":1,\"sourceCode\":\"1\",\"extractItemList\":[]}],\"styleList\":[{\"sceneId\":" + RULED + ",\"ruleLibId\":" + STYLE
                + ",\"enabled\":0,\"sourceCode\":\"2\",\"docTypeIdList\":[" + INVOICE + "]}]}");
        assertThat(jdbc.queryForList("SELECT rule_item_id || ':' || enabled FROM idp_scene_rule_review_item_relevancy WHERE scene_id = ?",
                String.class, RULED)).containsExactly(DATE_ITEM + ":1");
        assertThat(count("SELECT COUNT(1) FROM idp_scene_rule_extract_relevancy WHERE scene_id = ?", RULED)).isZero();
        assertThat(count("SELECT COUNT(1) FROM idp_scene_style_rule_doc_type_relevancy WHERE scene_id = ? AND rule_lib_id = ? AND doc_type_id = ? AND enabled = 0",
                RULED, STYLE, INVOICE)).isEqualTo(1);
        // These routes append, so the scene ends with two review items: date from before and
        // amount again.
        postJson("/scene/ruleExtract/add", "[{\"sceneId\":" + RULED + ",\"ruleItemId\":" + DATE_ITEM + ",\"extractItemId\":\"" + AMOUNT + "\"}]");
        postJson("/scene/ruleReview/add", "[{\"sceneId\":" + RULED + ",\"ruleItemId\":" + AMOUNT_ITEM + ",\"ruleLibId\":" + ITEM_GROUP + ",\"enabled\":1}]");
        assertThat(count("SELECT COUNT(1) FROM idp_scene_rule_extract_relevancy WHERE scene_id = ? AND rule_item_id = ?", RULED, DATE_ITEM)).isEqualTo(1);
        assertThat(count("SELECT COUNT(1) FROM idp_scene_rule_review_item_relevancy WHERE scene_id = ?", RULED)).isEqualTo(2);

        configuredScene(READ, "scene test read");
        assertThat(ids(getData("/scene/ruleLib/findAllBySceneId?sceneId=" + READ), "ruleLibId")).containsExactly(LIB);
        assertThat(texts(getData("/scene/ruleExtract/getBySceneId?sceneId=" + READ), "extractItemId")).containsExactly(AMOUNT);
        // Listed in insertion order: amount, then date.
        assertThat(ids(getData("/scene/ruleReview/getBySceneId?sceneId=" + READ), "ruleItemId")).containsExactly(AMOUNT_ITEM, DATE_ITEM);
        assertThat(getData("/scene/ruleReview/getExtractItems?sceneId=" + READ + "&ruleItemId=" + AMOUNT_ITEM).get(0).asText()).isEqualTo(AMOUNT);
        // For each item, the list joins its enabled flag with its extract items and their document
        // types.
        JsonNode itemList = getData("/scene/queryRuleItemList?sceneId=" + READ + "&ruleIdList=" + ITEM_GROUP);
        JsonNode amount = find(itemList, "ruleItemId", AMOUNT_ITEM);
        assertThat(amount.path("enabled").asInt()).isEqualTo(1);
        assertThat(amount.path("extractItemList").path(0).path("code").asText()).isEqualTo(AMOUNT);
        assertThat(amount.path("extractItemList").path(0).path("docTypeIdList").toString()).isEqualTo("[" + CONTRACT + "]");
        assertThat(find(itemList, "ruleItemId", DATE_ITEM).path("enabled").asInt()).isZero();
        assertThat(getData("/scene/getRuleLib?ruleLibId=" + LIB).path("libName").asText()).isEqualTo("scene test contract rules");
        // At level 2 the tree stops at the library, so LIB's children are JSON null.
        JsonNode tree = find(find(getData("/scene/getRuleLibTree?level=2"), "id", GROUP).path("children"), "id", LIB);
        assertThat(tree.path("children").isNull()).isTrue();

        // The row id is looked up so the update addresses the existing relevancy.
        long row = jdbc.queryForObject("SELECT id FROM idp_scene_rule_review_item_relevancy WHERE scene_id = ? AND rule_item_id = ?", Long.class, READ, AMOUNT_ITEM);
        postJson("/scene/ruleReview/update", "[{\"id\":" + row + ",\"sceneId\":" + READ + ",\"ruleItemId\":" + AMOUNT_ITEM + ",\"ruleLibId\":" + ITEM_GROUP + ",\"enabled\":0}]");
        assertThat(count("SELECT enabled FROM idp_scene_rule_review_item_relevancy WHERE id = ?", row)).isZero();
    }

    @Test
    void deletingARuleItemKeepsScenesInStep() throws Exception {
        configuredScene(HOOKED, "scene test hooked");
        // RuleItemHook: unforced, the delete is refused with the scenes using the item; forced, their rows go too
        JsonNode refused = body(mvc.perform(get("/rule/item/del?isForce=false&ruleItemId=" + DATE_ITEM)));
        assertThat(refused.path("success").asBoolean()).isFalse();
        assertThat(refused.path("msg").asText()).contains("scene test date is given", "scene test hooked");
        assertThat(count("SELECT delete_flag FROM idp_rule_item WHERE id = ?", DATE_ITEM)).isZero();
        // Forced, the item's relevancy rows go from every scene. HOOKED keeps its amount row, and
        // the item is flagged 1.
        assertThat(body(mvc.perform(get("/rule/item/del?isForce=true&ruleItemId=" + DATE_ITEM))).path("success").asBoolean()).isTrue();
        assertThat(count("SELECT COUNT(1) FROM idp_scene_rule_review_item_relevancy WHERE rule_item_id = ?", DATE_ITEM)).isZero();
        assertThat(count("SELECT COUNT(1) FROM idp_scene_rule_review_item_relevancy WHERE scene_id = ?", HOOKED)).isEqualTo(1);
        assertThat(count("SELECT delete_flag FROM idp_rule_item WHERE id = ?", DATE_ITEM)).isEqualTo(1);
    }

    @Test
    void templates() throws Exception {
        // a configured scene saved as a template for the contract
        configuredScene(READ, "scene test read");
        // Each config result becomes a template for its document type. The scene's items are
        // copied with their enabled flags (amount 1, date 0), along with the extract and document
        // type relevancies.
        postJson("/scene/template/config/save", "{\"sceneId\":" + READ + ",\"configResultList\":[{\"docTypeId\":" + CONTRACT
                + ",\"templateName\":\"scene test contract template\",\"ruleLibIdList\":[" + LIB + "]}]}");
        long made = jdbc.queryForObject("SELECT id FROM idp_scene_template WHERE scene_id = ? AND doc_type_id = ? "
                + "AND template_name = 'scene test contract template'", Long.class, READ, CONTRACT);
        assertThat(count("SELECT COUNT(1) FROM idp_template_rule_lib_relevancy WHERE template_id = ? AND rule_lib_id = ?", made, LIB)).isEqualTo(1);
        assertThat(jdbc.queryForList("SELECT rule_item_id || ':' || enabled FROM idp_template_rule_lib_item_relevancy WHERE template_id = ?",
                String.class, made)).containsExactlyInAnyOrder(AMOUNT_ITEM + ":1", DATE_ITEM + ":0");
        assertThat(count("SELECT COUNT(1) FROM idp_template_rule_extract_relevancy WHERE template_id = ? AND extract_item_id = ?", made, AMOUNT)).isEqualTo(1);
        assertThat(count("SELECT COUNT(1) FROM idp_template_extract_item_doc_type_relevancy WHERE template_id = ? AND doc_type_id = ?", made, CONTRACT)).isEqualTo(1);
        // A bare template is saved directly and its id returned.
        long saved = postData("/scene/template/save", "{\"templateName\":\"scene test invoice template\",\"docTypeId\":" + INVOICE + ",\"groupId\":0}").asLong();
        assertThat(count("SELECT COUNT(1) FROM idp_scene_template WHERE id = ? AND doc_type_id = ?", saved, INVOICE)).isEqualTo(1);
        postJson("/scene/template/group/save", "{\"name\":\"scene test template group\"}");
        assertThat(count("SELECT COUNT(1) FROM idp_scene_template_group WHERE name = 'scene test template group'")).isEqualTo(1);

        // a stored template: the contract library with its amount item disabled
        jdbc.update("INSERT INTO idp_scene_template (id, scene_id, doc_type_id, group_id, template_name, delete_flag, create_time) "
                + "VALUES (?, 0, ?, 0, 'scene test stored template', 0, now())", TEMPLATE, CONTRACT);
        jdbc.update("INSERT INTO idp_template_rule_lib_relevancy (id, template_id, rule_lib_id, delete_flag) VALUES (96701, ?, ?, 0)", TEMPLATE, LIB);
        jdbc.update("INSERT INTO idp_template_rule_lib_item_relevancy (id, template_id, rule_item_id, rule_lib_id, enabled, delete_flag) "
                + "VALUES (96702, ?, ?, ?, 0, 0)", TEMPLATE, AMOUNT_ITEM, ITEM_GROUP);
        jdbc.update("INSERT INTO idp_template_rule_extract_relevancy (id, template_id, rule_lib_id, rule_item_id, extract_item_id, delete_flag) "
                + "VALUES (96703, ?, ?, ?, ?, 0)", TEMPLATE, LIB, AMOUNT_ITEM, AMOUNT);
        jdbc.update("INSERT INTO idp_template_extract_item_doc_type_relevancy (id, template_id, rule_lib_id, doc_type_id, rule_item_id, "
                + "extract_item_id, delete_flag) VALUES (96704, ?, ?, ?, ?, ?, 0)", TEMPLATE, LIB, CONTRACT, AMOUNT_ITEM, AMOUNT);
        // Search groups templates by groupId. docTypeFormatList comes from the contract's format.
        JsonNode found = find(postData("/scene/template/search", "{\"name\":\"scene test stored\"}"), "groupId", 0).path("sceneTemplatePoList");
        assertThat(ids(found, "id")).containsExactly(TEMPLATE);
        assertThat(found.path(0).path("docTypeFormatList").get(0).asText()).isEqualTo("docx");
        assertThat(ids(getData("/scene/template/findAll"), "id")).contains(TEMPLATE);
        JsonNode libraries = getData("/scene/template/getRuleLib?templateIdList=" + TEMPLATE);
        // LIB lists its item group beneath it.
        assertThat(ids(find(libraries, "ruleLibId", LIB).path("ruleLibVoList"), "id")).containsExactly(ITEM_GROUP);
        assertThat(ids(getData("/scene/template/getDocTypeByTemplate?templateIdList=" + TEMPLATE), "id")).containsExactly(CONTRACT);
        // The amount item reports the template's 0. The date item, which has no template row,
        // comes back enabled.
        JsonNode config = getData("/scene/template/getTemplateConfig?templateId=" + TEMPLATE + "&ruleIdList=" + ITEM_GROUP);
        assertThat(find(config, "ruleItemId", AMOUNT_ITEM).path("enabled").asInt()).isZero();
        assertThat(find(config, "ruleItemId", AMOUNT_ITEM).path("extractItemList").path(0).path("code").asText()).isEqualTo(AMOUNT);
        assertThat(find(config, "ruleItemId", DATE_ITEM).path("enabled").asInt()).isEqualTo(1);
        // The comma-separated list adds GROUP beside the existing LIB.
        getData("/scene/template/ruleLib/saveOrUpdate?templateId=" + TEMPLATE + "&ruleLibIdList=" + LIB + "," + GROUP);
        assertThat(count("SELECT COUNT(1) FROM idp_template_rule_lib_relevancy WHERE template_id = ? AND rule_lib_id = ?", TEMPLATE, GROUP)).isEqualTo(1);

        // the stored template applied to a scene; a scene's chosen template
        storedScene(APPLIED, "scene test applied");
        // Applying the template copies its document type (tagged with the template id), its item
        // with enabled 0, and its extract relevancy into the scene.
        mvc.perform(post("/scene/template/relevancy/save").param("sceneId", String.valueOf(APPLIED)).param("templateIdList", String.valueOf(TEMPLATE)));
        assertThat(count("SELECT COUNT(1) FROM idp_scene_template_relevancy WHERE scene_id = ? AND template_id = ?", APPLIED, TEMPLATE)).isEqualTo(1);
        assertThat(count("SELECT COUNT(1) FROM idp_scene_doc_type_relevancy WHERE scene_id = ? AND doc_type_id = ? AND template_id = ?",
                APPLIED, CONTRACT, TEMPLATE)).isEqualTo(1);
        assertThat(count("SELECT COUNT(1) FROM idp_scene_rule_review_item_relevancy WHERE scene_id = ? AND rule_item_id = ? AND enabled = 0",
                APPLIED, AMOUNT_ITEM)).isEqualTo(1);
        assertThat(count("SELECT COUNT(1) FROM idp_scene_rule_extract_relevancy WHERE scene_id = ? AND extract_item_id = ?", APPLIED, AMOUNT)).isEqualTo(1);
        // A chosen template is read from the relevancy row alone.
        jdbc.update("INSERT INTO idp_scene_template_relevancy (id, template_id, scene_id, delete_flag) VALUES (96705, ?, ?, 0)", TEMPLATE, READ);
        JsonNode chosen = getData("/scene/template/getSceneChosenTemplate?sceneId=" + READ);
        assertThat(find(chosen, "id", TEMPLATE).path("chosen").asBoolean()).isTrue();
    }

    @Test
    void theAssistantOpensASession() throws Exception {
        // the answer itself (POST /scene/configAssistant) stops where 013's AgentClient names its request headers
        // by hidden strings (AgentClient.java:72: OkHttp refuses the empty header name)
        assertThat(getData("/scene/startConfig").path("sid").asText()).isNotBlank();
    }

    /**
     * A JSON-RPC 2.0 tools/call. The tool's answer is JSON text inside the first content item, so
     * it is parsed a second time. Every call also asserts isError is false.
     */
    private JsonNode call(String tool, String arguments) throws Exception {
        JsonNode result = body(postJson("/mcp", "{\"jsonrpc\":\"2.0\",\"id\":2,\"method\":\"tools/call\",\"params\":{\"name\":\""
                + tool + "\",\"arguments\":" + arguments + "}}")).path("result");
        assertThat(result.path("isError").asBoolean()).isFalse();
        return JSON.readTree(result.path("content").path(0).path("text").asText());
    }

    @Test
    void theMcpToolsListTheScenesData() throws Exception {
        configuredScene(READ, "scene test read");
        // A style library (source '2') is added with a disabled style row on the invoice, so the
        // style tool has data to return.
        jdbc.update("INSERT INTO idp_scene_rule_lib_relevancy (id, scene_id, rule_lib_id, source_code, delete_flag) VALUES (96418, ?, ?, '2', 0)", READ, STYLE);
        jdbc.update("INSERT INTO idp_scene_style_rule_doc_type_relevancy (id, scene_id, doc_type_id, rule_lib_id, enabled, delete_flag) "
                + "VALUES (96419, ?, ?, ?, 0, 0)", READ, INVOICE, STYLE);
        String scene = "{\"sceneId\":\"" + READ + "\"}";
        assertThat(texts(call("querySceneDocTypeBySceneId", scene), "docTypeName")).containsExactlyInAnyOrder("scene test contract", "scene test invoice");
        JsonNode libraries = call("querySceneRuleLibBySceneId", scene);
        assertThat(find(libraries, "ruleLibId", LIB).path("ruleLibName").asText()).isEqualTo("scene test contract rules");
        assertThat(find(libraries, "ruleLibId", STYLE).path("sourceCode").asText()).isEqualTo("2");
        // Items carry their enabled flag and extract item codes, as queryRuleItemList does.
        JsonNode items = call("queryRuleItemListBySceneId", scene);
        assertThat(find(items, "ruleItemId", AMOUNT_ITEM).path("extractItemList").path(0).path("code").asText()).isEqualTo(AMOUNT);
        assertThat(find(items, "ruleItemId", DATE_ITEM).path("enabled").asInt()).isZero();
        // the style library's name would come from 001's StyleModuleReview, which files it under a hidden key
        // (StyleModuleReview.java:81); its id and the scene's enabled flag come through
        JsonNode styleItems = call("queryStyleRuleItemListBySceneId", scene);
        assertThat(ids(styleItems, "ruleItemId")).containsExactly(STYLE);
        assertThat(styleItems.path(0).path("enabled").asInt()).isZero();
        // The name filter keeps LIB, nested under GROUP.
        JsonNode available = call("queryAvailableRuleLibByUserId", "{\"userId\":\"1\",\"ruleLibName\":\"scene test contract\"}");
        assertThat(ids(find(available, "id", GROUP).path("children"), "id")).containsExactly(LIB);
        // A name search for "scene test" returns all three seeded types.
        assertThat(ids(call("queryDocTypeTree", "{\"userId\":\"1\",\"docTypeName\":\"scene test\"}"), "id"))
                .containsExactlyInAnyOrder(CONTRACT, INVOICE, UNUSED);
    }

    @Test
    void rootGroupsExistFromTheStart() {
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_scene_group WHERE id = 0", Integer.class)).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_scene_template_group WHERE id = 0", Integer.class)).isEqualTo(1);
    }
}
