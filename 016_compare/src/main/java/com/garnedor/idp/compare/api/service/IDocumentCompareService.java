/*
 * Declares the POST endpoints under /compare for document comparison: paging comparison records,
 * running a comparison task, deleting records and paging comparison results; the routes are set by
 * Spring annotations on this interface and an implementing class supplies the behavior.
 */
package com.garnedor.idp.compare.api.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.compare.api.dto.CompareRecordDeteleRequestDto;
import com.garnedor.idp.compare.api.dto.CompareRecordQueryRequestDto;
import com.garnedor.idp.compare.api.dto.CompareRecordResponseDto;
import com.garnedor.idp.compare.api.dto.DocumentCompareResultRequestDto;
import com.garnedor.idp.compare.api.dto.DocumentCompareTaskDto;
import com.garnedor.idp.compare.api.dto.DocumentCompareTaskRequestDto;

import java.io.IOException;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 文档比对Service
 *
 */
@RestController
@RequestMapping(value = "/compare")
public interface IDocumentCompareService {


    /**
     * Returns a MyBatis-Plus Page, so callers get paging metadata along with the matching records.
     */
    @PostMapping("/list")
    Page<CompareRecordResponseDto> getList(CompareRecordQueryRequestDto compareRecordQueryRequestDto); /** 文档列表*/;
    /**
     * Declares IOException, so I/O failures during a comparison may propagate out of the handler.
     */
    @PostMapping("/execute")
    DocumentCompareTaskDto execute(DocumentCompareTaskRequestDto documentCompareTaskRequestDto) throws IOException; /** 执行文档比对*/;
    /**
     * Answers with the shared IDPApiResponseDto wrapper rather than a page.
     */
    @PostMapping("/delete")
    IDPApiResponseDto delete(CompareRecordDeteleRequestDto compareRecordDeteleRequestDto);  /*** 删除比对记录 */;
    /**
     * Paged like /list, with the same DTO type used for both the query and the result rows.
     */
    @PostMapping("/result")
    Page<DocumentCompareResultRequestDto> getResultList(DocumentCompareResultRequestDto documentCompareResultRequestDto); /** 获取文档比对结果列表*/;
}
