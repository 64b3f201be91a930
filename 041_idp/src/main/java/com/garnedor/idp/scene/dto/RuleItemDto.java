/*
 * Holds one rule item of a rule library along with its extraction items. It is either copied from
 * a RuleItemVo by one constructor or filled by setters after the no-argument one. It extends
 * LogicDeleteAuditInfoDto and is Serializable. Its toString also renders each ExtractItemDocDto in
 * the list through that class's own toString.
 */
package com.garnedor.idp.scene.dto;

import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.scene.api.dto.SceneExtractItemDto;
import com.garnedor.idp.scene.api.query.SceneGroupQuery;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 跟文档跟业务库中间对象，每个规则项都有对应的提取项信息，包括文档提取项和业务提取项
 * </p>
 *
 */
@Data
public class RuleItemDto extends LogicDeleteAuditInfoDto implements Serializable {
    /**
     * 规则项Id
     */
    private Long  ruleItemId;

    /**
     * 规则库Id
     */
    private Long ruleLibId;

    /**
     * 规则项名称
     */
    private String ruleItemName;

    /**
     * 规则项描述
     */
    private String description;

    /**
     * 是否启用
     */
    private Integer enabled;


    /**
     * 规则项级别
     */
    private String ruleItemLevel;

    private String reviewLogic; // 复核逻辑

    /**
     * 规则项对应所有提取项集合，文档提取项和业务提取项
     */
    private List<ExtractItemDocDto> extractItemDocDtoList;

    /**
     * Copies the seven scalar fields from ruleItemVo, which must be non-null;
     * extractItemDocDtoList is not set and stays null until setExtractItemDocDtoList is called.
     */
    public RuleItemDto(RuleItemVo ruleItemVo) {
        this.ruleItemId = ruleItemVo.getId();
        this.ruleLibId = ruleItemVo.getRuleLibId();
        this.ruleItemName = ruleItemVo.getRuleItemName();
        this.description = ruleItemVo.getDescription();
        this.ruleItemLevel = ruleItemVo.getRuleItemLevel();
        this.enabled = ruleItemVo.getEnabled();
        this.reviewLogic = ruleItemVo.getReviewLogic();
    }

    public RuleItemDto(){}

    @Override
    public String toString() {
        // Appends the fields in declaration order with strings from strictfp_ and for_ between
        // them; a null list or null field appends as the text null.
        return new StringBuilder()
                .append(SceneGroupQuery.strictfp_(""))
                .append(getRuleItemId())
                .append(SceneExtractItemDto.for_(""))
                .append(getRuleLibId())
                .append(SceneGroupQuery.strictfp_(""))
                .append(getRuleItemName())
                .append(SceneExtractItemDto.for_(""))
                .append(getDescription())
                .append(SceneGroupQuery.strictfp_(""))
                .append(getRuleItemLevel())
                .append(SceneExtractItemDto.for_(""))
                .append(getEnabled())
                .append(SceneGroupQuery.strictfp_(""))
                .append(getReviewLogic())
                .append(SceneExtractItemDto.for_(""))
                .append(getExtractItemDocDtoList())
                .append(SceneGroupQuery.strictfp_(""))
                .toString();
    }

    /**
     * Fixed at 1 so Java serialization uses this id instead of computing one from the class
     * structure.
     */
    private static final long serialVersionUID = 1L;
}
