/*
 * Stores and rebuilds a tree of rule groups, each holding its own rule infos and tagged with a
 * rule item and a node. Saving walks a nested RuleGroupVo top-down: each group is saved before
 * anything that needs its id, children get pid set to the parent's id, and info rows are collected
 * with the owning group's item, node and id and then batch-saved through the rule info service.
 * Reading loads all groups and infos for a node and nests them again by pid and groupId, removing
 * rows from the shared lists as they are placed. Deletions touch both the group and the info
 * tables.
 */
package com.garnedor.idp.rule.server.internal.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.rule.api.vo.RuleGroupVo;
import com.garnedor.idp.rule.api.vo.RuleInfoVo;
import com.garnedor.idp.rule.server.dto.RuleInfoDto;
import com.garnedor.idp.rule.server.dto.RuleItemRecordDto;
import com.garnedor.idp.rule.server.internal.service.IRuleGroupService;
import com.garnedor.idp.rule.server.internal.service.IRuleInfoService;
import com.garnedor.idp.rule.server.mapper.RuleGroupMapper;
import com.garnedor.idp.rule.server.po.RuleGroupPo;
import com.garnedor.idp.rule.server.po.RuleInfoPo;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 规则组 服务实现类
 *
 */
@Service
public class RuleGroupService extends ServiceImpl<RuleGroupMapper, RuleGroupPo> implements IRuleGroupService {
    @Resource
    private RuleGroupMapper ruleGroupMapper;

    private static final Logger log = LoggerFactory.getLogger(RuleGroupService.class);

    @Resource
    private IRuleInfoService ruleInfoService;

    /**
     * Removes the groups through the mapper and then the infos through the info service for the
     * same rule item and node.
     */
    @Override
    public void deleteAllRule(Long ruleItemId, Long nodeId) {
        ruleGroupMapper.deleteRuleGroup(ruleItemId,nodeId);
        ruleInfoService.deleteRuleInfo(ruleItemId,nodeId);
    }

    /**
     * Copies each info entity into a new view object by matching property names; a null or empty
     * input yields an empty list rather than null.
     */
    private List<RuleInfoVo>  toInfoVoList(List<RuleInfoPo> infoPos){
        List<RuleInfoVo> list = new ArrayList<>();
        if(CollectionUtils.isNotEmpty(infoPos)){
            infoPos.forEach(info->{
                RuleInfoVo infoVo = new RuleInfoVo();
                BeanUtils.copyProperties(info,infoVo);
                list.add(infoVo);
            });
        }
        return list;
    }

    /**
     * After the property copy, ruleItemId, nodeId and groupId are overwritten from groupPo so each
     * info points at that group; callers pass a group that save has already given an id. With a
     * null groupPo the copied values are kept.
     */
    private List<RuleInfoPo>  toInfoPoList(List<RuleInfoVo> infoVos, RuleGroupPo groupPo){
        List<RuleInfoPo> list = new ArrayList<>();
        if(CollectionUtils.isNotEmpty(infoVos)){
            infoVos.forEach(infoVo->{
                RuleInfoPo info = new RuleInfoPo();
                BeanUtils.copyProperties(infoVo,info);
                if(groupPo != null){
                    info.setRuleItemId(groupPo.getRuleItemId());
                    info.setNodeId(groupPo.getNodeId());
                    info.setGroupId(groupPo.getId());
                }
                list.add(info);
            });
        }
        return list;
    }


    /**
     * Each of item, node and parent id replaces the copied value only when the argument is
     * non-null, so the top-level calls that pass a null pid keep whatever pid the view carried.
     */
    private RuleGroupPo toGroupPo(RuleGroupVo groupVo,Long ruleItemId,Long nodeId,Long pid){
        RuleGroupPo po = new RuleGroupPo();
        BeanUtils.copyProperties(groupVo,po);
        if(ObjectUtils.isNotEmpty(ruleItemId)){
            po.setRuleItemId(ruleItemId);
        }
        if(ObjectUtils.isNotEmpty(nodeId)){
            po.setNodeId(nodeId);
        }
        if(ObjectUtils.isNotEmpty(pid)){
            po.setPid(pid);
        }
        return po;
    }

    /**
     * Replaces groups per rule item: groups with items 5, 5 and 7 give ids [5, 7], all groups of
     * those items are deleted, then the whole list is inserted. A null or empty list does nothing.
     */
    @Override
    public void saveOrUpdateBatch(List<RuleGroupPo> groups) {
        if (CollUtil.isNotEmpty(groups)) {
            List<Long> ruleItemIds = groups.stream().map(RuleGroupPo::getRuleItemId).distinct().collect(Collectors.toList());
            ruleGroupMapper.deleteByRuleItemIdBatch(ruleItemIds);
            this.saveBatch(groups);
            log.debug(RuleItemRecordDto.continue_(""), groups.size());
        }
    }

