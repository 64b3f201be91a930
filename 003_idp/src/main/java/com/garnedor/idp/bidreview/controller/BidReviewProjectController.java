/*
 * Serves the bid-review project HTTP API under /bidReviewProject, and every handler hands its
 * request body or query parameters to the injected BidReviewProjectService. Most handlers follow
 * one shape: they call the service inside try/catch and return ApiResponse.data on success. On any
 * Exception they log it and return ApiResponse.fail with a prefix string plus the exception
 * message. Four handlers check input first (execReview, restartExecReview, addNewDocHtml,
 * getProjectById) and reject bad input before the service is reached. Three handlers return an
 * SseEmitter from the service for streamed output instead of an ApiResponse, and each handler
 * carries @IDPAuditLog tagging it as an UPDATE, DELETE or QUERY event.
 */
package com.garnedor.idp.bidreview.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.bidreview.api.dto.BidProjectAnalysisResultDto;
import com.garnedor.idp.bidreview.api.dto.BidProjectCueWordDto;
import com.garnedor.idp.bidreview.api.dto.BidProjectDocDto;
import com.garnedor.idp.bidreview.api.dto.BidProjectDto;
import com.garnedor.idp.bidreview.api.dto.BidProjectTaskDto;
import com.garnedor.idp.bidreview.api.dto.LLMAnalyseRuleDto;
import com.garnedor.idp.bidreview.api.dto.QfRunConversationRequestDto;
import com.garnedor.idp.bidreview.api.dto.TitlesTreeNode;
import com.garnedor.idp.bidreview.api.po.BidProjectAnalysisResultPo;
import com.garnedor.idp.bidreview.api.po.BidProjectDocHtmlPo;
import com.garnedor.idp.bidreview.api.po.BidProjectDocRelPo;
import com.garnedor.idp.bidreview.api.po.BidProjectRulePo;
import com.garnedor.idp.bidreview.api.po.BidProjectTaskPo;
import com.garnedor.idp.bidreview.api.po.BidProjectTaskResultPo;
import com.garnedor.idp.bidreview.api.po.BidReviewProjectPo;
import com.garnedor.idp.bidreview.api.service.BidProjectDocRelService;
import com.garnedor.idp.bidreview.api.service.BidReviewProjectService;
import com.garnedor.idp.bidreview.util.ContentTypeUtil;
import com.garnedor.idp.bidreview.util.ZipUtils;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.po.DocFilePo;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * <p>
 * 标书审查的项目表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/bidReviewProject")
public class BidReviewProjectController {

    /** 项目与文件关系业务 */
    @Resource
    private BidProjectDocRelService bidProjectDocRelService;

    /**
     * Used by the catch blocks and by the info line in exportExtractResult; catch blocks call
     * log.error(String, Throwable), so the exception's stack trace is logged alongside the
     * message.
     */
    private static final Logger log =
            LoggerFactory.getLogger(BidReviewProjectController.class);

    /**
     * Every handler in this controller delegates to this service; the handlers only adapt HTTP
     * input into its arguments and turn its results or exceptions into responses.
     */
    @Resource
    private BidReviewProjectService bidderProjectService;

