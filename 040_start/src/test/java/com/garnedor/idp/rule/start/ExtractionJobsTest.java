/*
 * Integration tests that call the extraction endpoints through MockMvc and check the JSON replies,
 * and in places the database rows, against the running program. Each test builds its own groups
 * and items with helpers that post JSON and read ids from the reply, so later requests can refer
 * to rows made moments before. A cleanup before each test removes rows carrying the shared name
 * prefix, and relevancy rows tied to the fixed document id, so tests can run in any order. A small
 * PDF builder supplies upload content for the OCR and analysis endpoints. The `mvc`, `jdbc` and
 * `postJson` members are used here without being declared, so they come from the base class.
 */
package com.garnedor.idp.rule.start;

import com.garnedor.idp.interf.impl.ExtractFileChecker;
import com.garnedor.stubs.StubServer;
import com.jayway.jsonpath.JsonPath;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.BindException;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.greaterThan;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.is;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * The extraction jobs (027, 028, 029, 012) as the program serves them: extract items and groups,
 * extraction tasks, the OCR helper, saving generated items and the document checkers. Rows made here are
 * named "test extraction ..." and removed before each test.
 */
class ExtractionJobsTest extends ProgramTest {

    /** A document id no other test uses. */
    private static final long DOC_ID = 987650001L;


    /**
     * Called directly rather than over HTTP, to ask whether any saved item refers to a given
     * document id.
     */
    @Autowired
    private ExtractFileChecker extractFileChecker;

    @BeforeEach
    void forgetTestRows() {
        // Relevancy rows go first because their subqueries find codes and ids in the item and
        // group tables; deleting items or groups first would empty those subqueries and leave the
        // relevancy rows behind.
        jdbc.update("DELETE FROM idp_extract_type_relevancy WHERE code IN "
                + "(SELECT code FROM idp_extract_item WHERE name LIKE 'test extraction%')");
        // Item-to-document links are matched by document, not by name, so this also clears links
        // that `saveConfig` made under `DOC_ID` in earlier runs.
        jdbc.update("DELETE FROM idp_extract_item_doc_relevancy WHERE doc_id = ?", DOC_ID);
        jdbc.update("DELETE FROM idp_extract_item WHERE name LIKE 'test extraction%'");
        jdbc.update("DELETE FROM idp_extract_group_relevancy WHERE cid IN "
                + "(SELECT id FROM idp_extract_group WHERE name LIKE 'test extraction%')");
        jdbc.update("DELETE FROM idp_extract_group WHERE name LIKE 'test extraction%'");
        jdbc.update("DELETE FROM idp_extract_task WHERE task_name LIKE 'test extraction%'");
    }

    /**
     * The name is put into the JSON as it is, so callers pass plain names without quotes or
     * backslashes.
     */
    private long insertGroup(String name, int flag, Long parentId) throws Exception {
        // A null parent leaves the key out and makes a top-level group; parent 42 adds
        // `,"parentId":42` after the flag.
        String parent = parentId == null ? "" : ",\"parentId\":" + parentId;
        // The group insert answers with an object whose `data.id` holds the id, while the item
        // insert below answers with the bare id in `data`.
        return id(postJson("/extractCore/insertGroup", "{\"name\":\"" + name + "\",\"flag\":" + flag + parent + "}"), "$.data.id");
    }

    private long insertItem(String name, long groupId) throws Exception {
        return id(postJson("/extractCore/insert", "{\"name\":\"" + name + "\",\"groupId\":" + groupId
                + ",\"returnType\":\"text\"}"), "$.data");
    }

    /**
     * The JSON parser may return an Integer or a Long depending on the size of the number; going
     * through Number covers both, so an id read as Integer 5 becomes 5L.
     */
    private static long id(ResultActions result, String path) throws Exception {
        return ((Number) JsonPath.read(result.andReturn().getResponse().getContentAsString(), path)).longValue();
    }

