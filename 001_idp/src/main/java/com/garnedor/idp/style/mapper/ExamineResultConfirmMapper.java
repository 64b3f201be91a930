package com.garnedor.idp.style.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.style.entity.po.ExamineResultConfirm;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 文档样式、格式审查结果确认表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ExamineResultConfirmMapper extends BaseMapper<ExamineResultConfirm> {

}
