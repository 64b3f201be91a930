/*
 * Configures a natural-language step with a question, an optional keyword and regex, and a top-k
 * count whose form default is "3". Equality and hashCode skip inherited DefaultConfig fields.
 */
package com.garnedor.idp.extract.domain.config.nlp;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.domain.util.ocr.Other;
import com.garnedor.idp.extract.params.annotation.ExtractorConfig;
import com.garnedor.idp.extract.util.ThreadPoolUtil;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 自然语言动态配置类
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class NlpConfig extends DefaultConfig {

    //问题
    @ExtractorConfig(name = "", type = DynamicFormElements.STRING)
    private String question;

    //关键词
    @ExtractorConfig(name = "", type = DynamicFormElements.STRING, isRequired = false)
    private String keyword;

    //topk
    @ExtractorConfig(name = "", type = DynamicFormElements.NUMBER, defaultValue = "3")
    private String topK;

    //正则
    @ExtractorConfig(name = "", type = DynamicFormElements.STRING, isRequired = false)
    private String regex;

    @Override
    public String toString() {

        // topK is stored as a String though its form element is a number, so any numeric use must
        // parse it. Fields are appended in the order question, keyword, topK, regex, with
        // alternating helper separators.
        return Other.break_("") + (this.getQuestion() + ThreadPoolUtil.throws_("")) + (this.getKeyword() + Other.break_("")) + (this.getTopK() + ThreadPoolUtil.throws_("")) + (this.getRegex() + Other.break_(""));
    }
}
