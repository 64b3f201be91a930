/*
 * Drives the flow-chain, extraction-chain, EL conversion and MCP routes of the running program
 * through MockMvc. It inherits the started application, the database access and postJson from
 * ProgramTest. Flow chains are written as JSON by chainJson and el, then created, updated, read
 * back and executed twice, so the second run can be checked for task-cache hits. A chain is then
 * dropped from LiteFlow's FlowBus and brought back by FlowChainLoader. Tag ids, chain ids and
 * texts carry System.nanoTime stamps, so repeated runs against the same database never meet each
 * other's rows, and EchoTool is a Spring bean here so that tools/call has a tool whose answer is
 * fully predictable.
 */
package com.garnedor.idp.rule.start;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.flow.rule.FlowChainLoader;
import com.garnedor.idp.mcp.annotation.McpTool;
import com.garnedor.idp.mcp.annotation.McpToolParam;
import com.garnedor.idp.model.base.dto.CategoryDto;
import com.garnedor.idp.model.base.po.Attribute;
import com.garnedor.idp.model.service.IIDPDataModelService;
import com.yomahub.liteflow.flow.FlowBus;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.test.web.servlet.MvcResult;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Collections;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.notNullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * The flow engine (030, 031) and the MCP server (033) as the program serves them.
 */
// idp.mcp.enabled: the /mcp routes exist only when it is true
class FlowJobsTest extends ProgramTest {

    /**
     * Test-only MCP tool, found among the beans at start-up like the tools of 029 and 042.
     */
    @Component
    static class EchoTool {

        /**
         * times is marked not required, and the method counts a null times as one copy.
         */
        @McpTool(name = "flowJobsEcho", description = "repeats a text")
        public String echo(@McpToolParam(description = "text") String text,
                           @McpToolParam(description = "how often", required = false) Integer times) {
            // Text "hi" with times 2 becomes nCopies(2, "hi") joined by single spaces, "hi hi",
            // which the MCP test expects; times 0 gives an empty string, and a negative times
            // makes nCopies throw IllegalArgumentException.
            return String.join(" ", Collections.nCopies(times == null ? 1 : times, text));
        }
    }

    /**
     * Reads the stored chains back into LiteFlow; the chain test relies on it after removing one
     * chain from FlowBus.
     */
    @Autowired
    private FlowChainLoader flowChainLoader;

    /**
     * Creates the data-model category that the aggregation node of the extraction chain maps its
     * output into.
     */
    @Autowired
    private IIDPDataModelService dataModelService;

    /**
     * Builds a THEN expression of two simpleExtract nodes, e.g. el("e1", "e2") gives
     * THEN(simpleExtract.tag("e1"), simpleExtract.tag("e2")). The same text is both sent and
     * expected back from getById and the EL conversion routes, which compare it character for
     * character, so its spacing and quoting must match what the program writes.
     */
    private static String el(String tagA, String tagB) {
        return "THEN(simpleExtract.tag(\"" + tagA + "\"), simpleExtract.tag(\"" + tagB + "\"))";
    }

    /**
     * Builds the chain JSON that the create and update routes take: id (null on create, the
     * answered id on update), name, the EL from el, two simpleExtract tags and one link from tag A
     * to tag B, matching the THEN order. JSONObject(true) keeps insertion order. Ids and texts are
     * spliced in unescaped, so they must not contain quotes or backslashes.
     */
    private static String chainJson(Object id, String name, String tagA, String tagB, String textA, String textB) {
        JSONObject chain = new JSONObject(true);
        chain.put("id", id);
        chain.put("name", name);
        chain.put("el", el(tagA, tagB));
        JSONArray tags = new JSONArray();
        // configParams is JSON held inside a JSON string, so its quotes are escaped twice: with
        // textA "x1" the tag stores the string {"text":"x1"}.
        tags.add(JSON.parseObject("{\"id\":\"" + tagA + "\",\"name\":\"A\",\"type\":\"simpleExtract\",\"configParams\":\"{\\\"text\\\":\\\"" + textA + "\\\"}\"}"));
        tags.add(JSON.parseObject("{\"id\":\"" + tagB + "\",\"name\":\"B\",\"type\":\"simpleExtract\",\"configParams\":\"{\\\"text\\\":\\\"" + textB + "\\\"}\"}"));
        chain.put("tags", tags);
        chain.put("links", JSON.parseArray("[{\"sourceId\":\"" + tagA + "\",\"targetId\":\"" + tagB + "\"}]"));
        return chain.toJSONString();
    }

