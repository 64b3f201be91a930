/*
 * Spring service for scene templates, built on MyBatis-Plus, that reads templates with their rule
 * and extract configuration and copies that configuration between scenes and templates. The read
 * paths load template rows, attach each template's document-type formats, and then either bucket
 * the templates into template groups or mark the ones linked to a scene. saveTemplateInfo and
 * sceneSaveAsTemplate write template-side relation rows, which link a template to rule libraries,
 * rule items, extract items and document types. templateSaveAsScene copies those rows into the
 * matching scene-side tables, tags each copy with its template id, and removes the copies of
 * templates the caller no longer selects. The write methods each run in one transaction that rolls
 * back on any exception. They insert a template before its relation rows, because those rows need
 * its generated id, and they delete relation rows before template rows.
 */
package com.garnedor.idp.scene.server.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.AuditInfoDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.extract.base.entity.vo.ExtractItemQueryVo;
import com.garnedor.idp.extract.base.service.IExtractIBaseService;
import com.garnedor.idp.extract.domain.po.ExtractItem;
import com.garnedor.idp.extract.interf.IExtractCore;
import com.garnedor.idp.interf.DocTypeService;
import com.garnedor.idp.po.DocTypePo;
import com.garnedor.idp.rule.api.service.IRuleService;
import com.garnedor.idp.rule.api.vo.RuleItemGroupQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.api.vo.RuleLibQueryVo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.scene.api.dto.QueryRuleLibDto;
import com.garnedor.idp.scene.api.dto.SceneConfigResult;
import com.garnedor.idp.scene.api.dto.SceneConfigResultDto;
import com.garnedor.idp.scene.api.po.SceneDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneExtractItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleExtractRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleLibRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleReviewItemRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneTemplateGroupPo;
import com.garnedor.idp.scene.api.po.SceneTemplatePo;
import com.garnedor.idp.scene.api.po.SceneTemplateRelevancyPo;
import com.garnedor.idp.scene.api.po.TemplateExtractItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.TemplateRuleExtractRelevancyPo;
import com.garnedor.idp.scene.api.po.TemplateRuleLibItemRelevancyPo;
import com.garnedor.idp.scene.api.po.TemplateRuleLibRelevancyPo;
import com.garnedor.idp.scene.api.query.SceneTemplateGroupQuery;
import com.garnedor.idp.scene.api.vo.GroupTemplateVo;
import com.garnedor.idp.scene.api.vo.SceneTemplateVo;
import com.garnedor.idp.scene.dto.ExtractItemObject;
import com.garnedor.idp.scene.dto.RuleItemObject;
import com.garnedor.idp.scene.server.entity.SceneTemplateQuery;
import com.garnedor.idp.scene.server.mapper.SceneTemplateMapper;
import com.garnedor.idp.scene.server.service.SceneDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneExtractItemDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleExtractRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleItemDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleLibRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleReviewItemRelevancyService;
import com.garnedor.idp.scene.server.service.SceneTemplateGroupService;
import com.garnedor.idp.scene.server.service.SceneTemplateRelevancyService;
import com.garnedor.idp.scene.server.service.SceneTemplateService;
import com.garnedor.idp.scene.server.service.TemplateExtractItemDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.TemplateRuleExtractRelevancyService;
import com.garnedor.idp.scene.server.service.TemplateRuleLibItemRelevancyService;
import com.garnedor.idp.scene.server.service.TemplateRuleLibRelevancyService;
import com.garnedor.idp.vo.DocTypeVo;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * @Description 场景模板
 */
@Service
public class SceneTemplateImpl extends ServiceImpl<SceneTemplateMapper, SceneTemplatePo> implements SceneTemplateService {

    /**
     * Written to only when scene data is copied into a template and a scene row's document type
     * differs from the template's.
     */
    private static final Logger log = LoggerFactory.getLogger(SceneTemplateImpl.class);
    @Autowired
    private DocTypeService docTypeService;
    /**
     * Rule library and rule item lookups: a single library by id, a library's child tree, item
     * groups of a library, and paged enabled rule items.
     */
    @Autowired
    private IRuleService ruleService;
    /**
     * Creates new extract items in saveTemplateInfo; the id it returns is stored as a string in
     * the relation rows.
     */
    @Autowired
    private IExtractCore extractCoreService;
    /**
     * Looks up extract item details by extract item key; one call is made per stored
     * rule-to-extract relation.
     */
    @Autowired
    private IExtractIBaseService extractIBaseService;
    /**
     * Template-to-rule-library rows; sceneSaveAsTemplate queues one per created template and saves
     * them in one batch at the end.
     */
    @Autowired
    private TemplateRuleLibRelevancyService templateRuleLibRelevancyService;
    /**
     * Template-to-rule-item rows that carry the enabled flag; saveTemplateInfo deletes and
     * rewrites them for the template.
     */
    @Autowired
    private TemplateRuleLibItemRelevancyService templateRuleLibItemRelevancyService;
    /**
     * Template rows linking a rule item to an extract item, keyed by template, rule item and
     * extract item id.
     */
    @Autowired
    private TemplateRuleExtractRelevancyService templateRuleExtractRelevancyService;
    /**
     * Template rows linking an extract item of a rule item to a document type, with an optional
     * extract node id.
     */
    @Autowired
    private TemplateExtractItemDocTypeRelevancyService templateExtractItemDocTypeRelevancyService;
    /**
     * Used for the custom queries by scene id and template id list, beside the baseMapper
     * inherited from ServiceImpl.
     */
    @Autowired
    private SceneTemplateMapper sceneTemplateMapper;
    /**
     * Scene-side relation services from here on; templateSaveAsScene fills them from template rows
     * and deletes by scene id plus template id.
     */
    @Autowired
    private SceneRuleExtractRelevancyService sceneRuleExtractRelevancyService;
    @Autowired
    private SceneRuleReviewItemRelevancyService sceneRuleReviewItemRelevancyService;
    @Autowired
    private SceneExtractItemDocTypeRelevancyService sceneExtractItemDocTypeRelevancyService;
    @Autowired
    private SceneTemplateRelevancyService sceneTemplateRelevancyService;
    @Autowired
    private SceneRuleItemDocTypeRelevancyService sceneRuleItemDocTypeRelevancyService;
    @Autowired
    private SceneDocTypeRelevancyService sceneDocTypeRelevancyService;
    @Autowired
    private SceneRuleLibRelevancyService sceneRuleLibRelevancyService;
    /**
     * Supplies the template groups that search and findAllByGroup bucket templates into.
     */
    @Autowired
    private SceneTemplateGroupService templateGroupService;
    @Autowired
    private SceneTemplateMapper templateMapper;

    /**
     * Each condition is added only when its boolean is true, so a null or empty name or creator
     * adds no filter, and the time range is applied only when both bounds are set. The
     * MyBatis-Plus like wraps the value in wildcards: name "inv" matches any template name
     * containing "inv". Rows sort by group id descending, then newest creation time first.
     */
    @Override
    public List<SceneTemplatePo> getList(SceneTemplateQuery query) {
        LambdaQueryWrapper<SceneTemplatePo> wrapper = new LambdaQueryWrapper<>();
        wrapper.like(StringUtils.isNotEmpty(query.getName()), SceneTemplatePo::getTemplateName, query.getName());
        wrapper.between((query.getStartTime() != null && query.getEndTime() != null), AuditInfoDto::getCreateTime,
                query.getStartTime(), query.getEndTime());
        wrapper.like(StringUtils.isNotEmpty(query.getCreator()), AuditInfoDto::getCreator, query.getCreator());
        wrapper.orderByDesc(SceneTemplatePo::getGroupId);
        wrapper.orderByDesc(AuditInfoDto::getCreateTime);
        return this.list(wrapper);
    }

