package com.garnedor.idp.icpac.api.controller;

import com.garnedor.idp.icpac.api.DuplicateCheckOperationServiceImpl;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 查重操作表	前端控制器
 *
 */
@RestController
@RequestMapping("/DuplicateCheckOperation")
public class DuplicateCheckOperationController extends DuplicateCheckOperationServiceImpl {

}
