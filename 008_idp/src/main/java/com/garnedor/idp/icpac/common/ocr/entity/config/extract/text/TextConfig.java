/*
 * Holds settings for locating and matching one text field, with defaults set by the no-arg
 * constructor. getPostProcessHandler passes the processing mode, replacement rules, text patterns
 * and replace flag, together with the given text, into a new TextPostProcessHandler.
 */
package com.garnedor.idp.icpac.common.ocr.entity.config.extract.text;

import com.garnedor.idp.icpac.common.ocr.handler.postprocess.impl.TextPostProcessHandler;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
@AllArgsConstructor
public class TextConfig {

    private String id;
    private String index_trend;
    private int index_start;
    private int index_end;
    private String replace_chars;
    private String sim_str;
    private double sim_rate;
    private int row_skip;
    private int target_row;
    private String skip_way;
    private String target_way;
    private List<String> pattern;
    private String matcher_strategy;
    private String key;
    private List<String>  text_pattern;
    private String text_process;
    private List<TextReplaceConfig> text_replace;
    private boolean replace;

    /**
     * Defaults apply only here. The all-args constructor takes every value as given, so its lists
     * may be null.
     */
    public TextConfig() {
        this.index_trend = "left";
        this.index_start = 0;
        this.index_end = 9999;
        this.replace_chars = "";
        this.sim_str = "";
        this.sim_rate = 0.6;
        this.row_skip = 0;
        this.pattern = new ArrayList<>();
        this.text_pattern = new ArrayList<>();

    }

    public TextPostProcessHandler getPostProcessHandler(String targetText){
        // text_replace gets no default, so it stays null unless set.
        return new TextPostProcessHandler(text_process,text_replace,text_pattern,replace,targetText);

    }
}
