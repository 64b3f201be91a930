/*
 * Manages scenes and the link tables that tie each scene to rule libraries, review items, extract
 * items, document types and style libraries. It pages and groups scenes with per-scene counts,
 * builds editor views that mark what a scene has selected, rewrites a scene's item configuration,
 * and exports or imports scenes with all related rows as one serialized bundle. dataScope turns
 * the login user's roles and the scene's creator into either no filter or a semicolon-ended list
 * of department IDs. Link rows carry a sourceCode: "1" pairs with IRuleService libraries and "2"
 * with the optional IStyleModuleReview.
 */
package com.garnedor.idp.scene.server.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.dto.DocClassTree;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.service.IStyleModuleReview;
import com.garnedor.idp.common.user.entity.SysRolesVo;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.user.service.UserLoginService;
import com.garnedor.idp.common.util.MapUtil;
import com.garnedor.idp.common.util.SerializeUtils;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.dm.server.docmgmt.service.impl.DocInfoServiceImpl;
import com.garnedor.idp.dto.DocTypeExportDto;
import com.garnedor.idp.dto.FileTypeNode;
import com.garnedor.idp.dto.NodeTypeDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractExportDataDTO;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.extract.base.entity.vo.ExtractItemQueryVo;
import com.garnedor.idp.extract.base.service.IExtractIBaseService;
import com.garnedor.idp.interf.DocTypeService;
import com.garnedor.idp.interf.NodeTypeFoldService;
import com.garnedor.idp.interf.NodeTypeRelevancyService;
import com.garnedor.idp.po.NodeTypePo;
import com.garnedor.idp.rule.api.service.IRuleService;
import com.garnedor.idp.rule.api.vo.RuleItemGroupQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.api.vo.RuleLibQueryVo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.rule.server.dto.RuleExportDto;
import com.garnedor.idp.scene.api.dto.GroupSceneDto;
import com.garnedor.idp.scene.api.dto.QueryRuleLibDto;
import com.garnedor.idp.scene.api.dto.SceneConfigResult;
import com.garnedor.idp.scene.api.dto.SceneDto;
import com.garnedor.idp.scene.api.dto.SceneDtoNew;
import com.garnedor.idp.scene.api.dto.SceneRuleLibDto;
import com.garnedor.idp.scene.api.po.SceneDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneExtractItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneGroupPo;
import com.garnedor.idp.scene.api.po.ScenePo;
import com.garnedor.idp.scene.api.po.SceneRuleExtractRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleItemDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleLibRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneRuleReviewItemRelevancyPo;
import com.garnedor.idp.scene.api.po.SceneStyleRuleDocTypeRelevancyPo;
import com.garnedor.idp.scene.api.query.SceneGroupQuery;
import com.garnedor.idp.scene.api.query.SceneQuery;
import com.garnedor.idp.scene.api.vo.ScenePageVo;
import com.garnedor.idp.scene.dto.ExtractItemObject;
import com.garnedor.idp.scene.dto.RuleItemObject;
import com.garnedor.idp.scene.server.entity.SceneExportDto;
import com.garnedor.idp.scene.server.mapper.SceneDocTypeRelevancyMapper;
import com.garnedor.idp.scene.server.mapper.SceneMapper;
import com.garnedor.idp.scene.server.mapper.SceneRuleReviewItemRelevancyMapper;
import com.garnedor.idp.scene.server.mapper.SceneTemplateRelevancyMapper;
import com.garnedor.idp.scene.server.service.SceneDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneExtractItemDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneGroupService;
import com.garnedor.idp.scene.server.service.SceneRuleExtractRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleItemDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleLibRelevancyService;
import com.garnedor.idp.scene.server.service.SceneRuleReviewItemRelevancyService;
import com.garnedor.idp.scene.server.service.SceneService;
import com.garnedor.idp.scene.server.service.SceneStyleRuleDocTypeRelevancyService;
import com.garnedor.idp.scene.server.service.SceneTemplateRelevancyService;
import com.garnedor.idp.vo.DocTypeVo;
import com.garnedor.usehub.service.UseHubTaskService;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * ServiceImpl supplies baseMapper, getById, list and saveBatch for ScenePo through SceneMapper;
 * the injected sceneMapper field has the same mapper type, and the methods below use both.
 */
@Service
public class SceneServiceImpl extends ServiceImpl<SceneMapper, ScenePo> implements SceneService {

    private static final Logger log = LoggerFactory.getLogger(SceneServiceImpl.class);
    /**
     * Comes from the data-scope.enabled property and is false when the property is absent. While
     * it is false, dataScope returns null at once, so no library, document type or folder is
     * narrowed by department or creator.
     */
    @Value("${data-scope.enabled:false}")
    private Boolean dataScopeEnabled;
    @Autowired
    private SceneMapper sceneMapper;
    @Autowired
    private IRuleService ruleService;
    @Autowired
    private UserLoginService userLoginService;
    @Autowired
    private SceneRuleLibRelevancyService sceneRuleLibRelevancyService;
    @Autowired
    private SceneRuleReviewItemRelevancyService sceneRuleReviewItemRelevancyService;
    @Autowired
    private SceneRuleExtractRelevancyService sceneRuleExtractRelevancyService;
    @Autowired
    private SceneExtractItemDocTypeRelevancyService sceneExtractItemDocTypeRelevancyService;
    @Autowired
    private DocInfoServiceImpl docService;
    @Autowired
    private SceneTemplateRelevancyService sceneTemplateRelevancyService;
    @Resource
    private NodeTypeRelevancyService nodeTypeRelevancyService;
    @Autowired
    private SceneDocTypeRelevancyService sceneDocTypeRelevancyService;
    @Autowired
    private SceneRuleItemDocTypeRelevancyService sceneRuleItemDocTypeRelevancyService;
    @Autowired
    private DocTypeService docTypeService;
    @Autowired
    private SceneGroupService sceneGroupService;

    @Autowired
    private SceneDocTypeRelevancyMapper sceneDocTypeRelevancyMapper;

    @Autowired
    private SceneRuleReviewItemRelevancyMapper sceneRuleReviewItemRelevancyMapper;

    @Autowired
    private SceneTemplateRelevancyMapper sceneTemplateRelevancyMapper;

    @Autowired
    private NodeTypeFoldService nodeTypeFoldService;

    /**
     * A second IRuleService reference. In this class it only reads each rule item's parameter map
     * in queryRuleItemList; every other rule call goes through ruleService.
     */
    @Autowired
    private IRuleService iIRuleService;

    @Resource
    private IExtractIBaseService extractIBaseService;

    @Resource
    private UseHubTaskService useHubTaskService;

    @Autowired
    private SceneStyleRuleDocTypeRelevancyService sceneStyleRuleDocTypeRelevancyService;

    /**
     * required = false leaves this null when no IStyleModuleReview bean exists. Every
     * style-library path checks for null first and falls back to an empty list, an empty map or no
     * call.
     */
    @Autowired(required = false)
    private IStyleModuleReview styleModuleReview;


    /**
     * Overwrites the create time with the current time before updating. Every list below orders by
     * create time descending, so an edited scene moves to the head of those lists.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateScene(ScenePo scenePo) {
        scenePo.setCreateTime(LocalDateTime.now());
        sceneMapper.update(scenePo);
    }

    /**
     * New scenes get delete flag 0, which is the value every list query in this class requires;
     * without it the scene would not appear in those lists.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insert(ScenePo scenePo) {
        scenePo.setDeleteFlag(0);
        sceneMapper.insert(scenePo);
    }

    /**
     * Removes a scene together with its link rows. An unknown ID returns without error and without
     * touching any table.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteById(long sceneId) {
        ScenePo scenePo = sceneMapper.selectById(sceneId);
        if (ObjectUtils.isEmpty(scenePo)) {
            return;
        }
        // Link rows are removed before the scene row, so no step below sees links that point to a
        // scene that is already gone.
        sceneExtractItemDocTypeRelevancyService.delete(sceneId);
        sceneRuleExtractRelevancyService.delete(sceneId);
        sceneRuleReviewItemRelevancyService.delete(sceneId);
        sceneRuleLibRelevancyService.delete(sceneId);
        sceneRuleItemDocTypeRelevancyService.deleteBySceneId(sceneId);
        sceneDocTypeRelevancyService.deleteBySceneId(sceneId);
        // Template links are only removed for scenes whose type equals 0.
        if (Objects.equals(scenePo.getType(), 0)) {
            sceneTemplateRelevancyService.deleteBySceneId(sceneId);
        }
        sceneMapper.deleteById(sceneId);
        // Censor-task cleanup runs last. rollbackFor = Exception means an exception thrown here
        // still rolls back this method's transaction.
        useHubTaskService.deleteCensorSceneId(sceneId);
    }

    @Override
    public ScenePo findById(long sceneId) {
        return baseMapper.selectById(sceneId);
    }

    /**
     * Pages non-deleted scenes newest first and maps each row to a SceneRuleLibDto. Filters
     * combine with AND: name matches the name column alone, nameOrDescription matches name or
     * remark, and a group ID of 0 means every group.
     */
    @Override
    public Page<SceneRuleLibDto> getSceneList(ScenePageVo pageQueryVo) {
        List<SceneRuleLibDto> sceneRuleLibDtoList = new ArrayList<>();
        Page<ScenePo> page = new Page<>(pageQueryVo.getCurrent(), pageQueryVo.getSize());
        LambdaQueryWrapper<ScenePo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(ScenePo::getDeleteFlag, 0);
        if (StringUtils.isNotEmpty(pageQueryVo.getName()))
            queryWrapper.like(ScenePo::getName, pageQueryVo.getName());
        if (StringUtils.isNotEmpty(pageQueryVo.getNameOrDescription())) {
            // and() puts the OR inside parentheses, so it cannot widen the other conditions.
            // Without it the SQL would read deleteFlag = 0 AND name LIKE x OR remark LIKE x, which
            // also matches deleted rows.
            queryWrapper.and(qw ->
                    qw.like(ScenePo::getName, pageQueryVo.getNameOrDescription())
                            .or()
                            .like(ScenePo::getRemark, pageQueryVo.getNameOrDescription())
            );
        }
        // 0 means no group filter.
        if (pageQueryVo.getGroupId()!=0)
            queryWrapper.eq(ScenePo::getGroupId,pageQueryVo.getGroupId());
        queryWrapper.orderByDesc(ScenePo::getCreateTime);
        page=sceneMapper.selectPage(page,queryWrapper);
        List<ScenePo> scenePoList = page.getRecords();
        for (ScenePo scenePo : scenePoList) {
            SceneRuleLibDto sceneRuleLibDto = new SceneRuleLibDto();
            sceneRuleLibDto.setSceneId(scenePo.getId());
            sceneRuleLibDto.setSceneName(scenePo.getName());
            sceneRuleLibDto.setCreator(scenePo.getCreator());
            sceneRuleLibDto.setRemark(scenePo.getRemark());
            sceneRuleLibDto.setGroupId(scenePo.getGroupId());
            sceneRuleLibDto.setCreateTime(scenePo.getCreateTime());
            sceneRuleLibDto.setLogo(scenePo.getLogo());
            sceneRuleLibDtoList.add(sceneRuleLibDto);
        }
        // The result page reuses the caller's current and size with the database total, because
        // only the record type changes.
        Page<SceneRuleLibDto> pageResult = new Page<>(pageQueryVo.getCurrent(), pageQueryVo.getSize(), page.getTotal());
        pageResult.setRecords(sceneRuleLibDtoList);
        return pageResult;
    }

