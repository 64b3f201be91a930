/*
 * Serves extraction info items through MyBatis-Plus: filtered lists and pages, a name uniqueness
 * check, deletes, a group tree for display, and export and import of items together with their
 * groups. Both list methods share the filter built by buildQuery. The tree and the export both
 * load every non-deleted group from the group mapper and link items to groups through groupId.
 * Top-level groups are those whose parentId equals ROOT_PARENT_ID.
 */
package com.garnedor.idp.usehub.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.AuditInfoDto;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemQueryDto;
import com.garnedor.idp.usehub.dao.mapper.ExtractInfoGroupMapper;
import com.garnedor.idp.usehub.dao.mapper.ExtractInfoItemMapper;
import com.garnedor.usehub.dto.ExportExtractInfoData;
import com.garnedor.usehub.dto.ExtractInfoItemDto;
import com.garnedor.usehub.dto.ExtractInfoTreeVo;
import com.garnedor.usehub.po.ExtractInfoGroupPo;
import com.garnedor.usehub.po.ExtractInfoItemPo;
import com.garnedor.usehub.service.ExtractInfoItemService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 信息项服务实现：任务信息（类型1）和用户录入（类型2）两类提取项及其分组树
 */
@Service
public class ExtractInfoItemServiceImpl extends ServiceImpl<ExtractInfoItemMapper, ExtractInfoItemPo> implements ExtractInfoItemService {

    /** 顶级分组的上级id */
    private static final Long ROOT_PARENT_ID = -1L;

    @Resource
    private ExtractInfoGroupMapper extractInfoGroupMapper;

    @Override
    public List<ExtractInfoItemPo> getExtractInfoItemList(ExtractInfoItemDto extractInfoItemDto) {
        return this.baseMapper.selectList(buildQuery(extractInfoItemDto));
    }

    @Override
    public Page<ExtractInfoItemPo> getList(ExtractInfoItemDto extractInfoItemDto) {
        // Paging is clamped: a current below 1 becomes page 1 and a size below 1 becomes 10, so a
        // DTO left at its primitive defaults (0, 0) gets the first 10 rows.
        long current = extractInfoItemDto.getCurrent() < 1 ? 1 : extractInfoItemDto.getCurrent();
        long size = extractInfoItemDto.getSize() < 1 ? 10 : extractInfoItemDto.getSize();
        return this.baseMapper.selectPage(new Page<>(current, size), buildQuery(extractInfoItemDto));
    }

