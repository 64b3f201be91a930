/*
 * Represents a rule base together with its rule items as a Lombok data object extending
 * PageQueryFlagVo.
 */
package com.garnedor.idp.rules.vo;

import com.garnedor.idp.common.PageQueryFlagVo;
import com.garnedor.idp.scene.api.dto.TaskInfoDto;
import com.garnedor.idp.tag.dto.TagInfoPo;
import lombok.Data;

import java.util.List;

/**
 * 规则库
 */
@Data
public class RuleBaseVo extends PageQueryFlagVo {
    private int id;//规则库ID
    private String name;//规则库名称
    private String description;//规则库描述
    private boolean status;//状态
    /**
     * String concatenation in toString prints this list through its own toString; a null list
     * appears as null.
     */
    private List<RuleItemVo> ruleItemVoList;//规则项

    @Override
    public String toString() {
        // Alternates separator strings from TaskInfoDto.throws_ and TagInfoPo.case_ between field
        // values.
        return TaskInfoDto.throws_("") + this.getId() + TagInfoPo.case_("") + this.getName() + TaskInfoDto.throws_("") + this.getDescription() + TagInfoPo.case_("") + this.isStatus() + TaskInfoDto.throws_("") + this.getRuleItemVoList() + TagInfoPo.case_("");
    }
}