    @Override
    public List<SceneGroupPo> getSceneGroupList(SceneGroupQuery query) {
        return sceneGroupService.getList(query);
    }

    /**
     * Like getSceneList, but returns SceneDto rows that carry two counts. Here name searches both
     * name and remark. The counts come from one grouped query per link table for the whole page,
     * not one query per scene.
     */
    @Override
    public Page<SceneDto> getSceneListByPage(ScenePageVo query) {
        Page<ScenePo> page = query.getPage(ScenePo.class);
        LambdaQueryWrapper<ScenePo> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(ScenePo::getDeleteFlag, 0);
        if (StringUtils.isNotEmpty(query.getName())) {
            wrapper.and(qw ->
                    qw.like(ScenePo::getName, query.getName())
                            .or()
                            .like(ScenePo::getRemark, query.getName())
            );
        }
        if (query.getGroupId() != 0) {
            wrapper.eq(ScenePo::getGroupId, query.getGroupId());
        }
        wrapper.orderByDesc(ScenePo::getCreateTime);
        page = sceneMapper.selectPage(page, wrapper);
        List<ScenePo> records = page.getRecords();
        List<SceneDto> sceneDtos = new ArrayList<>();
        // An empty page skips both count queries, which would otherwise receive an empty ID list.
        if (records != null && records.size() > 0) {
            List<Long> sceneIds = records.stream().map(ScenePo::getId).collect(Collectors.toList());
            // Each map holds a scene ID under SCENE_ID and a count under NUM. They are read
            // through getValueIgnoreCase, so upper-case and lower-case column labels both match.
            List<Map<String, Object>> docTypeCountList = sceneDocTypeRelevancyMapper.getCountBySceneIds(sceneIds);
            List<Map<String, Object>> ruleItemCountList = sceneRuleReviewItemRelevancyMapper.getCountBySceneIds(sceneIds);
            for (ScenePo scenePo : records) {
                SceneDto sceneDto = new SceneDto(scenePo);
                // Sums NUM over every row whose SCENE_ID equals this scene. No row gives 0, and a
                // null NUM counts as 0. For rows (7, 3) and (7, 2), scene 7 gets 5.
                int docTypeCount = docTypeCountList.stream()
                        .filter(map -> Objects.equals(MapUtil.getValueIgnoreCase(map,"SCENE_ID"), scenePo.getId()))
                        .mapToInt(map -> {
                            Object numObj = MapUtil.getValueIgnoreCase(map, "NUM");
                            return numObj == null ? 0 : ((Number) numObj).intValue();
                        })
                        .sum();
                sceneDto.setDocTypeCount(docTypeCount);
                int ruleItemCount = ruleItemCountList.stream()
                        .filter(map -> Objects.equals(MapUtil.getValueIgnoreCase(map,"SCENE_ID"), scenePo.getId()))
                        .mapToInt(map -> {
                            Object numObj = MapUtil.getValueIgnoreCase(map, "NUM");
                            return numObj == null ? 0 : ((Number) numObj).intValue();
                        })
                        .sum();
                sceneDto.setRuleItemCount(ruleItemCount);
                sceneDtos.add(sceneDto);
            }
        }
        // Current and size come from the page that selectPage returned, not from the query object,
        // together with its total.
        Page<SceneDto> resultPage = new Page<>(page.getCurrent(), page.getSize(), page.getTotal());
        resultPage.setRecords(sceneDtos);
        return resultPage;
    }


    /**
     * Lists non-deleted scenes newest first. It supports an optional name substring, an exact
     * creator match and a create-time range.
     */
    @Override
    public List<ScenePo> getList(SceneQuery query) {
        LambdaQueryWrapper<ScenePo> wrapper = new LambdaQueryWrapper<>();
        LocalDateTime startTime = null;
        LocalDateTime endTime = null;

        // Date bounds are widened to whole days: the start at midnight and the end at
        // LocalTime.MAX. A range whose start and end fall on the same day therefore covers that
        // entire day.
        if (query.getStartCreateTime() != null) {
            startTime = query.getStartCreateTime().atStartOfDay();
        }
        if (query.getEndCreateTime() != null) {
            endTime = query.getEndCreateTime().atTime(LocalTime.MAX);
        }

        wrapper.eq(ScenePo::getDeleteFlag, 0);
        wrapper.like(StringUtils.isNotEmpty(query.getSceneName()), ScenePo::getName, query.getSceneName());
        wrapper.eq(StringUtils.isNotEmpty(query.getCreator()), ScenePo::getCreator, query.getCreator());
        // The range applies only when both bounds are given. A lone start or end date is ignored
        // instead of becoming an open-ended filter.
        wrapper.between(startTime != null && endTime != null, ScenePo::getCreateTime, startTime, endTime);
        wrapper.orderByDesc(ScenePo::getCreateTime);
        return list(wrapper);
    }

    /**
     * Groups the scenes found by name into GroupSceneDto entries. Groups appear in the order of
     * their first scene in the newest-first list.
     */
    @Override
    public List<GroupSceneDto> getSceneGroupAndList(SceneDto sceneDtoParam) {
        List<GroupSceneDto> groupSceneDtoList = new ArrayList<>();
        // With a null name, search gets three nulls and returns null; the check below turns that
        // into an empty list and so an empty result.
        List<ScenePo> scenePoList = search(sceneDtoParam.getName(), null, null);
        if (scenePoList == null) {
            scenePoList = new ArrayList<>();
        }
        List<SceneGroupPo> sceneGroupPoList = sceneGroupService.getSceneGroupList();
        for (ScenePo scenePo : scenePoList) {
            SceneDto sceneDto = new SceneDto(scenePo);
            Optional<SceneGroupPo> sceneGroupPoOptional = sceneGroupPoList.stream()
                    .filter(groupPo -> Objects.equals(groupPo.getId(), scenePo.getGroupId()))
                    .findFirst();
            // A group entry is created only for the first scene of a group found in the group
            // list, and that scene goes into the constructor. A scene whose group is not in the
            // list never gets an entry of its own.
            if (groupSceneDtoList.stream()
                    .noneMatch(dto -> Objects.equals(dto.getGroupId(), scenePo.getGroupId()) )
                    && sceneGroupPoOptional.isPresent()){
                GroupSceneDto groupSceneDto = new GroupSceneDto(
                        scenePo.getGroupId(),
                        sceneGroupPoOptional.get().getName(),
                        sceneGroupPoOptional.get().getDescription(),
                        sceneDto,
                        sceneGroupPoOptional.get().getCreateTime(),
                        sceneGroupPoOptional.get().getCreator());

                groupSceneDtoList.add(groupSceneDto);
            } else {
                groupSceneDtoList.forEach(dto -> {
                            if (dto.getGroupId() == scenePo.getGroupId()) {
                                dto.getSceneList().add(sceneDto);
                            }
                        }
                );
            }
        }
        return groupSceneDtoList;
    }

    /**
     * Copies the scene's matching properties into SceneDtoNew and attaches all of the scene's
     * extract-item-to-document-type link rows.
     */
    @Override
    public SceneDtoNew getSceneDto(Long id) {
        SceneDtoNew dtoNew = new SceneDtoNew();
        ScenePo scenePo = getById(id);
        BeanUtils.copyProperties(scenePo, dtoNew);
        List<SceneExtractItemDocTypeRelevancyPo> ruleExtractDocTypeList = sceneExtractItemDocTypeRelevancyService.getBySceneId(id);
        dtoNew.setRuleExtractDocTypeList(ruleExtractDocTypeList);
        return dtoNew;
    }

    /**
     * Returns every group from getSceneGroupList with its scenes and per-scene counts. A group
     * without scenes still appears, with an empty list. Scenes are read group by group, and the
     * two count queries run once per non-empty group.
     */
    @Override
    public List<GroupSceneDto> getSceneList() {
        List<SceneGroupPo> sceneGroupPoList = sceneGroupService.getSceneGroupList();
        List<GroupSceneDto> groupSceneDtoList = new ArrayList<>();
        for (SceneGroupPo sceneGroupPo : sceneGroupPoList) {
            List<ScenePo> scenePoList = sceneMapper.getSceneListByGroupId(sceneGroupPo.getId());
            List<SceneDto> sceneDtos = new ArrayList<>();
            if (scenePoList != null && scenePoList.size() > 0) {
                List<Long> sceneIds = scenePoList.stream().map(ScenePo::getId).collect(Collectors.toList());

                List<Map<String, Object>> docTypeCountList = sceneDocTypeRelevancyMapper.getCountBySceneIds(sceneIds);
                List<Map<String, Object>> ruleItemCountList = sceneRuleReviewItemRelevancyMapper.getCountBySceneIds(sceneIds);
                for (ScenePo scenePo : scenePoList) {
                    SceneDto sceneDto = new SceneDto(scenePo);
                    // Uses the same summing rule as getSceneListByPage: matching rows are added
                    // up, and a null NUM counts as 0.
                    int docTypeCount = docTypeCountList.stream()
                            .filter(map -> Objects.equals(MapUtil.getValueIgnoreCase(map,"SCENE_ID"), scenePo.getId()))
                            .mapToInt(map -> {
                                Object numObj = MapUtil.getValueIgnoreCase(map, "NUM");
                                return numObj == null ? 0 : ((Number) numObj).intValue();
                            })
                            .sum();
                    sceneDto.setDocTypeCount(docTypeCount);
                    int ruleItemCount = ruleItemCountList.stream()
                            .filter(map -> Objects.equals(MapUtil.getValueIgnoreCase(map,"SCENE_ID"), scenePo.getId()))
                            .mapToInt(map -> {
                                Object numObj = MapUtil.getValueIgnoreCase(map, "NUM");
                                return numObj == null ? 0 : ((Number) numObj).intValue();
                            })
                            .sum();
                    sceneDto.setRuleItemCount(ruleItemCount);
                    sceneDtos.add(sceneDto);
                }
            }

            // Each group gets its own freshly built list, so entries never share scene lists.
            GroupSceneDto groupSceneDto = new GroupSceneDto(sceneGroupPo, sceneDtos);
            groupSceneDtoList.add(groupSceneDto);
        }
        return groupSceneDtoList;
    }

