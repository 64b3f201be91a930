/*
 * Fills a SceneConfigDto for one scene in stages. Each stage reads the scene id from the DTO and
 * writes one section back: basic fields from the scene record, the linked document types, the
 * extract items paired with their rule item ids, and the enabled review rule items. initRelation
 * then joins those sections, so it links nothing unless the template, extract item and rule item
 * lists are already set. After construction the instance registers itself in ConfigBuildMap under
 * its impl code, so it can be looked up by that string.
 */
package com.garnedor.idp.scene.server.extend;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.extract.base.entity.vo.ExtractItemQueryVo;
import com.garnedor.idp.extract.base.service.IExtractIBaseService;
import com.garnedor.idp.interf.DocTypeService;
import com.garnedor.idp.rule.api.service.IRuleService;
import com.garnedor.idp.rule.api.vo.RuleItemQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.scene.api.dto.SceneConfigDto;
import com.garnedor.idp.scene.api.dto.SceneDocTypeDTO;
import com.garnedor.idp.scene.api.dto.SceneExtractItemDto;
import com.garnedor.idp.scene.api.extend.SceneConfigExpandBuild;
import com.garnedor.idp.scene.api.po.SceneExtractItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.ScenePo;
import com.garnedor.idp.scene.api.po.SceneRuleExtractRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleReviewItemRelevancyPo;
import com.garnedor.idp.scene.container.ConfigBuildMap;
import com.garnedor.idp.scene.server.service.SceneDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneExtractItemDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.impl.SceneRuleExtractRelevancyServiceImpl;
import com.garnedor.idp.scene.server.service.impl.SceneRuleReviewItemRelevancyServiceImpl;
import com.garnedor.idp.scene.server.service.impl.SceneServiceImpl;
import com.garnedor.idp.vo.DocTypeVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 类描述<br>
 * 场景配置执行扩展接口实现
 * <p>
 */
@Service
public class SceneConfigExpandBuildImpl implements SceneConfigExpandBuild {

    private static final Logger log = LoggerFactory.getLogger(SceneConfigExpandBuildImpl.class);

    @Autowired
    private SceneServiceImpl sceneService;

    @Autowired
    private SceneRuleReviewItemRelevancyServiceImpl sceneRuleReviewItemRelevancyService;

    @Autowired
    private SceneRuleExtractRelevancyServiceImpl sceneRuleExtractRelevancyService;

    @Autowired
    private SceneExtractItemDocTypeRelevancyService sceneExtractDocRelevancyService;

    @Autowired
    private SceneDocTypeRelevancyService sceneDocTypeRelevancyService;

    @Autowired
    private DocTypeService docTypeService;

    @Autowired
    private IRuleService ruleService;

    @Resource
    private IExtractIBaseService extractIBaseService;

    @Override
    public ImplCodeDto getImplCode() {
        return new ImplCodeDto("SceneConfigExpandBuildImpl","场景配置执行扩展接口实现");
    }

    /**
     * 初始启动把自己缓存到map中
     */
    @Override
    @PostConstruct
    public void initMap() {
        // The map key is the first argument given to ImplCodeDto in getImplCode, so changing that
        // text changes the key this instance is found under.
        ConfigBuildMap.put(this.getImplCode().getImplCode(), this);
    }

    /**
     * 初始化基本信息
     *
     * @param sceneConfigDto 配置数据
     */
    @Override
    public void initBasicInfo(SceneConfigDto sceneConfigDto) {
        ScenePo scenePo = sceneService.getById(sceneConfigDto.getSceneId());
        sceneConfigDto.setSceneName(scenePo.getName());
        sceneConfigDto.setRemark(scenePo.getRemark());
        // String.valueOf turns the scene type into its text form, because the DTO holds the type
        // as a String.
        sceneConfigDto.setSceneType(String.valueOf(scenePo.getType()));
    }

    /**
     * 初始化模板列表
     *
     * @param sceneConfigDto 配置数据
     */
    @Override
    public void initTemplateList(SceneConfigDto sceneConfigDto) {
        // Builds one SceneDocTypeDTO per linked document type, in the order the relevancy service
        // returns them. The OCR global parameters are carried over as the DTO's global parameter
        // config.
        List<DocTypeVo> docTypeList = sceneDocTypeRelevancyService.getDocTypeObjectList(sceneConfigDto.getSceneId());
        List<SceneDocTypeDTO> docTypeDtos = new ArrayList<>();
        for (DocTypeVo docTypeVo : docTypeList) {
            SceneDocTypeDTO dto = new SceneDocTypeDTO();
            dto.setDocTypeId(docTypeVo.getId());
            dto.setDocTypeName(docTypeVo.getDocTypeName());
            dto.setGlobalParamConfig(docTypeVo.getOcrGlobalParam());
            docTypeDtos.add(dto);
        }
        sceneConfigDto.setDocTypeList(docTypeDtos);
    }

