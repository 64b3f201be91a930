package com.garnedor.idp.icpac.api.controller;

import com.garnedor.idp.icpac.api.DuplicateCheckDocumentServiceImpl;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 查重文档表	前端控制器
 *
 */
@RestController
@RequestMapping("/DuplicateCheckDocument")
public class DuplicateCheckDocumentController extends DuplicateCheckDocumentServiceImpl {

}
