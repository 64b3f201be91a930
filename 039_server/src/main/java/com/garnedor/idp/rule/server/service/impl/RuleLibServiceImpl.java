/*
 * Manages a tree of rule-library folders, the extract items attached to each folder, and
 * AI-assisted creation of rule items from matched extract-item pairs. The folder hierarchy lives
 * in relevancy rows that each link an ancestor (pid) to a descendant (cid) with a distance.
 * Creating a folder copies its parent's ancestor rows one level deeper, and moving a folder
 * rewrites the rows of the folder and its whole subtree. Deletes are soft, setting a delete flag
 * and time. Export gathers a folder's related libraries, items, nodes, groups, infos and extract
 * items into one RuleExportDto and streams it serialized; import writes the same shape back
 * through the per-table saveOrUpdateBatch methods. The library id returned by
 * RuleLibPo.defaultGroup() is refused by save and both delete methods.
 */
package com.garnedor.idp.rule.server.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.util.SerializeUtils;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.rule.api.dto.FormulaParamDto;
import com.garnedor.idp.rule.api.vo.ExtractGroupVo;
import com.garnedor.idp.rule.api.vo.ExtractItemVo;
import com.garnedor.idp.rule.api.vo.MatchRuleItemInfoVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.rule.server.dto.RuleExportDto;
import com.garnedor.idp.rule.server.dto.RuleInfoDto;
import com.garnedor.idp.rule.server.dto.RuleItemGroupQueryDto;
import com.garnedor.idp.rule.server.dto.RuleItemQueryDto;
import com.garnedor.idp.rule.server.dto.RuleItemRecordDto;
import com.garnedor.idp.rule.server.internal.service.IRuleGroupService;
import com.garnedor.idp.rule.server.internal.service.IRuleInfoService;
import com.garnedor.idp.rule.server.internal.service.IRuleLibReleExtractItemService;
import com.garnedor.idp.rule.server.internal.service.IRuleLibRelevancyService;
import com.garnedor.idp.rule.server.internal.service.IRuleNodeService;
import com.garnedor.idp.rule.server.mapper.RuleItemMapper;
import com.garnedor.idp.rule.server.mapper.RuleLibMapper;
import com.garnedor.idp.rule.server.po.RuleGroupPo;
import com.garnedor.idp.rule.server.po.RuleInfoPo;
import com.garnedor.idp.rule.server.po.RuleItemPo;
import com.garnedor.idp.rule.server.po.RuleLibPo;
import com.garnedor.idp.rule.server.po.RuleLibReleExtractItemPo;
import com.garnedor.idp.rule.server.po.RuleLibRelevancyPo;
import com.garnedor.idp.rule.server.po.RuleNodePo;
import com.garnedor.idp.rule.server.service.IRuleItemService;
import com.garnedor.idp.rule.server.service.IRuleLLMService;
import com.garnedor.idp.rule.server.service.IRuleLibService;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * <p>
 * 规则库服务实现类
 * </p>
 *
 */
@Service
public class RuleLibServiceImpl extends ServiceImpl<RuleLibMapper, RuleLibPo> implements IRuleLibService {

    @Resource
    private IRuleInfoService ruleInfoService;
    @Resource
    private RuleItemMapper ruleItemMapper;
    /**
     * Mapper for the custom library queries used here (deleteByLibIds, queryNextLevelLibCount,
     * queryLibRelatedExtractItem), alongside the inherited ServiceImpl helpers.
     */
    @Resource
    private RuleLibMapper ruleLibMapper;
    @Resource
    private IRuleLibReleExtractItemService ruleLibReleExtractItemService;
    @Resource
    private IRuleGroupService ruleGroupService;
    @Resource
    private IRuleNodeService ruleNodeService;
    @Resource
    private IRuleItemService ruleItemService;
    /**
     * Relevancy rows act as an ancestor table: one row per (pid, cid) pair with a distance, where
     * distance 1 is read throughout this class as the direct parent link.
     */
    @Resource
    private IRuleLibRelevancyService ruleLibRelevancyService;
    /**
     * Log messages here are the strings returned by the continue_ and volatile_ calls, with the
     * error message and exception as arguments.
     */
    private static final Logger log = LoggerFactory.getLogger(RuleLibServiceImpl.class);
    @Resource
    private IRuleLLMService llmService;


