/*
 * Holds the settings for extracting one numeric value from OCR results: where to search
 * (direction, start and end index, rows to skip, target row), which header text to fuzzy-match and
 * at what threshold, which patterns and matching strategy apply, and how the found text is
 * post-processed. The no-arg constructor fills in the documented defaults, while the all-args
 * constructor takes every value exactly as given. Only text_process, text_replace, text_pattern
 * and replace are handed to the NumberPostProcessHandler that getPostProcessHandler builds for a
 * target text. Equality, hashing and toString cover all eighteen fields.
 */
package com.garnedor.idp.icpac.common.ocr.entity.config.extract.number;

import com.garnedor.idp.icpac.common.ocr.entity.config.extract.text.TextReplaceConfig;
import com.garnedor.idp.icpac.common.ocr.handler.postprocess.impl.NumberPostProcessHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 数值参数
 * </p>
 */
public class NumberConfig {

    /**
     * Has no default, so it is null after the no-arg constructor until setId is called; it still
     * takes part in equals and hashCode.
     */
    private String id;

    /**
     * index_trend: 检索趋势:默认 left
     */
    private String index_trend;

    /**
     * index_start: 开始下标：默认 0
     */
    private int index_start;

    /**
     * index_end: 结束下标：默认 到 9999 下标
     */
    private int index_end;

    /**
     *  replace_chars: 需要替换的异常字符
     */
    private String replace_chars;


    /**
     *  sim_str: 表格表头本维度的文本
     */
    private String sim_str;


    /**
     * sim_rate：模糊匹配阈值：默认 0.6
     */
    private double sim_rate;


    /**
     * row_skip：行跳过：默认 0
     */
    private int row_skip;

    /**
     * target_row：目标行：默认 0
     */
    private int target_row;

    /**
     * skip_way：检索跳过
     */
    private String skip_way;

    /**
     * target_way：检索内容
     */
    private String target_way;

    /**
     * The no-arg constructor starts this as an empty mutable ArrayList, so it is non-null unless
     * set to null or built through the all-args constructor. It is not passed to the post-process
     * handler.
     */
    private List<String> pattern;

    /**
     * Has no default and stays null after the no-arg constructor.
     */
    private String matcher_strategy;

    /**
     * 指标关键字
     */
    private String key;

    /**
     * Defaults to an empty ArrayList under the no-arg constructor and is one of the values
     * forwarded to the post-process handler.
     */
    private List<String> text_pattern;

    /**
     * Has no default (null after the no-arg constructor); it is the first argument given to the
     * post-process handler.
     */
    private String text_process;

    /**
     * 文本替换
     */
    private List<TextReplaceConfig> text_replace;

    /**
     * 是否是基准值
     */
    private boolean replace;



    /**
     * Builds a new handler on every call from the current values of text_process, text_replace,
     * text_pattern and replace plus the caller's text, so a later setter call affects only
     * handlers built afterwards. The lists are passed as the same references this object holds.
     */
    public NumberPostProcessHandler getPostProcessHandler(String targetText) {
        return new NumberPostProcessHandler(text_process, text_replace, text_pattern, replace, targetText);
    }

    public String getId() {
        return this.id;
    }

    public String getIndex_trend() {
        return this.index_trend;
    }

    public int getIndex_start() {
        return this.index_start;
    }

    public int getIndex_end() {
        return this.index_end;
    }

    public String getReplace_chars() {
        return this.replace_chars;
    }

    public String getSim_str() {
        return this.sim_str;
    }

    public double getSim_rate() {
        return this.sim_rate;
    }

    public int getRow_skip() {
        return this.row_skip;
    }

    public int getTarget_row() {
        return this.target_row;
    }

    public String getSkip_way() {
        return this.skip_way;
    }

    public String getTarget_way() {
        return this.target_way;
    }

    /**
     * Returns the list held by this object, so changes made by the caller show up in this config
     * and in its equals and hashCode.
     */
    public List<String> getPattern() {
        return this.pattern;
    }

    public String getMatcher_strategy() {
        return this.matcher_strategy;
    }

    public String getKey() {
        return this.key;
    }

    public List<String> getText_pattern() {
        return this.text_pattern;
    }

    public String getText_process() {
        return this.text_process;
    }

    public List<TextReplaceConfig> getText_replace() {
        return this.text_replace;
    }

