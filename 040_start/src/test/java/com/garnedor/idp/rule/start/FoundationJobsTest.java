/*
 * Checks the foundation routes and services of the running program. These are system parameters,
 * dictionary entries, the data-scope switch, the signed-in user read from request headers, file
 * storage, document records, image extraction from a DOCX, and the error answer for an unreadable
 * body. Fixture rows are deleted by key and inserted again through the inherited JdbcTemplate at
 * the start of each test, so a rerun starts from the same rows; nothing is cleaned up afterwards.
 * Routes are called through MockMvc, and services directly as autowired beans.
 */
package com.garnedor.idp.rule.start;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;
import com.garnedor.idp.common.service.IDocFileImageInfoService;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.dio.api.FileServerService;
import com.garnedor.idp.dio.service.DocInfoIoService;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.po.DocInfoPo;
import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.Document;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.is;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * The jobs of the foundation parts (015, 019, 017, 047) as the program serves them.
 */
class FoundationJobsTest extends ProgramTest {

    /**
     * Stores, reads, checks and removes files by the path that upload answers; also used to read
     * back extracted images.
     */
    @Autowired
    private FileServerService fileServerService;

    /**
     * Extracts the media of a Word file and looks stored images up by file id and part name.
     */
    @Autowired
    private IDocFileImageInfoService docFileImageInfoService;

    /**
     * Saves document info together with its file record and answers the stored file.
     */
    @Autowired
    private DocInfoIoService docInfoIoService;

    @Test
    void systemParametersAreReadByKey() throws Exception {
        // Both keys are removed first, so getList finds exactly one t.b row however often the test
        // runs.
        jdbc.update("DELETE FROM idp_sys_param WHERE param_key IN ('t.a', 't.b')");
        jdbc.update("INSERT INTO idp_sys_param (param_key, param_name, param_value) VALUES ('t.a', 'A', '1'), ('t.b', 'B', '2')");
        // getList filters by exact key and answers rows, while getListBatch answers a map from
        // each key to its value.
        postJson("/idpSysParam/getList", "{\"paramKey\":\"t.b\"}")
                .andExpect(jsonPath("$.data.length()", is(1)))
                .andExpect(jsonPath("$.data[0].paramValue", is("2")));
        postJson("/idpSysParam/getListBatch", "{\"paramKeys\":[\"t.a\",\"t.b\"]}")
                .andExpect(jsonPath("$.data['t.a']", is("1")))
                .andExpect(jsonPath("$.data['t.b']", is("2")));
    }

    @Test
    void dictionaryAnswersByTypeParentAndCondition() throws Exception {
        // Entries are removed before their type, the reverse of the insert order.
        jdbc.update("DELETE FROM idp_dict WHERE type_id = 9001");
        jdbc.update("DELETE FROM idp_dict_type WHERE type_id = 9001");
        jdbc.update("INSERT INTO idp_dict_type (type_id, type_name) VALUES (9001, 'testColor')");
        // red is a top-level entry (parent NULL), and dark is its child through parent_id 900101.
        jdbc.update("INSERT INTO idp_dict (dict_id, type_id, parent_id, value, label, sort) VALUES "
                + "(900101, 9001, NULL, 'red', 'Red', 1), (900102, 9001, 900101, 'dark', 'Dark red', 2)");
        // Listing by type name answers both entries, whatever their parent.
        postJson("/idp/dict/list", "[\"testColor\"]")
                .andExpect(jsonPath("$.data[0].dict[*].value", hasItems("red", "dark")));
        // The parent id goes as a string; only the child dark sits under 900101.
        postJson("/idp/dict/getDictListByParentId", "[\"900101\"]")
                .andExpect(jsonPath("$.data[0].dict.length()", is(1)))
                .andExpect(jsonPath("$.data[0].dict[0].label", is("Dark red")));
        // Type name and value together narrow the list to red alone.
        postJson("/idp/dict/getList", "{\"typeName\":\"testColor\",\"value\":\"red\"}")
                .andExpect(jsonPath("$.data.length()", is(1)))
                .andExpect(jsonPath("$.data[0].label", is("Red")));
    }

