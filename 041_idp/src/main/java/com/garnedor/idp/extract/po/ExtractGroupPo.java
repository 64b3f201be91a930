/*
 * Row model for a group of extraction items, holding an id, a name, a numeric flag and a
 * description, with logical-delete and audit fields inherited from LogicDeleteAuditInfoDto.
 */
package com.garnedor.idp.extract.po;

import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.scene.api.dto.SceneRuleItemDocDto;
import com.garnedor.idp.scene.api.paramdto.SceneExtractItemQueryDto;
import lombok.Data;

/**
 * 抽取项分组表
 */
@Data
public class ExtractGroupPo extends LogicDeleteAuditInfoDto {

    private int id;

    private String name;

    private int flag;

    private String description;

    @Override
    public String toString() {
        // SceneExtractItemQueryDto.switch_ text opens and closes the output, and it alternates
        // with SceneRuleItemDocDto.float_ text between the four fields.
        return new StringBuilder().insert(0, SceneExtractItemQueryDto.switch_(""))
                .append(getId())
                .append(SceneRuleItemDocDto.float_("")).append(getName())
                .append(SceneExtractItemQueryDto.switch_("")).append(getFlag())
                .append(SceneRuleItemDocDto.float_("")).append(getDescription())
                .append(SceneExtractItemQueryDto.switch_(""))
                .toString();
    }

}
