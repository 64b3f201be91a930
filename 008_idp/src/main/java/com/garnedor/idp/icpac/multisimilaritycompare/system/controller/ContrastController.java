/*
 * Exposes the comparison-review endpoints under /icpac/multiSimilarity/contrast as thin wrappers
 * over a single injected ContrastService. POST handlers read a ContrastQuery from the JSON body,
 * and GET handlers take a docId from the path. Each handler passes its input straight to the
 * service, with no validation or branching of its own. Most handlers wrap the service result in
 * ApiResponse.success, while the two file endpoints return void and leave the response to the
 * service. Exceptions from the service are not caught here, so they reach Spring's own handling.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.icpac.multisimilaritycompare.entity.word.WordCatalog;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckResultDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckSentenceDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckSimilarityInfo;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckSimilarSentence;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.ContrastQuery;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.ContrastService;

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

/**
 * <p>
 * 审查页面中间列表聚合 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/icpac/multiSimilarity/contrast")
public class ContrastController {

    /**
     * Every handler uses this service, and the class holds no other state, so concurrent requests
     * interact only through the service.
     */
    @Resource
    private ContrastService service;

    /**
     * 获取文件流，写入响应
     */
    @PostMapping("/getStream")
    public void getStream(HttpServletResponse response, @RequestBody ContrastQuery query) throws Exception {
        // The servlet response goes to the service together with the query. The handler returns
        // void and wraps nothing, so whatever body the client receives comes from the service's
        // writes.
        service.getStream(response, query);
    }

    /**
     * 下载查重报告
     */
    @GetMapping("/downloadCheckDuplicateReport/{docId}")
    public void downloadCheckDuplicateReport(@PathVariable("docId") String docId) throws IOException {
        // Only the docId is passed on; unlike getStream, no response object is handed to the
        // service here.
        service.downloadCheckDuplicateReport(docId);
    }

    /**
     * 获取对比结果页面详情
     */
    @PostMapping("/getSimilarityInfo")
    public ApiResponse<DuplicateCheckSimilarityInfo> getSimilarityInfo(@RequestBody ContrastQuery query) {
        DuplicateCheckSimilarityInfo similarityInfo = service.getSimilarityInfo(query);
        return ApiResponse.success(similarityInfo);
    }

    /**
     * 获取某文档的相似、无需对比等所有句子
     */
    @PostMapping("/getAllSentence")
    public ApiResponse<List<DuplicateCheckSentenceDto>> getAllSentence(@RequestBody ContrastQuery query) {
        List<DuplicateCheckSentenceDto> sentenceDtoList = service.getAllSentence(query);
        return ApiResponse.success(sentenceDtoList);
    }

    /**
     * 获取对比结果
     */
    @PostMapping("/getContrastResult")
    public ApiResponse<String> getContrastResult(@RequestBody ContrastQuery query) {
        // String.valueOf turns the service result into text before wrapping, so the data field is
        // a string whatever type the service returns.
        String result = String.valueOf(service.getContrastResult(query));
        return ApiResponse.success(result);
    }

    /**
     * 分页获取相似句子
     */
    @PostMapping("/getSimilaritySentence")
    public ApiResponse<Page<? extends DuplicateCheckSimilarSentence>> getSimilaritySentence(@RequestBody ContrastQuery query) {
        // The wildcard page type lets the service return a page of any
        // DuplicateCheckSimilarSentence subclass without a cast here.
        Page<? extends DuplicateCheckSimilarSentence> page = service.getSimilaritySentence(query);
        return ApiResponse.success(page);
    }

    /**
     * 根据文档id获取【相似报告】
     */
    @GetMapping("/getSimilarityDoc/{docId}")
    public ApiResponse<List<DuplicateCheckResultDto>> getSimilarityDoc(@PathVariable("docId") String docId) {
        return ApiResponse.success(service.getSimilarityDoc(docId));
    }

    /**
     * 句子拆分效果
     */
    @PostMapping("/getSentence")
    public ApiResponse<Page<? extends DuplicateCheckSentence>> getSentence(@RequestBody ContrastQuery query) {
        // Takes the same query type as getCompareSentence but calls the sentence-split method;
        // both return pages of DuplicateCheckSentence subtypes.
        return ApiResponse.success(service.getSentence(query));
    }

    /**
     * 获取某文档的目录
     */
    @GetMapping("/getWordCatalogDto/{docId}")
    public ApiResponse<List<WordCatalog>> getWordCatalogDto(@PathVariable String docId) throws Exception {
        // Unlike the other GET handlers, the path variable is bound by parameter name, so the
        // placeholder and the parameter must both stay named docId.
        List<WordCatalog> catalog = service.getWordCatalogDto(docId);
        return ApiResponse.success(catalog);
    }

    /**
     * 句子对比效果，包括相似、无需对比、参考引用等句子列表
     */
    @PostMapping("/getCompareSentence")
    public ApiResponse<Page<? extends DuplicateCheckSentence>> getCompareSentence(@RequestBody ContrastQuery query) {
        Page<? extends DuplicateCheckSentence> page = service.getCompareSentence(query);
        return ApiResponse.success(page);
    }

}
