/*
 * Exposes the third-party duplicate-check HTTP endpoints under /duplicateChecking. Each handler
 * passes the request body or path variables to a service and wraps the outcome in ApiResponse, as
 * either the returned data or a bare success. Candidate lookups, chapter updates and re-checks go
 * through ThirdDuplicateCheckService, while reading a user's chapters calls
 * DuplicateCheckChapterService directly.
 */
package com.garnedor.idp.icpac.third.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckChapterDto;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckChapterHolder;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.icpac.service.DuplicateCheckChapterService;
import com.garnedor.idp.icpac.third.service.ThirdDuplicateCheckService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
* 第三方模块 查重控制类
*/

@RestController
@RequestMapping(value = "/duplicateChecking")
public class ThirdDuplicateCheckController {

    /**
     * 服务接口
     */
    @Resource
    private ThirdDuplicateCheckService service;

    /**
     * Used only by getUserCustomChapter, which bypasses the third-party service layer.
     */
    @Resource
    private DuplicateCheckChapterService checkChapterService;

    /**
     * 获取备选文档
     *
     * @param docQuery
     * @return
     */
    @PostMapping("/getOptionalDoc")
    public ApiResponse<Page<? extends DuplicateCheckDoc>> getOptionalDoc(@RequestBody DuplicateCheckDocQuery docQuery){
        // The service overwrites the query's projectId with the configured one, so any project the
        // client sends is ignored.
        return ApiResponse.data(service.getOptionalDoc(docQuery));
    }

    /**
     * 更新/批量新增
     *
     * @param checkChapterHolder
     */
    @PostMapping("updateUserCustomChapter")
    public ApiResponse<Void> updateUserCustomChapter(@RequestBody DuplicateCheckChapterHolder checkChapterHolder) {
        // Success is also returned when the service ends early because the chapter list or the
        // project id is empty.
        service.updateUserCustomChapter(checkChapterHolder);
        return ApiResponse.success();
    }

    /**
     * 获取用户自定义章节
     *
     * @param projectId
     * @return
     */
    @GetMapping("/getUserCustomChapter/{projectId}/{belongUser}")
    public ApiResponse<List<DuplicateCheckChapterDto>> getUserCustomChapter(@PathVariable("projectId") String projectId,
            @PathVariable("belongUser") String belongUser) {
        return ApiResponse.data(checkChapterService.getByProjectId(projectId, belongUser));
    }

    /**
     * 重新查重
     *
     * @param query
     */
    @PostMapping("/resetCheckDuplicate")
    public ApiResponse<Void> resetCheckDuplicate(@RequestBody DuplicateCheckDocQuery query) throws Exception {
        // Exceptions from the re-check propagate out of this handler. Success is returned both for
        // a query without an id and after the doc was reset and asyncCheckDuplicate was called.
        service.resetCheckDuplicate(query);
        return ApiResponse.success();
    }

}
