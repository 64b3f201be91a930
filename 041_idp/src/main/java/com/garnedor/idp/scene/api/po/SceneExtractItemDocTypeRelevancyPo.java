/*
 * Maps one row of IDP_SCENE_EXTRACT_ITEM_DOC_TYPE_RELEVANCY through MyBatis-Plus. Each row ties an
 * extract item and an extract node, both string ids, to a scene, a document type, a rule item and
 * a template, all primitive long ids. Audit and logical-delete fields are inherited from
 * LogicDeleteAuditInfoDto. The id is the table key and is generated by ASSIGN_ID when left null on
 * insert. equals and hashCode agree on the seven fields declared here, checking the four longs
 * before id and the two strings.
 */
package com.garnedor.idp.scene.api.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.scene.api.dto.GroupSceneDto;
import com.garnedor.idp.scene.api.mcp.RuleItemMcpDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 场景抽取项与文档类型关联po
 */
@ApiModel("")
@TableName("IDP_SCENE_EXTRACT_ITEM_DOC_TYPE_RELEVANCY")
public class SceneExtractItemDocTypeRelevancyPo extends LogicDeleteAuditInfoDto implements Serializable {
    /**
     * Marked exist = false so MyBatis-Plus does not treat the constant as a column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;
    @ApiModelProperty("")
    @TableField("SCENE_ID")
    private long sceneId;
    @ApiModelProperty("")
    @TableField("DOC_TYPE_ID")
    private long docTypeId;
    /**
     * Same primitive type as StyleRuleItemMcpDto's ruleItemId, so values pass between them without
     * unboxing or null checks.
     */
    @ApiModelProperty("")
    @TableField("RULE_ITEM_ID")
    private long ruleItemId;
    /**
     * Unlike the numeric ids, the extract item and node ids are Strings. They can be null and are
     * compared with equals rather than !=.
     */
    @ApiModelProperty("")
    @TableField("EXTRACT_ITEM_ID")
    private String extractItemId;
    @ApiModelProperty("")
    @TableField("EXTRACT_NODE_ID")
    private String extractNodeId;
    @ApiModelProperty("")
    @TableField("TEMPLATE_ID")
    private long templateId;

    /**
     * Leaves id and both string ids null and the four long ids at 0.
     */
    public SceneExtractItemDocTypeRelevancyPo() {}

    public long getTemplateId() {
        return templateId;
    }

    public void setDocTypeId(long docTypeId) {
        this.docTypeId = docTypeId;
    }

