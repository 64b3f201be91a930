/*
 * Turns a flow chart of nodes and edges into a tree of GraphInfo pieces that renders as an EL
 * expression of THEN and WHEN. The constructor indexes nodes by canvas id, builds successor and
 * predecessor lists from the edges and numbers the nodes in topological order, rejecting bad input
 * with FlowELException. toELInfo then walks from the nodes without predecessors. build lays nodes
 * out in sequence, and at each node with several successors fork makes one parallel branch per
 * successor, each running up to the join node, after which build carries on from the join. join
 * picks the earliest-numbered node that every branch reaches, using reach, which memoises each
 * node's reachable set.
 */
package com.garnedor.idp.flow.parser.graph;

import com.garnedor.idp.flow.parser.entity.FlowData;
import com.garnedor.idp.flow.parser.entity.edge.Edge;
import com.garnedor.idp.flow.parser.entity.node.Node;
import com.garnedor.idp.flow.parser.execption.FlowELException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 流程图（有向无环图）：按连线把节点排成串行（THEN）与并行（WHEN），
 * 分叉的各分支在它们共同到达的最近节点处汇合。
 */
public class Graph {

    /**
     * Keyed by canvas id in input order; that order decides the start list and the order in which
     * ready nodes receive their topological numbers.
     */
    private final Map<String, Node> nodeMap = new LinkedHashMap<>();

    /**
     * Successors per node in edge order, without duplicates; the order of this list becomes the
     * order of the parallel branches.
     */
    private final Map<String, List<String>> next = new LinkedHashMap<>();

    /**
     * Predecessors per node; an empty list marks a start node, and the list size is the in-degree
     * used by sort.
     */
    private final Map<String, List<String>> prev = new LinkedHashMap<>();

    /**
     * 节点的拓扑序号
     */
    private final Map<String, Integer> order = new HashMap<>();

    /**
     * Memo for reach, filled lazily and never cleared, which holds because the edges no longer
     * change once the constructor returns.
     */
    private final Map<String, Set<String>> reachCache = new HashMap<>();

    public Graph(FlowData data) throws FlowELException {
        if (data == null || data.getNodes() == null || data.getNodes().isEmpty()) {
            throw new FlowELException("流程没有节点");
        }
        for (Node node : data.getNodes()) {
            if (node == null || node.getId() == null) {
                throw new FlowELException("流程节点缺少ID");
            }
            // put returns the earlier node when an id is reused, so duplicates are caught in the
            // same pass that fills the map.
            if (nodeMap.put(node.getId(), node) != null) {
                throw new FlowELException("流程节点ID重复：" + node.getId());
            }
            next.put(node.getId(), new ArrayList<>());
            prev.put(node.getId(), new ArrayList<>());
        }
        if (data.getEdges() != null) {
            for (Edge edge : data.getEdges()) {
                String source = edge.getSource();
                String target = edge.getTarget();
                // A null source or target also fails here, since no null key ever enters nodeMap.
                if (!nodeMap.containsKey(source) || !nodeMap.containsKey(target)) {
                    throw new FlowELException("连线的节点不存在：" + source + " -> " + target);
                }
                if (Objects.equals(source, target)) {
                    throw new FlowELException("连线不能指向自身：" + source);
                }
                // A repeated edge is dropped so neither list holds a node twice; otherwise fork
                // would build the same branch twice.
                if (!next.get(source).contains(target)) {
                    next.get(source).add(target);
                    prev.get(target).add(source);
                }
            }
        }
        // Runs last because it needs the complete lists; a cycle makes the constructor itself
        // throw, so toELInfo never sees one.
        sort();
    }

    /**
     * 转为EL表达式
     */
    public GraphInfo toELInfo() throws FlowELException {
        // Starts are the nodes without predecessors, in input order; because sort has already
        // passed, an acyclic, non-empty graph always has at least one.
        List<String> starts = new ArrayList<>();
        for (String id : nodeMap.keySet()) {
            if (prev.get(id).isEmpty()) {
                starts.add(id);
            }
        }
        GraphInfo root = GraphInfo.condition(GraphInfo.THEN);
        if (starts.size() == 1) {
            build(starts.get(0), null, root);
        } else {
            // Several starts are treated as one fork. For example, starts 1 and 2 both leading to
            // 3 give join 3, so the result is THEN(WHEN(1, 2), 3); with no common node, each start
            // runs to its own end and nothing follows.
            String join = join(starts);
            root.add(fork(starts, join));
            if (join != null) {
                build(join, null, root);
            }
        }
        if (root.getChildren().isEmpty()) {
            throw new FlowELException("流程没有可执行的节点");
        }
        return root;
    }

