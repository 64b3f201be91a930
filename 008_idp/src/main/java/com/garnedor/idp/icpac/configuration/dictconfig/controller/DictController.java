/*
 * Serves data dictionary lookups. A POST to /config/dict/list carries a JSON array of type names,
 * which goes to the dictionary service. The resulting list of type entries, each holding its
 * items, is returned in a success response.
 */
package com.garnedor.idp.icpac.configuration.dictconfig.controller;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.icpac.configuration.dictconfig.model.DictTypeDto;
import com.garnedor.idp.icpac.configuration.dictconfig.service.IDictionaryService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据字典控制层
 *
 */
@RestController
@RequestMapping("/config/dict")
public class DictController {
    @Resource
    private IDictionaryService dictionaryService;

    /**
     * 查询数据字典
     *
     * @param typeNames 字典Code
     */
    @PostMapping("/list")
    public ApiResponse<List<DictTypeDto>> getDic(@RequestBody List<String> typeNames) {
        // No validation happens here; the service gets the list exactly as the request body was
        // bound.
        return ApiResponse.success(dictionaryService.getDictionary(typeNames));
    }
}
