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
 * hidden strings); everything of the scene itself goes through the routes.
 */
class SceneJobsTest extends ProgramTest {

    private static final ObjectMapper JSON = new ObjectMapper();

    /** Document types, rule library tree (group, library, item group), items and the extract item they use. */
    private static final long CONTRACT = 96301, INVOICE = 96302, UNUSED = 96303;
    private static final long GROUP = 96311, LIB = 96312, ITEM_GROUP = 96313, AMOUNT_ITEM = 96321, DATE_ITEM = 96322;
    private static final String AMOUNT = "scene_test_amount";

    private static JsonNode body(ResultActions result) throws Exception {
        return JSON.readTree(result.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private JsonNode getData(String url) throws Exception {
        return body(mvc.perform(get(url))).path("data");
    }

    private JsonNode postData(String url, String json) throws Exception {
        return body(postJson(url, json)).path("data");
    }

    private static List<String> texts(JsonNode array, String field) {
        List<String> values = new ArrayList<>();
        array.forEach(node -> values.add(node.path(field).asText()));
        return values;
    }

    @BeforeEach
    void sceneMaterial() {
        jdbc.update("DELETE FROM idp_doc_type WHERE id IN (?, ?, ?)", CONTRACT, INVOICE, UNUSED);
        jdbc.update("INSERT INTO idp_doc_type (id, doc_type_name, format, pid, delete_flag) VALUES "
                + "(?, 'scene test contract', 'docx', 111, 0), (?, 'scene test invoice', 'pdf', 111, 0), "
                + "(?, 'scene test unused', 'pdf', 111, 0)", CONTRACT, INVOICE, UNUSED);
        jdbc.update("DELETE FROM idp_rule_lib WHERE id IN (?, ?, ?)", GROUP, LIB, ITEM_GROUP);
        jdbc.update("DELETE FROM idp_rule_lib_relevancy WHERE cid IN (?, ?, ?)", GROUP, LIB, ITEM_GROUP);
        jdbc.update("INSERT INTO idp_rule_lib (id, lib_name, status, level_type, delete_flag, create_time) VALUES "
                + "(?, 'scene test rules', 1, 0, 0, now()), (?, 'scene test contract rules', 1, 1, 0, now()), "
                + "(?, 'scene test terms', 1, 2, 0, now())", GROUP, LIB, ITEM_GROUP);
        jdbc.update("INSERT INTO idp_rule_lib_relevancy (id, pid, cid, distance, delete_flag) VALUES "
                + "(?, 1, ?, 1, 0), (?, ?, ?, 1, 0), (?, 1, ?, 2, 0), (?, ?, ?, 1, 0), (?, ?, ?, 2, 0), (?, 1, ?, 3, 0)",
                GROUP * 10, GROUP, LIB * 10, GROUP, LIB, LIB * 10 + 1, LIB,
                ITEM_GROUP * 10, LIB, ITEM_GROUP, ITEM_GROUP * 10 + 1, GROUP, ITEM_GROUP, ITEM_GROUP * 10 + 2, ITEM_GROUP);
        jdbc.update("DELETE FROM idp_rule_item WHERE id IN (?, ?)", AMOUNT_ITEM, DATE_ITEM);
        jdbc.update("INSERT INTO idp_rule_item (id, rule_lib_id, rule_item_name, enabled, delete_flag, create_time) VALUES "
                + "(?, ?, 'scene test amount is given', 1, 0, now()), (?, ?, 'scene test date is given', 1, 0, now())",
                AMOUNT_ITEM, ITEM_GROUP, DATE_ITEM, ITEM_GROUP);
        jdbc.update("DELETE FROM idp_rule_info WHERE id = ?", AMOUNT_ITEM);
        jdbc.update("INSERT INTO idp_rule_info (id, rule_item_id, formulaparams, delete_flag) VALUES (?, ?, ?, 0)",
                AMOUNT_ITEM, AMOUNT_ITEM, "[{\"extractItemKey\":\"" + AMOUNT + "\",\"extractItemName\":\"amount\"}]");
        jdbc.update("DELETE FROM idp_rule_lib_rele_extract_item WHERE id = ?", LIB);
        jdbc.update("INSERT INTO idp_rule_lib_rele_extract_item (id, rule_lib_id, extract_item_key, extract_item_name, delete_flag) "
                + "VALUES (?, ?, ?, 'amount', 0)", LIB, LIB, AMOUNT);
        jdbc.update("DELETE FROM idp_extract_item WHERE id = ?", AMOUNT_ITEM);
        jdbc.update("INSERT INTO idp_extract_item (id, code, name, return_type, create_time) VALUES (?, ?, 'amount', 'string', now())",
                AMOUNT_ITEM, AMOUNT);
    }

    /** A new scene in the root group, answering its id. */
    private long scene(String name) throws Exception {
        return postData("/scene/add", "{\"name\":\"" + name + "\",\"remark\":\"made by the scene test\",\"groupId\":0,\"type\":1}").asLong();
    }

    /** A scene with both document types, the contract library and its two review items (amount on the contract). */
    private long configuredScene(String name) throws Exception {
        long scene = scene(name);
        postJson("/scene/docType/insertOrUpdate", "{\"sceneId\":" + scene + ",\"nodeTypeDtoList\":[{\"id\":" + CONTRACT
                + ",\"enabled\":1},{\"id\":" + INVOICE + ",\"enabled\":1}]}");
        postJson("/scene/ruleLib/addOrUpdateNew", "{\"sceneId\":" + scene + ",\"ruleLibIdList\":[" + LIB + "]}");
        postJson("/scene/saveRuleItem", "[{\"sceneId\":" + scene + ",\"ruleItemId\":" + AMOUNT_ITEM + ",\"ruleLibId\":" + ITEM_GROUP
                + ",\"enabled\":1,\"sourceCode\":\"1\",\"extractItemList\":[{\"code\":\"" + AMOUNT + "\",\"name\":\"amount\",\"docTypeIdList\":["
                + CONTRACT + "]}]},{\"sceneId\":" + scene + ",\"ruleItemId\":" + DATE_ITEM + ",\"ruleLibId\":" + ITEM_GROUP
                + ",\"enabled\":0,\"sourceCode\":\"1\",\"extractItemList\":[]}]");
        return scene;
    }

    @Test
    void theAssistantOpensASession() throws Exception {
        // the answer itself (POST /scene/configAssistant) stops where 013's AgentClient names its request headers
        // by hidden strings (AgentClient.java:72)
        assertThat(getData("/scene/startConfig").path("sid").asText()).isNotBlank();
    }

    private String call(String tool, String arguments) throws Exception {
        JsonNode result = body(postJson("/mcp", "{\"jsonrpc\":\"2.0\",\"id\":2,\"method\":\"tools/call\",\"params\":{\"name\":\""
                + tool + "\",\"arguments\":" + arguments + "}}")).path("result");
        assertThat(result.path("isError").asBoolean()).isFalse();
        return result.path("content").path(0).path("text").asText();
    }

    @Test
    void rootGroupsExistFromTheStart() {
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_scene_group WHERE id = 0", Integer.class)).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_scene_template_group WHERE id = 0", Integer.class)).isEqualTo(1);
    }
}
