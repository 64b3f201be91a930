/*
 * Manages documents submitted for duplicate checking under /icpac/multiSimilarity/docInfo.
 * Listing, uploading, detail lookup and deletion go through DuplicateCheckDocService, while a
 * check is started through DuplicateCheckExecutorService. Starting a check and reading its outcome
 * are separate calls: checkDuplicate only hands the document id to the executor. The client then
 * polls the progress endpoint, which reads the static DuplicateCheckProgress store by the same
 * document id.
 */
package com.garnedor.idp.icpac.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckDocQuery;
import com.garnedor.idp.icpac.service.DuplicateCheckDocService;
import com.garnedor.idp.icpac.service.DuplicateCheckExecutorService;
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

@RestController
@RequestMapping("/icpac/multiSimilarity/docInfo")
public class DuplicateCheckDocController {

    private final static Logger log = LoggerFactory.getLogger(DuplicateCheckDocController.class);

    @Resource
    private DuplicateCheckDocService service;

    @Resource
    private DuplicateCheckExecutorService executorService;


    @PostMapping("/list")
    public ApiResponse<Page<? extends DuplicateCheckDoc>> list(@RequestBody DuplicateCheckDocQuery query){
        return ApiResponse.success(service.list(query));
    }

    @PostMapping("/insert")
    public ApiResponse<DuplicateCheckDoc> insert(DuplicateCheckDocDto docInfoDto) throws Exception {
        return ApiResponse.success(service.insert(docInfoDto));
    }

    @GetMapping("/detail/{id}")
    public ApiResponse<? extends DuplicateCheckDoc> detail(@PathVariable String id){
        return ApiResponse.success(service.detail(id));
    }


    /**
     * 删除文章
     * @param ids
     */
    @PostMapping("/delete")
    public ApiResponse<Void> delete(@RequestBody List<String> ids){
        // The service return value is not used; a successful call always answers with an empty
        // success response.
        service.delete(ids);
        return ApiResponse.success();
    }

    /**
     * 查重文章
     * @param query
     * @return
     */
    @PostMapping("/checkDuplicate")
    public ApiResponse<Void> checkDuplicate(@RequestBody DuplicateCheckDocQuery query) throws Exception {
        // Only the id from the query is copied into a fresh DTO, so no other query field reaches
        // the executor.
        DuplicateCheckDocDto docInfo = new DuplicateCheckDocDto();
        docInfo.setId(query.getId());
        // 异步执行查重
        executorService.asyncCheckDuplicate(docInfo);
        // Success here means the check was submitted, not that it finished; the outcome has to be
        // read through /progress/{docId}.
        return ApiResponse.success();
    }

    /**
     * 获取查重进度接口
     * @param docId
     * @return
     */
    @GetMapping("/progress/{docId}")
    public ApiResponse<Integer> getProcess(@PathVariable("docId") String docId){
        Integer process = DuplicateCheckProgress.getProgress(docId);
        // A value of zero or more counts as progress and is returned as is, for example 40 gives
        // success(40); any negative value is reported as a failed check with the message 审查失败.
        if(process >= 0){
            return ApiResponse.success(process);
        }
        return ApiResponse.fail("审查失败");
    }
}
