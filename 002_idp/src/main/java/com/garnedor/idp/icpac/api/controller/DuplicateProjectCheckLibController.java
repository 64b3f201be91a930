package com.garnedor.idp.icpac.api.controller;

import com.garnedor.idp.icpac.api.DuplicateCheckLibServiceImpl;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 查重项目库	前端控制器
 *
 */
@RestController
@RequestMapping("/duplicateCheckLib")
public class DuplicateProjectCheckLibController extends DuplicateCheckLibServiceImpl {

}
