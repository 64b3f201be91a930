/*
 * Builds trees in place from a flat node list by setting each node's children from parent IDs. The
 * first getTree picks as roots the nodes whose parent ID equals rootId and passes them to the
 * second, which fills children recursively under each root. Nodes are linked by reference, so the
 * returned roots share objects with the input list.
 */
package com.garnedor.idp.common.util;

import com.garnedor.idp.common.entity.TreeNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 树形结构工具
 */
public class TreeUtil {

    /**
     * 以父节点ID为根组装树
     *
     * @param all    全部节点
     * @param rootId 根节点ID（其直接子节点为返回的顶层节点）
     */
    public static <T extends TreeNode<T>> List<T> getTree(List<T> all, Long rootId) {
        // A null rootId selects nodes whose parent ID is null.
        List<T> roots = all.stream().filter(node -> Objects.equals(node.getPId(), rootId)).collect(Collectors.toList());
        return getTree(all, roots);
    }

    /**
     * 以给定的根节点组装树
     *
     * @param all   全部节点
     * @param roots 顶层节点
     */
    public static <T extends TreeNode<T>> List<T> getTree(List<T> all, List<T> roots) {
        for (T root : roots) {
            setChildren(root, all);
        }
        return roots;
    }

    /**
     * Scans the whole list for each parent, about n squared comparisons for n nodes; every node
     * reached gets a list, empty for leaves.
     */
    private static <T extends TreeNode<T>> void setChildren(T parent, List<T> all) {
        List<T> children = new ArrayList<>();
        for (T node : all) {
            // Nodes without a parent ID are never children, and a node is never its own child.
            if (node != parent && node.getPId() != null && Objects.equals(node.getPId(), parent.getId())) {
                children.add(node);
            }
        }
        parent.setChildren(children);
        for (T child : children) {
            setChildren(child, all);
        }
    }
}
