/*
 * Handles document upload, listing, detail, deletion, duplicate checking and progress polling
 * under /icpac/multiSimilarity/docInfo. Most handlers forward to DuplicateCheckDocService, and
 * checking goes to DuplicateCheckExecutorService. Progress is read from the static
 * DuplicateCheckProgress helper rather than from either injected service. Upload comes in two
 * forms: a form-bound insert and a JSON sliced upload.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.icpac.multisimilaritycompare.system.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.service.DuplicateCheckExecutorService;
import com.garnedor.idp.icpac.multisimilaritycompare.system.utils.DuplicateCheckProgress;
import com.garnedor.idp.icpac.slice.entity.PreparationFileInfo;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 多文相似度对比系统-文件基本信息表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/icpac/multiSimilarity/docInfo")
public class DuplicateCheckDocController {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckDocController.class);

    @Resource
    private DuplicateCheckDocService service;

    @Resource
    private DuplicateCheckExecutorService executorService;

    /**
     * 获取文档列表
     */
    @PostMapping("/list")
    public ApiResponse<Page<? extends DuplicateCheckDoc>> list(@RequestBody DuplicateCheckDocQuery query) {
        return ApiResponse.success(service.list(query));
    }

    /**
     * 上传文件
     */
    @PostMapping("/insert")
    public ApiResponse<DuplicateCheckDoc> insert(DuplicateCheckDocDto docInfoDto) throws Exception {
        // insert has no @RequestBody, so Spring binds the DTO from request parameters or multipart
        // fields. The source is then overwritten with local, so a client-sent value never reaches
        // the service.
        docInfoDto.setSource("local");
        return ApiResponse.success(service.insert(docInfoDto));
    }

    /**
     * 根据id获取文档详情
     */
    @GetMapping("/detail/{id}")
    public ApiResponse<? extends DuplicateCheckDoc> detail(@PathVariable String id) {
        return ApiResponse.success(service.detail(id));
    }

    /**
     * 根据ids删除文档，含批量删除和部分删除
     */
    @PostMapping("/delete")
    public ApiResponse<Void> delete(@RequestBody List<String> ids) {
        // The same handler serves both single and batch removal; the id list from the JSON body is
        // passed through unchanged.
        service.delete(ids);
        return ApiResponse.success();
    }

    /**
     * 异步查重
     */
    @PostMapping("/checkDuplicate")
    public ApiResponse<Void> checkDuplicate(@RequestBody DuplicateCheckDocQuery query) throws Exception {
        // Success is returned as soon as asyncCheckDuplicate returns, so it only means the check
        // was handed off; exceptions thrown by that call still propagate.
        executorService.asyncCheckDuplicate(query);
        return ApiResponse.success();
    }

    /**
     * 切片上传文档
     */
    @PostMapping("/sliceUploadFile")
    public ApiResponse<DuplicateCheckDoc> sliceUploadFile(@RequestBody PreparationFileInfo preparationFileInfo) throws Exception {
        DuplicateCheckDoc doc = service.sliceUploadFile(preparationFileInfo);
        return ApiResponse.success(doc);
    }

    /**
     * 获取进度条，负值表示审查失败
     */
    @GetMapping("/progress/{docId}")
    public ApiResponse<Integer> getProcess(@PathVariable("docId") String docId) {
        // Progress is looked up by docId in DuplicateCheckProgress. A value of zero or above is
        // returned as success, e.g. 40 gives success(40). Any negative value, such as -1, becomes
        // a fail response carrying the review-failed message instead of a number.
        Integer progress = DuplicateCheckProgress.getProgress(docId);
        if (progress >= 0) {
            return ApiResponse.success(progress);
        }
        return ApiResponse.fail("审查失败");
    }

}
