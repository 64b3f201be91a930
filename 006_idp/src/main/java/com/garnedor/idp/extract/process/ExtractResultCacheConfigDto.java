/*
 * Lombok data holder for one copy rule: the block and chain it belongs to, and which source field
 * feeds which target field.
 */
package com.garnedor.idp.extract.process;

import lombok.Data;

/**
 * 提取到的结果
 * 对来源和去向的描述
 */
@Data
public class ExtractResultCacheConfigDto {

    private Long id;

    /**
     * 提取算法id
     */
    private Long extractBlockId;

    /**
     * 提取算法链id
     */
    private Long extractChainId;

    /**
     * 来源字段id
     */
    private Long sourceFieldId;

    /**
     * 目标表字段id
     */
    private Long targetFieldId;



}
