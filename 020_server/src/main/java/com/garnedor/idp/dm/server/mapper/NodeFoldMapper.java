package com.garnedor.idp.dm.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.po.NodePo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface NodeFoldMapper extends BaseMapper<NodePo> {

    /**
     * 树结构查询
     * @param nodeIds 查询树主键
     * @param deleteFlag 删除标志
     * @return  list<NodePo>树结构数据
     */
    List<NodePo> getNodes(@Param("nodeIds") List<Long> nodeIds, @Param("deleteFlag") int deleteFlag);

    /**
     * 清除数据
     * @param nodeIds 主键
     * @return boolean
     */
    boolean cleanNode(@Param("nodeIds") List<Long> nodeIds);

    /**
     * 批量修改节点
     * @param nodeIds 节点
     * @return int 标志
     */
    int updateNode(List<Long> nodeIds);

    /**
     * 查询名称
     * @param pid 父id
     * @param name 名称
     * @return int 名称标志
     */
    int getNodeName(@Param("pid") Long pid, @Param("name") String name);
}
