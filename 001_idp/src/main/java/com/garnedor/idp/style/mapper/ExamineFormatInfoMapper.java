package com.garnedor.idp.style.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.style.entity.po.ExamineFormatInfo;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 文档样式、格式审查结果信息表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ExamineFormatInfoMapper extends BaseMapper<ExamineFormatInfo> {

}
