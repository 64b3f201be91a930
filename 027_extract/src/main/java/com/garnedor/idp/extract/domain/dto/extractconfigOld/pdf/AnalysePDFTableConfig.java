/*
 * Holds settings for table-recognition extraction, on top of the ExtractConfig fields: a table
 * index, a list of table keys and a recognition strategy name. Lombok @Data generates the
 * accessors, and the hand-written toString replaces the generated one.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf;

import com.garnedor.idp.extract.domain.dto.ExtractDelDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.ocrtemplate.OcrCoord;
import lombok.Data;

import java.util.List;

/**
 * <p>
 * 类AnalysePDFTableConfig
 * <p>描述 基于表格识别的抽取配置
 */
@Data
public class AnalysePDFTableConfig extends ExtractConfig {

    /**
     * 表格索引
     */
    private Integer tableIndex;

    /**
     * 表格key
     */
    private List<String> tableKey;


    /**
     * 表格识别策略
     */
    private String tableRecStrategy;

    @Override
    public String toString() {
        // The result alternates helper-supplied strings with tableIndex, tableKey and
        // tableRecStrategy in that order, and a null field prints as null.
        return ExtractDelDto.float_("") +
                getTableIndex() + OcrCoord.instanceof_("") +
                getTableKey() +
                ExtractDelDto.float_("") +
                getTableRecStrategy() + OcrCoord.instanceof_("");
    }
}
