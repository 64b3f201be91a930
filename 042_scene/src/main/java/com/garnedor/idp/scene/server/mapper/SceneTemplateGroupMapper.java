package com.garnedor.idp.scene.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.scene.api.po.SceneTemplateGroupPo;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * SceneTemplateGroupMapper
 * </p>
 */
@Mapper
public interface SceneTemplateGroupMapper extends BaseMapper<SceneTemplateGroupPo> {
}
