/*
 * Builds lists and trees of nodes from two mapper queries: queryNode returns the child nodes of a
 * given id, and queryDocTypeAndNode returns the doc-type association rows of a node. The public
 * query methods first send a blank id through resolveNodeId. They then walk the children either
 * one level deep, with filtering, or recursively, filling childrenNode in place. The recursive
 * helpers change the objects they are given and return those same objects. The tree methods issue
 * one mapper call per visited node.
 */
package com.garnedor.idp.dm.server.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.dm.server.controller.NodeFoldController;
import com.garnedor.idp.dm.server.controller.NodeTypeRelevancyController;
import com.garnedor.idp.dm.server.mapper.DocTypeMapper;
import com.garnedor.idp.dm.server.mapper.NodeTypeRelevancyMapper;
import com.garnedor.idp.dto.NodeTypeDto;
import com.garnedor.idp.interf.NodeTypeRelevancyService;
import com.garnedor.idp.po.NodeTypePo;
import com.garnedor.idp.po.NodeTypeRelevancyPo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class NodeTypeRelevancyServiceImpl extends ServiceImpl<NodeTypeRelevancyMapper, NodeTypeRelevancyPo> implements NodeTypeRelevancyService {

    @Resource
    private DocTypeMapper docTypeMapper;

    @Resource
    private NodeTypeRelevancyMapper nodeTypeRelevancyMapper;

    /**
     * <p>Description: 查询文件类型关联的节点 </p>
     *
     * @param nodeId
     * @return java.util.List<com.garnedor.idp.dto.NodeTypeDto>
     */
    public List<NodeTypeDto> queryTypeNode(String nodeId) {
        // A null or empty id becomes the controller's default id, so callers may pass nothing.
        nodeId = resolveNodeId(nodeId);
        List<NodeTypePo> nodeList = nodeTypeRelevancyMapper.queryNode(nodeId);
        List<NodeTypeDto> nodeTypeList = new ArrayList<>();
        for (NodeTypePo node : nodeList) {
            // Only one level is read here: each direct child's associations are fetched, but none
            // of their own children are.
            List<NodeTypeDto> list1 = nodeTypeRelevancyMapper.queryDocTypeAndNode(node.getId().toString());
            if (!list1.isEmpty()) {
                for (NodeTypeDto nodeType : list1) {
                    // Association rows whose flag differs from the controller's doc-type flag are
                    // dropped, and a child with no rows adds nothing.
                    if (NodeFoldController.getDocTypeFlag("").equals(nodeType.getDocTypeFLag())) {
                        nodeTypeList.add(nodeType);
                    }
                }
            }
        }
        return nodeTypeList;
    }

    /**
     * <p>Description: 节点id为空时使用默认节点id </p>
     *
     * @param nodeId
     * @return java.lang.String
     */
    private String resolveNodeId(String nodeId) {
        // Spring's isEmpty is true for both null and "", so both cases take the default.
        if (StringUtils.isEmpty(nodeId)) {
            nodeId = NodeTypeRelevancyController.getDefaultNodeId("");
        }
        return nodeId;
    }

    /**
     * <p>Description: 查询文件类型关联的节点 </p>
     *
     * @param nodeId
     * @return java.util.List<com.garnedor.idp.dto.NodeTypeDto>
     */
    @Override
    public List<NodeTypeDto> queryTypeNodeTree(String nodeId) {
        //获取指定文件类型节点,默认为档夹
        nodeId = resolveNodeId(nodeId);
        // 根据节点id 查询子节点
        List<NodeTypePo> list = nodeTypeRelevancyMapper.queryNode(nodeId);
        List<NodeTypeDto> nodeList = new ArrayList<>();
        // A null or empty child list gives an empty result rather than null.
        if (list != null && !list.isEmpty()) {
            for (NodeTypePo nodeFold : list) {
                NodeTypeDto node = new NodeTypeDto();
                node.setId(nodeFold.getId());
                node.setName(nodeFold.getName());
                node.setPath(nodeFold.getPath());
                node.setFlag(nodeFold.getFlag());
                node.setDescription(nodeFold.getDescription());
                node.setDistance(nodeFold.getDistance());
                node.setDocTypeFLag(NodeTypeRelevancyController.getDefaultNodeId(""));
                node.setFormat(NodeFoldController.getDocTypeFlag(""));
                NodeTypeDto nodeTypeDto = getNodeFoldTypeChildren(node);
                // After the subtree is built, only the top-level node is marked with enabled 0;
                // deeper entries get the same value inside getNodeFoldTypeChildren.
                nodeTypeDto.setEnabled(0);
                nodeList.add(nodeTypeDto);
            }
        }
        return nodeList;
    }

    /**
     * <p>Description: 查询文件分类的树形结构，不包含文件节点 </p>
     *
     * @param nodeId
     * @return java.util.List<com.garnedor.idp.po.NodeTypePo>
     */
    @Override
    public List<NodeTypePo> queryDirectTypeNodeTree(String nodeId) {
        //获取指定文件类型节点,默认为档夹
        nodeId = resolveNodeId(nodeId);
        // 根据节点id 查询子节点
        List<NodeTypePo> list = nodeTypeRelevancyMapper.queryNode(nodeId);
        List<NodeTypePo> nodeList = new ArrayList<>();
        if(list != null && !list.isEmpty()){
            for (NodeTypePo nodeFold : list) {
                // Each direct child is expanded into its full subtree through queryNode alone, so
                // association rows never appear in this tree.
                NodeTypePo dto = getNodeFoldChildren(nodeFold);
                nodeList.add(dto);
            }
        }
        return nodeList;
    }

    /**
     * <p>Description: 查询文件类型结构树 </p>
     *
     * @param node
     * @return com.garnedor.idp.dto.NodeTypeDto
     */
    public NodeTypeDto getNodeFoldTypeChildren(NodeTypeDto node) {
        // Recursion stops at a node whose flag equals the controller's default id, and that node
        // is returned without children.
        if (NodeTypeRelevancyController.getDefaultNodeId("").equals(node.getDocTypeFLag())) {
            return node;
        }
        List<NodeTypeDto> list = nodeTypeRelevancyMapper.queryDocTypeAndNode(node.getId().toString());
        if (!list.isEmpty()) {
            for (NodeTypeDto nodeType : list) {
                // Every association row is marked with enabled 0 before it is attached.
                nodeType.setEnabled(0);
            }
            node.setChildrenNode(list);
            // Each attached row is expanded depth-first, so the tree is fully filled by the time
            // the outer call returns.
            for (NodeTypeDto nodeType : list) {
                getNodeFoldTypeChildren(nodeType);
            }
        }
        return node;
    }

    /**
     * <p>Description: 根据节点id获取所有的子节点 </p>
     *
     * @param nodeList
     * @param nodeId
     * @return java.util.List<com.garnedor.idp.po.NodeTypePo>
     */
    @Override
    public List<NodeTypePo> queryNodeIdByPid(List<NodeTypePo> nodeList, String nodeId) {
        // The caller's list is appended to in pre-order and returned, so it already holds the
        // results when the method returns. For example, if A has children B and C and B has child
        // D, the list receives B, D, C.
        List<NodeTypePo> list = nodeTypeRelevancyMapper.queryNode(nodeId);
        if (!list.isEmpty()) {
            for (NodeTypePo nodeType : list) {
                nodeList.add(nodeType);
                queryNodeIdByPid(nodeList, String.valueOf(nodeType.getId()));
            }
        }
        return nodeList;
    }

    /**
     * <p>Description: 递归获取子节点 </p>
     *
     * @param node
     * @return com.garnedor.idp.po.NodeTypePo
     */
    public NodeTypePo getNodeFoldChildren(NodeTypePo node) {
        List<NodeTypePo> list = nodeTypeRelevancyMapper.queryNode(node.getId().toString());
        if (!list.isEmpty()) {
            // The parent's childrenNode is set to the same list objects that the recursion then
            // fills in, so the whole subtree becomes visible from the root.
            node.setChildrenNode(list);
            for (NodeTypePo nodeType : list) {
                getNodeFoldChildren(nodeType);
            }
        }
        return node;
    }
}
