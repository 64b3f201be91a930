/*
 * Declares the bid review project service, on top of the generic MyBatis-Plus CRUD inherited from
 * IService for BidReviewProjectPo. It covers the project life cycle, from listing and saving
 * projects, through attaching documents and their HTML forms, to cue words, rules and analysis
 * results. Reviews can then be launched or restarted and their task results read back. The
 * streaming operations return SseEmitter so that output reaches the client as server-sent events
 * rather than as one response.
 */
package com.garnedor.idp.bidreview.api.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.bidreview.api.dto.BidProjectAnalysisResultDto;
import com.garnedor.idp.bidreview.api.dto.BidProjectCueWordDto;
import com.garnedor.idp.bidreview.api.dto.BidProjectDocDto;
import com.garnedor.idp.bidreview.api.dto.BidProjectDto;
import com.garnedor.idp.bidreview.api.dto.BidProjectTaskDto;
import com.garnedor.idp.bidreview.api.dto.LLMAnalyseRuleDto;
import com.garnedor.idp.bidreview.api.dto.QfRunConversationRequestDto;
import com.garnedor.idp.bidreview.api.dto.TitlesTreeNode;
import com.garnedor.idp.bidreview.api.po.BidProjectAnalysisResultPo;
import com.garnedor.idp.bidreview.api.po.BidProjectCueWordPo;
import com.garnedor.idp.bidreview.api.po.BidProjectDocHtmlPo;
import com.garnedor.idp.bidreview.api.po.BidProjectDocRelPo;
import com.garnedor.idp.bidreview.api.po.BidProjectRulePo;
import com.garnedor.idp.bidreview.api.po.BidProjectTaskPo;
import com.garnedor.idp.bidreview.api.po.BidProjectTaskResultPo;
import com.garnedor.idp.bidreview.api.po.BidReviewProjectPo;
import com.garnedor.idp.po.DocFilePo;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * <p>
 * 标书审查项目表 服务类
 * </p>
 *
 */
public interface BidReviewProjectService extends IService<BidReviewProjectPo> {
    List<BidReviewProjectPo> getProjectList(BidReviewProjectPo projectPo);

    Page<BidReviewProjectPo> getProjectListPage(BidProjectDto bidProjectDto);

    BidReviewProjectPo getProjectById(BidReviewProjectPo projectPo);

    /**
     * Returns a primitive long, unlike the boxed Long returned by the other save methods here, so
     * this result can never be null.
     */
    long saveOrUpdateProject(BidReviewProjectPo bidReviewProjectPo);

    void deleteProjectById(BidReviewProjectPo bidReviewProjectPo);

    List<DocFilePo> getProjectDocList(BidProjectDocDto docDto);

    void deleteProjectDoc(BidProjectDto bidProjectDto);

    /**
     * Takes raw task ids instead of a DTO, unlike the other delete operations in this interface.
     */
    void deleteProjectTask(List<Long> ids);

    BidProjectDocRelPo addProjectDoc(BidProjectDocDto bidProjectDocDto);

    TitlesTreeNode getDocTitles(BidProjectDto dto);

    String addNewDoc(BidProjectDto bidProjectDto);

    BidProjectDocHtmlPo getBidDocFile(BidProjectDocHtmlPo po);

    Long addNewDocHtml(BidProjectDto bidProjectDto);

    BidProjectDocHtmlPo getBidDocFileHtml(BidProjectDocHtmlPo po);

    List<BidProjectCueWordPo> getBidProjectCueWord(BidProjectCueWordDto bidProjectCueWord);

    BidProjectAnalysisResultPo analysisLLM(BidProjectAnalysisResultDto bidProjectAnalysisResultDto);

    String uploadLLMFile(BidProjectAnalysisResultDto bidProjectAnalysisResultDto);

    BidProjectRulePo createRuleByLLM(BidProjectAnalysisResultDto bidProjectAnalysisResultDto);

    List<BidProjectRulePo> getBidProjectRule(BidProjectRulePo ruleDto);

    List<BidProjectAnalysisResultPo> getBidProjectAnalysisResult(BidProjectAnalysisResultDto analysisResultDto);

    /**
     * Both save methods return a boxed Long, so callers must allow for a null result.
     */
    Long saveOrUpdateBidProjectRule(BidProjectRulePo bidProjectRulePo);

    Long saveOrUpdateBidProjectAnalysis(BidProjectAnalysisResultPo bidProjectAnalysisResultPo);

    /**
     * Launching and restarting report their outcome as a boolean that callers need to check.
     */
    boolean execReview(BidProjectDto bidProjectDto);

    boolean restartExecReview(BidProjectDto bidProjectDto);

    /**
     * Has the same signature as getProjectTaskList in BidProjectTaskService: a BidProjectDto in
     * and a MyBatis-Plus Page out.
     */
    Page<BidProjectTaskPo> getProjectTaskList(BidProjectDto bidProjectDto);

    List<BidProjectTaskPo> getProjectTaskByIds(BidProjectDto bidProjectDto);

    List<BidProjectTaskResultPo> getProjectTaskResultList(BidProjectTaskDto taskDto);

    /**
     * The result is an untyped map keyed by string, so callers depend on the keys that the
     * implementation fills in.
     */
    Map<String, Object> getProjectTaskResultByIds(BidProjectTaskDto taskDto);

    /**
     * Returns nothing, so the exported result can only reach its destination through a side
     * effect.
     */
    void exportExtractResult(Long projectId);

    /**
     * Unlike uploadLLMFile and uploadFile, which each return a single String, this upload returns
     * a string-to-string map.
     */
    Map<String, String> uploadLLMFileQf(BidProjectAnalysisResultDto analysisResultDto);

    /**
     * Also receives the incoming HttpServletRequest, while the other streaming methods take only
     * the response and a DTO.
     */
    SseEmitter qfRunConversation(HttpServletResponse response, QfRunConversationRequestDto requestDto, HttpServletRequest request);

    /**
     * These three declarations repeat the BidReviewLLMService signatures exactly, so an
     * implementation can pass the calls straight on to that service.
     */
    String uploadFile(BidProjectAnalysisResultDto analysisResultDto);

    SseEmitter docRuleAnalyse(HttpServletResponse response, LLMAnalyseRuleDto llmAnalyseRuleDto);

    SseEmitter docRuleAnalyseToTable(HttpServletResponse response, LLMAnalyseRuleDto llmAnalyseRuleDto);
}
