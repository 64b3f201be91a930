/*
 * Serves the duplicate-check configuration lookup under /icpac/multiSimilarity/config by
 * delegating to DuplicateCheckConfigService.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.controller;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckConfig;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckConfigService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 多文相似度对比系统-参数配置 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/icpac/multiSimilarity/config")
public class DuplicateCheckConfigController {

    @Resource
    private DuplicateCheckConfigService service;

    /**
     * 根据编码获取查重配置
     */
    @GetMapping("/getCtrl/{code}")
    public ApiResponse<DuplicateCheckConfig> getCtl(@PathVariable("code") String code) {
        // The request path uses getCtrl, while the method and the service call use getCtl; clients
        // must call the mapped path. Whatever the service returns is wrapped in a success
        // response, with no not-found check here.
        DuplicateCheckConfig checkConfig = service.getCtl(code);
        return ApiResponse.success(checkConfig);
    }

}
