/*
 * Declares operations on flow chain views: create, update, a combined save-or-update, lookup by
 * id, and listing tags by chain id; each write returns a Long.
 */
package com.garnedor.idp.flow.domain.service;

import com.garnedor.idp.flow.config.model.IdpFlowTag;
import com.garnedor.idp.flow.domain.view.FlowChainView;

import java.util.List;

/**
 * <p>
 *  流水线可视化服务类
 * </p>
 */
public interface IdpFlowChainViewService {


    Long createFlowChain(FlowChainView flowChainView);
    Long updateFlowChain(FlowChainView flowChainView);
    FlowChainView getById(Long id);

    List<IdpFlowTag> getTagByChainId(Long id);

    Long saveOrUpdate(FlowChainView flowChain);
}
