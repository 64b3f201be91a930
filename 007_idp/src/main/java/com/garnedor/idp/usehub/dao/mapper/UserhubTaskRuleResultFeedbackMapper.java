package com.garnedor.idp.usehub.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.usehub.dto.FeedbackRecordQueryDto;
import com.garnedor.usehub.dto.FeedbackRecordVo;
import com.garnedor.usehub.dto.FeedbackStatisticsVo;
import com.garnedor.usehub.po.UsehubTaskRuleResultFeedbackPo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户反馈校审 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface UserhubTaskRuleResultFeedbackMapper extends BaseMapper<UsehubTaskRuleResultFeedbackPo> {

    /**
     * 分页查询反馈记录列表
     *
     * @param page 分页查询信息
     * @param query 查询的DTO对象
     * @return 反馈记录分页查询结果
     */
    Page<FeedbackRecordVo> queryFeedbackRecordListByPage(@Param("page") Page<FeedbackRecordVo> page,
                                              @Param("query") FeedbackRecordQueryDto query);

    /**
     * 根据查询条件分页获取反馈记录列表
     *
     * @param page 分页查询信息
     * @param query 查询的DTO对象
     * @return 反馈记录分页查询结果
     */
    Page<FeedbackRecordVo> queryPageList(@Param("page") Page<FeedbackRecordVo> page,
                                         @Param("query") FeedbackRecordQueryDto query);

    /**
     * 反馈记录统计
     *
     * @return 反馈记录统计信息
     */
    FeedbackStatisticsVo queryStatistics();
}
