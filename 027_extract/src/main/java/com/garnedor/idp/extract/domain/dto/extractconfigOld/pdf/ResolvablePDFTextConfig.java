/*
 * Configures text extraction inside a region, as the class comment states. It holds an extraction
 * mode in from, start and end anchor regexes with offsets, a regex list, table cell keys, an
 * anchor name and an optional special-character regex. The x and y offsets compensate coordinates.
 * Lombok @Data generates accessors, including getXOffset and getYOffset, while toString is written
 * out by hand.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf;

import com.garnedor.idp.extract.domain.dto.ExtractItemFileDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.ocrtemplate.OcrCoord;
import lombok.Data;

import java.util.List;

/**
 * <p>
 * 类ResolvablePDFTextConfig
 * <p>描述 基于bbox的配置文件，可以用于某个区域内的文本抽取
 */
@Data
public class ResolvablePDFTextConfig extends ExtractConfig {

    /**
     * x、y坐标补偿偏移量（可选）
     */

    private Integer xOffset;

    /**
     * Both coordinate offsets are boxed Integer, so unset means null rather than 0, unlike
     * startOffset and endOffset. Callers that unbox them must handle null.
     */
    private Integer yOffset;

    /**
     * 抽取方式
     */
    private String from;

    /**
     * 前锚点
     */
    private String startRegex;
    /**
     * 前锚点偏移量（可选），默认为0
     */
    private int startOffset = 0;
    /**
     * 后锚点
     */
    private String endRegex;
    /**
     * 后锚点偏移量（可选），默认为0
     */
    private int endOffset = 0;
    /**
     * 正则列表
     */
    private List<String> regexes;

    /**
     * 表格单元格的key
     */
    private List<List<String>> cellKeys;


    /**
     * 查询的单元格
     */
    private List<String> cellKey;

    /**
     * 锚点名称
     */
    private String anchor;

    /**
     * 特殊字符校验正则（可选）
     */
    private String regex;

    @Override
    public String toString() {
        // The fields print in a different order from their declarations: from and the anchors come
        // first, and xOffset, yOffset and regex come last. The separators alternate between the
        // results of instanceof_ and catch_.
        return OcrCoord.instanceof_("") +
                getFrom() + ExtractItemFileDto.catch_("") + getStartRegex() +
                OcrCoord.instanceof_("") + getStartOffset() +
                ExtractItemFileDto.catch_("") + getEndRegex() +
                OcrCoord.instanceof_("") + getEndOffset() +
                ExtractItemFileDto.catch_("") + getRegexes() +
                OcrCoord.instanceof_("") + getCellKeys() +
                ExtractItemFileDto.catch_("") + getCellKey() +
                OcrCoord.instanceof_("") + getAnchor() +
                ExtractItemFileDto.catch_("") + getXOffset() +
                OcrCoord.instanceof_("") + getYOffset() +
                ExtractItemFileDto.catch_("") + getRegex() + OcrCoord.instanceof_("");
    }


}
