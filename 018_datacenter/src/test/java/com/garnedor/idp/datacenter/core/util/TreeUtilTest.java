/*
 * Checks TreeUtil.produceTree in both of its forms: a list of roots for DatasourceTree nodes, and
 * a single root for DatasourceHttpCollection entities. In each, a node hangs under the node its
 * parent id names, and a node whose parent never appears is left out.
 */
package com.garnedor.idp.datacenter.core.util;

import com.garnedor.idp.datacenter.datasource.entity.DatasourceHttpCollection;
import com.garnedor.idp.datacenter.datasource.entity.DatasourceTree;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Nodes hang under the node their parent id names; what reaches no root stays out.
 */
class TreeUtilTest {

    @Test
    void datasourceNodesHangUnderTheirRoots() {
        // db1 belongs under the root databases, c1 under apis, and api1 two levels down under c1;
        // lost names a parent that exists nowhere.
        List<DatasourceTree> nodes = Arrays.asList(
                new DatasourceTree("db1", "databases", "orders", 1, 0),
                new DatasourceTree("c1", "apis", "systems", 0),
                new DatasourceTree("api1", "c1", "token", 1, 1),
                new DatasourceTree("lost", "nowhere", "lost", 1, 1));
        List<DatasourceTree> roots = Arrays.asList(new DatasourceTree("databases", "Databases", 0),
                new DatasourceTree("apis", "APIs", 0));
        List<DatasourceTree> tree = TreeUtil.produceTree(nodes, roots);
        assertThat(tree).extracting(DatasourceTree::getName).containsExactly("Databases", "APIs");
        // lost is absent here and under apis, so an unmatched node is dropped rather than promoted
        // to a root.
        assertThat(tree.get(0).getChildren()).extracting(DatasourceTree::getId).containsExactly("db1");
        assertThat(tree.get(1).getChildren().get(0).getChildren()).extracting(DatasourceTree::getId).containsExactly("api1");
        // tree.get(0) holds db1 while roots.get(0) stays empty, so the returned roots are new
        // nodes and the passed ones are left unchanged.
        assertThat(roots.get(0).getChildren()).isEmpty();
    }

    @Test
    void collectionsHangUnderTheRootCollection() {
        DatasourceHttpCollection root = new DatasourceHttpCollection();
        root.setId(0L);
        DatasourceHttpCollection top = new DatasourceHttpCollection();
        top.setId(1L);
        top.setParentId(0L);
        DatasourceHttpCollection sub = new DatasourceHttpCollection();
        sub.setId(2L);
        sub.setParentId(1L);
        // sub comes before its parent top, so attachment cannot rely on parents appearing first;
        // here the passed objects themselves receive children.
        DatasourceHttpCollection tree = TreeUtil.produceTree(Arrays.asList(sub, top), root);
        assertThat(tree.getChildren()).containsExactly(top);
        assertThat(top.getChildren()).containsExactly(sub);
        // The leaf gets an empty list, not null; because List equality compares elements, any
        // empty List passes this check.
        assertThat(sub.getChildren()).isEqualTo(Collections.emptyList());
    }
}
