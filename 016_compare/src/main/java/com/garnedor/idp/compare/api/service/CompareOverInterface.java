package com.garnedor.idp.compare.api.service;

import com.garnedor.idp.compare.api.dto.DocumentCompareTaskDto;

import java.util.List;

/**
 * 比对完成后的回调接口
 */
public interface CompareOverInterface {
    /**
     * 批量比对执行成功回调
     */
    void successBatchCall(List<DocumentCompareTaskDto> requestDtoList);

    /**
     * 批量比对执行失败回调
     */
    void failBatchCall(List<DocumentCompareTaskDto> requestDtoList);

    /**
     * 单次比对执行成功回调
     */
    void successCall(DocumentCompareTaskDto requestDto);

    /**
     * 单次比对执行失败回调
     */
    void failCall(DocumentCompareTaskDto requestDto);
}