    /**
     * Single-scene version of the counting above. It uses the per-ID count queries instead of the
     * grouped ones.
     */
    @Override
    public SceneDto getScene(long sceneId) {
        ScenePo scenePo = sceneMapper.selectById(sceneId);
        SceneDto sceneDto = new SceneDto(scenePo);
        int docTypeCount = sceneDocTypeRelevancyMapper.getCountBySceneId(scenePo.getId());
        sceneDto.setDocTypeCount(docTypeCount);
        int ruleItemCount = sceneRuleReviewItemRelevancyMapper.getCountBySceneId(scenePo.getId());
        sceneDto.setRuleItemCount(ruleItemCount);
        return sceneDto;
    }

    /**
     * Groups the filtered scenes under groups. Every group owned by the query's creator is
     * returned, with a null scene list when none of its scenes matched. Groups that hold matching
     * scenes but are outside that set are fetched by ID and appended afterwards.
     */
    @Override
    public List<GroupSceneDto> search2(SceneQuery query) {
        List<ScenePo> scenePoList = getList(query);
        List<GroupSceneDto> groupSceneDtoList = new ArrayList<>();

        SceneGroupQuery sceneGroupQuery = new SceneGroupQuery();
        sceneGroupQuery.setCreator(query.getCreator());
        // Only the creator is copied into the group query, so the scene name and date filters do
        // not narrow the group list.
        List<SceneGroupPo> sceneGroupPoList = sceneGroupService.getList(sceneGroupQuery);
        Map<Long, List<SceneDto>> groupSceneMap = new HashMap<>();
        if (scenePoList != null && scenePoList.size() > 0) {
            List<Long> sceneIds = scenePoList.stream().map(ScenePo::getId).collect(Collectors.toList());

            List<Map<String, Object>> docTypeCountList = sceneDocTypeRelevancyMapper.getCountBySceneIds(sceneIds);
            List<Map<String, Object>> ruleItemCountList = sceneRuleReviewItemRelevancyMapper.getCountBySceneIds(sceneIds);
            for (ScenePo scenePo : scenePoList) {
                SceneDto sceneDto = new SceneDto(scenePo);
                int docTypeCount = docTypeCountList.stream()
                        .filter(map -> Objects.equals(MapUtil.getValueIgnoreCase(map,"SCENE_ID"), scenePo.getId()))
                        .mapToInt(map -> {
                            Object numObj = MapUtil.getValueIgnoreCase(map, "NUM");
                            return numObj == null ? 0 : ((Number) numObj).intValue();
                        })
                        .sum();
                sceneDto.setDocTypeCount(docTypeCount);
                int ruleItemCount = ruleItemCountList.stream()
                        .filter(map -> Objects.equals(MapUtil.getValueIgnoreCase(map,"SCENE_ID"), scenePo.getId()))
                        .mapToInt(map -> {
                            Object numObj = MapUtil.getValueIgnoreCase(map, "NUM");
                            return numObj == null ? 0 : ((Number) numObj).intValue();
                        })
                        .sum();
                sceneDto.setRuleItemCount(ruleItemCount);

                // computeIfAbsent creates the list on the first scene of each group. Scenes
                // therefore collect per group in the newest-first order of getList.
                List<SceneDto> sceneDtos = groupSceneMap.computeIfAbsent(sceneDto.getGroupId(), k -> new ArrayList<>());
                sceneDtos.add(sceneDto);
            }
        }

        for (SceneGroupPo sceneGroupPo : sceneGroupPoList) {
            GroupSceneDto groupSceneDto = new GroupSceneDto(sceneGroupPo, groupSceneMap.get(sceneGroupPo.getId()));
            groupSceneDtoList.add(groupSceneDto);
        }

        // Keeps the group IDs of matched scenes that are not among the creator's groups. It has
        // one entry per scene, so an ID can repeat, and the list is passed to the ID query as it
        // is.
        List<Long> groupIds = scenePoList.stream().map(ScenePo::getGroupId).collect(Collectors.toList());
        List<Long> SceneGroupIds = sceneGroupPoList.stream().map(SceneGroupPo::getId).collect(Collectors.toList());
        List<Long> missingGroupIds = groupIds.stream().filter(groupId -> !SceneGroupIds.contains(groupId)).collect(Collectors.toList());
        if (missingGroupIds != null && missingGroupIds.size() > 0) {
            SceneGroupQuery sceneGroupQueryId = new SceneGroupQuery();
            sceneGroupQueryId.setIds(missingGroupIds);
            List<SceneGroupPo> sceneGroupPoMissList = sceneGroupService.getList(sceneGroupQueryId);
            if (sceneGroupPoMissList != null && sceneGroupPoMissList.size() > 0) {
                for (SceneGroupPo sceneGroupPo : sceneGroupPoMissList) {
                    GroupSceneDto groupSceneDto = new GroupSceneDto(sceneGroupPo, groupSceneMap.get(sceneGroupPo.getId()));
                    groupSceneDtoList.add(groupSceneDto);
                }
                // Sorting groups newest first happens only when extra groups were appended.
                // Otherwise the order is the one sceneGroupService.getList returned.
                groupSceneDtoList.sort((o1, o2) -> o2.getCreateTime().compareTo(o1.getCreateTime()));
            }
        }

        return groupSceneDtoList;
    }

    /**
     * Removes every hyphen and reads the remaining digits as yyyyMMddHHmmss. A yyyy-MM-dd value
     * with 000000 appended becomes fourteen digits and parses to midnight. An empty string yields
     * null; callers only pass non-null values.
     */
    private LocalDateTime getDateTime(String dateString) {
        if (!dateString.isEmpty()) {
            dateString = dateString.replace("-", "");
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
            return LocalDateTime.parse(dateString, formatter);
        }
        return null;
    }

    /**
     * Column-name query used by getSceneGroupAndList. It returns null, not an empty list, when all
     * three arguments are null.
     */
    @Deprecated
    @Override
    public List<ScenePo> search(String sceneName, String startCreateTime, String endCreateTime) {
        if (sceneName == null && startCreateTime == null && endCreateTime == null) {
            return null;
        }
        QueryWrapper<ScenePo> queryWrapper = new QueryWrapper<>();
        if (sceneName != null && !sceneName.isEmpty()) {
            queryWrapper.like("NAME", sceneName);
        }
        if (startCreateTime != null && !startCreateTime.isEmpty()) {
            // The start date gets 000000 and the end date 235959 appended, so both bounds are
            // inclusive whole days to the second.
            queryWrapper.ge("CREATE_TIME", getDateTime(startCreateTime + "000000"));
        }
        if (endCreateTime != null && !endCreateTime.isEmpty()) {
            queryWrapper.le("CREATE_TIME", getDateTime(endCreateTime + "235959"));
        }

        queryWrapper.orderByDesc("CREATE_TIME");
        return list(queryWrapper);
    }

    /**
     * Builds the document-type picker for a scene. It returns the scene's selected document types
     * as NodeTypeDto entries marked chosen, plus the folder tree. Both are narrowed by the data
     * scope that follows from the scene's creator.
     */
    @Override
    public Map<String, Object> getDocTypeData(Long sceneId) {
        ScenePo scenePo = getById(sceneId);
        // The scene's creator, not the login user alone, decides the scope. See dataScope for how
        // roles and ownership combine.
        String creatorOrOrgIds = dataScope(scenePo.getCreator());
        List<DocTypeVo> docTypeVoList = sceneDocTypeRelevancyService.getDocTypeObjectList(sceneId);
        List<NodeTypePo> nodeTypePoList = this.nodeTypeFoldService.findAll();
        if (StringUtils.isNotEmpty(creatorOrOrgIds)) {
            // A semicolon marks the scope as a department list. Entries whose org ID is "-1" stay
            // visible to everyone; any other entry needs an org ID in the list.
            if (creatorOrOrgIds.contains(";")) {
                docTypeVoList = docTypeVoList.stream().filter(docTypeVo1 -> "-1".equals(docTypeVo1.getOrgId()) || containsOrgId(creatorOrOrgIds, docTypeVo1.getOrgId())).collect(Collectors.toList());
                nodeTypePoList = nodeTypePoList.stream().filter(nodeTypePo -> "-1".equals(nodeTypePo.getOrgId()) || containsOrgId(creatorOrOrgIds, nodeTypePo.getOrgId())).collect(Collectors.toList());

            } else {
                // Otherwise the scope string is compared with the creator as a single value, again
                // letting "-1" entries through.
                docTypeVoList = docTypeVoList.stream().filter(docTypeVo1 -> "-1".equals(docTypeVo1.getCreator()) || ((docTypeVo1.getCreator() != null) && creatorOrOrgIds.equals(docTypeVo1.getCreator()))).collect(Collectors.toList());
                nodeTypePoList = nodeTypePoList.stream().filter(nodeTypePo -> "-1".equals(nodeTypePo.getCreator()) || ((nodeTypePo.getCreator() != null) && creatorOrOrgIds.equals(nodeTypePo.getCreator()))).collect(Collectors.toList());
            }
        }
        List<NodeTypeDto> chosenDocTypeVoList = new ArrayList<>();
        for (DocTypeVo docTypeVo : docTypeVoList) {
            NodeTypeDto nodeTypeDto = new NodeTypeDto(docTypeVo);
            nodeTypeDto.setEnabled(docTypeVo.getEnabled());
            // The catalog is the name of the folder whose ID equals the document type's pid. Only
            // folders that passed the scope filter are searched, so if none matches the catalog
            // stays unset.
            Optional<NodeTypePo> nodeTypePoOptional = nodeTypePoList.stream()
                    .filter(nodeTypePo -> Objects.equals(nodeTypePo.getId(), docTypeVo.getPid()))
                    .findFirst();
            nodeTypePoOptional.ifPresent(nodeTypePo -> nodeTypeDto.setCatalog(nodeTypePo.getName()));
            // Every entry here comes from the scene's own links, so all of them are marked chosen.
            nodeTypeDto.setChosen(true);
            nodeTypeDto.setOcrGlobalParam(docTypeVo.getOcrGlobalParam());
            chosenDocTypeVoList.add(nodeTypeDto);
        }
        List<FileTypeNode> nodeTypePoListTree;
        // The tree uses the same scope string, and is built unscoped when dataScope returned null
        // or an empty string.
        if (StringUtils.isNotEmpty(creatorOrOrgIds)) {
            nodeTypePoListTree = nodeTypeRelevancyService.getTree(creatorOrOrgIds);
        } else {
            nodeTypePoListTree = nodeTypeRelevancyService.getTree();
        }

        Map<String, Object> nodeTypeDataMap = new HashMap<>();

        // Callers read the result by these two key strings.
        nodeTypeDataMap.put("chosenDocTypeVoList", chosenDocTypeVoList);
        nodeTypeDataMap.put("nodeTypePoListTree", nodeTypePoListTree);
        return nodeTypeDataMap;
    }

