/*
 * Lists scene template groups that are not logically deleted, newest first, optionally limited to
 * one creator.
 */
package com.garnedor.idp.scene.server.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.AuditInfoDto;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.scene.api.po.SceneTemplateGroupPo;
import com.garnedor.idp.scene.api.query.SceneTemplateGroupQuery;
import com.garnedor.idp.scene.server.mapper.SceneTemplateGroupMapper;
import com.garnedor.idp.scene.server.service.SceneTemplateGroupService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class SceneTemplateGroupServiceImpl extends ServiceImpl<SceneTemplateGroupMapper, SceneTemplateGroupPo> implements SceneTemplateGroupService {

    private static final Logger log = LoggerFactory.getLogger(SceneTemplateGroupServiceImpl.class);

    @Override
    public List<SceneTemplateGroupPo> getList(SceneTemplateGroupQuery query) {
        LambdaQueryWrapper<SceneTemplateGroupPo> wrapper = new LambdaQueryWrapper<>();
        // With a creator set, a row matches if it belongs to that creator or has id 0, so the
        // group with id 0 is returned for every creator. The and() wrapper keeps this OR from
        // escaping the delete-flag condition.
        if (StringUtils.isNotEmpty(query.getCreator())) {
            wrapper.and(w -> w.eq(SceneTemplateGroupPo::getCreator, query.getCreator()).or().eq(SceneTemplateGroupPo::getId, 0));
        }
        // Applied to every query, so groups whose deleteFlag is not 0 are never listed.
        wrapper.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);
        wrapper.orderByDesc(AuditInfoDto::getCreateTime);
        return list(wrapper);
    }

    @Override
    public List<SceneTemplateGroupPo> findAll() {
        // Reuses getList with a freshly built query object, so the delete-flag filter and
        // newest-first order apply here too.
        List<SceneTemplateGroupPo> list = getList(new SceneTemplateGroupQuery());
        return list;
    }
}
