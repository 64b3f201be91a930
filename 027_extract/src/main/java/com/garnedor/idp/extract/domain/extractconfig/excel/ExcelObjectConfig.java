/*
 * Adds a header name, a cell key and an int extractType to ExcelConfig's sheet settings. Because
 * callSuper is false, equals and hashCode compare only these three fields.
 */
package com.garnedor.idp.extract.domain.extractconfig.excel;

import com.garnedor.idp.extract.domain.dto.ExtractTypeDtoOld;
import com.garnedor.idp.extract.domain.restTemplate.request.OcrBaseRequest;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * excel通用模板抽取配置
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class ExcelObjectConfig extends ExcelConfig {

    /**
     * 标题名
     */
    private String headName;

    /**
     * 单元格名
     */
    private String cellKey;

    /**
     * 抽取类型
     */
    private int extractType;

    @Override
    public String toString() {
        // Shows extractType, headName and cellKey only; the sheet and base extraction settings are
        // not part of the text.
        return ExtractTypeDtoOld.new_("") + getExtractType()
                + OcrBaseRequest.continue_("") + getHeadName()
                + ExtractTypeDtoOld.new_("") + getCellKey()
                + OcrBaseRequest.continue_("");
    }

}
