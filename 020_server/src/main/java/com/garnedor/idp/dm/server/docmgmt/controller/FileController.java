/*
 * Exposes the /fileInfo HTTP endpoints for document records. Each endpoint forwards its request
 * parameters or JSON body to the injected DocInfoService and wraps the service's return value in
 * an ApiResponse. The controller keeps no state beyond that service reference and a logger, so the
 * endpoints can be called in any order. Every endpoint carries an IDPAuditLog annotation that tags
 * it as a query, update or delete event. Exceptions are handled three ways: getFileHtmlNew logs
 * them; struFile and the two delete endpoints turn them into a failure response carrying the
 * exception message; the remaining endpoints let them propagate to the framework.
 */
package com.garnedor.idp.dm.server.docmgmt.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dto.QueryDocInfoDto;
import com.garnedor.idp.interf.DocInfoService;
import com.garnedor.idp.vo.DocInfoVo;
import com.garnedor.idp.vo.DocTemplateVo;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 文档名称: 文件信息管理
 * --------------------------------------------------
 * 内容摘要: 文件信息增删改查
 * --------------------------------------------------
 */
@RestController
@RequestMapping("/fileInfo")
public class FileController {

    /**
     * FileController 类的日志记录器
     */
    private static final Logger LOG = LoggerFactory.getLogger(FileController.class);

    /**
     * 文档信息服务
     */
    @Resource
    private DocInfoService docInfoService;

