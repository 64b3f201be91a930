/*
 * Carries the same two string fields as the OCR paragraph config but with no form annotations, so
 * both stay plain properties that are null until set.
 */
package com.garnedor.idp.extract.domain.configOld.word;

import com.garnedor.idp.extract.domain.configOld.ExtractorConfig;
import lombok.Data;

@Data
public class WordTextFromParaConfig extends ExtractorConfig {

    private String paraRegex;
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
