/*
 * Manages review feedback records on rule results. Paging and statistics go straight to the
 * feedback mapper. The detail view merges a record's extraction results with any per-item
 * corrections. The status methods stamp records with the current login user and time. Deletion
 * removes the dependent extraction-feedback rows, keyed by the record id as taskRuleReviewId,
 * before the records themselves, inside one transaction. Prompt optimization builds a single
 * message from the DTO's original prompt, review content and feedback content, then streams the
 * model's reply through an SseEmitter on a background thread and returns the emitter before
 * streaming finishes.
 */
package com.garnedor.idp.usehub.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.entity.threepartapi.openai.Message;
import com.garnedor.idp.common.threepartapi.llm.ILLMServe;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.usehub.config.CensorThreadPoolProperties;
import com.garnedor.idp.usehub.controller.ReviewController;
import com.garnedor.idp.usehub.dao.mapper.UsehubTaskExtractResultMapper;
import com.garnedor.idp.usehub.dao.mapper.UserhubTaskRuleResultFeedbackMapper;
import com.garnedor.usehub.dto.FeedbackRecordDetailVo;
import com.garnedor.usehub.dto.FeedbackRecordQueryDto;
import com.garnedor.usehub.dto.FeedbackRecordVo;
import com.garnedor.usehub.dto.FeedbackStatisticsVo;
import com.garnedor.usehub.dto.PromptOptimizeDto;
import com.garnedor.usehub.dto.ReviewContentVo;
import com.garnedor.usehub.po.UsehubTaskExtractResultFeedbackPo;
import com.garnedor.usehub.po.UsehubTaskExtractResultPo;
import com.garnedor.usehub.po.UsehubTaskRuleResultFeedbackPo;
import com.garnedor.usehub.service.IFeedbackRecordService;
import com.garnedor.usehub.service.TaskExtractResultFeedbackService;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * 反馈记录服务实现类
 */
