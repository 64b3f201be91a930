/*
 * Exposes document-library file endpoints under /file, all as POST, and hands each call to
 * IDPDocMangerFileService, returning its result. Most endpoints take a JSON body. Upload is bound
 * from request parameters or form fields instead. downloadFile passes the servlet response to the
 * service, so the service writes the file bytes itself. Every handler is tagged with IDPAuditLog,
 * with FILE as the event type for upload and QUERY for the query and both download paths.
 */
package com.garnedor.idp.dm.server.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.docmanger.file.dto.DeleteDocumentRequestDto;
import com.garnedor.idp.docmanger.file.dto.DocumentRequestDto;
import com.garnedor.idp.docmanger.file.dto.DocumentUploadRequestDto;
import com.garnedor.idp.docmanger.file.dto.DownloadDocumentResponseDto;
import com.garnedor.idp.docmanger.file.dto.QueryDocumentRequestDto;
import com.garnedor.idp.docmanger.file.dto.UploadDocumentResponseDto;
import com.garnedor.idp.docmanger.file.service.IDPDocMangerFileService;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/file")
public class IDPDocMangerFileController {

    //文档库文件管理接口类

    @Autowired
    private IDPDocMangerFileService idpDocMangerFileService;

    /**
     * Paged search in which each record is a DownloadDocumentResponseDto, the same type the single
     * download endpoint returns.
     */
    @PostMapping("/query")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public Page<DownloadDocumentResponseDto> queryDocument(@RequestBody QueryDocumentRequestDto queryDocumentRequestDto){
        return idpDocMangerFileService.queryDocument(queryDocumentRequestDto);
    };

    @PostMapping("/download")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public DownloadDocumentResponseDto downloadDocument(@RequestBody DocumentRequestDto documentRequestDto){
        return idpDocMangerFileService.downloadDocument(documentRequestDto);
    }

    @PostMapping("/upload")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.FILE)
    public UploadDocumentResponseDto uploadDocument(DocumentUploadRequestDto documentRequestDto){
        return idpDocMangerFileService.uploadDocument(documentRequestDto);
    };

    /**
     * fileId is a required request parameter, so Spring rejects a missing or non-numeric value
     * before the service runs. The method returns nothing, so whatever the service writes to
     * response is the whole reply.
     */
    @PostMapping("/downloadFile")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public void downloadFile(@RequestParam Long fileId,HttpServletResponse response){
         idpDocMangerFileService.downloadFile(fileId,response);
    };

    /**
     * This is the only handler in this controller whose audit eventDesc is filled in.
     */
    @PostMapping("/update")
    @IDPAuditLog(moduleName = "", eventDesc = "更新文件信息", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    public IDPApiResponseDto updateDocumentInfo(@RequestBody DocumentRequestDto documentRequestDto){
        return idpDocMangerFileService.updateDocumentInfo(documentRequestDto);
    }
    /**
     * Deletion takes DeleteDocumentRequestDto, a different shape from the DocumentRequestDto used
     * by update and download.
     */
    @PostMapping("/delete")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    public IDPApiResponseDto deleteDocumentInfo(@RequestBody DeleteDocumentRequestDto deleteDocumentRequestDto){
        return idpDocMangerFileService.deleteDocumentInfo(deleteDocumentRequestDto);
    }
}
