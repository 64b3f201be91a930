/*
 * REST entry point for the statistics module under the /statistics prefix, all POST endpoints that
 * take the same StatisticsQueryDto body. Every handler follows one pattern: it passes the body
 * straight to IStatisticsService, wraps the result with ApiResponse.success, and on any Exception
 * logs it and returns ApiResponse.fail with a fixed message. Six endpoints return aggregate
 * figures (overall counts, pass rates, task counts, usage rates, high-frequency feedback). The
 * rest return paged lists of rule libraries, rule items, extract groups and items, scenes, tasks,
 * documents and feedback records. The controller keeps no state of its own, so handlers are
 * independent and can be called in any order.
 */
package com.garnedor.idp.statistics.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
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
import com.garnedor.idp.statistics.service.IStatisticsService;
import com.garnedor.usehub.dto.FeedbackRecordVo;
import com.garnedor.usehub.po.UsehubTaskPo;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 统计模块
 * </p>
 */
@RestController
@RequestMapping("/statistics")
public class StatisticsController {
    /**
     * Used only in the catch blocks, so the full stack trace is kept in the server log while the
     * client gets a short fixed message.
     */
    private static final Logger log = LoggerFactory.getLogger(StatisticsController.class);
    /**
     * Injected by the container. Every query and paging decision is made inside this service, so
     * the controller never inspects or validates the request body.
     */
    @Resource
    private IStatisticsService statisticsService;

