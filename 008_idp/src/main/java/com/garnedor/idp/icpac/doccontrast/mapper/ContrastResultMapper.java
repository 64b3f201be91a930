package com.garnedor.idp.icpac.doccontrast.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.icpac.doccontrast.entity.ContrastResult;

import org.apache.ibatis.annotations.Mapper;

/**
 *
 * 文档审核文件表 Mapper 接口
 *
 */
@Mapper
public interface ContrastResultMapper extends BaseMapper<ContrastResult> {
}