    /**
     * 按条件（类型、分组、名称、编码）查询未删除的信息项，按排序和创建时间排列
     */
    private LambdaQueryWrapper<ExtractInfoItemPo> buildQuery(ExtractInfoItemDto extractInfoItemDto) {
        LambdaQueryWrapper<ExtractInfoItemPo> queryWrapper = new LambdaQueryWrapper<>();
        // Only rows with deleteFlag 0 are returned. Each condition below is joined with AND, and a
        // null or blank field adds no condition.
        queryWrapper.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);
        if (extractInfoItemDto.getItemType() != null) {
            queryWrapper.eq(ExtractInfoItemPo::getItemType, extractInfoItemDto.getItemType());
        }
        if (extractInfoItemDto.getGroupId() != null) {
            queryWrapper.eq(ExtractInfoItemPo::getGroupId, extractInfoItemDto.getGroupId());
        }
        if (StringUtils.isNotBlank(extractInfoItemDto.getItemName())) {
            // like is a contains match, so a query for "amount" also finds "total amount".
            queryWrapper.like(ExtractInfoItemPo::getItemName, extractInfoItemDto.getItemName());
        }
        // An empty code list is skipped rather than turned into an IN with no values.
        if (extractInfoItemDto.getItemCodeList() != null && !extractInfoItemDto.getItemCodeList().isEmpty()) {
            queryWrapper.in(ExtractInfoItemPo::getItemCode, extractInfoItemDto.getItemCodeList());
        }
        // Rows are ordered by sortOrder ascending, and rows with equal sortOrder put the newest
        // first.
        queryWrapper.orderByAsc(ExtractInfoItemPo::getSortOrder).orderByDesc(AuditInfoDto::getCreateTime);
        return queryWrapper;
    }

    @Override
    public boolean checkItemNameUnique(ExtractInfoItemPo extractInfoItemPo) {
        // The check returns true when no other non-deleted item has exactly this name, within the
        // same type when a type is given. Excluding the item's own id lets an update keep its
        // current name.
        LambdaQueryWrapper<ExtractInfoItemPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);
        queryWrapper.eq(ExtractInfoItemPo::getItemName, extractInfoItemPo.getItemName());
        if (extractInfoItemPo.getItemType() != null) {
            queryWrapper.eq(ExtractInfoItemPo::getItemType, extractInfoItemPo.getItemType());
        }
        if (extractInfoItemPo.getId() != null) {
            queryWrapper.ne(ExtractInfoItemPo::getId, extractInfoItemPo.getId());
        }
        return this.baseMapper.selectCount(queryWrapper) == 0;
    }

    @Override
    public List<ExtractInfoTreeVo> getExtractInfoTree(ExtractItemQueryDto extractItemQueryDto) {
        LambdaQueryWrapper<ExtractInfoGroupPo> groupQuery = new LambdaQueryWrapper<>();
        groupQuery.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);
        List<ExtractInfoGroupPo> groups = extractInfoGroupMapper.selectList(groupQuery);

        ExtractInfoItemDto itemQuery = new ExtractInfoItemDto();
        // An itemType of 0 means all types, so the type filter is left off.
        if (extractItemQueryDto.getItemType() != 0) {
            itemQuery.setItemType(extractItemQueryDto.getItemType());
        }
        itemQuery.setItemName(extractItemQueryDto.getExtractItemName());
        List<ExtractInfoItemPo> items = getExtractInfoItemList(itemQuery);
        // Items without a groupId are dropped here and never appear in the tree.
        Map<Long, List<ExtractInfoItemPo>> groupItems = items.stream()
                .filter(item -> item.getGroupId() != null)
                .collect(Collectors.groupingBy(ExtractInfoItemPo::getGroupId));

        // 按类型或名称筛选时只保留含有信息项的分组
        boolean prune = extractItemQueryDto.getItemType() != 0 || StringUtils.isNotBlank(extractItemQueryDto.getExtractItemName());
        return buildTree(groups, groupItems, ROOT_PARENT_ID, prune);
    }

    /**
     * 递归构建分组树，分组下先列子分组再列信息项
     */
    private List<ExtractInfoTreeVo> buildTree(List<ExtractInfoGroupPo> groups, Map<Long, List<ExtractInfoItemPo>> groupItems,
                                              Long parentId, boolean prune) {
        List<ExtractInfoTreeVo> result = new ArrayList<>();
        // The method takes the direct children of parentId and sorts them by sortOrder, placing
        // groups with a null sortOrder last.
        List<ExtractInfoGroupPo> children = groups.stream()
                .filter(group -> parentId.equals(group.getParentId()))
                .sorted(Comparator.comparing(ExtractInfoGroupPo::getSortOrder, Comparator.nullsLast(Integer::compareTo)))
                .collect(Collectors.toList());
        for (ExtractInfoGroupPo group : children) {
            // Nodes share one shape: type 0 marks a group and type 1 marks an item, and an item's
            // parentId is set to its group's id.
            ExtractInfoTreeVo groupVo = new ExtractInfoTreeVo();
            groupVo.setId(group.getId());
            groupVo.setParentId(group.getParentId());
            groupVo.setName(group.getGroupName());
            groupVo.setType(0);
            groupVo.setSortOrder(group.getSortOrder());
            groupVo.setDescription(group.getGroupDesc());
            // The recursion runs first, so a group's child list holds its sub-groups before its
            // own items. Each call scans the full group list again.
            List<ExtractInfoTreeVo> subChildren = buildTree(groups, groupItems, group.getId(), prune);
            // getOrDefault gives groups with no matching items an empty list instead of null.
            for (ExtractInfoItemPo item : groupItems.getOrDefault(group.getId(), new ArrayList<>())) {
                ExtractInfoTreeVo itemVo = new ExtractInfoTreeVo();
                itemVo.setId(item.getId());
                itemVo.setParentId(group.getId());
                itemVo.setName(item.getItemName());
                itemVo.setType(1);
                itemVo.setSortOrder(item.getSortOrder());
                itemVo.setDescription(item.getDescription());
                itemVo.setNeedDoc(item.getNeedDoc());
                itemVo.setItemInfo(item);
                subChildren.add(itemVo);
            }
            // When pruning, a group with no remaining sub-groups and no items is skipped. Because
            // this runs bottom-up, a branch with no matches disappears entirely. Example: group A
            // has only child B, and neither holds a matching item; B is dropped, which leaves A
            // empty, so A is dropped too.
            if (prune && subChildren.isEmpty()) {
                continue;
            }
            groupVo.setChildren(subChildren);
            result.add(groupVo);
        }
        return result;
    }

    @Override
    public boolean deleteById(ExtractInfoItemDto extractInfoItemDto) {
        return this.removeById(extractInfoItemDto.getId());
    }

    @Override
    public boolean batchDeleteByIds(ExtractInfoItemDto extractInfoItemDto) {
        // A null or empty id list returns false without any database call.
        if (extractInfoItemDto.getIds() == null || extractInfoItemDto.getIds().isEmpty()) {
            return false;
        }
        return this.removeByIds(extractInfoItemDto.getIds());
    }

    @Override
    public boolean deleteByGroupId(Long groupId) {
        LambdaQueryWrapper<ExtractInfoItemPo> queryWrapper = new LambdaQueryWrapper<>();
        // No deleteFlag condition is added here, so every item with this groupId matches.
        queryWrapper.eq(ExtractInfoItemPo::getGroupId, groupId);
        return this.remove(queryWrapper);
    }

    @Override
    public ExportExtractInfoData exportExtractInfoData(ExtractInfoItemDto extractInfoItemDto) {
        // The export applies the same filters as the list query, so fields of the query DTO narrow
        // what is exported.
        List<ExtractInfoItemPo> items = getExtractInfoItemList(extractInfoItemDto);
        // 信息项所在分组及其上级分组
        Map<Long, ExtractInfoGroupPo> groupMap = new HashMap<>();
        LambdaQueryWrapper<ExtractInfoGroupPo> groupQuery = new LambdaQueryWrapper<>();
        groupQuery.eq(LogicDeleteAuditInfoDto::getDeleteFlag, 0);
        extractInfoGroupMapper.selectList(groupQuery).forEach(group -> groupMap.put(group.getId(), group));
        Set<ExtractInfoGroupPo> groups = new LinkedHashSet<>();
        for (ExtractInfoItemPo item : items) {
            ExtractInfoGroupPo group = groupMap.get(item.getGroupId());
            // The loop climbs from the item's group through its parents. add returns false once a
            // group is already collected, which ends the climb early and also stops on a cycle in
            // parent links. Example: items in groups C and D, both under B, which is under A. The
            // first item adds C, B and A; the second adds D and then stops at B.
            while (group != null && groups.add(group)) {
                group = groupMap.get(group.getParentId());
            }
        }
        ExportExtractInfoData exportData = new ExportExtractInfoData();
        exportData.setGroupList(new ArrayList<>(groups));
        exportData.setItemList(items);
        // size counts items only, not groups.
        exportData.setSize(items.size());
        return exportData;
    }

    /**
     * 导入信息项及其分组，按id新增或更新
     *
     * @param exportData 导出的数据
     * @param repeatFlag 导入标记（本来源不区分）
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void importExtractInfoData(ExportExtractInfoData exportData, String repeatFlag) {
        if (exportData.getGroupList() != null) {
            for (ExtractInfoGroupPo group : exportData.getGroupList()) {
                // A null id, or an id with no stored row, becomes an insert; otherwise updateById
                // overwrites the stored row. repeatFlag is never read.
                if (group.getId() == null || extractInfoGroupMapper.selectById(group.getId()) == null) {
                    extractInfoGroupMapper.insert(group);
                } else {
                    extractInfoGroupMapper.updateById(group);
                }
            }
        }
        if (exportData.getItemList() != null && !exportData.getItemList().isEmpty()) {
            // saveOrUpdateBatch picks insert or update for each item by id. Under the transaction,
            // an exception here also rolls back the group writes above.
            this.saveOrUpdateBatch(exportData.getItemList());
        }
    }
}
