/*
 * Mapper for NodeRelevancyPo rows that adds two node queries returning NodeVo lists to the base
 * CRUD methods.
 */
package com.garnedor.idp.dm.server.docmgmt.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.po.NodeRelevancyPo;
import com.garnedor.idp.vo.NodeVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 文件类型创建规则未绑定的关联表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface NodeRelevancyMapper extends BaseMapper<NodeRelevancyPo> {

    /**
     * Lists the nodes filtered by the given pid, which the SQL mapping sees as the parameter named
     * pid.
     */
    List<NodeVo> queryNode(@Param(value = "pid")Long pid);

    List<NodeVo> queryNodeVo();
}
