/*
 * Exposes five POST endpoints under /directory. Each takes a JSON request body, passes it straight
 * to IDPDocMangerDirectoryService and returns the service result unchanged, so validation,
 * persistence and tree building all happen in the service. Each handler carries an IDPAuditLog
 * annotation whose event type matches the operation: DELETE, UPDATE, QUERY for both reads, and
 * INSERT for creation.
 */
package com.garnedor.idp.dm.server.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.docmanger.directory.dto.CreateDirectoryResponseDto;
import com.garnedor.idp.docmanger.directory.dto.DirectoryDeteleRequestDto;
import com.garnedor.idp.docmanger.directory.dto.DirectoryDto;
import com.garnedor.idp.docmanger.directory.dto.DirectoryRequestDto;
import com.garnedor.idp.docmanger.directory.dto.DirectoryTreeDto;
import com.garnedor.idp.docmanger.directory.service.IDPDocMangerDirectoryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/directory")
public class IDPDocMangerDirectoryController {

    /**
     * Injected by type. The controller holds no other state, so every request goes through this
     * one shared service reference.
     */
    @Autowired
    private  IDPDocMangerDirectoryService idpDocMangerDirectoryService;

    /**
     * Deletion uses its own request type, DirectoryDeteleRequestDto, while the other four
     * endpoints share DirectoryRequestDto.
     */
    @PostMapping("/deleteDirectory")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    public IDPApiResponseDto deleteDirectory(@RequestBody DirectoryDeteleRequestDto directoryRequestDto){
        return idpDocMangerDirectoryService.deleteDirectory(directoryRequestDto);
    }

    @PostMapping("/updateDirectory")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    public IDPApiResponseDto updateDirectory(@RequestBody DirectoryRequestDto directoryRequestDto){
        return idpDocMangerDirectoryService.updateDirectory(directoryRequestDto);
    }

    /**
     * Returns a MyBatis-Plus Page, so its paging fields, such as records and total, are serialized
     * to the client as they are.
     */
    @PostMapping("/queryDirectory")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public Page<DirectoryDto> queryDirectory(@RequestBody DirectoryRequestDto directoryRequestDto){
        return idpDocMangerDirectoryService.queryDirectory(directoryRequestDto);
    }
    /**
     * Takes the same request type as the paged query but returns a single DirectoryTreeDto instead
     * of a page.
     */
    @PostMapping("/queryDirectoryTree")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public DirectoryTreeDto queryDirectoryTree(@RequestBody DirectoryRequestDto directoryRequestDto){
        return idpDocMangerDirectoryService.queryDirectoryTree(directoryRequestDto);
    }
    /**
     * Replies with CreateDirectoryResponseDto rather than the generic IDPApiResponseDto that
     * delete and update return.
     */
    @PostMapping("/createDirectory")
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    public CreateDirectoryResponseDto createDirectory(@RequestBody DirectoryRequestDto directoryRequestDto){
        return idpDocMangerDirectoryService.createDirectory(directoryRequestDto);
    }

}