    /**
     * Parses the whole response body; callers pick data or other fields from it.
     */
    private JSONObject body(MvcResult result) throws Exception {
        return JSON.parseObject(result.getResponse().getContentAsString());
    }

    @Test
    void chainIsCreatedUpdatedRunAndReloaded() throws Exception {
        // One nanoTime stamp per run names both tags and also goes into tag A's text, so every run
        // creates new tags with a node configuration that no earlier run used.
        String run = String.valueOf(System.nanoTime());
        String tagA = "fjA" + run;
        String tagB = "fjB" + run;
        JSONObject created = body(postJson("/idp/flow/chain/createFlowChain",
                chainJson(null, "flow jobs", tagA, tagB, "x" + run, "y")).andReturn());
        // The create route answers the new chain's id as data, and the update, getById and execute
        // calls all use that id.
        String id = created.getString("data");
        assertThat(id).isNotBlank();
        // The update keeps both tag ids but changes the name and tag B's text from "y" to "z";
        // getById must then show the new name with the unchanged EL, two tags and one link.
        postJson("/idp/flow/chain/updateFlowChain", chainJson(id, "flow jobs 2", tagA, tagB, "x" + run, "z"))
                .andExpect(jsonPath("$.success", is(true)));
        mvc.perform(get("/idp/flow/chain/getById").param("id", id))
                .andExpect(jsonPath("$.data.name", is("flow jobs 2")))
                .andExpect(jsonPath("$.data.el", is(el(tagA, tagB))))
                .andExpect(jsonPath("$.data.tags.length()", is(2)))
                .andExpect(jsonPath("$.data.links.length()", is(1)));

        // run through the program's simpleExtract component: the instance and both node tasks are recorded
        JSONObject instance = body(mvc.perform(get("/idp/flow/chain/execute").param("id", id)).andReturn()).getJSONObject("data");
        // State 1 is expected on the answered instance and, in the database, on both of its node
        // tasks; the chain result of these two simpleExtract nodes is the text "[]".
        assertThat(instance.getInteger("state")).isEqualTo(1);
        assertThat(instance.getString("result")).isEqualTo("[]");
        // One task per simpleExtract node of the THEN.
        assertThat(instance.getJSONArray("tasks")).hasSize(2);
        // Counting by this instance's id keeps task rows of other runs in the shared table out of
        // the count.
        assertThat(jdbc.queryForObject("SELECT count(*) FROM idp_flow_task WHERE state = 1 AND instance_id = ?",
                Long.class, instance.getLong("id"))).isEqualTo(2L);
        // the same configuration and input again: both node results come from the task cache
        JSONObject again = body(mvc.perform(get("/idp/flow/chain/execute").param("id", id)).andReturn()).getJSONObject("data");
        // The second execution has the same chain and the same input, so every one of its tasks
        // must report cache 1.
        assertThat(again.getInteger("state")).isEqualTo(1);
        assertThat(again.getJSONArray("tasks").toJavaList(JSONObject.class))
                .allSatisfy(task -> assertThat(task.getInteger("cache")).isEqualTo(1));

        // LiteFlow loses the chain (as on a restart); the loader brings it back from the database
        FlowBus.removeChain("chain" + id);
        // Once FlowBus no longer holds the chain named "chain" plus the id, getById answers
        // success false, although the chain's rows are still in the database.
        mvc.perform(get("/idp/flow/chain/getById").param("id", id)).andExpect(jsonPath("$.success", is(false)));
        // load() answers a count of loaded chains; a positive count means at least this one came
        // back, after which getById sees the updated name and the chain executes again.
        assertThat(flowChainLoader.load()).isPositive();
        mvc.perform(get("/idp/flow/chain/getById").param("id", id)).andExpect(jsonPath("$.data.name", is("flow jobs 2")));
        mvc.perform(get("/idp/flow/chain/execute").param("id", id)).andExpect(jsonPath("$.data.state", is(1)));
    }

