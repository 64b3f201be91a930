package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckProjectDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckProject;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckProjectQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>描述：组内查重项目信息表持久层接口</p>
 *
 */
@Mapper
public interface DuplicateCheckProjectMapper extends BaseMapper<DuplicateCheckProject> {
    /**
     * 项目列表
     *
     * @param query 项目查询对象
     * @param page 分页信息
     * @return 项目列表
     */
    List<DuplicateCheckProjectDto> list(@Param("query") DuplicateCheckProjectQuery query, @Param("page") Page<DuplicateCheckProjectDto> page);


}
