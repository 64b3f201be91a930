/*
 * A request payload of prompt strings plus sampling settings; the one-argument constructor
 * supplies ready-made defaults, while the no-argument one leaves everything for setters.
 */
package com.garnedor.idp.common.entity.threepartapi.llm;

import lombok.Data;
import lombok.ToString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 问题列表对象
 */
@Data
@ToString
public class LLMQuestions {
    /**
     * 问题列表对象
     */
    private List<String> contents;
    /**
     * 最大返回的token数
     */
    private int max_tokens;
    /**
     * top_p值
     */
    private double top_p;
    /**
     * 随机性值
     */
    private double temperature;
    /**
     * repetition_penalty
     */
    private double repetition_penalty;
    /**
     * 参数
     */
    private Map params;
    /**
     * Leaves contents and params null and every number at zero.
     */
    public LLMQuestions() {

    }
    /**
     * Wraps the single prompt in a new mutable list and sets fixed defaults; params stays null.
     */
    public LLMQuestions(String content) {
        this.contents = new ArrayList<>();
        this.contents.add(content);
        this.max_tokens = 1024;
        this.top_p = 0.1;
        this.temperature = 0.1;
        this.repetition_penalty = 1.2;
    }

}