    /**
     * save comes first because toInfoPoList and saveChildGroups both read groupPo.getId(); infos
     * from every level are gathered and saved in a single batch at the end.
     */
    @Override
    public void saveGroupInfo(RuleGroupVo groupVo) {
        List<RuleGroupPo> groups = new ArrayList<>();
        RuleGroupPo groupPo = toGroupPo( groupVo,groupVo.getRuleItemId(),groupVo.getNodeId(),null);
        save(groupPo);
        groups.add(groupPo);
        List<RuleGroupVo> ruleGroupList = groupVo.getRuleGroupList();
        // Wrapped in a new ArrayList because saveChildGroups appends the infos of deeper groups to
        // this list.
        List<RuleInfoPo> ruleInfos = new ArrayList<>(toInfoPoList(groupVo.getRuleInfoList(),groupPo));
        if(CollectionUtils.isNotEmpty(ruleGroupList)){
            saveChildGroups(ruleGroupList,groups,ruleInfos,groupPo);
        }
        if(CollectionUtils.isNotEmpty(ruleInfos)){
            ruleInfoService.saveBatch(ruleInfos);
        }
    }

    /**
     * Ascending indexNum is what sets sibling order in the rebuilt tree, since the filters in
     * toGroupVo and toGroupVoList keep list order.
     */
    @Override
    public RuleGroupVo queryGroupInfo(Long nodeId) {
        LambdaQueryWrapper<RuleGroupPo> groupWrapper = new LambdaQueryWrapper<>();
        groupWrapper.eq(RuleGroupPo::getNodeId,nodeId);
        groupWrapper.orderByDesc(RuleGroupPo::getPid);
        groupWrapper.orderByAsc(RuleGroupPo::getIndexNum);
        List<RuleGroupPo> groupPos = ruleGroupMapper.selectList(groupWrapper);
        LambdaQueryWrapper<RuleInfoPo> infoWrapper = new LambdaQueryWrapper<>();
        infoWrapper.eq(RuleInfoPo::getNodeId,nodeId);
        infoWrapper.orderByDesc(RuleInfoPo::getGroupId);
        infoWrapper.orderByAsc(RuleInfoPo::getIndexNum);
        return toGroupVo(groupPos,ruleInfoService.list(infoWrapper));
    }

    @Override
    public void deleteByRel(Long ruleItemId, List<Long> ids) {
        ruleGroupMapper.deleteByRel(ruleItemId,ids);
        ruleInfoService.deleteByRel(ruleItemId,ids);
    }

    /**
     * The root is the first group whose pid is null; if there is none an empty view is returned.
     * The root and its infos are removed from the passed lists so the recursive child search scans
     * only the remaining rows.
     */
    private RuleGroupVo toGroupVo(List<RuleGroupPo> groupPos,List<RuleInfoPo> infoPos){
        RuleGroupVo groupVo = new RuleGroupVo();
        RuleGroupPo root = groupPos.stream().filter(g->{
            if(g.getPid() == null){
                return true;
            }else {
                return false;
            }
        }).findFirst().orElse(null);
        if(root == null){
            return groupVo;
        }
        BeanUtils.copyProperties(root,groupVo);
        groupPos.remove(root);
        List<RuleInfoPo> rootInfos = infoPos.stream().filter(info -> {
            return Objects.equals(info.getGroupId(),root.getId());
        }).collect(Collectors.toList());
        infoPos.removeIf(info-> Objects.equals(info.getGroupId(),root.getId()));
        groupVo.setRuleInfoList(toInfoVoList(rootInfos));
        //子节点
        List<RuleGroupVo> child = toGroupVoList(groupPos,infoPos,groupVo.getId());
        groupVo.setRuleGroupList(child);
        return groupVo;
    }


    /**
     * Works like saveGroupInfo for each top-level view, saving groups one at a time so ids exist
     * for their children, but the infos of all trees go into one batch insert at the end.
     */
    @Override
    public void saveGroupInfoBatch(List<RuleGroupVo> groupVos) {
        List<RuleGroupPo> allGroups = new ArrayList<>();
        List<RuleInfoPo> allInfos = new ArrayList<>();
        if(CollectionUtils.isNotEmpty(groupVos)){
            groupVos.forEach(groupVo->{
                List<RuleGroupPo> groups = new ArrayList<>();
                RuleGroupPo groupPo = toGroupPo( groupVo,groupVo.getRuleItemId(),groupVo.getNodeId(),null);
                save(groupPo);
                groups.add(groupPo);
                List<RuleGroupVo> ruleGroupList = groupVo.getRuleGroupList();
                List<RuleInfoPo> infos = new ArrayList<>(toInfoPoList(groupVo.getRuleInfoList(),groupPo));
                if(CollectionUtils.isNotEmpty(ruleGroupList)){
                    saveChildGroups(ruleGroupList,groups,infos,groupPo);
                }
                allGroups.addAll(groups);
                allInfos.addAll(infos);
            });
        }
        if(CollectionUtils.isNotEmpty(allInfos)){
            ruleInfoService.saveBatch(allInfos);
        }
    }

