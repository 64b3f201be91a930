/*
 * Post-processes recognized number text the same way as the other regex-based handlers: patterns
 * are stripped first, then a ValueHandler may convert the text.
 */
package com.garnedor.idp.icpac.common.ocr.handler.postprocess.impl;

import com.garnedor.idp.icpac.common.handler.ValueHandler;
import com.garnedor.idp.icpac.common.ocr.entity.config.extract.text.TextReplaceConfig;
import com.garnedor.idp.icpac.common.ocr.handler.postprocess.PostProcessHandler;
import com.garnedor.idp.icpac.common.ocr.handler.postprocess.RegularPostProcess;

import java.util.List;

/**
 * @Description 数字后处理
 */
public class NumberPostProcessHandler extends RegularPostProcess implements PostProcessHandler {

    private String targetText;

    public NumberPostProcessHandler(String textProgress, List<TextReplaceConfig> numberReplace, List<String> numberPattern, boolean replace, String targetText) {
        super(textProgress, numberReplace, numberPattern, replace, targetText);
        this.targetText = targetText;
    }

    @Override
    public String process() {
        targetText = super.isNeed();
        // The handler is chosen by textProcess, which is the key passed in as textProgress. This
        // constructor never sets the parent's numberProcess, so that field plays no part here.
        ValueHandler handler = this.getHandler(this.getTextProcess());

        if (handler != null) {
            this.targetText = handler.value(targetText).toString();
        }
        //替换操作
        super.replace();
        return targetText;
    }

}
