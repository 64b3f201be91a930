/*
 * Converts chains between two shapes, the chain's ExtractLink and ExtractNode objects and the flow
 * configuration's IdpFlowLink and IdpFlowTag objects, by copying fields one by one. It also finds
 * isolated and terminal nodes of a chain and turns a chain into an expression string by building a
 * FlowData graph for Graph. Each batch converter loops over its list and calls the single-item
 * converter, so it returns a new list of the same size and order. A null list fails in the loop. A
 * category travels only as its id: tags keep the id, and nodes rebuilt from tags get a
 * ResultDataCategory holding only that id.
 */
package com.garnedor.idp.extract.chain.common;

import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.extract.chain.context.SimpleExtraceContext;
import com.garnedor.idp.extract.chain.dto.ExtractChain;
import com.garnedor.idp.extract.chain.dto.ExtractLink;
import com.garnedor.idp.extract.chain.dto.ExtractNode;
import com.garnedor.idp.extract.chain.dto.ResultDataCategory;
import com.garnedor.idp.extract.extractorNew.config.ExtractConfig;
import com.garnedor.idp.flow.config.model.IdpFlowLink;
import com.garnedor.idp.flow.config.model.IdpFlowTag;
import com.garnedor.idp.flow.parser.entity.FlowData;
import com.garnedor.idp.flow.parser.entity.edge.Edge;
import com.garnedor.idp.flow.parser.entity.edge.EdgeData;
import com.garnedor.idp.flow.parser.entity.node.Node;
import com.garnedor.idp.flow.parser.entity.node.NodeData;
import com.garnedor.idp.flow.parser.entity.node.NodeDataBase;
import com.garnedor.idp.flow.parser.enums.IvyEnums;
import com.garnedor.idp.flow.parser.execption.FlowELException;
import com.garnedor.idp.flow.parser.graph.Graph;
import com.garnedor.idp.flow.parser.graph.GraphInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;

public class ChainUtils {
    public static List<IdpFlowLink> linkToFlowLinkBatch(List<ExtractLink> linkList) {
        List<IdpFlowLink> flowLinkList = new ArrayList<>();
        for (ExtractLink extractLink : linkList) {
            flowLinkList.add(linkToFlowLink(extractLink));
        }
        return flowLinkList;
    }

    /**
     * Only id, source id and target id are copied. Every other field of the new IdpFlowLink stays
     * at its default.
     */
    public static IdpFlowLink linkToFlowLink(ExtractLink extractLink){
        IdpFlowLink flowLink = new IdpFlowLink();
        flowLink.setId(extractLink.getId());
        flowLink.setSourceId(extractLink.getSourceId());
        flowLink.setTargetId(extractLink.getTargetId());
        return flowLink;
    }
    public static List<IdpFlowTag> nodeToTagBatch(List<ExtractNode> nodeList){
        List<IdpFlowTag> flowTagList = new ArrayList<>();
        for (ExtractNode extractNode : nodeList) {
            flowTagList.add(nodeToTag(extractNode));
        }
        return flowTagList;
    }

    /**
     * The node's config becomes the tag's configParams. The category id is set only when the node
     * has a category, so a node without one yields a tag whose categoryId stays unset.
     */
    public static IdpFlowTag nodeToTag(ExtractNode extractNode){
        IdpFlowTag flowTag = new IdpFlowTag();
        flowTag.setId(extractNode.getId());
        flowTag.setName(extractNode.getName());
        flowTag.setType(extractNode.getType());
        flowTag.setConfigParams(extractNode.getConfig());
        flowTag.setInputType(extractNode.getInputType());
        flowTag.setInputData(extractNode.getInputData());
        if(extractNode.getCategory()!=null){
            flowTag.setCategoryId(extractNode.getCategory().getId());
        }
        return flowTag;
    }
    public static List<ExtractLink> flowLinkToLinkBatch(List<IdpFlowLink> linkList) {
        List<ExtractLink> flowLinkList = new ArrayList<>();
        for (IdpFlowLink extractLink : linkList) {
            flowLinkList.add(flowLinkToLink(extractLink));
        }
        return flowLinkList;
    }
    /**
     * Inverse of linkToFlowLink. It carries the same three ids.
     */
    public static ExtractLink flowLinkToLink(IdpFlowLink flowLink) {
        ExtractLink edge =new ExtractLink();
        edge.setId(flowLink.getId());
        edge.setSourceId(flowLink.getSourceId());
        edge.setTargetId(flowLink.getTargetId());
        return edge;
    }
    public static List<ExtractNode> tagToNodeBatch(List<IdpFlowTag> tagList){
        List <ExtractNode> nodeList = new ArrayList<>();
        for (IdpFlowTag tag : tagList) {
            nodeList.add(tagToNode(tag));
        }
        return nodeList;
    }
    /**
     * Inverse of nodeToTag. The category created here has only its id set, so other category
     * fields stay empty until something loads the full category.
     */
    public static ExtractNode tagToNode(IdpFlowTag tag){
        ExtractNode extractNode = new ExtractNode();
        extractNode.setId(tag.getId());
        extractNode.setName(tag.getName());
        extractNode.setType(tag.getType());
        extractNode.setConfig(tag.getConfigParams());
        extractNode.setInputType(tag.getInputType());
        extractNode.setInputData(tag.getInputData());
        if(tag.getCategoryId()!=null){
            ResultDataCategory category = new ResultDataCategory();
            category.setId(tag.getCategoryId());
            extractNode.setCategory(category);
        }
        return extractNode;
    }

