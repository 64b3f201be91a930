/*
 * Serves HTTP endpoints under "upload" for uploading files in chunks, each delegating to
 * FileSliceUploadService. saveChunck receives one multipart chunk with its number, md5, size and
 * total chunk count as request parameters. The checking, upload and submit endpoints take JSON
 * bodies, and cleanDoc takes named id lists. The service decides the order in which clients must
 * call these; nothing here checks it.
 */
package com.garnedor.idp.dm.server.controller;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.response.ApiResponse;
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

@RestController
@RequestMapping("upload")
public class FileSliceUploadController {

    @Resource
    private FileSliceUploadService fileSliceUploadService;

    @PostMapping("cleanDoc")
    public ApiResponse<JSONObject> cleanDoc(@RequestBody Map<String, List<Long>> idList) {
        return ApiResponse.success(fileSliceUploadService.cleanUploadedFile(idList));
    }

    @RequestMapping("cheackMd5")
    public ApiResponse<JSONObject> cheackMd5(@RequestBody UploadDto uploadDto) {
        return ApiResponse.success(fileSliceUploadService.cheackMd5(uploadDto));
    }
    @PostMapping("cheackDoc")
    public ApiResponse<JSONObject> cheackDoc(@RequestBody UploadDto uploadDto) {
        return ApiResponse.success(fileSliceUploadService.cheackDoc(uploadDto));
    }
    @PostMapping("submitDoc")
    public ApiResponse<JSONObject> submitDoc(@RequestBody Map<String, Object> requestBody) {
        // Maps the service's boolean to success or failure. Both carry only a message from
        // UniverController.int_ and no data from the service.
        return fileSliceUploadService.submitDoc(requestBody) ? ApiResponse.success(UniverController.int_(""))
                : ApiResponse.fail(UniverController.int_(""));
    }

    /**
     * chunkNumber and totalChunks arrive as strings and currentChunkSize as a Long. Every
     * parameter is required by default, so Spring rejects a request missing one; parsing and range
     * checks are left to the service.
     */
    @RequestMapping("saveChunck")
    public ApiResponse<JSONObject> saveChunck(@RequestPart MultipartFile file , @RequestParam("chunkNumber") String chunkNumber, @RequestParam("md5") String md5 , @RequestParam("currentChunkSize") Long currentChunkSize , @RequestParam("totalChunks") String totalChunks) {
        return ApiResponse.success(fileSliceUploadService.saveChunck(file,  chunkNumber,  md5 ,  currentChunkSize ,  totalChunks));
    }
    /**
     * The Java method is named upload, but clients reach it through the path "uploadChunck".
     */
    @RequestMapping("uploadChunck")
    public ApiResponse<JSONObject>  upload(@RequestBody UploadDto uploadDto){
        return ApiResponse.success(fileSliceUploadService.upload(uploadDto));
    }
}
