/*
 * Serves the comparison views of a duplicate check under /icpac/multiSimilarity/contrast:
 * similarity summaries, similar documents, paged sentence lists, and report or stream downloads.
 * Each endpoint forwards its path variable or JSON body straight to the shared ContrastService.
 * Most endpoints wrap the service result in ApiResponse.success. The two download endpoints
 * instead let the service write directly to the servlet response.
 */
package com.garnedor.idp.icpac.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.duplicatecheck.api.entity.query.ContrastQuery;
import com.garnedor.idp.icpac.service.ContrastService;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/icpac/multiSimilarity/contrast")
public class ContrastController {
    /**
     * Single injected service that every endpoint delegates to; the controller keeps no other
     * state.
     */
    @Resource
    private ContrastService service;

    /**
     * Returns void, so the HTTP body is whatever the service writes into the response object, and
     * no ApiResponse envelope is produced here.
     */
    @PostMapping("/getStream")
    public void getStream(HttpServletResponse Response, @RequestBody ContrastQuery query) throws Exception {
        service.getStream(Response, query);
    }

    /**
     * 重复检查查重报告下载
     * @param response
     * @param docId
     * @throws IOException
     */
    @GetMapping("/downloadCheckDuplicateReport/{docId}")
    public void downloadCheckDuplicateReport(HttpServletResponse response,@PathVariable("docId") String docId) throws IOException {
        // Same pattern as getStream: the report content and headers come from the service,
        // selected only by the document id in the path.
        service.downloadCheckDuplicateReport(response,docId);
    }

    /**
     * 获取查重信息
     * @param query
     * @return
     */
    @PostMapping("/getSimilarityInfo")
    public ApiResponse<DuplicateCheckSimilarityInfo> getSimilarityInfo(@RequestBody ContrastQuery query){
        // No try block here, so an exception from the service reaches Spring's error handling
        // instead of becoming a failure ApiResponse; the same holds for the other endpoints in
        // this class.
        DuplicateCheckSimilarityInfo info = service.getSimilarityInfo(query);
        return ApiResponse.success(info);
    }

    /**
     * 获取全部句子（对比和源文档）
     * @param query
     * @return
     */
    @PostMapping("/getAllSentence")
    public ApiResponse<List<DuplicateCheckSentenceDto>> getAllSentence(@RequestBody ContrastQuery query){
        return ApiResponse.success(service.getAllSentence(query));
    }

    @PostMapping("/getSimilaritySentence")
    public ApiResponse<Page<? extends DuplicateCheckSimilarSentence>> getSimilaritySentence(@RequestBody ContrastQuery query){
        // The wildcard page type lets the service return a page of any
        // DuplicateCheckSimilarSentence subtype, which is serialised as it comes back.
        Page<? extends DuplicateCheckSimilarSentence> info = service.getSimilaritySentence(query);
        return ApiResponse.success(info);
    }

    /**
     * 获取相似文章列表
     * @param docId
     * @return
     */
    @GetMapping("/getSimilarityDoc/{docId}")
    public ApiResponse<List<DuplicateCheckResultDto>> getSimilarityDoc(@PathVariable("docId") String docId){
        // The document id comes from the path, and the list of similar-document results is
        // returned whole, without paging.
        return ApiResponse.success(service.getSimilarityDoc(docId));
    }

    /**
     * 获取文档的句子
     * @param query 查询条件
     * @return 句子列表
     */
    @PostMapping("/getSentence")
    public ApiResponse<Page<? extends DuplicateCheckSentence>> getSentence(@RequestBody ContrastQuery query){
        // Paging and filtering come entirely from the ContrastQuery fields; getCompareSentence
        // takes the same query type but asks the service for the compared document's sentences.
        return ApiResponse.success(service.getSentence(query));
    }

    /**
     * 对比文章句子获取
     * @param query
     * @return
     */
    @PostMapping("/getCompareSentence")
    public ApiResponse<Page<? extends DuplicateCheckSentence>> getCompareSentence(@RequestBody ContrastQuery query){
        Page<? extends DuplicateCheckSentence> info = service.getCompareSentence(query);
        return ApiResponse.success(info);
    }
}
