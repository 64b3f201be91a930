/*
 * Service contract for template-to-rule-library-item link records, layered on IService's generic
 * CRUD with deletion and lookup overloads for one template id or a list.
 */
package com.garnedor.idp.scene.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.scene.api.po.TemplateRuleLibItemRelevancyPo;

import java.util.List;

public interface TemplateRuleLibItemRelevancyService extends IService<TemplateRuleLibItemRelevancyPo> {

    void delete(long templateId);

    void deleteByTemplateId(List<Long> templateId);

    List<TemplateRuleLibItemRelevancyPo> findAllByTemplateId(long templateId);

    /**
     * Batch counterpart of the single-id lookup above.
     */
    List<TemplateRuleLibItemRelevancyPo> findAllByTemplateId(List<Long> templateId);

}
