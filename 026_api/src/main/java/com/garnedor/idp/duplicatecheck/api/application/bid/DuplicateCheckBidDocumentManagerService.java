package com.garnedor.idp.duplicatecheck.api.application.bid;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidDocument;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidRecord;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidRiskResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckProcess;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckResultListDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckBidDocumentQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckBidRecordQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultListQuery;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 查重投标的相关服务接口。
 */
public interface DuplicateCheckBidDocumentManagerService {

    /**
     * 获取查重项目风险描述
     *
     * @param duplicateCheckResultListQuery 必填参数dto
     * @return ApiResponse<Map<String, List<DuplicateCheckBidRiskResult>>>
     */
    ApiResponse<Map<String, List<DuplicateCheckBidRiskResult>>> getBidRiskDescription(@RequestBody DuplicateCheckResultListQuery duplicateCheckResultListQuery);


    /**
     * 获取查重项目风险总结
     *
     * @param duplicateCheckResultListQuery 必填参数dto
     * @return ApiResponse<Map<String, Object>>
     */
    ApiResponse<Map<String, Object>> getBidRiskSummarize(@RequestBody DuplicateCheckResultListQuery duplicateCheckResultListQuery);

    /**
     * 获取查重任务的记录信息。
     *
     * @param duplicateCheckBidRecordQuery 查重任务的记录详情查询信息实体类。
     * @return 查重任务的记录信息。
     */
    ApiResponse<Page<DuplicateCheckBidRecord>> listCheckRecord(@RequestBody DuplicateCheckBidRecordQuery duplicateCheckBidRecordQuery);

    /**
     * 根据查重项目id获取查重项目的结果。
     *
     * @param projectId 查重项目id。
     * @return 查重项目的结果。
     */
    ApiResponse<DuplicateCheckProcess> getBidProcess(@PathVariable("projectId") String projectId);

    /**
     * 获取查重文档列表。
     *
     * @param duplicateCheckDocument 投标查重项目查询实体类。
     * @return 文档列表。
     */
    ApiResponse<Page<DuplicateCheckBidDocument>> list(@RequestBody DuplicateCheckBidDocumentQuery duplicateCheckDocument);

    /**
     * 获取查重文件结果列表
     *
     * @param duplicateCheckResultListQuery 必填参数dto
     * @return ApiResponse<List<DuplicateCheckResultListDto>>
     */
    ApiResponse<List<DuplicateCheckResultListDto>> getCheckResultFiles(@RequestBody DuplicateCheckResultListQuery duplicateCheckResultListQuery);

    /**
     * 投标查重处理。
     *
     * @param duplicateCheckBidDocument 投标查重实体类。
     * @return 查重结果。
     * @throws Exception 可能出现的异常。
     */
    ApiResponse<DuplicateCheckBidDocument> checkDuplicateByGroup(@RequestBody DuplicateCheckBidDocument duplicateCheckBidDocument) throws Exception;


    /**
     * 根据ids删除查重项目。
     *
     * @param ids id 列表。
     * @return 删除的结果。
     */
    ApiResponse<Void> delete(@RequestBody List<String> ids);
}
