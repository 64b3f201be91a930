/*
 * Stores document category nodes and their parent links, builds the category tree for display, and
 * deletes a category only when neither it nor any descendant has documents. Unlike the folder
 * service, saveNode writes one relation row from the pid and distance the caller supplies instead
 * of deriving ancestor rows. Tree building and descendant lookups are delegated to
 * NodeTypeFoldMapper and NodeTypeRelevancyService.
 */
package com.garnedor.idp.dm.server.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.SnowFlakeUtil;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.dm.server.mapper.DocTypeMapper;
import com.garnedor.idp.dm.server.mapper.NodeTypeFoldMapper;
import com.garnedor.idp.dto.DocTypeDto;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.entity.query.NodeTypeQuery;
import com.garnedor.idp.interf.NodeTypeFoldService;
import com.garnedor.idp.interf.NodeTypeRelevancyService;
import com.garnedor.idp.po.NodeTypePo;
import com.garnedor.idp.po.NodeTypeRelevancyPo;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 节点分类 服务实现类
 * </p>
 *
 */
@Service
public class NodeTypeFoldServiceImpl extends ServiceImpl<NodeTypeFoldMapper, NodeTypePo> implements NodeTypeFoldService {

    @Autowired
    private NodeTypeRelevancyService nodeTypeRelevancyService;

    @Resource
    private DocTypeMapper docTypeMapper;

    @Resource
    private NodeTypeFoldMapper mapper;

    @Override
    public boolean saveNode(NodeDto nodeDto) {
        // A null dto is rejected with false before anything is written.
        if (nodeDto == null) {
            return false;
        }
        // 雪花算法生成唯一id
        long id = SnowFlakeUtil.getFlowIdInstance().nextId();
        LocalDateTime current = LocalDateTime.now();
        NodeTypePo nodeTypePo = new NodeTypePo(nodeDto);
        nodeTypePo.setId(id);
        // The generated id is also stored as the flag.
        nodeTypePo.setFlag(id);
        nodeTypePo.setCreateTime(current);
        nodeTypePo.setDeleteFlag(0);
        // The creator is the user name of the logged-in user.
        nodeTypePo.setCreator(UserUtils.getLoginUser().getUserName());
        this.save(nodeTypePo);
        NodeTypeRelevancyPo nodeTypeRelevancyPo = new NodeTypeRelevancyPo();
        nodeTypeRelevancyPo.setCid(id);
        // pid and distance are copied from the dto as given, so the new node gets one relation
        // row.
        nodeTypeRelevancyPo.setPid(nodeDto.getPid());
        nodeTypeRelevancyPo.setDistance(nodeDto.getDistance());
        nodeTypeRelevancyPo.setCreateTime(current);
        nodeTypeRelevancyService.save(nodeTypeRelevancyPo);
        return true;
    }

    @Override
    public List<NodeTypePo> getTree(NodeTypeQuery nodeTypeQuery) {
        // 获取根节点
        List<NodeTypePo> list = new ArrayList<>();
        NodeTypePo parent = mapper.getRoot();
        list.add(parent);
        // The caller's query object is modified so the mapper returns children of the root; it
        // keeps this pid afterwards.
        nodeTypeQuery.setPid(parent.getId());
        // 以根节点为父节点查询子节点
        parent.setChildrenNode(mapper.getTree(nodeTypeQuery));
        return list;
    }

    /**
     * 更新节点
     *
     * @param nodeDto
     * @return
     */
    @Override
    public boolean updateNode(NodeDto nodeDto) {
        // Only name, path and description are copied; the result is what updateById returns.
        NodeTypePo nodeTypePo = this.getById(nodeDto.getId());
        nodeTypePo.setName(nodeDto.getName());
        nodeTypePo.setPath(nodeDto.getPath());
        nodeTypePo.setDescription(nodeDto.getDescription());
        return this.updateById(nodeTypePo);
    }

    @Override
    public NodeTypePo getNode(String id) {
        return this.getById(id);
    }

    /**
     * 删除文档分类节点 先看其下面是否和文档关联 再看其子孙节点
     *
     * @param nodeFoldId
     * @return
     */
    @Override
    public boolean deleteNode(String nodeFoldId) {
        List<String> nodes = new ArrayList<>();
        nodes.add(nodeFoldId);
        DocTypeDto docTypeDto = new DocTypeDto();
        // Long.valueOf throws NumberFormatException for a non-numeric id.
        docTypeDto.setPid(Long.valueOf(nodeFoldId));
        // 查询nodeFoldId下是否有文档 如果有直接退出
        List<?> list = docTypeMapper.searchResult(docTypeDto);
        if(list != null && !list.isEmpty()){
            return false;
        }
        // 如果没有 则遍历所有数据
        List<String> listNode = new ArrayList<>();
        // 查询出当前 后代id
        List<NodeTypePo> nodeTypePos = nodeTypeRelevancyService.queryNodeIdByPid(listNode,nodeFoldId);
        if(nodeTypePos != null && !nodeTypePos.isEmpty()){
            // 后代不为空 则查询每个后代下是否有文档
            for (NodeTypePo nt : nodeTypePos){
                docTypeDto.setPid(nt.getId());
                List<?> docTypeVoList = docTypeMapper.searchResult(docTypeDto);
                if(docTypeVoList != null && !docTypeVoList.isEmpty()){
                    return false;
                }
                nodes.add(String.valueOf(nt.getId()));
            }
        }

        // Removal starts only after all checks passed, so a false return leaves every row in
        // place; rows are removed one by one by id.
        for (String id : nodes){
            this.removeById(id);
        }
        return true;
    }

    public List<NodeTypePo> findAll() {
        // An empty wrapper adds no condition, so every row the mapper selects is returned.
        QueryWrapper queryWrapper = new QueryWrapper();
        return mapper.selectList(queryWrapper);
    }
}
