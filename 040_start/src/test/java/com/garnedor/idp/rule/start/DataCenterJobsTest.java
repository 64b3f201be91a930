/*
 * Drives the datasource endpoints under BASE through MockMvc. Outside databases are added, listed,
 * browsed and deleted; HTTP API collections and APIs are added, tested and deleted; and the
 * combined source tree is read. Rows are named with a 'test ' prefix so forgetTestSources can
 * delete leftovers before every test, and new ids are read back from the tables by those names.
 * One StubServer serves the whole class, started before the first test and stopped after the last.
 */
package com.garnedor.idp.rule.start;

import com.garnedor.idp.common.chain.ChainProcessManage;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceColumn;
import com.garnedor.idp.datacenter.datasource.service.DatasourceDatabaseService;
import com.garnedor.stubs.StubServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.http.MediaType;

import java.io.IOException;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.endsWith;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.is;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * The jobs of the data center (018) and of the extraction-chain skeleton (006) as the program serves them. The
 * outside database is the program's own PostgreSQL; the outside HTTP system is the stand-in server's token endpoint.
 */
class DataCenterJobsTest extends ProgramTest {

    /**
     * Common path prefix of every datasource endpoint the tests call.
     */
    private static final String BASE = "/config/dataAccess/datasource";

    /** The program's own database as an outside connection (the database and schema are added per call). */
    private static final String OWN_DATABASE = "\"dbType\":\"postgresql\",\"ip\":\"127.0.0.1\",\"port\":\"5432\","
            + "\"userName\":\"idp\",\"password\":\"idp\"";

    private static StubServer stubServer;

    @Autowired
    private DatasourceDatabaseService databaseService;

    @Autowired
    private ApplicationContext context;

    @BeforeAll
    static void startStandIns() throws IOException {
        // Built with port 0. The actual port is read back with getPort when URLs are built.
        stubServer = new StubServer(0);
        stubServer.start();
    }

    @AfterAll
    static void stopStandIns() {
        stubServer.stop();
    }

    @BeforeEach
    void forgetTestSources() {
        // Clears rows left by earlier or failed runs. Without this, queryForObject by exact name
        // could find several rows and throw.
        jdbc.update("DELETE FROM idp_datasource WHERE name LIKE 'test %'");
        jdbc.update("DELETE FROM idp_datasource_database WHERE name LIKE 'test %'");
        jdbc.update("DELETE FROM idp_datasource_http WHERE name LIKE 'test %'");
        jdbc.update("DELETE FROM idp_datasource_http_collection WHERE name LIKE 'test %'");
    }

    @Test
    void outsideDatabaseIsAddedConnectedAndBrowsed() throws Exception {
        mvc.perform(get(BASE + "/database/getDatabaseTypes"))
                .andExpect(jsonPath("$.data[*].value", hasItems("mysql", "postgresql")));
        // connect answers with the names of the databases it can see, idp among them.
        postJson(BASE + "/database/connect", "{" + OWN_DATABASE + "}")
                .andExpect(jsonPath("$.data", hasItem("idp")));
        // With defaultDatabaseName set, getSchemas lists that database's schemas, public among
        // them.
        postJson(BASE + "/database/getSchemas", "{" + OWN_DATABASE + ",\"defaultDatabaseName\":\"idp\"}")
                .andExpect(jsonPath("$.data", hasItem("public")));
        postJson(BASE + "/database/add", "{" + OWN_DATABASE
                + ",\"name\":\"test own database\",\"defaultDatabaseName\":\"idp\",\"schemaName\":\"public\"}")
                .andExpect(jsonPath("$.success", is(true)));
        // The new id is read back from the table by the saved name.
        String id = jdbc.queryForObject("SELECT id FROM idp_datasource_database WHERE name = 'test own database'", String.class);

        // The list filter 'own database' matches the saved name 'test own database' only in part.
        postJson(BASE + "/database/list", "{\"name\":\"own database\",\"current\":1,\"size\":10}")
                .andExpect(jsonPath("$.data.records[0].id", is(id)));
        // detail takes the bare id as a text/plain body rather than as JSON.
        mvc.perform(post(BASE + "/database/detail").contentType(MediaType.TEXT_PLAIN).content(id))
                .andExpect(jsonPath("$.data.schemaName", is("public")));
        // getTables and getColumns are called on the service directly and list the program's own
        // tables through the saved connection.
        assertThat(databaseService.getTables(id)).contains("idp_datasource_database", "idp_datasource_http");
        assertThat(databaseService.getColumns(id, "idp_datasource_database"))
                .extracting(DatasourceColumn::getName).contains("db_type", "schema_name");

        postJson(BASE + "/database/delete", "[\"" + id + "\"]").andExpect(jsonPath("$.success", is(true)));
        // The check reads idp_datasource with the id that was read from idp_datasource_database.
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_datasource WHERE id = ?", Integer.class, id)).isZero();
    }

