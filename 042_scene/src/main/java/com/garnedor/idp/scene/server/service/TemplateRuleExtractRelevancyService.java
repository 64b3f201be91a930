/*
 * Service contract for template-to-rule-extract link records; it adds, on top of IService's
 * generic CRUD, deletion and lookup overloads taking one template id or a list.
 */
package com.garnedor.idp.scene.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.scene.api.po.TemplateRuleExtractRelevancyPo;

import java.util.List;

public interface TemplateRuleExtractRelevancyService extends IService<TemplateRuleExtractRelevancyPo> {

    void delete(long templateId);

    /**
     * List form of delete, for removing links of several templates in one call.
     */
    void deleteByTemplateId(List<Long> templateId);

    List<TemplateRuleExtractRelevancyPo> findAllByTemplateId(long templateId);

    List<TemplateRuleExtractRelevancyPo> findAllByTemplateId(List<Long> templateId);
}
