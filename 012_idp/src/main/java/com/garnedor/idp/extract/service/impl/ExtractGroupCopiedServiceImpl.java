/*
 * Deep-copies extraction-point groups and single extraction points, with their related rows,
 * inside one transaction per public call. copy(groupId) inserts a renamed copy of the group and
 * copies the groups in the relation rows whose pid is that group. It then rebuilds those relation
 * rows under the new group and links the new group to its distance-1 parent. Next it copies the
 * items of every copied group under fresh UUID codes, and the type-info rows keyed by those codes.
 * copyExtractItem does the same for one item. Old-to-new id and code maps, built once per call,
 * tie each stage to the previous one.
 */
package com.garnedor.idp.extract.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.deepCopy.GSONDeepCopyUtil;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.extract.domain.po.ExtractGroup;
import com.garnedor.idp.extract.domain.po.ExtractGroupRel;
import com.garnedor.idp.extract.domain.po.ExtractItem;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.ExtractGroupCopiedService;
import com.garnedor.idp.extract.service.IExtractGroupRelService;
import com.garnedor.idp.extract.service.IExtractGroupService;
import com.garnedor.idp.extract.service.IExtractItemService;
import com.garnedor.idp.extract.service.IExtractTypeInfoService;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 提取点组复制 实现类
 * </p>
 *
 */
@Service("extractGroupCopiedService")
public class ExtractGroupCopiedServiceImpl implements ExtractGroupCopiedService {

    @Resource
    private IExtractGroupService groupService;

    @Resource
    private IExtractTypeInfoService extractTypeInfoService;

    @Resource
    private IExtractGroupRelService extractGroupRelService;

    @Resource
    private IExtractItemService itemService;

    private static final Logger log = LoggerFactory.getLogger(ExtractGroupCopiedServiceImpl.class);

    /**
     * Formats the start time written to the first log line of copyGroup; the pattern comes from
     * ExtractItemPromptBuilder.new_.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern(ExtractItemPromptBuilder.new_(""));

    /**
     * 查询所有子孙节点(指定节点除外)
     * BFS完成
     *
     * @param pids 家族表ids
     * @return 所有子孙节点
     */
    private List<ExtractGroupRel> findDescendants(List<Long> pids) {
        // Collects relation rows level by level. Each pass loads the rows whose pid is in the
        // current frontier, and the next frontier is those rows' cids not yet seen.
        List<ExtractGroupRel> group = new ArrayList<>();

        // param check
        if (CollectionUtils.isEmpty(pids)) {
            return group;
        }

        // BFS
        Set<Long> ids = new HashSet<>(pids);
        // The start ids count as seen, so a row pointing back to one of them cannot put it in the
        // frontier again and the loop ends even on cyclic data.
        Set<Long> accessed = new HashSet<>(pids);
        while (!ids.isEmpty()) {
            List<ExtractGroupRel> temp = extractGroupRelService.list(new LambdaQueryWrapper<ExtractGroupRel>()
                    .in(ExtractGroupRel::getPid, ids));
            if (temp.isEmpty()) {
                return group;
            }

            group.addAll(temp);

            // Example: start {5}, rows 5→7 and 5→8 give frontier {7, 8}. If 7 and 8 have no rows
            // of their own, the next query is empty and the method returns.
            ids = temp.stream().map(ExtractGroupRel::getCid).filter(e -> !accessed.contains(e)).collect(Collectors.toSet());
            accessed.addAll(ids);
        }

        return group;
    }