    /**
     * 查询统计数据
     */
    @IDPAuditLog(moduleName = "查询统计", eventDesc = "查询统计", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryStatistics")
    public ApiResponse<StatisticsDto> queryRuleLib(@RequestBody StatisticsQueryDto statisticsQueryDto) {
        // Routing comes from the /queryStatistics path, not from the Java method name, so clients
        // depend on the path alone. The try wraps only the service call, so any checked or runtime
        // Exception becomes a failure response instead of reaching the framework's error handling;
        // Errors are not caught.
        try {
            return ApiResponse.success(statisticsService.queryStatistics(statisticsQueryDto));
        } catch (Exception e) {
            // The exception itself stays in the log. The response built on the next line carries
            // only the fixed text, so the cause can be diagnosed only from server logs.
            log.error("查询统计数量异常", e);
            return ApiResponse.fail("查询统计数量异常");
        }
    }

    /**
     * 查询审查项通过率
     */
    @IDPAuditLog(moduleName = "查询统计", eventDesc = "查询统计", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryRuleItemRate")
    public ApiResponse<Page<RuleItemPassRateDto>> queryRuleItemRate(@RequestBody StatisticsQueryDto statisticsQueryDto) {
        // Returns one MyBatis-Plus Page of rule-item pass rates. Which fields of the shared query
        // body drive the paging and filtering is decided entirely by the service.
        try {
            return ApiResponse.success(statisticsService.queryRuleItemRate(statisticsQueryDto));
        } catch (Exception e) {
            log.error("查询审查项通过率异常", e);
            return ApiResponse.fail("查询审查项通过率异常");
        }
    }

    /**
     * 查询应用下不同任务场景的任务数量
     */
    @IDPAuditLog(moduleName = "查询统计", eventDesc = "查询统计", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/querySceneTaskCount")
    public ApiResponse<Page<SceneTaskCountDto>> querySceneTaskCount(@RequestBody StatisticsQueryDto statisticsQueryDto) {
        // The six aggregate endpoints pass identical audit annotation values, so they differ in
        // the audit data only by whatever the annotation records beyond these values.
        try {
            return ApiResponse.success(statisticsService.querySceneTaskCount(statisticsQueryDto));
        } catch (Exception e) {
            log.error("查询任务数量异常", e);
            return ApiResponse.fail("查询任务数量异常");
        }
    }

    /**
     * 查询应用下文档类型的使用率
     */
    @IDPAuditLog(moduleName = "查询统计", eventDesc = "查询统计", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/querySceneDocTypeUsageRate")
    public ApiResponse<Page<SceneDocTypeUsageRateDto>> querySceneDocTypeUsageRate(@RequestBody StatisticsQueryDto statisticsQueryDto) {
        // Document-type usage rates for scenes, returned as a Page; a null page from the service
        // would be wrapped as a success with no data.
        try {
            return ApiResponse.success(statisticsService.querySceneDocTypeUsageRate(statisticsQueryDto));
        } catch (Exception e) {
            log.error("查询文档类型使用率异常", e);
            return ApiResponse.fail("查询文档类型使用率异常");
        }
    }

    /**
     * 查询规则库使用率
     */
    @IDPAuditLog(moduleName = "查询统计", eventDesc = "查询统计", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryRuleLibUsageRate")
    public ApiResponse<Page<RuleLibUsageRateDto>> queryRuleLibUsageRate(@RequestBody StatisticsQueryDto statisticsQueryDto) {
        // Rule-library usage rates follow the same pass-through pattern; the error text logged and
        // returned names this endpoint, which helps tell failures apart in the log.
        try {
            return ApiResponse.success(statisticsService.queryRuleLibUsageRate(statisticsQueryDto));
        } catch (Exception e) {
            log.error("查询规则库使用率异常", e);
            return ApiResponse.fail("查询规则库使用率异常");
        }
    }

    /**
     * 查询高频反馈信息
     */
    @IDPAuditLog(moduleName = "查询统计", eventDesc = "查询统计", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryFeedbackHighFreq")
    public ApiResponse<Page<FeedbackHighFreqDto>> queryFeedbackHighFreq(@RequestBody StatisticsQueryDto statisticsQueryDto) {
        // High-frequency feedback statistics; like the others, an empty result is still a success
        // response and only a thrown exception produces a failure.
        try {
            return ApiResponse.success(statisticsService.queryFeedbackHighFreq(statisticsQueryDto));
        } catch (Exception e) {
            log.error("查询高频反馈信息异常", e);
            return ApiResponse.fail("查询高频反馈信息异常");
        }
    }

    /**
     * 查询规则库列表
     */
    @IDPAuditLog(moduleName = "查询统计", eventDesc = "查询规则库", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryRuleLibList")
    public ApiResponse<Page<RuleLibVo>> queryRuleLibList(@RequestBody StatisticsQueryDto statisticsQueryDto) {
        // The endpoint is named as a list but delegates to the service method queryRuleLib, so
        // searching the service for a matching name needs the shorter form.
        try {
            return ApiResponse.success(statisticsService.queryRuleLib(statisticsQueryDto));
        } catch (Exception e) {
            log.error("查询规则库异常", e);
            return ApiResponse.fail("查询规则库异常");
        }
    }

    /**
     * 查询审查项列表
     */
    @IDPAuditLog(moduleName = "查询统计", eventDesc = "查询审查项", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryRuleItemList")
    public ApiResponse<Page<RuleItemVo>> queryRuleItemList(@RequestBody StatisticsQueryDto statisticsQueryDto) {
        // Likewise, this delegates to queryRuleItem; its element type RuleItemVo is also used by
        // the feedback rule-item endpoint below.
        try {
            return ApiResponse.success(statisticsService.queryRuleItem(statisticsQueryDto));
        } catch (Exception e) {
            log.error("查询审查项异常", e);
            return ApiResponse.fail("查询审查项异常");
        }
    }

    /**
     * 查询提取库列表
     */
    @IDPAuditLog(moduleName = "查询统计", eventDesc = "查询提取库", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryExtractLibList")
    public ApiResponse<Page<ExtractGroup>> queryExtractLibList(@RequestBody StatisticsQueryDto statisticsQueryDto) {
        // Returns ExtractGroup persistence objects directly, so any field added to that class also
        // appears in this endpoint's JSON.
        try {
            return ApiResponse.success(statisticsService.queryExtractLibList(statisticsQueryDto));
        } catch (Exception e) {
            log.error("查询提取库异常", e);
            return ApiResponse.fail("查询提取库异常");
        }
    }

    /**
     * 查询提取项列表
     */
    @IDPAuditLog(moduleName = "查询统计", eventDesc = "查询提取项", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryExtractItemList")
    public ApiResponse<Page<ExtractItemDto>> queryExtractItemList(@RequestBody StatisticsQueryDto statisticsQueryDto) {
        // Extract items come back as ExtractItemDto rather than a persistence type, unlike the
        // extract groups above.
        try {
            return ApiResponse.success(statisticsService.queryExtractItemList(statisticsQueryDto));
        } catch (Exception e) {
            log.error("查询提取项异常", e);
            return ApiResponse.fail("查询提取项异常");
        }
    }

    /**
     * 查询审查应用
     */
    @IDPAuditLog(moduleName = "查询统计", eventDesc = "查询审查应用", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/querySceneList")
    public ApiResponse<Page<ScenePo>> querySceneList(@RequestBody StatisticsQueryDto statisticsQueryDto) {
        // Scenes are returned as ScenePo, so the response shape is tied to that persistence class.
        try {
            return ApiResponse.success(statisticsService.querySceneList(statisticsQueryDto));
        } catch (Exception e) {
            log.error("查询审查应用异常", e);
            return ApiResponse.fail("查询审查应用异常");
        }
    }

    /**
     * 查询任务列表
     */
    @IDPAuditLog(moduleName = "查询统计", eventDesc = "查询任务列表", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryTaskList")
    public ApiResponse<Page<UsehubTaskPo>> queryTaskList(@RequestBody StatisticsQueryDto statisticsQueryDto) {
        // Tasks are returned as UsehubTaskPo from the usehub module, so a change to that class
        // changes this response as well.
        try {
            return ApiResponse.success(statisticsService.queryTaskList(statisticsQueryDto));
        } catch (Exception e) {
            log.error("查询任务列表异常", e);
            return ApiResponse.fail("查询任务列表异常");
        }
    }

    /**
     * 查询文档列表
     */
    @IDPAuditLog(moduleName = "查询统计", eventDesc = "查询文档列表", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryDocList")
    public ApiResponse<Page<DocInfoPo>> queryDocList(@RequestBody StatisticsQueryDto statisticsQueryDto) {
        // Documents are returned as DocInfoPo; the service alone decides which documents match the
        // query body.
        try {
            return ApiResponse.success(statisticsService.queryDocList(statisticsQueryDto));
        } catch (Exception e) {
            log.error("查询文档列表异常", e);
            return ApiResponse.fail("查询文档列表异常");
        }
    }

    /**
     * 查询累计反馈记录列表
     */
    @IDPAuditLog(moduleName = "查询统计", eventDesc = "查询累计反馈记录列表", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryFeedbackList")
    public ApiResponse<Page<FeedbackRecordVo>> queryFeedbackList(@RequestBody StatisticsQueryDto statisticsQueryDto) {
        // Accumulated feedback records come back as FeedbackRecordVo pages, the list behind the
        // high-frequency feedback figures.
        try {
            return ApiResponse.success(statisticsService.queryFeedbackList(statisticsQueryDto));
        } catch (Exception e) {
            log.error("查询累计反馈记录列表异常", e);
            return ApiResponse.fail("查询累计反馈记录列表异常");
        }
    }

    /**
     * 查询被反馈的审查项列表
     */
    @IDPAuditLog(moduleName = "查询统计", eventDesc = "查询被反馈的审查项列表", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryFeedbackRuleItemList")
    public ApiResponse<Page<RuleItemVo>> queryFeedbackRuleItemList(@RequestBody StatisticsQueryDto statisticsQueryDto) {
        // Same element type as the rule-item list endpoint but obtained through a different
        // service method, so clients can parse both responses the same way.
        try {
            return ApiResponse.success(statisticsService.queryFeedbackRuleItemList(statisticsQueryDto));
        } catch (Exception e) {
            log.error("查询被反馈的审查项列表异常", e);
            return ApiResponse.fail("查询被反馈的审查项列表异常");
        }
    }

}