    /**
     * Writes a one-paragraph DOCX into memory with Apache POI; the bytes are taken only after the
     * try block has closed the document.
     */
    private static byte[] docx(String text) throws Exception {
        ByteArrayOutputStream docx = new ByteArrayOutputStream();
        try (XWPFDocument document = new XWPFDocument()) {
            document.createParagraph().createRun().setText(text);
            document.write(docx);
        }
        return docx.toByteArray();
    }

    @Test
    void extractionChainIsSavedAndRun() throws Exception {
        // The component list must offer the extract and aggregation node types that the chain
        // below uses.
        mvc.perform(get("/extract/chain/getComponents"))
                .andExpect(jsonPath("$.data[*].id", hasItems("extract", "aggregation")));
        // A category with one attribute, code "title", that the aggregation node's output is
        // mapped to; add answers the new category's id.
        CategoryDto category = new CategoryDto();
        category.setName("flow jobs result");
        Attribute attribute = new Attribute();
        attribute.setName("Title");
        attribute.setCode("title");
        category.setAttributeList(Collections.singletonList(attribute));
        Long categoryId = dataModelService.add(category);

        // The nanoTime value is both the chain id and the node id's suffix, so each run saves a
        // new chain with a new node.
        long chainId = System.nanoTime();
        String node = "agg" + chainId;
        // One aggregation node and no links. Its category repeats the stored category's id and
        // name, and its attribute maps code "title" to the node's "value" key through nodeId.
        // config is the string "{}", not an object.
        JSONObject chain = JSON.parseObject("{\"name\":\"extraction chain\",\"links\":[],\"nodes\":[{\"id\":\"" + node
                + "\",\"name\":\"aggregate\",\"type\":\"aggregation\",\"config\":\"{}\","
                + "\"category\":{\"id\":" + categoryId + ",\"name\":\"flow jobs result\","
                + "\"attributeList\":[{\"name\":\"Title\",\"code\":\"title\",\"nodeId\":\"" + node + "\",\"nodeKey\":\"value\"}]}}]}");
        // The id is put in after parsing, so it goes in as a long number rather than as spliced
        // text.
        chain.put("id", chainId);
        // Saving answers the chain with its nodes, so the node id and the attribute code are
        // checked without another read.
        postJson("/extract/chain/saveExtractChain", chain.toJSONString())
                .andExpect(jsonPath("$.data.nodes[0].id", is(node)))
                .andExpect(jsonPath("$.data.nodes[0].category.attributeList[0].code", is("title")));
        mvc.perform(get("/extract/chain/getExtractChain").param("id", String.valueOf(chainId)))
                .andExpect(jsonPath("$.data.name", is("extraction chain")))
                .andExpect(jsonPath("$.data.nodes[0].type", is("aggregation")));
        // the run and its node task are recorded; the node itself stops at hidden strings (see the report)
        mvc.perform(get("/extract/chain/execute").param("id", String.valueOf(chainId)))
                .andExpect(jsonPath("$.data.chainId", notNullValue()))
                .andExpect(jsonPath("$.data.tasks.length()", is(1)));
    }

