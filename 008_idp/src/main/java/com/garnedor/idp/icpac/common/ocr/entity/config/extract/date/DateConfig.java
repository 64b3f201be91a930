/*
 * Holds the settings for pulling a date out of recognized text. They cover how to find a candidate
 * line by keyword, similarity threshold and index range, which row offset to read, how to cut out
 * the target, and how to post-process the result. Field names are snake_case, so Lombok's
 * generated accessors keep those names, for example getIndex_start. Only getPostProcessHandler
 * adds behaviour: it passes the text-content settings on to a new DatePostProcessHandler.
 */
package com.garnedor.idp.icpac.common.ocr.entity.config.extract.date;

import com.garnedor.idp.icpac.common.ocr.entity.config.extract.text.TextReplaceConfig;
import com.garnedor.idp.icpac.common.ocr.handler.postprocess.impl.DatePostProcessHandler;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 日期配置实体
 */
@Data
@NoArgsConstructor
@ToString
@EqualsAndHashCode(callSuper = false)
public class DateConfig {
    private String id;
    /**
     * Unless they are set otherwise, index_trend starts as left, index_start as 0 and index_end as
     * 9999.
     */
    private String index_trend = "left";
    /**
     * 模糊搜索开始索引值-文本搜索配置（搜索可能存在文本行位置）
     */
    private int index_start = 0;
    /**
     * 模糊搜索结束索引值-文本搜索配置（搜索可能存在文本行位置）
     */
    private int index_end = 9999;
    /**
     * 进行替换的字符-文本搜索配置（搜索可能存在文本行位置）
     */
    private String replace_chars = "";
    /**
     * 文本相似度-文本搜索配置（搜索可能存在文本行位置）
     */
    private String sim_str = "";
    /**
     * 文本相似度阈值-文本搜索配置（搜索可能存在文本行位置）
     */
    private double sim_rate = 0.6;

    /**
     * 进行目标文本提取的文本对应坐标行的偏移行数-文本搜索配置（搜索可能存在文本行位置）
     */
    private int row_skip = 0;
    private int target_row;
    /**
     * 多套搜索关键词的推进条件-文本搜索配置（搜索可能存在文本行位置）
     * re: 正则表达式搜索，如果在一行中匹配到了则使用第一个匹配到的，如果在一行中没有匹配到则跳到下一行进行搜索
     * column: 识别文本的列搜索，跳到指定列的文本
     */
    private String skip_way;
    /**
     * 匹配的目标文本最终提取位置-文本搜索配置（搜索可能存在文本行位置）
     * re: 通过正则匹配提取指定的字串
     * direct: 直接使用整段字串
     */
    private String target_way;
    /**
     * 仅输出list中匹配的日期，其余日期输出为“无相关匹配结果”-文本搜索配置（搜索可能存在文本行位置）
     */
    private List<String> pattern = new ArrayList<>();
    /**
     * 匹配策略
     *      单行匹配：当前行有目标参数才返回，否则返回空值
     *      向下取第二行：当前行没有目标参数，则返回下一行的目标参数
     */
    private String matcher_strategy;
    /**
     * 文本搜索关键词-文本搜索配置（搜索可能存在文本行位置）
     */
    private String key;

    /**
     * 文本内容匹配-识别文本内容配置
     * re：正则匹配
     * direct：全段提取
     */
    private List<String> text_pattern = new ArrayList<>();
    /**
     * 文本后处理-识别文本内容配置
     */
    private String text_process;
    /**
     * 文本替换配置-识别文本内容配置
     */
    private List<TextReplaceConfig> text_replace;

    /**
     * 是否进行文本来源替换-识别文本内容配置
     * true：进行
     * false:不进行
     */
    private boolean replace;

    /**
     * Each call builds a new handler from text_process, text_replace, text_pattern and replace
     * plus the given target text. None of the search settings are passed to it.
     */
    public DatePostProcessHandler getPostProcessHandler(String targetText){
        return new DatePostProcessHandler(this.text_process, this.text_replace, this.text_pattern, this.replace, targetText);
    }
}
