package com.garnedor.idp.interf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.po.NodeRelevancyPo;
import com.garnedor.idp.vo.NodeVo;

import java.util.List;

public interface NodeRelevancyService extends IService<NodeRelevancyPo> {
    /**
     * 查询该节点的信息集合
     *
     * @param nodeId 需要从哪个节点开始查询
     * @return nodeVoList节点信息集合
     */
    List<NodeVo> queryNodeIdByPid(Long nodeId);

    /**
     * 查询该节点的所有子阶段，生成树
     *
     * @param nodeId 节点id
     * @return
     */
    List<NodeVo> queryNode(Long nodeId);

    /**
     * 通过nodeDto插入节点
     *
     * @param nodeDto 节点dto对象
     * @return 返回插入的节点list
     */
    List<NodeRelevancyPo> insertNode(NodeDto nodeDto);

    /**
     * 通过nodeDto查询管控库文档类型
     *
     * @param nodeDto nodeDto
     * @return
     */
    List<NodeRelevancyPo> getRelevancyByNodeDto(NodeDto nodeDto);
}
