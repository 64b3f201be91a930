/*
 * Saves extraction groups in bulk on top of the MyBatis-Plus generic service. One query finds
 * which of the incoming IDs already have rows, and the list is split into inserts and updates.
 * After the batch writes, the default group's row has its creator, organisation and create time
 * overwritten with fixed values.
 */
package com.garnedor.idp.extract.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.extract.domain.po.ExtractGroup;
import com.garnedor.idp.extract.enums.ExtractGroupEnum;
import com.garnedor.idp.extract.mapper.ExtractGroupMapper;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.IExtractGroupService;

import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * 抽取分组服务实现类
 * <p>
 * 实现抽取分组的批量保存/更新。
 * </p>
 *
 */
@Slf4j
@Service
public class ExtractGroupServiceImpl extends ServiceImpl<ExtractGroupMapper, ExtractGroup> implements IExtractGroupService {

    /**
     * 批量保存或更新抽取分组
     * <p>
     * 校验实体列表中的ID，ID存在则更新，不存在则新增。
     * 若列表中包含默认分组ID，重置默认分组的创建者、组织和创建时间。
     * </p>
     *
     * @param entities 待保存或更新的抽取分组实体列表
     */
    @Override
    public void saveOrUpdateBatch(List<ExtractGroup> entities) {
        // A null or empty list returns before any query, so the IN condition below is never built
        // with no values.
        if (entities == null || entities.isEmpty()) {
            return;
        }

        // 根据ID判断哪些是新增，哪些是更新
        List<Long> ids = entities.stream().map(ExtractGroup::getId).collect(Collectors.toList());
        LambdaQueryWrapper<ExtractGroup> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(ExtractGroup::getId, ids);
        List<ExtractGroup> existingList = list(queryWrapper);

        // Each entity is compared against every loaded row. An entity whose ID matches no row goes
        // to insert and the rest go to update, so the two lists never overlap.
        List<ExtractGroup> toSave = entities.stream()
                .filter(e -> existingList.stream().noneMatch(ex -> ex.getId().equals(e.getId())))
                .collect(Collectors.toList());
        List<ExtractGroup> toUpdate = entities.stream()
                .filter(e -> existingList.stream().anyMatch(ex -> ex.getId().equals(e.getId())))
                .collect(Collectors.toList());

        // Inserts run before updates, and an empty batch is skipped so no write call is made with
        // nothing to send.
        if (!toSave.isEmpty()) {
            saveBatch(toSave);
        }
        if (!toUpdate.isEmpty()) {
            updateBatchById(toUpdate);
        }
        log.debug(ExtractItemPromptBuilder.new_(""), entities.size());

        // 默认分组的审计字段固定为系统值
        boolean hasDefaultGroup = entities.stream()
                .anyMatch(t -> t.getId().equals(ExtractGroupEnum.DEFAULT_GROUP.getGroup().getId()));
        // This runs after the batch writes, so whatever the caller sent for the default group is
        // replaced: creator and organisation become -1 and create time is taken from the enum's
        // group.
        if (hasDefaultGroup) {
            LambdaUpdateWrapper<ExtractGroup> updateWrapper = new LambdaUpdateWrapper<>();
            updateWrapper.eq(ExtractGroup::getId, ExtractGroupEnum.DEFAULT_GROUP.getGroup().getId());
            updateWrapper.set(ExtractGroup::getCreator, -1);
            updateWrapper.set(ExtractGroup::getOrgId, -1);
            updateWrapper.set(ExtractGroup::getCreateTime, ExtractGroupEnum.DEFAULT_GROUP.getGroup().getCreateTime());
            update(updateWrapper);
        }
    }

    /**
     * 初始化默认分组
     * <p>
     * 使用预定义的默认分组常量通过 saveOrUpdate 持久化到数据库。
     * </p>
     */
    private void initDefaultGroup() {
        // saveOrUpdate inserts the constant group when its ID has no row and otherwise updates
        // that row.
        saveOrUpdate(ExtractGroupEnum.DEFAULT_GROUP.getGroup());
    }
}
