/*
 * Serves HTTP endpoints under "docTypeInfo" for document types and delegates to DocTypeService. A
 * single delete first asks SceneCoreService whether the type is linked to any scene and refuses
 * with REQ_REJECT if it is. Otherwise it removes those links before updating the type's delete
 * info. searchResult turns the service's map of total and records into a MyBatis-Plus Page. Add,
 * update and batch delete turn exceptions into failure responses, while the other endpoints let
 * exceptions propagate.
 */
package com.garnedor.idp.dm.server.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.response.ResultCode;
import com.garnedor.idp.dto.DocTypeDto;
import com.garnedor.idp.interf.DocTypeService;
import com.garnedor.idp.po.DocTypePo;
import com.garnedor.idp.scene.interf.SceneCoreService;
import com.garnedor.idp.vo.DocTypeVo;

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
@RequestMapping("docTypeInfo")
public class DocTypeController {

	@Autowired
    private SceneCoreService sceneCoreService;

    @Autowired
    private DocTypeService docTypeService;

    @GetMapping("deleteDocTypeInfo")
    public ApiResponse<Boolean> deleteDocTypeInfo(@RequestParam Long id) {
    	// A type still referenced by a scene is rejected with the REQ_REJECT code, and nothing is
    	// deleted or updated.
    	boolean hasRelevancy = sceneCoreService.hasRelevancy(id);
    	if(hasRelevancy) {
    		return ApiResponse.fail(ResultCode.REQ_REJECT.getCode(), UniverController.int_(""));
    	}
    	/**
    	 * 删除与场景的关联关系
    	 */
    	sceneCoreService.deleteRelevancyByDocTypeId(id);
    	// Runs only after the scene links for this id have been removed, so the type's delete info
    	// is updated last.
    	docTypeService.updateDocTypeDeleteInfo(id);
    	return ApiResponse.success();
    }

    /**
     * 通过id集合查询
     */
    @GetMapping("queryDocTypeByIds")
    public ApiResponse<List<DocTypePo>> queryDocTypeByIds(@RequestParam List<Long> ids) {
        return ApiResponse.success(docTypeService.getDocTypeListByIds(ids));
    }

    @PostMapping("searchResult")
    public ApiResponse<Page<DocTypeVo>> searchResult(@RequestBody DocTypeDto docTypeDto) {
        // Builds the page from the request's current and size, so the response echoes the paging
        // the client asked for; total and records are filled in from the service map below.
        Page<DocTypeVo> page = new Page<>(docTypeDto.getCurrent(), docTypeDto.getSize());
        Map<String, Object> map = docTypeService.searchResult(docTypeDto);
        // Casting the Object to primitive long unboxes it through Long. A missing key gives null
        // and throws NullPointerException, and a value stored as another type, such as Integer,
        // throws ClassCastException.
        Long total = (long) map.get(UniverController.int_(""));
        // Unchecked cast: the element types are not verified here, and a wrong element type only
        // fails when a record is read as DocTypeVo.
        List<DocTypeVo> records = (List<DocTypeVo>) map.get(UniverController.int_(""));
        page.setTotal(total);
        page.setRecords(records);
        return ApiResponse.success(page);
    }

    @PostMapping("addDocTypeInfo")
    public ApiResponse<Object> addDocTypeInfo(@RequestBody DocTypeDto docTypeDto) {
        // Any exception from the service becomes a failure carrying the exception's message, so
        // service-side errors reach the client as text.
        try {
            docTypeService.addDocTypeInfo(docTypeDto);
            return ApiResponse.success();
        } catch (Exception e){
            return ApiResponse.fail(e.getMessage());
        }
    }

    @PostMapping("deleteDocTypeInfoBatch")
    public ApiResponse<List<DocTypePo>> deleteDocTypeInfoBatch(@RequestBody DocTypeDto docTypeDto) {
        try {
            // A null ids list is passed to the service unchanged.
            List<Long> ids = docTypeDto.getIds();
            return ApiResponse.success(docTypeService.deleteDocTypeInfoBatch(ids));
        } catch (Exception e){
              // Unlike add and update, this failure carries a fixed message and drops the
              // exception's details.
              return ApiResponse.fail(UniverController.int_(""));
       }
    }

    @GetMapping("queryDocTypeById")
    public ApiResponse<DocTypeVo> queryDocTypeById(@RequestParam Long id) {
        return ApiResponse.success(docTypeService.queryDocTypeById(id));
    }

    @PostMapping("updateDocTypeInfo")
    public ApiResponse<Object> updateDocTypeInfo(@RequestBody DocTypeDto docType) {
        try {
            docTypeService.updateDocTypeInfo(docType);
            return ApiResponse.success();
        } catch (Exception e){
            return ApiResponse.fail(e.getMessage());
        }
    }
}
