/*
 * Persistence object for a document record that inherits logical-delete and audit fields; Lombok
 * generates accessors, and equals/hashCode ignore the inherited fields.
 */
package com.garnedor.idp.doc.po;

import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class DocInfoPo extends LogicDeleteAuditInfoDto {

    private int docId;

    private String docName;

    private String docType;

    private int pid;

    private int fsType;

    private String logo;

    private String docCreator;

    private String docCreateTime;

    private int docVersion;

    private String docCreatorName;
}