    /**
     * 获取链之间独立的节点信息
     */
    public static List<ExtractNode> getSingleNode(ExtractChain extractChain) {
        List<ExtractNode> singleNodes = new ArrayList<>();
        List<ExtractNode> nodes = extractChain.getNodes();
        List<ExtractLink> links = extractChain.getLinks();
        // A node counts as isolated when no link names it as source or as target. Each node scans
        // every link, so the cost is nodes times links. Example: with nodes A, B, C and one link
        // A→B, the result is [C]. A null node or link list throws NullPointerException.
        for (ExtractNode node : nodes) {
            Boolean noneMatch = links.stream().noneMatch(x-> Objects.equals(x.getSourceId(), node.getId()) || Objects.equals(x.getTargetId(), node.getId()));
            if(noneMatch){
             singleNodes.add(node);
            }
        }
        return singleNodes;
    }
    /**
     * 获取流程的终点节点
     */
    public static List<ExtractNode> getFinalNode(ExtractChain extractChain) {
        List<ExtractNode> finalNodes = new ArrayList<>();
        List<ExtractNode> nodes = extractChain.getNodes();
        List<ExtractLink> links = extractChain.getLinks();
        // A node is final when no link starts from it, so isolated nodes are final too. Example:
        // with links A→B and B→C and an unlinked node D, the result is [C, D] in node-list order.
        for (ExtractNode node : nodes) {
            Boolean noneMatch = links.stream().noneMatch(x-> Objects.equals(x.getSourceId(), node.getId()));
            if(noneMatch){
                finalNodes.add(node);
            }
        }
        return finalNodes;
    }

    /**
     * 将模板信息转为EL表达式
     * @throws FlowELException
     */
    public static String toEL(ExtractChain extractChain) throws FlowELException {
        // An empty or null node list is rejected before any graph is built.
        if(CollectionUtils.isEmpty(extractChain.getNodes())){
            throw new BusinessException(SimpleExtraceContext.return_(""));
        }
        // Two or more nodes need at least one link. A single node with no links passes and becomes
        // a one-node graph.
        if(extractChain.getNodes().size()>=2 && CollectionUtils.isEmpty(extractChain.getLinks())){
            throw new BusinessException(ExtractConfig.short_(""));
        }
        FlowData flowData = new FlowData();
        List<Node> nodeList = new ArrayList<>();
        List<Edge> edgeList = new ArrayList<>();
        // Every node gets the common_path type. The node data id carries the node's extractor
        // type, and the base tag carries the node id, so each graph node can be traced back to its
        // chain node.
        for (ExtractNode extractNode : extractChain.getNodes()) {
            Node node = new Node();
            node.setId(extractNode.getId());
            node.setType(IvyEnums.PATH_ENUM.common_path.value());
            NodeData nodeData = new NodeData();
            nodeData.setId(extractNode.getType());
            NodeDataBase nodeDataBase = new NodeDataBase();
            nodeDataBase.setTag(extractNode.getId());
            nodeData.setNodeDataBase(nodeDataBase);
            node.setData(nodeData);
            nodeList.add(node);
        }
        // Each link becomes an edge with the same source and target ids and the common_path type.
        // The link's own id is not carried into the edge.
        for (ExtractLink extractLink : extractChain.getLinks()) {
            Edge edge = new Edge();
            edge.setSource(extractLink.getSourceId());
            edge.setTarget(extractLink.getTargetId());
            EdgeData edgeData = new EdgeData();
            edgeData.setType(IvyEnums.PATH_ENUM.common_path.value());
            edge.setData(edgeData);
            edgeList.add(edge);
        }
        flowData.setNodes(nodeList);
        flowData.setEdges(edgeList);
        // Graph turns the nodes and edges into a GraphInfo, and its toString is the result. A
        // FlowELException raised while building passes straight to the caller.
        GraphInfo el = new Graph(flowData).toELInfo();
        String ELStr = el.toString();
        return ELStr;
    }

    // 从末位开始按位置交替异或解码字符串
    public static String xorString(String input) {
        // The loop walks from the last character to the first. Positions are paired from the end:
        // the last, third-from-last and so on use keyForEvenIndex, and the rest use
        // keyForOddIndex. For length 4, indices 3 and 1 use 44 while 2 and 0 use 112. For length
        // 3, indices 2 and 0 use 44 and index 1 uses 112. XOR undoes itself, so applying the
        // method twice returns the input. An empty input gives an empty string.
        int keyForOddIndex = 112;
        int keyForEvenIndex = 44;
        char[] result = new char[input.length()];
        for (int i = input.length() - 1; i >= 0; i--) {
            result[i] = (char) (input.charAt(i) ^ keyForEvenIndex);
            // This decrement, together with the loop's own, moves two positions per pass. The
            // check below stops before index -1 when the length is odd.
            i--;
            if (i < 0) {
                break;
            }
            result[i] = (char) (input.charAt(i) ^ keyForOddIndex);
        }
        return new String(result);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String throw_(String s) {
        return s;
    }
}
