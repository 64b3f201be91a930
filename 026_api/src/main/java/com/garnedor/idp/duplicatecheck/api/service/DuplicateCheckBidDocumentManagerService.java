package com.garnedor.idp.duplicatecheck.api.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidDocument;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidRecord;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckProcess;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckResultListDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckBidDocumentQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckBidRecordQuery;
import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckResultListQuery;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 查重-标书 服务类
 * </p>
 *
 */
public interface DuplicateCheckBidDocumentManagerService {

    /**
     * <p>
     * 分页列表查询招标项目
     * </p>
     *
     * @param queryDTO 查询条件及分页信息
     * @return 分页查询结果，封装在ApiResponse对象中
     */
    @PostMapping("/list")
    ApiResponse<Page<DuplicateCheckBidDocument>> list(@RequestBody DuplicateCheckBidDocumentQuery queryDTO);

    /**
     * <p>
     * 删除招标项目
     * </p>
     *
     * @param ids 需要删除的招标项目ID列表
     * @return 操作结果，封装在ApiResponse对象中
     */
    @PostMapping("delete")
    ApiResponse<Void> delete(@RequestBody List<String> ids);

    /**
     * <p>
     * 重复投标查询
     * </p>
     *
     * @param queryDTO 待查重的标书信息
     * @return 查重结果，封装在ApiResponse对象中
     * @throws Exception 查重过程中可能抛出的异常
     */
    @PostMapping("/checkDuplicate")
    ApiResponse<DuplicateCheckBidDocument> checkDuplicate(@RequestBody DuplicateCheckBidDocument queryDTO) throws Exception;

    /**
     * <p>
     * 重复投标查询--按照组查询
     * </p>
     *
     * @param queryDTO 待查重的标书信息
     * @return 查重结果，封装在ApiResponse对象中
     * @throws Exception 查重过程中可能抛出的异常
     */
    @PostMapping("/checkDuplicateByGroup")
    ApiResponse<DuplicateCheckBidDocument> checkDuplicateByGroup(@RequestBody DuplicateCheckBidDocument queryDTO) throws Exception;

    /**
     * <p>
     * 查询检查记录
     * </p>
     *
     * @param queryDTO 查询条件及分页信息
     * @return 检查记录的分页响应对象
     */
    @PostMapping("/listCheckRecord")
    ApiResponse<Page<DuplicateCheckBidRecord>> listCheckRecord(@RequestBody DuplicateCheckBidRecordQuery queryDTO);



    /**
     * <p>
     * 获取检查过程信息
     * </p>
     *
     * @param projectId 项目ID
     * @return 检查过程信息的响应对象
     */
    @GetMapping("/getBidProcess/{projectId}")
    ApiResponse<DuplicateCheckProcess> getBidProcess(@PathVariable("projectId") String projectId);

    /**
     * <p>
     * 获取检查结果文件
     * </p>
     *
     * @param queryDTO 查询条件
     * @return 检查结果文件的列表响应对象
     */
    @PostMapping("/getCheckResultFiles")
    ApiResponse<List<DuplicateCheckResultListDto>> getCheckResultFiles(@RequestBody DuplicateCheckResultListQuery queryDTO);
}
