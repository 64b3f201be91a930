package com.garnedor.idp.interf;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.dto.FileTypeNode;
import com.garnedor.idp.dto.NodeTypeDto;
import com.garnedor.idp.po.NodeTypePo;
import com.garnedor.idp.po.NodeTypeRelevancyPo;

import java.util.List;

/**
 * @ClassName NodeTypeRelevancyService
 */
public interface NodeTypeRelevancyService extends IService<NodeTypeRelevancyPo> {
    /**
     * 找出当前节点下所有的文档类型
     *
     * @param pid 节点id
     * @return nodeTypeDtoList 该节点下的所有文档类型
     */
    List<NodeTypeDto> queryTypeNode(String pid);

    /**
     * 查询所有一级文档类型文件夹
     *
     * @param nodePo 入参
     * @param pid 根节点编号
     * @return 返回集合
     */
    List<NodeTypePo> queryNodeIdByPidC(List<NodeTypePo> nodePo, String pid);

    /**
     * 查询某类型文件夹 下的文档类型
     *
     * @param pid 根节点编号
     * @return 返回集合
     */
    List<NodeTypePo> queryDirectTypeNodeTree(String pid);

    /**
     * 查询该节点下所有的子阶段
     *
     * @param nodePo 返回集合
     * @param pid    根节点编号
     * @return 返回集合
     */
    List<NodeTypePo> queryNodeIdByPid(List<NodeTypePo> nodePo, String pid);

    /**
     * 查询树结构
     *
     * @return
     */
    List<FileTypeNode> getTree();

    /**
     * 据节点遍历得到文档类型树，同时记录父子关系
     *
     * @param pid 节点id
     * @return 树
     */
    List<FileTypeNode> getTree(String pid);

    /**
     * 查询该节点的所有子阶段，生成树
     *
     * @param pid 节点id
     * @return
     */
    List<NodeTypeDto> queryTypeNodeTree(String pid);

    void saveOrUpdateBatchDoctype(List<NodeTypeRelevancyPo> relevancyPoList);
}
