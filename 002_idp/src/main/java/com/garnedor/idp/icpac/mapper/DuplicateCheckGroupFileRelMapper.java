/*
 * Reads the link rows that join project ids to document ids, on top of BaseMapper's generic CRUD.
 */
package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckGroupFileRel;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>描述：项目id和文档id关系表Dao接口</p>
 */
@Mapper
public interface DuplicateCheckGroupFileRelMapper extends BaseMapper<DuplicateCheckGroupFileRel> {

    /**
     * Fetches links for many project ids in one call, bound as projectIdList.
     */
    List<DuplicateCheckGroupFileRel> listByProjectIdList(@Param("projectIdList") List<String> projectIdList);

    /**
     * Uses a link entity as the filter, bound as query.
     */
    List<DuplicateCheckGroupFileRel> getListByCondition(@Param("query") DuplicateCheckGroupFileRel query);
}
