/*
 * Holds the settings shared by the text, date and number post-processors, plus the regex stripping
 * step they run first. Subclasses call isNeed to strip the patterns, then convert the result with
 * a ValueHandler looked up by the textProcess key.
 */
package com.garnedor.idp.icpac.common.ocr.handler.postprocess;

import com.garnedor.idp.icpac.common.handler.ValueHandler;
import com.garnedor.idp.icpac.common.handler.ValueHandlerUtils;
import com.garnedor.idp.icpac.common.ocr.entity.config.extract.text.TextReplaceConfig;
import com.garnedor.idp.common.util.StringUtils;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 后处理父类
 */
@Data
public class RegularPostProcess {


    private String textProcess;

    private String numberProcess;

    private List<TextReplaceConfig> textReplace;

    private List<String> textPattern;

    private String targetText;

    private boolean replace;

    public void replace() {
        if (replace) {

        }
    }

    /**
     * 获取处理器
     *
     * @param textProcess
     */
    public ValueHandler getHandler(String textProcess) {
        return ValueHandlerUtils.get(textProcess);
    }

    /**
     * 获取处理器
     *
     * @param numberProcess
     */
    public ValueHandler getHandlerNumber(String numberProcess) {
        return ValueHandlerUtils.get(numberProcess);
    }

    public String isNeed() {
        // Each pattern is a regex passed to replaceAll, so every match is deleted: pattern "-"
        // turns "2021-01-05" into "20210105". The result is written back to this object's
        // targetText, so a second call strips text that is already stripped.
        for (String patternStr : textPattern) {
            if (StringUtils.isNotEmpty(targetText)) {
                targetText = targetText.replaceAll(patternStr, "");
            }
        }
        return targetText;
    }

    public RegularPostProcess(String textProcess, List<TextReplaceConfig> textReplace, List<String> textPattern, boolean replace, String targetText) {
        this.textProcess = textProcess;
        // Null lists become empty lists, so isNeed can loop without a null check. numberProcess is
        // never set here.
        this.textReplace = textReplace == null ? new ArrayList<>() : textReplace;
        this.textPattern = textPattern == null ? new ArrayList<>() : textPattern;
        this.targetText = targetText;
        this.replace = replace;
    }
}