    /**
     * Only hyphens are removed, so the remaining text must be exactly fourteen digits in
     * yyyyMMddHHmmss order; a space or colon left in makes LocalDateTime.parse throw
     * DateTimeParseException. An empty string returns null, and a null argument throws
     * NullPointerException at isEmpty.
     */
    private LocalDateTime getDateTime(String dateString) {
        if (!dateString.isEmpty()) {
            dateString = dateString.replace("-", "");
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
            return LocalDateTime.parse(dateString, formatter);
        } else {
            return null;
        }
    }
    /**
     * The groups are filtered by the query's creator, while the templates are filtered by every
     * field of the query. Only groups returned by the group service appear in the result, so a
     * matching template whose group is not among them is dropped.
     */
    @Override
    public List<GroupTemplateVo> search(SceneTemplateQuery query) {
        // 模板列表
        List<SceneTemplatePo> sceneTemplatePoList = getList(query);
        // 模板列表增加文档类型格式
        List<SceneTemplateVo> sceneTemplateVoList = addDocTypeFormat(sceneTemplatePoList);
        // 模板分组列表
        List<SceneTemplateGroupPo> sceneTemplateGroupPoList = templateGroupService.getList(new SceneTemplateGroupQuery(query.getCreator()));
        // 将模板根据分组id分组
        List<GroupTemplateVo> groupTemplateVoList = new ArrayList<>();
        // Collectors.groupingBy throws NullPointerException if any template has a null group id,
        // because it rejects null keys.
        Map<Long, List<SceneTemplateVo>> groupMap = sceneTemplateVoList.stream().collect(Collectors.groupingBy(SceneTemplateVo::getGroupId));
        for (SceneTemplateGroupPo templateGroupPo : sceneTemplateGroupPoList) {
            // A group with no matching templates gets null from the map, so GroupTemplateVo
            // receives null rather than an empty list.
            GroupTemplateVo templateVo = new GroupTemplateVo(templateGroupPo, groupMap.get(templateGroupPo.getId()));
            groupTemplateVoList.add(templateVo);
        }
        return groupTemplateVoList;
    }

    /**
     * 查询所有模板list
     *
     * @return
     */
    @Override
    public List<SceneTemplatePo> findAllTemplate() {
        // An empty wrapper adds no WHERE conditions, so every template row is returned.
        QueryWrapper<SceneTemplatePo> queryWrapper = new QueryWrapper<>();
        return this.baseMapper.selectList(queryWrapper);
    }

    /**
     * 查询所有模板
     *
     * @return
     */
    @Override
    public List<SceneTemplateVo> findAll() {
        // The result has the same order and size as the rows, since addDocTypeFormat adds one VO
        // per row whenever there is at least one row.
        List<SceneTemplatePo> sceneTemplatePoList = findAllTemplate();
        // 模板列表增加文档类型格式
        return addDocTypeFormat(sceneTemplatePoList);
    }

    /**
     * Gathers all document-type ids first, so the document types are fetched in one batch call
     * instead of one call per template. An empty input returns an empty list without calling
     * docTypeService. A template whose document type is not found still gets a VO, but with no
     * format list set.
     */
    private List<SceneTemplateVo> addDocTypeFormat(List<SceneTemplatePo> sceneTemplatePoList) {
        List<SceneTemplateVo> sceneTemplateVoList = new ArrayList<>();
        // 获取文档类型id列表
        List<Long> docTypeIdList = sceneTemplatePoList.stream().map(SceneTemplatePo::getDocTypeId).collect(Collectors.toList());
        // 获取文档类型
        if (!docTypeIdList.isEmpty()) {
            List<DocTypePo> docTypeVoList = docTypeService.getDocTypeListByIds(docTypeIdList);
            // 文档类型作为列的值
            sceneTemplatePoList.forEach(po -> {
                SceneTemplateVo sceneTemplateVo = new SceneTemplateVo(po);
                // A linear scan of the fetched document types per template; for n templates and m
                // types this is n times m comparisons.
                Optional<DocTypePo> docTypeVoOptional = docTypeVoList.stream().filter(docTypeVo -> Objects.equals(docTypeVo.getId(), Long.valueOf(po.getDocTypeId()))).findFirst();
                if (docTypeVoOptional.isPresent()) {
                    // The stored format string is split on commas with no trimming: "pdf, jpg"
                    // gives "pdf" and " jpg". A null format throws NullPointerException here.
                    List<String> formatList = Arrays.stream(docTypeVoOptional.get().getFormat().split(",")).collect(Collectors.toList());
                    sceneTemplateVo.setDocTypeFormatList(formatList);
                }
                sceneTemplateVoList.add(sceneTemplateVo);
            });
        }
        return sceneTemplateVoList;
    }
    /**
     * 查询所有模板并分组
     *
     * @return
     */
    @Override
    public List<GroupTemplateVo> findAllByGroup() {
        // Builds one GroupTemplateVo per group from the group service, each holding the templates
        // whose group id matches that group. Templates are loaded once through findAll and
        // filtered in memory per group. A template with no matching group is left out of the
        // result.
        List<SceneTemplateGroupPo> templateGroupPos = templateGroupService.findAll();
        List<GroupTemplateVo> groupTemplateVoList = new ArrayList<>();
        List<SceneTemplateVo> sceneTemplateVoList = findAll();
        for (SceneTemplateGroupPo groupPo : templateGroupPos) {
            List<SceneTemplateVo> sceneTemplateVos = sceneTemplateVoList.stream().filter(item -> item.getGroupId() == groupPo.getId()).collect(Collectors.toList());
            GroupTemplateVo groupTemplateVo = new GroupTemplateVo(groupPo, sceneTemplateVos);
            groupTemplateVoList.add(groupTemplateVo);
        }
        return groupTemplateVoList;
    }

    /**
     * Returns every template, not only the chosen ones, so the caller can render a full selection
     * list. Templates linked to the scene are marked chosen, and the others keep whatever value
     * the VO constructor gave them.
     */
    @Override
    public List<SceneTemplateVo> getChosenTemplate(long sceneId) {
        // 获取保存的所有选中的场景模板
        List<SceneTemplateRelevancyPo> sceneTemplateRelevancyPoList = sceneTemplateRelevancyService.findAllBySceneId(sceneId);
        List<Long> templateIdList = sceneTemplateRelevancyPoList.stream().map(SceneTemplateRelevancyPo::getTemplateId).collect(Collectors.toList());
        // 查询所有场景模板
        List<SceneTemplateVo> sceneTemplateVoList = findAll();
        // 对所有场景模板进行比对，选中的改为true
        sceneTemplateVoList.forEach(item -> {
            // List.contains does a linear search; a template linked twice is simply marked once.
            if (templateIdList.contains(item.getId())) {
                item.setChosen(true);
            }
        });
        return sceneTemplateVoList;
    }


