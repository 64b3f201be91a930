/*
 * Bundles one scene export: the extraction, rule and document-type export payloads, the scene and
 * scene-group rows, their relation rows, and a style-library map. Lombok generates the accessors
 * and constructors, and getSize totals the record count across most of these parts.
 */
package com.garnedor.idp.scene.server.entity;

import com.garnedor.idp.dto.DocTypeExportDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractExportDataDTO;
import com.garnedor.idp.rule.server.dto.RuleExportDto;
import com.garnedor.idp.scene.api.po.SceneDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneExtractItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneGroupPo;
import com.garnedor.idp.scene.api.po.ScenePo;
import com.garnedor.idp.scene.api.po.SceneRuleExtractRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleLibRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleReviewItemRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneStyleRuleDocTypeRelevancyPo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SceneExportDto implements Serializable {

    /**
     * Fixed at 1L so Java serialization accepts streams written by this class, as long as the
     * version is not changed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 抽取数据
     */
    private ExtractExportDataDTO extractExportData;

    /**
     * 规则数据
     */
    private RuleExportDto ruleExportData;

    /**
     * 单据数据
     */
    private DocTypeExportDto docTypeExportData;

    /**
     * 场景数据
     */
    private List<ScenePo> sceneList;

    /**
     * 场景分组数据
     */
    private List<SceneGroupPo> sceneGroupList;

    /**
     * 场景单据关系数据
     */
    private List<SceneDocTypeRelevancyPo> sceneDocTypeRelevancyList;

    /**
     * 场景规则库关系数据
     */
    private List<SceneRuleLibRelevancyPo> sceneRuleLibRelevancyList;

    /**
     * 场景规则要点关系数据
     */
    private List<SceneRuleReviewItemRelevancyPo> sceneRuleReviewItemRelevancyList;

    /**
     * 场景规则抽取要点关系数据
     */
    private List<SceneRuleExtractRelevancyPo> sceneRuleExtractRelevancyList;

    /**
     * 场景抽取要点目录关系数据
     */
    private List<SceneExtractItemDocTypeRelevancyPo> sceneExtractItemDocTypeRelevancyList;

    /**
     * 场景规则要点目录关系数据
     */
    private List<SceneRuleItemDocTypeRelevancyPo> sceneRuleItemDocTypeRelevancyList;

    /**
     * 场景文档格式关系数据
     */
    private List<SceneStyleRuleDocTypeRelevancyPo> sceneStyleList;

    /**
     * 样式规则库数据
     */
    private Map<String, Object> styleLibExportDto;

    /**
     * Sums every relation list except sceneStyleList, plus the sizes reported by the three nested
     * export payloads; styleLibExportDto is not counted.
     */
    public Integer getSize(){
        // Any null list or payload here throws NullPointerException. Example: 2 scenes, 1 group, 3
        // doc-type relations, extract entries of size 4 and 5, rule size 6 and doc-type size 7
        // give 2+1+3+9+6+7 = 28.
        return sceneList.size() + sceneGroupList.size() + sceneDocTypeRelevancyList.size()
                + sceneRuleLibRelevancyList.size() + sceneRuleReviewItemRelevancyList.size()
                + sceneRuleExtractRelevancyList.size() + sceneExtractItemDocTypeRelevancyList.size()
                + sceneRuleItemDocTypeRelevancyList.size()
                + extractExportData.getData().stream().mapToInt(ExtractExportDataDTO.ExtractData::getSize).sum()
                + ruleExportData.getSize()
                + docTypeExportData.getSize();
    }


}
