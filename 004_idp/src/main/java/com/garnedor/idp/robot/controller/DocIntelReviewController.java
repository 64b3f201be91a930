/*
 * Serves the review robot's HTTP endpoints under /ability/intelReview: task create, delete and
 * list, file list, question answering as one reply or as a server-sent event stream, saving a
 * question-answer record, common questions and answer deletion. Every handler carries an
 * IDPAuditLog annotation and passes work to IDocIntelReviewService, except chatSave and delQa,
 * which call IntelReviewQaService. The handlers keep no state of their own; each request maps
 * straight onto one service call.
 */
package com.garnedor.idp.robot.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.robot.dto.IntelReviewFileDTO;
import com.garnedor.idp.robot.entity.AskQuestion;
import com.garnedor.idp.robot.entity.IntelReviewQa;
import com.garnedor.idp.robot.entity.IntelTask;
import com.garnedor.idp.robot.service.IDocIntelReviewService;
import com.garnedor.idp.robot.service.IntelReviewQaService;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 *
 * 文档智能审阅机器人服务控制层
 *
 */
@RequestMapping("/ability/intelReview")
@RestController
public class DocIntelReviewController {

    /**
     * Backs every endpoint except chatSave and delQa.
     */
    @Resource
    private IDocIntelReviewService intelReviewService;

    /**
     * Used only for saving and batch-deleting question-answer records.
     */
    @Resource
    private IntelReviewQaService qaService;

    /**
     * 创建审阅任务
     * @param task 审阅任务对象
     * @return 执行结果
     */
    @IDPAuditLog(moduleName = "智能审阅机器人", eventDesc = "创建审阅任务", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/addTask")
    public ApiResponse<Void> addTask(@RequestBody IntelTask task) throws Exception {
        // Any exception from the service is turned into a failure response whose text ends with
        // the exception message, so a null message shows as "null"; success comes back only when
        // addTask returns normally.
        try {
            intelReviewService.addTask(task);
        } catch (Exception e) {
            return ApiResponse.fail("创建失败：" + e.getMessage());
        }
        return ApiResponse.success("创建成功");
    }

    /**
     * 删除审阅任务
     * @param task 审阅任务对象
     * @return 执行结果
     */
    @IDPAuditLog(moduleName = "智能审阅机器人", eventDesc = "删除审阅任务", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @PostMapping("/delTask")
    public ApiResponse<Void> delTask(@RequestBody IntelTask task) {
        String taskId = task.getId();
        // Only a null or empty id is rejected here; a blank id such as " " goes on to the service,
        // and unlike addTask no exception is caught, so service errors propagate.
        if (taskId == null || taskId.equals("")) {
            return ApiResponse.fail("删除失败：任务id为空");
        }
        intelReviewService.delTask(taskId);
        return ApiResponse.success("删除成功");
    }

    /**
     * 审阅任务列表查询
     * @param task 审阅任务对象
     * @return 查询结果
     */
    @IDPAuditLog(moduleName = "智能审阅机器人", eventDesc = "查询任务列表", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/taskList")
    public ApiResponse<List<IntelTask>> taskList(@RequestBody IntelTask task) {
        // The whole IntelTask body is handed to the service as the query criteria, and the list
        // comes back in the data field.
        return ApiResponse.data(intelReviewService.taskList(task));
    }

    /**
     * 审阅文档列表查询
     * @param task 审阅任务对象
     * @return 查询结果
     */
    @IDPAuditLog(moduleName = "智能审阅机器人", eventDesc = "查询文档列表", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/fileList")
    public ApiResponse<List<IntelReviewFileDTO>> ListFile(@RequestBody IntelTask task) {
        // Takes the same IntelTask body as taskList but returns the task's review files as DTOs.
        return ApiResponse.data(intelReviewService.fileList(task));
    }

    /**
     * 问答
     * @param question 问题
     * @return 问答结果
     */
    @IDPAuditLog(moduleName = "智能审阅机器人", eventDesc = "向知识库提问", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/chat")
    public ApiResponse<IntelReviewQa> chat(@RequestBody AskQuestion question) {
        // Answers in one response, as a single IntelReviewQa, unlike ChatBySse, which streams the
        // reply.
        return ApiResponse.data(intelReviewService.chat(question));
    }

    /**
     * 问答列表查询
     * @param task 审阅任务对象
     * @return 查询结果
     */
    @IDPAuditLog(moduleName = "智能审阅机器人", eventDesc = "查询历史问答记录", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/chatList")
    public ApiResponse<List<IntelReviewQa>> QAList(@RequestBody IntelTask task) {
        // Lists the stored question-answer records selected by the IntelTask body.
        return ApiResponse.data(intelReviewService.qaList(task));
    }

    /**
     * 流式问答
     * @param question 问题
     * @return 问答结果
     */
    @IDPAuditLog(moduleName = "智能审阅机器人", eventDesc = "流式问答", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping(value = "/ChatBySse", produces = "text/event-stream;charset=UTF-8")
    public SseEmitter typeWriter(HttpServletResponse response, @RequestParam("question") String question, @RequestParam("libName") String libName, @RequestParam("taskId") String taskId, @RequestParam("knowledge") String knowledge) {
        // The four required query parameters are copied into an AskQuestion, so the streaming path
        // gives the service the same type that /chat reads from its body; a missing parameter
        // fails request binding before this runs. The raw response is passed on along with it, and
        // the returned SseEmitter carries the event stream.
        AskQuestion askQuestion = new AskQuestion();
        askQuestion.setQuestion(question);
        askQuestion.setLibName(libName);
        askQuestion.setTaskId(taskId);
        askQuestion.setKnowledge(knowledge);
        return intelReviewService.typeWriter(response, askQuestion);
    }

    /**
     * 流式问答保存
     * @param qa 问答内容
     * @return 保存结果
     */
    @IDPAuditLog(moduleName = "智能审阅机器人", eventDesc = "保存问答", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/chatSave")
    public ApiResponse<IntelReviewQa> chatSaveOfStream(@RequestBody IntelReviewQa qa) {
        // Stores the posted record through saveChatResp and returns the record that call gives
        // back.
        return ApiResponse.data(qaService.saveChatResp(qa));
    }

    /**
     * 查询常用问题
     * @param taskId 任务id
     * @return 常用问题列表
     */
    @IDPAuditLog(moduleName = "智能审阅机器人", eventDesc = "查询常用问答", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/commonQa")
    public ApiResponse<List<String>> commonInUseQa(@RequestParam("taskId") String taskId) {
        // Looks up the frequently used question texts for one task id.
        return ApiResponse.data(intelReviewService.getCommonInUseQa(taskId));
    }

    /**
     * 删除问答
     * @param qaId id
     * @param taskId 任务id
     */
    @IDPAuditLog(moduleName = "智能审阅机器人", eventDesc = "删除问答", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @GetMapping("/delQa")
    public void delQa(@RequestParam(required = false) String qaId, @RequestParam("taskId") String taskId) {
        // qaId may be absent while taskId is required; both go unchanged to delQaBatch, and the
        // method returns no body or status object.
        qaService.delQaBatch(qaId, taskId);
    }
}
