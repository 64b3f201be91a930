/*
 * Holds two string settings on top of the inherited task context and node id, each annotated with
 * a label and a string form element type.
 */
package com.garnedor.idp.extract.domain.configOld.ocr;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.configOld.ExtractorConfig;
import lombok.Data;

@Data
public class OcrTextFromParaConfig extends ExtractorConfig {

    /**
     * Both fields are null until set, and nothing here checks that they compile as regular
     * expressions.
     */
    @com.garnedor.idp.extract.params.annotation.ExtractorConfig(name = "基准段落", type = DynamicFormElements.STRING)
    private String paraRegex;
    @com.garnedor.idp.extract.params.annotation.ExtractorConfig(name = "正则匹配", type = DynamicFormElements.STRING)
    private String regex;

    public String getParaRegex() {
        return paraRegex;
    }

    public String getRegex() {
        return regex;
    }

    public void setParaRegex(String paraRegex) {
        this.paraRegex = paraRegex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }
}
