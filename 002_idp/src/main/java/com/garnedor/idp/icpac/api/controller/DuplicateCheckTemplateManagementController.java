package com.garnedor.idp.icpac.api.controller;

import com.garnedor.idp.icpac.api.DuplicateCheckTemplateManagementServiceImpl;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 查重模板管理表	前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/TemplateManagementController")
public class DuplicateCheckTemplateManagementController extends DuplicateCheckTemplateManagementServiceImpl {

}
