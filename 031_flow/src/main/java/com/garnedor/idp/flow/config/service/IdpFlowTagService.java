/*
 * Declares chain-scoped operations on flow tags: replace a chain's tag set, save a batch under a
 * chain id, and list a chain's tags.
 */
package com.garnedor.idp.flow.config.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.flow.config.model.IdpFlowTag;

import java.util.List;

/**
 * <p>
 * 流程链标签 服务类
 * </p>
 *
 */
public interface IdpFlowTagService extends IService<IdpFlowTag> {

    Boolean updateFlowTags(Long chainId, List<IdpFlowTag> idpFlowTagList);

    Boolean createFlowTags(Long chainId, List<IdpFlowTag> idpFlowTagList);

    List<IdpFlowTag> selectByChainId(Long chainId);
}
