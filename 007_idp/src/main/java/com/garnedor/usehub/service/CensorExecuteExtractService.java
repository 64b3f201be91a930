/*
 * Splits one document's extraction into four steps that implementations supply: init, extract, a
 * post-extract hook and a save. The default execute chains them in that order.
 */
package com.garnedor.usehub.service;

import com.garnedor.idp.scene.api.dto.ExtractResultDTO;
import com.garnedor.usehub.dto.ExecuteExtractDto;

/**
 * 执行抽取服务：一个文档的要素提取及结果保存
 */
public interface CensorExecuteExtractService {

    /** 初始化 */
    ExecuteExtractDto init(ExecuteExtractDto executeExtractDto);

    /** 提取要素 */
    ExtractResultDTO executeExtract(ExecuteExtractDto executeExtractDto);

    /** 提取之后的钩子 */
    void afterExtract(ExecuteExtractDto executeExtractDto);

    /** 保存提取结果 */
    void saveResult(ExecuteExtractDto executeExtractDto);

    /**
     * 执行提取：初始化、提取要素、钩子、保存结果
     *
     * @param executeExtractDto 提取入参
     * @return 按批次号的提取结果
     */
    default ExtractResultDTO execute(ExecuteExtractDto executeExtractDto) {
        // Every later step receives the object init returns, not the argument passed in.
        executeExtractDto = init(executeExtractDto);
        ExtractResultDTO extractResultDTO = executeExtract(executeExtractDto);
        afterExtract(executeExtractDto);
        saveResult(executeExtractDto);
        // Only the executeExtract result is returned. If afterExtract or saveResult throws, the
        // caller gets no result at all.
        return extractResultDTO;
    }
}