    /**
     * Looks up one library by id through the paged query and returns the first record. It returns
     * null when the page has no records, and getRuleLibByTemplate skips those libraries.
     */
    private RuleLibVo getRuleLibVo(long ruleLibId) {
        RuleLibQueryVo ruleLibQueryVo = new RuleLibQueryVo();
        ruleLibQueryVo.setId(ruleLibId);
        Page<RuleLibVo> ruleLibVoPage = ruleService.queryRuleLib(ruleLibQueryVo);
        if (!ObjectUtils.isEmpty(ruleLibVoPage.getRecords())) {
            Optional<RuleLibVo> ruleLibVoOptional = ruleLibVoPage.getRecords().stream().findFirst();
            if (ruleLibVoOptional.isPresent()) {
                return ruleLibVoOptional.get();
            }
        }
        return null;
    }

    /**
     * 通过场景模板id查询规则与规则库关联关系
     * @param templateIdList
     * @return
     */
    @Override
    public List<QueryRuleLibDto> getRuleLibByTemplate(List<Long> templateIdList){
        // For each template-to-library row, checks that the library exists and then loads its
        // child tree by parent id. It builds one QueryRuleLibDto per library id: the first child
        // creates the DTO, which carries the library's id and name. Every later child of that
        // library is appended to the DTO's ruleLibVoList. Example: library 7 with children A, B
        // and C gives one DTO built from A, with B and C appended. A library with no children
        // gives no DTO.
        List<TemplateRuleLibRelevancyPo> templateRuleLibRelevancyPoList = templateRuleLibRelevancyService.findAllByTemplateId(templateIdList);
        List<QueryRuleLibDto> queryRuleLibDtoList = new ArrayList<>();
        for (TemplateRuleLibRelevancyPo po : templateRuleLibRelevancyPoList) {
            RuleLibVo ruleLibPo = getRuleLibVo(po.getRuleLibId());
            if (ruleLibPo == null) {
                continue;
            }
            RuleLibQueryVo queryVoTemp = new RuleLibQueryVo();
            queryVoTemp.setPid(po.getRuleLibId());
            List<RuleLibVo> ruleLibVoList = ruleService.queryRuleLibTree(queryVoTemp);
            for (RuleLibVo ruleLibVo : ruleLibVoList) {
                // If the same library is linked to two templates, its children are appended to the
                // existing DTO a second time, because nothing deduplicates across relation rows.
                if (queryRuleLibDtoList.stream().anyMatch(dto -> dto.getRuleLibId() == ruleLibPo.getId())) {
                    for (QueryRuleLibDto queryRuleLibDto : queryRuleLibDtoList) {
                        if (queryRuleLibDto.getRuleLibId() == ruleLibPo.getId()) {
                            queryRuleLibDto.getRuleLibVoList().add(ruleLibVo);
                        }
                    }
                } else {
                    QueryRuleLibDto queryRuleLibDto = new QueryRuleLibDto(ruleLibVo);
                    queryRuleLibDto.setRuleLibId(ruleLibPo.getId());
                    queryRuleLibDto.setRuleLibName(ruleLibPo.getLibName());
                    queryRuleLibDtoList.add(queryRuleLibDto);
                }
            }
        }
        return queryRuleLibDtoList;
    }

    /**
     * 通过场景模板id查询规则与规则库关联关系
     * @param templateIdList
     * @return
     */
    @Override
    public List<RuleLibVo> getRuleLibByTemplateByGroup(List<Long> templateIdList){
        // Concatenates the rule item groups of every library linked to the given templates, in
        // relation-row order. A library linked to two templates contributes its groups twice.
        // Libraries with no groups add nothing.
        List<TemplateRuleLibRelevancyPo> templateRuleLibRelevancyPoList = templateRuleLibRelevancyService.findAllByTemplateId(templateIdList);
        List<RuleLibVo> ruleLibVoListAll = new ArrayList<>();
        for (TemplateRuleLibRelevancyPo po : templateRuleLibRelevancyPoList) {
            RuleItemGroupQueryVo queryVo = new RuleItemGroupQueryVo();
            queryVo.setRuleLibId(po.getRuleLibId());
            List<RuleLibVo> ruleLibVoList = ruleService.queryRuleItemGroup(queryVo);
            if (!ruleLibVoList.isEmpty()) {
                ruleLibVoListAll.addAll(ruleLibVoList);
            }
        }
        return ruleLibVoListAll;
    }


    /**
     * 通过场景模板id查询相关联的文档类型
     * @param templateIdList
     * @return
     */
    @Override
    public List<DocTypePo> getDocTypeByTemplate(List<Long> templateIdList){
        // Collects the document-type id of each template and resolves them in one batch. A null or
        // empty id list returns an empty list without calling docTypeService.
        List<SceneTemplatePo> sceneTemplatePoList = getByTemplateId(templateIdList);
        if (!ObjectUtils.isEmpty(sceneTemplatePoList)) {
            List<Long> docTypeIdList = sceneTemplatePoList.stream().map(SceneTemplatePo::getDocTypeId).collect(Collectors.toList());
            return docTypeService.getDocTypeListByIds(docTypeIdList);
        }
        return new ArrayList<>();
    }

    /**
     * 通过模板Id查询模板信息
     * @param templateIdList
     * @return
     */
    @Override
    public List<SceneTemplatePo> getByTemplateId(List<Long> templateIdList) {
        // A null or empty list returns a new empty list without running the mapper query.
        if (!ObjectUtils.isEmpty(templateIdList)) {
            return sceneTemplateMapper.findAllByTemplateId(templateIdList);
        }
        return new ArrayList<>();
    }


