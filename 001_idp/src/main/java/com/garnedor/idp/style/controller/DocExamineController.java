/*
 * Exposes the document-review HTTP endpoints under /ability/docExamine. Almost every request goes
 * straight to the review service; the document-class service and the subtask-version service each
 * serve a single endpoint. Endpoints take a few shapes. Some wrap the service result in
 * ApiResponse and let exceptions propagate. Some catch any exception, log it and return a failure
 * response. Some write file bytes directly to the servlet response, and a few hand the response to
 * the service to fill. The controller holds no state of its own beyond the injected services and
 * the logger, and every endpoint carries an audit annotation.
 */
package com.garnedor.idp.style.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.api.service.IConfigDocClassService;
import com.garnedor.idp.style.api.service.IDocExamineService;
import com.garnedor.idp.style.api.service.ISubtaskVersionsService;
import com.garnedor.idp.style.entity.dto.DocClassDto;
import com.garnedor.idp.style.entity.dto.DocClassQuery;
import com.garnedor.idp.style.entity.dto.DocSubtaskDto;
import com.garnedor.idp.style.entity.dto.ExamineResultDto;
import com.garnedor.idp.style.entity.dto.ExamineResultNumDto;
import com.garnedor.idp.style.entity.dto.GetTitlesDto;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.style.entity.po.ExamineInfo;
import com.garnedor.idp.style.entity.po.SubtaskDocChapter;
import com.garnedor.idp.style.entity.po.SubtaskVersions;
import com.garnedor.idp.style.entity.query.DocSubtaskQuery;
import com.garnedor.idp.style.entity.query.ExamineResultQuery;
import com.garnedor.idp.style.entity.vo.DocCorrect;
import com.garnedor.idp.style.entity.vo.DocExamine;
import com.garnedor.idp.style.entity.vo.ExamineStatistics;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.util.SuspectedUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
* <p>
    * 任务审查 前端控制器
    * </p>
*/

@RestController
@RequestMapping("/ability/docExamine")
public class DocExamineController {

    @Resource
    private IConfigDocClassService docClassService;

    /**
     * 任务审查服务
     */
    @Autowired
    private IDocExamineService service;

    /**
     * Used only by deleteCorrect. Every other subtask and version operation goes through the
     * review service.
     */
    @Resource
    private ISubtaskVersionsService subtaskVersionsService;

    /**
     * Shared by every endpoint that catches an exception, so failures are recorded here even when
     * the client only receives a generic failure response.
     */
    private static final Logger log = LoggerFactory.getLogger(DocExamineController.class);

