/*
 * Manages duplicate-check projects under /icpac/multiSimilarity/baseInfo, forwarding each request
 * to DuplicateCheckProjectService and wrapping the result in ApiResponse. listDocLibrary is the
 * only handler that catches exceptions, turning them into a logged error and a fail response. The
 * other handlers let service exceptions propagate to Spring.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckProject;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckProjectQuery;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckProjectService;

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
 * <p>
 * 多文相似度对比系统-项目表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/icpac/multiSimilarity/baseInfo")
public class DuplicateCheckProjectController {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckProjectController.class);

    @Resource
    private DuplicateCheckProjectService service;

    /**
     * 新建或更新项目
     */
    @PostMapping("/insertOrUpdate")
    public ApiResponse<DuplicateCheckProjectDto> insertOrUpdate(@RequestBody DuplicateCheckProjectDto baseInfoDto) {
        // One endpoint serves both create and update; the controller does not branch, so the
        // choice between them lies with the service. The service's DTO is returned to the caller.
        return ApiResponse.success(service.insertOrUpdate(baseInfoDto));
    }

    /**
     * 创建文件库
     */
    @PostMapping("/listDocLibrary")
    public ApiResponse<List<DuplicateCheckProjectDto>> listDocLibrary(@RequestBody DuplicateCheckProjectQuery projectDto) throws Exception {
        try {
            List<DuplicateCheckProjectDto> list = service.listDocLibrary(projectDto);
            return ApiResponse.success(list);
        } catch (Exception e) {
            log.error("创建文件库异常", e);
            return ApiResponse.fail("服务查重接口出现异常");
        }
    }


    /**
     * 删除项目
     */
    @PostMapping("/delete")
    public ApiResponse<Boolean> delete(@RequestBody List<String> ids) {
        // Unlike document delete, this returns the service's Boolean result to the client rather
        // than an empty success.
        return ApiResponse.success(service.delete(ids));
    }

    /**
     * 查询列表
     */
    @PostMapping("/list")
    public ApiResponse<Page<? extends DuplicateCheckProject>> list(@RequestBody DuplicateCheckProjectQuery query) {
        return ApiResponse.success(service.list(query));
    }

    /**
     * 根据项目名称查询同名项目
     */
    @PostMapping("/uniqueName")
    public ApiResponse<List<DuplicateCheckProject>> uniqueName(@RequestBody DuplicateCheckProjectDto projectInfo) {
        // Returns every project the service matches on the given name as a list; the controller
        // applies no uniqueness rule itself.
        return ApiResponse.success(service.uniqueName(projectInfo));
    }

    /**
     * 根据id查询
     */
    @GetMapping("/detail/{id}")
    public ApiResponse<? extends DuplicateCheckProject> detail(@PathVariable("id") String id) {
        // The detail lookup always calls detailWithConfigInfo with a fixed empty string as its
        // second argument.
        return ApiResponse.success(service.detailWithConfigInfo(id, ""));
    }

}