    /**
     * Expects every element to belong to one template. That template's id, read from the first
     * element, drives the loading of existing rows and the delete, while each new row uses its own
     * element's template id. Rule-item rows for the template are fully replaced. Rule-to-extract
     * and extract-to-document-type rows are only added, skipping combinations already stored, and
     * nothing is removed. Any exception rolls back the new extract items and every insert and
     * delete.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveTemplateInfo(List<RuleItemObject> ruleItemObjectList){
        // A null or empty list makes the method do nothing.
        if (!ObjectUtils.isEmpty(ruleItemObjectList) && !ruleItemObjectList.isEmpty()) {
            long templateId = ruleItemObjectList.get(0).getTemplateId();
            // Existing rows are loaded before any insert so the helpers can skip combinations
            // already stored. The check covers only these loaded rows, not rows queued earlier in
            // the same call.
            List<TemplateRuleExtractRelevancyPo> templateRuleExtractRelevancyPoListAll
                    = templateRuleExtractRelevancyService.findAllByTemplateId(templateId);
            List<TemplateExtractItemDocTypeRelevancyPo> templateExtractItemDocTypeRelevancyPoListAll
                    = templateExtractItemDocTypeRelevancyService.findAllByTemplateId(templateId);
            // The rule-item rows are deleted before the loop, and the rebuilt rows are saved in
            // one batch after it, so the template ends up with exactly the items sent.
            templateRuleLibItemRelevancyService.delete(templateId);

            List<TemplateRuleExtractRelevancyPo> templateRuleExtractRelevancyPoList = new ArrayList<>();
            List<TemplateExtractItemDocTypeRelevancyPo> templateExtractItemDocTypeRelevancyPoList = new ArrayList<>();
            List<TemplateRuleLibItemRelevancyPo> templateRuleLibItemRelevancyPoList = new ArrayList<>();
            for (RuleItemObject ruleItemObject : ruleItemObjectList) {
                long itemTemplateId = ruleItemObject.getTemplateId();
                long ruleItemId = ruleItemObject.getRuleItemId();
                long ruleLibId = ruleItemObject.getRuleLibId();
                // Each element produces exactly one rule-item row, including its enabled flag.
                templateRuleLibItemRelevancyPoList.add(getTemplateRuleLibItemRelevancy(ruleItemObject));
                for (ExtractItemObject item : ruleItemObject.getExtractItemList()) {
                    // 保存抽取项
                    String extractItemId = item.getCode();
                    // 如果extractItemId为空那么新增抽取项
                    if (extractItemId == null) {
                        ExtractItem extractItem = new ExtractItem();
                        extractItem.setName(item.getName());
                        extractItem.setDescription(item.getDescription());
                        extractItem.setReturnType(item.getReturnType());
                        // The id returned by save is turned into a string because the relation
                        // rows store extract item ids as strings.
                        extractItemId = String.valueOf(extractCoreService.save(extractItem));
                    }
                    // 规则项id && 抽取项id 保存
                    addTemplateRuleExtractRelevancyPo(templateRuleExtractRelevancyPoListAll, templateRuleExtractRelevancyPoList, itemTemplateId, extractItemId, ruleItemId, ruleLibId);
                    // 抽取项 && 文档类型
                    for (long docTypeId : item.getDocTypeIdList()) {
                        // The null extract node id means these rows are saved without a node id.
                        addTemplateExtractDocRelevancyPo(templateExtractItemDocTypeRelevancyPoListAll,
                                templateExtractItemDocTypeRelevancyPoList, itemTemplateId, ruleItemId, extractItemId, docTypeId, ruleLibId, null);
                    }
                }
            }
            // 规则项 审核项
            templateRuleLibItemRelevancyService.saveBatch(templateRuleLibItemRelevancyPoList);
            // Both extract batches are saved after the rule-item batch, inside the same
            // transaction.
            templateRuleExtractRelevancyService.saveBatch(templateRuleExtractRelevancyPoList);
            templateExtractItemDocTypeRelevancyService.saveBatch(templateExtractItemDocTypeRelevancyPoList);
        }

    }


    /**
     * Copies template id, library id, rule item id and the enabled flag from the submitted element
     * into a new rule-item row.
     */
    private TemplateRuleLibItemRelevancyPo getTemplateRuleLibItemRelevancy(RuleItemObject ruleItemObject) {
        long templateId = ruleItemObject.getTemplateId();
        long ruleLibId = ruleItemObject.getRuleLibId();
        long ruleItemId = ruleItemObject.getRuleItemId();
        TemplateRuleLibItemRelevancyPo po = new TemplateRuleLibItemRelevancyPo();
        po.setTemplateId(templateId);
        po.setRuleLibId(ruleLibId);
        po.setRuleItemId(ruleItemId);
        po.setEnabled(ruleItemObject.getEnabled());
        return po;
    }

    /**
     * Builds a template-to-rule-library row from an element's template id and library id.
     */
    private TemplateRuleLibRelevancyPo getTemplateRuleLibRelevancyPo(RuleItemObject ruleItemObject) {
        TemplateRuleLibRelevancyPo templateRuleLibRelevancyPo = new TemplateRuleLibRelevancyPo();
        templateRuleLibRelevancyPo.setTemplateId(ruleItemObject.getTemplateId());
        templateRuleLibRelevancyPo.setRuleLibId(ruleItemObject.getRuleLibId());
        return templateRuleLibRelevancyPo;
    }

    /**
     * A row is queued only when no stored row has the same template id, rule item id and extract
     * item id. The library id is copied but not compared. Example: stored (5, 11, "e1"); a call
     * with (5, 11, "e2") queues a row, while (5, 11, "e1") under a different library queues
     * nothing.
     */
    private void addTemplateRuleExtractRelevancyPo(List<TemplateRuleExtractRelevancyPo> templateRuleExtractRelevancyPoListAll, List<TemplateRuleExtractRelevancyPo> templateRuleExtractRelevancyPoList,
                                                   long templateId, String extractItemId, long ruleItemId, long ruleLibId) {
        if (templateRuleExtractRelevancyPoListAll.stream().noneMatch(relevancyPo -> relevancyPo.getTemplateId() == (templateId)
                &&relevancyPo.getRuleItemId() == ruleItemId && Objects.equals(relevancyPo.getExtractItemId(), extractItemId))) {
            TemplateRuleExtractRelevancyPo po = new TemplateRuleExtractRelevancyPo();
            po.setExtractItemId(extractItemId);
            po.setRuleItemId(ruleItemId);
            po.setTemplateId(templateId);
            po.setRuleLibId(ruleLibId);
            templateRuleExtractRelevancyPoList.add(po);
        }
    }

    /**
     * The duplicate key is template id, rule item id, extract item id and document type id,
     * compared against stored rows only. Example: with stored (5, 11, "e1", 3), document type 4
     * queues a row and document type 3 does not. The extract node id is set only when it is
     * non-null and non-empty.
     */
    private void addTemplateExtractDocRelevancyPo(List<TemplateExtractItemDocTypeRelevancyPo> templateExtractItemDocTypeRelevancyPoListAll, List<TemplateExtractItemDocTypeRelevancyPo> templateExtractItemDocTypeRelevancyPoList,
                                                  long templateId, long ruleItemId, String extractItemId, long docTypeId, long ruleLibId, String extractNodeId) {
        if (templateExtractItemDocTypeRelevancyPoListAll.stream().noneMatch(relevancyPo -> relevancyPo.getTemplateId() == templateId && relevancyPo.getRuleItemId() == ruleItemId && Objects.equals(relevancyPo.getExtractItemId(), extractItemId) && relevancyPo.getDocTypeId() == docTypeId)) {
            TemplateExtractItemDocTypeRelevancyPo po = new TemplateExtractItemDocTypeRelevancyPo();
            po.setTemplateId(templateId);
            po.setRuleItemId(ruleItemId);
            po.setExtractItemId(extractItemId);
            if (extractNodeId != null && !"".equals(extractNodeId)) {
                po.setExtractNodeId(extractNodeId);
            }
            po.setDocTypeId(docTypeId);
            po.setRuleLibId(ruleLibId);
            templateExtractItemDocTypeRelevancyPoList.add(po);
        }
    }