    /**
     * Passes the rule entity from the JSON body straight to the service and returns its result as
     * the data payload; because the declared type is Object, the shape of that payload is set by
     * the service, not by this signature.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping(value = ("/saveOrUpdateBidProjectRule"))
    public ApiResponse<Object> saveOrUpdateBidProjectRule(@RequestBody BidProjectRulePo bidProjectRule) {
        try {
            return ApiResponse.data(bidderProjectService.saveOrUpdateBidProjectRule(bidProjectRule));
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            // Catching Exception turns any checked or runtime failure into a fail response, so the
            // HTTP call itself completes normally; when the exception has no message, string
            // concatenation appends the text "null" to the prefix.
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }

    /**
     * Success is signalled only by ApiResponse.success() once the service returns without
     * throwing, since there is no result to return.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "项目文件删除",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @PostMapping(value = ("/deleteProjectDoc"))
    public ApiResponse<Void> deleteProjectDoc(@RequestBody BidProjectDto bdProjectDoc) {
        try {
            bidderProjectService.deleteProjectDoc(bdProjectDoc);
            return ApiResponse.success();
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
            return ApiResponse.fail(ZipUtils.static_("") + e.getMessage());
        }
    }

    /**
     * Returns the service's Map<String, String> unchanged as data; on failure no map is returned
     * and the fail response carries the exception message instead.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "千帆大模型文件上传",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping(value = ("/uploadLLMFileQf"))
    public ApiResponse<Map<String, String>> uploadLLMFileQf(@RequestBody BidProjectAnalysisResultDto bidProjectAnalysisResult) {
        try {
            return ApiResponse.data(bidderProjectService.uploadLLMFileQf(bidProjectAnalysisResult));
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }

    /**
     * The audit entry is tagged QUERY, so it is grouped with reads in the audit log whatever the
     * service does with the posted DTO.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "大模型条款解析",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/analysisLLM"))
    public ApiResponse<Object> analysisLLM(@RequestBody BidProjectAnalysisResultDto bidProjectAnalysisResult) {
        try {
            return ApiResponse.data(bidderProjectService.analysisLLM(bidProjectAnalysisResult));
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }

    /**
     * Returns the service result as an untyped data payload, so the body's structure is whatever
     * the service builds from the task DTO.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/getProjectTaskResultByIds"))
    public ApiResponse<Object> getProjectTaskResultByIds(@RequestBody BidProjectTaskDto bidProjectTaskDto) {
        try {
            return ApiResponse.data(bidderProjectService.getProjectTaskResultByIds(bidProjectTaskDto));
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }

    /**
     * Takes a whole BidReviewProjectPo rather than a bare id, so the client posts a JSON object;
     * which of its fields the service reads is decided there.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @PostMapping(value = ("/deleteById"))
    public ApiResponse<Void> deleteById(@RequestBody BidReviewProjectPo bidReviewProjectPo) {
        try {
            bidderProjectService.deleteProjectById(bidReviewProjectPo);
            return ApiResponse.success();
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
            return ApiResponse.fail(ZipUtils.static_("") + e.getMessage());
        }
    }

    /**
     * The body must be a JSON array of numbers, for example [3, 7]; Spring binds it to List<Long>
     * before this method runs, so a body that cannot be bound is rejected by the framework and
     * never reaches the try block. An empty array is passed to the service unchanged.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @PostMapping(value = ("/deleteProjectTask"))
    public ApiResponse<Void> deleteProjectTask(@RequestBody List<Long> ids) {
        try {
            bidderProjectService.deleteProjectTask(ids);
            return ApiResponse.success();
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }
    /**
     * Returns a MyBatis-Plus Page, so the JSON holds the matching records together with its paging
     * fields.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/getProjectListByPage"))
    public ApiResponse<Page<BidReviewProjectPo>> getProjectListByPage(@RequestBody BidProjectDto bidProjectDto) {
        try {
            return ApiResponse.data(bidderProjectService.getProjectListPage(bidProjectDto));
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            // Unlike most handlers here, the fail message omits e.getMessage(), so the client sees
            // only the fixed prefix and the detail is available only in the log.
            return ApiResponse.fail(ContentTypeUtil.private_(""));
        }
    }

    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping(value = ("/saveOrUpdateBidProjectAnalysis"))
    public ApiResponse<Object> saveOrUpdateBidProjectAnalysis(@RequestBody BidProjectAnalysisResultPo po) {
        try {
            return ApiResponse.data(bidderProjectService.saveOrUpdateBidProjectAnalysis(po));
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }

    /**
     * The URL path is /getProjectTaskResult while the Java method is named
     * getProjectTaskResultList; clients must call the path.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/getProjectTaskResult"))
    public ApiResponse<List<BidProjectTaskResultPo>> getProjectTaskResultList(@RequestBody BidProjectTaskDto bidProjectTaskDto) {
        try {
            return ApiResponse.data(bidderProjectService.getProjectTaskResultList(bidProjectTaskDto));
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }

    /**
     * One endpoint serves both create and update; the Long from saveOrUpdateProject is returned as
     * data, and the choice between insert and update is made by the service from the posted
     * entity.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping(value = ("/saveOrUpdate"))
    public ApiResponse<Long> saveOrUpdate(@RequestBody BidReviewProjectPo bidReviewProjectPo) {
        try {
            return ApiResponse.data(bidderProjectService.saveOrUpdateProject(bidReviewProjectPo));
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
            return ApiResponse.fail(ZipUtils.static_("") + e.getMessage());
        }
    }

    /**
     * Mapped to /llmUploadFile while the method is named uploadFile; the posted analysis DTO goes
     * to the service unchanged.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "上传文档到知识库",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping(value = ("/llmUploadFile"))
    public ApiResponse<Object> uploadFile(@RequestBody BidProjectAnalysisResultDto bidProjectAnalysisResult) {
        try {
            return ApiResponse.data(bidderProjectService.uploadFile(bidProjectAnalysisResult));
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
            return ApiResponse.fail(ZipUtils.static_("") + e.getMessage());
        }
    }

    /**
     * Reads analysis results using the same DTO type that the upload and analysis endpoints take,
     * so one client-side object can serve all of them.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/getBidProjectAnalysisResult"))
    public ApiResponse<Object> getBidProjectAnalysisResult(@RequestBody BidProjectAnalysisResultDto dto) {
        try {
            return ApiResponse.data(bidderProjectService.getBidProjectAnalysisResult(dto));
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }

    /**
     * Takes the same BidProjectDocHtmlPo as getBidDocFile; the service decides what to return for
     * the posted document.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "招标文件HTML查询",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/getBidDocFileHtml"))
    public ApiResponse<Object> getBidDocFileHtml(@RequestBody BidProjectDocHtmlPo bidProjectDocHtmlPo) {
        try {
            return ApiResponse.data(bidderProjectService.getBidDocFileHtml(bidProjectDocHtmlPo));
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }

    /**
     * Although the path says ByIds, the input is a BidProjectDto and the ids it carries are read
     * by the service.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/getProjectTaskByIds"))
    public ApiResponse<List<BidProjectTaskPo>> getProjectTaskByIds(@RequestBody BidProjectDto bidProjectDto) {
        try {
            return ApiResponse.data(bidderProjectService.getProjectTaskByIds(bidProjectDto));
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }

    /**
     * Has no try/catch, so an exception from the service leaves this method and is handled by the
     * application's Spring exception handling rather than becoming an ApiResponse.fail here.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "项目文档列表查询",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/getProjectDocList"))
    public ApiResponse<List<DocFilePo>> getProjectDocList(@RequestBody BidProjectDocDto bidProjectDocDto) {
        return ApiResponse.data(bidderProjectService.getProjectDocList(bidProjectDocDto));
    }

    /**
     * Uses the same BidProjectRulePo type as saveOrUpdateBidProjectRule, so the client can post
     * the same object shape to read a rule as to save one.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/getBidProjectRule"))
    public ApiResponse<Object> getBidProjectRule(@RequestBody BidProjectRulePo bidProjectRule) {
        try {
            return ApiResponse.data(bidderProjectService.getBidProjectRule(bidProjectRule));
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }

    /**
     * Returns the String produced by the service's addNewDoc as data; a failure during the split
     * returns the prefix plus the exception message.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "文件章节切分生成新文档",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping(value = ("/addNewDoc"))
    public ApiResponse<String> addNewDoc(@RequestBody BidProjectDto bidProjectDto) {
        try {
            return ApiResponse.data(bidderProjectService.addNewDoc(bidProjectDto));
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
            return ApiResponse.fail(ZipUtils.static_("") + e.getMessage());
        }
    }


    /**
     * Despite the file-stream audit description, the result is wrapped in ApiResponse.data like
     * any other payload rather than written to the servlet response here.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "招标文件文件流查询",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/getBidDocFile"))
    public ApiResponse<Object> getBidDocFile(@RequestBody BidProjectDocHtmlPo bidProjectDocHtmlPo) {
        try {
            return ApiResponse.data(bidderProjectService.getBidDocFile(bidProjectDocHtmlPo));
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
            return ApiResponse.fail(ZipUtils.static_("") + e.getMessage());
        }
    }


    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping(value = ("/addNewDocHtml"))
    public ApiResponse<Object> addNewDocHtml(@RequestBody BidProjectDto bdProjectDoc) {
        try {
            String htmlContent = bdProjectDoc.getHtmlContent();
            // The HTML is checked before the service is called, so a request whose htmlContent
            // StringUtils.isEmpty reports as empty gets a fail response and addNewDocHtml on the
            // service is never invoked.
            if (StringUtils.isEmpty(htmlContent)) {
                return ApiResponse.fail(ContentTypeUtil.private_(""));
            }
            return ApiResponse.data(bidderProjectService.addNewDocHtml(bdProjectDoc));
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }

    /**
     * Has no try/catch, so exceptions from getProjectById leave this method instead of turning
     * into a fail response.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/getProjectById"))
    public ApiResponse<BidReviewProjectPo> getProjectById(@RequestBody BidReviewProjectPo bidReviewProjectPo) {
        // Only the id decides whether the service is called: a body such as {"id": 5} is
        // forwarded, while {} binds with a null id and is rejected here.
        if (bidReviewProjectPo.getId() != null) {
            return ApiResponse.data(bidderProjectService.getProjectById(bidReviewProjectPo));
        } else {
            return ApiResponse.fail(ZipUtils.static_(""));
        }

    }

    /**
     * Streams a conversation as server-sent events over GET; the query parameters are packed into
     * a QfRunConversationRequestDto and handed to the service together with the raw servlet
     * response and request, and the service returns the emitter.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "千帆对话运行",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping(value = ("/qfRunConversation"), produces = "text/event-stream;charset=UTF-8")
    public SseEmitter qfRunConversation(HttpServletResponse response, HttpServletRequest request,
                                        @RequestParam(required = false) String conversation_id,
                                        @RequestParam(required = false) List<String> file_ids,
                                        @RequestParam String conversationType,
                                        @RequestParam(required = false) String docId,
                                        @RequestParam(required = false) String projectId) {
        try {
            // Only conversationType is required; omitted optional parameters reach the builder as
            // null. Spring binds file_ids from repeated or comma-separated values, so
            // file_ids=a&file_ids=b and file_ids=a,b both give [a, b].
            QfRunConversationRequestDto requestDto = QfRunConversationRequestDto.builder().docId(docId)
                    .projectId(projectId)
                    .conversation_id(conversation_id).file_ids(file_ids).conversationType(conversationType).build();
            return bidderProjectService.qfRunConversation(response, requestDto, request);
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            // On failure this returns a new emitter to which nothing is sent, so the client gets
            // an event stream with no events from this handler rather than an error body; the
            // cause appears only in the log.
            return new SseEmitter();
        }

    }


    /**
     * Returns a single TitlesTreeNode, so the whole chapter tree is delivered under one root in
     * the data payload.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "文件章节树查询",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/getDocTitles"))
    public ApiResponse<TitlesTreeNode> getDocTitles(@RequestBody BidProjectDto bidProjectDto) {
        try {
            return ApiResponse.data(bidderProjectService.getDocTitles(bidProjectDto));
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
            return ApiResponse.fail(ZipUtils.static_("") + e.getMessage());
        }
    }

    /**
     * Returns a paged result of tasks; the page settings come from the posted BidProjectDto and
     * are applied by the service.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/getProjectTaskList"))
    public ApiResponse<Page<BidProjectTaskPo>> getProjectTaskList(@RequestBody BidProjectDto bidProjectDto) {
        try {
            return ApiResponse.data(bidderProjectService.getProjectTaskList(bidProjectDto));
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }

    /**
     * Unpaged counterpart to getProjectListByPage that takes a BidReviewProjectPo as the filter;
     * without try/catch, service exceptions leave this method.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/getProjectList"))
    public ApiResponse<List<BidReviewProjectPo>> getProjectList(@RequestBody BidReviewProjectPo bidReviewProjectPo) {
        return ApiResponse.data(bidderProjectService.getProjectList(bidReviewProjectPo));
    }

    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping(value = ("/execReview"))
    public ApiResponse<Object> execReview(@RequestBody BidProjectDto bidProjectDto) {
        try {
            // The null test comes first so getDocIds().size() is never called on null; both a
            // missing docIds field and an empty list, for example {"docIds": []}, are rejected
            // without calling the service.
            if (bidProjectDto.getDocIds() == null || bidProjectDto.getDocIds().size() == 0) {
                return ApiResponse.fail(ZipUtils.static_(""));
            } else {
                return ApiResponse.data(bidderProjectService.execReview(bidProjectDto));
            }
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
            return ApiResponse.fail(ZipUtils.static_("") + e.getMessage());
        }
    }

    /**
     * Unlike qfRunConversation, this streaming endpoint is a POST with a JSON body and declares no
     * produces type; the servlet response is passed to the service, and the emitter it returns
     * carries the stream.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "调用大模型分析文档内容",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/llmDocRuleAnalyse"))
    public SseEmitter docRuleAnalyse(HttpServletResponse response,
                                     @RequestBody LLMAnalyseRuleDto bidProjectAnalysisResult) {
        try {
            return bidderProjectService.docRuleAnalyse(response, bidProjectAnalysisResult);
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
            return new SseEmitter();
        }

    }

    /**
     * Accepts a multipart form: the file part plus four required form fields, which are copied
     * into a BidProjectDocDto because the service takes a single DTO.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "项目文件新增",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping(value = ("/addProjectDoc"))
    public ApiResponse<BidProjectDocRelPo> addProjectDoc(@RequestPart("file") MultipartFile file,
                                                         @RequestParam(value = "projectId") String projectId,
                                                         @RequestParam(value = "docType") String docType,
                                                         @RequestParam(value = "documentName") String documentName,
                                                         @RequestParam(value = "format") String format) {
        try {
            BidProjectDocDto docDto = new BidProjectDocDto();
            // The project id arrives as text and is parsed here, so "12" becomes 12L, while "abc"
            // throws NumberFormatException, which the catch turns into a fail response whose
            // message ends with the parse error.
            docDto.setProjectId(Long.parseLong(projectId));
            docDto.setDocType(docType);
            docDto.setDocumentName(documentName);
            docDto.setFormat(format);
            docDto.setFile(file);
            return ApiResponse.data(bidderProjectService.addProjectDoc(docDto));
        } catch (Exception e) {
            log.error(ContentTypeUtil.private_(""), e);
            return ApiResponse.fail(ZipUtils.static_("") + e.getMessage());
        }
    }


    /**
     * Same streaming path as docRuleAnalyse with the same LLMAnalyseRuleDto input, routed to the
     * service's table-producing method; on failure it also returns an emitter with no events.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "调用大模型将规则转为表格",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/llmDocRuleAnalyseToTable"))
    public SseEmitter docRuleAnalyseToTable(HttpServletResponse response,
                                            @RequestBody LLMAnalyseRuleDto bidProjectAnalysisResult) {
        try {
            return bidderProjectService.docRuleAnalyseToTable(response, bidProjectAnalysisResult);
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return new SseEmitter();
        }

    }

    /**
     * Counterpart to uploadLLMFileQf that returns an untyped Object instead of a string map; the
     * posted DTO goes to the service unchanged.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "大模型文件上传",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping(value = ("/uploadLLMFile"))
    public ApiResponse<Object> uploadLLMFile(@RequestBody BidProjectAnalysisResultDto bidProjectAnalysisResult) {
        try {
            return ApiResponse.data(bidderProjectService.uploadLLMFile(bidProjectAnalysisResult));
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }

    /**
     * Returns whatever the service finds for the posted cue-word DTO as an untyped data payload.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/getBidProjectCueWord"))
    public ApiResponse<Object> getBidProjectCueWord(@RequestBody BidProjectCueWordDto bidProjectCueWord) {
        try {
            return ApiResponse.data(bidderProjectService.getBidProjectCueWord(bidProjectCueWord));
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }

    @IDPAuditLog(moduleName = "", eventDesc = "重新执行审查",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping(value = ("/restartExecReview"))
    public ApiResponse<Object> restartExecReview(@RequestBody BidProjectDto bidProjectDto) {
        try {
            // A restart needs a task to act on, so a body with no taskId is rejected here and
            // restartExecReview on the service is never called.
            if (bidProjectDto.getTaskId() == null) {
                return ApiResponse.fail(ContentTypeUtil.private_(""));
            } else {
                return ApiResponse.data(bidderProjectService.restartExecReview(bidProjectDto));
            }
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }

    /**
     * Audited as QUERY; the posted analysis DTO goes to the service and its result is returned as
     * data.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "大模型生成规则",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping(value = ("/createRuleByLLM"))
    public ApiResponse<Object> createRuleByLLM(@RequestBody BidProjectAnalysisResultDto bidProjectAnalysisResult) {
        try {
            return ApiResponse.data(bidderProjectService.createRuleByLLM(bidProjectAnalysisResult));
        } catch (Exception e) {
            log.error(ZipUtils.static_(""), e);
            return ApiResponse.fail(ContentTypeUtil.private_("") + e.getMessage());
        }
    }

    /**
     * Returns void and receives no HttpServletResponse, so this handler writes no body itself;
     * taskId is a required query parameter, and a missing or non-numeric value fails Spring
     * binding before the method runs.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping(value = ("/exportExtractResult"))
    public void exportExtractResult(@RequestParam Long taskId) {
        try {
            // Logs the task id at info level before the export call, so each attempt leaves a log
            // line even when the service then throws.
            log.info(ZipUtils.static_("") + taskId);
            bidderProjectService.exportExtractResult(taskId);
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so the request completes without an error
            // response from this handler.
            log.error(ContentTypeUtil.private_(""), e);
        }

    }


}
