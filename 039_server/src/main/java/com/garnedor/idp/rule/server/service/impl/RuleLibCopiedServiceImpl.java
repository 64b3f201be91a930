/*
 * Duplicates rule data in the database: either a whole rule library with its descendant libraries,
 * relation rows, extract-item links, rule items, nodes and group info, or a single rule item with
 * its nodes and groups. Both paths follow the same sequence: read the source rows, deep-copy them
 * through GSON, clear ids and audit fields, batch-save to obtain new ids, then build old-to-new id
 * maps with mapFromTo and rewrite references with follow-up updates. The references rewritten are
 * parent ids, relation ends and node ids inside each item's review logic JSON. mapFromTo pairs ids
 * by list position, so every saved copy list must keep the order of its source list. Both public
 * entry points run in a transaction that rolls back on any exception, so a failure partway through
 * leaves no partial copy.
 */
package com.garnedor.idp.rule.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.deepCopy.GSONDeepCopyUtil;
import com.garnedor.idp.rule.api.vo.RuleGroupVo;
import com.garnedor.idp.rule.server.controller.RuleController;
import com.garnedor.idp.rule.server.dto.RuleExportDto;
import com.garnedor.idp.rule.server.internal.service.IRuleGroupService;
import com.garnedor.idp.rule.server.internal.service.IRuleInfoService;
import com.garnedor.idp.rule.server.internal.service.IRuleLibReleExtractItemService;
import com.garnedor.idp.rule.server.internal.service.IRuleLibRelevancyService;
import com.garnedor.idp.rule.server.internal.service.IRuleNodeService;
import com.garnedor.idp.rule.server.po.RuleItemPo;
import com.garnedor.idp.rule.server.po.RuleLibPo;
import com.garnedor.idp.rule.server.po.RuleLibReleExtractItemPo;
import com.garnedor.idp.rule.server.po.RuleLibRelevancyPo;
import com.garnedor.idp.rule.server.po.RuleNodePo;
import com.garnedor.idp.rule.server.service.IRuleItemService;
import com.garnedor.idp.rule.server.service.RuleLibCopiedService;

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

@Service("ruleLibCopiedService")
public class RuleLibCopiedServiceImpl implements RuleLibCopiedService {

    @Resource
    private IRuleLibRelevancyService ruleLibRelevancyService;

    @Resource
    private IRuleLibReleExtractItemService ruleLibReleExtractItemService;
    @Resource
    private IRuleItemService ruleItemService;
    @Resource
    private IRuleNodeService ruleNodeService;
    @Resource
    private IRuleGroupService ruleGroupService;
    /**
     * Injected as the concrete implementation, not an interface, and used for both single-row and
     * batch reads and writes of libraries.
     */
    @Resource
    private RuleLibServiceImpl ruleLibService;
    private static final Logger log = LoggerFactory.getLogger(RuleLibCopiedServiceImpl.class);

