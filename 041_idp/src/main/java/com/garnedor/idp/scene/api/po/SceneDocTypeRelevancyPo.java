/*
 * Maps one row of IDP_SCENE_DOC_TYPE_RELEVANCY through MyBatis-Plus annotations. Each row links a
 * scene id, a document type id and a template id, and carries an Integer flag and a text column of
 * OCR global parameters. Audit and logical-delete fields are inherited from
 * LogicDeleteAuditInfoDto. The id is the table key and uses the ASSIGN_ID strategy when left null
 * on insert. equals, hashCode and canEqual use exactly the six fields declared here, not the
 * inherited ones.
 */
package com.garnedor.idp.scene.api.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.scene.api.dto.SceneDocTypeSaveDto;
import com.garnedor.idp.scene.api.mcp.RuleItemMcpDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 场景与文档类型关联po
 */
@ApiModel("")
@TableName("IDP_SCENE_DOC_TYPE_RELEVANCY")
public class SceneDocTypeRelevancyPo extends LogicDeleteAuditInfoDto implements Serializable {

    /**
     * exist = false keeps this constant out of MyBatis-Plus column mapping.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 12253745154L;
    @ApiModelProperty("")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * The three link ids are primitive longs, so an unset value reads as 0 rather than null, and
     * equals compares them with !=.
     */
    @ApiModelProperty("")
    @TableField("SCENE_ID")
    private long sceneId;

    @ApiModelProperty("")
    @TableField("DOC_TYPE_ID")
    private long docTypeId;

    @ApiModelProperty("")
    @TableField("TEMPLATE_ID")
    private long templateId;

    @ApiModelProperty("是否必传文档")
    @TableField("ENABLED")
    private Integer enabled;

    /** OCR全局参数 */
    @ApiModelProperty("")
    @TableField("OCR_GLOBAL_PARAM")
    private String ocrGlobalParam;

    /**
     * Leaves id, enabled and ocrGlobalParam null and the three link ids at 0.
     */
    public SceneDocTypeRelevancyPo() {}

    public Integer getEnabled() {
        return enabled;
    }

    public Long getId() {
        return id;
    }

    @Override
    public String toString() {
        // Places the six values between strings from static helpers of RuleItemMcpDto and
        // SceneDocTypeSaveDto, alternating between the two classes; null values print as null.
        return RuleItemMcpDto.strictfp_("") + this.getId() + SceneDocTypeSaveDto.new_("") + this.getSceneId() + RuleItemMcpDto.strictfp_("") + this.getDocTypeId() + SceneDocTypeSaveDto.new_("") + this.getTemplateId() + RuleItemMcpDto.strictfp_("") + this.getEnabled() + SceneDocTypeSaveDto.new_("") + this.getOcrGlobalParam() + RuleItemMcpDto.strictfp_("");
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SceneDocTypeRelevancyPo)) {
            return false;
        } else {
            SceneDocTypeRelevancyPo other = (SceneDocTypeRelevancyPo) o;
            // The three primitive ids are compared with != before any object field is read. Any
            // mismatch returns false at once.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getSceneId() != other.getSceneId()) {
                return false;
            } else if (this.getDocTypeId() != other.getDocTypeId()) {
                return false;
            } else if (this.getTemplateId() != other.getTemplateId()) {
                return false;
            } else {
                Object this$id = this.getId();
                Object other$id = other.getId();
                // A null id on both sides counts as equal. Two unsaved rows with the same link
                // fields are equal until ASSIGN_ID fills their ids, and they usually differ
                // afterwards. Their hashCode changes too, so avoid holding them in hash-based sets
                // across an insert.
                if (this$id == null) {
                    if (other$id != null) {
                        return false;
                    }
                } else if (!this$id.equals(other$id)) {
                    return false;
                }

                Object this$enabled = this.getEnabled();
                Object other$enabled = other.getEnabled();
                // Same null-safe rule for enabled and, below, for ocrGlobalParam: both null is
                // equal, and null on one side is unequal.
                if (this$enabled == null) {
                    if (other$enabled != null) {
                        return false;
                    }
                } else if (!this$enabled.equals(other$enabled)) {
                    return false;
                }

                Object this$ocrGlobalParam = this.getOcrGlobalParam();
                Object other$ocrGlobalParam = other.getOcrGlobalParam();
                if (this$ocrGlobalParam == null) {
                    if (other$ocrGlobalParam != null) {
                        return false;
                    }
                } else if (!this$ocrGlobalParam.equals(other$ocrGlobalParam)) {
                    return false;
                }

                return true;
            }
        }
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SceneDocTypeRelevancyPo;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDocTypeId(long docTypeId) {
        this.docTypeId = docTypeId;
    }

    public void setOcrGlobalParam(String ocrGlobalParam) {
        this.ocrGlobalParam = ocrGlobalParam;
    }

    public long getDocTypeId() {
        return docTypeId;
    }

    public String getOcrGlobalParam() {
        return ocrGlobalParam;
    }

    @Override
    public int hashCode() {
        // A long contributes the XOR of its high and low 32-bit halves. So sceneId 4294967297
        // (high word 1, low word 1) contributes 0, the same as sceneId 0. Products may overflow
        // int and wrap; the result stays deterministic.
        final int PRIME = 59;
        int result = 1;
        long $sceneId = this.getSceneId();
        result = result * PRIME + (int) ($sceneId >>> 32 ^ $sceneId);
        long $docTypeId = this.getDocTypeId();
        result = result * PRIME + (int) ($docTypeId >>> 32 ^ $docTypeId);
        long $templateId = this.getTemplateId();
        result = result * PRIME + (int) ($templateId >>> 32 ^ $templateId);
        Object $id = this.getId();
        // Null id, enabled or ocrGlobalParam each add 43, matching equals treating two nulls as
        // equal.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $enabled = this.getEnabled();
        result = result * PRIME + ($enabled == null ? 43 : $enabled.hashCode());
        Object $ocrGlobalParam = this.getOcrGlobalParam();
        result = result * PRIME + ($ocrGlobalParam == null ? 43 : $ocrGlobalParam.hashCode());
        return result;
    }

    public long getSceneId() {
        return sceneId;
    }

    /**
     * The three link ids cannot be null here, so a missing one has to be passed as a number such
     * as 0. sceneId, docTypeId and templateId are adjacent longs, so swapping two of them still
     * compiles.
     */
    public SceneDocTypeRelevancyPo(Long id, long sceneId, long docTypeId, long templateId, Integer enabled, String ocrGlobalParam) {
        this.id = id;
        this.sceneId = sceneId;
        this.docTypeId = docTypeId;
        this.templateId = templateId;
        this.enabled = enabled;
        this.ocrGlobalParam = ocrGlobalParam;
    }
}
