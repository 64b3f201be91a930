/*
 * Service contract for links between templates and extract-item document types; IService provides
 * generic CRUD, and each added method here is keyed by template id.
 */
package com.garnedor.idp.scene.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.scene.api.po.TemplateExtractItemDocTypeRelevancyPo;

import java.util.List;

public interface TemplateExtractItemDocTypeRelevancyService extends IService<TemplateExtractItemDocTypeRelevancyPo> {

    /**
     * Takes a single template id, while deleteByTemplateId takes a list, so callers pick the form
     * matching what they hold.
     */
    void delete(long templateId);

    void deleteByTemplateId(List<Long> templateId);

    List<TemplateExtractItemDocTypeRelevancyPo> findAllByTemplateId(long templateId);

    /**
     * Overload of the single-id lookup for a batch of template ids.
     */
    List<TemplateExtractItemDocTypeRelevancyPo> findAllByTemplateId(List<Long> templateId);
}
