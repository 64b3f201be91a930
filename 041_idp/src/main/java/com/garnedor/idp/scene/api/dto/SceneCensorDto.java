/*
 * Gathers what a censor scene works on: documents, templates, extraction groups and items, and
 * rule libraries, with maps linking templates to documents and extraction items, and rule
 * libraries to extraction items; rule items sit in a Set, so equal items are held once.
 */
package com.garnedor.idp.scene.api.dto;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class SceneCensorDto {

    /** 文档列表 */
    private List<SceneDocInfoDto> docList;

    /** 模板列表 */
    private List<SceneDocInfoDto> docTemplateList;

    /** 抽取组列表 */
    private List<SceneExtractGroupDto> extractGroupList;

    /** 抽取项Map */
    private Map<Integer, SceneExtractItemDto> extractItemMap;

    /** 规则库Map */
    private Map<Integer, SceneRuleLibDto> ruleLibMap;

    /** 规则项集合 */
    private Set<SceneRuleItemDto> ruleInfoSet;

    /** 模板-文档 多对多关系 */
    private Map<Integer, List<SceneDocInfoDto>> docTemplateMap;

    /** 模板-抽取项 多对多关系 */
    private Map<Integer, List<SceneExtractItemDto>> extractItemMapByTemplate;

    /** 规则库-抽取项 多对多关系 */
    private Map<Integer, List<SceneExtractItemDto>> extractItemMapByRuleLib;
}
