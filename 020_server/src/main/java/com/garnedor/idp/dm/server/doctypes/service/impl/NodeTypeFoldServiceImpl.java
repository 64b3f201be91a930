/*
 * Manages a tree of node types: node rows go through NodeTypeFoldMapper, and parent-child links
 * are separate NodeTypeRelevancyPo rows handled by NodeTypeRelevancyService. Saving writes the
 * node, copies its generated id into its flag, then writes a link to its parent. Deleting first
 * checks through DocTypeMapper that neither the node nor the children returned by the relevancy
 * service hold document types, and only then removes links and nodes. Tree reads start from the
 * single root row and attach the nodes the mapper returns for it.
 */
package com.garnedor.idp.dm.server.doctypes.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.dm.server.doctypes.mapper.DocTypeMapper;
import com.garnedor.idp.dm.server.doctypes.mapper.NodeTypeFoldMapper;
import com.garnedor.idp.dm.server.util.TimeConverterUtil;
import com.garnedor.idp.dto.DocTypeDto;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.entity.query.NodeTypeQuery;
import com.garnedor.idp.interf.NodeTypeFoldService;
import com.garnedor.idp.interf.NodeTypeRelevancyService;
import com.garnedor.idp.po.NodeTypePo;
import com.garnedor.idp.po.NodeTypeRelevancyPo;
import com.garnedor.idp.vo.DocTypeVo;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NodeTypeFoldServiceImpl extends ServiceImpl<NodeTypeFoldMapper, NodeTypePo> implements NodeTypeFoldService {

    private static final Logger log = LoggerFactory.getLogger(NodeTypeFoldServiceImpl.class);

    @Resource
    private DocTypeMapper docTypeMapper;

    @Autowired
    private NodeTypeRelevancyService nodeTypeRelevancyService;

    @Resource
    private NodeTypeFoldMapper nodeTypeFoldMapper;

    @Override
    public NodeTypePo getNode(String id) {
        return this.getById(id);
    }

    /**
     * An empty wrapper adds no conditions, so every row in the table is returned.
     */
    public List<NodeTypePo> findAll() {
        QueryWrapper<NodeTypePo> queryWrapper = new QueryWrapper<>();
        return nodeTypeFoldMapper.selectList(queryWrapper);
    }

    @Override
    public List<NodeTypePo> getTree(NodeTypeQuery nodeTypeQuery) {
        // The result is a one-element list holding the root, and the caller's query object is
        // changed, because its pid is overwritten with the root id.
        List<NodeTypePo> result = new ArrayList<>();
        NodeTypePo root = nodeTypeFoldMapper.getRoot();
        result.add(root);
        nodeTypeQuery.setPid(root.getId());
        List<NodeTypePo> nodes = nodeTypeFoldMapper.getTree(nodeTypeQuery);
        root.setChildrenNode(nodes);
        return result;
    }

    @Override
    public boolean saveNode(NodeDto nodeDto) {
        if (nodeDto == null) {
            return false;
        }
        NodeTypePo saveNodePo = new NodeTypePo(nodeDto);
        this.save(saveNodePo);
        // The generated id exists only after save, so the flag needs a second write through
        // updateById.
        saveNodePo.setFlag(saveNodePo.getId());
        this.updateById(saveNodePo);
        // The link row ties the new node (cid) to the parent id and distance taken from the DTO.
        NodeTypeRelevancyPo nodeTypeRelevancyPo = new NodeTypeRelevancyPo();
        nodeTypeRelevancyPo.setCid(saveNodePo.getId());
        nodeTypeRelevancyPo.setPid(nodeDto.getPid());
        nodeTypeRelevancyPo.setDistance(nodeDto.getDistance());
        nodeTypeRelevancyService.save(nodeTypeRelevancyPo);
        return true;
    }

    @Override
    public void saveOrUpdateBatchDoctype(List<NodeTypePo> nodeTypeList) {
        if (CollUtil.isNotEmpty(nodeTypeList)) {
            List<Long> idList = nodeTypeList.stream()
                    .map(NodeTypePo::getId)
                    .collect(Collectors.toList());
            // Rows with the incoming ids are deleted and then re-inserted, so the batch replaces
            // stored rows. For example, a list with ids 1 and 5 deletes both, inserts both, and
            // then overrides the audit values of row 1.
            nodeTypeFoldMapper.deleteByIds(idList);
            this.saveBatch(nodeTypeList);
            log.debug(TimeConverterUtil.abstract_(""), nodeTypeList.size());
            // the root node (id 1) keeps fixed audit values
            if (idList.contains(1L)) {
                // This runs after saveBatch, so it overwrites whatever audit values the incoming
                // root row carried.
                LambdaUpdateWrapper<NodeTypePo> updateWrapper = new LambdaUpdateWrapper<>();
                updateWrapper.eq(NodeTypePo::getId, 1L);
                updateWrapper.set(NodeTypePo::getCreateTime, LocalDateTime.parse(TimeConverterUtil.abstract_("")));
                updateWrapper.set(NodeTypePo::getCreator, -1);
                updateWrapper.set(NodeTypePo::getOrgId, -1);
                this.update(updateWrapper);
            }
        }
    }

    @Override
    public boolean deleteNode(String id) {
        List<String> ids = new ArrayList<>();
        ids.add(id);
        List<NodeTypePo> childNodes = new ArrayList<>();
        DocTypeDto docTypeDto = new DocTypeDto();
        docTypeDto.setPid(Long.valueOf(id));
        // Document types attached directly to this node block the delete, and false is returned
        // before any row is touched.
        List<DocTypeVo> docTypes = docTypeMapper.searchResult(docTypeDto);
        if (docTypes != null && !docTypes.isEmpty()) {
            return false;
        }
        // The empty list is passed in and replaced by the service's return value, and the same DTO
        // is reused with its pid changed for each child.
        childNodes = nodeTypeRelevancyService.queryNodeIdByPid(childNodes, id);
        if (childNodes != null && !childNodes.isEmpty()) {
            for (NodeTypePo childNode : childNodes) {
                docTypeDto.setPid(childNode.getId());
                List<DocTypeVo> childDocTypes = docTypeMapper.searchResult(docTypeDto);

                if (childDocTypes != null && !childDocTypes.isEmpty()) {
                    // The method stops at the first child that holds document types, and since
                    // every removal comes later, nothing has been deleted at that point.
                    return false;
                }
                ids.add(String.valueOf(childNode.getId()));
            }
        }
        //删除节点对应的中间表数据
        LambdaQueryWrapper<NodeTypeRelevancyPo> queryWrapper = new LambdaQueryWrapper<>();
        // This matches links whose child id is any collected id. For example, deleting node 7 with
        // returned children 8 and 9 removes the links for 7, 8 and 9, then the three node rows.
        queryWrapper.in(NodeTypeRelevancyPo::getCid, ids);
        nodeTypeRelevancyService.list(queryWrapper);
        nodeTypeRelevancyService.remove(queryWrapper);

        for (String nodeId : ids) {
            // The ids are kept as strings and parsed back to Long. A non-numeric id would already
            // have thrown when the DTO pid was first set.
            this.removeById(Long.valueOf(nodeId));
        }
        return true;
    }

    @Override
    public boolean updateNode(NodeDto nodeDto) {
        // The stored entity is loaded first, so only name, path and description change and every
        // other column keeps its value.
        NodeTypePo nodeTypePo = this.getById(nodeDto.getId());
        nodeTypePo.setName(nodeDto.getName());
        nodeTypePo.setPath(nodeDto.getPath());
        nodeTypePo.setDescription(nodeDto.getDescription());
        return this.updateById(nodeTypePo);
    }
}