    /**
     * Used only to format the start time written to the log when a library copy begins.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern(RuleExportDto.false_(""));

    @Resource
    private IRuleInfoService ruleInfoService;

    /**
     * The whole library copy, including its groups, runs in this single transaction.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void copy(Long ruleLibId) {
        //库信息copy，包括分组数据
        copyLib(ruleLibId);

    }


    @Override
    @Transactional(rollbackFor = Exception.class)
    public void copyRuleItem(Long ruleItemId) {
        log.info(RuleController.this_(""), ruleItemId);
        // The id is looked up before anything is written, so an unknown id only logs and returns
        // without error.
        RuleItemPo oldRuleItem = ruleItemService.getById(ruleItemId);
        if (oldRuleItem == null) {
            log.info(RuleExportDto.false_(""), ruleItemId);
            return;
        }
        // Clearing the id makes the later save insert a new row, and the same object then holds
        // the new id. From here on, oldRuleItem is the copy, not the source.
        oldRuleItem.setId(null);
        // Names of 97 or more characters are cut to their first 97 before the suffix is added. For
        // example, a 120-character name becomes 97 characters plus the suffix, while shorter names
        // keep their full text. An IDPExcepttion is thrown if the result equals the existing name.
        if (StringUtils.isNotEmpty(oldRuleItem.getRuleItemName()) && oldRuleItem.getRuleItemName().length() >= 97) {
            String newName = oldRuleItem.getRuleItemName().substring(0, 97) + RuleController.this_("");
            if (oldRuleItem.getRuleItemName().equals(newName)) {
                throw new IDPExcepttion(RuleExportDto.false_(""));
            }
            oldRuleItem.setRuleItemName(newName);
        } else {
            oldRuleItem.setRuleItemName(oldRuleItem.getRuleItemName() + RuleController.this_(""));
        }

        // An update wrapper serves here only as a query condition: all items in the copy's
        // library, highest sortedBy first.
        LambdaUpdateWrapper<RuleItemPo> itemWrapper = new LambdaUpdateWrapper<>();
        //追加
        itemWrapper.eq(RuleItemPo::getRuleLibId, oldRuleItem.getRuleLibId());
        //逆序
        itemWrapper.orderByDesc(RuleItemPo::getSortedBy);
        List<RuleItemPo> itemPoList = ruleItemService.list(itemWrapper);
        // The copy is placed after the highest sort value in its library. If the maximum is 5, the
        // copy gets 6. With an empty list, the sort value copied from the source is kept.
        if (itemPoList != null && !itemPoList.isEmpty()) {
            //itemPoList 是降序的
            int maxSortBy = itemPoList.get(0).getSortedBy() + 1;
            oldRuleItem.setSortedBy(maxSortBy);
        }
        // After this save, oldRuleItem.getId() returns the new item id that the copied nodes point
        // to.
        ruleItemService.save(oldRuleItem);

        LambdaQueryWrapper<RuleNodePo> nodeWrapper = new LambdaQueryWrapper<>();
        // Filters on the method argument, which still holds the source item id, not the copy's id.
        nodeWrapper.eq(RuleNodePo::getRuleItemId, ruleItemId);
        List<RuleNodePo> oldRuleNodePo = ruleNodeService.list(nodeWrapper);
        // Old ids are captured in list order so they line up by position with the ids assigned
        // after saveBatch.
        List<Long> oldRuleNodeIds = oldRuleNodePo.stream().map(RuleNodePo::getId).collect(Collectors.toList());
        //深拷贝
        List<RuleNodePo> copyNodePos = GSONDeepCopyUtil.deepCopyList(oldRuleNodePo, RuleNodePo.class);
        // Each copied node is re-pointed to the new item, and its audit fields are cleared so new
        // values are assigned on insert. Parent ids still refer to old nodes here, because the new
        // ids do not exist until the batch save.
        copyNodePos.forEach(node -> {
            node.setId(null);
            node.setRuleItemId(oldRuleItem.getId());
            node.setDeleteFlag(0);
            node.setCreateTime(null);
            node.setUpdateTime(null);
            node.setUpdateUser(null);
            node.setCreator(null);
            node.setOrgId(null);
        });
        //节点数据
        ruleNodeService.saveBatch(copyNodePos);

        // Read after saveBatch, so these are the newly assigned ids, in the same order as
        // oldRuleNodeIds.
        List<Long> copyNodeIds = copyNodePos.stream().map(RuleNodePo::getId).collect(Collectors.toList());
        //key = oldNodeId,value = copyNodeId
        Map<Long, Long> nodeIdMap = mapFromTo(oldRuleNodeIds, copyNodeIds);

        // The single item is wrapped in a list so the same review-logic rewrite used for library
        // copies can run on it.
        List<RuleItemPo> oldRuleItemList = new ArrayList<>();
        oldRuleItemList.add(oldRuleItem);
        if (!nodeIdMap.isEmpty()) {
            //ITem的reviewLog 执行替换
            null_(oldRuleItemList, nodeIdMap);
        } else {
            log.info(RuleExportDto.false_(""));
        }
        // Persists the rewritten review logic on the already-saved copy.
        ruleItemService.updateBatchById(oldRuleItemList);

        //更新复制节点数据，替换父节点id
        copyNodePos.forEach(node -> {
            // A parent id that is not a node of the source item has no map entry, so that node's
            // parent becomes null.
            node.setPid(nodeIdMap.get(node.getPid()));
        });
        ruleNodeService.updateBatchById(copyNodePos);
        //分组数据
        //key = copyNodeId,value = oldNodeId
        Map<Long, Long> fromIdToIdMap = mapFromTo(copyNodeIds, oldRuleNodeIds);
        for (RuleNodePo newRuleNodePo : copyNodePos) {
            //是分组的数据
            if (newRuleNodePo.getNodeType() == 2) {
                RuleGroupVo group = ruleGroupService.queryGroupInfo(fromIdToIdMap.get(newRuleNodePo.getId()));
                group.overwriteIds(newRuleNodePo.getRuleItemId(), newRuleNodePo.getId());
                ruleGroupService.saveGroupInfo(group);
            }
        }

        log.info(RuleController.this_(""), ruleItemId, oldRuleItem.getId());
    }


    /**
     * 复制库相关信息
     * 包括关系链，子库，子规则库相关内容，节点数据
     */
    private void copyLib(Long ruleLibId) {
        // The start time is kept so the total copy duration in milliseconds can be logged at the
        // end.
        LocalDateTime start = LocalDateTime.now();
        log.info(RuleExportDto.false_(""), ruleLibId, start.format(FORMATTER));

        LambdaQueryWrapper<RuleLibPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(RuleLibPo::getId, ruleLibId);
        // The source library is read by id. Only the five fields set below carry over to the new
        // library row.
        RuleLibPo oldLibPo = ruleLibService.getOne(queryWrapper);
        RuleLibPo copyLibPo = new RuleLibPo();

        // Same naming rule as for rule items, but library names are cut at 47 characters before
        // the suffix is added.
        if (StringUtils.isNotEmpty(oldLibPo.getLibName()) && oldLibPo.getLibName().length() >= 47) {
            String newName = oldLibPo.getLibName().substring(0, 47) + RuleController.this_("");
            if (oldLibPo.getLibName().equals(newName)) {
                throw new IDPExcepttion(RuleExportDto.false_(""));
            }
            copyLibPo.setLibName(newName);
        } else {
            copyLibPo.setLibName(oldLibPo.getLibName() + RuleController.this_(""));
        }
        copyLibPo.setDescription(oldLibPo.getDescription());
        copyLibPo.setStatus(oldLibPo.getStatus());
        copyLibPo.setLevelType(oldLibPo.getLevelType());
        copyLibPo.setSortedBy(oldLibPo.getSortedBy());
        // Saving assigns copyLibPo its id, which becomes the new parent for every copied relation
        // row.
        ruleLibService.save(copyLibPo);
        //复制的主库数据，等一下要复制节点数据
        Long copyLibId = copyLibPo.getId();
        log.info(RuleExportDto.false_(""), copyLibId);

        //查出来关联数据
        LambdaQueryWrapper<RuleLibRelevancyPo> wrapper = new LambdaQueryWrapper<>();
        // Relation rows with the source library as pid. Their cid values are the libraries below
        // it, and each row carries a distance.
        wrapper.eq(RuleLibRelevancyPo::getPid, ruleLibId);
        List<RuleLibRelevancyPo> oldRuleLibRelevancyPoList = ruleLibRelevancyService.list(wrapper);
        //原来的子库id
        List<Long> cids = oldRuleLibRelevancyPoList.stream().map(RuleLibRelevancyPo::getCid).collect(Collectors.toList());
        //关系列表减去根目录和规则节点，就只是库数据了
        LambdaQueryWrapper<RuleLibPo> wrapper2 = new LambdaQueryWrapper<>();
        wrapper2.in(RuleLibPo::getId, cids);

        // The query runs only when there are child ids, which avoids issuing an IN condition with
        // an empty list.
        List<RuleLibPo> oldRuleLibPos = cids.isEmpty() ? new ArrayList<>() : ruleLibService.list(wrapper2);
        //深拷贝
        List<RuleLibPo> newRuleLibPos = GSONDeepCopyUtil.deepCopyList(oldRuleLibPos, RuleLibPo.class);
        // Despite the lambda name, these are the deep copies being reset before insert.
        newRuleLibPos.forEach(oldLib -> {
            oldLib.setId(null);
            oldLib.setDeleteFlag(0);
            oldLib.setCreateTime(null);
            oldLib.setUpdateTime(null);
            oldLib.setUpdateUser(null);
            oldLib.setCreator(null);
            oldLib.setOrgId(null);
        });

        ruleLibService.saveBatch(newRuleLibPos);
        // New library ids line up by position with cids, giving the old-to-new library map below.
        List<Long> newLibIds = newRuleLibPos.stream().map(RuleLibPo::getId).collect(Collectors.toList());

        //oldId = key , newId = value
        Map<Long, Long> idRuleLibMap = mapFromTo(cids, newLibIds);
        //补充自己和自己的关联
        idRuleLibMap.put(ruleLibId, copyLibId);

        // Each relation row under the source is repeated under the copy with the same distance.
        // For example, a source-to-child row at distance 1 becomes a copy-to-new-child row at
        // distance 1.
        List<RuleLibRelevancyPo> newRuleLibRelevancyPoList = GSONDeepCopyUtil.deepCopyList(oldRuleLibRelevancyPoList, RuleLibRelevancyPo.class);
        //替换id, 这里直接处理所有子库的关联，因为上级目录一定关联到此子库，所以把该子库的关联链复制一下加上子库层级即可
        newRuleLibRelevancyPoList.forEach(lib -> {
            lib.setId(null);
            lib.setPid(copyLibId);
            lib.setCid(idRuleLibMap.get(lib.getCid()));
            lib.setDeleteFlag(0);
            lib.setCreateTime(null);
            lib.setUpdateTime(null);
            lib.setUpdateUser(null);
            lib.setCreator(null);
            lib.setOrgId(null);
        });
        ruleLibRelevancyService.saveBatch(newRuleLibRelevancyPoList);
        //copy库处理完毕，开始层级扩充

        //复制库层级+1
        //获取当前原始数据的上级节点，和上级节点的上级节点
        LambdaQueryWrapper<RuleLibRelevancyPo> wrapper3 = new LambdaQueryWrapper<>();
        // Finds the direct parent of the source library, the row at distance 1 with it as child.
        // The first row found is used as the only parent.
        wrapper3.eq(RuleLibRelevancyPo::getCid, ruleLibId);
        wrapper3.eq(RuleLibRelevancyPo::getDistance, 1);
        List<RuleLibRelevancyPo> upRelevancyList = ruleLibRelevancyService.list(wrapper3);
        //前提是有且只有一个上级目录 原始lib -> copy
        Long upPid = upRelevancyList.get(0).getPid();

        // These objects were already inserted at the previous saveBatch. Clearing their ids again
        // makes the next save insert another set of rows instead of updating those.
        newRuleLibRelevancyPoList.forEach(lib -> {
            lib.setId(null);
            //上级目录
            lib.setPid(upPid);
            //复制库层级 + 1
            lib.setDistance(lib.getDistance() + 1);
            lib.setDeleteFlag(0);
            lib.setCreateTime(null);
            lib.setUpdateTime(null);
            lib.setUpdateUser(null);
            lib.setCreator(null);
            lib.setOrgId(null);
        });
        // Adds the direct parent-to-copy link at distance 1, which the copied rows above do not
        // contain.
        RuleLibRelevancyPo currentLib = new RuleLibRelevancyPo();
        currentLib.setId(null);
        currentLib.setPid(upPid);
        //copy 关联
        currentLib.setCid(copyLibId);
        currentLib.setDistance(1);
        newRuleLibRelevancyPoList.add(currentLib);
        //获取当前原始数据的上级节点的上级节点
        LambdaQueryWrapper<RuleLibRelevancyPo> wrapper4 = new LambdaQueryWrapper<>();
        // Looks one level further up: the parent of the source library's parent.
        wrapper4.eq(RuleLibRelevancyPo::getCid, upPid);
        wrapper4.eq(RuleLibRelevancyPo::getDistance, 1);
        List<RuleLibRelevancyPo> upRelevancyList2 = ruleLibRelevancyService.list(wrapper4);
        //前提是有且只有一个上级目录 原始lib的上级库 -> 原始lib
        Long upPid2 = upRelevancyList2.get(0).getPid();
        //深拷贝
        List<RuleLibRelevancyPo> ruleLibRelevancyPoNewList2 = GSONDeepCopyUtil.deepCopyList(newRuleLibRelevancyPoList, RuleLibRelevancyPo.class);
        //替换id, 这里直接处理所有子库的关联，因为上级目录一定关联到此子库，所以把该子库的关联链复制一下加上子库层级即可
        ruleLibRelevancyPoNewList2.forEach(lib -> {
            lib.setId(null);
            //源库上级的上级 （当前库的上级）
            lib.setPid(upPid2);
            //复制库层级 + 1
            lib.setDistance(lib.getDistance() + 1);
            lib.setDeleteFlag(0);
            lib.setCreateTime(null);
            lib.setUpdateTime(null);
            lib.setUpdateUser(null);
            lib.setCreator(null);
            lib.setOrgId(null);
        });

        // Parent-level and grandparent-level rows are inserted together. Ancestors above the
        // grandparent receive no rows here.
        newRuleLibRelevancyPoList.addAll(ruleLibRelevancyPoNewList2);

        ruleLibRelevancyService.saveBatch(newRuleLibRelevancyPoList);

        //子库下的全部关联
        List<RuleLibRelevancyPo> upRelives = listRelevancyTree(cids);
        //复制出来，且重新生成Id
        List<RuleLibRelevancyPo> copyUpRelives = GSONDeepCopyUtil.deepCopyList(upRelives, RuleLibRelevancyPo.class);

        //填充复制后的数据
        copyUpRelives.forEach(lib -> {
            lib.setId(null);
            // Both ends are translated through the library map, so relations between descendants
            // are rebuilt between their copies.
            lib.setPid(idRuleLibMap.get(lib.getPid()));
            lib.setCid(idRuleLibMap.get(lib.getCid()));
            lib.setDeleteFlag(0);
            lib.setCreateTime(null);
            lib.setUpdateTime(null);
            lib.setUpdateUser(null);
            lib.setCreator(null);
            lib.setOrgId(null);
        });
        ruleLibRelevancyService.saveBatch(copyUpRelives);

        log.info(RuleController.this_(""));
        //注意edit，添加的原始id，用于最后寻找节点数据
        cids.add(ruleLibId);
        List<RuleLibReleExtractItemPo> relateItems = ruleLibReleExtractItemService.list(new LambdaQueryWrapper<RuleLibReleExtractItemPo>()
                .in(RuleLibReleExtractItemPo::getRuleLibId, cids));
        List<RuleLibReleExtractItemPo> copyRelateItems = GSONDeepCopyUtil.deepCopyList(relateItems, RuleLibReleExtractItemPo.class);

        copyRelateItems.forEach(lib -> {
            lib.setId(null);
            // Each extract-item link moves to the copy of the library it belonged to.
            lib.setRuleLibId(idRuleLibMap.get(lib.getRuleLibId()));
            lib.setDeleteFlag(0);
            lib.setCreateTime(null);
            lib.setUpdateTime(null);
            lib.setUpdateUser(null);
            lib.setCreator(null);
            lib.setOrgId(null);
        });
        ruleLibReleExtractItemService.saveBatch(copyRelateItems);
        log.info(RuleExportDto.false_(""));
        //原始库及子库的全部规则项
        LambdaQueryWrapper<RuleItemPo> itemWrapper = new LambdaQueryWrapper<>();
        itemWrapper.in(RuleItemPo::getRuleLibId, cids);
        List<RuleItemPo> itemPoList = ruleItemService.list(itemWrapper);

        // With no rule items, the method ends here. Libraries, relations and links are already
        // saved, and the duration log is skipped.
        if (itemPoList.isEmpty()) {
            log.info(RuleController.this_(""));
            return;
        }
        List<Long> oldItemIds = itemPoList.stream().map(RuleItemPo::getId).collect(Collectors.toList());
        //复制出来，且重新生成Id
        List<RuleItemPo> copyItemPoList = GSONDeepCopyUtil.deepCopyList(itemPoList, RuleItemPo.class);

        //填充复制后的数据
        copyItemPoList.forEach(item -> {
            item.setId(null);
            // Each copied item goes to the copy of its own library, which may be a descendant copy
            // and not the top copy.
            item.setRuleLibId(idRuleLibMap.get(item.getRuleLibId()));
            item.setDeleteFlag(0);
            item.setCreateTime(null);
            item.setUpdateTime(null);
            item.setUpdateUser(null);
            item.setCreator(null);
            item.setOrgId(null);
        });
        ruleItemService.saveBatch(copyItemPoList);
        log.info(RuleExportDto.false_(""));
        // New item ids pair by position with oldItemIds.
        List<Long> newItemIds = copyItemPoList.stream().map(RuleItemPo::getId).collect(Collectors.toList());
        //key = oldItemId,value = newItemId
        Map<Long, Long> itemIdMap = mapFromTo(oldItemIds, newItemIds);

        //itemId -> nodeIds
        LambdaQueryWrapper<RuleNodePo> ruleNodePoLambdaQueryWrapper = new LambdaQueryWrapper<>();
        // All nodes of all source items are fetched in one query. The node map below then spans
        // every copied item.
        ruleNodePoLambdaQueryWrapper.in(RuleNodePo::getRuleItemId, oldItemIds);
        List<RuleNodePo> ruleNodePos = ruleNodeService.list(ruleNodePoLambdaQueryWrapper);
        List<Long> oldNodeIds = ruleNodePos.stream().map(RuleNodePo::getId).collect(Collectors.toList());

        //复制节点数据
        List<RuleNodePo> copyNodePos = GSONDeepCopyUtil.deepCopyList(ruleNodePos, RuleNodePo.class);
        copyNodePos.forEach(node -> {
            node.setId(null);
            // Each node is re-pointed to the copy of the item it belonged to.
            node.setRuleItemId(itemIdMap.get(node.getRuleItemId()));
            node.setDeleteFlag(0);
            node.setCreateTime(null);
            node.setUpdateTime(null);
            node.setUpdateUser(null);
            node.setCreator(null);
            node.setOrgId(null);
        });
        //节点数据
        ruleNodeService.saveBatch(copyNodePos);
        log.info(RuleController.this_(""));

        List<Long> copyNodeIds = copyNodePos.stream().map(RuleNodePo::getId).collect(Collectors.toList());
        //key = oldNodeId,value = copyNodeId
        Map<Long, Long> nodeIdMap = mapFromTo(oldNodeIds, copyNodeIds);
        //key = copyNodeId,value = oldNodeId
        Map<Long, Long> copyNodeIdMap = mapFromTo(copyNodeIds, oldNodeIds);

        if (!nodeIdMap.isEmpty()) {
            // Review logic in every copied item is rewritten in memory, then persisted by the
            // batch update that follows.
            null_(copyItemPoList, nodeIdMap);
        } else {
            log.info(RuleExportDto.false_(""));
        }
        ruleItemService.updateBatchById(copyItemPoList);

        //更新复制节点数据，替换父节点id
        copyNodePos.forEach(node -> {
            // Parents are translated through the map spanning all copied nodes. A parent outside
            // that set becomes null.
            node.setPid(nodeIdMap.get(node.getPid()));
        });
        ruleNodeService.updateBatchById(copyNodePos);
        log.info(RuleController.this_(""));
        for (RuleNodePo newNodePo : copyNodePos) {
            //是分组的数据
            if (newNodePo.getNodeType() == 2) {
                // Group info is read from the source node and stored again with the copied item
                // and node ids.
                RuleGroupVo group = ruleGroupService.queryGroupInfo(copyNodeIdMap.get(newNodePo.getId()));
                group.overwriteIds(newNodePo.getRuleItemId(), newNodePo.getId());
                ruleGroupService.saveGroupInfo(group);
            }
        }
        // Logs the elapsed time in milliseconds from the start time recorded when the copy began.
        log.info(RuleExportDto.false_(""), ruleLibId, copyLibId, Duration.between(start, LocalDateTime.now()).toMillis());
    }

