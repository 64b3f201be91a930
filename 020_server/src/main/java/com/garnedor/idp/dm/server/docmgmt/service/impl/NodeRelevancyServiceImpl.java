/*
 * Keeps a closure table of (pid, cid, distance) rows for the node tree and builds nested NodeVo
 * trees from it. insertNode derives a new node's rows from the rows that already end at its
 * parent. queryNode loads all rows and links each row to the distance-1 rows whose pid is its cid,
 * starting from node 1.
 */
package com.garnedor.idp.dm.server.docmgmt.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.dm.server.docmgmt.mapper.NodeRelevancyMapper;
import com.garnedor.idp.dm.server.util.DocUtil;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.interf.NodeRelevancyService;
import com.garnedor.idp.po.NodeRelevancyPo;
import com.garnedor.idp.vo.NodeVo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 节点（文件、目录）关系 服务实现类
 * </p>
 *
 */
@Service
public class NodeRelevancyServiceImpl extends ServiceImpl<NodeRelevancyMapper, NodeRelevancyPo> implements NodeRelevancyService {

    @Resource
    private NodeRelevancyMapper nodeRelevancyMapper;
    /**
     * 树形结构，递归组装
     *
     * @param firstNodeList 当前层级节点
     * @param allNodeFold   全部节点
     * @return 组装子节点后的当前层级节点
     */
    private List<NodeVo> buildChildren(List<NodeVo> firstNodeList, List<NodeVo> allNodeFold) {
        // Recursion depth equals tree depth, and each level rescans allNodeFold, so time grows
        // with nodes times list size.
        for (NodeVo node: firstNodeList) {
            List<NodeVo> nodeVos = new ArrayList<>();
            Long cid = node.getCid();
            for (NodeVo nodeFold: allNodeFold) {
                // pid is compared with equals, so a row with a null pid throws
                // NullPointerException.
                if (nodeFold.getPid().equals(cid)&& nodeFold.getDistance() == 1){
                    nodeVos.add(nodeFold);
                }
            }
            //依次执行
            node.setChildrenNode(nodeVos);
            buildChildren(nodeVos,allNodeFold);
        }
        return firstNodeList;
    }

    /**
     * 检索节点信息
     *
     * @param nodeDto 节点信息（包含路径存在性检测字段）
     * @return null
     */
    public List<NodeRelevancyPo> getRelevancyByNodeDto(NodeDto nodeDto) {
        return null;
    }

    /**
     * 通过pid查询树型列表
     *
     * @param pid 节点id
     * @return 节点列表
     */
    @Override
    public List<NodeVo> queryNodeIdByPid(Long pid) {
        // Returns whatever the mapper's queryNode yields. Callers treat it as the node plus its
        // descendants.
        return nodeRelevancyMapper.queryNode(pid);
    }

    /**
     * 节点查询
     *
     * @param pid 节点id
     * @return 以根节点为首的树形列表
     */
    @Override
    public List<NodeVo> queryNode(Long pid) {
        DocUtil.checkNodeRoot(pid);
        //全部文件夹
        List<NodeVo> nodeFold = nodeRelevancyMapper.queryNodeVo();
        //第一级文件夹
        List<NodeVo> firstNode = new ArrayList<>();
        //根节点
        NodeVo rootNode = null;
        //返回树结构
        List<NodeVo> returnNodeList = new ArrayList<>();
        for (NodeVo vo : nodeFold) {
            // Node id 1 is treated as the root. A copy is made so the root's children list is set
            // on that copy.
            if (vo.getId() == 1L) {
                rootNode = new NodeVo(vo);
            }
            // These are rows with distance 1 and pid 1, so only direct children of the root;
            // deeper ancestor rows are ignored here.
            if (vo.getPid() == 1L && vo.getDistance() == 1) {
                firstNode.add(vo);
            }
        }
        //组装多级树形列表
        List<NodeVo> returnFirstNode = buildChildren(firstNode, nodeFold);
        //返回对象下的子节点
        rootNode.setChildrenNode(returnFirstNode);
        //添加至返回集合内
        returnNodeList.add(rootNode);
        return returnNodeList;
    }

    private static final SFunction<NodeRelevancyPo,Long> getCidFun;
    static {
        getCidFun = NodeRelevancyPo::getCid;
    }
    /**
     * 生成新节点层级关系
     *
     * @param nodeDto 新节点信息
     * @return 待保存的层级关系数据
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public List<NodeRelevancyPo> insertNode(NodeDto nodeDto) {
        // A missing parent defaults to the root id 1, and the DTO is changed in place.
        if (nodeDto.getPid() == null) {
            nodeDto.setPid(1L);
        }
        List<NodeRelevancyPo> insertRelevancyNodes = new ArrayList<>();
        //生成层级关系表数据
        //1.查询 CID为父节点的的数据
        LambdaQueryWrapper<NodeRelevancyPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(getCidFun,nodeDto.getPid());
        //2.循环生成
        for (NodeRelevancyPo po: list(queryWrapper)) {
            //3.将新增的自己的ID，与 原始的PID 以及 distance+1的 值存进去
            NodeRelevancyPo insertRelevancyNode = new NodeRelevancyPo(po.getPid(), nodeDto.getId(),po.getDistance() + 1);
            insertRelevancyNodes.add(insertRelevancyNode);
        }
        //4.在最后新增一条 自己的 数据
        NodeRelevancyPo insertRelevancyNode = new NodeRelevancyPo(nodeDto.getId(),nodeDto.getId(),0);
        insertRelevancyNodes.add(insertRelevancyNode);
        return insertRelevancyNodes;
    }
}
