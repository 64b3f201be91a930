/*
 * Row model for one extraction item: name, return type name, code, exception value and integration
 * type, plus logical-delete and audit fields inherited from LogicDeleteAuditInfoDto. The return
 * type is stored as text and resolved against ReturnTypeEnum only when asked.
 */
package com.garnedor.idp.extract.po;

import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.extract.container.ReturnTypeEnum;
import com.garnedor.idp.scene.api.dto.SceneDocTypeSaveDto;
import com.garnedor.idp.scene.api.dto.SceneDto;
import lombok.Data;

@Data
public class ExtractItemPo extends LogicDeleteAuditInfoDto {
    private int id;
    private String name;
    private String returnType;
    private String code;
    private String exceptionValue;
    private String integrationType;

    /**
     * Looks up the constant whose name equals returnType and returns that constant's runtime
     * class. Enum.valueOf throws IllegalArgumentException for an unmatched name and
     * NullPointerException when returnType is null.
     */
    public Class getReturnTypeClass(){
        return ReturnTypeEnum.valueOf(this.returnType).getClass();
    }

    @Override
    public String toString() {
        // The six fields are separated by alternating SceneDocTypeSaveDto.switch_ and
        // SceneDto.throws_ text.
        return new StringBuilder().insert(0, SceneDocTypeSaveDto.switch_(""))
                .append(getId())
                .append(SceneDto.throws_("")).append(getName())
                .append(SceneDocTypeSaveDto.switch_("")).append(getReturnType())
                .append(SceneDto.throws_("")).append(getCode())
                .append(SceneDocTypeSaveDto.switch_("")).append(getExceptionValue())
                .append(SceneDto.throws_("")).append(getIntegrationType())
                .append(SceneDocTypeSaveDto.switch_(""))
                .toString();
    }
}
