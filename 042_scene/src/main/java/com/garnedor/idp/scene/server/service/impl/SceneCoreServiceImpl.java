/*
 * Answers whether a document type id is still linked from any of three relevancy stores (scene,
 * rule item and extract item), and removes those links. hasRelevancy queries the stores in a fixed
 * order and stops at the first non-empty result. deleteRelevancyByDocTypeId clears all three
 * stores in that same order. The class keeps no state of its own beyond the three injected
 * services.
 */
package com.garnedor.idp.scene.server.service.impl;

import com.garnedor.idp.scene.api.po.SceneDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneExtractItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.interf.SceneCoreService;
import com.garnedor.idp.scene.server.service.SceneDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneExtractItemDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleItemDocTypeRelevancyService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SceneCoreServiceImpl implements SceneCoreService {
    private static final Logger log = LoggerFactory.getLogger(SceneCoreServiceImpl.class);

    @Autowired
    private SceneExtractItemDocTypeRelevancyService sceneExtractItemDocTypeRelevancyService;

    @Autowired
    private SceneDocTypeRelevancyService sceneDocTypeRelevancyService;

    @Autowired
    private SceneRuleItemDocTypeRelevancyService sceneRuleItemDocTypeRelevancyService;

    @Override
    public boolean hasRelevancy(long docTypeId) {
        List<SceneDocTypeRelevancyPo> sceneDocTypeRelevancyPoList = sceneDocTypeRelevancyService.findByDocTypeId(docTypeId);
        if (!sceneDocTypeRelevancyPoList.isEmpty()) {
            return true;
        }
        List<SceneRuleItemDocTypeRelevancyPo> sceneRuleItemDocTypeRelevancyPoList = sceneRuleItemDocTypeRelevancyService.findByDocTypeId(docTypeId);
        if (!sceneRuleItemDocTypeRelevancyPoList.isEmpty()) {
            return true;
        }
        List<SceneExtractItemDocTypeRelevancyPo> sceneExtractItemDocTypeRelevancyPos =
                sceneExtractItemDocTypeRelevancyService.findByDocTypeId(docTypeId);
        if (!sceneExtractItemDocTypeRelevancyPos.isEmpty()) {
            return true;
        }
        // Reached only when all three lookups returned empty lists.
        return false;
    }

    @Override
    public void deleteRelevancyByDocTypeId(long docTypeId) {
        // The deletes run one after another. An exception from one stops the remaining calls, and
        // this method does not undo deletions already made.
        sceneDocTypeRelevancyService.deleteByDocTypeId(docTypeId);
        sceneRuleItemDocTypeRelevancyService.deleteByDocTypeId(docTypeId);
        sceneExtractItemDocTypeRelevancyService.deleteByDocTypeId(docTypeId);
    }

}
