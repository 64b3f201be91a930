/*
 * Computes summary totals and paged listings for rule libraries, rule items, extraction groups and
 * items, scenes, tasks, documents, rule-check results and feedback records. Each listing can be
 * limited to an organization and to a creation-time window. Almost every method first expands the
 * requested org id into a list of ids through UserLoginService.getOrgChildrenIds. It then builds a
 * filter, either a MyBatis-Plus lambda wrapper or a query DTO, and hands it to a mapper or to
 * DocInfoService. The class holds no state of its own beyond the injected beans. Several methods
 * write the resolved org ids back into the caller's StatisticsQueryDto before passing it to
 * StatisticsMapper.
 */
package com.garnedor.idp.statistics.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.user.service.UserLoginService;
import com.garnedor.idp.dto.QueryDocInfoDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractGroup;
import com.garnedor.idp.extract.domain.po.ExtractItem;
import com.garnedor.idp.extract.domain.query.ExtractGroupQuery;
import com.garnedor.idp.extract.domain.query.ExtractItemQuery;
import com.garnedor.idp.extract.mapper.ExtractGroupMapper;
import com.garnedor.idp.extract.mapper.ExtractItemMapper;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.po.DocInfoPo;
import com.garnedor.idp.rule.api.service.IRuleService;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.rule.server.dto.RuleItemQueryDto;
import com.garnedor.idp.rule.server.dto.RuleLibQueryDto;
import com.garnedor.idp.rule.server.mapper.RuleItemMapper;
import com.garnedor.idp.rule.server.mapper.RuleLibMapper;
import com.garnedor.idp.rule.server.mapper.RuleLibRelevancyMapper;
import com.garnedor.idp.rule.server.po.RuleItemPo;
import com.garnedor.idp.rule.server.po.RuleLibPo;
import com.garnedor.idp.rule.server.po.RuleLibRelevancyPo;
import com.garnedor.idp.scene.api.po.ScenePo;
import com.garnedor.idp.scene.api.query.SceneGroupQuery;
import com.garnedor.idp.scene.server.mapper.SceneMapper;
import com.garnedor.idp.statistics.dto.FeedbackHighFreqDto;
import com.garnedor.idp.statistics.dto.RuleItemPassRateDto;
import com.garnedor.idp.statistics.dto.RuleLibUsageRateDto;
import com.garnedor.idp.statistics.dto.SceneDocTypeUsageRateDto;
import com.garnedor.idp.statistics.dto.SceneTaskCountDto;
import com.garnedor.idp.statistics.dto.StatisticsDto;
import com.garnedor.idp.statistics.dto.StatisticsQueryDto;
import com.garnedor.idp.statistics.mapper.StatisticsMapper;
import com.garnedor.idp.statistics.service.IStatisticsService;
import com.garnedor.idp.usehub.dao.mapper.UsehubTaskMapper;
import com.garnedor.idp.usehub.dao.mapper.UserhubTaskRuleResultFeedbackMapper;
import com.garnedor.idp.usehub.dao.mapper.UserhubTaskRuleResultMapper;
import com.garnedor.usehub.dto.FeedbackRecordQueryDto;
import com.garnedor.usehub.dto.FeedbackRecordVo;
import com.garnedor.usehub.po.UsehubTaskPo;
import com.garnedor.usehub.po.UsehubTaskRuleResultFeedbackPo;
import com.garnedor.usehub.po.UsehubTaskRuleResultPo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Title: StatisticsServiceImpl
 * @Packagename com.garnedor.idp.statistics.service.impl
 */
@Service
public class StatisticsServiceImpl extends ServiceImpl<StatisticsMapper, StatisticsDto> implements IStatisticsService {
    private final static Logger log = LoggerFactory.getLogger(StatisticsServiceImpl.class);
    @Resource
    private StatisticsMapper statisticsMapper;

    @Resource
    private DocInfoService docInfoService;

    /**
     * Supplies the id list for an org, which every method except queryDocList uses as its
     * organization filter.
     */
    @Resource
    private UserLoginService userLoginService;

    @Resource
    private RuleLibMapper ruleLibMapper;

    @Resource
    private RuleItemMapper ruleItemMapper;

    @Resource
    private ExtractItemMapper extractItemMapper;

    @Resource
    private ExtractGroupMapper extractGroupMapper;

    @Resource
    private SceneMapper sceneMapper;

    @Resource
    private UsehubTaskMapper usehubTaskMapper;

