/*
 * Exposes the model-management REST API under /modelManage, with endpoints for category groups and
 * for category models. Every handler passes its bound body or parameter straight to the injected
 * data model service and wraps the result in a successful ApiResponse. Handlers whose service call
 * returns nothing answer with an empty success. No handler catches exceptions, so any failure in
 * the service leaves the method before a response object is built.
 */
package com.garnedor.idp.model.controller;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.model.base.dto.CategoryDto;
import com.garnedor.idp.model.base.dto.CategoryGroupDto;
import com.garnedor.idp.model.base.po.Category;
import com.garnedor.idp.model.base.po.CategoryGroup;
import com.garnedor.idp.model.base.query.CategoryGroupQuery;
import com.garnedor.idp.model.base.query.CategoryQuery;
import com.garnedor.idp.model.service.IIDPDataModelService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/modelManage")
public class IDPDataModelController {

    @Autowired
    private IIDPDataModelService service;

    /**
     * 分组列表
     * @param vo
     * @return
     */
    @PostMapping("/getGroupList")
    ApiResponse<List<CategoryGroupDto>> groupList(@RequestBody CategoryGroupQuery vo  ) {

       // The filter is read from the JSON request body, and the result is a list of group dtos
       // rather than plain group rows.
       return ApiResponse.success(service.groupList(vo));
    }

    /**
     * 底层分组列表
     * @return
     */
    @GetMapping("/groups")
    ApiResponse<List<CategoryGroup>>  groups (){
       // Takes no filter and returns group entities rather than dtos.
       return ApiResponse.success(service.groups());
    }

    /**
     * 详情
     * @param id
     * @return
     */
    @GetMapping("/getDetail")
    ApiResponse<CategoryDto> getDetail(@RequestParam(value = "id") Long id) {

        // The id query parameter is required by default, so Spring rejects a request without it
        // before this method runs.
        return  ApiResponse.success(service.getDetail(id));
    }
    
    /**
     * 获取类型字典
     * @return
     */
    @GetMapping("/getTypes")
    ApiResponse<List<Map<String, String>>> getTypes()  {


      return ApiResponse.success(service.getTypes());
    }

    /**
     * 分组
     * @return
     */
    @GetMapping("/getGroups")
    ApiResponse<List<Map<String, String>>> getGroups() {
        return ApiResponse.success(service.getGroups());
    }

    /**
     * 编辑分组
     * @param vo
     * @return
     */
    @PostMapping("/editGroup")
    ApiResponse<Void> editGroup(@RequestBody CategoryGroup vo) {
        service.editGroup(vo);
        return ApiResponse.success();
    }

    /**
     * 新增分组
     * @param vo
     * @return
     */
    @PostMapping("/addGroup")
    ApiResponse<Long> addGroup(@RequestBody CategoryGroup vo) {
       // Answers with the Long the service returns for the new group.
       return ApiResponse.success(service.addGroup(vo));
    }

    /**
     * 批量删除分组
     * @param ids
     * @return
     */
    @PostMapping("/delGroups")
    ApiResponse<Void> delGroups(@RequestBody List<Long> ids) {
        // Expects a JSON array of ids in the body, for example [3, 5].
        service.delGroups(ids);
        return ApiResponse.success();
    }

    /**
     * 模型列表
     * @param vo
     * @return
     */
    @PostMapping("/getDtoList")
    public ApiResponse<List<CategoryDto>> getDtoList(@RequestBody CategoryQuery vo) {
        return ApiResponse.success(service.getDtoList(vo));
    }

    /**
     * 新增模型
     * @param vo
     * @return
     */
    @PostMapping("/add")
    ApiResponse<Long> add(@RequestBody CategoryDto vo) {
       // The body binds to a category dto, so attribute definitions can arrive together with the
       // category in one request.
       return ApiResponse.success(service.add(vo));
    }

    /**
     * 编辑模型
     * @param vo
     * @return
     */
    @PostMapping("/edit")
    ApiResponse<Void> edit(@RequestBody CategoryDto vo) {
            service.edit(vo);
        return ApiResponse.success();
    }

    /**
     * 批量删除模型
     * @param ids
     * @return
     */
    @PostMapping("/del")
    ApiResponse<Void>  del(@RequestBody List<Long> ids) {
        // Like delGroups, takes the ids as a JSON array in the body.
        service.del(ids);
        return ApiResponse.success();
    }

    /**
     * 模型编辑下拉框
     * @param vo
     * @return
     */
    @PostMapping("/commonList")
    public ApiResponse<List<Category>>  commonList(@RequestBody CategoryQuery vo) {
        // Returns category entities for dropdowns, filtered by the same query type as getDtoList.
        return ApiResponse.success(service.commonList(vo));
    }







}
