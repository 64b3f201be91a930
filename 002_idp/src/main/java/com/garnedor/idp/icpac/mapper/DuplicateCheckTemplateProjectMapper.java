package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckTemplateProject;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>描述：模板查重项目信息表dao 接口</p>
 *
 */
@Mapper
public interface DuplicateCheckTemplateProjectMapper extends BaseMapper<DuplicateCheckTemplateProject> {
}
