package com.garnedor.idp.icpac.controller;

import com.garnedor.idp.icpac.service.DuplicateCheckChapterService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 章节对照关系控制层
 *
 */
@RestController
@RequestMapping("/icpac/multiSimilarity/chapterInfo")
public class DuplicateCheckChapterController {
    /**
     * 章节对照表接口
     */
    @Resource
    private DuplicateCheckChapterService checkChapterService;
}