    /**
     * 查询模板配置信息（审核项，抽取项）
     * @param templateId
     * @return
     */
    @Override
    public List<RuleItemObject> queryTemplateConfigInfoList(Long templateId, Long[] ruleIdList){

        // Builds one RuleItemObject per enabled rule item of the given libraries, tagged with the
        // template id. Each object takes its enabled flag from the template's stored rule-item row
        // when there is one. Each object also gets the extract items linked to it in this
        // template, and every extract item is given the template's single document type.
        List<RuleItemObject> ruleItemObjectList = new ArrayList<>();
        // 条件保存到query
        RuleItemQueryVo itemQueryVo = new RuleItemQueryVo();
        // Only the first page of at most 999 enabled items is requested, so items beyond that
        // count are not returned.
        itemQueryVo.setSize(999);
        itemQueryVo.setCurrent(1);
        itemQueryVo.setEnabled(1);
        itemQueryVo.setRuleLibIds(ruleIdList);
        // 查询规则库下启用的审核项
        Page<RuleItemVo> ruleItemVoPage = ruleService.queryRuleItem(itemQueryVo);
        // 获取文档类型
        List<DocTypeVo> docTypeVoList = new ArrayList<>();
        List<Long> docTypeIdList = new ArrayList<>();
        // 通过模板id获取文档类型
        SceneTemplatePo sceneTemplatePo = sceneTemplateMapper.selectById(templateId);
        // If the document type is not found, both lists stay empty and the extract items get no
        // document type.
        DocTypeVo docTypeVo = docTypeService.queryDocTypeById(sceneTemplatePo.getDocTypeId());
        if (!ObjectUtils.isEmpty(docTypeVo)) {
            docTypeVoList.add(docTypeVo);
            docTypeIdList.add(docTypeVo.getId());
        }
        // 根据模板id查询审核项与抽取项之间保存关系
        List<TemplateRuleExtractRelevancyPo> templateRuleExtractRelevancyPoList =
                templateRuleExtractRelevancyService.findAllByTemplateId(templateId);
        // 根据模板id查询审核项是否选中状态
        List<TemplateRuleLibItemRelevancyPo> templateRuleLibItemRelevancyPoList = templateRuleLibItemRelevancyService.findAllByTemplateId(templateId);
        // One RuleItemObject is added per returned rule item, whether or not it has extract items.
        for (RuleItemVo ruleItemVo : ruleItemVoPage.getRecords()) {
            RuleItemObject ruleItemObject = new RuleItemObject(ruleItemVo);
            ruleItemObject.setTemplateId(templateId);
            // 判断审核项是否被选中
            // 判断审核项是否存在于templateRuleLibItemRelevancyPoList中，如果存在则取其状态
            Optional<TemplateRuleLibItemRelevancyPo> sceneRuleReviewItemRelevancyPoOptional = templateRuleLibItemRelevancyPoList.stream()
                    .filter(libItemPo -> libItemPo.getRuleLibId() == ruleItemVo.getRuleLibId() && libItemPo.getRuleItemId() == ruleItemVo.getId()).findFirst();
            // The stored flag wins over the rule item's own state; an item with no stored row
            // keeps the value set by the constructor.
            if (sceneRuleReviewItemRelevancyPoOptional.isPresent()) {
                TemplateRuleLibItemRelevancyPo sceneRuleReviewItemRelevancyPo = sceneRuleReviewItemRelevancyPoOptional.get();
                ruleItemObject.setEnabled(sceneRuleReviewItemRelevancyPo.getEnabled());
            }
            // 获取抽取项信息
            List<ExtractItemObject> extractItemList = new ArrayList<>();
            // Keeps the stored relations that belong to this rule item; the template id check
            // matches every row, since the rows were loaded by this template id.
            List<TemplateRuleExtractRelevancyPo> sceneRuleExtractRelevancyPoList = templateRuleExtractRelevancyPoList.parallelStream()
                    .filter(extractPo -> extractPo.getTemplateId() == templateId
                            && extractPo.getRuleItemId() == ruleItemVo.getId()).collect(Collectors.toList());
            for (TemplateRuleExtractRelevancyPo po : sceneRuleExtractRelevancyPoList) {
                ExtractItemQueryVo extractItemQueryVo = new ExtractItemQueryVo();
                extractItemQueryVo.setExtractItemKeys(Collections.singletonList(po.getExtractItemId()));
                // One extract-item query runs per relation, and only the first result is used. An
                // extract item that no longer exists is skipped.
                ExtractItemInfoDto extractItem = extractIBaseService.getExtractItemInfo(extractItemQueryVo).stream().findFirst().orElse(null);
                if (extractItem != null) {
                    ExtractItemObject extractItemObject = new ExtractItemObject(extractItem);
                    // 设置模板的文档类型
                    extractItemObject.setDocTypeVoList(docTypeVoList);
                    extractItemObject.setDocTypeIdList(docTypeIdList);
                    extractItemList.add(extractItemObject);
                    // The list is only set once at least one extract item is found; otherwise the
                    // object keeps whatever the constructor set.
                    ruleItemObject.setExtractItemList(extractItemList);
                }

            }
            ruleItemObjectList.add(ruleItemObject);
        }
        return ruleItemObjectList;
    }