    /**
     * Returns the rule-library tree for the scope of the scene's creator. Each second-level
     * library that the scene links to with source code "1" is marked chosen. The links are
     * filtered by the same scope, so a linked library outside the scope stays unmarked.
     */
    @Override
    public List<RuleLibVo> queryRuleLib(Long sceneId) {
        RuleLibQueryVo queryVo = new RuleLibQueryVo();
        // queryRuleLibTree sends the same pid and queryFlag, so both methods read the same tree.
        queryVo.setPid(1L);
        queryVo.setQueryFlag(1);
        String sceneCreator = getById(sceneId).getCreator();
        // 根据当前登录人角色及场景创建人,判断设置查询的所属部门创建人ID集合
        String creatorOrgIds = dataScope(sceneCreator);

        queryVo.setCreatorOrOrgIds(creatorOrgIds);
        List<RuleLibVo> ruleLibVoList = ruleService.queryRuleLibTree(queryVo);
        SceneRuleLibRelevancyPo po = new SceneRuleLibRelevancyPo();
        po.setSceneId(sceneId);
        // Source code "1" restricts the scene's links to rule libraries; style-library links use
        // "2".
        po.setSourceCode("1");
        List<SceneRuleLibRelevancyPo> sceneRuleLibRelevancyPoList = sceneRuleLibRelevancyService.findAllByParam(po);
        if (StringUtils.isNotEmpty(creatorOrgIds)) {
            if (creatorOrgIds.contains(";")) {
                sceneRuleLibRelevancyPoList = sceneRuleLibRelevancyPoList.stream()
                        .filter(item -> "-1".equals(item.getOrgId()) || containsOrgId(creatorOrgIds, item.getOrgId()))
                        .collect(Collectors.toList());
            } else {
                sceneRuleLibRelevancyPoList = sceneRuleLibRelevancyPoList.stream()
                        .filter(item -> "-1".equals(item.getCreator()) || creatorOrgIds.equals(item.getCreator()))
                        .collect(Collectors.toList());
            }
        }
        // Only the direct children of each top-level node are compared, so a linked ID deeper in
        // the tree is not marked.
        List<Long> chonseRuleLibIdList = sceneRuleLibRelevancyPoList.stream()
                .map(SceneRuleLibRelevancyPo::getRuleLibId).collect(Collectors.toList());
        for (RuleLibVo ruleLibVo : ruleLibVoList) {
            if (ruleLibVo.getChildren() != null) {
                ruleLibVo.getChildren().forEach(
                        item -> {
                            if (chonseRuleLibIdList.contains(item.getId())) {
                                item.setChosen(true);
                            }
                        }
                );
            }
        }
        return ruleLibVoList;
    }

    /**
     * Tests exact membership in a semicolon list. String.split drops the trailing empty piece, so
     * "3;7;" yields 3 and 7: "7" matches and "37" does not. A null org ID never matches.
     */
    private static boolean containsOrgId(String orgIds, String orgId) {
        return orgId != null && Arrays.asList(orgIds.split(";")).contains(orgId);
    }

    /**
     * Decides the visibility filter for content tied to a scene created by sceneCreator. Null
     * means no filter: scoping is off, there is no creator, the login user is the creator, or the
     * user has an admin role. An org leader gets the child department IDs and an org user their
     * own department, each ending in ";", so every non-null result contains a semicolon.
     */
    private String dataScope(String sceneCreator) {
        if (!dataScopeEnabled) {
            return null;
        }
        if (StringUtils.isEmpty(sceneCreator)) {
            return null;
        }
        SysUsersVo loginUser = UserUtils.getLoginUser();
        // All roles are loaded once and the checks below run in order, so an earlier rule wins. A
        // user with both an admin role and an org role is unfiltered.
        List<SysRolesVo> loginRoles = UserUtils.getAllRolesByUserId(loginUser.getId());
        // Creators are stored as strings, so the numeric user ID is converted before comparing.
        if (Objects.equals(sceneCreator, String.valueOf(loginUser.getId()))) {
            // 如果场景创建人是当前登录人ID，则不设置所属部门创建人ID过滤条件
            return null;
        }
        // 如果当前登录人是超级管理员或知识库平台管理员,不设置创建人过滤条件（可以看见所有的场景）
        if (loginRoles.stream().anyMatch(role ->
                "superadmin_role".equals(role.getRolePermission()) || "idp_admin_role".equals(role.getRolePermission()))) {
            return null;
        }
        // 如果登录人角色为机构领导，按所属部门的子部门ID集合设置；集合为空时再按机构用户规则判断
        if (loginRoles.stream().anyMatch(role -> "idp_org_leader_role".equals(role.getRolePermission()))) {
            // Child IDs 4 and 9 give "4;9;". An empty or null child list does not return here; it
            // falls through to the org-user check below.
            List<Long> orgIds = userLoginService.getOrgChildrenIds(loginUser.getDepartmentId());
            StringBuilder orgIdsStr = new StringBuilder();
            if (CollUtil.isNotEmpty(orgIds)) {
                for (Long orgid : orgIds) {
                    orgIdsStr.append(orgid).append(";");
                }
                return orgIdsStr.toString();
            }
        }
        if (loginRoles.stream().anyMatch(role -> "idp_org_role".equals(role.getRolePermission()))) {
            // A single department still ends with ";", so callers treat it as a department list. A
            // null department ID turns into the text "null;".
            return loginUser.getDepartmentId() + ";";
        }
        // A user with none of the listed roles gets no filter.
        return null;
    }

    /**
     * Style-library version of queryRuleLib, using the optional style module. Nodes that the scene
     * links to with source code "2" are marked chosen. Without the module the result is an empty
     * list.
     */
    @Override
    public List<DocClassTree> queryStyleRuleLib(Long sceneId) {
        ScenePo scenePo = this.getById(sceneId);
        if (this.styleModuleReview != null) {
            // The scope string goes only to the module. The scene's own style links are not
            // filtered by scope here, unlike in queryRuleLib.
            List<DocClassTree> ruleLibVoList = styleModuleReview.getAllTotalTree(this.dataScope(scenePo.getCreator()));
            SceneRuleLibRelevancyPo po = new SceneRuleLibRelevancyPo();
            po.setSceneId(sceneId);
            po.setSourceCode("2");
            List<SceneRuleLibRelevancyPo> sceneRuleLibRelevancyPoList = sceneRuleLibRelevancyService.findAllByParam(po);
            List<Long> chonseRuleLibIdList = sceneRuleLibRelevancyPoList.stream()
                    .map(SceneRuleLibRelevancyPo::getRuleLibId).collect(java.util.stream.Collectors.toList());
            for (DocClassTree tree : ruleLibVoList) {
                if (tree.getChildren() != null) {
                    tree.getChildren().forEach(
                            item -> {
                                // Dropping each second-level node's children cuts the tree to two
                                // levels before marking.
                                if (item.getChildren() != null) {
                                    item.setChildren(null);
                                }
                                if (chonseRuleLibIdList.contains(item.getId())) {
                                    item.setChosen(true);
                                }
                            }
                    );
                }
            }
            return ruleLibVoList;
        } else {
            return new ArrayList<>();
        }
    }


    /**
     * Reads up to 999 rule libraries on one page. Level 2 strips the grandchildren so callers get
     * a two-level tree; any other level returns the tree as the rule service built it.
     */
    @Override
    public List<RuleLibVo> queryRuleLibTree(int level) {
        RuleLibQueryVo queryVo = new RuleLibQueryVo();
        queryVo.setSize(999);
        queryVo.setCurrent(1);
        queryVo.setPid(1L);
        queryVo.setChildCount(1);
        queryVo.setQueryFlag(1);
        List<RuleLibVo> ruleLibVoList = ruleService.queryRuleLibTree(queryVo);
        if (level == 2) {
            for (RuleLibVo ruleLibVo : ruleLibVoList) {
                if (ruleLibVo.getChildren() != null) {
                    ruleLibVo.getChildren().forEach(
                            item -> {
                                if (item.getChildren() != null) {
                                    item.setChildren(null);
                                }
                            }
                    );
                }
            }
        }
        return ruleLibVoList;
    }

