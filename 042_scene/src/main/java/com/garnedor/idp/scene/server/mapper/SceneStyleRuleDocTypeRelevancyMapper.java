/*
 * Maps rows that link style rules to document types in a scene. Rows are found by a filter object
 * and deleted by one scene or a list of scenes.
 */
package com.garnedor.idp.scene.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.scene.api.po.SceneStyleRuleDocTypeRelevancyPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SceneStyleRuleDocTypeRelevancyMapper extends BaseMapper<SceneStyleRuleDocTypeRelevancyPo> {

    List<SceneStyleRuleDocTypeRelevancyPo> findAllByParam(SceneStyleRuleDocTypeRelevancyPo param);

    void deleteBySceneId(@Param("sceneId") long sceneId);

    void deleteBySceneIds(@Param("sceneIds") List<Long> sceneIds);
}
