/*
 * Request body for AI rule generation: an array of questions together with the rule library they
 * concern. Lombok supplies accessors.
 */
package com.garnedor.idp.rule.server.dto;

import lombok.Data;

/**
 * <p>功能描述：AI接口请求入口参数Dto</p >
 *
 */
@Data
public class AIRequestParamDto {

    /**
     * 生成规则的问题
     */
    private String[] question;

    /**
     * 规则库对象类
     */
    private RuleLibDto data;

    public AIRequestParamDto() {

    }

    /**
     * Stores both references exactly as given.
     */
    public AIRequestParamDto(String[] question, RuleLibDto data) {
        this.question = question;
        this.data = data;
    }
}
