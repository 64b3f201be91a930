package com.garnedor.idp.icpac.common.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.icpac.common.entity.dto.ExtractElementDto;
import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.common.entity.query.ExtractElementQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>文档要素表 Mapper 接口</p>
 *
 */
@Mapper
public interface ExtractElementMapper extends BaseMapper<ExtractElement> {

    /**
     * 获取要素列表
     *
     * @param extractElementQuery 查询条件
     * @return 要素列表
     */
    List<ExtractElementDto> getList(ExtractElementQuery extractElementQuery);

    /**
     * 根据要素名和文档版本id获取要素
     *
     * @param elementName 要素名
     * @param docVerId 文档版本id
     * @return ExtractElement 文档要素表实体类
     */
    ExtractElement getDetailByName(@Param("elementName") String elementName, @Param("docVerId") String docVerId);

    /**
     * 根据任务id和要素id获取要素
     *
     * @param docTaskId 任务id
     * @param elementId 要素id
     *
     * @return ExtractElement 文档要素表实体类
     */
    ExtractElement getElementText(@Param("docTaskId") String docTaskId, @Param("elementId") String elementId);
}
