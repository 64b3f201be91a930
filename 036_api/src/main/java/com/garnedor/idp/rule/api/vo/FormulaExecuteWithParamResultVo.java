/*
 * Holds the value a formula run returned, alongside any reason text explaining a failed check.
 */
package com.garnedor.idp.rule.api.vo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class FormulaExecuteWithParamResultVo {
    /**
     * 公式执行返回结果
     */
    private Object result;
    /**
     * 公式执行返回异常信息
     */
    private String idpRuleCheckResultReason;

    /**
     * Both fields are set at once without checks, so either may be null.
     */
    public FormulaExecuteWithParamResultVo(Object result,String idpRuleCheckResultReason) {
        this.result=result;
        this.idpRuleCheckResultReason=idpRuleCheckResultReason;
    }
}
