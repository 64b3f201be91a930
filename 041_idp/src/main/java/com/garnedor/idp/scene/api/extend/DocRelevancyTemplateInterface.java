/*
 * Contract that relates censor documents to templates: from the two lists it builds a map from
 * each document key to its related templates, and reports its implementation code.
 */
package com.garnedor.idp.scene.api.extend;

import com.garnedor.idp.scene.api.dto.ImplCodeDto;
import com.garnedor.idp.scene.api.dto.SceneDocInfoDto;

import java.util.List;
import java.util.Map;

/**
 * @description 文档要素匹配关系查询
 */
public interface DocRelevancyTemplateInterface {

    public Map<SceneDocInfoDto,List<SceneDocInfoDto>> queryCensorTemplateRelation(List<SceneDocInfoDto> docList, List<SceneDocInfoDto> templateList);

    public ImplCodeDto getImplCode();


}
