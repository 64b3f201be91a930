/*
 * Holds four extractor settings on top of the inherited task context and node id: two strings and
 * two ints, each annotated with a display label and a form element type.
 */
package com.garnedor.idp.extract.domain.configOld.excel;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.configOld.ExtractorConfig;
import lombok.Data;

@Data
public class ExcelTextConfig extends ExtractorConfig {

    /**
     * This is a string form element and stays null until a setter or binder fills it in.
     */
    @com.garnedor.idp.extract.params.annotation.ExtractorConfig(name = "基准文本", type = DynamicFormElements.STRING)
    private String basicRegex;
    /**
     * The offsets are number form elements stored as primitive ints, so an offset that is never
     * set reads as 0 rather than null.
     */
    @com.garnedor.idp.extract.params.annotation.ExtractorConfig(name = "偏移量X", type = DynamicFormElements.NUMBER)
    private int offsetX;
    @com.garnedor.idp.extract.params.annotation.ExtractorConfig(name = "偏移量Y", type = DynamicFormElements.NUMBER)
    private int offsetY;
    @com.garnedor.idp.extract.params.annotation.ExtractorConfig(name = "正则匹配", type = DynamicFormElements.STRING)
    private String regex;

    public String getBasicRegex() {
        return basicRegex;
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

    public void setBasicRegex(String basicRegex) {
        this.basicRegex = basicRegex;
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
