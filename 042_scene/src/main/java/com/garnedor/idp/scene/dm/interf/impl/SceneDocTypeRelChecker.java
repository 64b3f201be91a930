/*
 * Reports whether any scene configuration still refers to a document type, and removes those
 * references. isRelated asks three relevancy services in turn: scene-level links, then rule-item
 * links, then extract-item links. It stops at the first non-empty list, so a later query runs only
 * when the earlier ones found nothing. deleteRelevancyByDocTypeId clears the same three link sets
 * in the same order, one service call each.
 */
package com.garnedor.idp.scene.dm.interf.impl;

import com.garnedor.idp.interf.DocTypeChecker;
import com.garnedor.idp.scene.api.po.SceneDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneExtractItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.server.service.SceneDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneExtractItemDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleItemDocTypeRelevancyService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service so it can be injected wherever a DocTypeChecker is required.
 */
@Service
public class SceneDocTypeRelChecker implements DocTypeChecker {
    private static final Logger log = LoggerFactory.getLogger(SceneDocTypeRelChecker.class);

    @Autowired
    private SceneExtractItemDocTypeRelevancyService sceneExtractItemDocTypeRelevancyService;

    @Autowired
    private SceneDocTypeRelevancyService sceneDocTypeRelevancyService;

    @Autowired
    private SceneRuleItemDocTypeRelevancyService sceneRuleItemDocTypeRelevancyService;

    /**
     * 判断文档类型是否关联(审查应用、规则项、提取项)
     *
     * @param docTypeId 文档类型ID
     * @return true 已经关联，false 未关联
     */
    @Override
    public boolean isRelated(Long docTypeId) {
        //方法1：校验是否和审查应用关联
        List<SceneDocTypeRelevancyPo> sceneDocTypeRelevancyPoList = sceneDocTypeRelevancyService.findByDocTypeId(docTypeId);
        // A non-empty scene-level result settles the answer at once and skips the rule-item and
        // extract-item queries.
        if (!sceneDocTypeRelevancyPoList.isEmpty()) {
            return true;
        }
        //方法2：校验是否和规则项关联
        List<SceneRuleItemDocTypeRelevancyPo> sceneRuleItemDocTypeRelevancyPoList = sceneRuleItemDocTypeRelevancyService.findByDocTypeId(docTypeId);
        // Reached only when no scene-level link exists.
        if (!sceneRuleItemDocTypeRelevancyPoList.isEmpty()) {
            return true;
        }
        //方法3：校验是否和提取项关联
        List<SceneExtractItemDocTypeRelevancyPo> sceneExtractItemDocTypeRelevancyPos = sceneExtractItemDocTypeRelevancyService.findByDocTypeId(docTypeId);
        // The extract-item check decides the result directly, so false comes back only when all
        // three lists are empty.
        return !sceneExtractItemDocTypeRelevancyPos.isEmpty();
    }

    /**
     * 删除关联关系
     *
     * @param docTypeId 文档类型ID
     */
    @Override
    public void deleteRelevancyByDocTypeId(Long docTypeId) {
        // 删除审查应用关联
        sceneDocTypeRelevancyService.deleteByDocTypeId(docTypeId);
        // 删除规则项关联
        sceneRuleItemDocTypeRelevancyService.deleteByDocTypeId(docTypeId);
        // 删除提取项关联
        sceneExtractItemDocTypeRelevancyService.deleteByDocTypeId(docTypeId);
    }
}
