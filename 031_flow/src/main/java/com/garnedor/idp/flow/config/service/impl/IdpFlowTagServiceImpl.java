/*
 * Implements the tag service on MyBatis-Plus with chain-id filtered queries. Unlike links,
 * updating deletes only those chain tags whose ids are absent from the submitted list. It then
 * hands the list to the create path, which stamps the chain id on each tag and batch-saves,
 * updating kept tags by id.
 */
package com.garnedor.idp.flow.config.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.flow.config.mapper.IdpFlowTagMapper;
import com.garnedor.idp.flow.config.model.IdpFlowTag;
import com.garnedor.idp.flow.config.service.IdpFlowTagService;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 流程链标签 服务实现类
 * </p>
 *
 */
@Service
public class IdpFlowTagServiceImpl extends ServiceImpl<IdpFlowTagMapper, IdpFlowTag> implements IdpFlowTagService {

    @Override
    public Boolean updateFlowTags(Long chainId, List<IdpFlowTag> idpFlowTagList) {
        QueryWrapper<IdpFlowTag> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(IdpFlowTag::getChainId, chainId);
        // 删除为逻辑删除（DELETE_FLAG）：保留的节点不删除，由 saveOrUpdateBatch 更新，否则同一 ID 再插入会主键冲突
        queryWrapper.lambda().notIn(CollectionUtils.isNotEmpty(idpFlowTagList), IdpFlowTag::getId,
                idpFlowTagList.stream().map(IdpFlowTag::getId).collect(Collectors.toList()));
        // With an empty list the notIn condition is skipped, so every tag of the chain is deleted;
        // e.g. with stored ids 1, 2, 3 and submitted ids 2, 3, only tag 1 is deleted.
        baseMapper.delete(queryWrapper);
        return createFlowTags(chainId, idpFlowTagList);
    }

    @Override
    public List<IdpFlowTag> selectByChainId(Long chainId) {
        QueryWrapper<IdpFlowTag> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(IdpFlowTag::getChainId, chainId);
        return baseMapper.selectList(queryWrapper);
    }
    
    @Override
    public Boolean createFlowTags(Long chainId, List<IdpFlowTag> idpFlowTagList) {
        // 赋值chainId
        for (IdpFlowTag item : idpFlowTagList) {
            // Expects a non-null list, and replaces any chain id already set on each tag.
            item.setChainId(chainId);
        }
        // 批量保存
        if (CollectionUtils.isNotEmpty(idpFlowTagList)) {
            return saveOrUpdateBatch(idpFlowTagList);
        }
        // An empty list saves nothing and reports success.
        return true;
    }
    
}