    /**
     * 将配置另存为模板
     * @param configResult
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void sceneSaveAsTemplate(SceneConfigResultDto configResult){
        // Rebuilds the templates derived from the scene. It first removes the templates with this
        // scene id and their four kinds of relation rows, relation rows before templates. It then
        // creates one template per distinct document type in the config results, and copies the
        // scene's rule and extract configuration into each new template. Everything runs in one
        // transaction, so a failure leaves the old templates in place.
        long sceneId = configResult.getSceneId();
        // 根据场景id删除模板及模板库关系、模板审核项关系、模板抽取项关系、模板抽取项文档类型关系
        List<SceneTemplatePo> sceneTemplates = sceneTemplateMapper.findAllBySceneId(sceneId);
        List<Long> templateIdList = sceneTemplates.stream().map(SceneTemplatePo::getId).collect(Collectors.toList());
        // 删除模板库关系
        templateRuleLibRelevancyService.deleteByTemplateId(templateIdList);
        // 删除模板审核项关系
        templateRuleLibItemRelevancyService.deleteByTemplateId(templateIdList);
        // 删除模板规则项与抽取项关系
        templateRuleExtractRelevancyService.deleteByTemplateId(templateIdList);
        // 删除模板抽取项文档类型关系
        templateExtractItemDocTypeRelevancyService.deleteByTemplateId(templateIdList);
        // 删除模板
        sceneTemplateMapper.deleteBySceneId(sceneId);

        List<SceneTemplatePo> sceneTemplatePoList = new ArrayList<>();
        List<TemplateRuleLibRelevancyPo> templateRuleLibRelevancyPoList = new ArrayList<>();
        // addSceneTemplatePo creates a template only for the first library of each document type.
        // Example: a result for document type 3 with libraries 10 and 11 gives one template linked
        // to library 10, and library 11 gets no relation row.
        for (SceneConfigResult result : configResult.getConfigResultList()) {
            for (Long ruleLibId : result.getRuleLibIdList()){
                addSceneTemplatePo(sceneId, sceneTemplatePoList, result, ruleLibId, templateRuleLibRelevancyPoList);
            }
        }
        // Library rows are saved here, after all templates exist; the other relation rows were
        // already saved per template inside the loop.
        templateRuleLibRelevancyService.saveBatch(templateRuleLibRelevancyPoList);
    }

    /**
     * Copies every rule-item, rule-to-extract and extract-to-document-type row of the scene into
     * rows for one template. The scene rows are not filtered by library or document type, so each
     * template made from the scene receives the full set. Rule-item rows keep their own library
     * id; the extract rows take the given library id and the template's document type. The three
     * batches are saved before returning, and the scene rows are read again for each template
     * created.
     */
    private void transformRuleItemAndExtractItemData(long sceneId, long templateId, long ruleLibId, long docTypeId) {
        List<TemplateRuleLibItemRelevancyPo> templateRuleLibItemRelevancyPoList = new ArrayList<>();
        List<TemplateRuleExtractRelevancyPo> templateRuleExtractRelevancyPoList = new ArrayList<>();
        List<TemplateExtractItemDocTypeRelevancyPo> templateExtractItemDocTypeRelevancyPoList = new ArrayList<>();

        // 获取场景id下的审核项
        List<SceneRuleReviewItemRelevancyPo> sceneRuleReviewItemRelevancyPoList = sceneRuleReviewItemRelevancyService.findAllBySceneId(sceneId);
        // 获取场景id下的抽取项
        List<SceneRuleExtractRelevancyPo> sceneRuleExtractRelevancyPoList = sceneRuleExtractRelevancyService.findAllBySceneId(sceneId);
        // 获取场景id下的抽取项文档类型对应关系
        List<SceneExtractItemDocTypeRelevancyPo> sceneExtractItemDocTypeRelevancyPoList = sceneExtractItemDocTypeRelevancyService.findAllBySceneId(sceneId);

        // 审核项转换到模板
        for(SceneRuleReviewItemRelevancyPo ruleItem: sceneRuleReviewItemRelevancyPoList){
            TemplateRuleLibItemRelevancyPo ruleLibItemRelevancyPo = new TemplateRuleLibItemRelevancyPo();
            ruleLibItemRelevancyPo.setTemplateId(templateId);
            ruleLibItemRelevancyPo.setRuleLibId(ruleItem.getRuleLibId());
            ruleLibItemRelevancyPo.setRuleItemId(ruleItem.getRuleItemId());
            ruleLibItemRelevancyPo.setEnabled(ruleItem.getEnabled());
            templateRuleLibItemRelevancyPoList.add(ruleLibItemRelevancyPo);
        }

        // 抽取项转换到模板
        for(SceneRuleExtractRelevancyPo ruleExtract: sceneRuleExtractRelevancyPoList){
            TemplateRuleExtractRelevancyPo ruleExtractRelevancyPo = new TemplateRuleExtractRelevancyPo();
            ruleExtractRelevancyPo.setRuleLibId(ruleLibId);
            ruleExtractRelevancyPo.setTemplateId(templateId);
            ruleExtractRelevancyPo.setRuleItemId(ruleExtract.getRuleItemId());
            ruleExtractRelevancyPo.setExtractItemId(ruleExtract.getExtractItemId());
            templateRuleExtractRelevancyPoList.add(ruleExtractRelevancyPo);
        }

        // 抽取项文档类型对应关系
        for(SceneExtractItemDocTypeRelevancyPo extractItemDocType: sceneExtractItemDocTypeRelevancyPoList){
            TemplateExtractItemDocTypeRelevancyPo extractItemDocTypeRelevancyPo = new TemplateExtractItemDocTypeRelevancyPo();
            extractItemDocTypeRelevancyPo.setTemplateId(templateId);
            extractItemDocTypeRelevancyPo.setRuleLibId(ruleLibId);
            extractItemDocTypeRelevancyPo.setRuleItemId(extractItemDocType.getRuleItemId());
            extractItemDocTypeRelevancyPo.setExtractItemId(extractItemDocType.getExtractItemId());
            extractItemDocTypeRelevancyPo.setExtractNodeId(extractItemDocType.getExtractNodeId());
            // A scene row whose document type differs from the template's is logged at error level
            // and still copied, with the template's document type.
            if (extractItemDocType.getDocTypeId() != docTypeId){
                log.error("场景中的docTypeId与模板中的docTypeId不同，scene docTypeId:{}, template docTypeId:{}",
                        docTypeId,
                        extractItemDocType.getDocTypeId());
            }
            extractItemDocTypeRelevancyPo.setDocTypeId(docTypeId);
            templateExtractItemDocTypeRelevancyPoList.add(extractItemDocTypeRelevancyPo);
        }
        templateRuleLibItemRelevancyService.saveBatch(templateRuleLibItemRelevancyPoList);
        templateRuleExtractRelevancyService.saveBatch(templateRuleExtractRelevancyPoList);
        templateExtractItemDocTypeRelevancyService.saveBatch(templateExtractItemDocTypeRelevancyPoList);
    }

    /**
     * Only queues the row; sceneSaveAsTemplate saves all queued rows in one batch.
     */
    private void addTemplateRuleLibRelevancyPo(long templateId, long ruleLibId, List<TemplateRuleLibRelevancyPo> templateRuleLibRelevancyPoList) {
        TemplateRuleLibRelevancyPo relevancyPo = new TemplateRuleLibRelevancyPo();
        relevancyPo.setTemplateId(templateId);
        relevancyPo.setRuleLibId(ruleLibId);
        templateRuleLibRelevancyPoList.add(relevancyPo);
    }

