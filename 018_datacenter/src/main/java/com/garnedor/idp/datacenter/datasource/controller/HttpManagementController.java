/*
 * REST endpoints under /config/dataAccess/datasource/http manage HTTP API definitions, their
 * collections, authentication lookups and connection tests. Every handler is a POST, even for
 * reads such as detail, selectList and selectCollectionTree. Each handler forwards its body to
 * HttpManagementService and wraps the result in ApiResponse. Only deleteBatchApi converts a
 * BusinessException into a fail response; every other handler lets exceptions propagate to Spring.
 */
package com.garnedor.idp.datacenter.datasource.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttp;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttpCollection;
import com.garnedor.idp.datacenter.datasource.entity.dto.DatasourceHttpDto;
import com.garnedor.idp.datacenter.datasource.entity.query.DatasourceHttpQuery;
import com.garnedor.idp.datacenter.datasource.service.HttpManagementService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * http数据源管理controller
 *
 */
@RestController
@RequestMapping("/config/dataAccess/datasource/http")
public class HttpManagementController {
    /**
     * Injected by Spring; handlers assume it is set.
     */
    @Autowired
    private HttpManagementService service;

    /**
     * 获取httpApi详情
     *
     * @param query 前端参数包装类
     * @return DatasourceHttp
     */
    @PostMapping("/detail")
    public ApiResponse<DatasourceHttp> detail(@RequestBody DatasourceHttpQuery query) {
        // The query wrapper is passed through unchanged; the service decides which fields identify
        // the API.
        return ApiResponse.data(service.detail(query));
    }

    /**
     * 获取列表
     * 
     * @param query 前端参数包装类
     * @return Page
     */
    @PostMapping("/selectList")
    public ApiResponse<Page<? extends DatasourceHttp>> selectList(@RequestBody DatasourceHttpQuery query) {
        // Returns a MyBatis-Plus Page, so the response carries the records together with the
        // paging totals.
        return ApiResponse.data(service.selectList(query));
    }

    /**
     * 判断是否存在鉴权
     * 
     * @param query 前端参数包装类
     * @return 包装后的dto
     */
    @PostMapping("/isExistAuthor")
    public ApiResponse<DatasourceHttpDto> isExistAuthor(@RequestBody DatasourceHttpQuery query) {
        // The answer comes back as a DatasourceHttpDto rather than a boolean, so the client reads
        // the outcome from the dto's fields.
        return ApiResponse.data(service.isExistAuthor(query));
    }

    /**
     * 测试连接
     * 
     * @param datasourceHttpDto 前端包装参数
     * @return 包装后的dto
     */
    @PostMapping("/testConnection")
    public ApiResponse<DatasourceHttpDto> testConnection(@RequestBody DatasourceHttpDto datasourceHttpDto) {
        // Unlike DataBaseController.connect, a BusinessException raised during the test is not
        // turned into a fail response.
        return ApiResponse.data(service.testConnection(datasourceHttpDto));
    }

    /**
     * 添加httpapi
     * 
     * @param datasourceHttpDto 前端包装参数
     * @return 统一返回代理
     */
    @PostMapping("/addApi")
    public ApiResponse<Void> addApi(@RequestBody DatasourceHttpDto datasourceHttpDto) {
        // Success is reported only when the service returns without throwing.
        service.addApi(datasourceHttpDto);
        return ApiResponse.success();
    }

    /**
     * 获取集合树结构
     * 
     * @return List
     */
    @PostMapping("/selectCollectionTree")
    public ApiResponse<List<DatasourceHttpCollection>> selectCollectionTree() {
        // Takes no request body even though it is mapped as POST.
        return ApiResponse.data(service.selectCollectionTree());
    }

    /**
     * 批量删除集合
     * 
     * @param datasourceHttpCollectionList 集合列表
     * @return 统一返回代理
     */
    @PostMapping("/deleteBatchCollection")
    public ApiResponse<Void> deleteBatchCollection(@RequestBody List<DatasourceHttpCollection>
                                                           datasourceHttpCollectionList) {
        // No BusinessException handling here, unlike deleteBatchApi, so a service failure reaches
        // Spring's error handling.
        service.deleteBatchCollection(datasourceHttpCollectionList);
        return  ApiResponse.success();
    }

    /**
     * 更新集合
     *
     * @param dto 集合
     * @return 统一返回代理
     */
    @PostMapping("/updateCollection")
    public ApiResponse<Void> updateCollection(@RequestBody DatasourceHttpCollection
                                                      dto) {
        // Passes the collection object straight through to the service.
        service.updateCollection(dto);
        return  ApiResponse.success();
    }

    /**
     * 添加集合
     *
     * @param dto 集合
     * @return 统一返回代理
     */
    @PostMapping("/addCollection")
    public ApiResponse<Void> addCollection(@RequestBody DatasourceHttpCollection dto) {
        // Success is returned only when the service call does not throw.
        service.addCollection(dto);
        return  ApiResponse.success();
    }

    /**
     * 更新api
     * 
     * @param datasourceHttpDto 前端包装参数类
     * @return 统一返回代理
     */
    @PostMapping("/updateApi")
    public ApiResponse<Void> updateApi(@RequestBody DatasourceHttpDto datasourceHttpDto) {
        // Passes the dto straight through; any exception propagates.
        service.updateApi(datasourceHttpDto);
        return ApiResponse.success();
    }

    /**
     * 批量删除api
     * 
     * @param datasourceHttpList api列表
     * @return 统一返回代理
     */
    @PostMapping("/deleteBatchApi")
    public ApiResponse<Void> deleteBatchApi(@RequestBody List<DatasourceHttp> datasourceHttpList) {
        try {
            // The whole list goes to the service in one call. A BusinessException becomes a fail
            // response carrying its message.
            service.deleteBatchApi(datasourceHttpList);
        } catch (BusinessException e) {
            return ApiResponse.fail(e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 获取系统身份鉴权
     * 
     * @param httpQuery 前端包装查询类
     * @return 包装后的dto
     */
    @PostMapping("/getSystemAuthor")
    public ApiResponse<DatasourceHttpDto> getSystemAuthor(@RequestBody DatasourceHttpQuery httpQuery) {
        // Returns the dto the service builds for the query; exceptions are not caught here.
        return ApiResponse.data(service.getSystemAuthor(httpQuery));
    }
}
