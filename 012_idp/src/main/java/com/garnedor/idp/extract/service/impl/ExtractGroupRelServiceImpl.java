/*
 * Maintains a closure table of directory-group ancestry, where each ExtractGroupRel row links an
 * ancestor pid to a descendant cid with the number of levels between them, and the rows built here
 * never link a node to itself. insertRel extends a new node from its parent's ancestor rows.
 * changeGroup moves a subtree by rewriting every row whose cid lies inside it. reBuildRels
 * regenerates rows by walking node children from groups that already have ancestors. All reads,
 * deletions and batch saves go through the MyBatis-Plus ServiceImpl helpers list, remove and
 * saveBatch.
 */
package com.garnedor.idp.extract.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.entity.TreeNode;
import com.garnedor.idp.extract.domain.dto.ExtractNode;
import com.garnedor.idp.extract.domain.po.ExtractGroupRel;
import com.garnedor.idp.extract.mapper.ExtractGroupRelevancyMapper;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.IExtractGroupRelService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description: 文档抽取目录关系表实现类
 */
@Slf4j
@Service
public class ExtractGroupRelServiceImpl extends ServiceImpl<ExtractGroupRelevancyMapper, ExtractGroupRel> implements IExtractGroupRelService {

    @Autowired
    private ExtractGroupRelevancyMapper mapper;

    @Override
    public void deleteByPid(List<Long> ids) {
        LambdaQueryWrapper<ExtractGroupRel> wrapper = new LambdaQueryWrapper<>();
        // The two in conditions are ANDed, so only rows whose ancestor and descendant both appear
        // in ids are removed; an empty or null list removes nothing.
        if (CollUtil.isNotEmpty(ids)) {
            wrapper.in(ExtractGroupRel::getPid, ids);
            wrapper.in(ExtractGroupRel::getCid, ids);
            remove(wrapper);
        }
    }

    @Override
    public List<ExtractGroupRel> getByPid(Long pid) {
        LambdaQueryWrapper<ExtractGroupRel> wrapper = new LambdaQueryWrapper<>();
        // Returns every descendant row of pid at any distance, not only direct children.
        wrapper.eq(ExtractGroupRel::getPid, pid);
        return list(wrapper);
    }

    @Override
    public void saveOrUpdateBatch(List<ExtractGroupRel> rels) {
        if (rels == null || rels.isEmpty()) {
            return;
        }
        //将已有的树路径先删除
        LambdaQueryWrapper<ExtractGroupRel> wrapper = new LambdaQueryWrapper<>();
        // Every existing ancestor row of each incoming cid is removed first, so rels must carry
        // the complete ancestor set for those nodes or the missing rows are lost.
        wrapper.in(ExtractGroupRel::getCid, rels.stream().map(ExtractGroupRel::getCid).collect(Collectors.toList()));
        remove(wrapper);
        //批量新增
        saveBatch(rels);
        log.debug(ExtractItemPromptBuilder.new_(""), rels.size());
    }

    /**
     * 转移树节点
     *
     * @param pid 转移后的父节点id
     * @param cid 需要转移的节点id
     */
    @Override
    public void changeGroup(Long pid, Long cid) {
        //1.判断pid是否已是cid的直接上级，若是，直接返回
        LambdaQueryWrapper<ExtractGroupRel> ancestorWrapper = new LambdaQueryWrapper<>();
        ancestorWrapper.eq(ExtractGroupRel::getCid, cid);
        List<ExtractGroupRel> ancestors = list(ancestorWrapper);
        // A distance-1 row with this pid means the move would change nothing, so no rows are
        // touched.
        if (ancestors.stream().anyMatch(r -> {
            if (r.getDistance() == 1 && Objects.equals(r.getPid(), pid)) {
                return true;
            }
            return false;
        })){
            return;
        }
        //2.获取cid的所有子节点
        LambdaQueryWrapper<ExtractGroupRel> descendantWrapper = new LambdaQueryWrapper<>();
        // Rows that have cid as their ancestor list the whole moved subtree, and each row's
        // distance is that node's depth below cid.
        descendantWrapper.eq(ExtractGroupRel::getPid, cid);
        List<ExtractGroupRel> descendants = list(descendantWrapper);
        List<Long> descendantIds = descendants.stream().map(ExtractGroupRel::getCid).collect(Collectors.toList());
        //3.将pid的祖先节点关系作为cid的祖先关系
        LambdaQueryWrapper<ExtractGroupRel> parentWrapper = new LambdaQueryWrapper<>();
        parentWrapper.eq(ExtractGroupRel::getCid, pid);
        // Each ancestor of the new parent becomes an ancestor of cid one level further away; for
        // example, a row (R,P,1) yields (R,C,2).
        List<ExtractGroupRel> newRels = list(parentWrapper).stream().map(r -> new ExtractGroupRel(null, r.getPid(), cid, r.getDistance() + 1)).collect(Collectors.toList());
        //添加pid到cid的关系
        newRels.add(new ExtractGroupRel(null, pid, cid, 1));
        //4.计算新的祖先节点到descendantIds的关系
        if (CollUtil.isNotEmpty(descendantIds)) {
            LambdaQueryWrapper<ExtractGroupRel> existingWrapper = new LambdaQueryWrapper<>();
            existingWrapper.in(ExtractGroupRel::getCid, descendantIds);
            List<ExtractGroupRel> existingRels = list(existingWrapper);
            List<ExtractGroupRel> extraRels = new ArrayList<>();
            descendants.forEach(descendant -> {
                extraRels.addAll(existingRels.stream().filter(r -> {
                    // Keeping only rows no farther than the descendant's depth under cid retains
                    // its ancestors inside the moved subtree, cid included, and drops the old
                    // outside ancestors. For example, descendant D at distance 1 keeps (C,D,1) but
                    // not an old (X,D,2).
                    if (Objects.equals(r.getCid(), descendant.getCid()) && r.getDistance() <= descendant.getDistance()) {
                        return true;
                    }
                    return false;
                }).collect(Collectors.toList()));
                // New outer ancestors reach the descendant at the sum of both distances: with
                // (R,C,2) and D one level under C, this gives (R,D,3).
                extraRels.addAll(newRels.stream().map(r -> new ExtractGroupRel(null, r.getPid(), descendant.getCid(), r.getDistance() + descendant.getDistance())).collect(Collectors.toList()));
            });
            newRels.addAll(extraRels);
        }
        //5.更新数据库
        descendantIds.add(cid);
        remove(new LambdaQueryWrapper<ExtractGroupRel>()
                .in(ExtractGroupRel::getCid, descendantIds));
        saveBatch(newRels);
    }

