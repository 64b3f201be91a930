/*
 * Builds trees from flat node lists by grouping the nodes by parent id and giving each node the
 * list of nodes whose parent it is. Only what hangs, directly or indirectly, under the given root
 * id or ids is returned. The nodes passed in are changed, since each gets its children list set;
 * the roots are copied.
 */
package com.garnedor.idp.datacenter.core.util;

import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttpCollection;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceTree;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 树工具：节点按上级id挂到上级节点下，从给定的根返回整棵树；挂不到根上的节点不出现
 */
public class TreeUtil {

    private TreeUtil() {
    }

    /**
     * 数据源树
     *
     * @param nodes 所有节点
     * @param roots 根节点（复制后返回，不改动传入的根）
     * @return 根节点列表
     */
    public static List<DatasourceTree> produceTree(List<DatasourceTree> nodes, List<DatasourceTree> roots) {
        // Groups nodes by parent id in input order. A null parent id is a key like any other.
        Map<String, List<DatasourceTree>> byParent = new LinkedHashMap<>();
        for (DatasourceTree node : nodes) {
            byParent.computeIfAbsent(node.getParentId(), key -> new ArrayList<>()).add(node);
        }
        for (DatasourceTree node : nodes) {
            // Sets children on every node passed in, so they carry their children after the call.
            // A node with no children gets an empty list, not null.
            node.setChildren(byParent.getOrDefault(node.getId(), new ArrayList<>()));
        }
        List<DatasourceTree> tree = new ArrayList<>();
        for (DatasourceTree root : roots) {
            // Only id, parentId, name, leaf and type are copied, so the root passed in is not
            // modified. For root R with nodes A (parent R) and B (parent A), the copy of R gets
            // [A], and A holds [B].
            DatasourceTree copy = new DatasourceTree(root.getId(), root.getParentId(), root.getName(),
                    root.getLeaf(), root.getType());
            copy.setChildren(byParent.getOrDefault(root.getId(), new ArrayList<>()));
            tree.add(copy);
        }
        return tree;
    }

    /**
     * http接口集合树
     *
     * @param collections 所有集合
     * @param root        根集合
     * @return 根集合（含下级）
     */
    public static DatasourceHttpCollection produceTree(List<DatasourceHttpCollection> collections,
                                                       DatasourceHttpCollection root) {
        // Same grouping as above, keyed by Long ids.
        Map<Long, List<DatasourceHttpCollection>> byParent = new LinkedHashMap<>();
        for (DatasourceHttpCollection collection : collections) {
            byParent.computeIfAbsent(collection.getParentId(), key -> new ArrayList<>()).add(collection);
        }
        for (DatasourceHttpCollection collection : collections) {
            collection.setChildren(byParent.getOrDefault(collection.getId(), new ArrayList<>()));
        }
        // The returned root is a new object with only id, name, parentId and children set; other
        // fields of the root passed in are not copied.
        DatasourceHttpCollection tree = new DatasourceHttpCollection();
        tree.setId(root.getId());
        tree.setName(root.getName());
        tree.setParentId(root.getParentId());
        tree.setChildren(byParent.getOrDefault(root.getId(), new ArrayList<>()));
        return tree;
    }
}
