/*
 * Describes one extraction block: its id, name, description, the ids of its config and result
 * models, the typed result it produced, and the rules for copying result fields elsewhere. Lombok
 * @Data generates the other accessors, equals, hashCode and toString.
 */
package com.garnedor.idp.extract.process;

import lombok.Data;

import java.util.List;

/**
 * 提取算法块描述信息，包括，连接，输入，输出
 */
@Data
public class ExtractBlock<T> {

    public ExtractBlock(){

    }

    /**
     * id
     */
    private Long id;

    /**
     * 提取算法块名称
     */
    private String extractBlockName;

    /**
     * 提取算法块描述信息
     */
    private String extractBlockDesc;

    /**
     * 提取算法连接id
     */
    private Long extractConfigModelId;

    /**
     * 操作结果id
     */
    private Long extractResultModelId;

    /**
     * 对应的处理结果
     */
    @SuppressWarnings("all")
    private T extractResult ;


    /**
     * 转出字段
     */
    private List<ExtractResultCacheConfigDto> extractResultCopys;


    /**
     * Lombok does not generate a setter where one with the same name is already written, so these
     * explicit setters are the ones used.
     */
    public void setExtractResultModelId(Long extractResultModelId) {
        this.extractResultModelId = extractResultModelId;
    }

    public void setExtractResult(T t) {
           extractResult = t;
    }

    public void setExtractConfigModelId(Long extractConfigModelId) {
        this.extractConfigModelId = extractConfigModelId;
    }
}