    /**
     * Templates are deduplicated by document type among the templates created in the current call,
     * so a document type seen again adds nothing. save runs at once because the relation rows and
     * the data copy read the template's generated id from templatePo.
     */
    private void addSceneTemplatePo(long sceneId, List<SceneTemplatePo> sceneTemplatePoList, SceneConfigResult configResult, long ruleLibId, List<TemplateRuleLibRelevancyPo> templateRuleLibRelevancyPoList) {
        if (sceneTemplatePoList.stream().noneMatch(item -> item.getDocTypeId() == configResult.getDocTypeId())) {
            SceneTemplatePo templatePo = new SceneTemplatePo();
            templatePo.setSceneId(sceneId);
            templatePo.setDocTypeId(configResult.getDocTypeId());
            templatePo.setTemplateName(configResult.getTemplateName());
            this.save(templatePo);
            sceneTemplatePoList.add(templatePo);
            // 保存场景模板关联规则库
            addTemplateRuleLibRelevancyPo(templatePo.getId(), ruleLibId, templateRuleLibRelevancyPoList);
            // 复制审核项抽取项数据到模板相对应位置
            transformRuleItemAndExtractItemData(sceneId, templatePo.getId(), ruleLibId, configResult.getDocTypeId());
        }
    }
    /**
     * 将模板应用于场景，引用的规则库也需要保存
     * @param sceneId
     * @param templateIdList
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void templateSaveAsScene(long sceneId, List<Long> templateIdList){

        // Synchronises the scene's linked templates with templateIdList. Newly listed templates
        // are linked and their relation rows are copied into the scene tables. Templates linked
        // before and still listed are left untouched, so their copies are not refreshed. Linked
        // templates missing from the list lose the link and every copied row. Example: linked {1,
        // 2} and list [2, 3] adds template 3, removes template 1 and keeps template 2 as it is. An
        // empty list removes all links.
        List<SceneTemplateRelevancyPo> sceneTemplateRelevancyPoListExist = sceneTemplateRelevancyService.findAllBySceneId(sceneId);
        List<Long> templateIdListRelevancyExist = sceneTemplateRelevancyPoListExist.stream().map(SceneTemplateRelevancyPo::getTemplateId).collect(Collectors.toList());
        List<Long> templateIds = templateIdList.stream().filter(item -> !templateIdListRelevancyExist.contains(item)).collect(Collectors.toList());
        // Only ids not already linked get a new link row, so repeating a call does not duplicate
        // links.
        if (!ObjectUtils.isEmpty(templateIds)){
            List<SceneTemplateRelevancyPo> sceneTemplateRelevancyPoList = new ArrayList<>();
            templateIds.forEach(tid ->{
                SceneTemplateRelevancyPo po = new SceneTemplateRelevancyPo();
                po.setTemplateId(tid);
                po.setSceneId(sceneId);
                sceneTemplateRelevancyPoList.add(po);
            });
            sceneTemplateRelevancyService.saveBatch(sceneTemplateRelevancyPoList);
        }

        if (!ObjectUtils.isEmpty(templateIds)) {
            // Loads the new templates and all their template-side relation rows in batches, then
            // converts each kind into scene rows tagged with the template id, so the copies can
            // later be removed per template.
            List<SceneTemplatePo> sceneTemplatePoList = sceneTemplateMapper.findAllByTemplateId(templateIds);
            List<Long> docTypeIdList = sceneTemplatePoList.stream().map(SceneTemplatePo::getDocTypeId).collect(Collectors.toList());
            List<TemplateRuleLibRelevancyPo> templateRuleLibRelevancyPoList = templateRuleLibRelevancyService.findAllByTemplateId(templateIds);
            List<TemplateRuleLibItemRelevancyPo> templateRuleLibItemRelevancyPoList = templateRuleLibItemRelevancyService.findAllByTemplateId(templateIds);
            List<TemplateRuleExtractRelevancyPo> templateRuleExtractRelevancyPoList = templateRuleExtractRelevancyService.findAllByTemplateId(templateIds);
            List<TemplateExtractItemDocTypeRelevancyPo> templateExtractItemDocTypeRelevancyPoList = templateExtractItemDocTypeRelevancyService.findAllByTemplateId(templateIds);
            List<SceneDocTypeRelevancyPo> sceneDocTypeRelevancyPoList = getSceneDocTypeRelevancyPo(sceneId, sceneTemplatePoList);
            List<SceneRuleLibRelevancyPo> sceneRuleLibRelevancyPoList = getSceneRuleLibRelevancyPo(sceneId, templateRuleLibRelevancyPoList);
            List<SceneRuleReviewItemRelevancyPo> sceneRuleReviewItemRelevancyPoList = getSceneRuleReviewItemRelevancyPo(sceneId, templateRuleLibItemRelevancyPoList);
            List<SceneRuleExtractRelevancyPo> sceneRuleExtractRelevancyPoList = getSceneRuleExtractRelevancyPo(sceneId, templateRuleExtractRelevancyPoList);
            List<SceneExtractItemDocTypeRelevancyPo> sceneExtractItemDocTypeRelevancyPoList = getRuleExtractDocTypeRelevancyPo(sceneId, templateExtractItemDocTypeRelevancyPoList);
            // Pairs every rule item of any new template with every document type of any new
            // template. Example: templates 3 (document type 7) and 4 (document type 8), with
            // template 3 holding item 11, give rows (11, 7) and (11, 8), both tagged with template
            // 3.
            List<SceneRuleItemDocTypeRelevancyPo> sceneRuleItemDocTypeRelevancyPoList = getSceneRuleItemDocTypeRelevancyPo(sceneId, templateRuleLibItemRelevancyPoList, docTypeIdList);

            sceneDocTypeRelevancyService.saveBatch(sceneDocTypeRelevancyPoList);
            sceneRuleLibRelevancyService.saveBatch(sceneRuleLibRelevancyPoList);
            sceneRuleReviewItemRelevancyService.saveBatch(sceneRuleReviewItemRelevancyPoList);
            sceneRuleExtractRelevancyService.saveBatch(sceneRuleExtractRelevancyPoList);
            sceneExtractItemDocTypeRelevancyService.saveBatch(sceneExtractItemDocTypeRelevancyPoList);
            sceneRuleItemDocTypeRelevancyService.saveBatch(sceneRuleItemDocTypeRelevancyPoList);
        }


        // 取消选中的删除
        List<SceneTemplateRelevancyPo> sceneTemplateRelevancyPoListAfter = sceneTemplateRelevancyService.findAllBySceneId(sceneId);
        List<Long> templateIdListAll = sceneTemplateRelevancyPoListAfter.stream().map(SceneTemplateRelevancyPo::getTemplateId).collect(Collectors.toList());
        List<Long> deleteTemplateIdList = templateIdListAll.stream().filter(id -> !templateIdList.contains(id)).collect(Collectors.toList());
        if(!ObjectUtils.isEmpty(deleteTemplateIdList)){
            sceneDocTypeRelevancyService.delete(sceneId, deleteTemplateIdList);
            sceneRuleLibRelevancyService.delete(sceneId, deleteTemplateIdList);
            sceneRuleReviewItemRelevancyService.delete(sceneId, deleteTemplateIdList);
            sceneRuleExtractRelevancyService.delete(sceneId, deleteTemplateIdList);
            sceneExtractItemDocTypeRelevancyService.delete(sceneId, deleteTemplateIdList);
            sceneRuleItemDocTypeRelevancyService.delete(sceneId, deleteTemplateIdList);
            // The link row is deleted last, after every row copied from that template.
            sceneTemplateRelevancyService.deleteBySceneIdAndTemplateId(sceneId, deleteTemplateIdList);
        }
    }

    /**
     * Builds the cross product of rule-item rows and document types; n items and m document types
     * give n times m rows, each keeping the item's template id.
     */
    private List<SceneRuleItemDocTypeRelevancyPo> getSceneRuleItemDocTypeRelevancyPo(long sceneId, List<TemplateRuleLibItemRelevancyPo> templateRuleLibItemRelevancyPoList, List<Long> docTypeIdList) {
        List<SceneRuleItemDocTypeRelevancyPo>  sceneRuleItemDocTypeRelevancyPoList = new ArrayList<>();
        for (TemplateRuleLibItemRelevancyPo relevancyPo : templateRuleLibItemRelevancyPoList) {
            for (Long docTypeId : docTypeIdList) {
                SceneRuleItemDocTypeRelevancyPo po = new SceneRuleItemDocTypeRelevancyPo();
                po.setSceneId(sceneId);
                po.setRuleItemId(relevancyPo.getRuleItemId());
                po.setDocTypeId(docTypeId);
                po.setTemplateId(relevancyPo.getTemplateId());
                sceneRuleItemDocTypeRelevancyPoList.add(po);
            }
        }
        return sceneRuleItemDocTypeRelevancyPoList;
    }

