/*
 * Declares database access for document records. BaseMapper supplies the generic CRUD. The custom
 * queries run the MyBatis statement bound to each method name, and the SQL refers to each argument
 * by its @Param name.
 */
package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckDocDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDoc;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckDocQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>描述：文档信息表持久层接口</p>
 */
@Mapper
public interface DuplicateCheckDocMapper extends BaseMapper<DuplicateCheckDoc> {

    /**
     * Filters documents by the fields of the query object, which the SQL names query.
     */
    List<DuplicateCheckDoc> getGroupFileList(@Param("query") DuplicateCheckDocQuery query);

    /**
     * 根据项目id集合查询所有文档信息
     * @param projectIdList 项目id集合
     * @return 文档信息
     */
    List<DuplicateCheckDoc> getDuplicateCheckDocInfo(@Param("projectIdList") List<String> projectIdList);


    /**
     * Takes one numeric document id, whereas getDuplicateCheckDocInfo takes a list of project id
     * strings.
     */
    List<DuplicateCheckDoc> getDuplicateCheckProjectByDocId(@Param("docId") Long docId);

    /**
     * 根据条件分页查询
     * @param query 查询条件
     * @param page 分页信息
     * @return 查询结果
     */

    List<DuplicateCheckDocDto> list(@Param("query") DuplicateCheckDocQuery query, @Param("page")Page<DuplicateCheckDocDto> page);
}
