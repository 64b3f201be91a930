/*
 * Builds a binary decision tree of rule nodes from a flat list linked by parent id, then lets
 * callers walk it step by step. Each constructor calls buildTree, which picks a root and keeps
 * inserting any node whose parent is already placed, removing placed nodes from the caller's list.
 * Nodes of type 6 are collected along the way, and each later gets a sub-tree built from whatever
 * is left in that same list. start, hasNext and next form a cursor over current, while level and
 * levelFind are breadth-first walks of this tree only.
 */
package com.garnedor.idp.rule.server.util;

import com.garnedor.idp.rule.server.dto.RuleExportDto;
import com.garnedor.idp.rule.server.dto.RuleInfoDto;
import com.garnedor.idp.rule.server.po.RuleNodePo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

import lombok.Data;
import org.apache.commons.lang3.ObjectUtils;

/**
 * 二叉树
 */
@Data
public class RuleBinaryTree {
    //根节点(开始节点)
    private RuleNode root;
    //指针指向的当前节点(用来代表结束节点)
    private RuleNode current;
    //指向的二级的二叉树
    private RuleBinaryTree currentSubTree;
    //带有二级二叉树的所有节点
    List<RuleNode> hasSubTreeNodes = new ArrayList<RuleNode>();

    /**
     * 构建二叉树
     *
     * @param ruleNodePos 所有节点
     * @param pid         顶级父节点
     */
    public RuleBinaryTree(List<RuleNodePo> ruleNodePos, Long pid) {
        // The list is shared and shrinks as nodes are placed, so each sub-tree below only sees the
        // nodes the main tree could not place.
        buildTree(ruleNodePos, pid);
        if(!ruleNodePos.isEmpty() && !this.hasSubTreeNodes.isEmpty()) {
            //构建二级二叉树
            this.hasSubTreeNodes.forEach(e -> {
                // Each sub-tree takes as its root the first remaining node whose pid equals this
                // type 6 node's key, and it removes its own nodes from the list, so earlier
                // sub-trees claim nodes before later ones.
                e.setSubTree(new RuleBinaryTree(ruleNodePos, e.getKey()));
            });
        }
    }

    /**
     * 构建二叉树
     *
     * @param ruleNodePos 所有节点
     */
    public RuleBinaryTree(List<RuleNodePo> ruleNodePos) {
        // Same as the pid constructor, except the main root is the first node with an empty pid.
        buildTree(ruleNodePos);
        if(!ruleNodePos.isEmpty() && !this.hasSubTreeNodes.isEmpty()) {
            //构建二级二叉树
            this.hasSubTreeNodes.forEach(e -> {
                e.setSubTree(new RuleBinaryTree(ruleNodePos, e.getKey()));
            });
        }
    }

    /**
     * 构建二叉树
     *
     * @param ruleNodePos 所有节点
     */
    public void buildTree(List<RuleNodePo> ruleNodePos) {
        // 首先寻找根节点
        RuleNodePo root = ruleNodePos.stream().filter(e -> ObjectUtils.isEmpty(e.getPid())).findFirst().orElse(null);
        // With no root candidate the tree stays empty and the list is left untouched.
        if (ObjectUtils.isEmpty(root)) {
            return;
        }
        this.setRoot(new RuleNode(root.getId(), root));
        ruleNodePos.remove(root);
        // flag indexes the next candidate. A failed insert moves on to the next node. A success
        // removes the node and restarts at 0, since the new node may be the parent of one skipped
        // earlier. Example: root A and list [B pid C, C pid A]: B fails and flag becomes 1, C is
        // placed and flag returns to 0, then B is placed and the list is empty.
        int flag = 0;
        // 按照每次遍历杀死一个的方式构建二叉树
        while (!ruleNodePos.isEmpty()) {
            RuleNodePo ruleNodePo = ruleNodePos.get(flag);
            boolean result = this.insert(ruleNodePo);
            if (result) {
                ruleNodePos.remove(flag);
                flag = 0;
            } else {
                flag++;
            }
            // Stops once a full pass places nothing, and the leftovers stay in the list for the
            // sub-trees.
            if (flag >= ruleNodePos.size()) {
                break;
            }
        }
    }

    /**
     * 构建二叉树
     * @param ruleNodePos    所有节点
     * @param pid            父节点
     */
    public void buildTree(List<RuleNodePo> ruleNodePos, Long pid) {
        // 首先寻找根节点
        RuleNodePo root = ruleNodePos.stream().filter(e -> e.getPid().equals(pid)).findFirst().orElse(null);
        // Here the root is matched by pid equality, which is how a sub-tree finds its start node
        // under a type 6 node.
        if (ObjectUtils.isEmpty(root)) {
            return;
        }
        this.setRoot(new RuleNode(root.getId(), root));
        ruleNodePos.remove(root);
        int flag = 0;
        // 按照每次遍历杀死一个的方式构建二叉树
        while (!ruleNodePos.isEmpty()) {
            RuleNodePo ruleNodePo = ruleNodePos.get(flag);
            boolean result = this.insert(ruleNodePo);
            if (result) {
                ruleNodePos.remove(flag);
                flag = 0;
            } else {
                flag++;
            }
            if (flag >= ruleNodePos.size()) {
                break;
            }
        }
    }

