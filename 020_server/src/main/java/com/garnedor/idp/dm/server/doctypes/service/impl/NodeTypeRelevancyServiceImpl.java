/*
 * Builds node-type folder trees from the relevancy mapper with one mapper query per node. Each
 * level queries by a parent id and then repeats the query for every returned child. Folder trees
 * come back as NodeTypePo objects with childrenNode lists. Type trees turn the top level into
 * NodeTypeDto objects and expand children through queryDocTypeAndNode. Whole-tree reads load every
 * node with getAllNodes, optionally filter them by org or creator, and hand them to TreeUtil under
 * parent 111.
 */
package com.garnedor.idp.dm.server.doctypes.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.TreeUtil;
import com.garnedor.idp.dm.server.doctypes.controller.NodeTypeRelevancyController;
import com.garnedor.idp.dm.server.doctypes.mapper.DocTypeMapper;
import com.garnedor.idp.dm.server.doctypes.mapper.NodeTypeRelevancyMapper;
import com.garnedor.idp.dto.FileTypeNode;
import com.garnedor.idp.dto.NodeTypeDto;
import com.garnedor.idp.interf.NodeTypeRelevancyService;
import com.garnedor.idp.po.NodeTypePo;
import com.garnedor.idp.po.NodeTypeRelevancyPo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Extends MyBatis-Plus ServiceImpl, so saveBatch and the base CRUD methods act on
 * NodeTypeRelevancyPo through NodeTypeRelevancyMapper.
 */
@Service
public class NodeTypeRelevancyServiceImpl extends ServiceImpl<NodeTypeRelevancyMapper, NodeTypeRelevancyPo> implements  NodeTypeRelevancyService {
    @Resource
    private NodeTypeRelevancyMapper nodeTypeRelevancyMapper;
    @Resource
    private DocTypeMapper docTypeMapper;

    private static final Logger log = LoggerFactory.getLogger(NodeTypeRelevancyServiceImpl.class);


    /**
     * The first level comes from queryNodeC, but every deeper level is fetched by
     * queryNodeIdByPid, which uses queryNode; nodePoList is mutated and also returned.
     */
    public List<NodeTypePo> queryNodeIdByPidC(List<NodeTypePo> nodePoList,String pid) {
        // 根据节点id 查询子节点
        List<NodeTypePo> nodeTypePos = nodeTypeRelevancyMapper.queryNodeC(pid);
        if (!nodeTypePos.isEmpty()) {
            // 结果集中增加
            for (NodeTypePo nodeTypePo : nodeTypePos) {
                nodePoList.add(nodeTypePo);
                // 递归查询子节点
                queryNodeIdByPid(nodePoList, String.valueOf(nodeTypePo.getId()));
            }
        }
        return nodePoList;
    }

    @Override
    public List<NodeTypePo> queryDirectTypeNodeTree(String pid) {
        // A null or empty pid is replaced by the NodeTypeRelevancyController.else_ value, so
        // callers may omit the parent.
        if (StringUtils.isEmpty(pid)) {
            pid = NodeTypeRelevancyController.else_("");
        }
        List<NodeTypePo> nodeTypePos = nodeTypeRelevancyMapper.queryNode(pid);
        List<NodeTypePo> result = new ArrayList<>();
        if (nodeTypePos != null && !nodeTypePos.isEmpty()) {
            // 递归查询子节点
            for (NodeTypePo nodeTypePo : nodeTypePos) {
                // getNodeFoldChildren fills the node in place and returns the same object.
                nodeTypePo = this.getNodeFoldChildren(nodeTypePo);
                result.add(nodeTypePo);
            }
        }
        return result;
    }

    /**
     * childrenNode is set only when queryNode returns rows, so leaves keep whatever childrenNode
     * they had rather than an empty list.
     */
    public NodeTypePo getNodeFoldChildren(NodeTypePo nodeTypePo) {
        List<NodeTypePo> children = nodeTypeRelevancyMapper.queryNode(nodeTypePo.getId().toString());
        if (!children.isEmpty()) {
            nodeTypePo.setChildrenNode(children);
            for (NodeTypePo childNode : children) {
                // 递归查询子节点
                this.getNodeFoldChildren(childNode);
            }
        }
        return nodeTypePo;
    }

    /**
     * Returns a flat list one level below pid's children: for each child it keeps the
     * queryDocTypeAndNode entries whose docTypeFLag equals the else_ value, so children holding 3
     * and 1 such entries give 4 items.
     */
    public List<NodeTypeDto> queryTypeNode(String pid) {
        if (StringUtils.isEmpty(pid)) {
            pid = NodeTypeRelevancyController.else_("");
        }
        // 根据节点id 查询子节点
        List<NodeTypePo> nodeTypePos = nodeTypeRelevancyMapper.queryNode(pid);
        List<NodeTypeDto> result = new ArrayList<>();
        for (NodeTypePo nodeTypePo : nodeTypePos) {
            // 查询文件类型树节点
            List<NodeTypeDto> children = nodeTypeRelevancyMapper.queryDocTypeAndNode(nodeTypePo.getId().toString());
            if (!children.isEmpty()) {
                for (NodeTypeDto nodeTypeDto : children) {
                    if (NodeTypeRelevancyController.else_("").equals(nodeTypeDto.getDocTypeFLag())) {
                        result.add(nodeTypeDto);
                    }
                }
            }
        }
        return result;
    }



