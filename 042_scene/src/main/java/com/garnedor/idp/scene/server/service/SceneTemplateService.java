/*
 * Declares the scene template service over SceneTemplatePo. It covers template listing and grouped
 * search, and reads of the rule libraries and document types attached to chosen template ids. It
 * also covers saving and querying template rule item configuration. Two methods convert in each
 * direction: a scene saved as a template, and templates applied to a scene.
 */
package com.garnedor.idp.scene.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.po.DocTypePo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.scene.api.dto.QueryRuleLibDto;
import com.garnedor.idp.scene.api.dto.SceneConfigResultDto;
import com.garnedor.idp.scene.api.po.SceneTemplatePo;
import com.garnedor.idp.scene.api.vo.GroupTemplateVo;
import com.garnedor.idp.scene.api.vo.SceneTemplateVo;
import com.garnedor.idp.scene.dto.RuleItemObject;
import com.garnedor.idp.scene.server.entity.SceneTemplateQuery;

import java.util.List;

public interface SceneTemplateService extends IService<SceneTemplatePo> {
    List<SceneTemplatePo> getList(SceneTemplateQuery query);

    List<GroupTemplateVo> search(SceneTemplateQuery query);

    List<SceneTemplatePo> findAllTemplate();

    List<SceneTemplateVo> findAll();

    List<GroupTemplateVo> findAllByGroup();

    List<QueryRuleLibDto> getRuleLibByTemplate(List<Long> list);

    List<RuleLibVo> getRuleLibByTemplateByGroup(List<Long> list);

    List<SceneTemplateVo> getChosenTemplate(long sceneId);

    List<DocTypePo> getDocTypeByTemplate(List<Long> list);

    List<SceneTemplatePo> getByTemplateId(List<Long> list);

    void saveTemplateInfo(List<RuleItemObject> list);

    /**
     * templateId is boxed and ruleLibIds is an array, mirroring SceneService.queryRuleItemList for
     * scenes.
     */
    List<RuleItemObject> queryTemplateConfigInfoList(Long templateId, Long[] ruleLibIds);

    void sceneSaveAsTemplate(SceneConfigResultDto sceneConfigResultDto);

    /**
     * Takes a primitive scene id plus the template ids to apply, so a null sceneId fails at
     * unboxing.
     */
    void templateSaveAsScene(long sceneId, List<Long> list);

    void deleteBySceneId(long id);

    void deleteByTemplateId(long id);
}