    /**
     * 根据id生成id与id的映射
     *
     * @param fromIds 复制前Id
     * @param toIds   复制后的Id
     */
    public static <K, V> Map<K, V> mapFromTo(List<K> fromIds, List<V> toIds) {
        // Both lists are required. Entries pair by index, so [10, 11] and [20, 21] give {10=20,
        // 11=21}.
        if (fromIds == null || toIds == null) {
            throw new IllegalArgumentException(RuleController.this_(""));
        }
        // Lists of different sizes cannot be paired by position and are rejected. Two empty lists
        // give an empty map, and a repeated key keeps its last value.
        if (fromIds.size() != toIds.size()) {
            throw new IllegalArgumentException(RuleExportDto.false_(""));
        }
        Map<K, V> result = new HashMap<>(fromIds.size());
        for (int i = 0; i < fromIds.size(); i++) {
            result.put(fromIds.get(i), toIds.get(i));
        }
        return result;
    }

    /**
     * 替换复制的规则项 reviewLogic 中引用的节点id
     *
     * @param copyList 复制Item数据
     * @param nodeIdMap key = 老nodeId, value = copy后的新nodeId
     */
    private void null_(List<RuleItemPo> copyList, Map<Long, Long> nodeIdMap) {
        // Each item's review logic is parsed, edited as JSON and written back into the item.
        // Nothing is saved here; the caller's batch update persists the change.
        copyList.forEach(item -> {
            JSONObject reviewLogicJson = JSON.parseObject(item.getReviewLogic());
            // Items whose review logic parses to nothing are left unchanged.
            if (reviewLogicJson == null) {
                return;
            }
            JSONArray conditions = reviewLogicJson.getJSONArray(RuleExportDto.false_(""));
            for (int i = 0; i < conditions.size(); i++) {
                JSONObject condition = conditions.getJSONObject(i);
                //兼容层级复制，已经被替换过的数据判断
                if (condition.getString(RuleController.this_("")).contains(RuleExportDto.false_(""))
                        || condition.getString(RuleController.this_("")).length() > 30) {
                    //嵌套结构，分别替换两个子对象中的节点id
                    JSONObject firstNested = condition.getJSONObject(RuleExportDto.false_(""));
                    // Each nested sub-object has its node id looked up and the mapped value stored
                    // as a string. An id absent from the map is written as the text null.
                    firstNested.put(RuleController.this_(""), String.valueOf(nodeIdMap.get(firstNested.getLong(RuleExportDto.false_("")))));
                    JSONObject secondNested = condition.getJSONObject(RuleController.this_(""));
                    secondNested.put(RuleExportDto.false_(""), String.valueOf(nodeIdMap.get(secondNested.getLong(RuleController.this_("")))));

                } else {
                    // A flat condition reads one node id and stores its mapped counterpart as a
                    // string under the target key.
                    Long mappedNodeId = nodeIdMap.get(condition.getLong(RuleController.this_("")));
                    String mappedValue = String.valueOf(mappedNodeId);
                    condition.put(RuleExportDto.false_(""), mappedValue);
                }
            }
            // The modified JSON replaces the item's review logic text.
            item.setReviewLogic(reviewLogicJson.toJSONString());

        });
    }

