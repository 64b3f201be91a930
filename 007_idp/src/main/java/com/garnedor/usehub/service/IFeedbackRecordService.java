package com.garnedor.usehub.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.usehub.dto.FeedbackRecordDetailVo;
import com.garnedor.usehub.dto.FeedbackRecordQueryDto;
import com.garnedor.usehub.dto.FeedbackRecordVo;
import com.garnedor.usehub.dto.FeedbackStatisticsVo;
import com.garnedor.usehub.dto.PromptOptimizeDto;
import com.garnedor.usehub.po.UsehubTaskRuleResultFeedbackPo;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * 反馈记录服务
 */
public interface IFeedbackRecordService extends IService<UsehubTaskRuleResultFeedbackPo> {

    /** 分页查询 */
    Page<FeedbackRecordVo> queryPageList(FeedbackRecordQueryDto queryDto);

    /** 统计 */
    FeedbackStatisticsVo queryStatistics();

    /** 批量删除 */
    void batchDelete(List<Long> ids);

    /** 详情 */
    FeedbackRecordDetailVo queryDetail(Long id);

    /** 设置有效 */
    void effective(List<Long> ids);

    /** 批量确认 */
    void batchConfirm(List<Long> ids);

    /** 撤销忽略 */
    void cancelIgnore(Long id);

    /** 批量忽略 */
    void batchIgnore(List<Long> ids);

    /** 提示词优化（SSE） */
    SseEmitter promptOptimize(HttpServletResponse response, PromptOptimizeDto promptOptimizeDto);
}
