/*
 * Adds a soft-delete flag and a deletion time to the fields inherited from AuditInfoDto; Lombok
 * generates the accessors.
 */
package com.garnedor.idp.common;

import lombok.Data;

@Data
public class LogicDeleteAuditInfoDto extends AuditInfoDto {

    /**
     * 是否删除标识
     */
    private int deleteFlag;

    /**
     * 删除时间
     */
    private String deleteTime;
}
