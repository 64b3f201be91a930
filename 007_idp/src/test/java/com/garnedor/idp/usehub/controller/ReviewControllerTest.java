package com.garnedor.idp.usehub.controller;

import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.usehub.service.ReviewService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * The test review reads its document only from the program's temporary folder. Its request keys are hidden
 * strings (all ""), so the one value serves as task id, scene id and path: a number, read as a file name in the
 * working directory, which is outside the temporary folder.
 */
@SpringJUnitConfig(ReviewController.class)
class ReviewControllerTest {

    private static final long ID = 96401234567L;

    private final Path file = Paths.get(String.valueOf(ID));

    @MockBean
    private ReviewService service;

    @Autowired
    private ReviewController controller;

    @DynamicPropertySource
    static void temporaryFolder(DynamicPropertyRegistry registry) {
        registry.add("idp.file-server.localTmp", () -> Paths.get("target", "tmp").toAbsolutePath().toString());
    }

    @BeforeEach
    void aDocumentInTheWorkingDirectory() throws IOException {
        Files.write(file, "a<b".getBytes(StandardCharsets.UTF_8));
    }

    @AfterEach
    void removeIt() throws IOException {
        Files.deleteIfExists(file);
    }

    @Test
    void aFileOutsideTheTemporaryFolderIsNotRead() {
        // a file that is read goes on to the form data, which the same number is not
        assertThatThrownBy(() -> controller.test(Collections.singletonMap("", ID)))
                .isInstanceOf(IDPExcepttion.class).hasCauseInstanceOf(IllegalArgumentException.class);
    }
}
