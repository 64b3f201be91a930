package com.garnedor.idp.extract.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.extract.domain.dto.ExtractGroupDto;
import com.garnedor.idp.extract.domain.dto.ExtractNode;
import com.garnedor.idp.extract.domain.po.ExtractGroup;
import com.garnedor.idp.extract.domain.query.ExtractGroupQuery;
import com.garnedor.idp.extract.domain.query.ExtractItemQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 抽取组表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ExtractGroupMapper extends BaseMapper<ExtractGroup> {

    /**
     * 获取抽取组列表 模板管理
     *
     * @param extractGroupQuery 抽取组查询条件
     * @return 抽取组列表
     */
    List<ExtractGroup> getExtractGroupList(@Param("query") ExtractGroupQuery extractGroupQuery);

    /**
     * 获取全部抽取组树
     *
     * @return List<ExtractGroupDto>
     */
    List<ExtractGroupDto> getAllTree();

    /**
     * 获取抽取项树
     *
     * @param itemQuery 抽取项查询条件
     * @return List<ExtractNode>
     */
    List<ExtractNode> getItemNodes(ExtractItemQuery itemQuery);

    /**
     * 获取抽取组列表 抽取组管理
     *
     * @param page 分页信息
     * @param itemQuery 抽取组查询条件
     * @return Page<ExtractGroup> 分页信息
     */
    Page<ExtractGroup> getExtractGroupList(@Param("page") Page<ExtractGroup> page, @Param("query") ExtractGroupQuery itemQuery);

    /**
     * 获取外部节点(即树当前层的同级节点)
     *
     * @param query 抽取组查询条件
     * @return List<ExtractNode>
     */
    List<ExtractNode> getOuterNodes(ExtractGroupQuery query);

    /**
     * 获取树节点
     *
     * @param query 抽取项查询条件
     * @return List<ExtractGroupDto> 抽取组树列表
     */
    List<ExtractGroupDto> getExtractNodes(ExtractItemQuery query);

    /**
     * 获取树节点
     *
     * @return List<ExtractGroupDto> 抽取组树列表
     */
    List<ExtractGroupDto> getTree();

    List<ExtractNode> getInnerNodes(ExtractGroupQuery query);

    /**
     * 通过id 得到 ExtractGroupDto
     * @param id 抽取组id
     * @return 抽取组Dto
     */
    ExtractGroupDto getDtoById(Long id);

    /**
     * 获取树节点
     *
     * @param extractGroupQuery 抽取组查询条件
     * @return List<ExtractNode> 节点列表
     */
    List<ExtractNode> getNodes(ExtractGroupQuery extractGroupQuery);

}
