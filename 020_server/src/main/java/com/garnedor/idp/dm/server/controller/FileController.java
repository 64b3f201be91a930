/*
 * Serves HTTP endpoints under "fileInfo" for stored documents, each forwarding to DocService and
 * wrapping the result. deleteFileInfo, struFile and getFileHtml catch any exception. They return a
 * failure whose text is a prefix from a static helper followed by the exception's message. The
 * other endpoints let exceptions propagate. Two Java methods are named deleteFileInfo: the
 * overload taking docId and docName is mapped to getDocTemplateList and returns templates. Routing
 * therefore follows the path, not the method name.
 */
package com.garnedor.idp.dm.server.controller;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.dto.QueryDocInfoDto;
import com.garnedor.idp.interf.DocService;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.idp.vo.DocTemplateVo;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("fileInfo")
public class FileController {
    /**
     * The only dependency; every endpoint is a thin wrapper over it.
     */
    @Resource
    private DocService docService;

    @RequestMapping("deleteFileInfo")
    public ApiResponse<Boolean> deleteFileInfo(@RequestParam Long id) {
        try {
            return ApiResponse.success(docService.deleteFileInfo(id));
        }catch (Exception e){
            // The prefix comes from DocExtractController.decode. String concatenation appends a
            // null exception message as the text "null".
            return ApiResponse.fail(DocExtractController.decode("")+e.getMessage());
        }
    }
    @PostMapping("queryFileByFold")
    public ApiResponse<Map<String,Object>> queryFileByFold(@RequestBody QueryDocInfoDto queryDocInfoDto) {
      return   ApiResponse.success(docService.queryFileByFold(queryDocInfoDto));
    }

    @PostMapping("searchResult")
    public ApiResponse<Map<String,Object>> searchResult(@RequestBody QueryDocInfoDto queryDocInfoDto) {
        return ApiResponse.success(docService.searchResult(queryDocInfoDto));

    }
    /**
     * Same Java name as the delete endpoint, but a different parameter list makes it a separate
     * overload that fetches templates for the given id and name.
     */
    @RequestMapping("getDocTemplateList")
    public ApiResponse<List<DocTemplateVo>> deleteFileInfo(@RequestParam String docId, @RequestParam String docName) {
        return ApiResponse.success(docService.getDocTemplate(docId,docName));
    }

    @PostMapping("struFile")
    public ApiResponse<Map<String, Object>> struFile(@RequestParam("docId") String docId) {
        try {
            return ApiResponse.success(docService.struFile(docId));
        }catch (Exception e){
            // Same shape as the delete failure, but the prefix comes from UniverController.int_
            // instead of DocExtractController.decode.
            return ApiResponse.fail(UniverController.int_("")+e.getMessage());
        }
    }
    @GetMapping("getDocTotal")
    public ApiResponse<Long> getDocTotal(){
        return ApiResponse.success(docService.getDocTotal());
    }
    @RequestMapping("getFileStream")
    public ApiResponse<Map<String, Object>> getFileStream(@RequestParam String docId) {
        return ApiResponse.success(docService.getFileStream(docId));
    }

    @GetMapping("getDocInfoWithMapper")
    public ApiResponse<DocInfoVo> getDocInfoWithMapper(@RequestParam("docId") String docId){

        return ApiResponse.success(docService.getDocInfoWithMapper(docId));
    }

    @PostMapping("queryFileInfo")
    public ApiResponse<Map<String,Object>> queryFileInfo(@RequestBody QueryDocInfoDto queryDocInfoDto) {
        // Takes the same query DTO as queryFileByFold and searchResult, with the service choosing
        // which fields each one uses.
        return ApiResponse.success(docService.queryFileInfo(queryDocInfoDto));
    }

    @PostMapping("getFileHtml")
    public ApiResponse<Map<String,Object>> getFileHtml(@RequestParam("docId") String docId) {
        try {
            return ApiResponse.success(docService.getFileHtml(docId));
        }catch (Exception e){
            // Uses the same prefix-plus-message pattern as deleteFileInfo.
            return ApiResponse.fail(DocExtractController.decode("")+e.getMessage());
        }
    }
    @RequestMapping("updateFileInfo")
    public ApiResponse<Boolean> updateFileInfo(@RequestBody List<Map<String, String>> param) {
        return  ApiResponse.success(docService.updateFileInfo(param));
    }
    @GetMapping("getDocInfo")
    public ApiResponse<DocInfoVo> getDocInfo(@RequestParam("docId") String docId){

        return ApiResponse.success(docService.getDocInfo(docId));
    }
}
