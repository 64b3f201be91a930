/*
 * Exposes duplicate-check comparison results under /icpac/multiSimilarity/contrast, and every
 * endpoint is a thin pass-through to ContrastService. Most endpoints take a ContrastQuery from the
 * JSON body, while document-level lookups take the document ID from the path. Results are wrapped
 * in ApiResponse.success, except for the two void endpoints, getStream and
 * downloadCheckDuplicateReport. Service exceptions are not caught here, so they propagate to
 * Spring's error handling.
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
import com.garnedor.idp.icpac.utils.entity.word.WordCatalog;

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
 * 对比结果控制层
 *
 */
@RestController
@RequestMapping("/icpac/multiSimilarity/contrast")
public class ContrastController {
    @Resource
    private ContrastService service;

    /**
     * 生成对比结果文件
     *
     * @param response   响应
     * @param constraint 查重结果
     */
    @PostMapping("/getStream")
    public void getStream(HttpServletResponse response, @RequestBody ContrastQuery constraint) throws Exception {
        // The servlet response goes to the service so it can write the generated file directly.
        // This method returns void, so it writes nothing else to the body itself.
        service.getStream(response, constraint);
    }

    /**
     * 下载查重报告
     *
     * @param docId 送审文件ID
     */
    @GetMapping("/downloadCheckDuplicateReport/{docId}")
    public void downloadCheckDuplicateReport(@PathVariable("docId") String docId) throws IOException {
        // Unlike getStream, no response object is passed to the service. The method returns void,
        // so this controller adds nothing to the HTTP response itself.
        service.downloadCheckDuplicateReport(docId);
    }

    /**
     * 查询查重总结果
     *
     * @param constraint 查重结果Query
     * @return 查重结果
     */
    @PostMapping("/getSimilarityInfo")
    public ApiResponse<DuplicateCheckSimilarityInfo> getSimilarityInfo(@RequestBody ContrastQuery constraint) {
        DuplicateCheckSimilarityInfo similarityInfo = service.getSimilarityInfo(constraint);
        return ApiResponse.success(similarityInfo);
    }

    /**
     * 查询送审文档所有句子
     *
     * @param constraint 送审文档句子查重结果
     * @return 界面展示所需信息
     */
    @PostMapping("/getAllSentence")
    public ApiResponse<List<DuplicateCheckSentenceDto>> getAllSentence(@RequestBody ContrastQuery constraint) {
        List<DuplicateCheckSentenceDto> sentenceDtoList = service.getAllSentence(constraint);
        return ApiResponse.success(sentenceDtoList);
    }

    /**
     * 获取检测结果
     *
     * @param constraint 查重结果
     * @return 检测结果
     */
    @PostMapping("/getContrastResult")
    public ApiResponse<String> getContrastResult(@RequestBody ContrastQuery constraint) {
        // The service result is turned into text with String.valueOf before wrapping, so the
        // client always receives a string whatever type the service returns.
        String result = String.valueOf(service.getContrastResult(constraint));
        return ApiResponse.success(result);
    }


    /**
     * 按底库、章节查询对比信息
     *
     * @param constraint 查重结果
     * @return 结果
     */
    @PostMapping("/getSimilaritySentence")
    public ApiResponse<Page<? extends DuplicateCheckSimilarSentence>> getSimilaritySentence(@RequestBody ContrastQuery constraint) {
        // The wildcard page type lets the service return a page of any
        // DuplicateCheckSimilarSentence subtype. The page is forwarded unchanged, including its
        // paging metadata.
        Page<? extends DuplicateCheckSimilarSentence> page = service.getSimilaritySentence(constraint);
        return ApiResponse.success(page);
    }

    /**
     * 查询所有ID维度的文档信息
     *
     * @param docId 送审文档ID
     * @return 结果
     */
    @GetMapping("/getSimilarityDoc/{docId}")
    public ApiResponse<List<DuplicateCheckResultDto>> getSimilarityDoc(@PathVariable("docId") String docId) {
        return ApiResponse.success(service.getSimilarityDoc(docId));
    }

    /**
     * 查询对比句子
     *
     * @param constraint 查重结果Query
     * @return 结果
     */
    @PostMapping("/getSentence")
    public ApiResponse<Page<? extends DuplicateCheckSentence>> getSentence(@RequestBody ContrastQuery constraint) {
        // Takes the same query type as getCompareSentence and also returns a sentence page, but it
        // calls a different service method.
        return ApiResponse.success(service.getSentence(constraint));
    }


    /**
     * 获取对比句子所在文档的word语义目录
     *
     * @param docId 检测文档id
     * @return 对比结果
     * @throws Exception 异常
     */
    @GetMapping("/getWordCatalogDto/{docId}")
    public ApiResponse<List<WordCatalog>> getWordCatalogDto(@PathVariable String docId) throws Exception {
        // The path ID names the checked document. Any exception while the service builds its
        // catalog is declared and passed on to the caller.
        List<WordCatalog> catalog = service.getWordCatalogDto(docId);
        return ApiResponse.success(catalog);
    }

    /**
     * 查询比对句子
     *
     * @param constraint 查重结果Query
     * @return 结果
     */
    @PostMapping("/getCompareSentence")
    public ApiResponse<Page<? extends DuplicateCheckSentence>> getCompareSentence(@RequestBody ContrastQuery constraint) {
        Page<? extends DuplicateCheckSentence> page = service.getCompareSentence(constraint);
        return ApiResponse.success(page);
    }

}