    @Test
    void itemsAndGroupsAreKeptInATree() throws Exception {
        // The top group has flag 0 and no parent, and the group below it has flag 1; the tree and
        // list queries later start from the top one.
        long lib = insertGroup("test extraction contracts", 0, null);
        long parties = insertGroup("test extraction parties", 1, lib);
        long buyer = insertItem("test extraction buyer", parties);
        // The server creates the item code, so it is read back here, sent unchanged to
        // `saveConfig` and compared with the tree node key.
        String code = JsonPath.read(mvc.perform(get("/extractCore/getDetail").param("itemId", String.valueOf(buyer)))
                .andReturn().getResponse().getContentAsString(), "$.data.code");

        // `config` is JSON carried inside a JSON string, hence the doubled escaping; `getDetail`
        // then returns it parsed as an `extractConfig` object with an `extractSQL` field.
        postJson("/extractCore/saveConfig", "{\"id\":" + buyer + ",\"groupId\":" + parties + ",\"code\":\"" + code + "\","
                + "\"name\":\"test extraction buyer\",\"returnType\":\"text\",\"docId\":" + DOC_ID + ",\"typeInfoList\":"
                + "[{\"name\":\"sql\",\"type\":\"info\",\"extractType\":\"infoExtract\",\"config\":\"{\\\"extractSQL\\\":\\\"SELECT 1\\\"}\"}]}")
                .andExpect(jsonPath("$.success", is(true)));
        mvc.perform(get("/extractCore/getDetail").param("itemId", String.valueOf(buyer)))
                .andExpect(jsonPath("$.data.typeInfoList[0].extractType", is("infoExtract")))
                .andExpect(jsonPath("$.data.typeInfoList[0].extractConfig.extractSQL", is("SELECT 1")));

        // the library with its group and the group's item
        postJson("/extractCore/getGroupTree", "{\"id\":" + lib + "}")
                .andExpect(jsonPath("$.data.length()", is(1)))
                .andExpect(jsonPath("$.data[0].children[0].name", is("test extraction parties")))
                .andExpect(jsonPath("$.data[0].children[0].children[0].name", is("test extraction buyer")))
                .andExpect(jsonPath("$.data[0].children[0].children[0].type", is(1)))
                .andExpect(jsonPath("$.data[0].children[0].children[0].key", is(code)));
        // items of a group include those of its sub-groups
        postJson("/extractCore/getItemList", "{\"groupId\":" + lib + "}")
                .andExpect(jsonPath("$.data[*].name", hasItem("test extraction buyer")));
        // Exactly one record is expected because the cleanup removed groups of this name left by
        // earlier runs.
        postJson("/extractCore/getExtractList", "{\"name\":\"test extraction contracts\",\"current\":1,\"size\":10}")
                .andExpect(jsonPath("$.data.records.length()", is(1)))
                .andExpect(jsonPath("$.data.records[0].name", is("test extraction contracts")));
        mvc.perform(get("/extractCore/getTree"))
                .andExpect(jsonPath("$.data[*].name", hasItem("test extraction contracts")));

        // Renaming the item and the group here lets the tree read after them confirm that both
        // updates were stored.
        postJson("/extractCore/batchUpdate", "[{\"id\":" + buyer + ",\"name\":\"test extraction seller\"}]")
                .andExpect(jsonPath("$.success", is(true)));
        postJson("/extractCore/updateGroup", "{\"id\":" + parties + ",\"name\":\"test extraction sides\",\"flag\":1}")
                .andExpect(jsonPath("$.success", is(true)));
        postJson("/extractCore/getGroupTree", "{\"id\":" + lib + "}")
                .andExpect(jsonPath("$.data[0].children[0].name", is("test extraction sides")))
                .andExpect(jsonPath("$.data[0].children[0].children[0].name", is("test extraction seller")));

        // a group that still holds items is kept; once they are deleted it goes
        mvc.perform(get("/extractCore/deleteGroup").param("id", String.valueOf(parties)))
                .andExpect(jsonPath("$.success", is(false)));
        // Once the only item is gone, the same delete that failed above is accepted.
        postJson("/extractCore/batchDelete", "{\"ids\":[" + buyer + "]}").andExpect(jsonPath("$.success", is(true)));
        mvc.perform(get("/extractCore/deleteGroup").param("id", String.valueOf(parties)))
                .andExpect(jsonPath("$.success", is(true)));
        // With its one group deleted, the top group's children list becomes empty rather than
        // missing.
        postJson("/extractCore/getGroupTree", "{\"id\":" + lib + "}")
                .andExpect(jsonPath("$.data[0].children.length()", is(0)));
    }