    /**
     * 从 from 起串行排列，直到 until（不含；null 为直到终点）
     */
    private void build(String from, String until, GraphInfo seq) {
        String cur = from;
        while (cur != null && !cur.equals(until)) {
            seq.add(toNode(nodeMap.get(cur)));
            List<String> successors = next.get(cur);
            // A node with no successors ends the sequence, even when until was never reached.
            if (successors.isEmpty()) {
                return;
            }
            // A single successor continues the chain directly, even if that node has other
            // predecessors.
            if (successors.size() == 1) {
                cur = successors.get(0);
                continue;
            }
            String join = join(successors);
            // Inside a branch, a fork must not run past the branch's own end. If the successors
            // share no node, or until cannot be reached from their join, the fork is cut at until.
            // For example, with edges 2→5 and 2→4 and until 5, successors 5 and 4 share nothing,
            // so join becomes 5 and branch 4 stops there.
            if (until != null && (join == null || !reach(join).contains(until))) {
                join = until;
            }
            // fork returns null when every successor is the join itself, and add ignores null.
            seq.add(fork(successors, join));
            // A null join, where the branches end separately, stops the loop, as does reaching
            // until.
            cur = join;
        }
    }

    /**
     * 并行的各分支，各自排到汇合节点为止
     */
    private GraphInfo fork(List<String> branches, String join) {
        GraphInfo when = GraphInfo.condition(GraphInfo.WHEN);
        for (String branch : branches) {
            // A successor that is the join itself adds nothing. For example, edges 1→3 and 1→2→3
            // give join 3, so this fork holds only branch 2 and collapses to it, giving THEN(1, 2,
            // 3).
            if (branch.equals(join)) {
                continue;
            }
            GraphInfo then = GraphInfo.condition(GraphInfo.THEN);
            build(branch, join, then);
            if (!then.getChildren().isEmpty()) {
                // simplify unwraps a one-member THEN, so a single-node branch appears as the node
                // itself.
                when.add(then.simplify());
            }
        }
        if (when.getChildren().isEmpty()) {
            return null;
        }
        // A fork left with one branch collapses to that branch instead of a one-member WHEN.
        return when.simplify();
    }

    /**
     * 各分支都能到达的、拓扑序最靠前的节点；没有则为 null（各自到终点）
     */
    private String join(List<String> branches) {
        Set<String> common = null;
        for (String branch : branches) {
            Set<String> reach = reach(branch);
            if (common == null) {
                common = new HashSet<>(reach);
            } else {
                common.retainAll(reach);
            }
        }
        String join = null;
        if (common != null) {
            // The smallest topological number among the common nodes wins. For example, common
            // nodes 5 and 6, numbered 4 and 5, give 5.
            for (String id : common) {
                if (join == null || order.get(id) < order.get(join)) {
                    join = id;
                }
            }
        }
        return join;
    }

    /**
     * 节点自身及其所有后继
     */
    private Set<String> reach(String id) {
        Set<String> cached = reachCache.get(id);
        if (cached != null) {
            return cached;
        }
        // Includes the node itself, so a branch that is the join counts as reaching it; the
        // recursion depth follows the longest path from the node.
        Set<String> reach = new HashSet<>();
        reach.add(id);
        for (String successor : next.get(id)) {
            reach.addAll(reach(successor));
        }
        reachCache.put(id, reach);
        return reach;
    }

    /**
     * Kahn's algorithm: nodes with no remaining predecessors are numbered in FIFO order, and each
     * numbering lowers the in-degree of that node's successors. Nodes on or behind a cycle never
     * reach in-degree zero, so fewer numbers than nodes means a cycle.
     */
    private void sort() throws FlowELException {
        Map<String, Integer> inDegree = new HashMap<>();
        Deque<String> ready = new ArrayDeque<>();
        for (String id : nodeMap.keySet()) {
            inDegree.put(id, prev.get(id).size());
            if (prev.get(id).isEmpty()) {
                ready.add(id);
            }
        }
        int index = 0;
        while (!ready.isEmpty()) {
            String id = ready.poll();
            order.put(id, index++);
            for (String successor : next.get(id)) {
                if (inDegree.merge(successor, -1, Integer::sum) == 0) {
                    ready.add(successor);
                }
            }
        }
        if (order.size() != nodeMap.size()) {
            throw new FlowELException("流程存在环路");
        }
    }

    /**
     * The component id comes from data.id, falling back to the canvas id when data or its id is
     * missing; the tag is taken only from nodeDataBase and may be null.
     */
    private static GraphInfo toNode(Node node) {
        String cmpId = node.getData() != null && node.getData().getId() != null ? node.getData().getId() : node.getId();
        String tag = node.getData() != null && node.getData().getNodeDataBase() != null
                ? node.getData().getNodeDataBase().getTag() : null;
        return GraphInfo.node(cmpId, tag);
    }
}
