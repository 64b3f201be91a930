/*
 * Declares MyBatis operations on the link rows (NodeTypeRelevancyPo) between parent and child
 * nodes. Its parent-id parameters are Strings, while NodeTypeFoldMapper takes Long ids.
 */
package com.garnedor.idp.dm.server.doctypes.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.dto.FileTypeNode;
import com.garnedor.idp.dto.NodeTypeDto;
import com.garnedor.idp.po.NodeTypePo;
import com.garnedor.idp.po.NodeTypeRelevancyPo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface NodeTypeRelevancyMapper extends BaseMapper<NodeTypeRelevancyPo> {
    void deleteByIds(@Param("ids") List<Long> ids);
    List<NodeTypePo> queryNode(@Param("pid") String pid);
    List<NodeTypeDto> queryDocTypeAndNode(@Param("pid") String pid);
    List<NodeTypePo> queryNodeC(@Param("pid") String pid);
    List<FileTypeNode> getAllNodes();
}