    /**
     * Source of the rule-check result rows that queryStatistics counts to derive the overall pass
     * rate.
     */
    @Resource
    private UserhubTaskRuleResultMapper userhubTaskRuleResultMapper;

    @Autowired
    private UserhubTaskRuleResultFeedbackMapper userhubTaskRuleResultFeedbackMapper;

    /**
     * Reads relation rows linking a library (cid) to an ancestor library (pid) with a distance;
     * queryRuleItem uses them to find a named ancestor.
     */
    @Resource
    private RuleLibRelevancyMapper ruleLibRelevancyMapper;

    @Resource
    private IRuleService iRuleService;

    /**
     * Fills one StatisticsDto with independent totals, each from its own query, all sharing the
     * same optional org and creation-time filters.
     */
    @Override
    public StatisticsDto queryStatistics(StatisticsQueryDto statisticsQueryDto) {
        StatisticsDto statisticsDto = new StatisticsDto();
        // Stays null when no org is given; a null or empty list leaves the org condition off the
        // wrappers below, so the totals span all orgs.
        List<Long> orgIds = null;
        if (Objects.nonNull(statisticsQueryDto.getOrgId())) {
            orgIds = userLoginService.getOrgChildrenIds(statisticsQueryDto.getOrgId());
        }
        RuleLibQueryDto queryDto = new RuleLibQueryDto();
        if (StringUtils.isNotEmpty(statisticsQueryDto.getStartTime())) {
            queryDto.setStartTime(statisticsQueryDto.getStartTime());
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getEndTime())) {
            queryDto.setEndTimeStr(statisticsQueryDto.getEndTime());
        }
        queryDto.setOrgIds(orgIds);
        // These fixed flags go as they are to the mapper's SQL, which decides what they select;
        // queryRuleLib sets the same values so its pages match this total.
        queryDto.setLeaf(true);
        queryDto.setLevelType(1);
        queryDto.setQueryFlag(1);
        queryDto.setPid(1L);
        queryDto.setOrgIds(orgIds);
        // The full unpaged list is loaded only to take its size.
        List<RuleLibVo> ruleLibList = ruleLibMapper.queryRuleLib(queryDto);
        statisticsDto.setRuleLibTotal(ruleLibList.size());
        // Serves only as a where-clause holder for selectCount; nothing is updated.
        LambdaUpdateWrapper<RuleItemPo> query = new LambdaUpdateWrapper<>();
        if (orgIds != null && orgIds.size() > 0) {
            // Ids are turned into strings before the IN condition, as in every wrapper in this
            // class.
            query.in(RuleItemPo::getOrgId, orgIds.stream().map(String::valueOf).collect(Collectors.toList()));
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getStartTime())) {
            // Both time bounds are inclusive and compare the column against the raw request
            // strings; an empty string adds no bound.
            query.ge(RuleItemPo::getCreateTime, statisticsQueryDto.getStartTime());
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getEndTime())) {
            query.le(RuleItemPo::getCreateTime, statisticsQueryDto.getEndTime());
        }
        Long ruleItemTotal = ruleItemMapper.selectCount(query);
        // The Long count is narrowed to the DTO's int field.
        statisticsDto.setRuleItemTotal(ruleItemTotal.intValue());
        ExtractGroupQuery extractGroupQuery = new ExtractGroupQuery();
        // Flag 1 is also used by queryExtractLibList, so that listing lines up with this total.
        extractGroupQuery.setFlag(1);
        if (orgIds != null && orgIds.size() > 0) {
            extractGroupQuery.setOrgIds(orgIds);
        }
        // Unlike the wrappers, the times are passed even when null or empty; the mapper decides
        // how it treats them.
        extractGroupQuery.setStartTime(statisticsQueryDto.getStartTime());
        extractGroupQuery.setEndTime(statisticsQueryDto.getEndTime());
        List<ExtractGroup> extractGroupList = extractGroupMapper.getExtractGroupList(extractGroupQuery);
        statisticsDto.setExtractLibTotal(extractGroupList.size());
        LambdaQueryWrapper<ExtractItem> extractItemWrapper = new LambdaQueryWrapper<>();
        if (orgIds != null && orgIds.size() > 0) {
            extractItemWrapper.in(ExtractItem::getOrgId, orgIds.stream().map(String::valueOf).collect(Collectors.toList()));
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getStartTime())) {
            extractItemWrapper.ge(ExtractItem::getCreateTime, statisticsQueryDto.getStartTime());
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getEndTime())) {
            extractItemWrapper.le(ExtractItem::getCreateTime, statisticsQueryDto.getEndTime());
        }
        Long extractItemTotal = extractItemMapper.selectCount(extractItemWrapper);
        statisticsDto.setExtractItemTotal(extractItemTotal.intValue());
        SceneGroupQuery sceneGroupQuery = new SceneGroupQuery();
        // Passed even when null or empty; the scene mapper's SQL handles the missing-org case.
        sceneGroupQuery.setOrgIds(orgIds);
        sceneGroupQuery.setStartTime(statisticsQueryDto.getStartTime());
        sceneGroupQuery.setEndTime(statisticsQueryDto.getEndTime());
        int sceneTotal = sceneMapper.getSceneCount(sceneGroupQuery);
        statisticsDto.setSceneTotal(sceneTotal);
        LambdaQueryWrapper<UsehubTaskPo> usehubTaskPoLambdaQueryWrapper = new LambdaQueryWrapper<>();
        if(orgIds != null && orgIds.size() >0) {
            usehubTaskPoLambdaQueryWrapper.in(UsehubTaskPo::getOrgId, orgIds.stream().map(String::valueOf).collect(Collectors.toList()));
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getStartTime())) {
            usehubTaskPoLambdaQueryWrapper.ge(UsehubTaskPo::getCreateTime, statisticsQueryDto.getStartTime());
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getEndTime())) {
            usehubTaskPoLambdaQueryWrapper.le(UsehubTaskPo::getCreateTime, statisticsQueryDto.getEndTime());
        }
        long taskTotal = usehubTaskMapper.selectCount(usehubTaskPoLambdaQueryWrapper);
        statisticsDto.setTaskTotal((int) taskTotal);

        QueryDocInfoDto queryDocInfoDto = new QueryDocInfoDto();
        queryDocInfoDto.setStartTime(statisticsQueryDto.getStartTime());
        queryDocInfoDto.setEndTime(statisticsQueryDto.getEndTime());
        // The single org id is passed rather than the expanded list, leaving any subtree handling
        // to the document service.
        queryDocInfoDto.setOrgId(statisticsQueryDto.getOrgId());
        Long docTotal = docInfoService.getDocTotal(queryDocInfoDto);
        statisticsDto.setFileTotal(docTotal.intValue());

        LambdaQueryWrapper<UsehubTaskRuleResultPo> totalWrapper = new LambdaQueryWrapper<>();
        if (orgIds != null && orgIds.size() > 0) {
            totalWrapper.in(UsehubTaskRuleResultPo::getOrgId, orgIds.stream().map(String::valueOf).collect(Collectors.toList()));
        }
        if (StringUtils.isNotEmpty(statisticsQueryDto.getStartTime())) {
            totalWrapper.ge(UsehubTaskRuleResultPo::getCreateTime, statisticsQueryDto.getStartTime());
        }
        if (StringUtils.isNotEmpty(statisticsQueryDto.getEndTime())) {
            totalWrapper.le(UsehubTaskRuleResultPo::getCreateTime, statisticsQueryDto.getEndTime());
        }
        // Only results with reviewStatus 0 or null are counted. Wrapping the OR in and(...) keeps
        // it parenthesized; otherwise rows matching isNull would skip the org and time conditions.
        totalWrapper.and(w -> w.eq(UsehubTaskRuleResultPo::getReviewStatus, 0).or()
                .isNull(UsehubTaskRuleResultPo::getReviewStatus));
        long totalResultCount = userhubTaskRuleResultMapper.selectCount(totalWrapper);
        // Skips the division when nothing matched, so the rate is 0 instead of NaN.
        if (totalResultCount > 0) {
            LambdaQueryWrapper<UsehubTaskRuleResultPo> passWrapper = new LambdaQueryWrapper<>();
            // Repeats every condition of totalWrapper and adds result = 1, so the pass count is a
            // subset of the total and the rate stays within 0 to 100.
            passWrapper.eq(UsehubTaskRuleResultPo::getResult, 1);
            passWrapper
                    .and(w -> w.eq(UsehubTaskRuleResultPo::getReviewStatus, 0).or()
                    .isNull(UsehubTaskRuleResultPo::getReviewStatus));
            if (orgIds != null && orgIds.size() > 0) {
                passWrapper.in(UsehubTaskRuleResultPo::getOrgId, orgIds.stream().map(String::valueOf).collect(Collectors.toList()));
            }
            if (StringUtils.isNotEmpty(statisticsQueryDto.getStartTime())) {
                passWrapper.ge(UsehubTaskRuleResultPo::getCreateTime, statisticsQueryDto.getStartTime());
            }
            if (StringUtils.isNotEmpty(statisticsQueryDto.getEndTime())) {
                passWrapper.le(UsehubTaskRuleResultPo::getCreateTime, statisticsQueryDto.getEndTime());
            }
            long passResultCount = userhubTaskRuleResultMapper.selectCount(passWrapper);
            // Percentage rounded half-up to two decimals, e.g. 37 passes of 120 results gives
            // 30.8333… and is stored as 30.83.
            double passRate = BigDecimal.valueOf((double) passResultCount / totalResultCount * 100).setScale(2, RoundingMode.HALF_UP).doubleValue();
            statisticsDto.setRuleItemPassRate(passRate);
        } else {
            statisticsDto.setRuleItemPassRate(0d);
        }
        LambdaQueryWrapper<UsehubTaskRuleResultFeedbackPo> feedbackLambdaQueryWrapper = new LambdaQueryWrapper<>();
        if(orgIds != null && orgIds.size() >0) {
            feedbackLambdaQueryWrapper.in(UsehubTaskRuleResultFeedbackPo::getOrgId, orgIds.stream().map(String::valueOf).collect(Collectors.toList()));
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getStartTime())) {
            feedbackLambdaQueryWrapper.ge(UsehubTaskRuleResultFeedbackPo::getCreateTime, statisticsQueryDto.getStartTime());
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getEndTime())) {
            feedbackLambdaQueryWrapper.le(UsehubTaskRuleResultFeedbackPo::getCreateTime, statisticsQueryDto.getEndTime());
        }
        // All matching feedback rows are loaded so that one list yields two figures: its size and
        // the number of distinct rule item ids. For example, rows on items 7, 7, 9, 9 and 12 give
        // totals of 5 and 3.
        List<UsehubTaskRuleResultFeedbackPo> feedbackList = userhubTaskRuleResultFeedbackMapper.selectList(feedbackLambdaQueryWrapper);
        statisticsDto.setFeedbackTotal(feedbackList.size());
        long feedbackRuleItemTotal = feedbackList.stream().map(UsehubTaskRuleResultFeedbackPo::getRuleItemId).distinct().count();
        statisticsDto.setFeedbackRuleItemTotal((int) feedbackRuleItemTotal);
        return statisticsDto;
    }

    /**
     * Delegates paging entirely to StatisticsMapper, which reads the org filter from the DTO
     * itself.
     */
    @Override
    public Page<RuleItemPassRateDto> queryRuleItemRate(StatisticsQueryDto statisticsQueryDto) {
        // The page is taken from the DTO's paging fields before the org ids are written into the
        // same DTO.
        Page<RuleItemPassRateDto> page = statisticsQueryDto.getPage(RuleItemPassRateDto.class);
        List<Long> orgIds = null;
        if (Objects.nonNull(statisticsQueryDto.getOrgId())) {
            orgIds = userLoginService.getOrgChildrenIds(statisticsQueryDto.getOrgId());
        }
        if (orgIds != null && orgIds.size() > 0) {
            // Mutates the caller's DTO. The ids are set only when non-empty, so a DTO without an
            // org keeps whatever orgIds it already had.
            statisticsQueryDto.setOrgIds(orgIds);
        }
        return statisticsMapper.queryRuleItemRate(page, statisticsQueryDto);
    }

    /**
     * Returns scene task counts per page. The org ids go to the mapper both inside the DTO and as
     * a separate argument, which may be null.
     */
    @Override
    public Page<SceneTaskCountDto> querySceneTaskCount(StatisticsQueryDto statisticsQueryDto) {
        List<Long> orgIds = null;
        if (Objects.nonNull(statisticsQueryDto.getOrgId())) {
            orgIds = userLoginService.getOrgChildrenIds(statisticsQueryDto.getOrgId());
        }
        if (orgIds != null && orgIds.size() > 0) {
            statisticsQueryDto.setOrgIds(orgIds);
        }
        Page<SceneTaskCountDto> page = statisticsQueryDto.getPage(SceneTaskCountDto.class);
        return statisticsMapper.querySceneTaskCount(page, statisticsQueryDto, orgIds);
    }

    /**
     * Returns per-page scene document-type usage. The org filter follows the same pattern as
     * querySceneTaskCount, with the list passed both in the DTO and as an argument.
     */
    @Override
    public Page<SceneDocTypeUsageRateDto> querySceneDocTypeUsageRate(StatisticsQueryDto statisticsQueryDto) {
        List<Long> orgIds = null;
        if (Objects.nonNull(statisticsQueryDto.getOrgId())) {
            orgIds = userLoginService.getOrgChildrenIds(statisticsQueryDto.getOrgId());
        }
        if (orgIds != null && orgIds.size() > 0) {
            statisticsQueryDto.setOrgIds(orgIds);
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getStartTime())) {
            statisticsQueryDto.setStartTime(statisticsQueryDto.getStartTime());
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getEndTime())) {
            statisticsQueryDto.setEndTime(statisticsQueryDto.getEndTime());
        }
        Page<SceneDocTypeUsageRateDto> page = statisticsQueryDto.getPage(SceneDocTypeUsageRateDto.class);
        return statisticsMapper.querySceneDocTypeUsageRate(page, statisticsQueryDto, orgIds);
    }

    /**
     * Returns per-page rule library usage, resolving orgs the same way as the other
     * StatisticsMapper delegates.
     */
    @Override
    public Page<RuleLibUsageRateDto> queryRuleLibUsageRate(StatisticsQueryDto statisticsQueryDto) {
        List<Long> orgIds = null;
        if (Objects.nonNull(statisticsQueryDto.getOrgId())) {
            orgIds = userLoginService.getOrgChildrenIds(statisticsQueryDto.getOrgId());
        }
        if (orgIds != null && orgIds.size() > 0) {
            statisticsQueryDto.setOrgIds(orgIds);
        }
        Page<RuleLibUsageRateDto> page = statisticsQueryDto.getPage(RuleLibUsageRateDto.class);
        return statisticsMapper.queryRuleLibUsageRate(page, statisticsQueryDto, orgIds);
    }

    /**
     * Returns per-page high-frequency feedback entries, using the same org resolution and mapper
     * delegation as the methods above.
     */
    @Override
    public Page<FeedbackHighFreqDto> queryFeedbackHighFreq(StatisticsQueryDto statisticsQueryDto) {
        List<Long> orgIds = null;
        if (Objects.nonNull(statisticsQueryDto.getOrgId())) {
            orgIds = userLoginService.getOrgChildrenIds(statisticsQueryDto.getOrgId());
        }
        if (orgIds != null && orgIds.size() > 0) {
            statisticsQueryDto.setOrgIds(orgIds);
        }
        Page<FeedbackHighFreqDto> page = statisticsQueryDto.getPage(FeedbackHighFreqDto.class);
        return statisticsMapper.queryFeedbackHighFreq(page, statisticsQueryDto, orgIds);
    }

    /**
     * Paged counterpart of the library total in queryStatistics. It builds the same
     * RuleLibQueryDto, with identical flags, so the row count agrees with that total.
     */
    @Override
    public Page<RuleLibVo> queryRuleLib(StatisticsQueryDto statisticsQueryDto) {
        List<Long> orgIds = null;
        if (Objects.nonNull(statisticsQueryDto.getOrgId())) {
            orgIds = userLoginService.getOrgChildrenIds(statisticsQueryDto.getOrgId());
        }
        RuleLibQueryDto queryDto = new RuleLibQueryDto();
        if (StringUtils.isNotEmpty(statisticsQueryDto.getStartTime())) {
            queryDto.setStartTime(statisticsQueryDto.getStartTime());
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getEndTime())) {
            queryDto.setEndTimeStr(statisticsQueryDto.getEndTime());
        }
        if (orgIds != null && orgIds.size() > 0) {
            queryDto.setOrgIds(orgIds);
        }
        queryDto.setLeaf(true);
        queryDto.setLevelType(1);
        queryDto.setQueryFlag(1);
        queryDto.setPid(1L);
        queryDto.setOrgIds(orgIds);
        // The page is typed with RuleLibPo, but the mapper fills it with RuleLibVo records.
        Page<RuleLibPo> page = statisticsQueryDto.getPage(RuleLibPo.class);
        return ruleLibMapper.queryRuleLib(page, queryDto);
    }

    /**
     * Returns a page of rule items and sets each record's ruleLibName to the nearest library whose
     * levelType is 1. That is the item's own library if it has that level, otherwise its closest
     * ancestor of that level.
     */
    @Override
    public Page<RuleItemVo> queryRuleItem(StatisticsQueryDto statisticsQueryDto) {
        List<Long> orgIds = null;
        if (Objects.nonNull(statisticsQueryDto.getOrgId())) {
            orgIds = userLoginService.getOrgChildrenIds(statisticsQueryDto.getOrgId());
        }
        RuleItemQueryDto queryDto = new RuleItemQueryDto();
        if (orgIds!=null&&orgIds.size()>0){
            queryDto.setOrgIds(orgIds);
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getStartTime())) {
            queryDto.setStartTime(statisticsQueryDto.getStartTime());
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getEndTime())) {
            queryDto.setEndTime(statisticsQueryDto.getEndTime());
        }
        Page<RuleItemPo> page = statisticsQueryDto.getPage(RuleItemPo.class);
        Page<RuleItemVo> ruleItemVoList = ruleItemMapper.queryRuleItemListByPage(page, queryDto);
        // 填充ruleLibName
        if (ruleItemVoList != null && ruleItemVoList.getRecords() != null && ruleItemVoList.getRecords().size() > 0) {
            // Library names are resolved in batches for the whole page rather than per record.
            List<RuleItemVo> records = ruleItemVoList.getRecords();
            // Null library ids are dropped and duplicates removed, so each library is fetched
            // once.
            List<Long> ruleLibIds = records.stream().map(RuleItemVo::getRuleLibId).filter(Objects::nonNull).distinct().collect(Collectors.toList());
            List<RuleLibPo> libPos = ruleLibMapper.selectBatchIds(ruleLibIds);
            // On a duplicate id the first entry wins, so toMap cannot throw.
            Map<Long, RuleLibPo> libMap = libPos.stream().collect(Collectors.toMap(RuleLibPo::getId, v -> v, (k1,k2)->k1));

            // 需要查父级名称的cid
            List<Long> needFindAncestor = new ArrayList<>();
            // A library needs an ancestor lookup when it was not found or when its levelType is
            // not 1.
            for (Long id : ruleLibIds) {
                RuleLibPo po = libMap.get(id);
                if (po == null || !Integer.valueOf(1).equals(po.getLevelType())) {
                    needFindAncestor.add(id);
                }
            }

            Map<Long, String> ancestorNameMap = new HashMap<>();
            if (needFindAncestor != null && needFindAncestor.size() > 0) {
                List<RuleLibRelevancyPo> relevancyPos = ruleLibRelevancyMapper.selectByCids(needFindAncestor);
                // Collects every ancestor of every pending library in one list, so a single batch
                // select loads all candidate names.
                List<Long> ancestorIds = relevancyPos.stream().map(RuleLibRelevancyPo::getPid).distinct().collect(Collectors.toList());
                if (ancestorIds != null && ancestorIds.size() > 0) {
                    List<RuleLibPo> ancestorLibs = ruleLibMapper.selectBatchIds(ancestorIds);
                    Map<Long, RuleLibPo> ancestorLibMap = ancestorLibs.stream().collect(Collectors.toMap(RuleLibPo::getId, v -> v, (k1,k2)->k1));

                    // 对于每个cid，找到所有父级且levelType=1的，取distance最小的
                    Map<Long, List<RuleLibRelevancyPo>> cidGroup = relevancyPos.stream().collect(Collectors.groupingBy(RuleLibRelevancyPo::getCid));
                    for (Long cid : needFindAncestor) {
                        // For example, cid 40 with rows (pid 10, distance 2, level 1), (pid 20,
                        // distance 1, level 2) and (pid 30, distance 3, level 1) drops pid 20 for
                        // its level and picks pid 10 as the smallest remaining distance.
                        String name = cidGroup.getOrDefault(cid, Collections.emptyList())
                                .stream()
                                .filter(r -> {
                                    RuleLibPo p = ancestorLibMap.get(r.getPid());
                                    return p != null && Integer.valueOf(1).equals(p.getLevelType());
                                })
                                .min(Comparator.comparingInt(RuleLibRelevancyPo::getDistance))
                                .map(r -> ancestorLibMap.get(r.getPid()).getLibName())
                                .orElse(null);
                        // A null name is stored when no ancestor has levelType 1, so that record
                        // ends up with a null name.
                        ancestorNameMap.put(cid, name);
                    }
                }
            }
            // Records are modified in place, so the returned page carries the filled names.
            for (RuleItemVo item : records) {
                Long libId = item.getRuleLibId();
                // Items without a library keep whatever name the mapper set.
                if (libId == null) {
                    continue;
                }
                RuleLibPo po = libMap.get(libId);
                if(po != null && Integer.valueOf(1).equals(po.getLevelType())){
                    item.setRuleLibName(po.getLibName());
                } else{
                    // Falls back to the ancestor name. This is null when no relation rows or no
                    // level-1 ancestor were found, since ancestorNameMap is then empty or holds
                    // null.
                    item.setRuleLibName(ancestorNameMap.get(libId));
                }
            }
        }
        return ruleItemVoList;
    }

    /**
     * Paged listing of extraction groups with the same flag as the group total in queryStatistics.
     */
    @Override
    public Page<ExtractGroup> queryExtractLibList(StatisticsQueryDto statisticsQueryDto) {
        List<Long> orgIds = null;
        if (Objects.nonNull(statisticsQueryDto.getOrgId())) {
            orgIds = userLoginService.getOrgChildrenIds(statisticsQueryDto.getOrgId());
        }
        ExtractGroupQuery query = new ExtractGroupQuery();
        if (orgIds != null && orgIds.size() > 0) {
            query.setOrgIds(orgIds);
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getStartTime())) {
            query.setStartTime(statisticsQueryDto.getStartTime());
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getEndTime())) {
            query.setEndTime(statisticsQueryDto.getEndTime());
        }
        query.setFlag(1);
        Page<ExtractGroup> page = statisticsQueryDto.getPage(ExtractGroup.class);
        // Same mapper method as the total, in its paged overload.
        Page<ExtractGroup> getExtractGroupList = extractGroupMapper.getExtractGroupList(page, query);
        return getExtractGroupList;
    }

    /**
     * Paged extraction items; the times are passed unconditionally and the org ids only when
     * non-empty.
     */
    @Override
    public Page<ExtractItemDto> queryExtractItemList(StatisticsQueryDto statisticsQueryDto) {
        List<Long> orgIds = null;
        if (Objects.nonNull(statisticsQueryDto.getOrgId())) {
            orgIds = userLoginService.getOrgChildrenIds(statisticsQueryDto.getOrgId());
        }
        Page<ExtractItemDto> page = statisticsQueryDto.getPage(ExtractItemDto.class);
        ExtractItemQuery extractItemQuery = new ExtractItemQuery();
        extractItemQuery.setStartTime(statisticsQueryDto.getStartTime());
        extractItemQuery.setEndTime(statisticsQueryDto.getEndTime());
        if (orgIds != null && orgIds.size() > 0) {
            extractItemQuery.setOrgIds(orgIds);
        }
        Page<ExtractItemDto> extractItemList = extractItemMapper.getExtractItemListByPage(page, extractItemQuery);
        return extractItemList;
    }

    /**
     * Paged scenes, filtered directly on the scene table with a wrapper and ordered newest first.
     */
    @Override
    public Page<ScenePo> querySceneList(StatisticsQueryDto statisticsQueryDto) {
        List<Long> orgIds = null;
        if (Objects.nonNull(statisticsQueryDto.getOrgId())) {
            orgIds = userLoginService.getOrgChildrenIds(statisticsQueryDto.getOrgId());
        }
        // These conditions differ in form from the SceneGroupQuery used for the scene total, so
        // the two are computed by separate SQL.
        LambdaQueryWrapper<ScenePo> sceneWrapper = new LambdaQueryWrapper<>();
        if (orgIds != null && orgIds.size() > 0) {
            sceneWrapper.in(ScenePo::getOrgId, orgIds.stream().map(String::valueOf).collect(Collectors.toList()));
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getStartTime())) {
            sceneWrapper.ge(ScenePo::getCreateTime, statisticsQueryDto.getStartTime());
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getEndTime())) {
            sceneWrapper.le(ScenePo::getCreateTime, statisticsQueryDto.getEndTime());
        }
        sceneWrapper.orderByDesc(ScenePo::getCreateTime);
        Page<ScenePo> page = statisticsQueryDto.getPage(ScenePo.class);

        return sceneMapper.selectPage(page,sceneWrapper );
    }

    /**
     * Paged tasks with the same org and time conditions as the task total in queryStatistics,
     * newest first.
     */
    @Override
    public Page<UsehubTaskPo> queryTaskList(StatisticsQueryDto statisticsQueryDto) {
        List<Long> orgIds = null;
        if (Objects.nonNull(statisticsQueryDto.getOrgId())) {
            orgIds = userLoginService.getOrgChildrenIds(statisticsQueryDto.getOrgId());
        }
        LambdaQueryWrapper<UsehubTaskPo> taskWrapper = new LambdaQueryWrapper<>();
        if(orgIds != null && orgIds.size() >0) {
            taskWrapper.in(UsehubTaskPo::getOrgId, orgIds.stream().map(String::valueOf).collect(Collectors.toList()));
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getStartTime())) {
            taskWrapper.ge(UsehubTaskPo::getCreateTime, statisticsQueryDto.getStartTime());
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getEndTime())) {
            taskWrapper.le(UsehubTaskPo::getCreateTime, statisticsQueryDto.getEndTime());
        }
        taskWrapper.orderByDesc(UsehubTaskPo::getCreateTime);
        Page<UsehubTaskPo> page = statisticsQueryDto.getPage(UsehubTaskPo.class);
        return usehubTaskMapper.selectPage(page,taskWrapper);
    }

    /**
     * No org expansion here. The raw org id, time window and paging values are copied into the
     * document service's own query DTO.
     */
    @Override
    public Page<DocInfoPo> queryDocList(StatisticsQueryDto statisticsQueryDto) {
        QueryDocInfoDto queryDocInfoDto = new QueryDocInfoDto();
        queryDocInfoDto.setStartTime(statisticsQueryDto.getStartTime());
        queryDocInfoDto.setEndTime(statisticsQueryDto.getEndTime());
        queryDocInfoDto.setOrgId(statisticsQueryDto.getOrgId());
        queryDocInfoDto.setSize(statisticsQueryDto.getSize());
        queryDocInfoDto.setCurrent(statisticsQueryDto.getCurrent());
        return docInfoService.getDocList(queryDocInfoDto);
    }


    /**
     * Paged feedback records; the org and time filters are copied into the feedback mapper's query
     * DTO only when present.
     */
    @Override
    public Page<FeedbackRecordVo> queryFeedbackList(StatisticsQueryDto statisticsQueryDto) {
        List<Long> orgIds = null;
        if (Objects.nonNull(statisticsQueryDto.getOrgId())) {
            orgIds = userLoginService.getOrgChildrenIds(statisticsQueryDto.getOrgId());
        }
        Page<FeedbackRecordVo> page = statisticsQueryDto.getPage(FeedbackRecordVo.class);
        FeedbackRecordQueryDto feedbackRecordQueryDto = new FeedbackRecordQueryDto();
        if (orgIds != null && orgIds.size() > 0) {
            feedbackRecordQueryDto.setOrgIds(orgIds);
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getStartTime())) {
            feedbackRecordQueryDto.setStartTime(statisticsQueryDto.getStartTime());
        }
        if(StringUtils.isNotEmpty(statisticsQueryDto.getEndTime())) {
            feedbackRecordQueryDto.setEndTime(statisticsQueryDto.getEndTime());
        }
        return userhubTaskRuleResultFeedbackMapper.queryFeedbackRecordListByPage(page, feedbackRecordQueryDto);
    }

    /**
     * Paged rule items that have feedback. The page is typed with RuleItemPo, while the mapper
     * returns RuleItemVo records.
     */
    @Override
    public Page<RuleItemVo> queryFeedbackRuleItemList(StatisticsQueryDto statisticsQueryDto) {
        List<Long> orgIds = null;
        if (Objects.nonNull(statisticsQueryDto.getOrgId())) {
            orgIds = userLoginService.getOrgChildrenIds(statisticsQueryDto.getOrgId());
        }
        Page<RuleItemPo> page = statisticsQueryDto.getPage(RuleItemPo.class);
        RuleItemQueryDto queryDto = new RuleItemQueryDto();
        if (orgIds!=null&&orgIds.size()>0){
            queryDto.setOrgIds(orgIds);
        }
        // Unlike queryRuleItem, the times are set even when null or empty; the mapper's SQL
        // decides how they apply.
        queryDto.setStartTime(statisticsQueryDto.getStartTime());
        queryDto.setEndTime(statisticsQueryDto.getEndTime());
        return statisticsMapper.queryFeedbackRuleItemList(page, queryDto);
    }
}
