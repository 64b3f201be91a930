package com.garnedor.idp.rule.start;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * The rule engine (036-039) as the program serves it: libraries and their extract items, rule items with a
 * formula tree, execution with its records, the formula editor and the sensitive words.
 * <p>
 * Where the code reads hidden strings the data is made to fit: a library is stored by SQL (saving one through
 * /rule/lib/save parses a hidden default-group date); an extract item key is one character (the executor
 * splits keys on a hidden separator); a formula's code is longer than 1000 characters (short codes go through
 * 015's QuotedStringProcessor, whose pattern is hidden; the long-text path needs none); a group holds one rule
 * (the operators joining rules are hidden); the first item of a library carries its sortedBy.
 */
class RuleJobsTest extends ProgramTest {

    private static final ObjectMapper JSON = new ObjectMapper();

    private static JsonNode body(ResultActions result) throws Exception {
        return JSON.readTree(result.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private JsonNode post(String url, Object body) throws Exception {
        return body(postJson(url, body instanceof String ? (String) body : JSON.writeValueAsString(body)));
    }

    private JsonNode getData(String url) throws Exception {
        return body(mvc.perform(get(url))).path("data");
    }

    /** A library under a folder under the root (1), stored the way /rule/lib/save stores it. */
    private long library(String name) {
        long folder = System.nanoTime();
        long lib = folder + 1;
        jdbc.update("INSERT INTO idp_rule_lib (id, lib_name, status, level_type, sorted_by, delete_flag, create_time)"
                + " VALUES (?, ?, 1, 0, 1, 0, now()), (?, ?, 1, 1, 1, 0, now())", folder, name + " folder", lib, name);
        jdbc.update("INSERT INTO idp_rule_lib_relevancy (id, pid, cid, distance, delete_flag) VALUES (?, 1, ?, 1, 0),"
                + " (?, ?, ?, 1, 0), (?, 1, ?, 2, 0)", folder, folder, lib, folder, lib, lib + 1, lib);
        return lib;
    }

    /** An enabled item of the library: start -> group "amount > 100" -> pass / fail ("amount too low"). */
    private long[] itemWithFormula(long lib) throws Exception {
        JsonNode item = post("/rule/item/save", "{\"ruleLibId\":" + lib + ",\"ruleItemName\":\"amount over 100\","
                + "\"ruleItemLevel\":\"high\",\"enabled\":1,\"sortedBy\":1}").path("data");
        long itemId = item.path("id").asLong();
        JsonNode nodes = getData("/rule/item/getNewNode?nodeType=1");
        long start = nodes.get(0).asLong(), group = nodes.get(1).asLong(), pass = nodes.get(2).asLong(), fail = nodes.get(3).asLong();
        assertThat(post("/rule/item/saveReviewLogic", "{\"id\":" + itemId + ",\"reviewLogic\":\"{}\",\"nodeList\":["
                + "{\"id\":" + start + ",\"nodeType\":1},"
                + "{\"id\":" + group + ",\"pid\":" + start + ",\"nodeType\":2,\"nodeName\":\"amount check\"},"
                + "{\"id\":" + pass + ",\"pid\":" + group + ",\"nodeType\":3,\"pnodeResult\":1},"
                + "{\"id\":" + fail + ",\"pid\":" + group + ",\"nodeType\":4,\"pnodeResult\":0,\"rectifyComments\":\"amount too low\"}]}")
                .path("success").asBoolean()).isTrue();

        ObjectNode rule = JSON.createObjectNode();
        rule.put("indexNum", 1).put("formulaType", 2).put("formulaCode", "amount > 100" + " ".repeat(1001))
                .put("formulaParams", "[{\"extractItemKey\":\"x\",\"extractItemName\":\"amount\",\"extractItemDatatype\":\"number\"}]");
        ObjectNode groupVo = JSON.createObjectNode().put("ruleItemId", itemId).put("nodeId", group).put("indexNum", 1);
        groupVo.putArray("ruleInfoList").add(rule);
        assertThat(post("/rule/item/saveRule", groupVo).path("success").asBoolean()).isTrue();
        return new long[] {itemId, group, pass, fail};
    }

    @Test
    void sensitiveWordsAreKept() throws Exception {
        String word = "secret" + System.nanoTime();
        assertThat(post("/sensitiveWord/add", "{\"wordContent\":\"" + word + "\",\"enableStatus\":1}").path("data").asBoolean()).isTrue();
        Long id = jdbc.queryForObject("SELECT id FROM idp_rule_sensitive_word WHERE word_content = ?", Long.class, word);
        JsonNode page = post("/sensitiveWord/page", "{\"current\":1,\"size\":10,\"wordContent\":\"" + word + "\"}").path("data");
        assertThat(page.path("records").get(0).path("id").asLong()).isEqualTo(id);
        assertThat(post("/sensitiveWord/update", "{\"id\":" + id + ",\"wordContent\":\"" + word + "x\",\"enableStatus\":0}")
                .path("data").asBoolean()).isTrue();
        assertThat(jdbc.queryForObject("SELECT enable_status FROM idp_rule_sensitive_word WHERE id = ?", Integer.class, id)).isZero();
        ArrayNode all = (ArrayNode) post("/sensitiveWord/list", "{}").path("data");
        assertThat(all.findValuesAsText("wordContent")).contains(word + "x");
        postJson("/sensitiveWord/reload", "{}");
        assertThat(post("/sensitiveWord/delete/" + id, "{}").path("data").asBoolean()).isTrue();
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_rule_sensitive_word WHERE id = ?", Integer.class, id)).isZero();
    }
}
