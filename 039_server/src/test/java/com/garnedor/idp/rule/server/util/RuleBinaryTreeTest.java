/*
 * Walks a six-node RuleBinaryTree twice from its start, feeding a result at each step, and checks
 * which end node each path reaches.
 */
package com.garnedor.idp.rule.server.util;

import com.garnedor.idp.rule.server.po.RuleNodePo;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;

class RuleBinaryTreeTest {

    private static RuleNodePo node(long id, Long pid, Integer pnodeResult, int type) {
        return new RuleNodePo(id, 7L, pid, pnodeResult, type, null, null);
    }

    /** start -> group -> (pass | group2 -> (pass | fail)): a group's result 1 goes left, any other right */
    @Test
    void aWalkFollowsEachGroupsResultToAnEndNode() {
        // The nodes are listed out of order, with node 5 before its parent 2, so the tree must
        // link nodes by parent id rather than by list position.
        List<RuleNodePo> nodes = new ArrayList<>(Arrays.asList(
                node(5, 2L, 0, 2), node(1, null, null, 1), node(2, 1L, null, 2), node(3, 2L, 1, 3),
                node(6, 5L, 1, 3), node(7, 5L, 0, 4)));
        RuleBinaryTree tree = new RuleBinaryTree(nodes);

        tree.start();
        assertThat(tree.hasNext()).isTrue();
        tree.next(1);
        tree.next(1);
        assertThat(tree.getCurrent().getKey()).isEqualTo(3L);
        assertThat(tree.hasNext()).isFalse();

        tree.start();
        tree.next(1);
        // Second walk: 1 reaches group 2. Then 2 goes right to group 5, and another 2 goes right
        // again to fail node 7.
        tree.next(2);
        tree.next(2);
        assertThat(tree.getCurrent().getKey()).isEqualTo(7L);
    }
}
