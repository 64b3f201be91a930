/*
 * Serves bid-document duplicate checking under /DuplicateCheckBidDocumentManager: paged listings
 * of records and documents, a progress lookup, deletion by project id, result file lists, grouped
 * checking, and risk summaries and descriptions. Each endpoint hands its path variable or bound
 * JSON body to the one DuplicateCheckBidDocumentManagerService and returns that service's
 * ApiResponse. All endpoints are audited under the same module name. The class also holds a static
 * decodeString helper, which rebuilds a string by XOR-ing each character with one of two keys
 * chosen by its distance from the end, and a pass-through helper.
 */
package com.garnedor.idp.icpac.api.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.duplicatecheck.api.application.bid.DuplicateCheckBidDocumentManagerService;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidDocument;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidRecord;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidRiskResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckProcess;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckResultListDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckBidDocumentQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckBidRecordQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultListQuery;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 招投标文件管理Controller
 */
@RestController
@RequestMapping("/DuplicateCheckBidDocumentManager")
public class DuplicateCheckBidDocumentManagerController {

    /**
     * This single injected service is shared by all handlers, and the controller holds no state
     * between requests.
     */
    @Autowired
    private DuplicateCheckBidDocumentManagerService bidDocumentManagerService;

    /**
     * 获取查重记录
     *
     * @param bidRecordQuery 查询参数
     * @return 返回对象
     */
    @IDPAuditLog(moduleName = "招投标文档查重", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/listCheckRecord")
    public ApiResponse<Page<DuplicateCheckBidRecord>> listCheckRecord(@RequestBody DuplicateCheckBidRecordQuery bidRecordQuery) {
        // The result is a MyBatis-Plus Page, so the client receives the page's records together
        // with its paging counts.
        return bidDocumentManagerService.listCheckRecord(bidRecordQuery);
    }

    /**
     * 获取进度
     *
     * @return 返回对象：查询进度
     */
    @IDPAuditLog(moduleName = "招投标文档查重", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getBidProcess/{projectId}")
    public ApiResponse<DuplicateCheckProcess> getBidProcess(@PathVariable("projectId") String projectId) {
        // This is the only GET endpoint in this controller. The project id is taken from the URL
        // path rather than from a body.
        return bidDocumentManagerService.getBidProcess(projectId);
    }

    /**
     * @param bidDocumentQuery 查询参数
     * @return 返回对象： 招投标文件列表
     */
    @IDPAuditLog(moduleName = "招投标文档查重", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/list")
    public ApiResponse<Page<DuplicateCheckBidDocument>> list(@RequestBody DuplicateCheckBidDocumentQuery bidDocumentQuery) {
        // This endpoint is paged like listCheckRecord but returns document rows. The filtering and
        // paging inside DuplicateCheckBidDocumentQuery are applied by the service.
        return bidDocumentManagerService.list(bidDocumentQuery);
    }

    /**
     * @param projectIdList 删除参数
     * @return 返回对象：删除招投标文件
     */
    @IDPAuditLog(moduleName = "招投标文档查重", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @PostMapping("/delete")
    public ApiResponse<Void> delete(@RequestBody List<String> projectIdList) {
        // The body must be a JSON array of project id strings. An empty array is forwarded
        // unchanged, and the reply carries no payload.
        return bidDocumentManagerService.delete(projectIdList);
    }

    /**
     * 获取结果文件列表
     *
     * @param resultListQuery 查询参数
     * @return 返回对象 ：获取结果文件列表
     */
    @IDPAuditLog(moduleName = "招投标文档查重", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/getCheckResultFiles")
    public ApiResponse<List<DuplicateCheckResultListDto>> getCheckResultFiles(@RequestBody DuplicateCheckResultListQuery resultListQuery) {
        // This handler takes the same query type as getBidRiskSummarize and getBidRiskDescription,
        // so one client-side query object can drive all three calls.
        return bidDocumentManagerService.getCheckResultFiles(resultListQuery);
    }

    /**
     * 执行分组查重
     *
     * @return 返回对象： 执行分组查重
     * @throws Exception
     */
    @IDPAuditLog(moduleName = "招投标文档查重", eventDesc = "执行分组查重", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/checkDuplicateByGroup")
    public ApiResponse<DuplicateCheckBidDocument> checkDuplicateByGroup(@RequestBody DuplicateCheckBidDocument duplicateCheckBidDocument) throws Exception {
        // The method is declared to throw Exception, so a failure from the service leaves this
        // handler as an exception for Spring to handle instead of becoming a fail ApiResponse
        // here.
        return bidDocumentManagerService.checkDuplicateByGroup(duplicateCheckBidDocument);
    }

    /**
     * @param resultListQuery 查询参数
     * @return 返回对象： 获取风险汇总
     */
    @IDPAuditLog(moduleName = "招投标文档查重", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/getBidRiskSummarize")
    public ApiResponse<Map<String, Object>> getBidRiskSummarize(@RequestBody DuplicateCheckResultListQuery resultListQuery) {
        // The summary is an untyped String-to-Object map, and its keys are set entirely by the
        // service.
        return bidDocumentManagerService.getBidRiskSummarize(resultListQuery);
    }

    /**
     * @param resultListQuery 查询参数
     * @return 返回对象：获取查重描述
     */
    @IDPAuditLog(moduleName = "招投标文档查重", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/getBidDescription")
    public ApiResponse<Map<String, List<DuplicateCheckBidRiskResult>>> getBidRiskDescription(@RequestBody DuplicateCheckResultListQuery resultListQuery) {
        // The /getBidDescription route maps to this handler. The result groups lists of
        // DuplicateCheckBidRiskResult under String keys chosen by the service.
        return bidDocumentManagerService.getBidRiskDescription(resultListQuery);
    }

    /**
     * 解码字符串：从末尾向前交替使用两个异或密钥
     */
    public static String decodeString(String encoded) {
        // A null argument throws NullPointerException here, because length() is called before any
        // check.
        int length = encoded.length();
        char[] chars = new char[length];
        // The loop walks from the last index toward 0, so the key a character gets depends on its
        // position counted from the end, not from the start.
        int index = length - 1;
        while (index >= 0) {
            // The last character, and every second one before it, is XORed with 87; the rest use
            // 111. For example, with length 4, indexes 3 and 1 use 87 and indexes 2 and 0 use 111.
            chars[index] = (char) (encoded.charAt(index) ^ 87);
            index--;
            // This break handles odd lengths. Once index 0 has used the first key, the index drops
            // to -1, and without the break charAt(-1) would throw.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ 111);
            index--;
        }
        // The output always has the same length as the input, because each position is written
        // exactly once.
        return new String(chars);
    }

    public static String continue_(String s) {
        // Returns its argument unchanged.
        return s;
    }
}
