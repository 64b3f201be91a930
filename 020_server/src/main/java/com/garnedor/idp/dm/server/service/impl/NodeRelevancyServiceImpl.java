/*
 * Maintains a closure table of node relations in which each row links an ancestor to a descendant
 * with their distance, 0 for a node to itself and 1 for a direct child. insertNode derives a new
 * node's rows from its parent's rows and returns them unsaved; NodeFoldServiceImpl saves them.
 * queryNode loads all relation rows once and assembles a tree from the distance-1 links, rooted at
 * node 1.
 */
package com.garnedor.idp.dm.server.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.dm.server.mapper.NodeRelevancyMapper;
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
 * 节点关系表 服务实现类
 * </p>
 *
 */
@Service
public class NodeRelevancyServiceImpl extends ServiceImpl<NodeRelevancyMapper, NodeRelevancyPo> implements NodeRelevancyService {

    @Resource
    private NodeRelevancyMapper nodeRelevancyMapper;

    /**
     * 此方法是查出所有文件夹的树形菜单
     * @return
     */
    @Override
    public List<NodeVo> queryNode(Long nodeId) {
        // nodeId is only passed to this check; the tree is built from every row and rooted at id 1
        // whatever nodeId is.
        DocUtil.checkNodeRoot(nodeId);
        NodeVo fir=null;
        List<NodeVo> parent = new ArrayList<>();
        List<NodeVo> node = new ArrayList<>();

        List<NodeVo> nodeVos = nodeRelevancyMapper.queryNodeVo();
        for (NodeVo nodeVo : nodeVos){
            if(nodeVo.getId() == 1){
                fir = new NodeVo(nodeVo);
            }
            // First level of the tree: direct children of node 1.
            if (nodeVo.getPid()==1 && nodeVo.getDistance()==1) {
                parent.add(nodeVo);
            }
        }
        fir.setChildrenNode(this.buildChildren(parent,nodeVos));
        node.add(fir);
        return node;
    }

    /**
     * 构造所有文件树形结构
     *
     * @param parents
     * @param all
     * @return
     */
    private List<NodeVo> buildChildren(List<NodeVo> parents, List<NodeVo> all) {
        // Each parent's cid is matched against the pid of distance-1 rows in the whole list, so
        // every level rescans all rows; recursion stops at nodes with no such children.
        for (NodeVo parent : parents) {
            // 查询当前父节点的子节点
            List<NodeVo> child = new ArrayList<>();
            Long parentId = parent.getCid();
            for (NodeVo temp : all){
                if(temp.getPid().equals(parentId) &&temp.getDistance() == 1){
                    child.add(temp);
                }
            }
            parent.setChildrenNode(child);
            // 递归调用构建子树形结构
            buildChildren(child, all);
        }
        return parents;
    }

    public List<NodeRelevancyPo> getRelevancyByNodeDto(NodeDto nodeDto) {
        return null;
    }

    /**
     * 插入一个节点
     * @param nodeDto
     * @return
     */
    @Override
    @Transactional(rollbackFor = {Exception.class})
    public List<NodeRelevancyPo> insertNode(NodeDto nodeDto) {
        // A node without a parent is placed under node 1.
        if (nodeDto.getPid() == null) {
            nodeDto.setPid(1L);
        }
        List<NodeRelevancyPo> i= new ArrayList<>();
        LambdaQueryWrapper<NodeRelevancyPo> wrapper = new LambdaQueryWrapper<>();
        // Rows whose cid is the parent list every ancestor of the parent, including the parent
        // itself at distance 0.
        wrapper.eq(NodeRelevancyPo::getCid,nodeDto.getPid());
        List<NodeRelevancyPo> listRel =this.list(wrapper);

        for (NodeRelevancyPo nodeRelevancyPo :listRel) {
            // Example: a parent P with rows (1,P,1) and (P,P,0) gives the new node N a row from 1
            // at distance 2 and one from P at distance 1.
            NodeRelevancyPo r= new NodeRelevancyPo(nodeRelevancyPo.getPid(),nodeDto.getId(),nodeRelevancyPo.getDistance()+1);
            i.add(r);
        }
        // Self row at distance 0, which later lookups of this node as a parent depend on.
        NodeRelevancyPo r = new NodeRelevancyPo(nodeDto.getId(),nodeDto.getId(),0);
        i.add(r);
        return i;
    }

    /**
     * 根据传入id 获取id下的所有后代
     * @param pid
     * @return
     */
    @Override
    public List<NodeVo> queryNodeIdByPid(Long pid) {
        // NodeFoldServiceImpl matches or filters the node's own id in this result.
        return nodeRelevancyMapper.queryNode(pid);
    }
}
