package com.garnedor.idp.style.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.style.entity.po.SubtaskDocChapter;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 子任务文档对应标题结构表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface SubtaskDocChapterMapper extends BaseMapper<SubtaskDocChapter> {


}