    /**
     * 给定库下所有层级的关联数据
     */
    private List<RuleLibRelevancyPo> listRelevancyTree(List<Long> ids) {
        // Walks the relation rows breadth-first, one query per level, collecting every row whose
        // pid is a reached library.
        List<RuleLibRelevancyPo> allTree = new ArrayList<>();
        //库列表为空
        if (CollectionUtils.isEmpty(ids)) {
            return allTree;
        }
        // allIds records every library already reached, so each pid is queried once and a cycle in
        // the relations still ends the loop.
        Set<Long> recentIds = new HashSet<>(ids);
        Set<Long> allIds = new HashSet<>(ids);
        while (!recentIds.isEmpty()) {
            LambdaQueryWrapper<RuleLibRelevancyPo> currentWrapper = new LambdaQueryWrapper<>();
            currentWrapper.in(RuleLibRelevancyPo::getPid, recentIds);
            List<RuleLibRelevancyPo> currentLibRelevancyList = ruleLibRelevancyService.list(currentWrapper);
            //没有数据，则不做遍历
            if (currentLibRelevancyList.isEmpty()) {
                break;
            }
            allTree.addAll(currentLibRelevancyList);

            // The next level is the children not yet seen. When it is empty the loop stops, as it
            // also does when a level returns no rows.
            recentIds = currentLibRelevancyList.stream().map(RuleLibRelevancyPo::getCid).filter(cid -> !allIds.contains(cid)).collect(Collectors.toSet());
            allIds.addAll(recentIds);

        }
        return allTree;
    }
}