    @Test
    void optionListsComeFromTheDispatchers() throws Exception {
        // Only the first top-level entry is checked for the word, pdf and excel children.
        mvc.perform(get("/extractCore/getGroupLevelTree"))
                .andExpect(jsonPath("$.data[*].code", hasItem("document_parse")))
                .andExpect(jsonPath("$.data[0].children[*].code", hasItems("word", "pdf", "excel")));
        mvc.perform(get("/extractCore/extractOptions"))
                .andExpect(jsonPath("$.data.extractGroupLevel[*].code", hasItem("document_parse")))
                .andExpect(jsonPath("$.data.returnTypes.length()", greaterThan(0)));
        // This insert makes sure at least one item exists; the statistic is compared with a count
        // of the whole table, not just the test rows, because the endpoint counts every item.
        insertItem("test extraction counted", insertGroup("test extraction counting", 0, null));
        long count = id(mvc.perform(get("/extractCore/itemStatistics")), "$.data");
        assertThat(count).isEqualTo(jdbc.queryForObject("SELECT COUNT(*) FROM idp_extract_item", Long.class));
    }

    /**
     * The task is recorded and started; listing it, its info and deleting it stop where the audit fill leaves
     * DELETE_FLAG empty (017 IDPMybatisPlusMetaObjectHandler fills it under a hidden field name).
     */
    @Test
    void extractionTaskIsRecorded() throws Exception {
        // The task refers to this freshly made item and to the fixed document id.
        long item = insertItem("test extraction amount", insertGroup("test extraction invoices", 0, null));
        long task = id(postJson("/extractTask/executeExtractTask", "{\"taskName\":\"test extraction task\","
                + "\"extractTaskDocExtractList\":[{\"docId\":" + DOC_ID + ",\"docName\":\"invoice.pdf\",\"extractIds\":[" + item + "]}]}")
                .andExpect(jsonPath("$.data.taskName", is("test extraction task")))
                .andExpect(jsonPath("$.data.docNum", is(1))), "$.data.id");
        // The request is kept as JSON text, so substring checks show that both the document id and
        // the item id were stored.
        assertThat(jdbc.queryForObject("SELECT input_param FROM idp_extract_task WHERE id = ?", String.class, task))
                .contains("\"docId\":" + DOC_ID).contains(String.valueOf(item));
    }

    @Test
    void markedImageIsReadByOcr() throws Exception {
        // The PDF carries a text layer, and the reply must match the drawn string exactly.
        MockMultipartFile file = new MockMultipartFile("file", "marked.pdf", "application/pdf", pdf("Invoice number: A123"));
        mvc.perform(multipart("/extractCore/recognitionMarkedImg").file(file))
                .andExpect(jsonPath("$.data", is("Invoice number: A123")));
    }

    @Test
    void generatedItemsAreSavedUnderTheirGroups() throws Exception {
        // Both generated items name the same group, so the tree below must hold one new group
        // containing both items.
        long lib = insertGroup("test extraction generated", 0, null);
        postJson("/extractCoreAIGen/saveExtractItems", "{\"extractId\":" + lib + ",\"itemData\":["
                + "{\"groupName\":\"test extraction buyer side\",\"extractItemName\":\"test extraction buyer name\",\"keyword\":\"Buyer\"},"
                + "{\"groupName\":\"test extraction buyer side\",\"extractItemName\":\"test extraction buyer address\",\"keyword\":\"Address\"}]}")
                .andExpect(jsonPath("$.success", is(true)));
        postJson("/extractCore/getGroupTree", "{\"id\":" + lib + "}")
                .andExpect(jsonPath("$.data[0].children.length()", is(1)))
                .andExpect(jsonPath("$.data[0].children[0].name", is("test extraction buyer side")))
                .andExpect(jsonPath("$.data[0].children[0].children[*].name",
                        hasItems("test extraction buyer name", "test extraction buyer address")));
    }

