/*
 * Serves a single POST endpoint, /idp/style/regular/list, which passes the RegDto filter from the
 * JSON body to IRegularService.list and returns the resulting Regular entries as data.
 */
package com.garnedor.idp.style.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.style.api.service.IRegularService;
import com.garnedor.idp.style.entity.dto.RegDto;
import com.garnedor.idp.style.entity.po.Regular;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/idp/style/regular")
public class RegularController {


    @Resource
    private IRegularService regularService;

    @PostMapping("/list")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<List<Regular>> listRegulars(@RequestBody RegDto dto) {

        // There is no try/catch, so any service exception leaves the controller instead of being
        // turned into a failure response.
        return ApiResponse.data(regularService.list(dto));
    }
}
