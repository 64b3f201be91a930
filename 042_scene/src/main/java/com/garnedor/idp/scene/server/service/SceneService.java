/*
 * Declares the main scene service over ScenePo, extending MyBatis-Plus IService. It gathers paged
 * and grouped scene listings, rule library and rule item trees for a scene, and saving of
 * configured rule items. It also covers export of chosen scenes to an HTTP response and import
 * from a SceneExportDto. Several readers share a scene id but differ in its type: Long, long or
 * int. Callers holding a Long must unbox it for the long and int forms.
 */
package com.garnedor.idp.scene.server.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.common.entity.dto.DocClassTree;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.scene.api.dto.GroupSceneDto;
import com.garnedor.idp.scene.api.dto.QueryRuleLibDto;
import com.garnedor.idp.scene.api.dto.SceneConfigResult;
import com.garnedor.idp.scene.api.dto.SceneDto;
import com.garnedor.idp.scene.api.dto.SceneDtoNew;
import com.garnedor.idp.scene.api.dto.SceneRuleLibDto;
import com.garnedor.idp.scene.api.po.SceneGroupPo;
import com.garnedor.idp.scene.api.po.ScenePo;
import com.garnedor.idp.scene.api.query.SceneGroupQuery;
import com.garnedor.idp.scene.api.query.SceneQuery;
import com.garnedor.idp.scene.api.vo.ScenePageVo;
import com.garnedor.idp.scene.dto.RuleItemObject;
import com.garnedor.idp.scene.server.entity.SceneExportDto;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public interface SceneService extends IService<ScenePo> {
    Page<SceneRuleLibDto> getSceneList(ScenePageVo query);

    List<SceneGroupPo> getSceneGroupList(SceneGroupQuery query);

    Page<SceneDto> getSceneListByPage(ScenePageVo query);

    List<ScenePo> getList(SceneQuery query);

    void updateScene(ScenePo scene);

    void insert(ScenePo scene);

    void deleteById(long id);

    ScenePo findById(long id);

    /**
     * The return type is boxed. Assigning it straight to a long unboxes it, and a null result
     * would then throw NullPointerException.
     */
    Long findByGroupId(long groupId);

    List<GroupSceneDto> getSceneList();

    SceneDto getScene(long sceneId);

    List<GroupSceneDto> search2(SceneQuery query);

    /**
     * groupId and state are passed as Strings, not numeric ids, so any parsing is left to the
     * implementation.
     */
    List<ScenePo> search(String query, String groupId, String state);

    Map<String, Object> getDocTypeData(Long sceneId);

    List<RuleLibVo> queryRuleLib(Long sceneId);

    List<DocClassTree> queryStyleRuleLib(Long sceneId);

    /**
     * The scene id here is an int, unlike the long or Long used elsewhere. A long id must be cast,
     * which truncates values above Integer.MAX_VALUE.
     */
    List<RuleLibVo> queryRuleLibTree(int sceneId);

    List<QueryRuleLibDto> getChosenRuleLib(Long sceneId);

    List<RuleLibVo> getRuleLibItemTree(long sceneId);

    List<DocClassTree> queryStyleRuleLibItemTree(long sceneId);

    RuleLibVo getRuleLibVo(long lidId);

    /**
     * libIds is an array, not a List, and may be passed as null or empty by callers.
     */
    List<RuleItemObject> queryRuleItemList(Long sceneId, Long[] libIds);

    List<RuleItemObject> queryStyleRuleItemList(Long sceneId, Long[] libIds);

    void saveRuleItemList(List<RuleItemObject> list);

    List<SceneConfigResult> getConfigResultList(long sceneId);

    int getSceneCount(SceneGroupQuery sceneGroupQuery);

    void deleteByExtractItemId(long id);

    List<GroupSceneDto> getSceneGroupAndList(SceneDto sceneDto);

    SceneDtoNew getSceneDto(Long sceneId);

    /**
     * The export is written to the supplied HttpServletResponse, not returned, so callers must not
     * commit that response first.
     */
    void exportScene(List<Long> ids, HttpServletResponse response);

    SceneExportDto getSceneDataByItemIds(List<Long> ids);

    /**
     * The name improtScene is used as declared. Callers must spell it that way.
     */
    void improtScene(SceneExportDto entity, String importScene);

    // 批量保存或更新数据
    void saveOrUpdateBatchSence(List<ScenePo> list);

}