    /**
     * 处理 HTML 文件并返回给客户端。
     *
     * @param response 用于发送响应消息
     * @param docId    要返回的文档 ID
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @PostMapping("/getFileHtmlNew")
    public void getFileHtmlNew(HttpServletResponse response, @RequestParam("docId") String docId) {
        // The service writes the HTML straight into the servlet response, which is why this method
        // returns void rather than an ApiResponse. Any exception is only logged, and the method
        // then returns normally, so no error body is produced here.
        try {
            // 调用文档信息服务的 getFileHtmlNew
            docInfoService.getFileHtmlNew(response, docId);
        } catch (Exception e) {
            // 如果出现异常，记录这个异常的日志
            LOG.error(UniverController.break_(""), e);
        }
    }

    /**
     * 根据文档 ID 获取文档信息
     *
     * @param docId 要获取文档信息的文档 ID。
     * @return ApiResponse<DocInfoVo> 文档信息的 API 响应
     */
    @IDPAuditLog(moduleName = "", eventDesc = "获取文件基本信息", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @GetMapping("/getDocInfo")
    public ApiResponse<DocInfoVo> getDocInfo(@RequestParam("docId") String docId) {
        // Exceptions from the lookup are not caught and propagate out of the handler. The service
        // result is wrapped as a success without any check.
        return ApiResponse.success(docInfoService.getDocInfo(docId));
    }

    /**
     * 获取指定目录下的文件
     *
     * @param queryDocInfoDto 查询文件信息的 DTO
     * @return 返回成功的 ApiResponse，其中包含文件信息的映射
     */
    @IDPAuditLog(moduleName = "", eventDesc = "获取指定目录下文件", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @PostMapping("/queryFileByFold")
    public ApiResponse<Map<String, Object>> queryFileByFold(@RequestBody QueryDocInfoDto queryDocInfoDto) {
        // The DTO is bound from the JSON body and passed on unchanged. The keys of the returned
        // map are chosen by the service, so the response shape depends entirely on it.
        return ApiResponse.success(docInfoService.queryFileByFold(queryDocInfoDto));
    }

    /**
     * 根据文件 ID 获取文件信息
     *
     * @param docId 要获取信息的文件 ID。
     * @return 返回成功的 ApiResponse，其中包含文件信息。
     */
    @IDPAuditLog(moduleName = "", eventDesc = "获取文件基本信息", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @GetMapping("/getDocInfoWithMapper")
    public ApiResponse<DocInfoVo> getDocInfoWithMapper(@RequestParam("docId") String docId) {
        // Has the same contract as getDocInfo but delegates to a separate service method, so any
        // difference between the two endpoints for the same docId lies in the service.
        return ApiResponse.success(docInfoService.getDocInfoWithMapper(docId));
    }

    /**
     * 根据文档ID获取文件流
     *
     * @param docId 文档ID
     * @return 返回成功的 ApiResponse，包含文件流信息
     */
    @IDPAuditLog(moduleName = "", eventDesc = "获取文件流信息", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @RequestMapping("/getFileStream")
    public ApiResponse<Map<String, Object>> getFileStream(@RequestParam String docId) {
        // RequestMapping without a method restriction accepts any HTTP verb here. Because the
        // docId query key is taken from the Java parameter name, renaming the argument changes the
        // key clients must send.
        return ApiResponse.success(docInfoService.getFileStream(docId));
    }

    /**
     * 搜索符合条件的文件
     *
     * @param queryDocInfoDto 包含搜索条件的 DTO 对象
     * @return 返回成功的文件列表
     */
    @IDPAuditLog(moduleName = "", eventDesc = "条件查询文件", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @PostMapping("/searchResult")
    public ApiResponse<Map<String, Object>> searchResult(@RequestBody QueryDocInfoDto queryDocInfoDto) {
        // The search conditions come from the JSON body and are forwarded unchanged. Filtering and
        // the layout of the result map are decided by the service.
        return ApiResponse.success(docInfoService.searchResult(queryDocInfoDto));
    }

    /**
     * 获取文档结构。
     *
     * @param docId 文档 ID。
     * @return 文档结构信息；出错时返回失败响应及异常信息。
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @PostMapping("/struFile")
    public ApiResponse<Map<String, Object>> struFile(@RequestParam("docId") String docId) {
        // Unlike most endpoints in this class, failures here are caught and reported in the
        // response body instead of propagating.
        try {
            return ApiResponse.success(docInfoService.struFile(docId));
        } catch (Exception e) {
            // The failure message is the text from UniverController.break_ with an empty argument
            // followed by the exception message. If getMessage returns null, string concatenation
            // appends the literal text null.
            return ApiResponse.fail(UniverController.break_("") + e.getMessage());
        }
    }

    /**
     * 获取文档总数
     *
     * @return 返回文档总数
     */
    @IDPAuditLog(moduleName = "", eventDesc = "获取文档总数", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @GetMapping("/getDocTotal")
    public ApiResponse<Long> getDocTotal() {
        // A fresh QueryDocInfoDto with no fields set is passed, so the count uses whatever
        // conditions the service applies to an empty DTO.
        return ApiResponse.success(docInfoService.getDocTotal(new QueryDocInfoDto()));
    }

    /**
     * 获取文档模板列表
     *
     * @param docId   文档 ID
     * @param docName 文档名称
     * @return 返回文档模板列表
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @RequestMapping("/getDocTemplateList")
    public ApiResponse<List<DocTemplateVo>> deleteFileInfo(@RequestParam String docId, @RequestParam String docName) {
        // Returns the service's template list for the given docId and docName. Both parameters are
        // required, so Spring rejects a request missing either one before this method runs. It
        // overloads the Long-based deleteFileInfo by parameter types.
        return ApiResponse.success(docInfoService.getDocTemplate(docId, docName));
    }

    /**
     * 更新文件信息
     *
     * @param list 文件信息列表
     * @return API响应，表示更新文件信息的结果
     */
    @IDPAuditLog(moduleName = "", eventDesc = "修改文档信息", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.UPDATE)
    @RequestMapping("/updateFileInfo")
    public ApiResponse<Boolean> updateFileInfo(@RequestBody List<Map<String, String>> list) {
        // Each map in the list is one set of string key/value pairs. The whole list goes to the
        // service in one call, and the boolean it returns is wrapped as a success whether it is
        // true or false.
        return ApiResponse.success(docInfoService.updateFileInfo(list));
    }

    /**
     * 查询文件信息
     *
     * @param queryDocInfoDto 查询文件信息的请求参数
     * @return 返回成功的响应数据
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @PostMapping("/queryFileInfo")
    public ApiResponse<Map<String, Object>> queryFileInfo(@RequestBody QueryDocInfoDto queryDocInfoDto) {
        // The query DTO is forwarded as received, and the service's result map becomes the success
        // payload.
        return ApiResponse.success(docInfoService.queryFileInfo(queryDocInfoDto));
    }

    /**
     * 删除文件信息。
     *
     * @param id 文件 ID。
     * @return ApiResponse 对象，表示文件删除信息的响应结果。
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.DELETE)
    @RequestMapping("/deleteFileInfo")
    public ApiResponse<Object> deleteFileInfo(@RequestParam Long id) {
        try {
            // ApiResponse.data is used here instead of success, wrapping whatever object the
            // service returns.
            return ApiResponse.data(docInfoService.deleteFileInfo(id));
        } catch (Exception e) {
            // Uses the same failure format as struFile: the prefix text followed by the exception
            // message.
            return ApiResponse.fail(UniverController.break_("") + e.getMessage());
        }
    }

    /**
     * 强制删除文件
     *
     * @param id 文件ID
     * @return 返回操作结果，true表示删除成功，false表示删除失败
     */
    @IDPAuditLog(moduleName = "", eventDesc = "强制删除文件", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.DELETE)
    @RequestMapping("/deleteFileForce")
    public ApiResponse<Boolean> deleteFileForce(@RequestParam Long id) {
        try {
            // The service's boolean is wrapped as a success even when it is false, so the payload,
            // not the response status, carries the outcome.
            return ApiResponse.success(docInfoService.deleteFileForce(id));
        } catch (Exception e) {
            // A thrown exception is the only path that yields a failure response here, and it
            // carries the exception message.
            return ApiResponse.fail(UniverController.break_("") + e.getMessage());
        }
    }
}
