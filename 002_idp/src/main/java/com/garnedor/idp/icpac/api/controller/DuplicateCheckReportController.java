/*
 * Sends duplicate-check reports to the client as downloads: a bid comparison report for two
 * projects, a report for one document, and a grouped report described by a request body. Each
 * handler passes the raw HttpServletResponse to IDuplicateCheckReportService and returns void, so
 * any file body must be written into that response by the service. IOException from writing
 * propagates out of the handlers. The class also holds the static decodeString helper, with keys
 * 45 and 104, that DuplicateCheckGroupController calls for its messages.
 */
package com.garnedor.idp.icpac.api.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckReport;
import com.garnedor.idp.duplicatecheck.api.service.IDuplicateCheckReportService;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 查重报告Controller
 */
@RestController
@RequestMapping("/DuplicateCheckReport")
public class DuplicateCheckReportController {

    /**
     * Every handler calls this one injected service. The controller keeps nothing between
     * requests.
     */
    @Autowired
    private IDuplicateCheckReportService duplicateCheckReportService;

    /**
     * 下载标书查重报告
     *
     * @param response       request 返回对象
     * @param currentProject 当前项目id
     * @param compareProject 被查重标书项目i
     * @throws IOException
     */
    @IDPAuditLog(moduleName = "", eventDesc = "下载标书查重报告", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.FILE)
    @PostMapping("")
    public void downloadCheckDuplicateBidReportToHttp(HttpServletResponse response,
                                                      @PathVariable("") String currentProject,
                                                      @PathVariable("") String compareProject) throws IOException {
        // currentProject is passed in second position and compareProject in third. Keep this order
        // if the handler's parameters are rearranged.
        duplicateCheckReportService.downloadCheckDuplicateBidReportToHttp(response, currentProject, compareProject);
    }

    /**
     * 下载查重报告
     *
     * @param response   response 返回对象
     * @param documentId 文档ID
     * @throws IOException
     */
    @IDPAuditLog(moduleName = "", eventDesc = "下载查重报告", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.FILE)
    @PostMapping("/downloadCheckDuplicateReport/{documentId}")
    public void downloadCheckDuplicateReportToHttp(HttpServletResponse response,
                                                   @PathVariable("documentId") String documentId) throws IOException {
        // The document id from the URL selects the report. The response is handed over before
        // anything is written, so both headers and body are left to the service.
        duplicateCheckReportService.downloadCheckDuplicateReportToHttp(response, documentId);
    }

    /**
     * 下载分组查重报告
     *
     * @param response    response 返回对象
     * @param checkReport 项目id，文件名
     * @throws IOException
     */
    @IDPAuditLog(moduleName = "", eventDesc = "下载分组查重报告", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.FILE)
    @PostMapping("/downloadCheckDuplicateCheckByGroup")
    public void downloadCheckDuplicateCheckByGroup(HttpServletResponse response, @RequestBody DuplicateCheckReport checkReport) throws IOException {
        // The JSON body is bound to DuplicateCheckReport. An IOException from the service is not
        // caught here.
        duplicateCheckReportService.downloadCheckDuplicateCheckByGroup(response, checkReport);
    }

    /**
     * 解码字符串：从末尾向前交替使用两个异或密钥
     */
    public static String decodeString(String encoded) {
        int length = encoded.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            // Working back from the end, the last character and every second one before it are
            // XORed with 45, and the others with 104. For example, with length 2, index 1 uses 45
            // and index 0 uses 104.
            chars[index] = (char) (encoded.charAt(index) ^ 45);
            index--;
            // This break lets odd lengths stop once index 0 is done, so index -1 is never read.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ 104);
            index--;
        }
        return new String(chars);
    }

    public static String if_(String s) {
        // Returns its argument unchanged.
        return s;
    }
}
