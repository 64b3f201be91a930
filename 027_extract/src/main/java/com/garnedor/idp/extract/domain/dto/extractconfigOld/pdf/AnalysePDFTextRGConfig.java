/*
 * Configures extraction that uses a reference table's keyword to locate text: the keyword, the
 * table keys to read, and two limits on the reference content, a stop line count and a stop key.
 * The fields extend ExtractConfig, Lombok @Data generates accessors, and toString is written by
 * hand.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf;

import com.garnedor.idp.extract.domain.dto.AIExtractItemGenerationResponseDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.nlp.GPTPackagingParamDTO;
import lombok.Data;

import java.util.List;

/**
 * <p>
 * 类AnalysePDFTextRGConfig
 * <p>描述 参考表信息作为关键词定位抽取时的规则配置
 */
@Data
public class AnalysePDFTextRGConfig extends ExtractConfig {

    /**
     * 参考表关键词
     */
    private String keyword;

    /**
     * 参考表的key
     */
    private List<String> tableKey;

    /**
     * 参考表内容截止行数
     */
    private int stopLine;

    /**
     * 参考表内容截止key
     */
    private String stopKey;

    @Override
    public String toString() {
        // Because stopLine is a primitive int, an unset value prints as 0 rather than null. The
        // strings between values come from default_ and static_, each called with an empty
        // argument.
        return AIExtractItemGenerationResponseDto.default_("") +
                getKeyword() + GPTPackagingParamDTO.static_("") + getTableKey() +
                AIExtractItemGenerationResponseDto.default_("") + getStopLine() +
                GPTPackagingParamDTO.static_("") + getStopKey() +
                AIExtractItemGenerationResponseDto.default_("");
    }
}
