/*
 * Starts the whole application from IDPRuleStart with MockMvc and the configured database, and
 * gives subclasses mvc, jdbc and postJson. Before each test class, a StubServer is started on
 * STUB_PORT or its default port. When that port is already taken, whatever listens there is used
 * and left alone, and after the class only a server this class started is stopped. Before each
 * test, the configured temporary folder is created.
 */
package com.garnedor.idp.rule.start;

import com.garnedor.stubs.StubServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * The program as IDPRuleStart joins it, against the real database: the base of the job tests.
 */
@SpringBootTest(classes = IDPRuleStart.class)
@AutoConfigureMockMvc
public abstract class ProgramTest {

    private static StubServer stubServer;

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * Folder path from idp.file-server.localTmp, created before every test.
     */
    @Value("${idp.file-server.localTmp}")
    private String localTmp;

    /** The stand-in server where the program's settings point (127.0.0.1:STUB_PORT, default 18080), unless one runs. */
    @BeforeAll
    static void standIns() throws IOException {
        String port = System.getenv("STUB_PORT");
        try {
            // An unset or empty STUB_PORT selects StubServer.DEFAULT_PORT; a value that is not a
            // number throws NumberFormatException and fails the class.
            stubServer = new StubServer(port == null || port.isEmpty() ? StubServer.DEFAULT_PORT : Integer.parseInt(port));
            stubServer.start();
        } catch (BindException alreadyRunning) {
            // A BindException means the port is in use, so the tests talk to whatever already
            // listens there.
            stubServer = null;
        }
    }

    /** The program's temporary folder, as start.sh makes it before the program starts. */
    @BeforeEach
    void temporaryFolder() throws IOException {
        // createDirectories also succeeds when the folder already exists.
        Files.createDirectories(Paths.get(localTmp));
    }

    @AfterAll
    static void stopStandIns() {
        if (stubServer != null) {
            stubServer.stop();
        }
    }

    /**
     * Sends json as the body of a POST with content type application/json and answers the result
     * for further expectations.
     */
    protected ResultActions postJson(String url, String json) throws Exception {
        return mvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(json));
    }
}
