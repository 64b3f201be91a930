/*
 * Looks up a single duplicate-check configuration record by the code taken from the URL path and
 * returns it in a success response.
 */
package com.garnedor.idp.icpac.controller;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckConfig;
import com.garnedor.idp.icpac.service.DuplicateCheckConfigService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 相似度配置表控制层
 *
 */
@RestController
@RequestMapping("/icpac/multiSimilarity/config")
public class DuplicateCheckConfigController {
    @Resource
    private DuplicateCheckConfigService service;

    /**
     * 通过编号获取配置信息
     *
     * @param code 配置编号
     */
    @GetMapping("/getCtrl/{code}")
    public ApiResponse<DuplicateCheckConfig> getCtl(@PathVariable("code") String code) {
        // The result is wrapped without a null check, so every lookup yields a success response
        // carrying whatever the service returned, even for a code that matches nothing.
        DuplicateCheckConfig checkConfig = service.getCtl(code);
        return ApiResponse.success(checkConfig);
    }
}
