/*
 * Describes extraction from a recognized table: the keys of all its cells as a nested list, the
 * key of the cell being queried, and a flag for a table that spans pages. Lombok @Data generates
 * accessors, and toString is hand-written.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf;

import com.garnedor.idp.extract.domain.dto.AIExtractItemGenerationResponseDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.nlp.GPTPackagingParamDTO;
import lombok.Data;

import java.util.List;

/**
 * <p>
 * 类ResolvablePDFTableConfig
 * <p>描述 基于表格识别的抽取配置
 */
@Data
public class ResolvablePDFTableConfig extends ExtractConfig {

    /**
     * 识别出来的表格里面的所有单元格的key
     */
    private List<List<String>> cellKeys;

    /**
     * 查询的单元格
     */
    private List<String> cellKey;

    /**
     * 是否是跨页表格,false：不是,true：是
     */
    private boolean crossPageTable;

    @Override
    public String toString() {
        // Because crossPageTable is a primitive boolean, it is read through the Lombok
        // isCrossPageTable getter and prints false when unset. The nested cellKeys list prints
        // through List.toString.
        return GPTPackagingParamDTO.static_("") +
                getCellKeys() + AIExtractItemGenerationResponseDto.default_("") +
                getCellKey() + GPTPackagingParamDTO.static_("") +
                isCrossPageTable() + AIExtractItemGenerationResponseDto.default_("");
    }
}
