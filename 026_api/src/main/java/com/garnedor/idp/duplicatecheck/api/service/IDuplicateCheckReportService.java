package com.garnedor.idp.duplicatecheck.api.service;

import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckReport;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 高级查重-报告对外接口 技术报告、商务报告 等
 */
public interface IDuplicateCheckReportService {

    //********************************相似查重************************************//

    /**
     * 相似度检验报告
     * @param response
     * @param documentId
     * @throws IOException
     */
    void downloadCheckDuplicateReportToHttp(HttpServletResponse response, @PathVariable("documentId") String documentId) throws IOException;

    /**
     * 投标查重报告
     * @param response
     * @param projectId
     * @param documentId
     * @throws IOException
     */
    void downloadCheckDuplicateBidReportToHttp(HttpServletResponse response, @PathVariable String projectId, @PathVariable String documentId) throws IOException;

    /**
     * 只下载指定重复分段
     * @param response
     * @param report
     * @throws IOException
     */
    void downloadCheckDuplicateCheckByGroup(HttpServletResponse response, @RequestBody DuplicateCheckReport report) throws IOException;
    /**
     * 对外暴露相似查重的检验报告接口
     * @param documentId
     */
    byte[] downloadCheckDuplicateReport(String documentId) throws IOException;
}
