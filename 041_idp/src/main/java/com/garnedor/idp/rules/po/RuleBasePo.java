/*
 * Rule header row: name, description, boolean status, plus inherited logical-delete audit fields.
 */
package com.garnedor.idp.rules.po;

import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import lombok.Data;

@Data
public class RuleBasePo extends LogicDeleteAuditInfoDto {
    private int id;
    private String name;
    private String description;
    private boolean status;
}
