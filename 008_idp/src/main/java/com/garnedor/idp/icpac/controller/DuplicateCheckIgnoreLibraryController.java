/*
 * Adds and cancels entries in the do-not-check library under /icpac/multiSimilarity/ignoreLibaray.
 * Both endpoints take the same DTO from the JSON body and pass it straight to
 * DuplicateCheckIgnoreLibraryService.
 */
package com.garnedor.idp.icpac.controller;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckIgnoreLibraryDto;
import com.garnedor.idp.icpac.service.DuplicateCheckIgnoreLibraryService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 不检测库控制层
 *
 */
@RestController
@RequestMapping("/icpac/multiSimilarity/ignoreLibaray")
public class DuplicateCheckIgnoreLibraryController {

    @Resource
    private DuplicateCheckIgnoreLibraryService libraryService;

    /**
     * 插入不检测库表,或更新数据
     *
     * @param ignoreLibraryDto 不检测库表Dto
     */
    @PostMapping("/insert")
    public ApiResponse<Void> insert(@RequestBody DuplicateCheckIgnoreLibraryDto ignoreLibraryDto) {
        // Neither endpoint returns data. Success is sent whenever the service call returns without
        // throwing, so the client never gets the stored record back.
        libraryService.insert(ignoreLibraryDto);
        return ApiResponse.success();
    }

    /**
     * 取消不检测库记录
     *
     * @param ignoreLibraryDto 不检测库表Dto
     */
    @PostMapping("/cancel")
    public ApiResponse<Void> cancel(@RequestBody DuplicateCheckIgnoreLibraryDto ignoreLibraryDto) {
        libraryService.cancel(ignoreLibraryDto);
        return ApiResponse.success();
    }

}
