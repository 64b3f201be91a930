/*
 * Registers a REST controller at /icpac/multiSimilarity/chapterInfo with a
 * DuplicateCheckChapterService injected through @Resource. It declares no handler methods, so no
 * request path under this prefix resolves to it.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.controller;

import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckChapterService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 目录映射表 前端控制器
 *
 */
@RestController
@RequestMapping("/icpac/multiSimilarity/chapterInfo")
public class DuplicateCheckChapterController {

    @Resource
    private DuplicateCheckChapterService checkChapterService;

}
