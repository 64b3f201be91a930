/*
 * MyBatis-Plus mapper for NodeRelevancyPo that adds two NodeVo list queries: one takes no
 * arguments and the other takes a parent id bound as pid.
 */
package com.garnedor.idp.dm.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.po.NodeRelevancyPo;
import com.garnedor.idp.vo.NodeVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface NodeRelevancyMapper extends BaseMapper<NodeRelevancyPo> {

    List<NodeVo> queryNodeVo();

    List<NodeVo> queryNode(@Param("pid") Long pid);
}
