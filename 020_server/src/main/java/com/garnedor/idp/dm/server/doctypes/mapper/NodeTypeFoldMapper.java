/*
 * Declares MyBatis operations on node type rows (NodeTypePo), adding a tree read, a name lookup, a
 * root lookup and a bulk delete to the inherited BaseMapper CRUD.
 */
package com.garnedor.idp.dm.server.doctypes.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.entity.query.NodeTypeQuery;
import com.garnedor.idp.po.NodeTypePo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface NodeTypeFoldMapper extends BaseMapper<NodeTypePo> {
    /**
     * The service sets the query's pid to the root id before calling this, and attaches the
     * returned list under the root.
     */
    List<NodeTypePo> getTree(NodeTypeQuery nodeTypeQuery);
    int getNodeName(@Param("pid") Long pid, @Param("name") String name);
    NodeTypePo getRoot();
    void deleteByIds(@Param("nodeIds") List<Long> nodeIds);
}
