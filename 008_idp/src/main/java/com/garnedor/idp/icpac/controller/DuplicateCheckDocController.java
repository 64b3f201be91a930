/*
 * Manages submitted documents for duplicate checking: listing, detail, deletion, upload through a
 * form or a sliced upload, starting a check and reading its progress. Storage calls go to
 * DuplicateCheckDocService and the check goes to DuplicateCheckExecutorService. Progress is read
 * from the static DuplicateCheckProgress tracker, keyed by document ID. A client starts a check
 * through /checkDuplicate and follows it through /progress/{docId}.
 */
package com.garnedor.idp.icpac.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.icpac.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.service.DuplicateCheckExecutorService;
import com.garnedor.idp.icpac.slice.entity.PreparationFileInfo;
import com.garnedor.idp.icpac.utils.DuplicateCheckProgress;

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
 * 文档信息管理控制层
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
     * 查询送审文档列表
     *
     * @param query 查询参数
     * @return 送审文档列表
     */
    @PostMapping("/list")
    public ApiResponse<Page<? extends DuplicateCheckDoc>> list(@RequestBody DuplicateCheckDocQuery query) {
        return ApiResponse.success(service.list(query));
    }

    /**
     * 插入送审文档,或更新数据
     *
     * @param docInfoDto 送审文档实体类
     */
    @PostMapping("/insert")
    public ApiResponse<DuplicateCheckDoc> insert(DuplicateCheckDocDto docInfoDto) throws Exception {
        // Without @RequestBody, the DTO is bound from request parameters or form fields rather
        // than a JSON body. The source is set to "local" before insert, which overrides any value
        // the client sent.
        docInfoDto.setSource("local");
        return ApiResponse.success(service.insert(docInfoDto));
    }


    /**
     * 根据ID查询送审文档信息
     *
     * @param id 文档id
     * @return 送审文档对象
     */
    @GetMapping("/detail/{id}")
    public ApiResponse<? extends DuplicateCheckDoc> detail(@PathVariable String id) {
        return ApiResponse.success(service.detail(id));
    }


    /**
     * 根据ID删除送审文档信息
     *
     * @param ids 文档id列表
     */
    @PostMapping("/delete")
    public ApiResponse<Void> delete(@RequestBody List<String> ids) {
        // The whole ID list goes to the service in one call, and success is returned whenever that
        // call does not throw.
        service.delete(ids);
        return ApiResponse.success();
    }

    /**
     * 触发查重请求
     *
     * @param query 查重
     */
    @PostMapping("/checkDuplicate")
    public ApiResponse<Void> checkDuplicate(@RequestBody DuplicateCheckDocQuery query) throws Exception {
        // Success here only means the executor service accepted the request without an exception.
        // The check's progress is followed separately through /progress/{docId}.
        executorService.asyncCheckDuplicate(query);
        return ApiResponse.success();
    }


    /**
     * 根据文件ID更新文档信息
     *
     * @param preparationFileInfo 文件信息
     */
    @PostMapping("/sliceUploadFile")
    public ApiResponse<DuplicateCheckDoc> sliceUploadFile(@RequestBody PreparationFileInfo preparationFileInfo) throws Exception {
        DuplicateCheckDoc doc = service.sliceUploadFile(preparationFileInfo);
        return ApiResponse.success(doc);
    }


    /**
     * 获取审查过程
     */
    @GetMapping("/progress/{docId}")
    public ApiResponse<Integer> getProcess(@PathVariable("docId") String docId) {
        // A value of zero or more is returned as the progress. Any negative value is reported as a
        // failure with the message 审查失败.
        Integer progress = DuplicateCheckProgress.getProgress(docId);
        if (progress >= 0) {
            return ApiResponse.success(progress);
        }
        return ApiResponse.fail("审查失败");
    }
}
