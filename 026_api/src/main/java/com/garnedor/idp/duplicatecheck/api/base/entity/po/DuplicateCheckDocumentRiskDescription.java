/*
 * Maps one row of IDP_ICPAC_DUPLICATE_CHECK_DOCUMENT_RISK_DESCRIPTION through MyBatis-Plus: a risk
 * description text for a document paired with a similar document. Only the id and the three text
 * columns are persisted, and the group and file name fields ride along in memory. Equality and
 * hashing rest on the document pair alone, so sets and map keys treat two rows for the same pair
 * as one, whatever their id or text.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "")
@TableName("IDP_ICPAC_DUPLICATE_CHECK_DOCUMENT_RISK_DESCRIPTION")
public class DuplicateCheckDocumentRiskDescription {

    /**
     * With ASSIGN_ID, MyBatis-Plus generates the id on insert when it is null, as it is after the
     * three-argument constructor.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty("")
    private Long id;
    @ApiModelProperty("")
    @TableField("DOCUMENT_ID")
    private String documentId;
    @ApiModelProperty("")
    @TableField("SIMI_DOCUMENT_ID")
    private String simiDocumentId;
    @ApiModelProperty("")
    @TableField("RISK_DESCRIPTION")
    private String riskDescription;
    /**
     * exist = false keeps this field and the five below it out of the SQL that MyBatis-Plus
     * generates, so they are neither written nor read from the table.
     */
    @ApiModelProperty("")
    @TableField(exist = false)
    private String groupId;
    @ApiModelProperty("")
    @TableField(exist = false)
    private String groupName;
    @ApiModelProperty("")
    @TableField(exist = false)
    private String simiGroupId;
    @ApiModelProperty("")
    @TableField(exist = false)
    private String simiGroupName;
    @ApiModelProperty("")
    @TableField(exist = false)
    private String fileName;
    @ApiModelProperty("")
    @TableField(exist = false)
    private String simiFileName;
    public DuplicateCheckDocumentRiskDescription(String documentId, String simiDocumentId,
        String riskDescription) {
        this.documentId = documentId;
        this.simiDocumentId = simiDocumentId;
        this.riskDescription = riskDescription;
    }

    public DuplicateCheckDocumentRiskDescription(Long id, String documentId, String simiDocumentId,
        String riskDescription) {
        // The id is set after delegating, so this constructor differs from the three-argument one
        // only in giving a preset id.
        this(documentId, simiDocumentId, riskDescription);
        this.id = id;
    }

    // Equality is defined by the document pair only
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DuplicateCheckDocumentRiskDescription)) {
            return false;
        }
        DuplicateCheckDocumentRiskDescription compare = (DuplicateCheckDocumentRiskDescription) obj;
        if (Objects.equals(this.documentId, compare.documentId) && Objects.equals(
            this.simiDocumentId, compare.simiDocumentId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR is symmetric, so (A, B) and the reversed (B, A) share a hash even though equals
        // treats them as different, and a document paired with itself hashes to 0; this stays
        // consistent with equals but allows collisions.
        return Objects.hashCode(this.documentId) ^ Objects.hashCode(this.simiDocumentId);
    }
}