    @Test
    void dataScopeFollowsTheSetting() throws Exception {
        // The program's settings leave data scope off, so the switch answers false.
        mvc.perform(get("/dataScope/isEnabled")).andExpect(jsonPath("$.data", is(false)));
    }

    @Test
    void signedInUserComesFromThePlatform() {
        // The user id is taken from the X-User-Id header of the current request, which
        // RequestContextHolder binds to this thread.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("X-User-Id", "42");
        request.addHeader("X-User-Name", "reviewer");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            assertThat(UserUtils.getLoginUserId()).isEqualTo(42L);
        } finally {
            // Resetting in finally keeps the mock request from later code on this thread; with no
            // request bound, the id falls back to 1.
            RequestContextHolder.resetRequestAttributes();
        }
        assertThat(UserUtils.getLoginUserId()).isEqualTo(1L);
    }

    @Test
    void filesAreStoredAndReadBack() throws Exception {
        byte[] content = "stored bytes".getBytes();
        // upload answers the stored path, which every later call uses as the file's key.
        String path = fileServerService.upload(new ByteArrayInputStream(content), "note.txt");
        assertThat(fileServerService.checkFileExists(path)).isTrue();
        assertThat(fileServerService.download(path)).isEqualTo(content);
        // remove answers true once the file is gone, after which checkFileExists is false.
        assertThat(fileServerService.remove(path)).isTrue();
        assertThat(fileServerService.checkFileExists(path)).isFalse();
    }

    @Test
    void documentInfoIsSavedWithItsFile() throws Exception {
        String path = fileServerService.upload(new ByteArrayInputStream("a document".getBytes()), "doc.txt");
        // One nanoTime value is both the document id and its file record id, which lets getFile
        // find the file by the document id.
        long id = System.nanoTime();
        DocInfoPo docInfo = new DocInfoPo();
        docInfo.setId(id);
        docInfo.setName("doc.txt");
        DocFilePo docFile = new DocFilePo();
        docFile.setId(id);
        docFile.setFilePath(path);
        assertThat(docInfoIoService.saveDocInfo(docInfo, docFile)).isTrue();
        // getFile answers a local File whose bytes must equal the uploaded text.
        assertThat(Files.readAllBytes(docInfoIoService.getFile(id).toPath())).isEqualTo("a document".getBytes());
    }

    @Test
    void imagesOfADocxAreKept() throws Exception {
        // A blank 4 by 4 PNG, small enough to embed and compare byte for byte.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ByteArrayOutputStream docx = new ByteArrayOutputStream();
        try (XWPFDocument document = new XWPFDocument()) {
            // Units.toEMU turns the 4-point width and height into the units Word uses for picture
            // sizes.
            document.createParagraph().createRun().addPicture(new ByteArrayInputStream(png.toByteArray()),
                    Document.PICTURE_TYPE_PNG, "dot.png", Units.toEMU(4), Units.toEMU(4));
            document.write(docx);
        }
        FileBytesInfo info = new FileBytesInfo();
        info.setFileId(System.nanoTime());
        info.setFileName("pictures.docx");
        info.setFileBytes(docx.toByteArray());
        // handlerMedia stores the pictures of the DOCX; POI names the first picture part
        // word/media/image1.png, which is the name the image is looked up by.
        docFileImageInfoService.handlerMedia(info);
        DocFileImageInfoPo saved = docFileImageInfoService.getImage(String.valueOf(info.getFileId()), "word/media/image1.png");
        assertThat(saved).isNotNull();
        // The stored image must be exactly the PNG bytes that were embedded.
        assertThat(fileServerService.download(saved.getFilePath())).isEqualTo(png.toByteArray());
    }

    @Test
    void failedRequestsGetTheProgramsAnswer() throws Exception {
        // A body that is not JSON must still get the program's own answer: success false with code
        // 10001.
        postJson("/idp/dict/list", "{not json")
                .andExpect(jsonPath("$.success", is(false)))
                .andExpect(jsonPath("$.code", is(10001)));
    }
}