    @Test
    void documentCheckerTellsWhetherAnItemUsesTheDocument() throws Exception {
        // The cleanup clears links for `DOC_ID`, so before any config is saved the checker finds
        // nothing and returns null.
        assertThat(extractFileChecker.isRelated(DOC_ID)).isNull();
        long item = insertItem("test extraction holder", insertGroup("test extraction checked", 0, null));
        // Saving a config with `docId` records the link that makes the second check return a
        // value.
        postJson("/extractCore/saveConfig", "{\"id\":" + item + ",\"name\":\"test extraction holder\",\"docId\":" + DOC_ID
                + ",\"typeInfoList\":[]}").andExpect(jsonPath("$.success", is(true)));
        assertThat(extractFileChecker.isRelated(DOC_ID)).isNotNull();
    }

    /**
     * A TextMind analysis item of a group goes with the document to the TextMind stand-in: the item's record comes back
     * only once the stand-in has answered (without the answer the dispatcher gives none). Reading the answer then stops
     * where the extractor reads its match strategy under a hidden key (029 AbstractExtractor.java:39), so the record
     * carries no value.
     */
    @Test
    void textMindItemReachesTheTextMindServer() throws Exception {
        long group = insertGroup("test extraction textmind", 0, null);
        long item = insertItem("test extraction analysed", group);
        postJson("/extractCore/saveConfig", "{\"id\":" + item + ",\"name\":\"test extraction analysed\",\"typeInfoList\":"
                + "[{\"name\":\"analysis\",\"type\":\"llm\",\"extractType\":\"textMindDocAnalysis\",\"config\":\"{}\"}]}")
                .andExpect(jsonPath("$.success", is(true)));
        MockMultipartFile file = new MockMultipartFile("file", "contract.pdf", "application/pdf", pdf("Buyer: ACME Ltd"));
        // `itemId` is given the group id, not the item id; the reply is a list with one record for
        // the group's only item.
        mvc.perform(multipart("/extractCore/test").file(file).param("itemId", String.valueOf(group)))
                .andExpect(jsonPath("$.length()", is(1)))
                .andExpect(jsonPath("$[0].extractItemId", is(item)));
    }

    @Test
    void chainVerifyReportsANodeWithoutLinks() throws Exception {
        // Three nodes and one link from a to b leave c with no link, so c must appear among the
        // reported node ids.
        postJson("/extract/chain/verify", "{\"nodes\":[{\"id\":\"a\",\"name\":\"a\"},{\"id\":\"b\",\"name\":\"b\"},"
                + "{\"id\":\"c\",\"name\":\"c\"}],\"links\":[{\"sourceId\":\"a\",\"targetId\":\"b\"}]}")
                .andExpect(jsonPath("$.data[*].nodeId", hasItem("c")));
    }

    @Test
    void savedChainKeepsTheNodeOfANewAttribute() throws Exception {
        // The category starts with no attributes; the chain saved next adds one that is bound to
        // node a.
        long category = id(postJson("/modelManage/add", "{\"name\":\"test extraction category\",\"attributeList\":[]}"), "$.data");
        // The chain id is fixed so that it does not collide with ids other tests use.
        postJson("/extract/chain/saveExtractChain", "{\"id\":987650101,\"name\":\"test extraction chain\",\"nodes\":[{\"id\":\"a\","
                + "\"name\":\"a\",\"type\":\"extract\",\"category\":{\"id\":" + category + ",\"name\":\"test extraction category\","
                + "\"attributeList\":[{\"name\":\"amount\",\"code\":\"amount\",\"nodeId\":\"a\",\"nodeKey\":\"amount\"}]}}],\"links\":[]}")
                .andExpect(jsonPath("$.data.nodes[0].category.attributeList[0].nodeId", is("a")));
    }

    /** A one-page PDF with a text layer. */
    static byte[] pdf(String text) throws IOException {
        // Both resources are closed on exit, but the bytes are taken before that, once the
        // document has been saved into the stream.
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage();
            document.addPage(page);
            // The content stream is closed by this inner block before `save` runs, because PDFBox
            // writes page content only when its stream is closed.
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                // Helvetica is one of the standard 14 fonts and is not embedded, so the text must
                // use characters its WinAnsi encoding has.
                content.setFont(PDType1Font.HELVETICA, 14);
                // Coordinates are in points from the lower-left corner, so y 700 places the line
                // near the top of the default US Letter page, which is 792 points high.
                content.newLineAtOffset(50, 700);
                content.showText(text);
                content.endText();
            }
            document.save(out);
            return out.toByteArray();
        }
    }
}