    /**
     * Deprecated entry point that swaps the library's entire extract-item set for the request's
     * list. Name checks happen before any database call, so a duplicate name throws without
     * changing anything.
     */
    @Override
    @Transactional
    @Deprecated
    public boolean relateExtractItem(RuleLibVo vo) {
        // Accumulates every accepted name, joined by the strings from the two DTO helper calls, so
        // a duplicate can be found with a plain substring search.
        StringBuilder stringBuilder = new StringBuilder(RuleItemRecordDto.continue_(""));
        List<RuleLibReleExtractItemPo> extractItemList = new ArrayList<>();
        List<ExtractItemVo> voList = vo.getExtractItemList();
        if (CollectionUtils.isNotEmpty(voList)) {
            voList.forEach(extractItemVo -> {
                //判别是否抽取项名称是否有重复
                if(stringBuilder.toString().contains(RuleItemRecordDto.continue_("") + extractItemVo.getExtractItemName() + RuleItemGroupQueryDto.volatile_(""))){
                    throw new BusinessException(RuleItemRecordDto.continue_(""));
                }
                stringBuilder.append(extractItemVo.getExtractItemName()).append(RuleItemGroupQueryDto.volatile_(""));

                RuleLibReleExtractItemPo po = new RuleLibReleExtractItemPo();
                // copyProperties fills the fields whose names and types match. The library id is
                // then forced to vo.getId(), so every row belongs to the library being edited
                // whatever the item carried.
                BeanUtils.copyProperties(extractItemVo, po);
                po.setRuleLibId(vo.getId());
                extractItemList.add(po);
            });
        }
        try {
            // Deleting first makes the save a full replacement. An empty or null item list
            // therefore clears the library's extract items and saves nothing.
            ruleLibReleExtractItemService.deleteByRuleLibId(vo.getId());
            if (!extractItemList.isEmpty()) {
                ruleLibReleExtractItemService.saveBatch(extractItemList);
            }
        } catch (Exception e) {
            // The exception is caught and not rethrown, so the transaction is marked rollback-only
            // to undo the delete; otherwise the method would return false while the delete was
            // still committed.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            log.error(RuleItemGroupQueryDto.volatile_(""), e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Import-side write: each library row is removed by id and inserted again, so imported rows
     * keep the ids from the export file. A null or empty list is a no-op.
     */
    @Override
    public void saveOrUpdateBatch(List<RuleLibPo> ruleLibPoList) {
        if (ruleLibPoList == null || ruleLibPoList.isEmpty()) {
            return;
        }
        // 先删除已有的规则库
        List<Long> ruleLibIds = ruleLibPoList.stream().map(RuleLibPo::getId).collect(Collectors.toList());
        // Removing rows with the same ids first lets saveBatch insert them with their original
        // ids.
        ruleLibMapper.deleteByLibIds(ruleLibIds);
        saveBatch(ruleLibPoList);
        // Logs the number of rows written.
        log.debug(RuleItemRecordDto.continue_(""), ruleLibPoList.size());
        // 需要把默认分组的创建人、创建日期还原
        RuleLibPo defaultRuleLibPo = RuleLibPo.defaultGroup();
        // Every id in the list must be non-null here, because equals is called on each one. The
        // reset update runs only when the default group was part of this batch.
        boolean isContains = ruleLibPoList.stream().anyMatch(ruleLibPo -> ruleLibPo.getId().equals(defaultRuleLibPo.getId()));
        if (!isContains) {
            return;
        }
        // Builds an UPDATE aimed only at the default group's id that sets the three reset columns.
        LambdaUpdateWrapper<RuleLibPo> reset = new LambdaUpdateWrapper<>();
        reset.eq(RuleLibPo::getId, defaultRuleLibPo.getId());
        reset.set(RuleLibPo::getCreator, -1);
        reset.set(RuleLibPo::getOrgId, -1);
        reset.set(RuleLibPo::getCreateTime, defaultRuleLibPo.getCreateTime());

        update(reset);
    }


    /**
     * 更新库的关系
     * 拆分三种情况
     * 1. 当前id在rule_lib_relevancy表中查询不到，则直接忽略
     * 2. 当id存在，且旧的上级文件夹ID和新的上级文件夹id一致，则说明不影响关系
     * 3. 当id存在，且旧的上级文件夹ID和新的上级文件夹id不一致，则要把当前id以下的层级关系都迁移，并删除旧的层级关系
     *
     * @param vo dto
     */
    private void updateRelevancy(RuleLibVo vo) {
        // 查询当前ID的一级上级id
        LambdaQueryWrapper<RuleLibRelevancyPo> qw = new LambdaQueryWrapper<>();
        // Direct-parent rows of the folder (distance 1). If there are none, the folder has no
        // stored hierarchy and the method does nothing.
        qw.eq(RuleLibRelevancyPo::getCid, vo.getId());
        qw.eq(RuleLibRelevancyPo::getDistance, 1);
        List<RuleLibRelevancyPo> oldLibRelevancyPoList = ruleLibRelevancyService.list(qw);
        // 当前表未保存过层级关系，直接忽略
        if (CollectionUtils.isNotEmpty(oldLibRelevancyPoList)) {
            // 旧的层级关系和参数里面的层级关系相同
            if (Objects.equals(vo.getPid(), oldLibRelevancyPoList.get(0).getPid())) {
                return;
            }
            // 查询新的层级关系
            LambdaQueryWrapper<RuleLibRelevancyPo> qw2 = new LambdaQueryWrapper<>();
            // Rows whose cid is the new parent are that parent's ancestor chain. The new parent
            // must have at least one such row, or the move is refused with a BusinessException.
            qw2.eq(RuleLibRelevancyPo::getCid, vo.getPid());
            List<RuleLibRelevancyPo> list = ruleLibRelevancyService.list(qw2);
            if (CollectionUtils.isEmpty(list)) {
                throw new BusinessException(RuleItemGroupQueryDto.volatile_(""));
            }
            // Each ancestor of the new parent becomes an ancestor of the moved folder one level
            // further away. For example, a row (pid 1, cid 3, distance 1) for new parent 3 becomes
            // (1, 5, 2) when folder 5 moves under 3. The id is cleared so the row is inserted as
            // new.
            list.forEach(i -> {
                i.setId(null);
                i.setCid(vo.getId());
                i.setDistance(i.getDistance() + 1);
            });
            // 重新添加自己
            list.add(new RuleLibRelevancyPo(vo));
            // 查询目标节点以及下级所有节点
            LambdaQueryWrapper<RuleLibRelevancyPo> sourceTargetQw = new LambdaQueryWrapper<>();
            // Rows whose pid is the moved folder list every descendant of the subtree at every
            // depth. Their cids are the ids whose ancestry must be rebuilt.
            sourceTargetQw.eq(RuleLibRelevancyPo::getPid, vo.getId());
            List<RuleLibRelevancyPo> targetRelevancyPoList = ruleLibRelevancyService.list(sourceTargetQw);
            List<Long> targetRealIds = targetRelevancyPoList.stream().map(RuleLibRelevancyPo::getCid).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(targetRelevancyPoList)) {
                List<RuleLibRelevancyPo> tmpTargetRelevancyPoList = new ArrayList<>();
                // 获取下级节点的所有关联
                LambdaQueryWrapper<RuleLibRelevancyPo> targetRelevancyQw = new LambdaQueryWrapper<>();
                targetRelevancyQw.in(RuleLibRelevancyPo::getCid, targetRealIds);
                // All ancestor rows of the descendants, loaded at once and filtered in memory per
                // descendant.
                List<RuleLibRelevancyPo> targetRelevancyLists = ruleLibRelevancyService.list(targetRelevancyQw);
                // 1. 目前不清楚每个目标库是拥有多级，需要遍历
                targetRelevancyPoList.forEach(i -> {
                    List<RuleLibRelevancyPo> filterSourceRelevancyPoList = targetRelevancyLists.stream().filter(j -> {
                        // Keeps only the descendant's ancestors at or below its own distance from
                        // the moved folder, which is the part of the path inside the moved
                        // subtree. For descendant 8 at distance 2 under 5, with 7 in between, rows
                        // (7, 8, 1) and (5, 8, 2) are kept and rows above folder 5 are dropped.
                        if (Objects.equals(j.getCid(), i.getCid()) && j.getDistance() <= i.getDistance()) {
                            return true;
                        }
                        return false;
                    }).collect(Collectors.toList());
                    // 2. 开始遍历来源节点
                    list.forEach(rel -> {
                        RuleLibRelevancyPo ma = new RuleLibRelevancyPo();
                        ma.setPid(rel.getPid());
                        ma.setCid(i.getCid());
                        ma.setDistance(rel.getDistance() + i.getDistance());
                        filterSourceRelevancyPoList.add(ma);
                    });
                    // New rows are gathered in a temporary list and merged after the loop, because
                    // adding to list while it is still being iterated for later descendants would
                    // change the rows joined to them.
                    tmpTargetRelevancyPoList.addAll(filterSourceRelevancyPoList);
                });
                list.addAll(tmpTargetRelevancyPoList);
            }
            targetRealIds.add(vo.getId());
            // All old rows whose cid is the moved folder or any descendant are removed, then the
            // full rebuilt set is written. The kept inner rows are saved again with their existing
            // ids.
            ruleLibRelevancyService.deleteAllRel(targetRealIds);
            ruleLibRelevancyService.saveBatch(list);
        }
    }


    /**
     * ai 根据配置的匹配抽取项创建规则项
     *
     * @param matchRuleItemInfoVoList dto
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void aiGenerateRuleItems(List<MatchRuleItemInfoVo> matchRuleItemInfoVoList) {
        // An empty request throws a BusinessException. The first element's ruleLibId and pid
        // decide the target library for every pair in the list.
        if (matchRuleItemInfoVoList.isEmpty()) {
            throw new BusinessException(RuleItemGroupQueryDto.volatile_(""));
        }
        Long ruleLibId = matchRuleItemInfoVoList.get(0).getRuleLibId();
        // 请求的元素id为空，代表没有创建抽取项的文件夹
        if (matchRuleItemInfoVoList.get(0).getRuleLibId() == null) {
            if (matchRuleItemInfoVoList.get(0).getPid() == null) {
                throw new BusinessException(RuleItemGroupQueryDto.volatile_(""));
            }
            RuleLibVo vo = new RuleLibVo();
            vo.setLibName(RuleItemRecordDto.continue_(""));
            vo.setPid(matchRuleItemInfoVoList.get(0).getPid());
            vo.setLevelType(2);
            vo.setStatus(1);
            // save runs inside this method's transaction, and it writes the new folder's relevancy
            // rows as well. The generated id it puts back into the vo becomes the library for all
            // pairs.
            RuleLibVo save = save(vo);
            ruleLibId = save.getId();
        }
        // 创建抽取项库
        List<ExtractItemVo> extractItemVoList = new ArrayList<>();
        for (MatchRuleItemInfoVo matchRuleItemInfoVo : matchRuleItemInfoVoList) {
            // Both elements of every pair are tied to the target library before they are
            // collected, so the extract-item rows created below belong to it.
            matchRuleItemInfoVo.getElementA().setRuleLibId(ruleLibId);
            matchRuleItemInfoVo.getElementB().setRuleLibId(ruleLibId);
            extractItemVoList.add(matchRuleItemInfoVo.getElementA());
            extractItemVoList.add(matchRuleItemInfoVo.getElementB());
        }
        // 进行合并 可能这两个元素都是一样的
        Map<String, ExtractItemVo> stringExtractItemVoMap = extractItemVoList.stream().collect(Collectors.toMap(ExtractItemVo::getExtractItemKey, x -> x, (k1, k2) -> k1));
        extractItemVoList = new ArrayList<>(stringExtractItemVoMap.values());
        // 检测抽取项是否已存在
        List<ExtractItemVo> extractItemVos = ruleLibMapper.queryLibRelatedExtractItem(new RuleLibVo(ruleLibId));
        // Items whose key is already linked to the library are dropped, so only new keys reach
        // addrelatedExtractItem. That method also rejects names that are already used in the
        // library.
        extractItemVoList.removeIf(i -> extractItemVos.stream().anyMatch(j -> i.getExtractItemKey().equals(j.getExtractItemKey())));
        addrelatedExtractItem(extractItemVoList);
        for (MatchRuleItemInfoVo matchRuleItemInfoVo : matchRuleItemInfoVoList) {
            //  规则项
            RuleItemVo ruleItemVo = new RuleItemVo();
            ruleItemVo.setRuleLibId(ruleLibId);
            ruleItemVo.setRuleItemName(matchRuleItemInfoVo.getRuleItemName());
            ruleItemVo.setRuleItemLevel(matchRuleItemInfoVo.getRuleItemLevel());
            ruleItemVo.setEnabled(1);
            ruleItemVo.setIsConfigured(1);
            ruleItemService.save(ruleItemVo);
            List<RuleInfoDto> ruleInfoDtoList = new ArrayList<>();
            int elementSize = 0;
            // With a not-null check, element A's single-value rule gets index 1 and no logic
            // operator, and element B's gets index 2 with logic operator 1. The comparison rule
            // then goes third and is marked as not first.
            if (matchRuleItemInfoVo.isAddNotNullCheck()) {
                ruleInfoDtoList.add(buildSingleRule(matchRuleItemInfoVo.getElementA(), true));
                ruleInfoDtoList.get(0).setIndexNum(1);
                ruleInfoDtoList.add(buildSingleRule(matchRuleItemInfoVo.getElementB(), false));
                ruleInfoDtoList.get(1).setIndexNum(2);
                elementSize = 2;
            }
            // reviewType 1 selects the two-parameter pair rule; any other value selects the
            // if-style rule built from the element names.
            if (matchRuleItemInfoVo.getReviewType() == 1) {
                ruleInfoDtoList.add(buildPairRule(matchRuleItemInfoVo, elementSize == 0));
            } else {
                ruleInfoDtoList.add(buildIfRule(matchRuleItemInfoVo, elementSize == 0));
            }
            // The comparison rule always takes the last index, which equals the list size: 3 with
            // the not-null checks and 1 without. This overwrites the index that buildIfRule set.
            ruleInfoDtoList.get(ruleInfoDtoList.size() - 1).setIndexNum(ruleInfoDtoList.size());
            ruleItemService.generateRule(ruleItemVo, ruleInfoDtoList);
        }
    }

    /**
     * 构造单值规则
     *
     * @return dto
     */
    private RuleInfoDto buildSingleRule(ExtractItemVo extractItemVo, boolean isFirst) {
        // Single-value rule of formula type 1 on one extract item, whose one parameter has index
        // 1. The logic operator is left unset on the first rule so that it does not combine with
        // anything before it.
        RuleInfoDto ruleInfoDto = new RuleInfoDto();
        ruleInfoDto.setFormulaType(1);
        ruleInfoDto.setFormulaCode(RuleItemRecordDto.continue_(""));
        if (!isFirst) {
            ruleInfoDto.setLogicOperator(1);
        }
        FormulaParamDto paramDto = new FormulaParamDto();
        paramDto.setExtractItemKey(extractItemVo.getExtractItemKey());
        paramDto.setExtractItemName(extractItemVo.getExtractItemName());
        paramDto.setExtractItemDatatype(extractItemVo.getExtractItemDatatype());
        paramDto.setIndexNum(1);
        List<FormulaParamDto> formulaParamDtoList = new ArrayList<>();
        formulaParamDtoList.add(paramDto);
        ruleInfoDto.setFormulaParams(formulaParamDtoList);
        return ruleInfoDto;
    }

    private RuleInfoDto buildIfRule(MatchRuleItemInfoVo matchRuleItemInfoVo, boolean isFirst) {
        // Formula type 2 rule over elements A and B. Its code text repeats the two element names
        // three times, each pair framed by the DTO helper strings, and its two parameters get no
        // index numbers, unlike the pair rule.
        RuleInfoDto ruleInfoDto = new RuleInfoDto();
        ruleInfoDto.setIndexNum(1);
        ruleInfoDto.setFormulaType(2);
        ruleInfoDto.setFormulaCode(RuleItemRecordDto.continue_("") + matchRuleItemInfoVo.getElementNameA()
                + RuleItemGroupQueryDto.volatile_("") + matchRuleItemInfoVo.getElementNameB() + RuleItemRecordDto.continue_("")
                + matchRuleItemInfoVo.getElementNameA() + RuleItemGroupQueryDto.volatile_("") + matchRuleItemInfoVo.getElementNameB() + RuleItemRecordDto.continue_("")
                + matchRuleItemInfoVo.getElementNameA() + RuleItemGroupQueryDto.volatile_("") + matchRuleItemInfoVo.getElementNameB() + RuleItemRecordDto.continue_(""));
        // As in the other builders, only a rule that follows earlier ones gets logic operator 1.
        if (!isFirst) {
            ruleInfoDto.setLogicOperator(1);
        }
        List<FormulaParamDto> formulaParamDtoList = new ArrayList<>();
        FormulaParamDto paramDto2A = new FormulaParamDto();
        paramDto2A.setExtractItemKey(matchRuleItemInfoVo.getElementA().getExtractItemKey());
        paramDto2A.setExtractItemName(matchRuleItemInfoVo.getElementA().getExtractItemName());
        paramDto2A.setExtractItemDatatype(matchRuleItemInfoVo.getElementA().getExtractItemDatatype());
        formulaParamDtoList.add(paramDto2A);
        FormulaParamDto paramDto2B = new FormulaParamDto();
        paramDto2B.setExtractItemKey(matchRuleItemInfoVo.getElementB().getExtractItemKey());
        paramDto2B.setExtractItemName(matchRuleItemInfoVo.getElementB().getExtractItemName());
        paramDto2B.setExtractItemDatatype(matchRuleItemInfoVo.getElementB().getExtractItemDatatype());
        formulaParamDtoList.add(paramDto2B);
        ruleInfoDto.setFormulaParams(formulaParamDtoList);
        return ruleInfoDto;
    }

    /**
     * 批量保存文件夹
     *
     * @param ruleLibVoList vo集合
     * @return ruleLibVoList
     */
    @Override
    @Transactional
    public List<RuleLibVo> batchSave(List<RuleLibVo> ruleLibVoList) {
        // Saves each vo one at a time through save, which writes the generated id back into the
        // vo, so the returned list holds the saved ids. A null list is returned as null.
        if (ruleLibVoList != null && !ruleLibVoList.isEmpty()) {
            for (RuleLibVo ruleLibVo : ruleLibVoList) {
                save(ruleLibVo);
            }
        }
        return ruleLibVoList;
    }


    /**
     * 导入抽取项数据
     *
     * @param imp     导入数据
     * @param orgId 当前机构
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void importExtract(RuleExportDto imp, String orgId) {
        // The import must carry at least one library, or it fails with an IDPExcepttion before
        // anything is written.
        if (imp == null || imp.getLibList() == null || imp.getLibList().isEmpty()) {
            throw new IDPExcepttion(RuleItemRecordDto.continue_(""));
        }
        List<RuleLibPo> libList = imp.getLibList();
        List<RuleLibRelevancyPo> libRelevancyPoList = imp.getLibRels();
        List<RuleItemPo> ruleItemPoList = imp.getItemPos();
        List<RuleNodePo> ruleNodePoList = imp.getNodePos();
        List<RuleGroupPo> ruleGroupPoList = imp.getGroupPos();
        List<RuleInfoPo> ruleInfoPoList = imp.getRuleInfoPos();
        List<RuleLibReleExtractItemPo> extractItemPoList = imp.getExtractItemPos();
        // 下面的逻辑是处理，导入人员和导出人员，表名或者所属机构不相同的情况
        if (StringUtils.isNotEmpty(orgId) && RuleItemGroupQueryDto.volatile_("").equals(orgId)) {
            // 获取当前用户
            SysUsersVo user = UserUtils.getLoginUser();
            // The creator becomes the logged-in user's id. The org becomes the user's department
            // id, or the continue_ string when the department is null.
            String creator = String.valueOf(user.getId());
            orgId = String.valueOf(user.getDepartmentId() == null ? RuleItemRecordDto.continue_("") : user.getDepartmentId());
            final String currentOrgId = orgId;
            RuleLibPo defaultRuleLib = RuleLibPo.defaultGroup();
            if (libList != null && !libList.isEmpty()) {
                // 校验已存在的一级文件夹的下级文件夹是否都在导入数据中
                for (RuleLibPo ruleLib : libList) {
                    // 跳过默认文件夹
                    if (ruleLib.getId() == null || ruleLib.getId().equals(defaultRuleLib.getId())) {
                        continue;
                    }
                    // 跳过没有创建人的一级文件夹
                    if (ruleLib.getCreator() == null || RuleItemGroupQueryDto.volatile_("").equals(ruleLib.getCreator())) {
                        continue;
                    }
                    // 查询当前规则库的上级规则库
                    LambdaQueryWrapper<RuleLibRelevancyPo> lib = new LambdaQueryWrapper<>();
                    lib.eq(RuleLibRelevancyPo::getCid, ruleLib.getId());
                    lib.eq(RuleLibRelevancyPo::getDistance, 1);
                    // Looks for a single direct-parent row whose pid is 1. Only libraries with
                    // exactly one such row and another user as creator are validated.
                    lib.eq(RuleLibRelevancyPo::getPid, 1);
                    // 不是一级文件夹或创建人是当前用户时跳过
                    List<RuleLibRelevancyPo> ruleLibRelevancyPoList = ruleLibRelevancyService.list(lib);
                    if (ruleLibRelevancyPoList == null || ruleLibRelevancyPoList.size() != 1 || creator.equals(ruleLib.getCreator())) {
                        continue;
                    }
                    // 创建人需存在于用户列表中
                    Map<Long, SysUsersVo> allUser = UserUtils.getAllUserInfoMap();
                    if (allUser == null) {
                        continue;
                    }
                    // The creator must be a numeric string here, since Long.parseLong throws
                    // otherwise; any exception rolls the import back because rollbackFor is
                    // Exception.
                    if (allUser.containsKey(Long.parseLong(ruleLib.getCreator()))) {
                        // Loads the library's current, not deleted, direct children from the
                        // database.
                        LambdaQueryWrapper<RuleLibRelevancyPo> sonSourceLibRelevancyQw = new LambdaQueryWrapper<>();
                        sonSourceLibRelevancyQw.eq(RuleLibRelevancyPo::getPid, ruleLib.getId());
                        sonSourceLibRelevancyQw.eq(RuleLibRelevancyPo::getDistance, 1);
                        sonSourceLibRelevancyQw.eq(RuleLibRelevancyPo::getDeleteFlag, 0);
                        List<RuleLibRelevancyPo> sonSourceLibRelevancyList = ruleLibRelevancyService.list(sonSourceLibRelevancyQw);
                        for (RuleLibRelevancyPo i : sonSourceLibRelevancyList) {
                            if (i.getCid() != null) {
                                boolean flag = false;
                                for (RuleLibPo j : libList) {
                                    // Every existing direct child must also be in the imported
                                    // library list. One missing child aborts the import with a
                                    // message that names the parent library.
                                    if (j.getId().equals(i.getCid())) {
                                        flag = true;
                                    }
                                }
                                if (!flag) {
                                    throw new BusinessException(RuleItemRecordDto.continue_("") + ruleLib.getLibName() + RuleItemGroupQueryDto.volatile_(""));
                                }
                            }
                        }
                    }
                }
                // The importing user and org are stamped on every imported library except the
                // default group and id-less rows.
                libList.forEach(i -> {
                    if (i.getId() == null || i.getId().equals(defaultRuleLib.getId())) {
                        return;
                    }
                    i.setCreator(creator);
                    i.setOrgId(currentOrgId);
                });
            }
            // The remaining tables get the importing user as creator; among them only rule groups
            // also get the org id.
            if (libRelevancyPoList != null && !libRelevancyPoList.isEmpty()) {
                libRelevancyPoList.forEach(j -> {
                    j.setCreator(creator);
                });
            }
            if (ruleItemPoList != null && !ruleItemPoList.isEmpty()) {
                ruleItemPoList.forEach(i -> {
                    i.setCreator(creator);
                });
            }
            if (ruleNodePoList != null && !ruleNodePoList.isEmpty()) {
                ruleNodePoList.forEach(i -> {
                    i.setCreator(creator);
                });
            }
            if (ruleGroupPoList != null && !ruleGroupPoList.isEmpty()) {
                ruleGroupPoList.forEach(i -> {
                    i.setCreator(creator);
                    i.setOrgId(currentOrgId);
                });
            }
            if (ruleInfoPoList != null && !ruleInfoPoList.isEmpty()) {
                ruleInfoPoList.forEach(i -> {
                    i.setCreator(creator);
                });
            }
            if (extractItemPoList != null && !extractItemPoList.isEmpty()) {
                extractItemPoList.forEach(i -> {
                    i.setCreator(creator);
                });
            }
        }
        // Writes run in dependency order: libraries, hierarchy, items, nodes, groups, infos, then
        // extract items. For libraries, the delete-then-insert above keeps the exported ids.
        saveOrUpdateBatch(libList);
        ruleLibRelevancyService.saveOrUpdateBatch(libRelevancyPoList);
        ruleItemService.saveOrUpdateBatch(ruleItemPoList);
        ruleNodeService.saveOrUpdateBatch(ruleNodePoList);
        ruleGroupService.saveOrUpdateBatch(ruleGroupPoList);
        ruleInfoService.saveOrUpdateBatch(ruleInfoPoList);
        ruleLibReleExtractItemService.saveOrUpdateBatch(extractItemPoList);
    }

    /**
     * 获取导出数据
     * @param ruleLibIds id
     * @return res
     */
    @Override
    public RuleExportDto getExportDataByLibIds(List<Long> ruleLibIds) {
        // Rows whose cid is one of the requested ids give the ancestors of the requested
        // libraries.
        LambdaQueryWrapper<RuleLibRelevancyPo> qw = new LambdaQueryWrapper<>();
        qw.in(RuleLibRelevancyPo::getCid, ruleLibIds);
        // 获取所有规则库的上级id
        List<RuleLibRelevancyPo> list = ruleLibRelevancyService.list(qw);

        LambdaQueryWrapper<RuleLibRelevancyPo> qw2 = new LambdaQueryWrapper<>();
        // Rows whose pid is one of the requested ids give every descendant, at any depth.
        qw2.in(RuleLibRelevancyPo::getPid, ruleLibIds);
        // 获取所有规则库的下级id
        List<RuleLibRelevancyPo> list2 = ruleLibRelevancyService.list(qw2);

        // The export set is requested ids plus ancestors plus descendants. Exporting [5] with
        // ancestors 1 and 2 and child 7 gives [5, 1, 2, 7] once the duplicates are removed.
        // Ancestors' own rule items and extract items are therefore exported too.
        List<Long> tmpLibIds = new ArrayList<>();
        tmpLibIds.addAll(ruleLibIds);
        tmpLibIds.addAll(list.stream().map(RuleLibRelevancyPo::getPid).collect(Collectors.toList()));
        tmpLibIds.addAll(list2.stream().map(RuleLibRelevancyPo::getCid).collect(Collectors.toList()));

        // 去重
        tmpLibIds = tmpLibIds.stream().distinct().collect(Collectors.toList());

        // 基础库
        LambdaQueryWrapper<RuleLibPo> ruleLibQueryWrapper = new LambdaQueryWrapper<>();
        ruleLibQueryWrapper.in(RuleLibPo::getId, tmpLibIds);
        List<RuleLibPo> libIds = ruleLibMapper.selectList(ruleLibQueryWrapper);
        List<RuleLibRelevancyPo> libRelevancyList = new ArrayList<>();
        // Each dependent query runs only when its parent list is non-empty, so no IN clause is
        // built from an empty list. Relevancy rows are taken for every exported id as cid.
        if (CollUtil.isNotEmpty(libIds)) {
            // 层级库
            LambdaQueryWrapper<RuleLibRelevancyPo> ruleLibRelevancyQueryWrapper = new LambdaQueryWrapper<>();
            ruleLibRelevancyQueryWrapper.in(RuleLibRelevancyPo::getCid, tmpLibIds);
            libRelevancyList = ruleLibRelevancyService.list(ruleLibRelevancyQueryWrapper);
        }
        List<RuleItemPo> ruleItemList = new ArrayList<>();
        if (CollUtil.isNotEmpty(libIds)) {
            // 规则项库
            LambdaQueryWrapper<RuleItemPo> ruleItemQueryWrapper = new LambdaQueryWrapper<>();
            ruleItemQueryWrapper.in(RuleItemPo::getRuleLibId, tmpLibIds);
            ruleItemList = ruleItemService.list(ruleItemQueryWrapper);
        }
        List<RuleNodePo> ruleNodeList = new ArrayList<>();
        // Nodes are found through the exported rule items, and groups and infos through those
        // nodes, which follows the item, node, then group or info chain.
        if (CollUtil.isNotEmpty(ruleItemList)) {
            // 规则节点库
            LambdaQueryWrapper<RuleNodePo> ruleNodeQueryWrapper = new LambdaQueryWrapper<>();
            ruleNodeQueryWrapper.in(RuleNodePo::getRuleItemId, ruleItemList.stream().map(RuleItemPo::getId).collect(Collectors.toList()));
            ruleNodeList = ruleNodeService.list(ruleNodeQueryWrapper);
        }
        List<RuleGroupPo> ruleGroupList = new ArrayList<>();
        if (CollUtil.isNotEmpty(ruleNodeList)) {
            // 规则组库
            LambdaQueryWrapper<RuleGroupPo> ruleGroupQueryWrapper = new LambdaQueryWrapper<>();
            ruleGroupQueryWrapper.in(RuleGroupPo::getNodeId, ruleNodeList.stream().map(RuleNodePo::getId).collect(Collectors.toList()));
            ruleGroupList = ruleGroupService.list(ruleGroupQueryWrapper);
        }
        List<RuleInfoPo> ruleInfoList = new ArrayList<>();
        if (CollUtil.isNotEmpty(ruleNodeList)) {
            // 规则库
            LambdaQueryWrapper<RuleInfoPo> ruleInfoQueryWrapper = new LambdaQueryWrapper<>();
            ruleInfoQueryWrapper.in(RuleInfoPo::getNodeId, ruleNodeList.stream().map(RuleNodePo::getId).collect(Collectors.toList()));
            ruleInfoList = ruleInfoService.list(ruleInfoQueryWrapper);
        }
        List<RuleLibReleExtractItemPo> extractItemList = new ArrayList<>();
        if (CollUtil.isNotEmpty(libIds)) {
            // 抽取项库
            LambdaQueryWrapper<RuleLibReleExtractItemPo> extractItemQueryWrapper = new LambdaQueryWrapper<>();
            extractItemQueryWrapper.in(RuleLibReleExtractItemPo::getRuleLibId, tmpLibIds);
            extractItemList = ruleLibReleExtractItemService.list(extractItemQueryWrapper);
        }
        // The constructor's argument order must match RuleExportDto's field order, because
        // importExtract reads the lists back by getter.
        return new RuleExportDto(libIds, libRelevancyList, ruleItemList, ruleNodeList, ruleGroupList, ruleInfoList, extractItemList);
    }

    /**
     * 新增或修改文件夹
     *
     * @param ruleLibVo vo
     * @return RuleLibVo
     */
    @Override
    @Transactional
    public RuleLibVo save(RuleLibVo ruleLibVo) {
        RuleLibPo po = new RuleLibPo();
        BeanUtils.copyProperties(ruleLibVo, po);
        // The default group can never be created or edited through this method.
        if (Objects.equals(RuleLibPo.defaultGroup().getId(), ruleLibVo.getId())) {
            throw new BusinessException(RuleItemGroupQueryDto.volatile_(""));
        }
        try {
            // A null id or an id of 0 means the folder is new; any other id is treated as an
            // update.
            if (Objects.isNull(po.getId()) || po.getId() == 0L) {
                if (po.getSortedBy() == null) {
                    // 查询同级文件夹
                    LambdaQueryWrapper<RuleLibRelevancyPo> qw2 = new LambdaQueryWrapper<>();
                    // With no sortedBy given, the new folder goes after its siblings: the largest
                    // sibling sortedBy plus one. Siblings at 3 and 5 give 6, and with no siblings
                    // sortedBy stays null.
                    qw2.eq(RuleLibRelevancyPo::getPid, ruleLibVo.getPid());
                    qw2.eq(RuleLibRelevancyPo::getDistance, 1);
                    List<RuleLibRelevancyPo> ruleLibRelevancyPoList = ruleLibRelevancyService.list(qw2);
                    if (ruleLibRelevancyPoList != null && !ruleLibRelevancyPoList.isEmpty()) {
                        List<Long> cidList = ruleLibRelevancyPoList.stream().map(RuleLibRelevancyPo::getCid).collect(Collectors.toList());
                        if (cidList != null && !cidList.isEmpty()) {
                            LambdaQueryWrapper<RuleLibPo> eqw3 = new LambdaQueryWrapper<>();
                            eqw3.in(RuleLibPo::getId, cidList);
                            eqw3.orderByDesc(RuleLibPo::getSortedBy);
                            List<RuleLibPo> ruleLibPoList2 = ruleLibMapper.selectList(eqw3);
                            if (ruleLibPoList2 != null && !ruleLibPoList2.isEmpty()) {
                                po.setSortedBy(ruleLibPoList2.get(0).getSortedBy() + 1);
                            }
                        }
                    }
                }
                // After the insert, the generated id is copied back into the vo so callers and the
                // relevancy rows can use it.
                ruleLibMapper.insert(po);
                ruleLibVo.setId(po.getId());
                // 复制上级的层级关系
                LambdaQueryWrapper<RuleLibRelevancyPo> qw = new LambdaQueryWrapper<>();
                // The parent's ancestor rows are copied one level deeper for the new folder. A
                // parent with row (1, 2, 1) gives the child of 2 the row (1, 7, 2).
                qw.eq(RuleLibRelevancyPo::getCid, ruleLibVo.getPid());
                List<RuleLibRelevancyPo> ruleLibRelevancyPoList = ruleLibRelevancyService.list(qw);
                if (CollectionUtils.isNotEmpty(ruleLibRelevancyPoList)) {
                    ruleLibRelevancyPoList.forEach(i -> {
                        i.setId(null);
                        i.setCid(po.getId());
                        i.setDistance(i.getDistance() + 1);
                    });
                }
                // 添加当前id的上级关系
                ruleLibRelevancyPoList.add(new RuleLibRelevancyPo(ruleLibVo));
                ruleLibRelevancyService.saveBatch(ruleLibRelevancyPoList);
            } else {
                // 只更新非空字段
                UpdateWrapper<RuleLibPo> ruleGroupPoUpdateWrapper = new UpdateWrapper<>();
                ruleGroupPoUpdateWrapper.eq(RuleItemRecordDto.continue_(""), po.getId());
                if (po.getDescription() != null) {
                    ruleGroupPoUpdateWrapper.set(RuleItemGroupQueryDto.volatile_(""), po.getDescription());
                }
                if (po.getLevelType() != null) {
                    ruleGroupPoUpdateWrapper.set(RuleItemRecordDto.continue_(""), po.getLevelType());
                }
                if (po.getLibName() != null) {
                    ruleGroupPoUpdateWrapper.set(RuleItemGroupQueryDto.volatile_(""), po.getLibName());
                }
                if (po.getStatus() != null) {
                    ruleGroupPoUpdateWrapper.set(RuleItemRecordDto.continue_(""), po.getStatus());
                }
                if (po.getSortedBy() != null) {
                    ruleGroupPoUpdateWrapper.set(RuleItemGroupQueryDto.volatile_(""), po.getSortedBy());
                }
                if (po.getLogo() != null) {
                    ruleGroupPoUpdateWrapper.set(RuleItemRecordDto.continue_(""), po.getLogo());
                }
                update(ruleGroupPoUpdateWrapper);
                // After the field update, the folder's ancestry is rebuilt if its pid changed.
                updateRelevancy(ruleLibVo);
            }
        } catch (Exception e) {
            // 设置回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            log.error(RuleItemGroupQueryDto.volatile_(""), e.getMessage(), e);
            throw new BusinessException(RuleItemRecordDto.continue_(""));
        }
        return ruleLibVo;
    }

    /**
     * 批量删除规则库
     *
     * @param ids id集合
     */
    @Override
    @Transactional
    public boolean batchDel(List<Long> ids) {
        // A null or empty id list, or one containing the default group, is refused before any
        // query runs.
        if (CollectionUtils.isEmpty(ids)) {
            throw new BusinessException(RuleItemGroupQueryDto.volatile_(""));
        }
        // 检测是否有默认分组
        if (ids.contains(RuleLibPo.defaultGroup().getId())) {
            throw new BusinessException(RuleItemRecordDto.continue_(""));
        }
        try {
            // 判断是否有下级文件夹
            long count = ruleLibMapper.queryNextLevelLibCount(ids);
            if (count > 0) {
                LambdaQueryWrapper<RuleLibRelevancyPo> qw2 = new LambdaQueryWrapper<>();
                qw2.eq(RuleLibRelevancyPo::getCid, ids.get(0));
                // 查询第一个id
                if (ruleLibRelevancyService.count(qw2) == 1) {
                    throw new BusinessException(RuleItemGroupQueryDto.volatile_(""));
                }
                throw new BusinessException(RuleItemRecordDto.continue_(""));
            }
            // 判断文件夹下是否有规则项
            LambdaQueryWrapper<RuleItemPo> checkRuleItemQw = new LambdaQueryWrapper<>();
            // A folder that still holds rule items cannot be deleted this way; only forcedDel
            // skips this check.
            checkRuleItemQw.in(RuleItemPo::getRuleLibId, ids);
            long ruleItemCount = ruleItemService.count(checkRuleItemQw);
            if (ruleItemCount > 0) {
                throw new BusinessException(RuleItemGroupQueryDto.volatile_(""));
            }
            // 伪删除规则库
            LambdaUpdateWrapper<RuleLibPo> qw = new LambdaUpdateWrapper<>();
            // Soft delete: flag and time are set on the libraries, and then on every relevancy row
            // where they are the descendant.
            qw.set(RuleLibPo::getDeleteFlag, 1);
            qw.set(RuleLibPo::getDeleteTime, LocalDateTime.now());
            qw.in(RuleLibPo::getId, ids);
            ruleLibMapper.update(null, qw);
            // 伪删除自身及以下所有关系
            LambdaUpdateWrapper<RuleLibRelevancyPo> qw2 = new LambdaUpdateWrapper<>();
            qw2.set(RuleLibRelevancyPo::getDeleteTime, LocalDateTime.now());
            qw2.set(RuleLibRelevancyPo::getDeleteFlag, 1);
            qw2.in(RuleLibRelevancyPo::getCid, ids);
            ruleLibRelevancyService.update(qw2);
        } catch (BusinessException e) {
            // 如果前面有异常直接抛出，不要在这一层被拦截。
            throw e;
        } catch (Exception e) {
            // 设置回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            log.error(RuleItemRecordDto.continue_(""), e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * 初始化默认分组
     */
    private void initDefaultGroup() {
        // Inserts the default group and its relevancy row when no row with its id exists. Errors
        // are only logged, so a failure here does not stop the caller.
        try {
            LambdaQueryWrapper<RuleLibPo> defaultGroupQw = new LambdaQueryWrapper<>();
            defaultGroupQw.eq(RuleLibPo::getId, RuleLibPo.defaultGroup().getId());
            // 默认分组已存在则不处理
            if (ruleLibMapper.selectCount(defaultGroupQw) >= 1L) {
                return;
            }
            log.info(RuleItemGroupQueryDto.volatile_(""));
            ruleLibMapper.insert(RuleLibPo.defaultGroup());
            ruleLibRelevancyService.saveOrUpdate(RuleLibRelevancyPo.defaultGroupRel());
        } catch (Exception e) {
            log.error(RuleItemRecordDto.continue_(""), e.getMessage(), e);
        }
    }

    /**
     * 强制删除文件夹及其所有下级文件夹
     *
     * @param ids 文件夹集合
     */
    @Override
    @Transactional
    public boolean forcedDel(List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            throw new BusinessException(RuleItemGroupQueryDto.volatile_(""));
        }
        // 检测是否有默认分组
        if (ids.contains(RuleLibPo.defaultGroup().getId())) {
            throw new BusinessException(RuleItemRecordDto.continue_(""));
        }
        try {
            // 查询所有id的子文件夹，然后全部强制删除
            LambdaQueryWrapper<RuleLibRelevancyPo> qw2 = new LambdaQueryWrapper<>();
            // Relevancy rows with these ids as pid cover descendants at every depth, so one query
            // finds the whole subtree without recursion.
            qw2.in(RuleLibRelevancyPo::getPid, ids);
            List<RuleLibRelevancyPo> ruleLibRelevancyPoList = ruleLibRelevancyService.list(qw2);
            List<Long> ruleLibIds = ruleLibRelevancyPoList.stream().map(RuleLibRelevancyPo::getCid).collect(Collectors.toList());
            // 合并再加上自己
            ruleLibIds.addAll(ids);
            // 伪删除规则库
            LambdaUpdateWrapper<RuleLibPo> qw = new LambdaUpdateWrapper<>();
            qw.set(RuleLibPo::getDeleteFlag, 1);
            qw.set(RuleLibPo::getDeleteTime, LocalDateTime.now());
            qw.in(RuleLibPo::getId, ruleLibIds);
            ruleLibMapper.update(null, qw);
            // 伪删除关联关系
            LambdaUpdateWrapper<RuleLibRelevancyPo> qw3 = new LambdaUpdateWrapper<>();
            qw3.set(RuleLibRelevancyPo::getDeleteTime, LocalDateTime.now());
            qw3.set(RuleLibRelevancyPo::getDeleteFlag, 1);
            // Relation rows are soft-deleted where any removed folder is the descendant.
            qw3.in(RuleLibRelevancyPo::getCid, ruleLibIds);
            // 伪删除
            ruleLibRelevancyService.update(qw3);
        } catch (Exception e) {
            // 设置回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            log.error(RuleItemGroupQueryDto.volatile_(""), e);
            return false;
        }
        return true;
    }

    /**
     * 导出数据
     *
     * @param ruleLibIds id
     */
    @Override
    public void exportExtract(List<Long> ruleLibIds, HttpServletResponse response) {
        try {
            // 获取导出数据
            RuleExportDto ruleExportDto = getExportDataByLibIds(ruleLibIds);
            byte[] bytes;
            // 使用序列化处理
            try {
                // A serialization failure is turned into a BusinessException before any response
                // header is written.
                bytes = SerializeUtils.serialize(ruleExportDto);
            } catch (Exception e) {
                throw new BusinessException(RuleItemRecordDto.continue_(""));
            }
            try {
                // The file name joins the volatile_ strings and the current time, formatted with
                // the continue_ pattern, and is then URL-encoded with the charset named by the
                // continue_ string.
                String fileName = URLEncoder.encode(RuleItemGroupQueryDto.volatile_("") + LocalDateTime.now().format(DateTimeFormatter.ofPattern(RuleItemRecordDto.continue_(""))) + RuleItemGroupQueryDto.volatile_(""), RuleItemRecordDto.continue_(""));
                // 设置响应头信息
                response.addHeader(RuleItemGroupQueryDto.volatile_(""), RuleItemRecordDto.continue_("") + fileName);
                // 设置响应内容类型
                response.setContentType(RuleItemGroupQueryDto.volatile_(""));
                // 获取输出流
                try (OutputStream outputStream = response.getOutputStream()) {
                    // 写入文件内容到输出流
                    outputStream.write(bytes);
                    outputStream.flush();
                }
            } catch (UnsupportedEncodingException e) {
                // Encoding and write failures are logged and rethrown as RuntimeExceptions; the
                // outer catch passes every exception through unchanged.
                log.error(RuleItemRecordDto.continue_(""), e);
                throw new RuntimeException(RuleItemGroupQueryDto.volatile_(""));
            } catch (Exception e) {
                log.error(RuleItemRecordDto.continue_(""), e);
                throw new RuntimeException(RuleItemGroupQueryDto.volatile_(""));
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 删除关联的抽取项
     *
     * @param id id数组
     */
    @Override
    public boolean delRelatedExtractItem(Long[] id) {
        // Ids that match no extract item make this a no-op that returns true.
        List<ExtractItemVo> voList = ruleLibMapper.queryLibRelatedExtractItemById(id);
        if (CollectionUtils.isNotEmpty(voList)) {
            // 判断是否正在使用
            RuleItemQueryDto ruleItemQueryDto = new RuleItemQueryDto();
            // Usage is checked only in the first item's library, for all the keys in the request.
            // The ids are therefore expected to belong to one library.
            ruleItemQueryDto.setRuleLibIds(new Long[]{voList.get(0).getRuleLibId()});
            ruleItemQueryDto.setExtractItemKeys(voList.stream().map(ExtractItemVo::getExtractItemKey).toArray(String[]::new));
            List<RuleItemVo> ruleItemPos = ruleItemMapper.queryPage(ruleItemQueryDto);
            if (CollectionUtils.isNotEmpty(ruleItemPos)) {
                // Any rule item that uses one of the keys blocks the whole deletion.
                throw new BusinessException(RuleItemRecordDto.continue_(""));
            }
            try {
                // A delete failure is logged with its message only and reported as false.
                ruleLibReleExtractItemService.removeByIds(Arrays.asList(id));
            } catch (Exception e) {
                log.error(RuleItemGroupQueryDto.volatile_(""), e.getMessage());
                return false;
            }
        }
        return true;

    }

    /**
     * 查询库关联的抽取项
     *
     * @param ruleLibVo vo
     * @return voList
     */
    @Override
    public List<ExtractItemVo> getLibRelatedExtractItem(RuleLibVo ruleLibVo) {
        try {
            // Query errors are logged and turned into an empty list, so callers cannot tell a
            // failure from a library without extract items.
            return ruleLibMapper.queryLibRelatedExtractItem(ruleLibVo);
        } catch (Exception e) {
            log.error(RuleItemRecordDto.continue_(""), e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * 查询所有上级规则库
     *
     * @param libId 当前规则库id
     * @return List<RuleLibPo> 上级规则库集合
     */
    @Override
    public List<RuleLibPo> queryUpLevelRuleLib(Long libId) {
        // 根据规则库id查询所有上级规则库id集合
        LambdaQueryWrapper<RuleLibRelevancyPo> relevancyPoQw = new LambdaQueryWrapper<>();
        // Every row with this library as cid names one ancestor; the library's own pid chain, at
        // any depth.
        relevancyPoQw.eq(RuleLibRelevancyPo::getCid, libId);
        // 按照distance(层级距离)排序，层级距离大的优先级较高
        relevancyPoQw.orderByAsc(RuleLibRelevancyPo::getDistance);
        List<RuleLibRelevancyPo> ruleLibRelevancyPoList = ruleLibRelevancyService.list(relevancyPoQw);
        List<Long> ruleLibIds = ruleLibRelevancyPoList.stream().map(RuleLibRelevancyPo::getPid).collect(Collectors.toList());
        // 根据规则库id查询规则库
        LambdaQueryWrapper<RuleLibPo> ruleLibPoQw = new LambdaQueryWrapper<>();
        ruleLibPoQw.in(RuleLibPo::getId, ruleLibIds);
        // The libraries come back from IN in database order, so they are re-sorted in memory.
        List<RuleLibPo> list = list(ruleLibPoQw);
        // 按照distance排序
        list = list.stream().sorted(Comparator.comparing(x -> {
            RuleLibRelevancyPo relevancyPo = ruleLibRelevancyPoList.stream().filter(y -> Objects.equals(y.getPid(), x.getId())).findFirst().orElse(null);
            return -(relevancyPo != null ? relevancyPo.getDistance() : 0);
        })).collect(Collectors.toList());
        return list;
    }


    /**
     * 保存关联的抽取项
     *
     * @param extractItemList 抽取项
     */
    @Override
    public boolean addrelatedExtractItem(List<ExtractItemVo> extractItemList) {
        // All items are assumed to belong to the first item's library, whose existing extract
        // items seed the name check. A null or empty list returns true without any query.
        if (CollectionUtils.isNotEmpty(extractItemList)) {
            // 判别是否抽取项名称是否有重复
            RuleLibVo ruleLibVo = new RuleLibVo();
            ruleLibVo.setId(extractItemList.get(0).getRuleLibId());
            List<ExtractItemVo> voList = ruleLibMapper.queryLibRelatedExtractItem(ruleLibVo);
            // 这里获取所有使用的抽取项用来判别是否抽取项名称是否有重复
            StringBuilder stringBuilder = new StringBuilder(RuleItemRecordDto.continue_(""));
            // The existing names are appended with the same framing the new names use below, so a
            // clash with a stored name or a repeat within the batch throws before anything is
            // saved.
            voList.forEach(i -> {
                stringBuilder.append(i.getExtractItemName()).append(RuleItemGroupQueryDto.volatile_(""));
            });
            List<RuleLibReleExtractItemPo> stringList = new ArrayList<>();
            extractItemList.forEach(j -> {
                if (stringBuilder.toString().contains(RuleItemGroupQueryDto.volatile_("") + j.getExtractItemName() + RuleItemRecordDto.continue_(""))) {
                    throw new BusinessException(RuleItemGroupQueryDto.volatile_(""));
                }
                stringBuilder.append(j.getExtractItemName()).append(RuleItemRecordDto.continue_(""));
                RuleLibReleExtractItemPo po = new RuleLibReleExtractItemPo();
                BeanUtils.copyProperties(j, po);
                stringList.add(po);
            });
            // A save failure is logged and reported as false. This method has no transaction of
            // its own, so when it is called from aiGenerateRuleItems the surrounding transaction
            // is the one in effect.
            try {
                if (!stringList.isEmpty()) {
                    ruleLibReleExtractItemService.saveBatch(stringList);
                }
            } catch (Exception e) {
                log.error(RuleItemGroupQueryDto.volatile_(""), e.getMessage(), e);
                return false;
            }
        }
        return true;
    }


    /**
     * ai生成匹配抽取项
     *
     * @param extractGroupVoList 抽取组
     */
    @Override
    public List<MatchRuleItemInfoVo> aiGenerateMatchExtractItem(List<ExtractGroupVo> extractGroupVoList) {
        // Exactly two groups are needed, group A at index 0 and group B at index 1, and each must
        // have at least one extract item.
        if (extractGroupVoList.size() != 2) {
            throw new BusinessException(RuleItemGroupQueryDto.volatile_(""));
        }
        if (extractGroupVoList.get(0).getExtractItems().isEmpty() || extractGroupVoList.get(1).getExtractItems().isEmpty()) {
            throw new BusinessException(RuleItemRecordDto.continue_(""));
        }
        String string = llmService.matchExtractItem(extractGroupVoList);
        // The model reply must be non-blank, valid JSON array text; any other reply is refused
        // with a BusinessException.
        if (!StringUtils.isBlank(string) && JSON.isValidArray(string)) {
            List<MatchRuleItemInfoVo> matchRuleItemInfoVoList = JSONObject.parseArray(string, MatchRuleItemInfoVo.class);
            if (matchRuleItemInfoVoList != null && !matchRuleItemInfoVoList.isEmpty()) {
                for (MatchRuleItemInfoVo matchRuleItemInfoVo : matchRuleItemInfoVoList) {
                    // Group names and ids come from the request; element names are copied from the
                    // parsed elements; the rule level gets the default from the continue_ call. A
                    // parsed empty list is returned unchanged.
                    matchRuleItemInfoVo.setGroupNameA(extractGroupVoList.get(0).getGroupName());
                    matchRuleItemInfoVo.setGroupIdA(extractGroupVoList.get(0).getGroupId());
                    matchRuleItemInfoVo.setElementNameA(matchRuleItemInfoVo.getElementA().getExtractItemName());
                    matchRuleItemInfoVo.setGroupNameB(extractGroupVoList.get(1).getGroupName());
                    matchRuleItemInfoVo.setGroupIdB(extractGroupVoList.get(1).getGroupId());
                    matchRuleItemInfoVo.setElementNameB(matchRuleItemInfoVo.getElementB().getExtractItemName());
                    matchRuleItemInfoVo.setRuleItemLevel(RuleItemRecordDto.continue_(""));
                }
            }
            return matchRuleItemInfoVoList;
        } else {
            throw new BusinessException(RuleItemGroupQueryDto.volatile_(""));
        }
    }

    /**
     * 配对规则
     *
     * @return dto
     */
    private RuleInfoDto buildPairRule(MatchRuleItemInfoVo matchRuleItemInfoVo, boolean isFirst) {
        // Pair rule of formula type 1 whose formula code is the volatile_ string. Element A is
        // parameter 1 and element B is parameter 2, so their order in the list matches their index
        // numbers.
        RuleInfoDto ruleInfoDto = new RuleInfoDto();
        ruleInfoDto.setFormulaType(1);
        ruleInfoDto.setFormulaCode(RuleItemGroupQueryDto.volatile_(""));
        if (!isFirst) {
            ruleInfoDto.setLogicOperator(1);
        }
        List<FormulaParamDto> formulaParamDtoList = new ArrayList<>();
        FormulaParamDto paramDto1A = new FormulaParamDto();
        paramDto1A.setExtractItemKey(matchRuleItemInfoVo.getElementA().getExtractItemKey());
        paramDto1A.setExtractItemName(matchRuleItemInfoVo.getElementA().getExtractItemName());
        paramDto1A.setExtractItemDatatype(matchRuleItemInfoVo.getElementA().getExtractItemDatatype());
        paramDto1A.setIndexNum(1);
        formulaParamDtoList.add(paramDto1A);

        FormulaParamDto paramDto1B = new FormulaParamDto();
        paramDto1B.setExtractItemKey(matchRuleItemInfoVo.getElementB().getExtractItemKey());
        paramDto1B.setExtractItemName(matchRuleItemInfoVo.getElementB().getExtractItemName());
        paramDto1B.setExtractItemDatatype(matchRuleItemInfoVo.getElementB().getExtractItemDatatype());
        paramDto1B.setIndexNum(2);
        formulaParamDtoList.add(paramDto1B);

        ruleInfoDto.setFormulaParams(formulaParamDtoList);

        return ruleInfoDto;
    }
}
