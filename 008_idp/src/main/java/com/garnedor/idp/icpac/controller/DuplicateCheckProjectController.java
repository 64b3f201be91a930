/*
 * Handles duplicate-check projects under /icpac/multiSimilarity/baseInfo: insert or update, list,
 * name check, detail with configuration, deletion and the document library listing. Every call is
 * delegated to DuplicateCheckProjectService and wrapped in ApiResponse. Only listDocLibrary
 * catches exceptions and turns them into a failure response.
 */
package com.garnedor.idp.icpac.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckProject;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckProjectQuery;
import com.garnedor.idp.icpac.service.DuplicateCheckProjectService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 项目(多相似度)相关操作的控制层
 *
 */
@RestController
@RequestMapping("/icpac/multiSimilarity/baseInfo")
public class DuplicateCheckProjectController {
    private static final Logger log =
            LoggerFactory.getLogger(DuplicateCheckProjectController.class);

    @Resource
    private DuplicateCheckProjectService service;

    /**
     * 插入项目表,或更新数据
     *
     * @param baseInfoDto 项目配置DTO
     */
    @PostMapping("/insertOrUpdate")
    public ApiResponse<DuplicateCheckProjectDto> insertOrUpdate(@RequestBody DuplicateCheckProjectDto baseInfoDto) {
        // One endpoint covers both insert and update. The DTO the service returns is sent back as
        // the response data.
        return ApiResponse.success(service.insertOrUpdate(baseInfoDto));
    }

    /**
     * 查询文件库
     *
     * @param projectDto 项目配置
     */
    @PostMapping("/listDocLibrary")
    public ApiResponse<List<DuplicateCheckProjectDto>> listDocLibrary(@RequestBody DuplicateCheckProjectQuery projectDto) throws Exception {
        // Any exception from the service is logged with its stack trace and replaced by a failure
        // response with a fixed message. The client never sees the original error, even though the
        // method still declares throws Exception.
        try {
            List<DuplicateCheckProjectDto> list = service.listDocLibrary(projectDto);
            return ApiResponse.success(list);
        } catch (Exception e) {
            log.error("创建文件库异常", e);
            return ApiResponse.fail("服务查重接口出现异常");
        }
    }

    /**
     * 删除项目信息和对应的文档
     *
     * @param ids 项目ID列表
     */
    @PostMapping("/delete")
    public ApiResponse<Boolean> delete(@RequestBody List<String> ids) {
        // The Boolean from the service becomes the data of a success response, so a false result
        // still arrives as success.
        return ApiResponse.success(service.delete(ids));
    }

    /***
     * 查询项目列表
     * @param query 查询参数
     * @return 项目列表
     */
    @PostMapping("/list")
    public ApiResponse<Page<? extends DuplicateCheckProject>> list(@RequestBody DuplicateCheckProjectQuery query) {
        return ApiResponse.success(service.list(query));
    }

    /***
     * 校验唯一名称
     * @param projectInfo 项目信息
     * @return 结果
     */
    @PostMapping("/uniqueName")
    public ApiResponse<List<DuplicateCheckProject>> uniqueName(@RequestBody DuplicateCheckProjectDto projectInfo) {
        // Returns a list of projects rather than a boolean, exactly as the service produced it.
        return ApiResponse.success(service.uniqueName(projectInfo));
    }

    /**
     * 查询项目详情(含配置信息)
     *
     * @param id 项目ID
     */
    @GetMapping("/detail/{id}")
    public ApiResponse<? extends DuplicateCheckProject> detail(@PathVariable("id") String id) {
        // The second argument to detailWithConfigInfo is always an empty string at this endpoint,
        // so only the path ID varies between calls.
        return ApiResponse.success(service.detailWithConfigInfo(id, ""));
    }

}
