/*
 * Declares chain-scoped operations on flow links: replace a chain's links, save a batch under a
 * chain id, and list a chain's links.
 */
package com.garnedor.idp.flow.config.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.flow.config.model.IdpFlowLink;

import java.util.List;

/**
 * <p>
 * 流程链月点对应连线表 服务类
 * </p>
 *
 */
public interface IdpFlowLinkService extends IService<IdpFlowLink> {

    Boolean updateFlowLinks(Long chainId, List<IdpFlowLink> idpFlowLinkList);

    Boolean createFlowLinks(Long chainId, List<IdpFlowLink> idpFlowLinkList);

    List<IdpFlowLink> selectByChainId(Long chainId);
}
