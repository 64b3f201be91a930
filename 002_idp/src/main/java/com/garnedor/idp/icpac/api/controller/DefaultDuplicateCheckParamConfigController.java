package com.garnedor.idp.icpac.api.controller;

import com.garnedor.idp.icpac.api.DefaultDuplicateCheckParamConfig;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 查重默认参数配置表	接口控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/DuplicateCheckParamConfig")
public class DefaultDuplicateCheckParamConfigController extends DefaultDuplicateCheckParamConfig {

}
