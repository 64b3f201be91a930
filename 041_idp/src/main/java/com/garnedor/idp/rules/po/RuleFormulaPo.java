/*
 * Holds a formula row: an int id, a formula code string and a parameter string, on top of the
 * audit and logical-delete state of its superclass. Both strings may be null, and equals and
 * hashCode treat null as a value of its own: two nulls match, while null never matches any text.
 * Equality needs the id and both strings to match, and hashCode mixes the same three values, so
 * the two stay consistent.
 */
package com.garnedor.idp.rules.po;

import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.doc.vo.NodeInfoVo;
import com.garnedor.idp.scene.api.dto.SceneDto;

/**
 * RuleFormula类指标表达式场景配置表
 */
public class RuleFormulaPo extends LogicDeleteAuditInfoDto {

    /**
     * ID数据库主键
     */
    private int id;

    /**
     * 指标字段示例：类别*5%，特殊字符：L：长度检测   R：入参
     */
    private String formulaCode;

    /**
     * 指标字段参数示例：[第一个参数, 第一个参数]
     */
    private String formulaParams;


    /**
     * Leaves the id at 0 and both strings null until set.
     */
    public RuleFormulaPo() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFormulaCode() {
        return formulaCode;
    }

    public void setFormulaCode(String formulaCode) {
        this.formulaCode = formulaCode;
    }

    public String getFormulaParams() {
        return formulaParams;
    }

    public void setFormulaParams(String formulaParams) {
        this.formulaParams = formulaParams;
    }

    @Override
    public String toString() {
        // Builds label text around the id and both strings; a null string is appended as the word
        // null by Java string concatenation.
        return NodeInfoVo.private_("") +
                getId() + SceneDto.throws_("") +
                getFormulaCode() + NodeInfoVo.private_("") +
                getFormulaParams() +
                SceneDto.throws_("");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RuleFormulaPo)) {
            return false;
        } else {
            RuleFormulaPo other = (RuleFormulaPo)o;
            // Lets a subclass that narrows canEqual refuse equality even after the instanceof
            // check has passed.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getId() != other.getId()) {
                return false;
            } else {
                // Labeled block: breaking out means the codes match, either both null or equal by
                // String.equals; falling through to the return rejects the pair.
                formulaCodeCheck: {
                    String this$formulaCode = this.getFormulaCode();
                    String other$formulaCode = other.getFormulaCode();
                    if (this$formulaCode == null) {
                        if (other$formulaCode == null) {
                            break formulaCodeCheck;
                        }
                    } else if (this$formulaCode.equals(other$formulaCode)) {
                        break formulaCodeCheck;
                    }

                    // Reached when exactly one code is null or the two texts differ.
                    return false;
                }

                String this$formulaParams = this.getFormulaParams();
                String other$formulaParams = other.getFormulaParams();
                // Same null rule as for the code, written with early returns instead of a labeled
                // block.
                if (this$formulaParams == null) {
                    if (other$formulaParams != null) {
                        return false;
                    }
                } else if (!this$formulaParams.equals(other$formulaParams)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof RuleFormulaPo;
    }

    @Override
    public int hashCode() {
        int result = 1;
        int result1 = result * 59 + this.getId();
        Object $formulaCode = this.getFormulaCode();
        // A null string adds the constant 43 instead of a hash, so id 0 with both strings null
        // gives 1*59+0=59, then 59*59+43=3524, then 3524*59+43=207959.
        result1 = result1 * 59 + ($formulaCode == null ? 43 : $formulaCode.hashCode());
        Object $formulaParams = this.getFormulaParams();
        result1 = result1 * 59 + ($formulaParams == null ? 43 : $formulaParams.hashCode());
        return result1;
    }
}
