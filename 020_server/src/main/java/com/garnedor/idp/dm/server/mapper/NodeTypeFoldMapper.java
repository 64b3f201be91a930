/*
 * MyBatis-Plus mapper for NodeTypePo that adds a name lookup under a parent id, a root fetch and a
 * tree query driven by a NodeTypeQuery.
 */
package com.garnedor.idp.dm.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.entity.query.NodeTypeQuery;
import com.garnedor.idp.po.NodeTypePo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface NodeTypeFoldMapper extends BaseMapper<NodeTypePo> {

    int getNodeName(@Param("pid") Long pid, @Param("name") String name);

    NodeTypePo getRoot();

    List<NodeTypePo> getTree(NodeTypeQuery nodeTypeQuery);
}