    /**
     * A node whose docTypeFLag equals the else_ value is returned as is, which ends the recursion
     * on that branch.
     */
    public NodeTypeDto getNodeFoldTypeChildren(NodeTypeDto nodeTypeDto) {
        if (NodeTypeRelevancyController.else_("").equals(nodeTypeDto.getDocTypeFLag())) {
            return nodeTypeDto;
        }
        // 根据节点id 查询子节点
        List<NodeTypeDto> children = nodeTypeRelevancyMapper.queryDocTypeAndNode(nodeTypeDto.getId().toString());
        if (!children.isEmpty()) {
            for (NodeTypeDto childNode : children) {
                // Children are marked enabled 0 before they are attached and expanded, so every
                // node below a top-level entry ends with 0.
                childNode.setEnabled(0);
            }
            nodeTypeDto.setChildrenNode(children);
            for (NodeTypeDto childNode : children) {
                // 递归查询子节点
                this.getNodeFoldTypeChildren(childNode);
            }
        }
        return nodeTypeDto;
    }

    @Override
    public List<NodeTypeDto> queryTypeNodeTree(String pid) {
        if (StringUtils.isEmpty(pid)) {
            pid = NodeTypeRelevancyController.else_("");
        }
        // 根据节点id 查询子节点
        List<NodeTypePo> nodeTypePos = nodeTypeRelevancyMapper.queryNodeC(pid);
        List<NodeTypeDto> result = new ArrayList<>();
        if (nodeTypePos != null && !nodeTypePos.isEmpty()) {
            // 递归查询子节点
            for (NodeTypePo nodeTypePo : nodeTypePos) {
                NodeTypeDto nodeTypeDto = new NodeTypeDto();
                nodeTypeDto.setId(nodeTypePo.getId());
                nodeTypeDto.setName(nodeTypePo.getName());
                nodeTypeDto.setPath(nodeTypePo.getPath());
                nodeTypeDto.setFlag(nodeTypePo.getFlag());
                nodeTypeDto.setDescription(nodeTypePo.getDescription());
                nodeTypeDto.setDistance(nodeTypePo.getDistance());
                // docTypeFLag is set here before getNodeFoldTypeChildren reads it to decide
                // whether to expand this node.
                nodeTypeDto.setDocTypeFLag(NodeTypeRelevancyController.else_(""));
                nodeTypeDto.setFormat(NodeTypeRelevancyController.else_(""));
                nodeTypeDto = this.getNodeFoldTypeChildren(nodeTypeDto);
                // Enabled is set after expansion, so top-level entries also end with 0.
                nodeTypeDto.setEnabled(0);
                result.add(nodeTypeDto);
            }
        }
        return result;
    }
    @Override
    public List<NodeTypePo> queryNodeIdByPid(List<NodeTypePo> nodePoList,String pid) {
        // 根据节点id 查询子节点
        List<NodeTypePo> nodeTypePos = nodeTypeRelevancyMapper.queryNode(pid);
        if (!nodeTypePos.isEmpty()) {
            // 结果集中增加
            for (NodeTypePo nodeTypePo : nodeTypePos) {
                nodePoList.add(nodeTypePo);
                // 递归查询子节点
                queryNodeIdByPid(nodePoList, String.valueOf(nodeTypePo.getId()));
            }
        }
        return nodePoList;
    }

    @Override
    public void saveOrUpdateBatchDoctype(List<NodeTypeRelevancyPo> nodeRels) {
        // A null or empty list writes nothing.
        if (CollUtil.isNotEmpty(nodeRels)) {
            List<Long> ids = nodeRels.stream()
                    .map(NodeTypeRelevancyPo::getId)
                    .collect(Collectors.toList());
            // Rows with the same ids are deleted before saveBatch inserts every entry, so the call
            // replaces rows by id.
            nodeTypeRelevancyMapper.deleteByIds(ids);
            saveBatch(nodeRels);
            log.debug(NodeTypeRelevancyController.else_(""),nodeRels.size());
        }
    }

    /**
     * 功能描述: 获取节点树（不过滤权限）
     * @return 节点列表
     */
    public List<FileTypeNode> getTree() {
        List<FileTypeNode> nodesAll = nodeTypeRelevancyMapper.getAllNodes();
        // 111 is the same parent id that InitDocTypeTask gives node 1.
        return TreeUtil.getTree(nodesAll, 111L);
    }

    /**
     * 功能描述: 获取节点树（过滤权限）
     * @param creatorOrOrgIds creator或orgIds的集合
     * @return 节点列表
     */
    public List<FileTypeNode> getTree(String creatorOrOrgIds) {
        List<FileTypeNode> nodesAll = nodeTypeRelevancyMapper.getAllNodes();
        // If the argument contains the else_ value, it is split on ';' and a node is kept when its
        // orgId is in that list; otherwise the whole string must equal the node's creator. Both
        // branches also keep nodes whose field equals an else_ value, so for a;b the nodes with
        // orgId a or b remain.
        if(creatorOrOrgIds.contains(NodeTypeRelevancyController.else_(""))){
            nodesAll = nodesAll.stream().filter(node -> Arrays.asList(creatorOrOrgIds.split(";")).contains(node.getOrgId()) || NodeTypeRelevancyController.else_("").equals(node.getOrgId())).collect(Collectors.toList());
        } else {
            nodesAll = nodesAll.stream().filter(node -> Objects.equals(node.getCreator(), creatorOrOrgIds) || NodeTypeRelevancyController.else_("").equals(node.getCreator())).collect(Collectors.toList());
        }

        return TreeUtil.getTree(nodesAll, 111L);
    }

}
