/*
 * Has the same shape as the spreadsheet text config: one string, two int offsets and a second
 * string, each annotated with a label and a form element type, on top of the inherited task
 * context and node id.
 */
package com.garnedor.idp.extract.domain.configOld.ocr;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.configOld.ExtractorConfig;
import lombok.Data;

@Data
public class OcrTextFromTableConfig extends ExtractorConfig {

    /**
     * This is a string form element that is null until set; its pattern syntax is not checked
     * here.
     */
    @com.garnedor.idp.extract.params.annotation.ExtractorConfig(name = "基准单元格", type = DynamicFormElements.STRING)
    private String cellRegex;
    /**
     * These are number form elements held as primitive ints, so they default to 0, and nothing
     * here stops them from being negative.
     */
    @com.garnedor.idp.extract.params.annotation.ExtractorConfig(name = "偏移量X", type = DynamicFormElements.NUMBER)
    private int offsetX;
    @com.garnedor.idp.extract.params.annotation.ExtractorConfig(name = "偏移量Y", type = DynamicFormElements.NUMBER)
    private int offsetY;
    @com.garnedor.idp.extract.params.annotation.ExtractorConfig(name = "正则匹配", type = DynamicFormElements.STRING)
    private String regex;

    public String getCellRegex() {
        return cellRegex;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public String getRegex() {
        return regex;
    }

    public void setCellRegex(String cellRegex) {
        this.cellRegex = cellRegex;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }
}
