/*
 * Streams a stored duplicate-check file back to the client through a single POST endpoint under
 * /DuplicateCheckView. The service writes the body straight into the servlet response, so the
 * handler returns void and any checked exception propagates to Spring.
 */
package com.garnedor.idp.icpac.api.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckViewQuery;
import com.garnedor.idp.duplicatecheck.api.service.IDuplicateCheckViewService;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/DuplicateCheckView")
public class IDuplicateCheckViewController {

    @Autowired
    private IDuplicateCheckViewService duplicateCheckViewService;

    /**
     * The handler hands the raw HttpServletResponse to the service and writes nothing itself.
     * Headers and content are therefore set only by the service before the response is committed.
     */
    @PostMapping("/getStream")
    @IDPAuditLog(moduleName = "", eventDesc = "获取查重文件流", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public void getStreamToHttp(@RequestBody DuplicateCheckViewQuery viewQuery, HttpServletResponse response) throws Exception {
        duplicateCheckViewService.getStreamToHttp(viewQuery, response);
    }
}
