/*
 * Manages a hierarchy of extraction-info groups stored as rows that point to their parent by id,
 * with top-level groups using parent -1 and rows with delete flag 0 counting as live. Reads either
 * return flat filtered lists or rebuild a nested tree in memory from one flat query. Deletes first
 * collect a group's whole subtree with one query per level, then clear the items of every
 * collected group before removing the groups. Saving checks that the name is unique and, for new
 * rows, appends the group after its current last sibling.
 */
package com.garnedor.idp.usehub.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.AuditInfoDto;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.usehub.controller.BaiduExtractController;
import com.garnedor.idp.usehub.controller.ReviewController;
import com.garnedor.idp.usehub.dao.mapper.ExtractInfoGroupMapper;
import com.garnedor.usehub.dto.ExtractInfoGroupDto;
import com.garnedor.usehub.dto.ExtractInfoTreeVo;
import com.garnedor.usehub.po.ExtractInfoGroupPo;
import com.garnedor.usehub.po.ExtractInfoItemPo;
import com.garnedor.usehub.service.ExtractInfoGroupService;
import com.garnedor.usehub.service.ExtractInfoItemService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service built on MyBatis-Plus's generic service, so baseMapper and removeByIds act on the
 * group table.
 */
@Service
public class ExtractInfoGroupServiceImpl extends ServiceImpl<ExtractInfoGroupMapper, ExtractInfoGroupPo> 
        implements ExtractInfoGroupService {

    private static final Logger log = LoggerFactory.getLogger(ExtractInfoGroupServiceImpl.class);

    /**
     * Used to look up, and delete by group id, the items that belong to groups.
     */
    @Autowired
    private ExtractInfoItemService extractInfoItemService;

    @Override
    public List<ExtractInfoTreeVo> getGroupTree(ExtractInfoGroupDto extractInfoGroupDto) {
        // Top-level groups have parent -1, so the tree holds only filtered rows reachable from -1
        // through other filtered rows; any other row is left out of the result.
        LambdaQueryWrapper<ExtractInfoGroupPo> queryWrapper = new LambdaQueryWrapper<>();

        // 添加查询条件：分组名称
        if (StringUtils.isNotBlank(extractInfoGroupDto.getGroupName())) {
            queryWrapper.like(ExtractInfoGroupPo::getGroupName, extractInfoGroupDto.getGroupName());
        }

        // 添加查询条件：上级分组
        if (extractInfoGroupDto.getParentId() != null) {
            queryWrapper.eq(ExtractInfoGroupPo::getParentId, extractInfoGroupDto.getParentId());
        }

        // 只查询未删除的数据
        queryWrapper.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);

        // 默认按排序顺序升序，然后按创建时间降序
        queryWrapper.orderByAsc(ExtractInfoGroupPo::getSortOrder)
                .orderByDesc(AuditInfoDto::getCreateTime);

        // All matching groups come back in one query, and buildTree then nests them without
        // further database calls.
        List<ExtractInfoGroupPo> allGroups = this.baseMapper.selectList(queryWrapper);

        return buildTree(allGroups, -1L);
    }

    @Override
    public List<ExtractInfoGroupPo> listAll() {
        LambdaQueryWrapper<ExtractInfoGroupPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);

        queryWrapper.orderByAsc(ExtractInfoGroupPo::getSortOrder)
                .orderByDesc(AuditInfoDto::getCreateTime);
        return this.baseMapper.selectList(queryWrapper);
    }

    /**
     * 获取同级当前最大的sort_order
     * @param parentId 父级id
     * @return 同级最大的sort_order，无同级数据时为null
     */
    private Integer nextSortOrder(Long parentId) {
        // A null parent maps to -1, the same default saveOrUpdate stores, so root groups are
        // compared with other root groups.
        LambdaQueryWrapper<ExtractInfoGroupPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);
        if (parentId != null) {
            queryWrapper.eq(ExtractInfoGroupPo::getParentId, parentId);
        } else {
            queryWrapper.eq(ExtractInfoGroupPo::getParentId, -1L);
        }
        // Sorting descending puts the highest sort order first, and the clause from
        // ReviewController.while_ is added to the end of the SQL before selectOne reads that row.
        queryWrapper.orderByDesc(ExtractInfoGroupPo::getSortOrder);
        queryWrapper.last(ReviewController.while_(""));
        ExtractInfoGroupPo lastGroup = this.baseMapper.selectOne(queryWrapper);
        if (lastGroup != null) {
            return lastGroup.getSortOrder();
        }
        return null;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteGroupWithItems(Long groupId) {
        // The list starts with groupId itself, followed by every live descendant in depth-first
        // order.
        List<Long> groupIds = new ArrayList<>();
        collectDescendantIds(groupId, groupIds);

        // 检查关联的抽取项
        LambdaQueryWrapper<ExtractInfoItemPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);
        queryWrapper.in(ExtractInfoItemPo::getGroupId, groupIds);
        List<ExtractInfoItemPo> relatedItems = extractInfoItemService.list(queryWrapper);
        // If any live item exists anywhere in the subtree, the delete stops with an exception and
        // nothing is removed.
        if (relatedItems != null && !relatedItems.isEmpty()) {
            throw new IDPExcepttion(BaiduExtractController.do_(""));
        }

        // Clearing items and removing groups share one transaction, so a failure in either step
        // rolls both back.
        for (Long gid : groupIds) {
            extractInfoItemService.deleteByGroupId(gid);
        }
        return this.removeByIds(groupIds);
    }

    /**
     * 校验分组名称在同级目录下是否唯一
     * @param group 分组对象
     * @return true-唯一，false-重复
     */
    public boolean checkGroupNameUnique(ExtractInfoGroupPo group) {
        LambdaQueryWrapper<ExtractInfoGroupPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ExtractInfoGroupPo::getGroupName, group.getGroupName());
        queryWrapper.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);
        // On update, the group's own row is excluded so that keeping its current name is not
        // counted as a duplicate.
        if (group.getId() != null) {
            queryWrapper.ne(ExtractInfoGroupPo::getId, group.getId());
        }
        // With a null parent, no parent condition is added, so the name is checked against live
        // groups under every parent.
        if (group.getParentId() != null) {
            queryWrapper.eq(ExtractInfoGroupPo::getParentId, group.getParentId());
        }
        return this.baseMapper.selectCount(queryWrapper) == 0;
    }

    /**
     * 递归构建树形结构，添加按sort_order排序
     */
    private List<ExtractInfoTreeVo> buildTree(List<ExtractInfoGroupPo> allGroups, Long parentId) {
        List<ExtractInfoTreeVo> result = new ArrayList<>();
        // Each call scans the whole list for direct children and sorts them by sort order, with
        // nulls last; the sort is stable, so ties keep the query's newest-first order. For
        // example, children with orders 2, null, 0 come out as 0, 2, null.
        List<ExtractInfoGroupPo> children = allGroups.stream()
                .filter(group -> parentId.equals(group.getParentId()))
                .sorted(Comparator.comparing(ExtractInfoGroupPo::getSortOrder, Comparator.nullsLast(Integer::compareTo)))
                .collect(Collectors.toList());
        for (ExtractInfoGroupPo group : children) {
            ExtractInfoTreeVo vo = new ExtractInfoTreeVo();
            vo.setId(group.getId());
            vo.setName(group.getGroupName());
            vo.setType(0); // 0-分组
            vo.setSortOrder(group.getSortOrder());
            vo.setDescription(group.getGroupDesc());
            vo.setParentId(group.getParentId());
            // The recursion ends at groups with no children, which get an empty children list.
            List<ExtractInfoTreeVo> subChildren = buildTree(allGroups, group.getId());
            vo.setChildren(subChildren);
            result.add(vo);
        }
        return result;
    }

    @Override
    public List<ExtractInfoGroupPo> getGroupList(ExtractInfoGroupDto extractInfoGroupDto) {
        LambdaQueryWrapper<ExtractInfoGroupPo> queryWrapper = new LambdaQueryWrapper<>();
        // Works like getGroupTree's query but returns a flat list, so rows are not dropped for
        // having an unmatched parent.
        queryWrapper.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);

        // 添加查询条件：分组名称
        if (StringUtils.isNotBlank(extractInfoGroupDto.getGroupName())) {
            queryWrapper.like(ExtractInfoGroupPo::getGroupName, extractInfoGroupDto.getGroupName());
        }
        // 添加查询条件：上级分组
        if (extractInfoGroupDto.getParentId() != null) {
            queryWrapper.eq(ExtractInfoGroupPo::getParentId, extractInfoGroupDto.getParentId());
        }
        queryWrapper.orderByAsc(ExtractInfoGroupPo::getSortOrder)
                .orderByDesc(AuditInfoDto::getCreateTime);
        return this.baseMapper.selectList(queryWrapper);
    }

    /**
     * 递归收集所有后代分组ID
     */
    private void collectDescendantIds(Long parentId, List<Long> result) {
        // The parent is added before its children are queried, giving a pre-order list that
        // includes the starting id; every level costs one query.
        result.add(parentId);
        LambdaQueryWrapper<ExtractInfoGroupPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ExtractInfoGroupPo::getParentId, parentId);
        queryWrapper.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);
        List<ExtractInfoGroupPo> children = this.baseMapper.selectList(queryWrapper);
        for (ExtractInfoGroupPo child : children) {
            collectDescendantIds(child.getId(), result);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean batchDeleteGroupWithItems(List<Long> groupIds) {
        List<Long> allIds = new ArrayList<>();
        for (Long groupId : groupIds) {
            collectDescendantIds(groupId, allIds);
        }
        // 去重，防止父子同时选中导致重复
        List<Long> uniqueIds = allIds.stream().distinct().collect(Collectors.toList());
        for (Long gid : uniqueIds) {
            extractInfoItemService.deleteByGroupId(gid);
        }
        return this.removeByIds(uniqueIds);
    }

    @Override
    public boolean saveOrUpdate(ExtractInfoGroupPo entity) {
        // 唯一性校验
        if (!checkGroupNameUnique(entity)) {
            throw new IDPExcepttion(BaiduExtractController.do_(""));
        }
        // 新增时自动赋值 sort_order
        if (entity.getId() == null) {
            // With siblings at sort orders 0, 1 and 4, lastSort is 4 and the new group gets 5;
            // with no siblings it gets 0. Updates keep the sort order the caller supplied.
            Integer lastSort = nextSortOrder(entity.getParentId());
            Integer nextSort = (lastSort != null) ? lastSort + 1 : 0;
            entity.setSortOrder(nextSort);
            // parentId 为空时默认设为 -1
            if (entity.getParentId() == null) {
                entity.setParentId(-1L);
            }
        }
        return super.saveOrUpdate(entity);
    }
}