    @Test
    void elIsConvertedToJsonAndBack() throws Exception {
        // One EL is used for every conversion, so each result can be compared with the text it
        // came from.
        String el = el("e1", "e2");
        // JSON.toJSONString quotes and escapes the EL so it can sit in the request as a JSON
        // string. generateJsonEL answers the tree itself, not wrapped in data: a THEN node with
        // the two tags as children, e2 at index 1. The whole body is then reposted to generateEL
        // and verifyELExpression.
        String json = body(postJson("/idp/flow/el/generateJsonEL", "{\"el\":" + JSON.toJSONString(el) + "}")
                .andExpect(jsonPath("$.type", is("THEN")))
                .andExpect(jsonPath("$.children[1].tag", is("e2"))).andReturn()).toJSONString();
        // generateEL must rebuild exactly the EL it started from.
        postJson("/idp/flow/el/generateEL", json).andExpect(jsonPath("$.el", is(el)));
        postJson("/idp/flow/el/verifyELExpression", json).andExpect(jsonPath("$.data", is(true)));
        // elToJson answers a graph form instead: two nodes and one edge for the two tags in
        // sequence.
        String flowData = postJson("/idp/flow/el/elToJson", "{\"el\":" + JSON.toJSONString(el) + "}")
                .andExpect(jsonPath("$.nodes.length()", is(2)))
                .andExpect(jsonPath("$.edges.length()", is(1))).andReturn().getResponse().getContentAsString();
        // jsonToEL answers plain text, so the raw body is compared with the EL.
        assertThat(postJson("/idp/flow/el/jsonToEL", flowData).andReturn().getResponse().getContentAsString()).isEqualTo(el);
    }

    @Test
    void mcpClientInitializesListsAndCallsATool() throws Exception {
        // Initialization must answer a session id header, echo request id 1, return the protocol
        // version it was sent and announce tool capabilities.
        postJson("/mcp", "{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"initialize\",\"params\":{\"protocolVersion\":\"2025-03-26\","
                + "\"capabilities\":{},\"clientInfo\":{\"name\":\"test\",\"version\":\"1\"}}}")
                .andExpect(header().string("Mcp-Session-Id", notNullValue()))
                .andExpect(jsonPath("$.id", is(1)))
                .andExpect(jsonPath("$.result.protocolVersion", is("2025-03-26")))
                .andExpect(jsonPath("$.result.capabilities.tools", notNullValue()));
        // The initialized notification carries no id, so it gets status 202 Accepted rather than a
        // JSON-RPC result.
        postJson("/mcp", "{\"jsonrpc\":\"2.0\",\"method\":\"notifications/initialized\"}").andExpect(status().isAccepted());
        // tools/list must include both document tools, and the JSONPath filter checks that
        // parseDocument's input schema requires fileBytes and fileName.
        postJson("/mcp", "{\"jsonrpc\":\"2.0\",\"id\":2,\"method\":\"tools/list\"}")
                .andExpect(jsonPath("$.result.tools[*].name", hasItems("parseDocument", "parseDocumentById")))
                .andExpect(jsonPath("$.result.tools[?(@.name=='parseDocument')].inputSchema.required[*]", hasItems("fileBytes", "fileName")));

        // Calls EchoTool.echo through the server: times 2 gives "hi hi" in the first content item,
        // with isError false.
        postJson("/mcp", "{\"jsonrpc\":\"2.0\",\"id\":3,\"method\":\"tools/call\",\"params\":{\"name\":\"flowJobsEcho\","
                + "\"arguments\":{\"text\":\"hi\",\"times\":2}}}")
                .andExpect(jsonPath("$.result.isError", is(false)))
                .andExpect(jsonPath("$.result.content[0].text", is("hi hi")));

        // parseDocument on a DOCX is answered as a tool result (it stops inside at a hidden string, see the report)
        JSONObject arguments = new JSONObject();
        // Tool arguments travel as JSON text, so the DOCX bytes go Base64-encoded next to a file
        // name ending in .docx.
        arguments.put("fileBytes", Base64.getEncoder().encodeToString(docx("Tools answer through MCP")));
        arguments.put("fileName", "mcp.docx");
        // The arguments object is put into params after parsing, so the long Base64 text is never
        // spliced into the JSON by hand.
        JSONObject call = JSON.parseObject("{\"jsonrpc\":\"2.0\",\"id\":4,\"method\":\"tools/call\",\"params\":{\"name\":\"parseDocument\"}}");
        call.getJSONObject("params").put("arguments", arguments);
        // This call goes to /mcp/message and checks only that id 4 comes back with a first content
        // item of type text.
        postJson("/mcp/message", call.toJSONString())
                .andExpect(jsonPath("$.id", is(4)))
                .andExpect(jsonPath("$.result.content[0].type", is("text")));
    }
}
