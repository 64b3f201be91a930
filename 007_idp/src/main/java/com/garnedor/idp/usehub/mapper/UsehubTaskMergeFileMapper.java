/*
 * MyBatis mapper for merge file records that relies only on the generic CRUD inherited from
 * BaseMapper.
 */
package com.garnedor.idp.usehub.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.usehub.po.UsehubTaskMergeFilePo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UsehubTaskMergeFileMapper extends BaseMapper<UsehubTaskMergeFilePo> {
}
