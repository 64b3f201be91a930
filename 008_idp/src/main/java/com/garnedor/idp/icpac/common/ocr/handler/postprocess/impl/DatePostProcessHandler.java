/*
 * Turns recognized date text into its final form. It first strips the configured regex patterns.
 * When a ValueHandler exists for the textProcess key, the text is then replaced by the handler's
 * value as a string.
 */
package com.garnedor.idp.icpac.common.ocr.handler.postprocess.impl;

import com.garnedor.idp.icpac.common.handler.ValueHandler;
import com.garnedor.idp.icpac.common.ocr.entity.config.extract.text.TextReplaceConfig;
import com.garnedor.idp.icpac.common.ocr.handler.postprocess.PostProcessHandler;
import com.garnedor.idp.icpac.common.ocr.handler.postprocess.RegularPostProcess;

import java.util.List;

/**
 * @Description 日期后处理
 */
public class DatePostProcessHandler extends RegularPostProcess implements PostProcessHandler {

    /**
     * Hides the parent's targetText. process keeps its result here, while isNeed works on the
     * parent's copy of the text.
     */
    private String targetText;

    public DatePostProcessHandler(String textProcess, List<TextReplaceConfig> textReplace, List<String> textPattern, boolean replace, String targetText) {
        super(textProcess, textReplace, textPattern, replace, targetText);
        this.targetText = targetText;
    }

    @Override
    public String process() {
        targetText = super.isNeed();
        ValueHandler handler = this.getHandler(super.getTextProcess());

        if(handler != null) {
            this.targetText = handler.value(targetText).toString();
        }

        //替换操作
        super.replace();
        return targetText;
    }
}
