package com.garnedor.idp.dm.server.docmgmt.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.po.NodePo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 文件信息表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface NodeFoldMapper extends BaseMapper<NodePo> {

    /**
     * 功能描述:
     * 根据id批量修改创建人id和创建人名字
     *
     * @param ids 选中的文件夹的id
     * @return int
     */
    int updateNode(List<Long> ids);

    int getNodeName(@Param(value = "pid")Long pid,@Param(value = "name")String name);

    /**
     * 功能描述:
     * 根据id批量查询nodeFold,使用普通兼容的sql语句。
     *
     * @param ids 删除的文件夹的id
     * @param deleteFlag 删除状态
     * @return List<NodePo>
     */
    List<NodePo> getNodes(@Param(value = "nodeIds")List<Long> ids, @Param(value = "deleteFlag") int deleteFlag) ;

    /**
     * 功能描述:
     * 根据id重nodefold表中删除选中的文件夹
     *
     * @param nodeIds 选中的文件夹的id集合
     * @return boolean
     */
    boolean cleanNode(@Param(value = "nodeIds")List<Long> nodeIds);
}
