package com.garnedor.idp.icpac.api.third.controller;

import com.garnedor.idp.icpac.api.third.DuplicateCheckThirdDataServiceImpl;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 申报信息表	前端控制器
 *
 */
@RestController
@RequestMapping("/DuplicateCheckThirdData")
public class DuplicateCheckThirdDataController extends DuplicateCheckThirdDataServiceImpl {

}