    /**
     * One scene row per template row, copying rule item, extract item, extract node, document type
     * and template id.
     */
    private List<SceneExtractItemDocTypeRelevancyPo> getRuleExtractDocTypeRelevancyPo(long sceneId, List<TemplateExtractItemDocTypeRelevancyPo> templateExtractItemDocTypeRelevancyPoList) {
        List<SceneExtractItemDocTypeRelevancyPo>  sceneExtractItemDocTypeRelevancyPoList = new ArrayList<>();
        for (TemplateExtractItemDocTypeRelevancyPo relevancyPo : templateExtractItemDocTypeRelevancyPoList) {
            SceneExtractItemDocTypeRelevancyPo po = new SceneExtractItemDocTypeRelevancyPo();
            po.setSceneId(sceneId);
            po.setRuleItemId(relevancyPo.getRuleItemId());
            po.setExtractItemId(relevancyPo.getExtractItemId());
            po.setExtractNodeId(relevancyPo.getExtractNodeId());
            po.setDocTypeId(relevancyPo.getDocTypeId());
            po.setTemplateId(relevancyPo.getTemplateId());
            sceneExtractItemDocTypeRelevancyPoList.add(po);
        }
        return sceneExtractItemDocTypeRelevancyPoList;
    }

    /**
     * One scene row per template row; the library id is not copied into the scene row.
     */
    private List<SceneRuleExtractRelevancyPo> getSceneRuleExtractRelevancyPo(long sceneId, List<TemplateRuleExtractRelevancyPo> templateRuleExtractRelevancyPoList) {
        List<SceneRuleExtractRelevancyPo> sceneRuleExtractRelevancyPoList = new ArrayList<>();
        for (TemplateRuleExtractRelevancyPo relevancyPo : templateRuleExtractRelevancyPoList) {
            SceneRuleExtractRelevancyPo po = new SceneRuleExtractRelevancyPo();
            po.setSceneId(sceneId);
            po.setRuleItemId(relevancyPo.getRuleItemId());
            po.setExtractItemId(relevancyPo.getExtractItemId());
            po.setTemplateId(relevancyPo.getTemplateId());
            sceneRuleExtractRelevancyPoList.add(po);
        }
        return sceneRuleExtractRelevancyPoList;
    }

    /**
     * One scene document-type row per template, taken from the template's own document type.
     */
    private List<SceneDocTypeRelevancyPo> getSceneDocTypeRelevancyPo(long sceneId, List<SceneTemplatePo> sceneTemplatePoList) {
        List<SceneDocTypeRelevancyPo> sceneDocTypeRelevancyPoList = new ArrayList<>();
        for (SceneTemplatePo sceneTemplatePo: sceneTemplatePoList){
            SceneDocTypeRelevancyPo sceneDocTypeRelevancyPo = new SceneDocTypeRelevancyPo();
            sceneDocTypeRelevancyPo.setSceneId(sceneId);
            sceneDocTypeRelevancyPo.setTemplateId(sceneTemplatePo.getId());
            sceneDocTypeRelevancyPo.setDocTypeId(sceneTemplatePo.getDocTypeId());
            sceneDocTypeRelevancyPoList.add(sceneDocTypeRelevancyPo);
        }
        return sceneDocTypeRelevancyPoList;
    }

    /**
     * One scene library row per template library row, keeping the template id so the copy can be
     * removed per template.
     */
    private List<SceneRuleLibRelevancyPo> getSceneRuleLibRelevancyPo(long sceneId, List<TemplateRuleLibRelevancyPo> templateRuleLibRelevancyPoList) {
        List<SceneRuleLibRelevancyPo> sceneRuleLibRelevancyPoList = new ArrayList<>();
        for (TemplateRuleLibRelevancyPo relevancyPo : templateRuleLibRelevancyPoList){
            SceneRuleLibRelevancyPo ruleLibRelevancyPo = new SceneRuleLibRelevancyPo();
            ruleLibRelevancyPo.setSceneId(sceneId);
            ruleLibRelevancyPo.setTemplateId(relevancyPo.getTemplateId());
            ruleLibRelevancyPo.setRuleLibId(relevancyPo.getRuleLibId());
            sceneRuleLibRelevancyPoList.add(ruleLibRelevancyPo);
        }
        return sceneRuleLibRelevancyPoList;
    }

    /**
     * One scene rule-item row per template row, carrying the enabled flag across unchanged.
     */
    private List<SceneRuleReviewItemRelevancyPo> getSceneRuleReviewItemRelevancyPo(long sceneId, List<TemplateRuleLibItemRelevancyPo> templateRuleLibItemRelevancyPoList) {
        List<SceneRuleReviewItemRelevancyPo> sceneRuleReviewItemRelevancyPoList = new ArrayList<>();
        for (TemplateRuleLibItemRelevancyPo ruleLibItemRelevancyPo : templateRuleLibItemRelevancyPoList) {
            SceneRuleReviewItemRelevancyPo po = new SceneRuleReviewItemRelevancyPo();
            po.setSceneId(sceneId);
            po.setTemplateId(ruleLibItemRelevancyPo.getTemplateId());
            po.setRuleLibId(ruleLibItemRelevancyPo.getRuleLibId());
            po.setRuleItemId(ruleLibItemRelevancyPo.getRuleItemId());
            po.setEnabled(ruleLibItemRelevancyPo.getEnabled());
            sceneRuleReviewItemRelevancyPoList.add(po);
        }
        return sceneRuleReviewItemRelevancyPoList;
    }

    /**
     * Finds the templates created for this scene through their scene id column. It removes their
     * scene links and all four kinds of template relation rows, and deletes the template rows
     * last. Rows copied into the scene-side tables are not touched here. With no such templates,
     * nothing is deleted.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteBySceneId(long sceneId) {
        List<SceneTemplatePo> sceneTemplatePoList = sceneTemplateMapper.findAllBySceneId(sceneId);
        List<Long> templateIdList = sceneTemplatePoList.stream().map(SceneTemplatePo::getId).collect(Collectors.toList());
        if(!ObjectUtils.isEmpty(templateIdList)){
            // 删除场景模板关系
            sceneTemplateRelevancyService.deleteByTemplateId(templateIdList);
            // 删除模板库关系
            templateRuleLibRelevancyService.deleteByTemplateId(templateIdList);
            // 删除模板审核项关系
            templateRuleLibItemRelevancyService.deleteByTemplateId(templateIdList);
            // 删除模板抽取项文档类型关系
            templateExtractItemDocTypeRelevancyService.deleteByTemplateId(templateIdList);
            // 删除模板规则项与抽取项关系
            templateRuleExtractRelevancyService.deleteByTemplateId(templateIdList);
            // 删除模板
            sceneTemplateMapper.deleteByTemplateId(templateIdList);
        }
    }

    /**
     * 删除模板及其关联关系
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteByTemplateId(long templateId) {
        // 删除场景模板关系
        sceneTemplateRelevancyService.deleteByTemplateId(Collections.singletonList(templateId));
        // 删除模板库关系
        templateRuleLibRelevancyService.deleteByTemplateId(Collections.singletonList(templateId));
        // 删除模板审核项关系
        templateRuleLibItemRelevancyService.deleteByTemplateId(Collections.singletonList(templateId));
        // 删除模板抽取项文档类型关系
        templateExtractItemDocTypeRelevancyService.deleteByTemplateId(Collections.singletonList(templateId));
        // 删除模板规则项与抽取项关系
        templateRuleExtractRelevancyService.deleteByTemplateId(Collections.singletonList(templateId));
        // 删除模板
        sceneTemplateMapper.deleteByTemplateId(Collections.singletonList(templateId));
    }
}