    /**
     * Runs only through copy, which adds the transaction, so a failure in any later step rolls
     * back the rows already saved here.
     */
    private void copyGroup(Long groupId) {
        LocalDateTime operationTime = LocalDateTime.now();
        log.info(ExtractItemPromptBuilder.new_(""), groupId, operationTime.format(FORMATTER));
        // step 1
        // 获取提取点组信息
        ExtractGroup group = groupService.getOne(new LambdaQueryWrapper<ExtractGroup>()
                .eq(ExtractGroup::getId, groupId));
        // 修改提取组信息, 并新增提取组
        ExtractGroup groupNew = new ExtractGroup();

        // Names of 97 or more characters are cut to their first 97 and given the suffix. A shorter
        // name just gets the suffix, so a 120-character name becomes 97 characters plus the
        // suffix.
        if (StringUtils.isNotEmpty(group.getName()) && group.getName().length() >= 97) {
            String str = group.getName().substring(0, 97) + ExtractItemPromptBuilder.new_("");
            // If the cut name plus the suffix equals the old name, the copy would have the same
            // name, so the call fails instead.
            if (group.getName().equals(str)) {
                throw new IDPExcepttion(ExtractItemPromptBuilder.new_(""));
            }
            groupNew.setName(str);
        } else {
            groupNew.setName(group.getName() + ExtractItemPromptBuilder.new_(""));
        }
        groupNew.setFlag(group.getFlag());
        groupNew.setDescription(group.getDescription());
        // The copy sorts right after the source group.
        groupNew.setSortedBy(group.getSortedBy() + 1);
        // groupNew.getId() is read after this save, so the call relies on save setting the
        // generated id on the entity.
        groupService.save(groupNew);

        // 获取新的 groupId
        Long groupNewId = groupNew.getId();
        log.info(ExtractItemPromptBuilder.new_(""), groupNewId);

        // step 2
        // 复制该组分支以下的所有组, 包括自己
        // 获取 groupId 的所有子节点 id
        List<ExtractGroupRel> groupRels = extractGroupRelService.getByPid(groupId);
        List<Long> childIds;
        // With no relation row whose pid is groupId, only the renamed group is saved; no
        // relations, items or type infos are copied.
        if (CollectionUtils.isEmpty(childIds = groupRels.stream().map(ExtractGroupRel::getCid).collect(Collectors.toList()))) {
            log.info(ExtractItemPromptBuilder.new_(""));
            return;
        }

        // 获取  copied groups
        List<ExtractGroup> groups = groupService.list(new LambdaQueryWrapper<ExtractGroup>()
                .in(ExtractGroup::getId, childIds));

        // 获取原 groupsIds
        List<Long> oldGroupIds = groups.stream().map(ExtractGroup::getId).collect(Collectors.toList());

        // 原数据拷贝 groups
        List<ExtractGroup> beCopiedGroups = GSONDeepCopyUtil.deepCopyList(groups, ExtractGroup.class);
        // Clears id and audit fields so each copy is inserted as a new row and is not marked
        // deleted.
        beCopiedGroups.forEach(e -> {
            // clear
            e.setId(null);
            e.setDeleteFlag(0);
            e.setCreateTime(null);
            e.setUpdateTime(null);
            e.setUpdateUser(null);
            e.setCreator(null);
            e.setOrgId(null);
        });
        // 将拷贝的数据插入新表
        groupService.saveBatch(beCopiedGroups);

        // 构建 <旧, 新> 映射关系 of groups
        Map<Long, Long> groupIdCache = mapFromTo(oldGroupIds, beCopiedGroups.stream().map(ExtractGroup::getId).collect(Collectors.toList()));
        // 加入新节点当前组与旧id当前组的映射
        groupIdCache.put(groupId, groupNewId);

        // 拷贝组的 family关系数据
        List<ExtractGroupRel> beCopiedGroupRels = GSONDeepCopyUtil.deepCopyList(groupRels, ExtractGroupRel.class);
        // New relation rows keep each old distance but hang from groupNewId, with each cid mapped
        // to its copied group.
        beCopiedGroupRels.forEach(e -> {
            // clear
            e.setId(null);
            e.setPid(groupNewId);   // 设置新的 pid
            // A cid missing from groupIdCache is set to null here.
            e.setCid(groupIdCache.get(e.getCid()));
        });
        extractGroupRelService.saveBatch(beCopiedGroupRels);

        // 复制当前组节点的当前分支数据
        // 查询 parent
        List<ExtractGroupRel> parents = extractGroupRelService.list(new LambdaQueryWrapper<ExtractGroupRel>()
                .eq(ExtractGroupRel::getCid, groupId)
                .eq(ExtractGroupRel::getDistance, 1));
        // Needs at least one distance-1 parent row for groupId, or get(0) throws
        // IndexOutOfBoundsException and the transaction rolls back.
        Long parentId = parents.get(0).getPid();
        // 在整个分支复制针完成后, 将虚拟节点改为真实节点!
        beCopiedGroupRels.forEach(e -> {
            // clear
            e.setId(null);
            // The same copied rows are reused: each becomes parent → copied child, one step
            // further than from groupNewId.
            e.setPid(parentId);
            e.setDistance(e.getDistance() + 1);
        });
        // Adds the direct parent → new group row at distance 1.
        beCopiedGroupRels.add(new ExtractGroupRel(null, parentId, groupNewId, 1));
        extractGroupRelService.saveBatch(beCopiedGroupRels);

        // 复制当前组节点子分支数据(排除当前组of当前分支)
        // 获取子孙子部节点
        List<ExtractGroupRel> descendantsRels = findDescendants(oldGroupIds);
        List<ExtractGroupRel> beCopiedDescendantsRels = GSONDeepCopyUtil.deepCopyList(descendantsRels, ExtractGroupRel.class);
        // Both ends map through groupIdCache; ids not in the cache become null.
        beCopiedDescendantsRels.forEach(e -> {
            // clear
            e.setId(null);
            // set
            e.setPid(groupIdCache.get(e.getPid()));
            e.setCid(groupIdCache.get(e.getCid()));
        });
        extractGroupRelService.saveBatch(beCopiedDescendantsRels);

        // step 3
        // 复制 组下提取点
        oldGroupIds.add(groupId);
        // 添加 复制的当前组 id
        // 获取 组下提取点
        List<ExtractItem> extractItems = itemService.list(new LambdaQueryWrapper<ExtractItem>()
                .in(ExtractItem::getGroupId, oldGroupIds));
        // With no items in any copied group, the type-info step is skipped too.
        if (extractItems.isEmpty()) {
            log.info(ExtractItemPromptBuilder.new_(""));
            return;
        }
        // 构建 <旧code, 新code> 映射关系 of extract items
        List<String> oldCodes = extractItems.stream().map(ExtractItem::getCode).collect(Collectors.toList());
        // Each old code gets a new UUID. Collectors.toMap throws IllegalStateException if two
        // items share a code.
        Map<String, String> codeCache = oldCodes.stream().collect(Collectors.toMap(e -> e, e -> IdUtils.simpleUUID()));
        log.info(ExtractItemPromptBuilder.new_(""));
        List<ExtractItem> beCopiedItems = GSONDeepCopyUtil.deepCopyList(extractItems, ExtractItem.class);
        beCopiedItems.forEach(e -> {
            // clear
            e.setId(null);
            // set new item pros
            e.setCode(codeCache.get(e.getCode()));
            // Moves each item copy to the copy of its group, whose id comes from groupIdCache.
            e.setGroupId(groupIdCache.get(e.getGroupId()));
        });
        itemService.saveBatch(beCopiedItems);

        // step 4
        // 复制 提取点关联域值信息
        // 获取 提取点关联域值信息
        log.info(ExtractItemPromptBuilder.new_(""));
        // Looks up type infos by the old codes, then switches each copy to that code's new UUID.
        List<ExtractTypeInfo> extractTypeInfos = extractTypeInfoService.list(new LambdaQueryWrapper<ExtractTypeInfo>()
                .in(ExtractTypeInfo::getCode, oldCodes));
        List<ExtractTypeInfo> beCopiedExtractTypeInfos = GSONDeepCopyUtil.deepCopyList(extractTypeInfos, ExtractTypeInfo.class);
        beCopiedExtractTypeInfos.forEach(e -> {
            // clear
            e.setId(null);
            // set
            e.setCode(codeCache.get(e.getCode()));
        });
        extractTypeInfoService.saveBatch(beCopiedExtractTypeInfos);

        // between(now, start) is negative, and negated() turns it into the elapsed milliseconds.
        log.info(ExtractItemPromptBuilder.new_(""), groupId, groupNewId, Duration.between(LocalDateTime.now(), operationTime).negated().toMillis());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void copyExtractItem(Long itemId) {
        log.info(ExtractItemPromptBuilder.new_(""), itemId);
        // An unknown id only logs and returns, without error.
        ExtractItem extractItem = itemService.getById(itemId);
        if (extractItem == null) {
            log.info(ExtractItemPromptBuilder.new_(""), itemId);
            return;
        }
        // 复制 提取点关联域值信息
        // 获取 提取点关联域值信息
        List<ExtractTypeInfo> extractTypeInfos = extractTypeInfoService.list(new LambdaQueryWrapper<ExtractTypeInfo>()
                .in(ExtractTypeInfo::getCode, extractItem.getCode()));
        // 新搞一个 code 下提取点关联域值信息
        String newCode = IdUtils.simpleUUID();
        // All type infos of the item move to one new code, matching the copied item.
        List<ExtractTypeInfo> beCopiedExtractTypeInfos = GSONDeepCopyUtil.deepCopyList(extractTypeInfos, ExtractTypeInfo.class);
        beCopiedExtractTypeInfos.forEach(e -> {
            // clear
            e.setId(null);
            // set
            e.setCode(newCode);
        });

        // 处理 item 表数据
        // clear
        extractItem.setId(null);
        extractItem.setCode(newCode);
        // Same name rule as copyGroup: at 97 or more characters the name is cut to 97 and given
        // the suffix, and an unchanged name fails the call.
        if (StringUtils.isNotEmpty(extractItem.getName()) && extractItem.getName().length() >= 97) {
            String str = extractItem.getName().substring(0, 97) + ExtractItemPromptBuilder.new_("");
            if (extractItem.getName().equals(str)) {
                throw new IDPExcepttion(ExtractItemPromptBuilder.new_(""));
            }
            extractItem.setName(str);
        } else {
            extractItem.setName(extractItem.getName() + ExtractItemPromptBuilder.new_(""));
        }
        LambdaQueryWrapper<ExtractItem> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(ExtractItem::getGroupId, extractItem.getGroupId());
        wrapper.orderByDesc(ExtractItem::getSortedBy);
        // The list is sorted by sortedBy, highest first, so the copy goes after the highest value
        // in the group; with an empty list it keeps the source's sortedBy.
        List<ExtractItem> itemList = itemService.list(wrapper);
        if (itemList != null && !itemList.isEmpty()) {
            extractItem.setSortedBy(itemList.get(0).getSortedBy() + 1);
        }
        boolean itemResult = itemService.save(extractItem);
        log.info(ExtractItemPromptBuilder.new_("") + itemResult);
        // Saved after the item, in the same transaction, so a failure here undoes the item insert
        // too.
        extractTypeInfoService.saveBatch(beCopiedExtractTypeInfos);
        log.info(ExtractItemPromptBuilder.new_(""), itemId);
    }

    /**
     * Gives copyGroup its transaction, so an exception in any step undoes all inserts of the copy.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void copy(Long groupId) {
        copyGroup(groupId);
    }

    /**
     * 给定List<K>类型key和List<V>类型value,一一对应
     * 加入一个Map<K, V>, 且不需要考虑map中数据的正确性
     * <K, V>类型不能相同！否则可能会出现key == value的情况
     *
     * @param keys   key
     * @param values value
     * @param <K>    map k type
     * @param <V>    map v type
     * @return Map<K, V>
     */
    public static <K, V> Map<K, V> mapFromTo(List<K> keys, List<V> values) {
        // Null lists and lists of different length are rejected before any pairing.
        if (keys == null || values == null) {
            throw new IllegalArgumentException(ExtractItemPromptBuilder.new_(""));
        }
        if (keys.size() != values.size()) {
            throw new IllegalArgumentException(ExtractItemPromptBuilder.new_(""));
        }
        Map<K, V> map = new HashMap<>(keys.size());
        // Pairs keys and values by index, so both lists must be in the same order. With a
        // duplicate key the later value wins.
        for (int i = 0; i < keys.size(); ++i) {
            map.put(keys.get(i), values.get(i));
        }
        return map;
    }

}
