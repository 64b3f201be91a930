/*
 * Pairs one document type of a scene with the rule libraries bound to it, kept both as ids and as
 * value objects.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.vo.DocTypeVo;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 配置功能的最终返回类
 */
@Data
@NoArgsConstructor
public class SceneConfigResult {

    private long docTypeId;

    private String docTypeName;

    private List<Long> ruleLibIdList;

    private List<RuleLibVo> ruleLibList;

    private String templateName;

    public SceneConfigResult(DocTypeVo docType, List<Long> ruleLibIdList, List<RuleLibVo> ruleLibList) {
        this.docTypeId = docType.getId();
        this.docTypeName = docType.getDocTypeName();
        this.ruleLibIdList = ruleLibIdList;
        this.ruleLibList = ruleLibList;
        // Reads docTypeName set just above, so that assignment must come first.
        this.templateName = this.docTypeName + SceneExtractItemDto.for_("");
    }
}
