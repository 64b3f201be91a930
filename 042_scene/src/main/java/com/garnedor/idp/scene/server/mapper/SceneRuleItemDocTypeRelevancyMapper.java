/*
 * Maps rows that link a scene's review items to the document types they use. All declared methods
 * are deletes: by scene, scene list, template list, document type, rule item, or one exact scene,
 * rule item and document type triple.
 */
package com.garnedor.idp.scene.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garnedor.idp.scene.api.po.SceneRuleItemDocTypeRelevancyPo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 场景审查项使用文档类型关联mapper
 */
@Mapper
public interface SceneRuleItemDocTypeRelevancyMapper extends BaseMapper<SceneRuleItemDocTypeRelevancyPo> {

    void deleteBySceneId(@Param("sceneId") long sceneId);

    void deleteBySceneIdAndTemplateId(@Param("sceneId") long sceneId, @Param("templateIdList") List<Long> templateIdList);

    void deleteByDocTypeId(@Param("docTypeId") long docTypeId);

    /**
     * Three primitive ids make this an overload beside BaseMapper's delete(Wrapper), and all three
     * ids narrow the delete.
     */
    void delete(@Param("sceneId") long sceneId, @Param("ruleItemId") long ruleItemId, @Param("docTypeId") long docTypeId);

    void deleteSceneRuleItemDocType(@Param("ruleItemId") Long ruleItemId);

    void deleteBySceneIds(@Param("sceneIds") List<Long> sceneIds);
}
