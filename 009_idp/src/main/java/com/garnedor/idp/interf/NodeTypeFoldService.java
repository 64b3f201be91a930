package com.garnedor.idp.interf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.entity.query.NodeTypeQuery;
import com.garnedor.idp.po.NodeTypePo;

import java.util.List;

public interface NodeTypeFoldService extends IService<NodeTypePo> {
    /**
     * 新增节点
     *
     * @param nodeTypeDto 节点信息
     * @return true成功，false失败
     */
    boolean saveNode(NodeDto nodeTypeDto);

    /**
     * 删除节点
     *
     * @param nodeId 节点信息
     * @return true成功，false失败
     */
    boolean deleteNode(String nodeId);

    /**
     * 查询节点，以树形结构返回
     *
     * @param nodeTypeQuery 查询条件
     * @return 查询结果
     */
    List<NodeTypePo> getTree(NodeTypeQuery nodeTypeQuery);

    /**
     * 查询所有管控库文件夹
     *
     * @return 所有节点
     */
    List<NodeTypePo> findAll();

    /**
     * 根据id查询节点（管控库文档类型文件夹）
     *
     * @param nodeId 节点id
     * @return 结果
     */
    NodeTypePo getNode(String nodeId);

    /**
     * 更新管控库文档类型文件夹
     *
     * @param nodeTypeDto nodeTypeDto
     * @return
     */
    boolean updateNode(NodeDto nodeTypeDto);

    void saveOrUpdateBatchDoctype(List<NodeTypePo> nodeTypePoList);
}
