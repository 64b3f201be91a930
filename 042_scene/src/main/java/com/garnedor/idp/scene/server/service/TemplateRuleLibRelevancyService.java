/*
 * Service contract for template-to-rule-library link records; beyond IService's CRUD it offers
 * lookup by template ids or scene id, deletions, and a bulk save keyed by template.
 */
package com.garnedor.idp.scene.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.scene.api.po.TemplateRuleLibRelevancyPo;

import java.util.List;

public interface TemplateRuleLibRelevancyService extends IService<TemplateRuleLibRelevancyPo> {

    List<TemplateRuleLibRelevancyPo> findAllByTemplateId(List<Long> templateId);

    List<TemplateRuleLibRelevancyPo> findAllBySceneId(long sceneId);

    /**
     * Unlike the other relevancy services' delete, this one takes a scene id rather than a
     * template id.
     */
    void delete(long sceneId);

    void deleteByTemplateId(List<Long> templateId);

    /**
     * Overloads IService's entity-based saveOrUpdate with a form taking one template id and its
     * rule library ids.
     */
    void saveOrUpdate(long templateId, List<Long> ruleLibIds);


}
