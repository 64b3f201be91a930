/*
 * Maintains duplicate-check projects (document libraries) under /icpac/multiSimilarity/baseInfo.
 * Every call is delegated to DuplicateCheckProjectService and its result is wrapped in
 * ApiResponse.success. Only listDocLibrary catches exceptions, turning them into a failure
 * response; in the other endpoints service exceptions propagate to Spring.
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

@RestController
@RequestMapping("/icpac/multiSimilarity/baseInfo")
public class DuplicateCheckProjectController {

    /**
     * Used only by listDocLibrary to record the exception it converts into a failure response.
     */
    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckProjectController.class);

    @Resource
    private DuplicateCheckProjectService service;

    /**
     * 创建文件库以及update更新接口
     * @param baseInfoDto 创建文件库对象
     * @return 文档库
     */
    @PostMapping("/insertOrUpdate")
    public ApiResponse<DuplicateCheckProjectDto> insertOrUpdate(@RequestBody DuplicateCheckProjectDto baseInfoDto){
        // One endpoint serves both create and update: the service receives the whole DTO, and the
        // DTO it returns is sent back to the caller.
        return ApiResponse.success(service.insertOrUpdate(baseInfoDto));
    }

    /**
     * 获取文件库列表接口
     * @param projectDto
     * @return
     */
    @PostMapping("/listDocLibrary")
    public ApiResponse<List<DuplicateCheckProjectDto>> listDocLibrary(@RequestBody DuplicateCheckProjectQuery projectDto) throws Exception {
        // Any exception from the service is logged and turned into a fail response with a fixed
        // message, so the declared throws clause is never reached from this block. Callers must
        // check the response status rather than expect an HTTP error.
        try{
            List<DuplicateCheckProjectDto> list = service.listDocLibrary(projectDto);
            return ApiResponse.success(list);
        }catch (Exception e){
            log.error("创建文件库异常",e);
            return ApiResponse.fail("服务查重接口出现异常");
        }
    }

    /**
     * 删除文件库
     * @param ids ids
     * @return 是否成功
     */
    @PostMapping("/delete")
    public ApiResponse<Boolean> delete(@RequestBody List<String> ids){
        // The Boolean from the service is wrapped unchanged, so a false result still arrives
        // inside a success response.
        return ApiResponse.success(service.delete(ids));
    }

    /**
     * 分页获取baseInfo接口
     * @param query
     * @return
     */
    @PostMapping("/list")
    public ApiResponse<Page<? extends DuplicateCheckProject>> list(@RequestBody DuplicateCheckProjectQuery query){
        return ApiResponse.success(service.list(query));
    }

    /**
     * 根据项目名称进行Unique查询
     * @param projectInfo
     * @return
     */
    @PostMapping("/uniqueName")
    public ApiResponse<List<DuplicateCheckProject>> uniqueName(@RequestBody DuplicateCheckProjectDto projectInfo){
        // Every project the service matches for the DTO is returned as a list, so zero, one or
        // several matches all come back as a success response.
        return ApiResponse.success(service.uniqueName(projectInfo));
    }

    /**
     * 获取项目 & 返回项目配置信息接口
     * @param id
     * @return
     */
    @GetMapping("/detail/{id}")
    public ApiResponse<? extends DuplicateCheckProject> detail(@PathVariable("id") String id){
        // Calls detailWithConfigInfo rather than a plain lookup, so the returned project carries
        // its configuration data as well.
        return ApiResponse.success(service.detailWithConfigInfo(id));
    }

}
