/*
 * Holds a rule's group, formula, task and test outcome on top of what RuleVo provides, with Lombok
 * generating the accessors. Its toString renders only these seven fields, placing a string from
 * FormulaParamDto.case_ between each one.
 */
package com.garnedor.idp.rule.api.vo;

import com.garnedor.idp.rule.api.dto.FormulaParamDto;
import lombok.Data;

@Data
public class RuleInfoVo extends RuleVo {

    /**
     * 分组
     */
    private Long groupId;

    /**
     * 公式类型
     */
    private Integer formulaType;

    /**
     * 规则表达式
     */
    private String formulaCode;

    /**
     * 公式表达式参数
     */
    private String formulaParams;

    /**
     * 任务id
     */
    private Long taskId;

    /**
     * 规则测试结果
     */
    private Integer result;

    /**
     * 规则判断
     */
    private String judge;

    /**
     * Lombok does not generate toString when one is declared here, so inherited RuleVo fields
     * never appear in this text.
     */
    @Override
    public String toString() {
        // Inserting at offset 0 of an empty builder acts as a prefix, and a null field is appended
        // as the text null.
        return new StringBuilder().insert(0, FormulaParamDto.case_(""))
                .append(getGroupId()).append(FormulaParamDto.case_("")).append(getFormulaType())
                .append(FormulaParamDto.case_("")).append(getFormulaCode())
                .append(FormulaParamDto.case_("")).append(getFormulaParams())
                .append(FormulaParamDto.case_("")).append(getTaskId())
                .append(FormulaParamDto.case_("")).append(getResult())
                .append(FormulaParamDto.case_("")).append(getJudge()).append(FormulaParamDto.case_(""))
                .toString();
    }
}
