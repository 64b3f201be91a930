/*
 * Gathers what is known about one rule item in a scene: its ids, names, level and enabled flag,
 * the RuleItemVo itself, linked document types and ExtractItemObject entries. The copying
 * constructor fills only the rule-item fields. As a result, sceneId, templateId, ruleLibName,
 * sourceCode, ruleItemVo and all lists are left to setters. toString then renders the whole
 * object, including nested values through their own toString.
 */
package com.garnedor.idp.scene.dto;

import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.scene.api.dto.SceneRuleItemDocDto;
import com.garnedor.idp.scene.api.query.SceneGroupQuery;
import com.garnedor.idp.vo.DocTypeVo;
import lombok.Data;

import java.util.List;

/**
 * <p>
 * 规则项中间对象
 * </p>
 *
 */
@Data
public class RuleItemObject {

    /**
     *
     * <p>
     * 场景ID
     * </p>
     */
    private long sceneId;

    /**
     * 模板id
     */
    private long templateId;

    /**
     * 规则项id
     */
    private long ruleItemId ;

    /**
     * 规则库ID
     */
    private long ruleLibId ;

    /**
     * 规则库名称
     */
    private String ruleLibName ;

    /**
     * 规则项名称
     */
    private String ruleItemName ;

    /**
     * 规则项说明
     */
    private String description ;

    /**
     * 规则项级别
     */
    private String ruleItemLevel ;

    /**
     * 是否启用
     */
    private Integer enabled ;

    /**
     * 规则项关联的模板对应的静态js路径
     */
    private String sourceCode ;

    /**
     * 规则项信息
     */
    private RuleItemVo ruleItemVo;

    /**
     * 文档类型信息
     */
    private List<DocTypeVo> docTypeVoList;

    /**
     * 文档类型ID数组
     */
    private List<Long> docTypeIdList;

    /**
     * 规则项关联的提取项对象
     */
    private List<ExtractItemObject> extractItemList;

    /**
     * Copies six fields from ruleItemVo without storing the vo itself, so getRuleItemVo stays null
     * unless setRuleItemVo is called; ruleItemId and ruleLibId are primitive long here, so the
     * vo's id and library id must be present.
     */
    public RuleItemObject(RuleItemVo ruleItemVo) {
        this.ruleItemId = ruleItemVo.getId();
        this.ruleLibId = ruleItemVo.getRuleLibId();
        this.ruleItemName = ruleItemVo.getRuleItemName();
        this.description = ruleItemVo.getDescription();
        this.ruleItemLevel = ruleItemVo.getRuleItemLevel();
        this.enabled = ruleItemVo.getEnabled();
    }

    public RuleItemObject(){}

    @Override
    public String toString() {
        // Appends all fourteen fields in declaration order, alternating strictfp_ and protected_
        // strings between them; the primitive ids print 0 when unset, and the list fields append
        // through each list's toString.
        return new StringBuilder()
                .append(SceneGroupQuery.strictfp_(""))
                .append(getSceneId())
                .append(SceneRuleItemDocDto.protected_(""))
                .append(getTemplateId())
                .append(SceneGroupQuery.strictfp_(""))
                .append(getRuleItemId())
                .append(SceneRuleItemDocDto.protected_(""))
                .append(getRuleLibId())
                .append(SceneGroupQuery.strictfp_(""))
                .append(getRuleLibName())
                .append(SceneRuleItemDocDto.protected_(""))
                .append(getRuleItemName())
                .append(SceneGroupQuery.strictfp_(""))
                .append(getDescription())
                .append(SceneRuleItemDocDto.protected_(""))
                .append(getRuleItemLevel())
                .append(SceneGroupQuery.strictfp_(""))
                .append(getEnabled())
                .append(SceneRuleItemDocDto.protected_(""))
                .append(getSourceCode())
                .append(SceneGroupQuery.strictfp_(""))
                .append(getRuleItemVo())
                .append(SceneRuleItemDocDto.protected_(""))
                .append(getDocTypeVoList())
                .append(SceneGroupQuery.strictfp_(""))
                .append(getDocTypeIdList())
                .append(SceneRuleItemDocDto.protected_(""))
                .append(getExtractItemList())
                .append(SceneGroupQuery.strictfp_(""))
                .toString();
    }

    /**
     * Returns its argument unchanged, so a null input yields null.
     */
    public static String do_(String s) {
        return s;
    }
}
