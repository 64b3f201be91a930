/*
 * Exposes the duplicate-similarity endpoints under /duplicateChecking. Each handler unwraps the
 * request body or path variables, delegates to a service and wraps the outcome in ApiResponse.
 * Listing documents, saving custom chapters and re-checking a document go through
 * ThirdDuplicateCheckService, while reading custom chapters calls DuplicateCheckChapterService
 * directly. No state is kept between requests; the two injected services are the only fields.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.third.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckChapterHolder;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckChapterService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.third.service.ThirdDuplicateCheckService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 重复相似
 */
@RestController
@RequestMapping("/duplicateChecking")
public class ThirdDuplicateCheckController {

    @Resource
    private ThirdDuplicateCheckService service;

    @Resource
    private DuplicateCheckChapterService checkChapterService;

    /**
     * 获取可选检测文档
     */
    @PostMapping("/getOptionalDoc")
    public ApiResponse<Page<? extends DuplicateCheckDoc>> getOptionalDoc(@RequestBody DuplicateCheckDocQuery docQuery){
        // The service replaces the query's project id with the configured one before paging, so a
        // project id sent by the client has no effect here.
        return ApiResponse.data(service.getOptionalDoc(docQuery));
    }

    /**
     * 更新用户自定义章节
     */
    @PostMapping("updateUserCustomChapter")
    public ApiResponse<Void> updateUserCustomChapter(@RequestBody DuplicateCheckChapterHolder checkChapterHolder){
        service.updateUserCustomChapter(checkChapterHolder);

        return ApiResponse.success();
    }

    /**
     * 获取用户自定义章节
     */
    @GetMapping("/getUserCustomChapter/{projectId}/{belongUser}")
    public ApiResponse<List<DuplicateCheckChapterDto>> getUserCustomChapter(@PathVariable("projectId") String projectId, @PathVariable("belongUser") String belongUser){
        // Both path segments are passed on as given, with no check on this side.
        List<DuplicateCheckChapterDto> list = checkChapterService.getByProjectId(projectId, belongUser);

        return ApiResponse.data(list);
    }

    /**
     * 重新检测文档重复率
     */
    @PostMapping("/resetCheckDuplicate")
    public ApiResponse<Void> resetCheckDuplicate(@RequestBody DuplicateCheckDocQuery query) throws Exception {
        // An exception from the re-check leaves this handler after the service's transaction rolls
        // back, so no success response is sent; an empty document id still returns success without
        // doing anything.
        service.resetCheckDuplicate(query);

        return ApiResponse.success();
    }
}