    /**
     * 初始化抽取项列表
     *
     * @param sceneConfigDto 配置数据
     */
    @Override
    public void initExtractItemList(SceneConfigDto sceneConfigDto) {
        List<SceneRuleExtractRelevancyPo> relevancyPos = sceneRuleExtractRelevancyService.findAllBySceneId(sceneConfigDto.getSceneId());
        List<SceneExtractItemDto> itemList = new ArrayList<>();
        ExtractItemQueryVo queryVo = new ExtractItemQueryVo();
        // Fetches the info for every linked extract item in a single query, then matches the
        // results to the relations in memory below.
        queryVo.setExtractItemKeys(relevancyPos.stream().map(SceneRuleExtractRelevancyPo::getExtractItemId).collect(Collectors.toList()));
        List<ExtractItemInfoDto> dtos = extractIBaseService.getExtractItemInfo(queryVo);
        for (SceneRuleExtractRelevancyPo rel : relevancyPos) {
            // Matches by extract item key with a linear search for each relation. A relation whose
            // item is missing from the results is dropped. An item linked under two rule items
            // yields two DTOs. For example, relations (A, r1) and (A, r2) give two DTOs built from
            // A's info, carrying rule item ids r1 and r2.
            ExtractItemInfoDto dto = dtos.stream().filter(t -> t.getExtractItemKey().equals(rel.getExtractItemId())).findFirst().orElse(null);
            if (dto != null) {
                SceneExtractItemDto itemDto = new SceneExtractItemDto(dto);
                itemDto.setRuleItemId(rel.getRuleItemId());
                itemList.add(itemDto);
            }
        }
        sceneConfigDto.setExtractItemList(itemList);
    }

    /**
     * 初始化启用的审查项列表
     *
     * @param sceneConfigDto 配置数据
     */
    @Override
    public void initRuleLibList(SceneConfigDto sceneConfigDto) {
        List<SceneRuleReviewItemRelevancyPo> ruleItemRels = sceneRuleReviewItemRelevancyService.findAllBySceneId(sceneConfigDto.getSceneId());
        // Keeps only the links marked enabled (1) within this scene.
        ruleItemRels = ruleItemRels.stream().filter(t -> t.getEnabled() == 1).collect(Collectors.toList());

        RuleItemQueryVo queryVo = new RuleItemQueryVo();
        queryVo.setCurrent(1);
        // Asks for page 1 with a size of 9999 so that all the requested rule items come back in
        // one call.
        queryVo.setSize(9999);
        queryVo.setIdList(ruleItemRels.stream().map(SceneRuleReviewItemRelevancyPo::getRuleItemId).collect(Collectors.toList()));
        Page<RuleItemVo> pageData = ruleService.queryRuleItem(queryVo);

        // Filters a second time, on the rule item's own enabled flag. An item appears only if both
        // its scene link and the item itself are enabled.
        List<RuleItemVo> list = pageData.getRecords().stream().filter(t -> t.getEnabled() == 1).collect(Collectors.toList());
        sceneConfigDto.setRuleItemList(list);
    }

    /**
     * 初始化审核文档列表
     *
     * @param sceneConfigDto 配置数据
     */
    @Override
    public void initReviewDocList(SceneConfigDto sceneConfigDto) {
    }

    /**
     * 初始化关系
     *
     * @param sceneConfigDto 配置数据
     */
    @Override
    public void initRelation(SceneConfigDto sceneConfigDto) {
        // These rows give, for each extract item and rule item pair in the scene, the document
        // type it applies to.
        List<SceneExtractItemDocTypeRelevancyPo> rels = sceneExtractDocRelevancyService.getBySceneId(sceneConfigDto.getSceneId());
        if (sceneConfigDto.getExtractItemList() != null && sceneConfigDto.getRuleItemList() != null && sceneConfigDto.getDocTypeList() != null) {
            for (SceneExtractItemDto extractItemDto : sceneConfigDto.getExtractItemList()) {
                // Objects.equals compares the rule item ids, so a null id matches another null id.
                // The first matching row wins.
                SceneExtractItemDocTypeRelevancyPo rel = rels.stream().filter(t -> t.getExtractItemId().equals(extractItemDto.getExtractItemKey()) && Objects.equals(t.getRuleItemId(), extractItemDto.getRuleItemId())).findFirst().orElse(null);
                if (rel != null) {
                    // Only rule items that survived both enabled filters in initRuleLibList are
                    // linked. Otherwise the extract item gets neither a rule item nor a document
                    // type.
                    RuleItemVo ruleItemVo = sceneConfigDto.getRuleItemList().stream().filter(t -> t.getId().equals(rel.getRuleItemId())).findFirst().orElse(null);
                    if (ruleItemVo != null) {
                        // The rule item is set even when the document type is not among the
                        // scene's linked types. In that case the document type fields stay unset.
                        SceneDocTypeDTO docTypeDto = sceneConfigDto.getDocTypeList().stream().filter(t -> Objects.equals(t.getDocTypeId(), rel.getDocTypeId())).findFirst().orElse(null);
                        extractItemDto.setRuleItem(ruleItemVo);
                        if (docTypeDto != null) {
                            extractItemDto.setDocTypeDto(docTypeDto);
                            extractItemDto.setDocTypeId(docTypeDto.getDocTypeId());
                        }
                    }
                }
            }
        }
    }

}
