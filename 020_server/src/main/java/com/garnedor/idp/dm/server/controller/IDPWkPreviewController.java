/*
 * Streams stored document bytes back to the client for preview and reports whether a document can
 * be previewed, all through DocInfoIoService. The Excel endpoint reads a document id and a type
 * flag from request parameters. The PDF endpoint reads the id from a JSON map. Both set headers
 * and then write raw bytes straight into the servlet response. Every parameter name, header,
 * content type and log message comes from calls to TimeConverterUtil.abstract_ and
 * NodeTypeRelevancyController.else_, so their text cannot be read from this class.
 */
package com.garnedor.idp.dm.server.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.dm.server.doctypes.controller.NodeTypeRelevancyController;
import com.garnedor.idp.dm.server.util.TimeConverterUtil;
import com.garnedor.idp.interf.DocFileService;
import com.garnedor.idp.interf.DocInfoIoService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@RestController
@RequestMapping("/idp/preview")
@ConditionalOnWebApplication
public class IDPWkPreviewController {

    private static final Logger logger = LoggerFactory.getLogger(IDPWkPreviewController.class);

    private static final Logger log = LoggerFactory.getLogger(IDPWkPreviewController.class);

    /**
     * The one collaborator the endpoints use: it supplies both the stored and the converted file
     * bytes, and answers the previewability check.
     */
    @Resource
    private DocInfoIoService docInfoIoService;

    @Value("${idp.file-server.localTmp}")
    private static String localTmp;

    @Resource
    private RestTemplate restTemplate;
    @Resource
    private DocFileService docFileService;


    /**
     * 预览excel
     */
    @GetMapping("/excel")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public void downloadXlxsFile(HttpServletRequest request, HttpServletResponse response) {

        String docIdStr = request.getParameter(TimeConverterUtil.abstract_(""));
        String typeParam = request.getParameter(NodeTypeRelevancyController.else_(""));
        FileBytesInfo fileBytesInfo;
        // When the type parameter equals the helper value, the converted bytes are served. Any
        // other value, including an absent parameter (equals(null) is false), falls back to the
        // stored bytes. Long.valueOf throws NumberFormatException for a missing or non-numeric id,
        // before any header is written.
        if (TimeConverterUtil.abstract_("").equals(typeParam)) {
            fileBytesInfo = docInfoIoService.getFileBytesConvert(Long.valueOf(docIdStr));
        } else {
            fileBytesInfo = docInfoIoService.getFileBytesInfo(Long.valueOf(docIdStr));
        }

        try {
            String encode = URLEncoder.encode(NodeTypeRelevancyController.else_(""), TimeConverterUtil.abstract_(""));
            response.addHeader(NodeTypeRelevancyController.else_(""), TimeConverterUtil.abstract_("") + encode);
            response.setContentType(NodeTypeRelevancyController.else_(""));
            response.setHeader(TimeConverterUtil.abstract_(""), NodeTypeRelevancyController.else_(""));
            // try-with-resources closes the response stream after the write and flush, whether or
            // not the write succeeds.
            try (OutputStream os = response.getOutputStream();) {
                os.write(fileBytesInfo.getFileBytes());
                os.flush();
            }
        } catch (UnsupportedEncodingException e) {
            logger.error(TimeConverterUtil.abstract_(""), e);
            throw new RuntimeException(NodeTypeRelevancyController.else_(""));
        } catch (IOException ex) {
            logger.error(TimeConverterUtil.abstract_(""), ex);
            throw new RuntimeException(NodeTypeRelevancyController.else_(""));
        }
    }

    /**
     * 判断文档是否可以预览
     *
     * @param docId 文档id
     * @return ApiResponse
     */
    @GetMapping("/checkFileExists")
    @IDPAuditLog(moduleName = "", eventDesc = "检查文件是否存在", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public com.garnedor.idp.common.response.ApiResponse<String> checkFileExists(@RequestParam("docId") Long docId) {
        // Both outcomes return normally as an ApiResponse body; the caller tells them apart by
        // success versus fail, not by an exception.
        if (docInfoIoService.canBePreview(docId)) {
            return ApiResponse.success(TimeConverterUtil.abstract_(""));
        } else {
            return ApiResponse.fail(NodeTypeRelevancyController.else_(""));
        }
    }

    /**
     * 预览pdf
     *
     * @param params 请求参数
     */
    @PostMapping("/previewPdf")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public synchronized void preview(@RequestBody Map<String, String> params, HttpServletResponse response) {
        // The method is synchronized on this controller, which Spring creates as a singleton by
        // default, so concurrent PDF previews are served one at a time.
        logger.info(NodeTypeRelevancyController.else_(""));
        try {
            // Always serves the converted bytes, unlike the Excel endpoint. A missing or
            // non-numeric id in params makes Long.valueOf throw, and that exception lands in the
            // generic catch below.
            FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesConvert(Long.valueOf(params.get(TimeConverterUtil.abstract_(""))));

            response.setHeader(NodeTypeRelevancyController.else_(""), TimeConverterUtil.abstract_(""));
            response.setHeader(NodeTypeRelevancyController.else_(""), TimeConverterUtil.abstract_(""));
            OutputStream os = response.getOutputStream();

            os.write(fileBytesInfo.getFileBytes());
            os.flush();
        } catch (FileNotFoundException e) {
            logger.error(NodeTypeRelevancyController.else_(""), e);
            throw new BusinessException(TimeConverterUtil.abstract_(""), e);
        } catch (Exception e) {
            logger.error(NodeTypeRelevancyController.else_(""), e);
        }

    }

}