    /**
     * 插入节点
     * @param ruleNodePo    当前节点
     * @return 是否插入成功
     */
    public boolean insert(RuleNodePo ruleNodePo) {
        RuleNode preparedToInsert = new RuleNode(ruleNodePo.getId(), ruleNodePo);
        // Reached only when no root exists yet, and then the node becomes the root whatever its
        // type.
        if (ObjectUtils.isEmpty(root)) {
            root = preparedToInsert;
            return true;
        }else {
            // Type 1 nodes are never attached below an existing root, so they stay in the list and
            // can later become the root of a sub-tree whose pid matches a type 6 node.
            if(ruleNodePo.getNodeType() == 1) {
                return false;
            }
            // The parent must already be in this tree, and sub-trees are not searched. Returning
            // false lets buildTree retry the node after more nodes are placed.
            RuleNode ruleNode = levelFind(ruleNodePo.getPid());
            if (ObjectUtils.isEmpty(ruleNode)) {
                return false;
            }
            //指向二级二叉树
            if(ruleNodePo.getNodeType() == 6) {
                // The node is still attached normally below, and its sub-tree is filled in by the
                // constructor once the whole tree is built.
                this.hasSubTreeNodes.add(preparedToInsert);
            }
            // An empty pnodeResult, or one equal to 1, puts the node on the left and any other
            // value puts it on the right, which matches next, where result 1 goes left.
            if (!ObjectUtils.isEmpty(ruleNodePo.getPnodeResult())
                && !Objects.equals(1, ruleNodePo.getPnodeResult())) {
                ruleNode.setRightNode(preparedToInsert);
            } else {
                ruleNode.setLeftNode(preparedToInsert);
            }
        }
        return true;
    }

    /**
     * 开始遍历二叉树
     */
    public void start() {
        // Must be called before hasNext or next, because current starts out null.
        this.current = this.root;
    }

    /**
     * 判断当前节点是否存在下一个子节点
     */
    public boolean hasNext() {
        // Only nodes of type 1, 2 or 6 can lead further. Any other type, or a null current, ends
        // the walk even if the node has children.
        if ((this.current == null)
            || (this.current.getValue().getNodeType() != 1
            && this.current.getValue().getNodeType() != 2
            && this.current.getValue().getNodeType() != 6)) {
            return false;
        }
        return this.current.getRightNode() != null || this.current.getLeftNode() != null;
    }

    /**
     * 遍历获取子叶值
     * @param result    当前节点落地结果
     */
    public RuleNode next(int result) {
        // A result of 1 follows the left branch and any other value follows the right. The chosen
        // child becomes current and may be null when that branch is absent.
        if (result == 1) {
            this.current = this.current.getLeftNode();
        } else {
            this.current = this.current.getRightNode();
        }
        return this.current;
    }

    /**
     * 层序遍历二叉树
     */
    public List<RuleNodePo> level() {
        if (this.root == null) {
            return new ArrayList();
        }
        List<RuleNodePo> result = new ArrayList<RuleNodePo>();
        // 利用队列，层序遍历
        Queue<RuleNode> nodes = new LinkedList<>();
        nodes.add(root);
        // Processes nodes level by level, left before right, so the list starts with the root and
        // excludes nodes inside sub-trees.
        while (!nodes.isEmpty()) {
            int length = nodes.size();
            for (int i = 0; i < length; i++) {
                RuleNode node = nodes.poll();
                result.add(node.getValue());
                //左节点存在,存入队列
                if (node.getLeftNode() != null)
                    nodes.offer(node.getLeftNode());
                //右节点存在,存入队列
                if (node.getRightNode() != null)
                    nodes.offer(node.getRightNode());
            }
        }
        return result;
    }

    /**
     * 在树中查找指定节点
     *
     * @param key 目标节点值
     * @return 目标节点的结点
     */
    public RuleNode levelFind(Long key) {
        if (root == null) {
            return null;
        }
        Queue<RuleNode> nodes = new LinkedList<>();
        nodes.add(root);
        while (!nodes.isEmpty()) {
            int length = nodes.size();
            for (int i = 0; i < length; i++) {
                RuleNode node = nodes.poll();
                // Returns the first match in breadth-first order, and a null key matches only a
                // node whose key is null.
                if (Objects.equals(key, node.getKey())) {
                    return node;
                }
                //左节点存在,存入队列
                if (node.getLeftNode() != null)
                    nodes.offer(node.getLeftNode());
                //右节点存在,存入队列
                if (node.getRightNode() != null)
                    nodes.offer(node.getRightNode());
            }
        }
        return null;
    }

    /**
     * Joins root, current, the current sub-tree and the type 6 node list, separated by strings
     * from the dto helpers. Printing root also prints every node below it through
     * RuleNode.toString.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .insert(0, RuleExportDto.false_(""))
                .append(getRoot()).append(RuleInfoDto.do_("")).append(getCurrent())
                .append(RuleExportDto.false_(""))
                .append(getCurrentSubTree()).append(RuleInfoDto.do_(""))
                .append(getHasSubTreeNodes()).append(RuleExportDto.false_("")).toString();
    }

    /**
     * Returns its argument unchanged.
     */
    public static String float_(String s) {
        return s;
    }
}
