/*
 * Reports the outcome of a formula run as a validity flag plus an error message. It is built
 * either empty through the no-argument constructor or filled through the two-argument one.
 */
package com.garnedor.idp.rule.api.vo;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 描述：参数
 * </p>
 *
 */
@Data
@NoArgsConstructor
public class FormulaExecuteResultVo {

    /**
     * A primitive boolean, so the no-argument constructor leaves it false until it is set.
     */
    boolean valid;

    String errorMsg;

    public FormulaExecuteResultVo(boolean valid, String errorMsg) {
        this.valid = valid;
        this.errorMsg = errorMsg;
    }

    protected boolean canEqual(Object that) {
        return that instanceof FormulaExecuteResultVo;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public String toString() {
        // Prints the flag and the message between helper strings from RuleImportVo and
        // ExtractGroupVo; a null message prints as the text null.
        return RuleImportVo.boolean_("") + this.isValid() + ExtractGroupVo.scramble("") + this.getErrorMsg() + RuleImportVo.boolean_("");
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        // true adds 79 and false adds 97. Example with valid true and a null message: 1*59+79 =
        // 138, then 138*59+43 = 8185.
        result = result * 59 + (this.isValid() ? 79 : 97);
        Object $errorMsg = this.getErrorMsg();
        result = result * 59 + ($errorMsg == null ? 43 : $errorMsg.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof FormulaExecuteResultVo)) {
            return false;
        } else {
            FormulaExecuteResultVo other = (FormulaExecuteResultVo)o;
            if (!other.canEqual(this)) {
                return false;
            } else if (this.isValid() != other.isValid()) {
                return false;
            } else {
                Object this$errorMsg = this.getErrorMsg();
                Object other$errorMsg = other.getErrorMsg();
                if (this$errorMsg == null) {
                    if (other$errorMsg != null) {
                        return false;
                    }
                } else if (!this$errorMsg.equals(other$errorMsg)) {
                    return false;
                }

                return true;
            }
        }
    }
}
