/*
 * Unit tests that build FlowData by hand, turn it into EL through Graph and compare the rendered
 * text. They also include one round trip through VueFlowConvert and one parse-and-render check of
 * ExpressGenerator. The helpers give each node its canvas id as its tag, so every expected leaf
 * reads like a.tag("1") and shows which canvas node it came from.
 */
package com.garnedor.idp.flow.parser.graph;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.flow.convert.VueFlowConvert;
import com.garnedor.idp.flow.convert.bean.CmpProperty;
import com.garnedor.idp.flow.convert.bean.ELInfo;
import com.garnedor.idp.flow.convert.generator.ExpressGenerator;
import com.garnedor.idp.flow.parser.entity.FlowData;
import com.garnedor.idp.flow.parser.entity.edge.Edge;
import com.garnedor.idp.flow.parser.entity.node.Node;
import com.garnedor.idp.flow.parser.entity.node.NodeData;
import com.garnedor.idp.flow.parser.entity.node.NodeDataBase;
import com.garnedor.idp.flow.parser.execption.FlowELException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class GraphTest {

    /**
     * cmp becomes the component id printed in the EL, while id serves as both the canvas id and
     * the tag.
     */
    private static Node node(String id, String cmp) {
        Node node = new Node();
        node.setId(id);
        NodeData data = new NodeData();
        data.setId(cmp);
        NodeDataBase base = new NodeDataBase();
        base.setTag(id);
        data.setNodeDataBase(base);
        node.setData(data);
        return node;
    }

    /**
     * Edges get no id or data, since Graph reads only source and target.
     */
    private static Edge edge(String source, String target) {
        Edge edge = new Edge();
        edge.setSource(source);
        edge.setTarget(target);
        return edge;
    }

    private static FlowData flow(List<Node> nodes, List<Edge> edges) {
        FlowData data = new FlowData();
        data.setNodes(nodes);
        data.setEdges(edges);
        return data;
    }

    /**
     * 1 forks to 2 and 3, which both reach 4, giving join 4; so 2 and 3 run in parallel before 4.
     */
    @Test
    void forkAndJoinBecomeThenWithWhen() throws FlowELException {
        List<Node> nodes = new ArrayList<>();
        nodes.add(node("1", "a"));
        nodes.add(node("2", "b"));
        nodes.add(node("3", "c"));
        nodes.add(node("4", "d"));
        List<Edge> edges = new ArrayList<>();
        edges.add(edge("1", "2"));
        edges.add(edge("1", "3"));
        edges.add(edge("2", "4"));
        edges.add(edge("3", "4"));
        String el = new Graph(flow(nodes, edges)).toELInfo().toString();
        assertEquals("THEN(a.tag(\"1\"), WHEN(b.tag(\"2\"), c.tag(\"3\")), d.tag(\"4\"))", el);
    }

    /**
     * Branch 2 also forks to 4, which never reaches the join 5. That inner fork is cut at 5, so 4
     * follows 2 inside its branch, and 5 and 6 run once after the WHEN.
     */
    @Test
    void aBranchForkingPastTheJoinStopsAtTheJoin() throws FlowELException {
        List<Node> nodes = new ArrayList<>();
        nodes.add(node("1", "a"));
        nodes.add(node("2", "b"));
        nodes.add(node("3", "c"));
        nodes.add(node("4", "d"));
        nodes.add(node("5", "u"));
        nodes.add(node("6", "z"));
        List<Edge> edges = new ArrayList<>();
        edges.add(edge("1", "2"));
        edges.add(edge("1", "3"));
        edges.add(edge("2", "5"));
        edges.add(edge("2", "4"));
        edges.add(edge("3", "5"));
        edges.add(edge("5", "6"));
        String el = new Graph(flow(nodes, edges)).toELInfo().toString();
        assertEquals("THEN(a.tag(\"1\"), WHEN(THEN(b.tag(\"2\"), d.tag(\"4\")), c.tag(\"3\")), u.tag(\"5\"), z.tag(\"6\"))", el);
    }

    /**
     * Two start nodes with the same component meet at 3, so they become one WHEN followed by 3;
     * the tags keep the two extract leaves apart.
     */
    @Test
    void independentStartsRunInParallel() throws FlowELException {
        List<Node> nodes = new ArrayList<>();
        nodes.add(node("1", "extract"));
        nodes.add(node("2", "extract"));
        nodes.add(node("3", "aggregation"));
        List<Edge> edges = new ArrayList<>();
        edges.add(edge("1", "3"));
        edges.add(edge("2", "3"));
        String el = new Graph(flow(nodes, edges)).toELInfo().toString();
        assertEquals("THEN(WHEN(extract.tag(\"1\"), extract.tag(\"2\")), aggregation.tag(\"3\"))", el);
    }

    /**
     * The cycle leaves no start node, so sort numbers nothing and the constructor throws before
     * toELInfo is reached.
     */
    @Test
    void cycleIsRejected() {
        List<Node> nodes = new ArrayList<>();
        nodes.add(node("1", "a"));
        nodes.add(node("2", "b"));
        List<Edge> edges = new ArrayList<>();
        edges.add(edge("1", "2"));
        edges.add(edge("2", "1"));
        assertThrows(FlowELException.class, () -> new Graph(flow(nodes, edges)));
    }

    /**
     * The EL is turned into JSON, read back as FlowData through fastjson and rebuilt by Graph; the
     * text must come out unchanged, including the nested THEN inside the WHEN.
     */
    @Test
    void elToJsonAndBackGivesTheSameEl() throws FlowELException {
        String el = "THEN(a.tag(\"1\"), WHEN(b.tag(\"2\"), THEN(c.tag(\"3\"), e.tag(\"5\"))), d.tag(\"4\"))";
        JSONObject json = new VueFlowConvert().elToJson(new ELInfo("chain1", el));
        FlowData data = json.toJavaObject(FlowData.class);
        assertEquals(el, new Graph(data).toELInfo().toString());
    }

    /**
     * The input uses SER, PAR, a single-quoted tag, an .id(...) and a trailing semicolon. The
     * expected render uses THEN and WHEN with double quotes and no id, and the WHEN counts as the
     * second of two children.
     */
    @Test
    void parseAndRenderKeepTheExpression() {
        CmpProperty cmp = ExpressGenerator.parse("SER(a, PAR(node(\"b-1\").tag('x'), c).id(\"w\"));");
        assertEquals("THEN", cmp.getType());
        assertEquals(2, cmp.getChildren().size());
        assertEquals("THEN(a, WHEN(node(\"b-1\").tag(\"x\"), c))", ExpressGenerator.render(cmp));
    }
}
