/*
 * Declares the statistics service contract, combining MyBatis-Plus IService CRUD for StatisticsDto
 * with report and list queries. Every query takes one StatisticsQueryDto, and all but
 * queryStatistics return a MyBatis-Plus Page.
 */
package com.garnedor.idp.statistics.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractGroup;
import com.garnedor.idp.po.DocInfoPo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.scene.api.po.ScenePo;
import com.garnedor.idp.statistics.dto.FeedbackHighFreqDto;
import com.garnedor.idp.statistics.dto.RuleItemPassRateDto;
import com.garnedor.idp.statistics.dto.RuleLibUsageRateDto;
import com.garnedor.idp.statistics.dto.SceneDocTypeUsageRateDto;
import com.garnedor.idp.statistics.dto.SceneTaskCountDto;
import com.garnedor.idp.statistics.dto.StatisticsDto;
import com.garnedor.idp.statistics.dto.StatisticsQueryDto;
import com.garnedor.usehub.dto.FeedbackRecordVo;
import com.garnedor.usehub.po.UsehubTaskPo;

/**
 * <p>
 * 系统统计 服务类
 * </p>
 *
 */
public interface IStatisticsService extends IService<StatisticsDto> {
    /**
     * The only query here that returns a single StatisticsDto instead of a Page.
     */
    StatisticsDto queryStatistics(StatisticsQueryDto query);

    /**
     * Unlike the same-named mapper methods, this one and the other report queries take no Page or
     * organisation id list, so paging and scope are not passed in as separate arguments.
     */
    Page<RuleItemPassRateDto> queryRuleItemRate(StatisticsQueryDto query);

    /**
     * These list queries return entity or view types from the rule, extract, scene, usehub and
     * document modules rather than statistics DTOs.
     */
    Page<RuleLibVo> queryRuleLib(StatisticsQueryDto query);

    Page<RuleItemVo> queryRuleItem(StatisticsQueryDto query);

    Page<ExtractGroup> queryExtractLibList(StatisticsQueryDto query);

    Page<ExtractItemDto> queryExtractItemList(StatisticsQueryDto query);

    Page<ScenePo> querySceneList(StatisticsQueryDto query);

    Page<UsehubTaskPo> queryTaskList(StatisticsQueryDto query);

    Page<DocInfoPo> queryDocList(StatisticsQueryDto query);

    Page<SceneTaskCountDto> querySceneTaskCount(StatisticsQueryDto query);

    Page<SceneDocTypeUsageRateDto> querySceneDocTypeUsageRate(StatisticsQueryDto query);

    Page<RuleLibUsageRateDto> queryRuleLibUsageRate(StatisticsQueryDto query);

    Page<FeedbackRecordVo> queryFeedbackList(StatisticsQueryDto query);

    Page<FeedbackHighFreqDto> queryFeedbackHighFreq(StatisticsQueryDto query);

    Page<RuleItemVo> queryFeedbackRuleItemList(StatisticsQueryDto query);

}
