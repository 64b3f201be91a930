/*
 * Describes one rule formula entry: formula type, formula code, list of formula parameters, logic
 * operator and index number. convertVo maps these onto a RuleInfoVo and turns the parameter list
 * into a JSON string with fastjson. equals and hashCode cover all five fields, and toString joins
 * the values with fragments from RuleController.this_ and ExtractItemDto.decode. The class also
 * has a static decode helper, used by RuleLibCopiedController for its log messages and by
 * ExtractItemDto.toString, and a pass-through do_.
 */
package com.garnedor.idp.rule.server.dto;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.rule.api.dto.FormulaParamDto;
import com.garnedor.idp.rule.api.vo.RuleInfoVo;
import com.garnedor.idp.rule.server.controller.RuleController;

import java.util.List;

/**
 * @Filename RuleInfoDto.java
 * @Description 规则信息DTO
 *
 */
public class RuleInfoDto {
    /**
     * 公式类型
     */
    private Integer formulaType;

    /**
     * 公式参数实体
     */
    private List<FormulaParamDto> formulaParams;

    /**
     * 公式code
     */
    private String formulaCode;

    /**
     * 逻辑操作符
     */
    private Integer logicOperator;

    /**
     * 序号
     */
    private int indexNum;

    /**
     * indexNum is a primitive, so it reads 0 until it is set and can never be null, unlike the
     * Integer fields.
     */
    public int getIndexNum() {
        return this.indexNum;
    }

    public List<FormulaParamDto> getFormulaParams() {
        return this.formulaParams;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        int $indexNum = getIndexNum();
        // The primitive index is added directly, without a null substitute; for example, indexNum
        // 2 gives 1*59+2 = 61 before the Integer fields are mixed in, each null one adding 43.
        result = result * 59 + $indexNum;
        Integer $formulaType = getFormulaType();
        result = result * 59 + ($formulaType == null ? 43 : $formulaType.hashCode());
        Integer $logicOperator = getLogicOperator();
        result = result * 59 + ($logicOperator == null ? 43 : $logicOperator.hashCode());
        String $formulaCode = getFormulaCode();
        result = result * 59 + ($formulaCode == null ? 43 : $formulaCode.hashCode());
        List<FormulaParamDto> $formulaParams = getFormulaParams();
        return result * 59 + ($formulaParams == null ? 43 : $formulaParams.hashCode());
    }

    public void setFormulaType(Integer formulaType) {
        this.formulaType = formulaType;
    }

    public Integer getFormulaType() {
        return this.formulaType;
    }

    public void setFormulaParams(List<FormulaParamDto> formulaParams) {
        this.formulaParams = formulaParams;
    }

    public Integer getLogicOperator() {
        return this.logicOperator;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RuleInfoDto)) {
            return false;
        }
        RuleInfoDto other = (RuleInfoDto)o;
        if (!other.canEqual(this)) {
            return false;
        }
        // The primitive index is compared with != before the boxed fields, which are compared
        // null-safely with equals.
        if (getIndexNum() != other.getIndexNum()) {
            return false;
        }
        Integer $formulaType = getFormulaType();
        Integer other$formulaType = other.getFormulaType();
        if ($formulaType == null ? other$formulaType != null : !$formulaType.equals(other$formulaType)) {
            return false;
        }
        Integer $logicOperator = getLogicOperator();
        Integer other$logicOperator = other.getLogicOperator();
        if ($logicOperator == null ? other$logicOperator != null : !$logicOperator.equals(other$logicOperator)) {
            return false;
        }
        String $formulaCode = getFormulaCode();
        String other$formulaCode = other.getFormulaCode();
        if ($formulaCode == null ? other$formulaCode != null : !$formulaCode.equals(other$formulaCode)) {
            return false;
        }
        List<FormulaParamDto> $formulaParams = getFormulaParams();
        List<FormulaParamDto> other$formulaParams = other.getFormulaParams();
        return !($formulaParams == null ? other$formulaParams != null : !$formulaParams.equals(other$formulaParams));
    }

    protected boolean canEqual(Object other) {
        return other instanceof RuleInfoDto;
    }

    /**
     * 解码字符串：从末尾开始，交替与两个密钥做异或
     */
    public static String decode(String s) {
        int k = 3 ^ 5;

            // Same backward, alternating-XOR walk as the other decode helpers, with its own two
            // keys; a null argument throws NullPointerException.
            int len = s.length();
            char[] res = new char[len];
            int s1 = (4 << 3) ^ 2;
            // The last index uses m1, the one before it s1, alternating down to 0; for a length of
            // 5, indices 4, 2 and 0 use m1.
            int i = len - 1, m1 = (4 << 4) ^ ((2 ^ 5) << 1);
            while (i >= 0) {
                res[i] = (char)(s.charAt(i--) ^ m1);
                if (i < 0) {
                    break;
                }
                res[i] = (char)(s.charAt(i--) ^ s1);
            }

            return new String(res);
    }

    /**
     * Copies type, code, operator and index one to one, but the Vo receives the parameter list as
     * JSON text, so a reader of the Vo must parse that text back to get FormulaParamDto objects.
     */
    public RuleInfoVo convertVo() {
        // 实例化vo
        RuleInfoVo ruleInfoVo = new RuleInfoVo();
        // 加载公式类型参数
        ruleInfoVo.setFormulaType(this.formulaType);
        // 加载公式code
        ruleInfoVo.setFormulaCode(this.formulaCode);
        // 加载公式参数
        ruleInfoVo.setFormulaParams(JSON.toJSONString(this.formulaParams));
        // 加载逻辑运算符
        ruleInfoVo.setLogicOperator(this.logicOperator);
        // 加载序号
        ruleInfoVo.setIndexNum(this.indexNum);
        // A new Vo is built on each call, so later changes to it do not affect this DTO.
        return ruleInfoVo;
    }

    public String getFormulaCode() {
        return this.formulaCode;
    }

    @Override
    public String toString() {
        // Null Integer fields and a null parameter list are printed as null through concatenation;
        // indexNum always prints a number.
        return RuleController.this_("") + getFormulaType() + ExtractItemDto.decode("") + getFormulaCode() + RuleController.this_("") + getFormulaParams() + ExtractItemDto.decode("") + getLogicOperator() + RuleController.this_("") + getIndexNum() + ExtractItemDto.decode("");
    }

    public void setLogicOperator(Integer logicOperator) {
        this.logicOperator = logicOperator;
    }

    public void setFormulaCode(String formulaCode) {
        this.formulaCode = formulaCode;
    }

    public void setIndexNum(int indexNum) {
        this.indexNum = indexNum;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String do_(String s) {
        return s;
    }
}
