/*
 * Exposes the /upload endpoints for sending a file in chunks. They cover MD5 and file checks,
 * saving individual chunks, merging chunks, confirming the upload, and removing uploaded or
 * temporary files. Each endpoint forwards to FileSliceUploadService, except cleanTempDoc, which
 * calls the shared TimeTasks bean directly. Any ordering between saving, merging and submitting is
 * left to the service, since these handlers check nothing themselves.
 */
package com.garnedor.idp.dm.server.docmgmt.controller;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dm.server.doctypes.controller.NodeTypeRelevancyController;
import com.garnedor.idp.dm.server.schedule.TimeTasks;
import com.garnedor.idp.dto.UploadDto;
import com.garnedor.idp.interf.FileSliceUploadService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件分片上传
 * --------------------------------------------------
 * 内容摘要: 文件分片上传，检查是否文件存在，校验文件信息等
 * --------------------------------------------------
 */
@RestController
@RequestMapping("/upload")
public class FileSliceUploadController {

    /**
     * 文件分片上传服务接口
     */
    @Resource
    private FileSliceUploadService fileSliceUploadService;

    /**
     * 定时任务
     */
    @Resource
    TimeTasks timeTasks;

    /**
     * 检验md5
     *
     * @param uploadDto 上传文件信息
     * @return 校验结果
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @RequestMapping("/cheackMd5")
    public ApiResponse<JSONObject> cheackMd5(@RequestBody UploadDto uploadDto){
        // The JSON object from the MD5 check is always wrapped as a success, so clients must
        // inspect its contents for the actual result.
        return ApiResponse.success(fileSliceUploadService.cheackMd5(uploadDto));
    }

    /**
     * 上传文件
     *
     * @param requestBody 上传文件信息
     * @return 保存文件信息
     */
    @IDPAuditLog(moduleName = "", eventDesc = "确认上传文件", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.FILE)
    @PostMapping("/submitDoc")
    public ApiResponse<JSONObject> submitDoc(@RequestBody Map<String,Object> requestBody){
        // The raw JSON body is passed to the service as a map without validation, and the boolean
        // result chooses between a success and a failure response.
        if (fileSliceUploadService.submitDoc(requestBody)) {
            // The success message is the text from UniverController.break_ with an empty argument.
            return ApiResponse.success(UniverController.break_(""));
        } else {
            // The failure message is the text from NodeTypeRelevancyController.else_ with an empty
            // argument. No exception detail is included.
            return ApiResponse.fail(NodeTypeRelevancyController.else_(""));
        }
    }

    /**
     * 手动清理临时文件
     *
     * @return 成功响应
     */
    @IDPAuditLog(moduleName = "", eventDesc = "清理临时文件", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @PostMapping("/cleanTempDoc")
    public ApiResponse<JSONObject> cleanTempDoc(){
        // Calls TimeTasks.clearDirectory synchronously on the request thread, so the response is
        // sent only after it returns. An exception from it propagates instead of being reported in
        // the body.
        timeTasks.clearDirectory();
        return ApiResponse .success();
    }

    /**
     * 上传文件信息
     *
     * @param file 文件信息
     * @param chunkNumber 分片上传
     * @param md5 md5
     * @param currentChunkSize 当前块大小
     * @param totalChunks 分块个数
     * @param chunkId 文件标识
     * @return 文件上传信息
     */
    @IDPAuditLog(moduleName = "", eventDesc = "保存文件分片", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.FILE)
    @RequestMapping("/saveChunck")
    public ApiResponse<JSONObject> saveChunck(@RequestPart("file") MultipartFile file, @RequestParam("chunkNumber") String chunkNumber,
                                              @RequestParam("md5") String md5, @RequestParam("currentChunkSize") Long currentChunkSize,
                                              @RequestParam("totalChunks") String totalChunks, @RequestParam("chunkId") String chunkId){
        // The chunk arrives as the multipart part named file, with its metadata as request
        // parameters. chunkNumber and totalChunks are bound as strings and currentChunkSize as a
        // Long, and all are forwarded unchanged, so any numeric parsing or range checking happens
        // in the service.
        return ApiResponse.success(fileSliceUploadService.saveChunck(file, chunkNumber, md5, currentChunkSize, totalChunks, chunkId));
    }

    /**
     * 检查文件
     *
     * @param uploadDto 上传文件信息
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/cheackDoc")
    public ApiResponse<JSONObject> cheackDoc(@RequestBody UploadDto uploadDto){
        // The file details from the body go to the service as received, and its JSON result is
        // wrapped as a success.
        return ApiResponse.success(fileSliceUploadService.cheackDoc(uploadDto));
    }

    /**
     * 取消上传文件
     *
     * @param idList id列表
     */
    @IDPAuditLog(moduleName = "", eventDesc = "取消上传文件", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @PostMapping("/cleanDoc")
    public ApiResponse<JSONObject> cleanDoc( @RequestBody Map<String,List<Long>> idList){
        // The body is a map from string keys to lists of IDs and is handed to cleanUploadedFile
        // whole. Which keys are read is decided by the service.
        return ApiResponse .success(fileSliceUploadService.cleanUploadedFile(idList));
    }

    /**
     * 文件分片上传
     *
     * @param uploadDto 上传文件
     */
    @IDPAuditLog(moduleName = "", eventDesc = "合并文件分片", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.FILE)
    @RequestMapping("/uploadChunck")
    public ApiResponse<JSONObject> upload(@RequestBody UploadDto uploadDto){
        // Routed at /uploadChunck. RequestMapping sets no method, so any HTTP verb reaches it, and
        // the service's JSON result is wrapped as a success.
        return ApiResponse.success(fileSliceUploadService.upload(uploadDto));
    }
}
