/*
 * Exposes dictionary lookups from IDictionaryService as POST endpoints under /idp/dict. Each
 * endpoint reads its argument from the JSON body, passes it unchanged to one service method and
 * wraps the result in ApiResponse.success, with no validation in between.
 */
package com.garnedor.idp.common.controller;

import com.garnedor.idp.common.entity.dto.DictTypeDto;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.service.IDictionaryService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据字典
 */
@RestController
@RequestMapping("/idp/dict")
public class IDPDictController {

    /**
     * Injected by name through javax.annotation.Resource, and every endpoint here delegates to
     * this one service instance.
     */
    @Resource
    private IDictionaryService dictionaryService;

    /**
     * 根据父节点ID获取子节点数据
     */
    @PostMapping("/getDictListByParentId")
    public ApiResponse<List<DictTypeDto>> getDictListByParentId(@RequestBody List<String> parentIds){
        // The body is a JSON array of parent id strings, such as ["1","2"], forwarded as is to the
        // service.
        return ApiResponse.success(dictionaryService.getDictListByParentId(parentIds));
    }

    /**
     * Takes a raw Map body, so any keys the client sends reach getDicList untouched, and the
     * result is raw maps rather than DictTypeDto.
     */
    @PostMapping("/getList")
    public ApiResponse<List<Map>> getDicList(@RequestBody Map map){
        return ApiResponse.success(dictionaryService.getDicList(map));
    }

    /**
     * 获取字典数据
     */
    @PostMapping("/list")
    public ApiResponse<List<DictTypeDto>> getDic(@RequestBody List<String> typeNames){
        // The body is a JSON array of type names, handed unchanged to getDictionary.
        return ApiResponse.success(dictionaryService.getDictionary(typeNames));
    }

    /**
     * Returns its argument unchanged.
     */
    public static String for_(String s) {
        return s;
    }
}
