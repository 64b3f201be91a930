/*
 * Reads and replaces review-scene groups stored through MyBatis-Plus. getList builds a query for
 * groups that are not deleted, newest first, optionally limited to one creator (plus group -1) and
 * to a set of ids. getSceneGroupList runs that query with empty criteria. saveOrUpdateBatchSence
 * replaces the given groups by deleting their ids and inserting the list again, then restamps the
 * audit fields of group 0.
 */
package com.garnedor.idp.scene.server.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.AuditInfoDto;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.scene.api.po.SceneGroupPo;
import com.garnedor.idp.scene.api.query.SceneGroupQuery;
import com.garnedor.idp.scene.server.mapper.SceneGroupMapper;
import com.garnedor.idp.scene.server.service.SceneGroupService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 *  审查应用分组服务实现类
 * </p>
 *
 */

@Data
@Service
public class SceneGroupServiceImpl extends ServiceImpl<SceneGroupMapper, SceneGroupPo> implements SceneGroupService {
    private static final Logger log = LoggerFactory.getLogger(SceneGroupServiceImpl.class);

    @Resource
    private SceneGroupMapper sceneGroupMapper;

    @Override
    public List<SceneGroupPo> getSceneGroupList(){
        // An empty query applies only the delete-flag filter, so every group that is not deleted
        // comes back.
        return this.getList(new SceneGroupQuery());
    }

    @Override
    public List<SceneGroupPo> getList(SceneGroupQuery sceneQuery) {
        LambdaQueryWrapper<SceneGroupPo> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);
        // When a creator is given, group -1 is also returned. The OR is grouped, so the delete flag
        // and the id filter below apply to both of its branches.
        if(StringUtils.isNotEmpty(sceneQuery.getCreator())){
            wrapper.and(w -> w.eq(AuditInfoDto::getCreator,sceneQuery.getCreator())
                    .or().eq(SceneGroupPo::getId,-1));
        }
        // A null or empty id list adds no filter rather than matching nothing.
        if(sceneQuery.getIds() != null && sceneQuery.getIds().size() > 0){
            wrapper.in(SceneGroupPo::getId,sceneQuery.getIds());
        }

        wrapper.orderByDesc(AuditInfoDto::getCreateTime);
        return this.list(wrapper);
    }

    @Override
    public SceneGroupPo getById(long id) {
        return baseMapper.selectById(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateBatchSence(List<SceneGroupPo> list) {
        if (CollUtil.isNotEmpty(list)) {
            // Deleting and then inserting replaces each row wholesale, so stored values that the
            // incoming objects do not carry are lost; the transaction keeps the delete and the
            // insert together.
            List<Long> ids = list.stream().map(SceneGroupPo::getId)
                    .collect(Collectors.toList());

            sceneGroupMapper.deleteByIds(ids);
            this.saveBatch(list);
            log.debug("修改场景数据{}条", list.size());
            // After the insert, group 0 is given creator -1, org -1 and a create time of
            // 2099-12-31, overriding what the insert stored. Because getList sorts by create time
            // descending, this row then lists ahead of any group with an earlier create time.
            if(ids.contains(0L)) {
                LambdaUpdateWrapper<SceneGroupPo> updateWrapper = new LambdaUpdateWrapper<>();
                updateWrapper.eq(SceneGroupPo::getId, 0);
                updateWrapper.set(AuditInfoDto::getCreator, -1);
                updateWrapper.set(AuditInfoDto::getOrgId, -1);
                updateWrapper.set(AuditInfoDto::getCreateTime, LocalDateTime.parse("2099-12-31T00:00:00"));
                this.update(updateWrapper);
            }
        }
    }
}