    /**
     * Soft delete: rows get a deleteTime and deleteFlag 1 instead of being removed.
     */
    @Override
    public void removeAllRule(Long ruleItemId, Long nodeId) {
        // At least one key is required, because with both null the conditional eq clauses below
        // add no filter and the updates would match every row.
        if(nodeId == null && ruleItemId == null){
            throw new BusinessException(RuleInfoDto.do_(""));
        }
        LambdaUpdateWrapper<RuleGroupPo> groupWrapper = new LambdaUpdateWrapper<>();
        // Each eq is added only when its argument is non-null, so passing just one key filters by
        // that column alone.
        groupWrapper.eq(nodeId != null,RuleGroupPo::getNodeId,nodeId);
        groupWrapper.eq(ruleItemId != null,RuleGroupPo::getRuleItemId,ruleItemId);
        groupWrapper.set(RuleGroupPo::getDeleteTime, LocalDateTime.now());
        groupWrapper.set(RuleGroupPo::getDeleteFlag, 1);
        this.update(groupWrapper);
        LambdaUpdateWrapper<RuleInfoPo> infoWrapper = new LambdaUpdateWrapper<>();
        infoWrapper.eq(nodeId != null,RuleInfoPo::getNodeId,nodeId);
        infoWrapper.eq(ruleItemId != null,RuleInfoPo::getRuleItemId,ruleItemId);
        infoWrapper.set(RuleInfoPo::getDeleteTime, LocalDateTime.now());
        infoWrapper.set(RuleInfoPo::getDeleteFlag, 1);
        ruleInfoService.update(infoWrapper);
    }

    /**
     * Finds the groups whose pid equals the given pid, keeping list order, removes them from the
     * shared list, attaches each one's infos (also removed), then recurses with that child's id.
     * Example: with B(id 2, pid 1) and C(id 3, pid 2) left, pid 1 picks B, recursion on 2 picks C,
     * recursion on 3 finds nothing and returns an empty list.
     */
    private List<RuleGroupVo> toGroupVoList(List<RuleGroupPo> groupPos,List<RuleInfoPo> infoPos,Long pid){
        List<RuleGroupVo> result = new ArrayList<>();
        //子节点
        List<RuleGroupPo> children = groupPos.stream().filter(g->{
            return Objects.equals(g.getPid(),pid);
        }).collect(Collectors.toList());
        groupPos.removeIf(g-> Objects.equals(g.getPid(),pid));
        if(CollectionUtils.isNotEmpty(children)){
            children.forEach(child->{
                RuleGroupVo childVo = new RuleGroupVo();
                BeanUtils.copyProperties(child,childVo);
                List<RuleInfoPo> childInfos = infoPos.stream().filter(info -> {
                    return Objects.equals(info.getGroupId(),child.getId());
                }).collect(Collectors.toList());
                infoPos.removeIf(info-> Objects.equals(info.getGroupId(),child.getId()));
                childVo.setRuleInfoList(toInfoVoList(childInfos));
                childVo.setRuleGroupList(toGroupVoList(groupPos,infoPos,childVo.getId()));
                result.add(childVo);
            });
        }
        return result;
    }

    /**
     * Depth-first: each group is saved before its own children so its generated id can serve as
     * their pid; new groups and infos are appended to the caller's lists.
     */
    private void saveChildGroups(List<RuleGroupVo> groupVos,List<RuleGroupPo> groupPos,List<RuleInfoPo> infoPos, RuleGroupPo parent){
        groupVos.forEach(groupVo->{
            RuleGroupPo groupPo = toGroupPo( groupVo, parent.getRuleItemId(), parent.getNodeId(), parent.getId());
            save(groupPo);
            groupPos.add(groupPo);
            infoPos.addAll(toInfoPoList(groupVo.getRuleInfoList(),groupPo));
            List<RuleGroupVo> ruleGroupList = groupVo.getRuleGroupList();
            if(CollectionUtils.isNotEmpty(ruleGroupList)){
                saveChildGroups(ruleGroupList,groupPos,infoPos,groupPo);
            }
        });

    }

}
