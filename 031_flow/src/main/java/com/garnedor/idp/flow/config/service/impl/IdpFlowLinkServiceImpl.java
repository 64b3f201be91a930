/*
 * Implements the link service on MyBatis-Plus, filtering each query by chain id. Updating clears
 * all of a chain's link rows, then reuses the create path, which stamps the chain id on each item
 * and batch-saves them.
 */
package com.garnedor.idp.flow.config.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.flow.config.mapper.IdpFlowLinkMapper;
import com.garnedor.idp.flow.config.model.IdpFlowLink;
import com.garnedor.idp.flow.config.service.IdpFlowLinkService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 流程链月点对应连线表 服务实现类
 * </p>
 *
 */
@Service
public class IdpFlowLinkServiceImpl extends ServiceImpl<IdpFlowLinkMapper, IdpFlowLink> implements IdpFlowLinkService {

    @Override
    public Boolean updateFlowLinks(Long chainId, List<IdpFlowLink> idpFlowLinkList) {
        QueryWrapper<IdpFlowLink> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(IdpFlowLink::getChainId, chainId);
        // Deletes every stored link of the chain, including ones that also appear in the new list,
        // so only the submitted links are saved back afterwards.
        baseMapper.delete(queryWrapper);
        return createFlowLinks(chainId, idpFlowLinkList);
    }
    
    @Override
    public Boolean createFlowLinks(Long chainId, List<IdpFlowLink> idpFlowLinkList) {
        // 赋值chainId
        for (IdpFlowLink item : idpFlowLinkList) {
            // Expects a non-null list, and overwrites any chain id the caller already set.
            item.setChainId(chainId);
        }
        // 批量保存
        if (CollectionUtils.isNotEmpty(idpFlowLinkList)) {
            return saveOrUpdateBatch(idpFlowLinkList);
        }
        // An empty list writes nothing and counts as success, so updating with an empty list
        // simply clears the chain's links.
        return true;
    }

    @Override
    public List<IdpFlowLink> selectByChainId(Long chainId) {
        QueryWrapper<IdpFlowLink> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(IdpFlowLink::getChainId, chainId);
        return baseMapper.selectList(queryWrapper);
    }

}
