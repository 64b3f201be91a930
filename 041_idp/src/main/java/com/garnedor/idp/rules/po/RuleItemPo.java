/*
 * Rule item row: name, description, enabled flag and review logic text, plus inherited
 * logical-delete audit fields.
 */
package com.garnedor.idp.rules.po;

import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import lombok.Data;

@Data
public class RuleItemPo extends LogicDeleteAuditInfoDto {
    private int id;
    private String name;
    private String description;
    private boolean enabled;
    private String reviewLogic;
}
