/*
 * Manages duplicate-check groups: listing them with an optional name filter, saving a batch as
 * inserts or updates, and deleting a group only when no file relation references it. A single
 * delete asks the relation service for rows carrying the group's id and refuses with -1 if any
 * exist. The batch delete loops over the single delete and collects the ids it could not remove.
 * Saving decides per item by whether an id is present, and fills in the id, creation time and
 * creator for new rows.
 */
package com.garnedor.idp.icpac.api.application;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroup;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckGroupFileRel;
import com.garnedor.idp.duplicatecheck.api.service.application.DuplicateCheckGroupFileRelService;
import com.garnedor.idp.duplicatecheck.api.service.application.DuplicateCheckGroupService;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;
import com.garnedor.idp.icpac.mapper.DuplicateCheckGroupMapper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 内容查重分组表 服务实现类
 * </p>
 *
 */
@Service
public class DuplicateCheckGroupServiceImpl extends ServiceImpl<DuplicateCheckGroupMapper, DuplicateCheckGroup> implements DuplicateCheckGroupService {

    @Resource
    DuplicateCheckGroupMapper duplicateCheckGroupMapper;

    /**
     * In this class, this service is used only to look for file bindings before a group is
     * deleted.
     */
    @Resource
    private DuplicateCheckGroupFileRelService fileRelService;

    /**
     * 描述: 获取分组列表
     */
    @Override
    public List<DuplicateCheckGroup> getGroupList(DuplicateCheckGroup duplicateCheckGroup) {
        LambdaQueryWrapper<DuplicateCheckGroup> queryWrapper = new LambdaQueryWrapper<>();
        // Without a name the wrapper has no condition and every group is returned; with a name,
        // rows are matched by LIKE on it.
        if (StringUtils.isNotEmpty(duplicateCheckGroup.getGroupName())) {
            queryWrapper.like(DuplicateCheckGroup::getGroupName, duplicateCheckGroup.getGroupName());
        }
        // Results come oldest first by creation time.
        queryWrapper.orderByAsc(DuplicateCheckGroup::getCreateTime);
        return duplicateCheckGroupMapper.selectList(queryWrapper);
    }

    /**
     * 描述: 删除分组
     */
    @Override
    public int delGroupById(String id) {
        // 判断是否存在绑定
        DuplicateCheckGroupFileRel rel = new DuplicateCheckGroupFileRel();
        rel.setGroupId(id);
        List<DuplicateCheckGroupFileRel> listByCondition = fileRelService.getListByCondition(rel);
        // A null or empty result means no file is bound, so the row is deleted; deleteById returns
        // 0 if no row has that id.
        if (listByCondition == null || listByCondition.size() == 0) {
            return duplicateCheckGroupMapper.deleteById(id);
        } else {
            // -1 marks a group that still has files, which is distinct from 0 for a missing row.
            return -1;
        }
    }

    /**
     * 描述: 保存更新数据
     */
    @Override
    public void saveOrUpdateGroupData(List<DuplicateCheckGroup> addParam) {
        for (DuplicateCheckGroup g : addParam) {
            // Items with an id are treated as existing rows and updated, and the rest are inserted
            // as new.
            if (StringUtils.isNotEmpty(g.getId())) {
                duplicateCheckGroupMapper.updateById(g);
            } else {
                // The generated id is written into the caller's object, so after the loop every
                // item in addParam carries an id.
                g.setId(IdUtils.simpleUUID().replaceAll(DuplicateCheckEvent.package_(""), ""));
                g.setCreateTime(LocalDateTime.now());
                // The logged-in user id is stored as text in the creator field.
                g.setCreator(String.valueOf(UserUtils.getLoginUserId()));
                duplicateCheckGroupMapper.insert(g);
            }
        }
    }

    /**
     * 描述: 批量删除分组，返回删除失败的分组id
     */
    @Override
    public List<String> delGroupByIds(List<String> ids) {
        List<String> delFailed = new ArrayList<>();
        for (String groupId : ids) {
            int count = delGroupById(groupId);
            // Both -1 (files still bound) and 0 (no such row) count as failures; for example, ids
            // [a, b] where only a has files yields [a].
            if (count <= 0) {
                delFailed.add(groupId);
            }
        }
        // An empty list means every requested group was deleted.
        return delFailed;
    }
}