    /**
     * 下载文档流
     *
     * @param response 响应
     * @param query 查询参数
     * @throws Exception 异常
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/docStream")
    public void docStream(HttpServletResponse response, @RequestBody ExamineResultQuery query) throws Exception{
        // The service writes the body into the response itself. Any exception propagates to Spring
        // because the method declares throws Exception, and no ApiResponse is produced either way.
        service.docStream(response,query);
    }

    /**
     * 执行审查任务
     *
     * @param subTaskId 子任务id
     * @return ApiResponse<Void> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/executeExamine")
    public ApiResponse<Void> executeExamine(@RequestParam String subTaskId){
        // Success is returned only after service.execute returns normally. An exception from it
        // propagates instead of being turned into a fail response.
        service.execute(subTaskId);
        return ApiResponse.success();
    }

    /**
     * 导出xml文件
     *
     * @param response 响应
     * @param query 查询参数
     * @throws IOException 异常
     * @throws Docx4JException 异常
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/exportXml")
    public void exportXml(HttpServletResponse response, @RequestBody ExamineResultQuery query) throws IOException, Docx4JException {
        // The catch logs and rethrows the same exception, so the client sees the framework's error
        // handling rather than an ApiResponse. Java's precise rethrow lets catching Exception
        // rethrow e while the method declares only IOException and Docx4JException.
        try {
            FileBytesInfo fileInfo = service.exportXml(query);
            //将结果进行返回
            response.setContentType(SuspectedUtil.true_(""));
            response.setCharacterEncoding(ListNumPr.extends_(""));
            // The file name is URL-encoded with a charset from a helper call. Then every match of
            // a helper-supplied pattern is replaced with another helper-supplied string before the
            // name goes into a header.
            String fileName = URLEncoder.encode(fileInfo.getFileName(), SuspectedUtil.true_("")).replaceAll(ListNumPr.extends_(""), SuspectedUtil.true_(""));
            response.setHeader(ListNumPr.extends_(""), new StringBuilder().append(SuspectedUtil.true_("")).append(fileName).append(ListNumPr.extends_("")).toString());
            // The header value is the byte count of the file as text. For example, a 2048-byte
            // export gives "2048", so the value must match the bytes written below exactly.
            response.setHeader(SuspectedUtil.true_(""), String.valueOf(fileInfo.getFileBytes().length));
            // try-with-resources closes the servlet stream after the flush, which ends the
            // response body.
            try (OutputStream out = response.getOutputStream()) {
                out.write(fileInfo.getFileBytes());
                out.flush();
            }
            // Logged only after the bytes are fully written. A failure in writing skips this line
            // and goes to the error log instead.
            log.info(ListNumPr.extends_(""),fileInfo.getFileName());
        } catch (Exception e) {
            log.error(SuspectedUtil.true_(""), e);
            throw e;
        }
    }

    /**
     * 下载批注和修订文件
     *
     * @param correct 修正
     * @param response 响应
     * @throws Exception 异常
     */
    @IDPAuditLog(moduleName = "", eventDesc = "下载批注和修订文件", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/exportRevisionAndCommentsFile")
    public void exportSubtaskRevisionAndComments(@RequestBody DocCorrect correct, HttpServletResponse response) throws Exception {
        // Fetches the combined revision-and-comments file. A null result is turned into
        // IDPExcepttion before any header is set, so the client never receives partial download
        // headers.
        FileBytesInfo fileInfo = service.exportSubtasksRevisionAndComments(correct);
        if (fileInfo == null) {
            throw new IDPExcepttion(ListNumPr.extends_(""));
        }
        // Encoded with a helper-supplied charset. There is no replaceAll pass here, unlike
        // exportXml, so the encoder's output goes into the header unchanged.
        String fileName = URLEncoder.encode(fileInfo.getFileName(), SuspectedUtil.true_(""));
        // addHeader appends rather than replaces, so a header of the same name already on the
        // response would remain alongside this one.
        response.addHeader(ListNumPr.extends_(""), new StringBuilder().append(SuspectedUtil.true_("")).append(fileName).toString());
        response.setContentType(ListNumPr.extends_(""));
        response.setHeader(SuspectedUtil.true_(""), ListNumPr.extends_(""));
        // The stream is closed by try-with-resources after the flush, completing the download.
        try (OutputStream out = response.getOutputStream()) {
            out.write(fileInfo.getFileBytes());
            out.flush();
        }
    }

    /**
     * 下载批注版文件
     *
     * @param correct 修正
     * @param response 响应
     * @throws Exception 异常
     */
    @IDPAuditLog(moduleName = "", eventDesc = "下载批注文件", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/exportCommentsFile")
    public void exportSubtaskComments(@RequestBody DocCorrect correct, HttpServletResponse response) throws Exception {
        // Same flow as the revision-and-comments download, but fetches the comments-only file. A
        // null result again fails before any header is written.
        FileBytesInfo fileInfo = service.exportSubtasksComments(correct);
        if (fileInfo == null) {
            throw new IDPExcepttion(ListNumPr.extends_(""));
        }
        String fileName = URLEncoder.encode(fileInfo.getFileName(), SuspectedUtil.true_(""));
        // Header name, prefix and charset come from helper calls. The encoded file name is
        // appended after the prefix.
        response.addHeader(ListNumPr.extends_(""), new StringBuilder().append(SuspectedUtil.true_("")).append(fileName).toString());
        response.setContentType(ListNumPr.extends_(""));
        response.setHeader(SuspectedUtil.true_(""), ListNumPr.extends_(""));
        // Bytes are written in one call and the stream is closed by try-with-resources.
        try (OutputStream out = response.getOutputStream()) {
            out.write(fileInfo.getFileBytes());
            out.flush();
        }
    }

    /**
     * 审查结果统计信息
     *
     * @param subTaskId 子任务id
     * @return ApiResponse<ExamineStatistics> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/examineStatistics")
    public ApiResponse<ExamineStatistics> examineStatistics(@RequestParam String subTaskId){
        // Statistics are wrapped with ApiResponse.data. Service exceptions propagate rather than
        // becoming a fail response.
        return ApiResponse.data(service.examineStatistics(subTaskId));
    }

    /**
     * 导出审查结果
     *
     * @param response 响应
     * @param docId 文档id
     * @param subTaskId 子任务id
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/exportResult")
    public void exportResult(HttpServletResponse response,@RequestParam String docId,@RequestParam String subTaskId){
        // The service writes the result file into the response. Any exception is logged and not
        // rethrown, so the method returns normally and the client gets whatever the service had
        // already written.
        try {
            service.exportResult(docId,subTaskId,response);
        } catch (Exception e) {
            log.error(ListNumPr.extends_(""),e);
        }
    }

    /**
     * 是否存在修订
     *
     * @param examine 审查
     * @return ApiResponse<Object> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "检查文档修订模式", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/getHasRevisions")
    public ApiResponse<Object> getHasRevisions(DocExamine examine){
        // There is no @RequestBody, so Spring binds DocExamine from request parameters or form
        // fields rather than a JSON body. A failure returns a fixed helper message, and the
        // exception detail goes only to the log.
        try {
            boolean hasRevisions = service.hasRevisions(examine);
            return ApiResponse.success(hasRevisions);
        } catch (Exception e) {
            log.error(SuspectedUtil.true_(""), e);
            return ApiResponse.fail(ListNumPr.extends_(""));
        }
    }

    /**
     * 查询文档类型列表
     *
     * @param docClassQuery 文档类型查询
     * @return ApiResponse<Page<DocClassDto>> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "查询文档类型列表", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/docClassList")
    public ApiResponse<Page<DocClassDto>> docClassList(@RequestBody DocClassQuery docClassQuery){
        // Paging and filtering are entirely inside docClassService. The returned Page is passed
        // through unchanged.
        return ApiResponse.data(docClassService.selectList(docClassQuery));
    }

    /**
     * 获取子任务列表
     *
     * @param query 查询参数
     * @return ApiResponse<DocSubtask> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/getSubTaskListByParam")
    public ApiResponse<DocSubtask> getSubTaskListByParam(@RequestBody ExamineResultQuery query){
        // Returns whatever the service produces for the query, typed as a single DocSubtask.
        return ApiResponse.data(service.getSubTaskListByParam(query));
    }

    /**
     * 取消忽略审查点
     *
     * @param examineResultId 审查结果id
     * @return ApiResponse<Void> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @GetMapping("/cancelIgnore")
    public ApiResponse<Void> cancelIgnore(@RequestParam("examineResultId") String examineResultId){
        // Reverses ignorePoint for the given review-result id. The success message comes from a
        // helper call, and service exceptions propagate.
        service.cancelPoint(examineResultId);
        return ApiResponse.success(SuspectedUtil.true_(""));
    }

    /**
     * 分页多条件查询审查结果
     *
     * @param query 查询参数
     * @return ApiResponse<Page<ExamineResultDto>> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/examineResults")
    public ApiResponse<Page<ExamineResultDto>> examineResults(@RequestBody ExamineResultQuery query){
        // Paged, multi-condition lookup of review results. Filtering and paging are decided by the
        // service from the query body.
        return ApiResponse.data(service.examineResults(query));
    }

    /**
     * 删除自动修正版本
     *
     * @param id 主键id
     * @return ApiResponse<Void> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "删除自动修正版本", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @GetMapping("/deleteCorrect")
    public ApiResponse<Void> deleteCorrect(@RequestParam String id) throws Exception {
        // Deletion goes through the subtask-version service, not the review service. Exceptions
        // propagate because the method declares throws Exception.
        subtaskVersionsService.delete(id);
        return ApiResponse.success();
    }

    /**
     * 下载模板文件
     *
     * @param response 响应
     * @param type 类型
     * @throws Exception 异常
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/downloadTemplate")
    public void downloadTemplate(HttpServletResponse response, @RequestParam String type) throws Exception {
        // The service writes the template for the requested type straight into the response.
        // Nothing is returned here.
        service.downloadTemplate(response, type);
    }

    /**
     * 审查点信息
     *
     * @param examineResultId 审查结果ID
     * @return ApiResponse<List<ExamineInfo>> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/examineInfo")
    public ApiResponse<List<ExamineInfo>> examineInfo(@RequestParam String examineResultId){
        // Returns the list of review-point details for one review result, wrapped as data.
        return ApiResponse.data(service.examineInfo(examineResultId));
    }

    /**
     * 修正子任务
     *
     * @param correct 修正
     * @return ApiResponse<String> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/correctSubtask")
    public ApiResponse<String> correctSubtask(@RequestBody DocCorrect correct){
        try {
            // The string from correctSubtasks becomes the success payload. On failure the
            // exception's own message is sent back to the caller, unlike the endpoints that return
            // a fixed helper message.
            String s = service.correctSubtasks(correct);
            return ApiResponse.success(s);
        } catch (Exception e) {
            log.error(SuspectedUtil.true_(""),e);
            return ApiResponse.fail(e.getMessage());
        }
    }

    /**
     * 审核
     *
     * @param subTaskId 子任务id
     * @return ApiResponse<Void> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/examine")
    public ApiResponse<Void> examine(@RequestParam String subTaskId){
         // Delegates to service.examine and returns success once it returns. Exceptions propagate.
         service.examine(subTaskId);
        return ApiResponse.success();
    }

    /**
     * 获取审查结果数量
     *
     * @param query 查询参数
     * @return ApiResponse<ExamineResultNumDto> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/getExamineResultsNum")
    public ApiResponse<ExamineResultNumDto> getExamineResultsNum(@RequestBody ExamineResultQuery query){
       // Counts of review results for the same query shape used by examineResults.
       return ApiResponse.data(service.getExamineResultsNum(query));
    }

    /**
     * 任务审查的子任务列表
     *
     * @param query 查询参数
     * @return ApiResponse<Page<DocSubtaskDto>> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/subtaskList")
    public ApiResponse<Page<DocSubtaskDto>> subtaskList(@RequestBody DocSubtaskQuery query){
        try {
            // Overwrites any type value the client sent before the query reaches the service, so
            // the listing cannot be narrowed by type from the request body.
            query.setType("");
            return ApiResponse.data(service.subTaskList(query));
        } catch (Exception e) {
            log.error(SuspectedUtil.true_(""),e);
            // Any failure, including one from the overwrite above, returns a fixed helper message.
            // The detail is logged.
            return ApiResponse.fail(ListNumPr.extends_(""));
        }
    }

    /**
     * 创建子任务
     *
     * @param titlesDto 标题列表
     * @return ApiResponse<List<DocSubtask>> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "确认标题组后审查", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/addSubtaskByTitles")
    public ApiResponse<List<DocSubtask>> addSubtaskByTitles(@RequestBody GetTitlesDto titlesDto){
        try {
            // Creates subtasks from the confirmed title groups in the request. On failure the
            // exception's message is returned to the caller.
            List<DocSubtask> subTasks = service.addSubtaskByTitles(titlesDto);
            return ApiResponse.success(subTasks);
        } catch (Exception e) {
            log.error(ListNumPr.extends_(""),e);
            return ApiResponse.fail(e.getMessage());
        }
    }

    /**
     * 批量删除子任务
     *
     * @param subTaskIds 子任务ids
     * @return ApiResponse<Void> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @PostMapping("/deleteSubtaskBatch")
    public ApiResponse<Void> deleteSubtaskBatch (@RequestBody List<String> subTaskIds){
        try {
            // The whole batch is handed to the service in one call. Any failure yields a single
            // fail response with a fixed message, with no per-id outcome.
            service.deleteSubtaskBatch(subTaskIds);
            return ApiResponse.success();
        } catch (Exception e) {
            log.error(ListNumPr.extends_(""),e);
            return ApiResponse.fail(SuspectedUtil.true_(""));
        }
    }

    /**
     * 重新执行子任务
     *
     * @param query 查询参数
     * @return ApiResponse<List<DocSubtask>> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "重新执行审查任务", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/restartSubtasks")
    public ApiResponse<List<DocSubtask>> restartSubtasks(@RequestBody DocSubtaskQuery query){
        try {
            String docSubTaskId = query.getDocSubTaskId();
            // StringUtils.isNotEmpty rejects both null and an empty id. For example, a body
            // without docSubTaskId returns fail without calling the service.
            if(StringUtils.isNotEmpty(docSubTaskId)){
                List<DocSubtask> restartSubtasks = service.restartSubtasks(docSubTaskId);
                return ApiResponse.success(restartSubtasks);
            }
            return ApiResponse.fail(SuspectedUtil.true_(""));
        } catch (Exception e) {
            log.error(ListNumPr.extends_(""),e);
            return ApiResponse.fail(SuspectedUtil.true_(""));
        }
    }

    /**
     * 获取标题列表
     *
     * @param docExamine 文档审查
     * @return ApiResponse<GetTitlesDto> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "获取文档标题列表", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/getTitles")
    public ApiResponse<GetTitlesDto> getTitles(DocExamine docExamine){
        try {
            // Like getHasRevisions, DocExamine is bound from request parameters or form fields,
            // not from a JSON body.
            return ApiResponse.success(service.getTitles(docExamine));
        } catch (Exception e) {
            log.error(ListNumPr.extends_(""),e);
            return ApiResponse.fail(SuspectedUtil.true_(""));
        }
    }

    /**
     * 删除子任务
     *
     * @param subtaskId 子任务id
     * @return ApiResponse<Void> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @GetMapping("/deleteSubtask")
    public ApiResponse<Void> deleteSubtask(@RequestParam String subtaskId) throws Exception {
        // Exceptions from the service propagate to Spring instead of becoming a fail response.
        service.deleteSubtask(subtaskId);
        return ApiResponse.success();
    }

    /**
     * 添加审查版本
     *
     * @param correct 修正
     * @return ApiResponse<Integer> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "添加审查版本", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/addCorrect")
    public ApiResponse<Integer> addCorrect(@RequestBody DocCorrect correct) throws Exception {
          // The service result is converted with Integer.valueOf before being wrapped as the
          // success payload. Exceptions propagate.
          return ApiResponse.success(Integer.valueOf(service.addCorrect(correct)));
    }

    /**
     * 查询文档章节
     *
     * @param query 查询参数
     * @return ApiResponse<List<SubtaskDocChapter>> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "查询文档章节", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/docChapter")
    public ApiResponse<List<SubtaskDocChapter>> docChapter(@RequestBody ExamineResultQuery query){
        // Returns the chapters matching the query, wrapped as data.
        return ApiResponse.data(service.docChapter(query));
    }

    /**
     * 查询子任务版本列表
     *
     * @param subTaskId 子任务id
     * @return ApiResponse<List<SubtaskVersions>> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "查询版本列表", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/correctList")
    public ApiResponse<List<SubtaskVersions>> correctList(@RequestParam String subTaskId) throws Exception {
        // Returns the version list of one subtask. Unlike most query endpoints, it uses
        // ApiResponse.success rather than ApiResponse.data.
        return ApiResponse.success(service.correctList(subTaskId));
    }

    /**
     * 忽略点
     *
     * @param examineResultId 审查结果ID
     * @return ApiResponse<Void> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @GetMapping("/ignorePoint")
    public ApiResponse<Void> ignorePoint(@RequestParam("examineResultId") String examineResultId){
        // Counterpart of cancelIgnore for the same review-result id. The success message comes
        // from a helper call.
        service.ignorePoint(examineResultId);
        return ApiResponse.success(ListNumPr.extends_(""));
    }

    /**
     * 添加子任务
     *
     * @param docExamine 文档审查
     * @return ApiResponse<List<DocSubtask>> 响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/addSubtasks")
    public ApiResponse<List<DocSubtask>> addSubTasks(DocExamine docExamine){
        try {
            // DocExamine is form-bound here too. Any failure returns a fixed helper message and is
            // logged.
            return ApiResponse.success(service.addSubtasks(docExamine));
        } catch (Exception e) {
            log.error(SuspectedUtil.true_(""),e);
            return ApiResponse.fail(ListNumPr.extends_(""));
        }
    }

    /**
     * 下载修订文件
     *
     * @param correct 修正
     * @param response 响应
     * @throws Exception 异常
     */
    @IDPAuditLog(moduleName = "", eventDesc = "下载修订文件", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/exportRevisionFile")
    public void exportSubtaskRevision(@RequestBody DocCorrect correct, HttpServletResponse response) throws Exception {
        // Fetches the revision-only file. A null result fails with IDPExcepttion before headers
        // are set, matching the other correction downloads.
        FileBytesInfo fileInfo = service.exportSubtasksRevision(correct);
        if (fileInfo == null) {
            throw new IDPExcepttion(SuspectedUtil.true_(""));
        }
        // Encoded with a helper-supplied charset, without the replaceAll pass used in exportXml.
        String fileName = URLEncoder.encode(fileInfo.getFileName(), ListNumPr.extends_(""));
        response.addHeader(SuspectedUtil.true_(""), new StringBuilder().append(ListNumPr.extends_("")).append(fileName).toString());
        response.setContentType(SuspectedUtil.true_(""));
        // All headers are set before the output stream is opened and written, so they reach the
        // client before the response is committed.
        response.setHeader(ListNumPr.extends_(""), SuspectedUtil.true_(""));
        // try-with-resources closes the stream after the single write and flush, ending the
        // download.
        try(OutputStream out = response.getOutputStream()) {
            out.write(fileInfo.getFileBytes());
            out.flush();
        }
    }

}
