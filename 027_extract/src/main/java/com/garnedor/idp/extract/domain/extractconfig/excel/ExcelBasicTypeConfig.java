/*
 * Configures the extraction of a field from an Excel sheet through a regex, a reference text and x
 * and y offsets. Because callSuper is false, equals and hashCode compare only the fields declared
 * here and ignore everything inherited.
 */
package com.garnedor.idp.extract.domain.extractconfig.excel;

import com.garnedor.idp.extract.domain.afterhandle.HandlerParamInfo;
import com.garnedor.idp.extract.domain.dto.ExtractTypeDtoOld;
import lombok.EqualsAndHashCode;

/**
 * 在excel中抽取字段
 */
@EqualsAndHashCode(callSuper = false)
@lombok.Data
public class ExcelBasicTypeConfig extends ExcelConfig {

    /**
     * Redeclares the parent's private sheetName, so this class keeps its own copy and the
     * generated getSheetName reads this copy.
     */
    private String sheetName;

    /**
     * 正则
     */
    private String regex;

    /**
     * 相对位置文字
     */
    private String basicText;

    /**
     * x轴偏移量
     */
    private int xOffset;

    /**
     * y轴偏移量
     */
    private int yOffset;

    /**
     * Sets only this class's field, so ExcelConfig's own sheetName stays unset on these objects.
     */
    @Override
    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    @Override
    public String toString() {
        // Prints only the five fields of this class; sheetIndex and the ExtractConfig settings are
        // left out.
        return ExtractTypeDtoOld.new_("") + getSheetName()
                + HandlerParamInfo.short_("") + getRegex()
                + ExtractTypeDtoOld.new_("") + getBasicText()
                + HandlerParamInfo.short_("") + getXOffset()
                + ExtractTypeDtoOld.new_("") + getYOffset()
                + HandlerParamInfo.short_("");
    }
}