@Service
public class FeedbackRecordServiceImpl extends ServiceImpl<UserhubTaskRuleResultFeedbackMapper, UsehubTaskRuleResultFeedbackPo>
        implements IFeedbackRecordService {

    /**
     * Removes and lists extraction-result feedback rows, which are tied to a rule feedback record
     * through taskRuleReviewId.
     */
    @Resource
    private TaskExtractResultFeedbackService taskExtractResultFeedbackService;

    /**
     * Mapper for the rule-result feedback table; besides id-based updates and deletes, it supplies
     * the joined paging query and the statistics query.
     */
    @Resource
    private UserhubTaskRuleResultFeedbackMapper feedbackMapper;

    /**
     * Reads original extraction results, which queryDetail matches by the record's task id and
     * batch number.
     */
    @Resource
    private UsehubTaskExtractResultMapper usehubTaskExtractResultMapper;

    private static final Logger log = LoggerFactory.getLogger(FeedbackRecordServiceImpl.class);

    /**
     * Language model client, used here only by promptOptimize to stream chat output into an
     * emitter.
     */
    @Resource
    private ILLMServe llmServe;

    @Override
    public Page<FeedbackRecordVo> queryPageList(FeedbackRecordQueryDto queryDto) {
        // Page number and size come from the query DTO; the mapper's joined query fills in the
        // records and the total.
        Page<FeedbackRecordVo> page = queryDto.getPage(FeedbackRecordVo.class);

        // 分页查询（多表关联）
        Page<FeedbackRecordVo> result = feedbackMapper.queryPageList(page, queryDto);

        return result;
    }

    /**
     * Returns whatever aggregate the mapper query computes; no filtering or user scoping is
     * applied here.
     */
    @Override
    public FeedbackStatisticsVo queryStatistics() {
        return feedbackMapper.queryStatistics();
    }

    /**
     * Null or empty input returns without touching the database. Child extraction-feedback rows
     * are deleted first, one remove per id, then all parent rows go in one batch; rollbackFor
     * Exception makes a failure in either step undo both.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchDelete(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }

        // 先根据 taskRuleReviewId 删除抽取结果反馈记录
        for (Long id : ids) {
            // For ids [5, 9], this loop issues two deletes on taskRuleReviewId, one for 5 and one
            // for 9.
            LambdaQueryWrapper<UsehubTaskExtractResultFeedbackPo> extractFeedbackWrapper = new LambdaQueryWrapper<>();
            extractFeedbackWrapper.eq(UsehubTaskExtractResultFeedbackPo::getTaskRuleReviewId, id);
            taskExtractResultFeedbackService.remove(extractFeedbackWrapper);
        }

        // 再根据 id 删除规则结果反馈记录
        feedbackMapper.deleteBatchIds(ids);
    }

    /**
     * Returns null when the id has no record. Otherwise it copies same-named properties, then
     * builds one ReviewContentVo per matching extraction result, preferring the corrected values
     * saved for that item under this record.
     */
    @Override
    public FeedbackRecordDetailVo queryDetail(Long id) {
        // 1. 查询反馈记录
        UsehubTaskRuleResultFeedbackPo feedbackPo = feedbackMapper.selectById(id);
        if (feedbackPo == null) {
            return null;
        }

        // 2. 构建返回对象
        FeedbackRecordDetailVo detailVo = new FeedbackRecordDetailVo();
        BeanUtils.copyProperties(feedbackPo, detailVo);

        // 3. 查询最新抽取结果
        LambdaQueryWrapper<UsehubTaskExtractResultPo> extractResultWrapper = new LambdaQueryWrapper<>();
        // Results are scoped to the record's task and batch, so other batches of the same task
        // never appear.
        extractResultWrapper.eq(UsehubTaskExtractResultPo::getTaskId, feedbackPo.getTaskId())
                .eq(UsehubTaskExtractResultPo::getBatchNo, feedbackPo.getBatchNo());

        // 如果有 extractIds，按 extractItemId 过滤
        if (StringUtils.isNotBlank(feedbackPo.getExtractIds())) {
            // The stored id list is split with the separator from ReviewController.while_, trimmed
            // and stripped of blanks. If nothing is left, no item filter is added and every result
            // of the task batch is returned.
            List<String> extractIdList = java.util.Arrays.stream(feedbackPo.getExtractIds().split(ReviewController.while_("")))
                    .map(String::trim)
                    .filter(StringUtils::isNotBlank)
                    .collect(java.util.stream.Collectors.toList());
            if (!extractIdList.isEmpty()) {
                extractResultWrapper.in(UsehubTaskExtractResultPo::getExtractItemId, extractIdList);
            }
        }

        List<UsehubTaskExtractResultPo> extractResultList = usehubTaskExtractResultMapper.selectList(extractResultWrapper);

        // 4. 查询修改过的抽取结果
        LambdaQueryWrapper<UsehubTaskExtractResultFeedbackPo> feedbackResultWrapper = new LambdaQueryWrapper<>();
        // Corrections belong to this record only, matched by its id as taskRuleReviewId.
        feedbackResultWrapper.eq(UsehubTaskExtractResultFeedbackPo::getTaskRuleReviewId, id);
        List<UsehubTaskExtractResultFeedbackPo> feedbackResultList = taskExtractResultFeedbackService.list(feedbackResultWrapper);

        // 5. 构建反馈结果 Map（key：extractItemId）
        Map<Object, UsehubTaskExtractResultFeedbackPo> feedbackMap = new HashMap<>();
        // If two corrections share an extractItemId, the later one in list order overwrites the
        // earlier in the map.
        if (feedbackResultList != null) {
            for (UsehubTaskExtractResultFeedbackPo feedbackResult : feedbackResultList) {
                feedbackMap.put(feedbackResult.getExtractItemId(), feedbackResult);
            }
        }

        // 6. 整合最终审核内容列表
        List<ReviewContentVo> contentList = new ArrayList<>();
        for (UsehubTaskExtractResultPo extractResult : extractResultList) {
            ReviewContentVo contentVo = new ReviewContentVo();
            contentVo.setExtractItemId(extractResult.getExtractItemId());
            contentVo.setExtractItemName(extractResult.getExtractItemName());
            contentVo.setExtractType(extractResult.getExtractType());
            contentVo.setReturnType(extractResult.getReturnType());
            contentVo.setAddenda(extractResult.getAddenda());
            contentVo.setLocation(extractResult.getLocation());

            // 查询当前抽取项的修改结果
            UsehubTaskExtractResultFeedbackPo feedbackResult = feedbackMap.get(extractResult.getExtractItemId());
            // With a correction, result and resultOld come from the correction row. Without one,
            // both are set to the original extraction result, so a caller comparing them sees no
            // change.
            if (feedbackResult != null) {
                // 审核结果
                contentVo.setResult(feedbackResult.getResult());
                // 审核结果对照原始抽取结果
                contentVo.setResultOld(feedbackResult.getResultOld());
            } else {
                // 审核结果（无修改则与原始结果一致）
                contentVo.setResult(extractResult.getResult());
                // 审核结果对照原始抽取结果（无修改则与原始结果一致）
                contentVo.setResultOld(extractResult.getResult());
            }

            contentList.add(contentVo);
        }

        detailVo.setReviewContentList(contentList);

        return detailVo;
    }

    /**
     * Sets each id's status to the value from CensorThreadPoolProperties.try_ and records the
     * handler. Null or empty input does nothing. There is no transaction here, so earlier updates
     * in the loop stay if a later one throws.
     */
    @Override
    public void effective(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }

        // One timestamp and user are read before the loop, so every record in the call gets the
        // same handle time and handler. The name stays empty without a login user, and a null user
        // id becomes the text "null" through String.valueOf.
        LocalDateTime now = LocalDateTime.now();
        Long loginUserId = UserUtils.getLoginUserId();
        String loginUserName = "";
        if (UserUtils.getLoginUser() != null) {
            loginUserName = UserUtils.getLoginUser().getUserName();
        }

        for (Long id : ids) {
            // A fresh object per id carries only id, status and handler fields, and each row is
            // updated separately.
            UsehubTaskRuleResultFeedbackPo feedbackPo = new UsehubTaskRuleResultFeedbackPo();
            feedbackPo.setId(id);
            feedbackPo.setFeedbackStatus(CensorThreadPoolProperties.try_(""));
            feedbackPo.setHandler(String.valueOf(loginUserId));
            feedbackPo.setHandlerName(loginUserName);
            feedbackPo.setHandleTime(now);

            feedbackMapper.updateById(feedbackPo);
        }
    }

    /**
     * Does the same stamping as effective, but rollbackFor Exception means a failed update undoes
     * the earlier ones in the batch.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchConfirm(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }

        LocalDateTime now = LocalDateTime.now();
        Long loginUserId = UserUtils.getLoginUserId();
        String loginUserName = "";
        if (UserUtils.getLoginUser() != null) {
            loginUserName = UserUtils.getLoginUser().getUserName();
        }

        for (Long id : ids) {
            UsehubTaskRuleResultFeedbackPo feedbackPo = new UsehubTaskRuleResultFeedbackPo();
            feedbackPo.setId(id);
            feedbackPo.setFeedbackStatus(CensorThreadPoolProperties.try_(""));
            feedbackPo.setHandler(String.valueOf(loginUserId));
            feedbackPo.setHandlerName(loginUserName);
            feedbackPo.setHandleTime(now);

            feedbackMapper.updateById(feedbackPo);
        }
    }

    /**
     * Resets a single record's status and handler fields; unlike the batch methods, it does not
     * check the id for null.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void cancelIgnore(Long id) {
        UsehubTaskRuleResultFeedbackPo updatePo = new UsehubTaskRuleResultFeedbackPo();
        updatePo.setId(id);
        updatePo.setFeedbackStatus(CensorThreadPoolProperties.try_(""));
        updatePo.setHandler(null); // 处理人置空
        updatePo.setHandlerName(null); // 处理人姓名置空
        updatePo.setHandleTime(null); // 处理时间置空
        feedbackMapper.updateById(updatePo);
    }

    /**
     * Does the same handler stamping as batchConfirm, but takes the status from
     * ReviewController.while_ instead of CensorThreadPoolProperties.try_.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchIgnore(List<Long> ids) {

        if (ids == null || ids.isEmpty()) {
            return;
        }

        LocalDateTime now = LocalDateTime.now();
        Long loginUserId = UserUtils.getLoginUserId();
        String loginUserName = "";
        if (UserUtils.getLoginUser() != null) {
            loginUserName = UserUtils.getLoginUser().getUserName();
        }

        for (Long id : ids) {
            UsehubTaskRuleResultFeedbackPo feedbackPo = new UsehubTaskRuleResultFeedbackPo();
            feedbackPo.setId(id);
            feedbackPo.setFeedbackStatus(ReviewController.while_(""));
            feedbackPo.setHandler(String.valueOf(loginUserId));
            feedbackPo.setHandlerName(loginUserName);
            feedbackPo.setHandleTime(now);
            feedbackMapper.updateById(feedbackPo);
        }
    }

    /**
     * Sets the encoding and headers on the response and creates an emitter with a 300000 ms, or
     * five-minute, timeout. It then hands streaming to a new single-thread executor, so the
     * request thread returns the emitter at once.
     */
    @Override
    public SseEmitter promptOptimize(HttpServletResponse response, PromptOptimizeDto promptOptimizeDto) {
        HttpServletResponse response2=response;
        response2.setCharacterEncoding(CensorThreadPoolProperties.try_(""));
        response2.setHeader(ReviewController.while_(""),CensorThreadPoolProperties.try_(""));
        response2.setHeader(ReviewController.while_(""), CensorThreadPoolProperties.try_(""));
        response2.setHeader(ReviewController.while_(""),CensorThreadPoolProperties.try_(""));
        response2.setHeader(ReviewController.while_(""),CensorThreadPoolProperties.try_(""));
        response2.setHeader(ReviewController.while_(""),CensorThreadPoolProperties.try_(""));
        response2.setHeader(ReviewController.while_(""),CensorThreadPoolProperties.try_(""));
        response2.setHeader(ReviewController.while_(""), CensorThreadPoolProperties.try_(""));
        response2.setHeader(ReviewController.while_(""),CensorThreadPoolProperties.try_(""));
        SseEmitter sseEmitter;
        sseEmitter = new SseEmitter(300000L);
        // The timeout and completion callbacks only log; neither resends nor cleans up anything.
        sseEmitter.onTimeout(() -> log.info(CensorThreadPoolProperties.try_("")));
        sseEmitter.onCompletion(() -> log.info(ReviewController.while_("")));
        //构造提示词
        String promptOptimize = buildPrompt(promptOptimizeDto);
        List<Message> message = new ArrayList<Message>();
        message.add(new Message(ReviewController.while_(""), promptOptimize));
        // Calling shutdown right after execute lets the submitted task run to its end and then
        // releases the thread, so each call uses its own short-lived executor.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // On failure, an error event carrying the exception message is sent, and
            // completeWithError runs in finally even when that send fails with IOException.
            try {
                // The client receives both the raw response and the emitter, so writing the
                // streamed chunks and completing the emitter on success are left to it.
                llmServe.streamChat(response, message, sseEmitter);
            } catch (Exception e) {
                log.error(ReviewController.while_(""), e);
                try {
                    sseEmitter.send(SseEmitter.event()
                            .name(CensorThreadPoolProperties.try_(""))
                            .data(ReviewController.while_("") + e.getMessage()));
                } catch (IOException e1) {
                    log.error(CensorThreadPoolProperties.try_(""), e1);
                }finally {
                    sseEmitter.completeWithError(e);
                }
            }
        });
        executor.shutdown();
        return sseEmitter;
    }
    /**
     * Concatenates fixed segments from the two helper methods around the original prompt, review
     * content and feedback content, in that order; append writes the text "null" for a null field.
     */
    private String buildPrompt(PromptOptimizeDto promptOptimizeDto) {
        StringBuilder optimizedPrompt = new StringBuilder();
        optimizedPrompt.append(ReviewController.while_(""))
                .append(promptOptimizeDto.getOriginalPrompt())
                .append(CensorThreadPoolProperties.try_(""))
                .append(promptOptimizeDto.getReviewContent())
                .append(ReviewController.while_(""))
                .append(promptOptimizeDto.getFeedbackContent())
                .append(CensorThreadPoolProperties.try_(""));
        return optimizedPrompt.toString();
    }
}
