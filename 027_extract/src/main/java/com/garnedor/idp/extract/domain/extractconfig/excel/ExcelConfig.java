/*
 * Adds a sheet name and a sheet index, stored as a String, to ExtractConfig for Excel extraction.
 * With callSuper false, equals and hashCode cover only these two fields.
 */
package com.garnedor.idp.extract.domain.extractconfig.excel;

import com.garnedor.idp.extract.domain.dto.AIExtractItemGenerationResponseDto;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.request.PDFRequest;
import lombok.EqualsAndHashCode;

/**
 * excel抽取器通用模板抽取配置
 */
@EqualsAndHashCode(callSuper = false)
@lombok.Data
public class ExcelConfig extends ExtractConfig {

    private String sheetName;

    /**
     * sheet页码
     */
    private String sheetIndex;

    @Override
    public String toString() {
        // Reads through getSheetName, so an override of that getter in a subclass decides the
        // printed name; inherited fields are not shown.
        return AIExtractItemGenerationResponseDto.this_("") + getSheetName()
                + PDFRequest.double_("") + getSheetIndex()
                + AIExtractItemGenerationResponseDto.this_("");
    }

}