    public boolean isReplace() {
        return this.replace;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setIndex_trend(final String index_trend) {
        this.index_trend = index_trend;
    }

    public void setIndex_start(final int index_start) {
        this.index_start = index_start;
    }

    public void setIndex_end(final int index_end) {
        this.index_end = index_end;
    }

    public void setReplace_chars(final String replace_chars) {
        this.replace_chars = replace_chars;
    }

    public void setSim_str(final String sim_str) {
        this.sim_str = sim_str;
    }

    public void setSim_rate(final double sim_rate) {
        this.sim_rate = sim_rate;
    }

    public void setRow_skip(final int row_skip) {
        this.row_skip = row_skip;
    }

    public void setTarget_row(final int target_row) {
        this.target_row = target_row;
    }

    public void setSkip_way(final String skip_way) {
        this.skip_way = skip_way;
    }

    public void setTarget_way(final String target_way) {
        this.target_way = target_way;
    }

    /**
     * Stores the caller's list reference as it is; a null here replaces the empty default list.
     */
    public void setPattern(final List<String> pattern) {
        this.pattern = pattern;
    }

    public void setMatcher_strategy(final String matcher_strategy) {
        this.matcher_strategy = matcher_strategy;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setText_pattern(final List<String> text_pattern) {
        this.text_pattern = text_pattern;
    }

    public void setText_process(final String text_process) {
        this.text_process = text_process;
    }

    public void setText_replace(final List<TextReplaceConfig> text_replace) {
        this.text_replace = text_replace;
    }

    public void setReplace(final boolean replace) {
        this.replace = replace;
    }

    @Override
    public boolean equals(final Object o) {
        // Comparison runs cheapest first: identity, type, the canEqual check, the six primitive
        // fields, then the twelve reference fields, returning false at the first mismatch.
        if (o == this) {
            return true;
        }
        if (!(o instanceof NumberConfig)) {
            return false;
        }
        final NumberConfig other = (NumberConfig) o;
        // Asking the other object whether it accepts this one keeps equals symmetric when a
        // subclass overrides canEqual to narrow the type.
        if (!other.canEqual(this)) {
            return false;
        }
        if (this.getIndex_start() != other.getIndex_start()) {
            return false;
        }
        if (this.getIndex_end() != other.getIndex_end()) {
            return false;
        }
        // Double.compare makes NaN equal to NaN and tells 0.0 apart from -0.0, which matches the
        // bit pattern that hashCode hashes.
        if (Double.compare(this.getSim_rate(), other.getSim_rate()) != 0) {
            return false;
        }
        if (this.getRow_skip() != other.getRow_skip()) {
            return false;
        }
        if (this.getTarget_row() != other.getTarget_row()) {
            return false;
        }
        if (this.isReplace() != other.isReplace()) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Two nulls count as equal; a null against a non-null value does not, and a non-null value
        // is compared with its own equals.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$index_trend = this.getIndex_trend();
        final Object other$index_trend = other.getIndex_trend();
        if (this$index_trend == null ? other$index_trend != null : !this$index_trend.equals(other$index_trend)) {
            return false;
        }
        final Object this$replace_chars = this.getReplace_chars();
        final Object other$replace_chars = other.getReplace_chars();
        if (this$replace_chars == null ? other$replace_chars != null : !this$replace_chars.equals(other$replace_chars)) {
            return false;
        }
        final Object this$sim_str = this.getSim_str();
        final Object other$sim_str = other.getSim_str();
        if (this$sim_str == null ? other$sim_str != null : !this$sim_str.equals(other$sim_str)) {
            return false;
        }
        final Object this$skip_way = this.getSkip_way();
        final Object other$skip_way = other.getSkip_way();
        if (this$skip_way == null ? other$skip_way != null : !this$skip_way.equals(other$skip_way)) {
            return false;
        }
        final Object this$target_way = this.getTarget_way();
        final Object other$target_way = other.getTarget_way();
        if (this$target_way == null ? other$target_way != null : !this$target_way.equals(other$target_way)) {
            return false;
        }
        final Object this$pattern = this.getPattern();
        final Object other$pattern = other.getPattern();
        // List fields are compared with List.equals, so the same elements in a different order
        // make the configs unequal.
        if (this$pattern == null ? other$pattern != null : !this$pattern.equals(other$pattern)) {
            return false;
        }
        final Object this$matcher_strategy = this.getMatcher_strategy();
        final Object other$matcher_strategy = other.getMatcher_strategy();
        if (this$matcher_strategy == null ? other$matcher_strategy != null : !this$matcher_strategy.equals(other$matcher_strategy)) {
            return false;
        }
        final Object this$key = this.getKey();
        final Object other$key = other.getKey();
        if (this$key == null ? other$key != null : !this$key.equals(other$key)) {
            return false;
        }
        final Object this$text_pattern = this.getText_pattern();
        final Object other$text_pattern = other.getText_pattern();
        if (this$text_pattern == null ? other$text_pattern != null : !this$text_pattern.equals(other$text_pattern)) {
            return false;
        }
        final Object this$text_process = this.getText_process();
        final Object other$text_process = other.getText_process();
        if (this$text_process == null ? other$text_process != null : !this$text_process.equals(other$text_process)) {
            return false;
        }
        final Object this$text_replace = this.getText_replace();
        final Object other$text_replace = other.getText_replace();
        if (this$text_replace == null ? other$text_replace != null : !this$text_replace.equals(other$text_replace)) {
            return false;
        }
        return true;
    }

    /**
     * Overriding this in a subclass lets that subclass refuse equality with a plain NumberConfig.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof NumberConfig;
    }

    @Override
    public int hashCode() {
        // Folds each field into a running total with result = result * 59 + fieldHash, in the same
        // field set that equals checks, so equal configs always share a hash. For the defaults,
        // index_start 0 gives 1 * 59 + 0 = 59, then index_end 9999 gives 59 * 59 + 9999 = 13480.
        // Because fields are mutable, changing one after the object is placed in a hash-based
        // collection changes its hash.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getIndex_start();
        result = result * PRIME + this.getIndex_end();
        final long $sim_rate = Double.doubleToLongBits(this.getSim_rate());
        // Exclusive-ORs the high 32 bits of the double's bit pattern into the low 32 bits, so both
        // halves of sim_rate affect the int hash.
        result = result * PRIME + (int) ($sim_rate >>> 32 ^ $sim_rate);
        result = result * PRIME + this.getRow_skip();
        result = result * PRIME + this.getTarget_row();
        // Booleans add 79 for true and 97 for false, and null references add 43, so unset fields
        // still shift the hash.
        result = result * PRIME + (this.isReplace() ? 79 : 97);
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $index_trend = this.getIndex_trend();
        result = result * PRIME + ($index_trend == null ? 43 : $index_trend.hashCode());
        final Object $replace_chars = this.getReplace_chars();
        result = result * PRIME + ($replace_chars == null ? 43 : $replace_chars.hashCode());
        final Object $sim_str = this.getSim_str();
        result = result * PRIME + ($sim_str == null ? 43 : $sim_str.hashCode());
        final Object $skip_way = this.getSkip_way();
        result = result * PRIME + ($skip_way == null ? 43 : $skip_way.hashCode());
        final Object $target_way = this.getTarget_way();
        result = result * PRIME + ($target_way == null ? 43 : $target_way.hashCode());
        final Object $pattern = this.getPattern();
        result = result * PRIME + ($pattern == null ? 43 : $pattern.hashCode());
        final Object $matcher_strategy = this.getMatcher_strategy();
        result = result * PRIME + ($matcher_strategy == null ? 43 : $matcher_strategy.hashCode());
        final Object $key = this.getKey();
        result = result * PRIME + ($key == null ? 43 : $key.hashCode());
        final Object $text_pattern = this.getText_pattern();
        result = result * PRIME + ($text_pattern == null ? 43 : $text_pattern.hashCode());
        final Object $text_process = this.getText_process();
        result = result * PRIME + ($text_process == null ? 43 : $text_process.hashCode());
        final Object $text_replace = this.getText_replace();
        result = result * PRIME + ($text_replace == null ? 43 : $text_replace.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order; null fields appear as the text null and lists
        // use their own toString.
        return "NumberConfig(id=" + this.getId()
                + ", index_trend=" + this.getIndex_trend()
                + ", index_start=" + this.getIndex_start()
                + ", index_end=" + this.getIndex_end()
                + ", replace_chars=" + this.getReplace_chars()
                + ", sim_str=" + this.getSim_str()
                + ", sim_rate=" + this.getSim_rate()
                + ", row_skip=" + this.getRow_skip()
                + ", target_row=" + this.getTarget_row()
                + ", skip_way=" + this.getSkip_way()
                + ", target_way=" + this.getTarget_way()
                + ", pattern=" + this.getPattern()
                + ", matcher_strategy=" + this.getMatcher_strategy()
                + ", key=" + this.getKey()
                + ", text_pattern=" + this.getText_pattern()
                + ", text_process=" + this.getText_process()
                + ", text_replace=" + this.getText_replace()
                + ", replace=" + this.isReplace()
                + ")";
    }

    /**
     * Takes every field verbatim and applies none of the defaults, so leaving lists or strings
     * null here gives null fields rather than empty ones.
     */
    public NumberConfig(final String id, final String index_trend, final int index_start, final int index_end, final String replace_chars, final String sim_str, final double sim_rate, final int row_skip, final int target_row, final String skip_way, final String target_way, final List<String> pattern, final String matcher_strategy, final String key, final List<String> text_pattern, final String text_process, final List<TextReplaceConfig> text_replace, final boolean replace) {
        this.id = id;
        this.index_trend = index_trend;
        this.index_start = index_start;
        this.index_end = index_end;
        this.replace_chars = replace_chars;
        this.sim_str = sim_str;
        this.sim_rate = sim_rate;
        this.row_skip = row_skip;
        this.target_row = target_row;
        this.skip_way = skip_way;
        this.target_way = target_way;
        this.pattern = pattern;
        this.matcher_strategy = matcher_strategy;
        this.key = key;
        this.text_pattern = text_pattern;
        this.text_process = text_process;
        this.text_replace = text_replace;
        this.replace = replace;
    }

    /**
     * Fields not set here keep Java defaults: id, skip_way, target_way, matcher_strategy, key,
     * text_process and text_replace are null, target_row is 0 and replace is false.
     */
    public NumberConfig() {
        this.index_trend = "left";
        this.index_start = 0;
        this.index_end = 9999;
        this.replace_chars = "";
        this.sim_str = "";
        this.sim_rate = 0.6;
        this.row_skip = 0;
        // Each instance gets its own fresh lists, so configs made this way never share list
        // contents.
        this.pattern = new ArrayList<>();
        this.text_pattern = new ArrayList<>();
    }
}