    /**
     * Looks up one rule library by ID through the paged query. It returns the first record, or
     * null when nothing matches.
     */
    @Override
    public RuleLibVo getRuleLibVo(long ruleLibId) {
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
     * Concatenates the item groups of every rule library linked to the scene with source code "1",
     * in link order, with one rule-service call per library.
     */
    @Override
    public List<RuleLibVo> getRuleLibItemTree(long sceneId) {
        SceneRuleLibRelevancyPo param = new SceneRuleLibRelevancyPo();
        param.setSceneId(sceneId);
        param.setSourceCode("1");
        String sceneCreator = this.getById(sceneId).getCreator();
        this.dataScope(sceneCreator);

        // Libraries that yield no groups add nothing, so the result holds only non-empty
        // contributions.
        List<SceneRuleLibRelevancyPo> sceneRuleLibRelevancyPoList =
                sceneRuleLibRelevancyService.findAllByParam(param);
        List<RuleLibVo> ruleLibVoListAll = new ArrayList<>();
        for (SceneRuleLibRelevancyPo po : sceneRuleLibRelevancyPoList) {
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
     * Returns the full style trees for the scene's source-code "2" links in one module call. No
     * links, or no module, gives an empty list.
     */
    @Override
    public List<DocClassTree> queryStyleRuleLibItemTree(long sceneId) {
        SceneRuleLibRelevancyPo param = new SceneRuleLibRelevancyPo();
        param.setSceneId(sceneId);
        param.setSourceCode("2");
        List<SceneRuleLibRelevancyPo> sceneRuleLibRelevancyPoList =
                sceneRuleLibRelevancyService.findAllByParam(param);
        List<Long> chonseRuleLibIdList = sceneRuleLibRelevancyPoList.stream()
                .map(SceneRuleLibRelevancyPo::getRuleLibId).collect(java.util.stream.Collectors.toList());
        List<DocClassTree> ruleLibVoList = new ArrayList<>();
        if (chonseRuleLibIdList != null && chonseRuleLibIdList.size() > 0) {
            if (this.styleModuleReview != null) {
                ruleLibVoList = styleModuleReview.getTotalTreeByIds(chonseRuleLibIdList);
            }
        }
        return ruleLibVoList;
    }

    /**
     * For each library linked to the scene, of any source code, loads its child libraries and
     * gathers them into one QueryRuleLibDto per library. Links whose library no longer resolves
     * through getRuleLibVo are skipped.
     */
    @Override
    public List<QueryRuleLibDto> getChosenRuleLib(Long sceneId) {
        List<SceneRuleLibRelevancyPo> sceneRuleLibRelevancyPoList =
                sceneRuleLibRelevancyService.findAllBySceneId(sceneId);
        List<QueryRuleLibDto> queryRuleLibDtoList = new ArrayList<>();
        for (SceneRuleLibRelevancyPo po : sceneRuleLibRelevancyPoList) {
            RuleLibVo ruleLibPo = this.getRuleLibVo(po.getRuleLibId());
            if (ruleLibPo == null) {
                continue;
            }
            RuleLibQueryVo queryVoTemp = new RuleLibQueryVo();
            queryVoTemp.setPid(po.getRuleLibId());
            List<RuleLibVo> ruleLibVoList = ruleService.queryRuleLibTree(queryVoTemp);
            // The first child of a library creates its dto through the constructor and stamps it
            // with the library ID and name. Each later child is appended to that dto's list.
            for (RuleLibVo ruleLibVo : ruleLibVoList) {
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
     * Assembles the review-item editor for a scene. It returns every enabled rule item of the
     * given libraries, each with the extract items its parameters refer to and the scene document
     * types already bound to each extract item. Extract items, document types and link rows are
     * loaded once up front and matched in memory per rule item.
     */
    @Override
    public List<RuleItemObject> queryRuleItemList(Long sceneId, Long[] ruleLibIdList) {
        List<ImplCodeDto> itemSource = extractIBaseService.getExtractItemApi();
        List<RuleItemObject> ruleItemObjectList = new ArrayList<>();
        RuleItemQueryVo itemQueryVo = new RuleItemQueryVo();
        // Reads a single page of 999 enabled items; items beyond that are not returned.
        itemQueryVo.setSize(999);
        itemQueryVo.setCurrent(1);
        itemQueryVo.setEnabled(1);
        itemQueryVo.setRuleLibIds(ruleLibIdList);
        Page<RuleItemVo> ruleItemVoPage = ruleService.queryRuleItem(itemQueryVo);
        // Extract-item keys referenced by the libraries' parameters are collected first, so one
        // getExtractItemInfo call covers all rule items.
        List<ExtractItemInfoDto> extractItemDtos = ruleService.queryRuleLibParam(Arrays.asList(ruleLibIdList));
        List<String> extractItemCodes = extractItemDtos.stream().map(ExtractItemInfoDto::getExtractItemKey).collect(Collectors.toList());
        //加入海量抽取项信息
        ExtractItemQueryVo extractItemQueryVo = new ExtractItemQueryVo();
        extractItemQueryVo.setExtractItemKeys(extractItemCodes);
        List<ExtractItemInfoDto> extractItems = extractIBaseService.getExtractItemInfo(extractItemQueryVo);
        List<DocTypeVo> docTypeVoList = sceneDocTypeRelevancyService.getDocTypeObjectList(sceneId);
        List<SceneExtractItemDocTypeRelevancyPo> sceneItemDocRels = sceneExtractItemDocTypeRelevancyService.getBySceneId(sceneId);
        List<SceneRuleReviewItemRelevancyPo> sceneRuleRels = sceneRuleReviewItemRelevancyService.findAllBySceneId(sceneId);
        for (RuleItemVo ruleItemVo : ruleItemVoPage.getRecords()) {
            // Maps parameter codes to names for this rule item. Each code is then looked up among
            // the loaded extract items by key.
            Map<String, String> codeMap = iIRuleService.queryRuleParam(ruleItemVo.getId());
            SceneRuleReviewItemRelevancyPo sceneRuleRel = sceneRuleRels.stream()
                    .filter(rel -> Objects.equals(rel.getRuleItemId(), ruleItemVo.getId()))
                    .findFirst()
                    .orElse(null);

            RuleItemObject ruleItemObject = new RuleItemObject(ruleItemVo);
            // The scene's saved enabled value replaces the one set by the constructor. Without a
            // saved link, the constructor's value stays.
            if (sceneRuleRel != null) {
                ruleItemObject.setEnabled(sceneRuleRel.getEnabled());
            }
            List<ExtractItemObject> extractItemList = new ArrayList<>();
            codeMap.forEach((code, name) -> {
                //查找抽取项可用性
                ExtractItemInfoDto dto = extractItems.stream()
                        .filter(item -> Objects.equals(item.getExtractItemKey(), code))
                        .findFirst().orElse(null);
                ExtractItemObject extractItemObject = null;
                // Parameter codes with no matching extract item are dropped, so the list holds
                // only extract items that resolve.
                if (dto != null) {
                    extractItemObject = new ExtractItemObject(dto, itemSource);
                    List<SceneExtractItemDocTypeRelevancyPo> rels = sceneItemDocRels.stream().filter(docRel -> Objects.equals(dto.getExtractItemKey(), docRel.getExtractItemId()) && docRel.getRuleItemId() == ruleItemVo.getId()).collect(Collectors.toList());
                    // The selection is the scene's document types that have a link row for this
                    // rule item and extract key; the whole scene list is attached as the options.
                    // With scene types 1, 2 and 3 and links to 3 and 1, the selection is [1, 3] in
                    // scene order.
                    extractItemObject.setDocTypeIdList(docTypeVoList.stream().filter(docType -> rels.stream().anyMatch(rel -> Objects.equals(docType.getId(), rel.getDocTypeId()))).map(DocTypeVo::getId).collect(Collectors.toList()));
                    extractItemObject.setDocTypeVoList(docTypeVoList);
                    extractItemList.add(extractItemObject);
                }
            });
            ruleItemObject.setSceneId(sceneId);
            ruleItemObject.setExtractItemList(extractItemList);
            ruleItemObjectList.add(ruleItemObject);
        }
        return ruleItemObjectList;
    }

    /**
     * Builds one editor entry, with source code "2", for each requested style library the module
     * can describe, in the order of the given IDs. Saved scene rows supply the selected document
     * types and the enabled flag. Libraries without saved rows get empty selections and enabled 1.
     * Without the module the list is empty.
     */
    @Override
    public List<RuleItemObject> queryStyleRuleItemList(Long sceneId, Long[] styleRuleLibIdList) {
        List<RuleItemObject> ruleItemObjectList = new ArrayList<>();
        SceneStyleRuleDocTypeRelevancyPo param = new SceneStyleRuleDocTypeRelevancyPo();
        param.setSceneId(sceneId);
        param.setRuleLibIds(styleRuleLibIdList);
        List<SceneStyleRuleDocTypeRelevancyPo> sceneStyleRuleDocTypeRelevancyPoList =
                sceneStyleRuleDocTypeRelevancyService.findAllByParam(param);
        // When the scene has no saved rows at all for these libraries, every library takes the
        // default shape.
        if (sceneStyleRuleDocTypeRelevancyPoList.isEmpty()) {
            if (this.styleModuleReview != null) {
                for (Long ruleLibId : styleRuleLibIdList) {
                    Map<String, String> classInfo = styleModuleReview.getStyleConfigDocClassInfo(ruleLibId);
                    // A null class info skips the library entirely, so the result can be shorter
                    // than the ID array.
                    if (classInfo != null) {
                        RuleItemObject ruleItemObject = new RuleItemObject();
                        ruleItemObject.setSceneId(sceneId);
                        ruleItemObject.setRuleLibId(ruleLibId);
                        ruleItemObject.setRuleLibName(classInfo.get("documentClassName"));
                        ruleItemObject.setDocTypeIdList(new ArrayList<>());
                        ruleItemObject.setDocTypeVoList(new ArrayList<>());
                        ruleItemObject.setSourceCode("2");
                        ruleItemObject.setEnabled(1);
                        ruleItemObjectList.add(ruleItemObject);
                    }
                }
            }
        } else {
            List<Long> chonseRuleLibIdList = sceneStyleRuleDocTypeRelevancyPoList.stream()
                    .map(SceneStyleRuleDocTypeRelevancyPo::getRuleLibId).collect(java.util.stream.Collectors.toList());
            if (this.styleModuleReview != null) {
                for (Long ruleLibId : styleRuleLibIdList) {
                    Map<String, String> classInfo = styleModuleReview.getStyleConfigDocClassInfo(ruleLibId);
                    if (classInfo != null) {
                        if (chonseRuleLibIdList.contains(ruleLibId)) {
                            RuleItemObject ruleItemObject = new RuleItemObject();
                            ruleItemObject.setSceneId(sceneId);
                            ruleItemObject.setRuleLibId(ruleLibId);
                            ruleItemObject.setRuleLibName(classInfo.get("documentClassName"));
                            // Every saved row of the library contributes its document type. That
                            // includes the null document type of a row saved without any
                            // selection.
                            List<Long> docTypeIdList = sceneStyleRuleDocTypeRelevancyPoList.stream()
                                    .filter(po -> po.getRuleLibId().equals(ruleLibId))
                                    .map(SceneStyleRuleDocTypeRelevancyPo::getDocTypeId)
                                    .collect(java.util.stream.Collectors.toList());
                            ruleItemObject.setDocTypeIdList(docTypeIdList);
                            ruleItemObject.setDocTypeVoList(new ArrayList<>());
                            ruleItemObject.setSourceCode("2");
                            List<SceneStyleRuleDocTypeRelevancyPo> filteredList = sceneStyleRuleDocTypeRelevancyPoList.stream()
                                    .filter(po -> po.getRuleLibId().equals(ruleLibId))
                                    .collect(java.util.stream.Collectors.toList());
                            if (filteredList != null && filteredList.size() > 0) {
                                // saveRuleItemList writes the same enabled value on every row of
                                // one library, so the first row's value stands for all of them.
                                ruleItemObject.setEnabled(filteredList.get(0).getEnabled());
                            } else {
                                ruleItemObject.setEnabled(1);
                            }
                            ruleItemObjectList.add(ruleItemObject);
                        } else {
                            RuleItemObject ruleItemObject = new RuleItemObject();
                            ruleItemObject.setSceneId(sceneId);
                            ruleItemObject.setRuleLibId(ruleLibId);
                            ruleItemObject.setRuleLibName(classInfo.get("documentClassName"));
                            ruleItemObject.setDocTypeIdList(new ArrayList<>());
                            ruleItemObject.setDocTypeVoList(new ArrayList<>());
                            ruleItemObject.setSourceCode("2");
                            ruleItemObject.setEnabled(1);
                            ruleItemObjectList.add(ruleItemObject);
                        }
                    }
                }
            }
        }

        return ruleItemObjectList;
    }


    /**
     * Copies scene, library, rule item and enabled from an editor entry into a review-item link
     * row.
     */
    private SceneRuleReviewItemRelevancyPo getSceneRuleReviewItemRelevancyPo(RuleItemObject ruleItemObject) {
        SceneRuleReviewItemRelevancyPo sceneRuleReviewItemRelevancyPo = new SceneRuleReviewItemRelevancyPo();
        sceneRuleReviewItemRelevancyPo.setSceneId(ruleItemObject.getSceneId());
        sceneRuleReviewItemRelevancyPo.setRuleLibId(ruleItemObject.getRuleLibId());
        sceneRuleReviewItemRelevancyPo.setRuleItemId(ruleItemObject.getRuleItemId());
        sceneRuleReviewItemRelevancyPo.setEnabled(ruleItemObject.getEnabled());
        return sceneRuleReviewItemRelevancyPo;
    }

    private SceneRuleExtractRelevancyPo getSceneRuleExtractRelevancyPo(long sceneId, String extractItemId, long ruleItemId) {
        SceneRuleExtractRelevancyPo sceneRuleExtractRelevancyPo = new SceneRuleExtractRelevancyPo();
        sceneRuleExtractRelevancyPo.setExtractItemId(extractItemId);
        sceneRuleExtractRelevancyPo.setRuleItemId(ruleItemId);
        sceneRuleExtractRelevancyPo.setSceneId(sceneId);
        return sceneRuleExtractRelevancyPo;
    }

    /**
     * The node ID is set only when it is non-empty. saveRuleItemList always passes null here, so
     * rows it writes have no node ID.
     */
    private SceneExtractItemDocTypeRelevancyPo getSceneExtractDocRelevancyPo(long sceneId, long ruleItemId, String extractItemId, String extractNodeId, long docTypeId) {
        SceneExtractItemDocTypeRelevancyPo po = new SceneExtractItemDocTypeRelevancyPo();
        po.setSceneId(sceneId);
        po.setRuleItemId(ruleItemId);
        po.setExtractItemId(extractItemId);
        po.setDocTypeId(docTypeId);
        if (extractNodeId != null && !"".equals(extractNodeId)) {
            po.setExtractNodeId(extractNodeId);
        }
        return po;
    }

    private SceneRuleItemDocTypeRelevancyPo getSceneRuleItemDocTypeRelevancyPo(long sceneId, long ruleItemId, long docTypeId) {
        SceneRuleItemDocTypeRelevancyPo po2 = new SceneRuleItemDocTypeRelevancyPo();
        po2.setSceneId(sceneId);
        po2.setDocTypeId(docTypeId);
        po2.setRuleItemId(ruleItemId);
        return po2;
    }

    /**
     * Replaces a scene's review-item and style-rule configuration with the given entries. The
     * scene ID is taken from the first entry, and that scene's rows in five link tables are
     * deleted before the new rows are saved in batches. Rule-library links are left as they are.
     * An empty or null list does nothing, so it cannot clear a scene.
     */
    @Override
    public void saveRuleItemList(List<RuleItemObject> ruleItemObjectList) {
        if (ObjectUtils.isEmpty(ruleItemObjectList) || ruleItemObjectList.isEmpty()) {
            return;
        }
        long sceneId = ruleItemObjectList.get(0).getSceneId();
        //先根据场景id删除原关联数据
        sceneExtractItemDocTypeRelevancyService.delete(sceneId);
        // All five deletes use the first entry's scene ID, while the rows built below use each
        // entry's own scene ID.
        sceneRuleExtractRelevancyService.delete(sceneId);
        sceneRuleReviewItemRelevancyService.delete(sceneId);
        sceneRuleItemDocTypeRelevancyService.deleteBySceneId(sceneId);
        sceneStyleRuleDocTypeRelevancyService.deleteBySceneId(sceneId);
        //批量保存
        List<SceneRuleReviewItemRelevancyPo> sceneRuleReviewItemRelevancyPoList = new ArrayList<>();
        List<SceneRuleExtractRelevancyPo> sceneRuleExtractRelevancyPoList = new ArrayList<>();
        List<SceneExtractItemDocTypeRelevancyPo> sceneExtractDocRelevancyPoList = new ArrayList<>();
        List<SceneRuleItemDocTypeRelevancyPo> sceneRuleItemDocTypeRelevancyPoList = new ArrayList<>();
        List<SceneStyleRuleDocTypeRelevancyPo> sceneStyleRuleDocTypeRelevancyPoList = new ArrayList<>();
        for (RuleItemObject ruleItemObject : ruleItemObjectList) {
            long sceneId1 = ruleItemObject.getSceneId();
            String sourceCode = ruleItemObject.getSourceCode();
            // Entries with source code "2" are style libraries and write only style-rule rows.
            // Everything else, including a missing source code, is treated as a rule item.
            if (StringUtils.isNotEmpty(sourceCode) && sourceCode.equals("2")) {
                // Writes one row per selected document type, so two types give two rows. With no
                // selection it writes one row without a document type, so the library and its
                // enabled flag are still stored.
                if (ruleItemObject.getDocTypeIdList() != null && ruleItemObject.getDocTypeIdList().size() > 0) {
                    for (long docTypeId : ruleItemObject.getDocTypeIdList()) {
                        SceneStyleRuleDocTypeRelevancyPo obj = new SceneStyleRuleDocTypeRelevancyPo();
                        obj.setSceneId(sceneId1);
                        obj.setRuleLibId(ruleItemObject.getRuleLibId());
                        obj.setDocTypeId(docTypeId);
                        obj.setEnabled(ruleItemObject.getEnabled());
                        sceneStyleRuleDocTypeRelevancyPoList.add(obj);
                    }
                } else {
                    SceneStyleRuleDocTypeRelevancyPo obj = new SceneStyleRuleDocTypeRelevancyPo();
                    obj.setSceneId(sceneId1);
                    obj.setRuleLibId(ruleItemObject.getRuleLibId());
                    obj.setEnabled(ruleItemObject.getEnabled());
                    sceneStyleRuleDocTypeRelevancyPoList.add(obj);
                }
            } else {
                // Rule items fan out into one review-item row, one rule-extract row per extract
                // item, and per document type one extract-doc row and one rule-item-doc row. Two
                // extract items each bound to types 5 and 9 give 1, 2, 4 and 4 rows, with 5 and 9
                // each appearing twice among the rule-item-doc rows.
                long ruleItemId = ruleItemObject.getRuleItemId();
                sceneRuleReviewItemRelevancyPoList.add(getSceneRuleReviewItemRelevancyPo(ruleItemObject));
                for (ExtractItemObject item : ruleItemObject.getExtractItemList()) {
                    sceneRuleExtractRelevancyPoList.add(getSceneRuleExtractRelevancyPo(sceneId1, item.getCode(), ruleItemId));
                    //父抽取项多文档类型
                    List<Long> docTypeIdAllList = new ArrayList<>();
                    for (long docTypeId : item.getDocTypeIdList()) {
                        //场景抽取项文档类型关联表
                        sceneExtractDocRelevancyPoList.add(getSceneExtractDocRelevancyPo(sceneId1, ruleItemId, item.getCode(), null, docTypeId));
                        //场景审查项文档类型关联
                        sceneRuleItemDocTypeRelevancyPoList.add(getSceneRuleItemDocTypeRelevancyPo(sceneId1, ruleItemId, docTypeId));
                        docTypeIdAllList.add(docTypeId);
                    }
                }

            }
        }
        // Batches are saved only after every entry has been converted, one table at a time.
        sceneRuleReviewItemRelevancyService.saveBatch(sceneRuleReviewItemRelevancyPoList);
        sceneRuleExtractRelevancyService.saveBatch(sceneRuleExtractRelevancyPoList);
        sceneExtractItemDocTypeRelevancyService.saveBatch(sceneExtractDocRelevancyPoList);
        sceneRuleItemDocTypeRelevancyService.saveBatch(sceneRuleItemDocTypeRelevancyPoList);
        sceneStyleRuleDocTypeRelevancyService.saveBatch(sceneStyleRuleDocTypeRelevancyPoList);
    }


    /**
     * For each document type bound to the scene, lists the scene's linked rule libraries that have
     * at least one review item applying to that type in this scene. The check walks library, child
     * library, review-item link and rule-item document-type link, so it issues several queries for
     * every pair of document type and library.
     */
    @Override
    public List<SceneConfigResult> getConfigResultList(long sceneId) {
        List<SceneConfigResult> sceneConfigResultList = new ArrayList<>();
        List<SceneRuleLibRelevancyPo> sceneRuleLibRelevancyPoList
                = sceneRuleLibRelevancyService.findAllBySceneId(sceneId);
        List<SceneDocTypeRelevancyPo> sceneDocTypeRelevancyPoList = sceneDocTypeRelevancyService.findBySceneId(sceneId);
        List<Long> docTypeIdList = sceneDocTypeRelevancyPoList.stream().map(SceneDocTypeRelevancyPo::getDocTypeId).collect(Collectors.toList());
        for (Long docTypeId : docTypeIdList) {
            List<Long> ruleLibIdList = new ArrayList<>();
            List<RuleLibVo> ruleLibList = new ArrayList<>();
            for (SceneRuleLibRelevancyPo ruleLibRelevancyPo : sceneRuleLibRelevancyPoList) {
                long ruleLibId = ruleLibRelevancyPo.getRuleLibId();
                // The library is fetched only for its name, and the lookup repeats for every
                // document type.
                RuleLibVo ruleLibVo1 = getRuleLibVo(ruleLibId);
                String ruleLibName = ruleLibVo1.getLibName();
                //根据规则集一级分类id查询对应的条目列表
                RuleLibQueryVo ruleLibQueryVo = new RuleLibQueryVo();
                ruleLibQueryVo.setPid(ruleLibId);
                ruleLibQueryVo.setQueryFlag(1);
                Page<RuleLibVo> ruleLibVoPage = ruleService.queryRuleLib(ruleLibQueryVo);
                for (RuleLibVo ruleLibVo : ruleLibVoPage.getRecords()) {
                    // Review-item links are found by child library ID; the document-type check
                    // below is limited to this scene.
                    List<SceneRuleReviewItemRelevancyPo> sceneRuleReviewItemRelevancyPoList
                            = sceneRuleReviewItemRelevancyService.findAllByRuleLibId(ruleLibVo.getId());
                    for (SceneRuleReviewItemRelevancyPo po : sceneRuleReviewItemRelevancyPoList) {
                        List<SceneRuleItemDocTypeRelevancyPo> ruleItemDocTypeRelevancyPoList = sceneRuleItemDocTypeRelevancyService.getByRuleItemId(sceneId, po.getRuleItemId());
                        // ruleLibIdList ensures a library is added once per document type, even
                        // when several of its items match.
                        if (ruleItemDocTypeRelevancyPoList.stream().anyMatch(item -> item.getDocTypeId() == docTypeId.longValue()) && !ruleLibIdList.contains(ruleLibId)) {
                            ruleLibIdList.add(ruleLibId);
                            RuleLibVo ruleLibVo2 = new RuleLibVo();
                            ruleLibVo2.setId(ruleLibId);
                            ruleLibVo2.setLibName(ruleLibName);
                            ruleLibList.add(ruleLibVo2);
                        }
                    }
                }
            }
            // Each result pairs the document type with the matching library IDs and the
            // ID-and-name objects, in the scene's link order.
            DocTypeVo docTypeVo = docTypeService.queryDocTypeById(docTypeId);
            SceneConfigResult sceneConfigResult = new SceneConfigResult(docTypeVo, ruleLibIdList, ruleLibList);
            sceneConfigResultList.add(sceneConfigResult);
        }

        return sceneConfigResultList;
    }

    /**
     * Counts every scene row with the given group_id, using the raw column name and no delete-flag
     * condition, and returns that count.
     */
    @Override
    public Long findByGroupId(long groupId) {
        QueryWrapper<ScenePo> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("group_id",groupId);
        Long count = sceneMapper.selectCount(queryWrapper);
        return count;
    }

    @Override
    public int getSceneCount(SceneGroupQuery sceneGroupQuery) {
        return sceneMapper.getSceneCount(sceneGroupQuery);
    }


    /**
     * Removes the extract item's rows from both extract link tables, for every scene at once.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteByExtractItemId(long extractItemId) {
        if (ObjectUtils.isEmpty(extractItemId)) {
            return;
        }
        sceneRuleExtractRelevancyService.deleteByExtractItemId(extractItemId);
        sceneExtractItemDocTypeRelevancyService.deleteByExtractItemId(extractItemId);
    }

    /**
     * Sends the scenes' export bundle as a download. The bundle from getSceneDataByItemIds is
     * serialized to bytes and written to the response body in one piece.
     */
    @Override
    public void exportScene(List<Long> ids, HttpServletResponse response) {
        SceneExportDto exportDto = this.getSceneDataByItemIds(ids);
        byte[] bytes;
        try {
            // A serialization failure becomes a BusinessException before any header is written, so
            // the response is still untouched.
            bytes = SerializeUtils.serialize(exportDto);
        } catch (Exception e) {
            log.error("序列化数据异常：", e);
            throw new BusinessException("序列化数据异常，导出失败");
        }

        try {
            // The file name joins a fixed label, a timestamp whose hour is not zero-padded, and
            // the .hussar suffix. It is URL-encoded as UTF-8 so the non-ASCII label survives the
            // header.
            String fileName = URLEncoder.encode("审查应用" + "_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_Hmmss")) + ".hussar", "UTF-8");

            response.addHeader("Content-Disposition", "attachment;filename=" + fileName);
            response.setContentType("multipart/form-data");
            // try-with-resources closes the response stream after the flush. Any failure here,
            // writing included, is logged and rethrown as a RuntimeException.
            try (OutputStream outputStream = response.getOutputStream()) {
                outputStream.write(bytes);
                outputStream.flush();
            }
        } catch (UnsupportedEncodingException e) {
            log.error("不支持的编码异常：", e);
            throw new RuntimeException("下载出错,不支持的编码异常");
        } catch (Exception e) {
            log.error("导出审查应用异常：", e);
            throw new RuntimeException("下载出错，导出异常");
        }

    }

    /**
     * Gathers what is needed to recreate the given scenes: scene and group rows, the seven scene
     * link tables, and the extract items, rule libraries, document types and style libraries they
     * reference, exported by their own services. improtScene reads the same structure back.
     */
    @Override
    public SceneExportDto getSceneDataByItemIds(List<Long> sceneIds) {
        LambdaQueryWrapper<ScenePo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(ScenePo::getId, sceneIds);
        List<ScenePo> sceneList = list(queryWrapper);
        // Fails only when none of the IDs exist. IDs that are not found alongside existing ones
        // are simply absent from the bundle.
        if (sceneList.isEmpty()) {
            throw new BusinessException("未找到指定的审查应用");
        }
        // 场景分组
        LambdaQueryWrapper<SceneGroupPo> groupQuery = new LambdaQueryWrapper<>();
        // Group IDs are deduplicated, so a group shared by several scenes is exported once.
        groupQuery.in(SceneGroupPo::getId, sceneList.stream().map(ScenePo::getGroupId).distinct().collect(Collectors.toList()));
        List<SceneGroupPo> groupList = sceneGroupService.list(groupQuery);
        // 获取场景关联的文档类型
        LambdaQueryWrapper<SceneDocTypeRelevancyPo> docTypeQuery = new LambdaQueryWrapper<>();
        docTypeQuery.in(SceneDocTypeRelevancyPo::getSceneId, sceneIds);
        List<SceneDocTypeRelevancyPo> docTypeList = sceneDocTypeRelevancyService.list(docTypeQuery);

        // 获取场景关联的审查项库
        LambdaQueryWrapper<SceneRuleLibRelevancyPo> ruleLibQuery = new LambdaQueryWrapper<>();
        ruleLibQuery.in(SceneRuleLibRelevancyPo::getSceneId, sceneIds);
        List<SceneRuleLibRelevancyPo> ruleLibList = sceneRuleLibRelevancyService.list(ruleLibQuery);

        // 获取场景关联的审查项
        LambdaQueryWrapper<SceneRuleReviewItemRelevancyPo> ruleReviewItemQuery = new LambdaQueryWrapper<>();
        ruleReviewItemQuery.in(SceneRuleReviewItemRelevancyPo::getSceneId, sceneIds);
        List<SceneRuleReviewItemRelevancyPo> ruleReviewItemList = sceneRuleReviewItemRelevancyService.list(ruleReviewItemQuery);

        // 获取场景关联的审查项文档类型
        LambdaQueryWrapper<SceneRuleItemDocTypeRelevancyPo> ruleItemDocTypeQuery = new LambdaQueryWrapper<>();
        ruleItemDocTypeQuery.in(SceneRuleItemDocTypeRelevancyPo::getSceneId, sceneIds);
        List<SceneRuleItemDocTypeRelevancyPo> ruleItemDocTypeRelevancyPoList =
                sceneRuleItemDocTypeRelevancyService.list(ruleItemDocTypeQuery);

        // 获取场景关联的审查项抽取项
        LambdaQueryWrapper<SceneRuleExtractRelevancyPo> ruleExtractQuery = new LambdaQueryWrapper<>();
        ruleExtractQuery.in(SceneRuleExtractRelevancyPo::getSceneId, sceneIds);
        List<SceneRuleExtractRelevancyPo> ruleExtractRelevancyPoList =
                sceneRuleExtractRelevancyService.list(ruleExtractQuery);

        // 获取场景关联的抽取项文档类型
        LambdaQueryWrapper<SceneExtractItemDocTypeRelevancyPo> ruleExtractItemDocTypeQuery = new LambdaQueryWrapper<>();
        ruleExtractItemDocTypeQuery.in(SceneExtractItemDocTypeRelevancyPo::getSceneId, sceneIds);
        List<SceneExtractItemDocTypeRelevancyPo> ruleExtractItemDocTypeRelevancyPoList =
                sceneExtractItemDocTypeRelevancyService.list(ruleExtractItemDocTypeQuery);

        // 获取场景绑定的海量抽取项及模板抽取项
        List<String> extractItemIds = ruleExtractRelevancyPoList.stream().
                map(SceneRuleExtractRelevancyPo::getExtractItemId)
                .distinct().collect(Collectors.toList());
        // Extract items are exported by the distinct IDs taken from the rule-extract links.
        ExtractExportDataDTO extractData = extractIBaseService.exportExtract(extractItemIds);

        // 获取审查项库
        List<Long> ruleLibIds = ruleLibList.stream()
                .map(SceneRuleLibRelevancyPo::getRuleLibId)
                .distinct().collect(Collectors.toList());
        // The rule service returns its data as a general type that is cast to RuleExportDto.
        // Library IDs are deduplicated across scenes and cover every source code.
        RuleExportDto ruleData = (RuleExportDto) ruleService.getExportDataByLibIds(ruleLibIds);

        // 获取文档类型
        List<Long> docTypeIds = docTypeList.stream().map(SceneDocTypeRelevancyPo::getDocTypeId).distinct().collect(Collectors.toList());
        DocTypeExportDto docTypeData = docTypeService.getDocTypeDataByItemIds(docTypeIds);

        // 获取样式规则库关联的样式库
        LambdaQueryWrapper<SceneStyleRuleDocTypeRelevancyPo> sceneStyleQuery = new LambdaQueryWrapper<>();
        sceneStyleQuery.in(SceneStyleRuleDocTypeRelevancyPo::getSceneId, sceneIds);
        List<SceneStyleRuleDocTypeRelevancyPo> sceneStyleList = sceneStyleRuleDocTypeRelevancyService.list(sceneStyleQuery);
        // Style libraries are found through the style-rule rows, not through the rule-library
        // links. With no IDs, or without the module, the bundle carries an empty map.
        List<Long> styleLibIds = sceneStyleList.stream()
                .map(SceneStyleRuleDocTypeRelevancyPo::getRuleLibId)
                .distinct().collect(Collectors.toList());
        Map<String, Object> styleLibExportDto = new HashMap<>();
        if (!ObjectUtils.isEmpty(styleLibIds) && this.styleModuleReview != null) {
            styleLibExportDto = styleModuleReview.getExportStyleLibData(styleLibIds);
        }

        // 构建导出DTO
        SceneExportDto exportDto = new SceneExportDto();
        exportDto.setSceneList(sceneList);
        exportDto.setSceneGroupList(groupList);
        exportDto.setSceneDocTypeRelevancyList(docTypeList);
        exportDto.setSceneRuleLibRelevancyList(ruleLibList);
        exportDto.setSceneRuleReviewItemRelevancyList(ruleReviewItemList);
        exportDto.setSceneRuleExtractRelevancyList(ruleExtractRelevancyPoList);
        exportDto.setSceneExtractItemDocTypeRelevancyList(ruleExtractItemDocTypeRelevancyPoList);
        exportDto.setSceneRuleItemDocTypeRelevancyList(ruleItemDocTypeRelevancyPoList);

        exportDto.setExtractExportData(extractData);
        exportDto.setRuleExportData(ruleData);
        exportDto.setDocTypeExportData(docTypeData);
        exportDto.setSceneStyleList(sceneStyleList);
        exportDto.setStyleLibExportDto(styleLibExportDto);
        return exportDto;
    }

    /**
     * Restores a bundle produced by getSceneDataByItemIds and can reassign ownership to the login
     * user. It writes scene-side lists by ID and hands the nested exports to their services. Any
     * exception rolls back this method's transaction.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void improtScene(SceneExportDto exportDto, String isUserData) {
        // A null bundle, a null scene list or an empty group list rejects the import. Other lists
        // may be null and are passed on unchanged.
        if (exportDto == null || exportDto.getSceneList() == null || exportDto.getSceneGroupList().isEmpty()) {
            throw new IDPExcepttion("导入审查应用数据不能为空");
        }
        List<ScenePo> sceneList = exportDto.getSceneList();
        List<SceneGroupPo> groupList = exportDto.getSceneGroupList();
        List<SceneDocTypeRelevancyPo> docTypeList = exportDto.getSceneDocTypeRelevancyList();
        List<SceneRuleLibRelevancyPo> ruleLibList = exportDto.getSceneRuleLibRelevancyList();
        List<SceneRuleReviewItemRelevancyPo> ruleReviewItemList = exportDto.getSceneRuleReviewItemRelevancyList();
        List<SceneRuleItemDocTypeRelevancyPo> ruleItemDocTypeRelevancyPoList = exportDto.getSceneRuleItemDocTypeRelevancyList();
        List<SceneRuleExtractRelevancyPo> ruleExtractRelevancyPoList = exportDto.getSceneRuleExtractRelevancyList();
        List<SceneExtractItemDocTypeRelevancyPo> ruleExtractItemDocTypeRelevancyPoList = exportDto.getSceneExtractItemDocTypeRelevancyList();
        ExtractExportDataDTO extractExportDto = exportDto.getExtractExportData();
        RuleExportDto ruleExportData = exportDto.getRuleExportData();
        DocTypeExportDto docTypeData = exportDto.getDocTypeExportData();
        List<SceneStyleRuleDocTypeRelevancyPo> sceneStyleList = exportDto.getSceneStyleList();
        Map<String, Object> styleLibExportDto = exportDto.getStyleLibExportDto();
        //当前登录用户id
        if (StringUtils.isNotEmpty(isUserData) && "true".equals(isUserData)) {
            // Only the exact string "true" reassigns ownership. A user without a department gets
            // org ID "-1".
            SysUsersVo loginUser = UserUtils.getLoginUser();
            String userId = String.valueOf(loginUser.getId());
            String orgId = String.valueOf(loginUser.getDepartmentId() == null ? "-1" : loginUser.getDepartmentId());

            if (groupList != null && !groupList.isEmpty()) {
                for (SceneGroupPo group : groupList) {
                    // A group is checked only when its ID is positive, its owner is neither "-1"
                    // nor the login user, and that owner is still among the known users.
                    if (group.getId()>0 && group.getCreator()!=null && !group.getCreator().equals("-1") && !userId.equals(group.getCreator())) {
                        Map<Long,SysUsersVo> userMap = UserUtils.getAllUserInfoMap();
                        // The creator string is parsed as a long to look it up in the user map.
                        if (userMap != null && userMap.containsKey(Long.parseLong(group.getCreator()))) {
                            List<ScenePo> sceneListLoc = sceneMapper.getSceneListByGroupId(group.getId());
                            for (ScenePo scenePo : sceneListLoc) {
                                boolean isExist = false;
                                for (ScenePo scenePoI : sceneList) {
                                    if (Objects.equals(scenePoI.getId(), scenePo.getId())){
                                        isExist = true;
                                        break;
                                    }
                                }
                                // A single local scene of the group that is missing from the
                                // bundle stops the import with BusinessException, before anything
                                // is written.
                                if (!isExist){
                                    throw new BusinessException("分组【" + group.getName() + "】下存在多个审查应用，当前导入的文件没有完整导出该分组下的全部应用，不能导入为当前用户的数据，请取消勾选[导入到当前用户数据]，或者将此分组先删除再导入！");
                                }
                            }
                        }
                    }
                }
                groupList.forEach(lib -> {
                    // Groups with ID 0 or below keep their original owner. Every list below is
                    // reassigned without such an exception.
                    if (lib.getId()>0){
                        lib.setCreator(userId);
                        lib.setOrgId(orgId);
                    }
                });
            }
            if (sceneList != null && !sceneList.isEmpty()) {
                sceneList.forEach(lib -> {
                    lib.setCreator(userId);
                    lib.setOrgId(orgId);
                });
            }
            if (docTypeList != null && !docTypeList.isEmpty()) {
                docTypeList.forEach(lib -> {
                    lib.setCreator(userId);
                    lib.setOrgId(orgId);
                });
            }
            if (ruleLibList != null && !ruleLibList.isEmpty()) {
                ruleLibList.forEach(lib -> {
                    lib.setCreator(userId);
                    lib.setOrgId(orgId);
                });
            }
            if (ruleReviewItemList != null && !ruleReviewItemList.isEmpty()) {
                ruleReviewItemList.forEach(lib -> {
                    lib.setCreator(userId);
                    lib.setOrgId(orgId);
                });
            }
            if (ruleItemDocTypeRelevancyPoList != null && !ruleItemDocTypeRelevancyPoList.isEmpty()) {
                ruleItemDocTypeRelevancyPoList.forEach(lib -> {
                    lib.setCreator(userId);
                    lib.setOrgId(orgId);
                });
            }
            if (ruleExtractRelevancyPoList != null && !ruleExtractRelevancyPoList.isEmpty()) {
                ruleExtractRelevancyPoList.forEach(lib -> {
                    lib.setCreator(userId);
                    lib.setOrgId(orgId);
                });
            }
            if (ruleExtractItemDocTypeRelevancyPoList != null && !ruleExtractItemDocTypeRelevancyPoList.isEmpty()) {
                ruleExtractItemDocTypeRelevancyPoList.forEach(lib -> {
                    lib.setCreator(userId);
                    lib.setOrgId(orgId);
                });
            }
            if (sceneStyleList != null && !sceneStyleList.isEmpty()) {
                sceneStyleList.forEach(lib -> {
                    lib.setCreator(userId);
                    lib.setOrgId(orgId);
                });
            }
        }

        // Scenes are written before groups and link rows. This class's version deletes by ID and
        // then inserts, so imported IDs are kept and local rows with the same IDs are replaced.
        this.saveOrUpdateBatchSence(sceneList);
        sceneGroupService.saveOrUpdateBatchSence(groupList);
        sceneDocTypeRelevancyService.saveOrUpdateBatchSence(docTypeList);
        sceneRuleLibRelevancyService.saveOrUpdateBatchSence(ruleLibList);
        sceneRuleReviewItemRelevancyService.saveOrUpdateBatchSence(ruleReviewItemList);
        sceneRuleItemDocTypeRelevancyService.saveOrUpdateBatchSence(ruleItemDocTypeRelevancyPoList);
        sceneRuleExtractRelevancyService.saveOrUpdateBatchSence(ruleExtractRelevancyPoList);
        sceneExtractItemDocTypeRelevancyService.saveOrUpdateBatchSence(ruleExtractItemDocTypeRelevancyPoList);

        // Nested exports go to their own services with the same isUserData flag. Style-rule rows
        // are saved after the document types are imported.
        extractIBaseService.importExtract(extractExportDto, isUserData);
        ruleService.importExtract(ruleExportData, isUserData);
        docTypeService.improtDocType(docTypeData, isUserData);
        sceneStyleRuleDocTypeRelevancyService.saveOrUpdateBatchSence(sceneStyleList);
        // Style libraries are imported only when the module is present and the bundle holds a map.
        if (this.styleModuleReview != null && styleLibExportDto != null) {
            this.styleModuleReview.importStyleLib(styleLibExportDto, isUserData);
        }
    }

    /**
     * 保存或更新
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateBatchSence(List<ScenePo> sceneList) {
        // Replaces rows by ID: all given IDs are deleted, then the rows are inserted as they are,
        // so each scene keeps its supplied ID. A null or empty list does nothing.
        if (CollUtil.isNotEmpty(sceneList)) {
            sceneMapper.deleteByIds(sceneList.stream().map(ScenePo::getId).collect(Collectors.toList()));
            // saveBatch comes from ServiceImpl and inserts the rows in batches through
            // SceneMapper. It runs in the same transaction as the delete above, so a failed insert
            // also rolls back the delete.
            saveBatch(sceneList);
            log.debug("成功更新场景数据{}条", sceneList.size());
        }
    }
}
