/*
 * Exposes a POST endpoint that has the injected service write a censor result export into the HTTP
 * response, and marks the call for audit logging. On an IOException the error is rethrown if the
 * response is already committed; otherwise the response is turned into a bare 500. A static helper
 * maps a string character by character through XOR.
 */
package com.garnedor.idp.usehub.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.usehub.dto.CensorResultExportRequestDto;
import com.garnedor.usehub.service.CensorResultExportService;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 审查结果导出接口
 */
@RestController
@RequestMapping("/censorResultExport")
public class CensorResultExportController {

    @Resource
    private CensorResultExportService censorResultExportService;

    /**
     * Decodes a string by XOR-ing its characters from the end, alternating between two keys.
     */
    public static String do_(String s) {
        int unusedKey = (3 ^ 5) << 3 ^ 5;
        int length = s.length();
        char[] chars = new char[length];
        int secondKey = (3 ^ 5) << 4 ^ (3 << 2 ^ 3);
        int firstKey = 5 << 4 ^ (2 ^ 5);
        // Walking back from the last index, the last character takes firstKey and the keys
        // alternate toward the front. For length 3, indexes 2 and 0 take firstKey and index 1
        // takes secondKey.
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (s.charAt(index) ^ firstKey);
            index--;
            // Stops odd-length input before a read at index -1; an empty string returns empty.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (s.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    /**
     * <p>导出审查结果</p>
     *
     * @param response 响应流
     * @param dto      导出请求参数
     */
    @SneakyThrows
    @IDPAuditLog(
            moduleName = "智能文档审查",
            eventDesc = "导出审查结果",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY
    )
    @PostMapping("/exportCensorResult")
    public void exportCensorResult(HttpServletResponse response, @RequestBody CensorResultExportRequestDto dto) {
        // The stream is closed only after a successful export, so a failure can still change the response.
        try {
            ServletOutputStream os = response.getOutputStream();
            censorResultExportService.exportCensorResult(response, dto);
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            // After commit, status and headers are already sent and reset() would throw
            // IllegalStateException. @SneakyThrows lets the checked exception escape without a
            // throws clause.
            if (response.isCommitted()) {
                throw e;
            }
            // Clearing buffered body and headers leaves the client only the 500 status.
            response.reset();
            response.setStatus(500);
        }
    }
}
