/*
 * Handles document-version configuration under /config/document/version: editing version info,
 * uploading and deleting templates, paged listing, batch deletion, file download and choosing a
 * default version. Each handler forwards its input to IConfigDocVersionService. Only
 * uploadTemplate and deleTemplate catch exceptions, turning them into failure responses with the
 * exception message appended; the other handlers return success once the service call returns. The
 * download handler writes nothing itself and instead hands the raw HttpServletResponse to the
 * service.
 */
package com.garnedor.idp.style.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.style.api.service.IConfigDocVersionService;
import com.garnedor.idp.style.entity.dto.DocVersionEditDTO;
import com.garnedor.idp.style.entity.dto.DocVersionQuery;
import com.garnedor.idp.style.entity.vo.DocClassVersionVOPage;
import com.garnedor.idp.style.review.correct.util.CorrectFontUtil;
import com.garnedor.idp.style.review.correct.util.CorrectSpecialUtil;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 文档版本配置 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/config/document/version")
public class ConfigDocVersionController {
    @Resource
    private IConfigDocVersionService versionService;

    /**
     * Returns a bare success without data, so callers cannot read the edited version back from
     * this endpoint.
     */
    @PostMapping("/edit")
    @IDPAuditLog(moduleName = "", eventDesc = "编辑版本信息", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    public ApiResponse editVersionInfo(@RequestBody DocVersionEditDTO docVersionEditDTO){
        versionService.editVersionInfo(docVersionEditDTO);
        return ApiResponse.success();
    }

    @PostMapping("/uploadTemplate")
    @IDPAuditLog(moduleName = "", eventDesc = "上传版本模板", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    public ApiResponse<String> uploadTemplate(DocVersionEditDTO docVersionEditDTO){
        try {
            return ApiResponse.data(versionService.uploadTemplate(docVersionEditDTO));
        } catch (Exception e) {
            // The failure text is the CorrectSpecialUtil.void_ text followed by the exception
            // message. Nothing is logged here, unlike the catch blocks in the element controller.
            return ApiResponse.fail(CorrectSpecialUtil.void_("") + e.getMessage());
        }
    }

    @PostMapping("/list")
    @IDPAuditLog(moduleName = "", eventDesc = "查询版本列表", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<DocClassVersionVOPage> versionList(@RequestBody DocVersionQuery versionQuery){
        return ApiResponse.success(versionService.versionsList(versionQuery));
    }

    /**
     * Batch delete runs over GET, with the ids as a single string parameter passed to the service
     * unparsed. The success response carries no data.
     */
    @GetMapping("/batchdel")
    @IDPAuditLog(moduleName = "", eventDesc = "批量删除版本", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    public ApiResponse batchDel(@RequestParam("ids") String ids){
        versionService.batchDel(ids);
        return ApiResponse.success();
    }

    @PostMapping("/deleTemplate")
    @IDPAuditLog(moduleName = "", eventDesc = "删除版本模板", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    public ApiResponse<Boolean> deleTemplate(@RequestBody DocVersionEditDTO docVersionEditDTO){
        try {
            return ApiResponse.data(versionService.deleTemplate(docVersionEditDTO));
        } catch (Exception e) {
            // Builds the failure prefix from CorrectFontUtil.continue_, which is a different
            // source from the one the upload handler uses.
            return ApiResponse.fail(CorrectFontUtil.continue_("") + e.getMessage());
        }
    }

    /**
     * Returns void and takes the response object as a parameter, so Spring leaves the response
     * body to whatever the service writes into it.
     */
    @GetMapping("/download")
    @IDPAuditLog(moduleName = "", eventDesc = "下载版本文件", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public void download(HttpServletResponse response, @RequestParam("fileId") String fileId){
        versionService.download(response, fileId);
    }

    /**
     * Only the version id is passed on, and the success response carries no data.
     */
    @GetMapping("/todefault")
    @IDPAuditLog(moduleName = "", eventDesc = "设置默认版本", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    public ApiResponse toDefault(@RequestParam("versionId") String versionId){
        versionService.toDefault(versionId);
        return ApiResponse.success();
    }

}
