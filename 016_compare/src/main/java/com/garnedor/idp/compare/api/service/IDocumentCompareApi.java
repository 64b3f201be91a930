package com.garnedor.idp.compare.api.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.compare.api.dto.CompareRecordDeteleRequestDto;
import com.garnedor.idp.compare.api.dto.CompareRecordQueryRequestDto;
import com.garnedor.idp.compare.api.dto.CompareRecordResponseDto;
import com.garnedor.idp.compare.api.dto.CompareResultResponseDto;
import com.garnedor.idp.compare.api.dto.DocumentCompareBatchRequestDto;
import com.garnedor.idp.compare.api.dto.DocumentCompareResultRequestDto;
import com.garnedor.idp.compare.api.dto.DocumentCompareTaskDto;
import com.garnedor.idp.compare.api.dto.DocumentCompareTaskRequestDto;

import java.io.IOException;
import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 文档比对接口
 */
@RequestMapping("/compare")
@ResponseBody
public interface IDocumentCompareApi {

    /**
     * 查询比对记录列表(分页)
     * @param compareRecordQueryRequestDto 请求参数
     * @return 比对记录列表
     */
    @PostMapping("/list")
    Page<CompareRecordResponseDto> getList(CompareRecordQueryRequestDto compareRecordQueryRequestDto);

    /**
     * 查询比对结果
     * @param requestDto 请求参数
     * @return  比对结果列表
     */
    @PostMapping("/result")
    List<CompareResultResponseDto> getResultList(DocumentCompareResultRequestDto requestDto);

    /**
     * 根据提供的参数执行批量比对任务
     * @param requestDtoList 任务参数
     * @return 任务相关信息
     */
    @PostMapping("/executeBatch")
    List<DocumentCompareTaskDto> executeBatch(DocumentCompareBatchRequestDto requestDtoList);

    /**
     * 执行单个比对任务
     * @param requestDto 比对任务参数
     * @return 比对任务信息
     * @throws IOException IO异常
     */
    @PostMapping("/execute")
    DocumentCompareTaskDto execute(DocumentCompareTaskRequestDto requestDto) throws IOException;

    /**
     * 删除比对记录
     * @param compareRecordDeteleRequestDto 参数
     * @return 是否删除成功
     */
    @PostMapping("/delete")
    IDPApiResponseDto delete(CompareRecordDeteleRequestDto compareRecordDeteleRequestDto);
}
