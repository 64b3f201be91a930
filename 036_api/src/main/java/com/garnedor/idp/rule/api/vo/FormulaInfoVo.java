/*
 * Describes one formula by its code, its parameter list and an integer execute value.
 */
package com.garnedor.idp.rule.api.vo;

import com.garnedor.idp.rule.api.dto.FormulaParamDto;
import lombok.Data;

import java.util.List;

/**
 * 公式信息vo
 */
@Data
public class FormulaInfoVo {
    private String formulaCode;
    List<FormulaParamDto> formulaParams;
    Integer execute;
}