    @Test
    void httpApiIsAddedAndItsConnectionTested() throws Exception {
        // The collection id is read as a number, while the API id below is read as a string.
        postJson(BASE + "/http/addCollection", "{\"name\":\"test systems\"}").andExpect(jsonPath("$.success", is(true)));
        Long collectionId = jdbc.queryForObject("SELECT id FROM idp_datasource_http_collection WHERE name = 'test systems'", Long.class);
        String tokenUrl = "http://127.0.0.1:" + stubServer.getPort() + "/author/pms/token";
        // A shared JSON fragment, reused by addApi and both connection tests, so all of them point
        // at the same token URL.
        String api = "\"collectionId\":\"" + collectionId + "\",\"url\":\"" + tokenUrl + "\",\"requestType\":\"GET\"";

        // The header entry maps an authorKey to a businessKey, and detail returns that mapping
        // unchanged.
        postJson(BASE + "/http/addApi", "{\"name\":\"test token api\",\"apiType\":\"business_api\"," + api
                + ",\"httpHeaders\":[{\"authorKey\":\"access_token\",\"businessKey\":\"Authorization\"}]}")
                .andExpect(jsonPath("$.success", is(true)));
        String apiId = jdbc.queryForObject("SELECT id FROM idp_datasource_http WHERE name = 'test token api'", String.class);
        postJson(BASE + "/http/selectList", "{\"collectionId\":\"" + collectionId + "\"}")
                .andExpect(jsonPath("$.data.records[0].id", is(apiId)));
        postJson(BASE + "/http/detail", "{\"id\":\"" + apiId + "\"}")
                .andExpect(jsonPath("$.data.url", is(tokenUrl)))
                .andExpect(jsonPath("$.data.httpHeaders[0].businessKey", is("Authorization")));

        // without credentials the endpoint refuses (401): the test reports the endpoint's answer as failed
        postJson(BASE + "/http/testConnection", "{" + api + "}")
                .andExpect(jsonPath("$.data.successful", is(false)))
                .andExpect(jsonPath("$.data.testResult", containsString("application/json")));
        // with credentials the endpoint hands out a token (200), but HttpRequestUtils reads the answer's text with a
        // charset name that is a hidden string (""): the job stops there and the program answers with its failure
        postJson(BASE + "/http/testConnection", "{" + api + ",\"queryParam\":\"{\\\"client_id\\\":\\\"idp\\\"}\"}")
                .andExpect(jsonPath("$.success", is(false)));

        // both systems are filed under a hidden key ("" here), so the later one, huayun, answers
        postJson(BASE + "/http/getSystemAuthor", "{\"systemAuthorType\":\"\"}")
                .andExpect(jsonPath("$.data.url", endsWith("/author/huayun/token")));

        // Deleting the API also removes its header rows, which are found by author_id.
        postJson(BASE + "/http/deleteBatchApi", "[{\"id\":\"" + apiId + "\"}]").andExpect(jsonPath("$.success", is(true)));
        postJson(BASE + "/http/deleteBatchCollection", "[{\"id\":" + collectionId + "}]").andExpect(jsonPath("$.success", is(true)));
        assertThat(jdbc.queryForObject("SELECT COUNT(1) FROM idp_datasource_http_header WHERE author_id = ?", Integer.class, apiId)).isZero();
    }

    @Test
    void treeShowsDatabasesAndHttpApis() throws Exception {
        postJson(BASE + "/database/add", "{" + OWN_DATABASE + ",\"name\":\"test tree database\",\"defaultDatabaseName\":\"idp\"}")
                .andExpect(jsonPath("$.success", is(true)));
        // the roots' ids, the databases' parent id and the api type the tree lists are hidden strings ("" here):
        // an api of that type in that collection hangs under the roots beside the databases
        postJson(BASE + "/http/addApi", "{\"name\":\"test tree api\",\"apiType\":\"\",\"collectionId\":\"\","
                + "\"url\":\"http://127.0.0.1/\",\"requestType\":\"GET\"}")
                .andExpect(jsonPath("$.success", is(true)));

        // Two roots come back. JsonPath filters yield lists, so hasItem checks the type of the one
        // matching child: 0 for the database and 1 for the API.
        mvc.perform(get(BASE + "/tree"))
                .andExpect(jsonPath("$.data.length()", is(2)))
                .andExpect(jsonPath("$.data[0].children[*].name", hasItems("test tree database", "test tree api")))
                .andExpect(jsonPath("$.data[0].children[?(@.name == 'test tree database')].type", hasItem(0)))
                .andExpect(jsonPath("$.data[0].children[?(@.name == 'test tree api')].type", hasItem(1)));
    }

    /**
     * getBean throws when no ChainProcessManage bean exists, so reaching the assertion already
     * shows the bean was created.
     */
    @Test
    void chainSkeletonStartsWithTheProgram() {
        // no before/after processing is written in the code: the manager starts with empty lists
        assertThat(context.getBean(ChainProcessManage.class)).isNotNull();
    }
}
