/*
 * MyBatis mapper for DuplicateCheckCandidateImage rows; all its operations come from the inherited
 * BaseMapper.
 */
package com.garnedor.idp.icpac.core.presist.images.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.icpac.core.presist.images.entity.DuplicateCheckCandidateImage;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DuplicateCheckCandidateImageMapper extends BaseMapper<DuplicateCheckCandidateImage> {




}