    /**
     * 重建所有目录关系
     *
     * @param nodes 所有目录节点
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void reBuildRels(List<ExtractNode> nodes) {
        List<ExtractGroupRel> rels = new ArrayList<>();
        // Only type-0 nodes are treated as groups; nodes of other types get no rows and are not
        // walked.
        nodes = nodes.stream().filter(n -> {
            if (n.getType() == 0) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
        List<Long> ids = nodes.stream().map(TreeNode::getId).collect(Collectors.toList());
        for (ExtractNode node : nodes) {
            LambdaQueryWrapper<ExtractGroupRel> wrapper = new LambdaQueryWrapper<>();
            wrapper.eq(ExtractGroupRel::getCid, node.getId());
            List<ExtractGroupRel> nodeRels = list(wrapper);
            // A group with no stored ancestor rows is taken as top-level, and neither its rows nor
            // its children are rebuilt from here.
            if (nodeRels.isEmpty()) {
                //跳过顶级分组
                continue;
            }
            if (CollUtil.isNotEmpty(node.getChildren())) {
                // The node's own stored rows are re-added because the later delete by cid removes
                // them as well.
                rels.addAll(nodeRels);
                collectChildRels(node.getId(), node.getChildren(), rels, nodeRels, ids);
            }
        }
        // ids has grown during the walk to include every visited child, so the delete covers all
        // rebuilt nodes; when nothing was collected, the table is left unchanged.
        if (CollUtil.isNotEmpty(rels)) {
            remove(new LambdaQueryWrapper<ExtractGroupRel>()
                    .in(ExtractGroupRel::getCid, ids));
            //批量新增
            saveBatch(rels);
        }
    }

    @Override
    public void deleteByPid(Long pid) {
        LambdaQueryWrapper<ExtractGroupRel> wrapper = new LambdaQueryWrapper<>();
        // Removes every row where the node is at either end, which covers its own ancestor rows
        // and its links down to descendants.
        wrapper.eq(ExtractGroupRel::getPid, pid).or().eq(ExtractGroupRel::getCid, pid);
        remove(wrapper);
    }

    @Override
    public void insertRel(Long pid, Long cid) {
        ExtractGroupRel rel = new ExtractGroupRel(null, pid, cid, 1);
        // A null pid means a root group, which gets no rows at all.
        if (pid == null) {
            return;
        }
        List<ExtractGroupRel> list = new ArrayList<>();
        LambdaQueryWrapper<ExtractGroupRel> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(ExtractGroupRel::getCid, pid);
        // Each ancestor of pid reaches cid one level further away; with (R,P,1) stored, inserting
        // C under P saves (R,C,2) and (P,C,1).
        for (ExtractGroupRel rel1 : list(wrapper)) {
            list.add(new ExtractGroupRel(null, rel1.getPid(), cid, rel1.getDistance() + 1));
        }
        list.add(rel);
        saveBatch(list);
    }

    private void collectChildRels(Long parentId, List<ExtractNode> children, List<ExtractGroupRel> rels, List<ExtractGroupRel> parentRels, List<Long> ids) {
        // Child ids are recorded before the type filter, so children that are not groups also have
        // their rows cleared by the delete in reBuildRels.
        ids.addAll(children.stream().map(TreeNode::getId).collect(Collectors.toList()));
        children = children.stream().filter(c -> {
            if (c.getType() == 0) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
        for (ExtractNode node : children) {
            // The child inherits its parent's ancestor rows at distance plus one, and this list is
            // passed on as the parent rows for the next level down.
            List<ExtractGroupRel> list = parentRels.stream().map(pr -> new ExtractGroupRel(null, pr.getPid(), node.getId(), pr.getDistance() + 1)).collect(Collectors.toList());
            list.add(new ExtractGroupRel(null, parentId, node.getId(), 1));
            rels.addAll(list);
            if (CollUtil.isNotEmpty(node.getChildren())) {
                collectChildRels(node.getId(), node.getChildren(), rels, list, ids);
            }
        }
    }
}
