/*
 * Persistence object that declares no fields of its own and takes all of its state from the
 * imported LogicDeleteAuditInfoDto.
 */
package com.garnedor.idp.scene.api.po;

import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import lombok.Data;

@Data
public class SceneRuleLibExtractRelevancyPo extends LogicDeleteAuditInfoDto {
}
