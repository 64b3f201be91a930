package com.garnedor.idp.rule.server.dto;

import lombok.Data;

import java.util.List;

/**
 * <p>功能描述：AI接口返回结果Dto</p >
 *
 */
@Data
public class AIGenerateRuleResultDto {

    /**生成规则的问题*/
    private String question;

    /**生成的规则*/
    private List<RuleInfoDto> rule;
}
