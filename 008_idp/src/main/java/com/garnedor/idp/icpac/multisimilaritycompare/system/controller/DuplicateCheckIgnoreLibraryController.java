/*
 * Marks and unmarks ignore-library entries under /icpac/multiSimilarity/ignoreLibaray; clients
 * must use the path exactly as it is spelled in the mapping.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.controller;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckIgnoreLibraryDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckIgnoreLibraryService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 多文相似度对比系统-忽略表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/icpac/multiSimilarity/ignoreLibaray")
public class DuplicateCheckIgnoreLibraryController {

    @Resource
    private DuplicateCheckIgnoreLibraryService libraryService;

    /**
     * 忽略
     */
    @PostMapping("/insert")
    public ApiResponse<Void> insert(@RequestBody DuplicateCheckIgnoreLibraryDto ignoreLibraryDto) {
        // Insert and cancel take the same DTO and both answer with an empty success body. No
        // result from the service call is reported back, so only an exception signals a problem.
        libraryService.insert(ignoreLibraryDto);
        return ApiResponse.success();
    }

    /**
     * 取消忽略
     */
    @PostMapping("/cancel")
    public ApiResponse<Void> cancel(@RequestBody DuplicateCheckIgnoreLibraryDto ignoreLibraryDto) {
        libraryService.cancel(ignoreLibraryDto);
        return ApiResponse.success();
    }

}
