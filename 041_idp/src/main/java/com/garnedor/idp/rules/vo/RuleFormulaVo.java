package com.garnedor.idp.rules.vo;

/**
 * <p>
 * 规则公式
 * </p>
 *
 */
public class RuleFormulaVo {

    /**
     * Formula key; a primitive int, so an unset id reads as 0.
     */
    private int id;

    /**
     * 公式code
     */
    private String formulaCode;

    /**
     * 参数
     */
    private String formulaParams;
}
