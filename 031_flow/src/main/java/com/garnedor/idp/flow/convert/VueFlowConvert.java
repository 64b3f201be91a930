/*
 * Turns an EL expression into canvas nodes and edges: elToJson parses the text into a CmpProperty
 * tree, walks it recursively and serializes the collected lists as FlowData JSON. Each recursive
 * step returns the ids that enter and leave its fragment, which lets a serial parent wire every
 * exit of one child to every entry of the next. The node, edge and id collections live on the
 * instance and are only appended to, so they accumulate across calls on one instance.
 */
package com.garnedor.idp.flow.convert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.flow.convert.bean.CmpProperty;
import com.garnedor.idp.flow.convert.bean.ELInfo;
import com.garnedor.idp.flow.convert.generator.ExpressGenerator;
import com.garnedor.idp.flow.parser.entity.FlowData;
import com.garnedor.idp.flow.parser.entity.edge.Edge;
import com.garnedor.idp.flow.parser.entity.edge.EdgeData;
import com.garnedor.idp.flow.parser.entity.node.Node;
import com.garnedor.idp.flow.parser.entity.node.NodeData;
import com.garnedor.idp.flow.parser.entity.node.NodeDataBase;
import com.garnedor.idp.flow.parser.enums.IvyEnums;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * EL表达式转画布（nodes/edges）数据，与 /jsonToEL 所收的结构相同
 */
public class VueFlowConvert implements FlowConvert {

    /**
     * Filled in the order nodes are met during the walk; its size also feeds the fallback id
     * numbering in nodeId.
     */
    private final List<Node> nodes = new ArrayList<>();

    private final List<Edge> edges = new ArrayList<>();

    /**
     * Every canvas id handed out so far, used to detect a repeated tag.
     */
    private final Set<String> nodeIds = new HashSet<>();

    @Override
    public JSONObject elToJson(ELInfo elInfo) {
        CmpProperty root = ExpressGenerator.parse(elInfo.getEl());
        // The root's own entries and exits are not needed; only what the walk adds to nodes and
        // edges is used.
        convert(root);
        FlowData flowData = new FlowData();
        flowData.setNodes(nodes);
        flowData.setEdges(edges);
        return (JSONObject) JSON.toJSON(flowData);
    }

    /**
     * 转换一个片段
     *
     * @return [入口节点, 出口节点]
     */
    private List<List<String>> convert(CmpProperty cmp) {
        List<String> entries = new ArrayList<>();
        List<String> exits = new ArrayList<>();
        // A leaf becomes one canvas node whose id is both the fragment's only entry and only exit;
        // the component id goes into the node data and the tag into its base.
        if (CmpProperty.NODE.equals(cmp.getType())) {
            String id = nodeId(cmp);
            Node node = new Node();
            node.setId(id);
            node.setType(IvyEnums.PATH_ENUM.common_path.value());
            NodeData data = new NodeData();
            data.setId(cmp.getId());
            NodeDataBase base = new NodeDataBase();
            base.setTag(cmp.getTag());
            data.setNodeDataBase(base);
            node.setData(data);
            nodes.add(node);
            entries.add(id);
            exits.add(id);
        } else if (CmpProperty.WHEN.equals(cmp.getType())) {
            for (CmpProperty child : cmp.getChildren()) {
                List<List<String>> part = convert(child);
                entries.addAll(part.get(0));
                exits.addAll(part.get(1));
            }
        } else {
            List<String> last = null;
            for (CmpProperty child : cmp.getChildren()) {
                List<List<String>> part = convert(child);
                if (last == null) {
                    entries.addAll(part.get(0));
                } else {
                    // Links the previous child's exits to this child's entries; a child with no
                    // entries or exits, such as an empty WHEN(), passes nothing on, so no edge
                    // crosses it.
                    link(last, part.get(0));
                }
                last = part.get(1);
            }
            // last stays null only when there are no children, leaving both lists empty.
            if (last != null) {
                exits.addAll(last);
            }
        }
        List<List<String>> result = new ArrayList<>();
        result.add(entries);
        result.add(exits);
        return result;
    }

    private void link(List<String> sources, List<String> targets) {
        for (String source : sources) {
            for (String target : targets) {
                Edge edge = new Edge();
                // The edge id joins source and target with a hyphen, e.g. a_1-b_2, and every edge
                // gets the same common_path type as the nodes.
                edge.setId(source + "-" + target);
                edge.setSource(source);
                edge.setTarget(target);
                EdgeData data = new EdgeData();
                data.setType(IvyEnums.PATH_ENUM.common_path.value());
                edge.setData(data);
                edges.add(edge);
            }
        }
    }

    /**
     * 画布节点ID：有标签用标签，否则（或标签重复时）用组件ID加序号
     */
    private String nodeId(CmpProperty cmp) {
        String id = cmp.getTag();
        // A tag is used as the id the first time it appears; an empty tag or a repeat falls back
        // to the component id plus one more than the current node count, so a third node of
        // component x with a repeated tag gets x_3, because nodeId runs before the node is added.
        if (id == null || id.isEmpty() || nodeIds.contains(id)) {
            id = cmp.getId() + "_" + (nodes.size() + 1);
        }
        nodeIds.add(id);
        return id;
    }
}
