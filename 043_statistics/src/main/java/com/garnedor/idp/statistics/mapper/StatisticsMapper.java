/*
 * Declares the MyBatis mapper for system statistics, inheriting generic CRUD for StatisticsDto
 * from MyBatis-Plus BaseMapper and adding paged report queries. Each query takes a MyBatis-Plus
 * Page for paging plus a filter object and returns a Page of its row type, and mapped statements
 * refer to the arguments by their @Param names.
 */
package com.garnedor.idp.statistics.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.server.dto.RuleItemQueryDto;
import com.garnedor.idp.rule.server.po.RuleItemPo;
import com.garnedor.idp.statistics.dto.FeedbackHighFreqDto;
import com.garnedor.idp.statistics.dto.RuleItemPassRateDto;
import com.garnedor.idp.statistics.dto.RuleLibUsageRateDto;
import com.garnedor.idp.statistics.dto.SceneDocTypeUsageRateDto;
import com.garnedor.idp.statistics.dto.SceneTaskCountDto;
import com.garnedor.idp.statistics.dto.StatisticsDto;
import com.garnedor.idp.statistics.dto.StatisticsQueryDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 系统统计 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface StatisticsMapper extends BaseMapper<StatisticsDto> {

    /**
     * Takes only the page and the filter, with no organisation id list, unlike the four report
     * queries after it.
     */
    Page<RuleItemPassRateDto> queryRuleItemRate(
            @Param("page") Page<RuleItemPassRateDto> page,
            @Param("query") StatisticsQueryDto query);

    /**
     * The orgIds list is a separate argument from the query, so one filter can be paired with an
     * organisation scope chosen by the caller.
     */
    Page<SceneTaskCountDto> querySceneTaskCount(
            @Param("page") Page<SceneTaskCountDto> page,
            @Param("query") StatisticsQueryDto query,
            @Param("orgIds")List<Long> orgIds);

    Page<SceneDocTypeUsageRateDto> querySceneDocTypeUsageRate(
            @Param("page") Page<SceneDocTypeUsageRateDto> page,
            @Param("query") StatisticsQueryDto query,
            @Param("orgIds")List<Long> orgIds);

    Page<RuleLibUsageRateDto> queryRuleLibUsageRate(
            @Param("page") Page<RuleLibUsageRateDto> page,
            @Param("query") StatisticsQueryDto query,
            @Param("orgIds")List<Long> orgIds);

    Page<FeedbackHighFreqDto> queryFeedbackHighFreq(
            @Param("page") Page<FeedbackHighFreqDto> page,
            @Param("query") StatisticsQueryDto query,
            @Param("orgIds")List<Long> orgIds);
    /**
     * Takes a RuleItemQueryDto rather than a StatisticsQueryDto, and its page argument is typed by
     * RuleItemPo while the returned Page is typed by RuleItemVo.
     */
    Page<RuleItemVo> queryFeedbackRuleItemList(@Param("page") Page<RuleItemPo> page,
            @Param("query") RuleItemQueryDto query);

}
