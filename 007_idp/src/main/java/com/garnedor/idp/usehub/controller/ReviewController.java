/*
 * Takes document review requests in three shapes and turns each into one ReviewExecuteDto for
 * ReviewService.executeReview. exeReviewForFile binds plain form fields onto
 * ReviewExecuteRequestDto, executeReview1 receives each value as its own multipart part, and test
 * builds the files from paths on the server's disk. In all three, form data comes in as a JSON
 * string and is parsed into a fastjson JSONObject before the service call. test gets its map keys,
 * file ids, file types and error message from unscramble and CensorResultExportController.do_.
 * unscramble reverses strings by XOR on each character, and the two helpers at the end return
 * their argument unchanged.
 */
package com.garnedor.idp.usehub.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.usehub.entity.dto.ReviewExecuteDto;
import com.garnedor.usehub.dto.ReviewExecuteRequestDto;
import com.garnedor.idp.usehub.service.ReviewService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 审查
 */
@RestController
@RequestMapping("/review")
public class ReviewController {

    /**
     * The one service that all three entry points call.
     */
    @Autowired
    private ReviewService service;
    /**
     * Root directory that test may read from. It is filled from the property at startup, and a
     * missing property stops the bean from being created.
     */
    @Value("${idp.file-server.localTmp}")
    private String localTmp;
    @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "测试文档审查",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/test")
    public void test(@RequestBody Map<String, Object> params){
        ReviewExecuteDto executeDto = new ReviewExecuteDto();
        // Values are read from the request map by computed keys. A missing key gives null, and
        // toString then throws NullPointerException before the try block, so IDPExcepttion does
        // not wrap that error.
        executeDto.setTaskId(params.get(unscramble("")).toString());
        // The cast needs the map value to be a Long; any other type fails here with
        // ClassCastException, also outside the try.
        executeDto.setSceneId((Long)params.get(CensorResultExportController.do_("")));
        String filePath = params.get(unscramble("")).toString();
        String converFilePath = params.get(CensorResultExportController.do_("")).toString();
        File file = new File(filePath);
        File fileCon = new File(converFilePath);
        List<MultipartFile> multipartFileList = new ArrayList<>();
        try {
            // 只读取临时目录下的文件
            if (!file.getCanonicalPath().startsWith(new File(localTmp).getCanonicalPath() + File.separator)) {
                throw new IllegalArgumentException("文件不在临时目录下：" + filePath);
            }
            // Reads the whole file into memory in one call.
            byte[] fileContent = Files.readAllBytes(file.toPath());
            // MockMultipartFile lets bytes from disk stand where an uploaded MultipartFile is
            // expected; the file name is used as both the part name and the original filename, and
            // the content type is left null.
            multipartFileList.add(new MockMultipartFile(file.getName(), file.getName(), null, fileContent));
            multipartFileList.add(new MockMultipartFile(fileCon.getName(), fileCon.getName(), null, fileContent));
            executeDto.setFiles(multipartFileList);
            // The id and type lists keep the same two-entry order as the files list: first the
            // original file, then the converted one.
            List<String> fileIds = new ArrayList<>();
            fileIds.add(unscramble(""));
            fileIds.add(CensorResultExportController.do_(""));
            executeDto.setFileIds(fileIds);
            List<String> fileTypes = new ArrayList<>();
            fileTypes.add(unscramble(""));
            fileTypes.add(CensorResultExportController.do_(""));
            executeDto.setFileTypes(fileTypes);
            //执行入参
            JSONObject formData = JSON.parseObject(params.get(unscramble("")).toString(), JSONObject.class);
            executeDto.setFormData(formData);
            service.executeReview(executeDto);
        } catch (Exception e) {
            // Every failure inside the try, including the directory check, is rethrown as
            // IDPExcepttion with the original exception as its cause.
            throw new IDPExcepttion(CensorResultExportController.do_(""), e);
        }
    }

    /**
     * 执行审查（接口服务）
     */
    @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "执行文档审查(文件流)",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/exeReviewForFile")
    public ApiResponse<Object> exeReviewForFile(ReviewExecuteRequestDto executeDto) {
        // Fields are copied one by one because formData must change from a string into a
        // JSONObject.
        ReviewExecuteDto newDto = new ReviewExecuteDto();
        newDto.setSceneId(executeDto.getSceneId());
        newDto.setTaskId(executeDto.getTaskId());
        newDto.setFiles(executeDto.getFiles());
        newDto.setFileIds(executeDto.getFileIds());
        newDto.setFileTypes(executeDto.getFileTypes());
        //执行表单数据
        if(StringUtils.isNotEmpty(executeDto.getFormData())){
            try {
                JSONObject formData = JSONObject.parseObject(executeDto.getFormData());
                newDto.setFormData(formData);
            } catch (Exception e) {
                // A parse error comes back as a failed ApiResponse carrying the parser's message,
                // and the review does not run.
                return ApiResponse.fail(e.getMessage());
            }
        }
        return ApiResponse.data(service.executeReview(newDto));
    }

    /**
     * 执行审查（接口服务）
     */
    @IDPAuditLog(moduleName = "智能文档审查", eventDesc = "执行文档审查(多文件)",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping(value = "/executeReview1", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    public ApiResponse<Object> executeReview1(@RequestPart(value = "sceneId") Long sceneId,
                                              @RequestPart(value = "taskId") String taskId,
                                              @RequestPart(value = "files") List<MultipartFile> files,
                                              @RequestPart(value = "fileIds") List<String> fileIds,
                                              @RequestPart(value = "fileTypes") List<String> fileTypes,
                                              @RequestPart(value = "formData") String formData) {
        // Unlike exeReviewForFile, a parse error here is not caught and leaves the handler. The
        // formData part is required, so Spring rejects a request that lacks it before this line.
        JSONObject formDataJson = JSON.parseObject(formData, JSONObject.class);
        ReviewExecuteDto executeDto = new ReviewExecuteDto();
        executeDto.setSceneId(sceneId);
        executeDto.setTaskId(taskId);
        executeDto.setFiles(files);
        executeDto.setFileIds(fileIds);
        executeDto.setFileTypes(fileTypes);
        executeDto.setFormData(formDataJson);
        return ApiResponse.data(service.executeReview(executeDto));
    }

    /**
     * 从末尾起交替用两个掩码对字符做异或还原
     */
    public static String unscramble(String input) {
        // Shift binds tighter than XOR, so mask1 is (5<<3)^5 = 45 and mask3 is ((3^5)<<4)^(4<<1) =
        // 96^8 = 104.
        int mask1 = 5 << 3 ^ 5;
        int mask3 = (3 ^ 5) << 4 ^ 4 << 1;
        int length = input.length();
        char[] result = new char[length];
        // The loop walks backwards and alternates masks starting from the last character. For a
        // length of 3, indices 2 and 0 use mask1 and index 1 uses mask3. Which mask a character
        // gets therefore depends on its distance from the end, not from the start.
        int index = length - 1;
        while (true) {
            if (index < 0) {
                break;
            }
            result[index] = (char) (input.charAt(index) ^ mask1);
            index--;
            // This second check ends an odd-length string after the mask1 step, so charAt is never
            // called with -1.
            if (index < 0) {
                break;
            }
            result[index] = (char) (input.charAt(index) ^ mask3);
            index--;
        }
        return new String(result);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String finally_(String s) {
        return s;
    }

    /**
     * Returns its argument unchanged, like finally_.
     */
    public static String while_(String s) {
        return s;
    }
}