    @Override
    public int hashCode() {
        // Uses the 59-multiplier scheme over the same seven fields equals reads. With all four
        // longs at 0 the result is 59^4 = 12117361 before the object fields are mixed in. Each
        // null then adds 43 after the next multiply, and large values wrap within int.
        final int PRIME = 59;
        int result = 1;
        long $sceneId = this.getSceneId();
        // Each long contributes the XOR of its high and low 32-bit halves. A value whose two
        // halves match, such as 4294967297, contributes the same as 0.
        result = result * PRIME + (int) ($sceneId >>> 32 ^ $sceneId);
        long $docTypeId = this.getDocTypeId();
        result = result * PRIME + (int) ($docTypeId >>> 32 ^ $docTypeId);
        long $ruleItemId = this.getRuleItemId();
        result = result * PRIME + (int) ($ruleItemId >>> 32 ^ $ruleItemId);
        long $templateId = this.getTemplateId();
        result = result * PRIME + (int) ($templateId >>> 32 ^ $templateId);
        Object $id = this.getId();
        // Null id, extractItemId or extractNodeId each add 43, consistent with equals treating two
        // nulls as equal.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $extractItemId = this.getExtractItemId();
        result = result * PRIME + ($extractItemId == null ? 43 : $extractItemId.hashCode());
        Object $extractNodeId = this.getExtractNodeId();
        result = result * PRIME + ($extractNodeId == null ? 43 : $extractNodeId.hashCode());
        return result;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public long getDocTypeId() {
        return docTypeId;
    }

    public void setExtractNodeId(String extractNodeId) {
        this.extractNodeId = extractNodeId;
    }

    public String getExtractItemId() {
        return extractItemId;
    }

    public long getRuleItemId() {
        return ruleItemId;
    }

    public String getExtractNodeId() {
        return extractNodeId;
    }

    public Long getId() {
        return id;
    }

    @Override
    public String toString() {
        // Places the seven values between strings from static helpers of RuleItemMcpDto and
        // GroupSceneDto, alternating between the two classes; null string ids and a null id print
        // as null.
        return RuleItemMcpDto.strictfp_("") + this.getId() + GroupSceneDto.continue_("") + this.getSceneId() + RuleItemMcpDto.strictfp_("") + this.getDocTypeId() + GroupSceneDto.continue_("") + this.getRuleItemId() + RuleItemMcpDto.strictfp_("") + this.getExtractItemId() + GroupSceneDto.continue_("") + this.getExtractNodeId() + RuleItemMcpDto.strictfp_("") + this.getTemplateId() + GroupSceneDto.continue_("");
    }

    /**
     * Called by equals on the other operand; a subclass overriding it to accept only its own type
     * keeps equality symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SceneExtractItemDocTypeRelevancyPo;
    }

    /**
     * The parameter order is id, sceneId, docTypeId, ruleItemId, extractItemId, extractNodeId,
     * templateId. The first three longs are adjacent, so swapping two of them compiles silently.
     */
    public SceneExtractItemDocTypeRelevancyPo(Long id, long sceneId, long docTypeId, long ruleItemId, String extractItemId, String extractNodeId, long templateId) {
        this.id = id;
        this.sceneId = sceneId;
        this.docTypeId = docTypeId;
        this.ruleItemId = ruleItemId;
        this.extractItemId = extractItemId;
        this.extractNodeId = extractNodeId;
        this.templateId = templateId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public long getSceneId() {
        return sceneId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setExtractItemId(String extractItemId) {
        this.extractItemId = extractItemId;
    }

    public void setRuleItemId(long ruleItemId) {
        this.ruleItemId = ruleItemId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SceneExtractItemDocTypeRelevancyPo)) {
            return false;
        } else {
            SceneExtractItemDocTypeRelevancyPo other = (SceneExtractItemDocTypeRelevancyPo) o;
            // The four long ids are compared with != before any object field is read. A mismatch
            // in any of them returns false at once.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getSceneId() != other.getSceneId()) {
                return false;
            } else if (this.getDocTypeId() != other.getDocTypeId()) {
                return false;
            } else if (this.getRuleItemId() != other.getRuleItemId()) {
                return false;
            } else if (this.getTemplateId() != other.getTemplateId()) {
                return false;
            } else {
                Object this$id = this.getId();
                Object other$id = other.getId();
                // A null id on both sides counts as equal. Two unsaved rows with the same link
                // fields are equal until ASSIGN_ID fills their ids, and their hashCode changes
                // when that happens.
                if (this$id == null) {
                    if (other$id != null) {
                        return false;
                    }
                } else if (!this$id.equals(other$id)) {
                    return false;
                }

                Object this$extractItemId = this.getExtractItemId();
                Object other$extractItemId = other.getExtractItemId();
                // extractItemId and, below, extractNodeId follow the same null-safe rule: both
                // null is equal, and null on one side is unequal.
                if (this$extractItemId == null) {
                    if (other$extractItemId != null) {
                        return false;
                    }
                } else if (!this$extractItemId.equals(other$extractItemId)) {
                    return false;
                }

                Object this$extractNodeId = this.getExtractNodeId();
                Object other$extractNodeId = other.getExtractNodeId();
                if (this$extractNodeId == null) {
                    if (other$extractNodeId != null) {
                        return false;
                    }
                } else if (!this$extractNodeId.equals(other$extractNodeId)) {
                    return false;
                }

                return true;
            }
        }
    }
}
