/*
 * Serves document-type endpoints under /docTypeInfo for create, update, lookup by id or ids, paged
 * search, and single or batch delete, each passing its work to DocTypeService under an IDPAuditLog
 * annotation. Deleting one type first asks any registered DocTypeChecker beans: if any reports a
 * relation, the request is rejected; otherwise each checker clears its links before the service
 * marks the type deleted. Update, add and batch delete turn service exceptions into failure
 * responses, while the query and search endpoints let exceptions propagate. The paged search reads
 * its total and records from a map the service returns, using keys produced at call time by
 * UniverController.break_ and NodeTypeRelevancyController.decryptText.
 */
package com.garnedor.idp.dm.server.doctypes.controller;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.response.ResultCode;
import com.garnedor.idp.dm.server.controller.UniverController;
import com.garnedor.idp.dto.DocTypeDto;
import com.garnedor.idp.interf.DocTypeChecker;
import com.garnedor.idp.interf.DocTypeService;
import com.garnedor.idp.po.DocTypePo;
import com.garnedor.idp.vo.DocTypeVo;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 文档类型相关
 */

@RestController
@RequestMapping("/docTypeInfo")
public class DocTypeController {

    /**
     * 文档类型业务接口类
     */
    @Autowired
    private DocTypeService docTypeService;

    /**
     * 文档类型检查类
     */
    @Autowired(required = false)
    private List<DocTypeChecker> docTypeCheckers;

    /**
     * 执行逻辑删除
     *
     * @param id 文档类型ID
     * @return 删除结果
     */
    @IDPAuditLog(moduleName = "", eventDesc = "删除文档类型", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @GetMapping("/deleteDocTypeInfo")
    public ApiResponse<Boolean> deleteDocTypeInfo(@RequestParam Long id) {
        // The checker list is injected with required = false, so it can be null as well as empty;
        // CollUtil.isNotEmpty covers both, and with no checkers the type is marked deleted without
        // any relation check.
        if (CollUtil.isNotEmpty(docTypeCheckers)) {
            // 检查是否能删除
            boolean isRelated = docTypeCheckers.stream().anyMatch(docTypeChecker -> docTypeChecker.isRelated(id));
            // anyMatch stops at the first checker that reports a relation, so a rejection happens
            // before any deleteRelevancyByDocTypeId call and nothing has been removed yet.
            if (isRelated) {
                // The REQ_REJECT code lets the caller tell a refused delete apart from other
                // failures; the message comes from UniverController.break_.
                return ApiResponse.fail(ResultCode.REQ_REJECT.getCode(), UniverController.break_(""));
            }
            // 如果可以删除,执行删除同文档类型关联的关联信息
            for (DocTypeChecker docTypeChecker : docTypeCheckers) {
                // Links are cleared only after every checker has agreed the type is free, and
                // before the service marks the type itself deleted.
                docTypeChecker.deleteRelevancyByDocTypeId(id);
            }
        }
        // 执行逻辑删除
        docTypeService.updateDocTypeDeleteInfo(id);
        // Success carries no payload, because the return value of updateDocTypeDeleteInfo is not
        // used.
        return ApiResponse.success();
    }


    /**
     * 更新文档类型
     *
     * @param docTypeDto 文档类型相关参数
     * @return 更新文档类型是否成功
     */
    @IDPAuditLog(moduleName = "", eventDesc = "更新文档类型", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/updateDocTypeInfo")
    public ApiResponse<Object> updateDocTypeInfo(@RequestBody DocTypeDto docTypeDto) {
        // Any exception from the service becomes a failure response carrying only its message, so
        // the caller never receives the stack trace.
        try {
            docTypeService.updateDocTypeInfo(docTypeDto);
            return ApiResponse.success();
        } catch (Exception e) {
            // The message can be null if the exception was built without one.
            return ApiResponse.fail(e.getMessage());
        }
    }


    /**
     * 添加文档类型
     *
     * @param docTypeDto 文档类型相关参数
     * @return 新增文档类型是否成功
     */
    @IDPAuditLog(moduleName = "", eventDesc = "新增文档类型", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/addDocTypeInfo")
    public ApiResponse<Object> addDocTypeInfo(@RequestBody DocTypeDto docTypeDto) {
        // Same error handling as the update endpoint: the exception message becomes the failure
        // text.
        try {
            docTypeService.addDocTypeInfo(docTypeDto);
            return ApiResponse.success();
        } catch (Exception e) {
            return ApiResponse.fail(e.getMessage());
        }
    }


    /**
     * 根据ID查询文档类型
     *
     * @param id 文档类型ID
     * @return 文档类型详情
     */
    @IDPAuditLog(moduleName = "", eventDesc = "根据ID查询文档类型", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/queryDocTypeById")
    public ApiResponse<DocTypeVo> queryDocTypeById(@RequestParam Long id) {
        // There is no try block here, so a service exception leaves this method unhandled.
        return ApiResponse.success(docTypeService.queryDocTypeById(id));
    }


    /**
     * 批量删除文档类型
     *
     * @param param 文档类型ID列表
     * @return 删除结果
     */
    @IDPAuditLog(moduleName = "", eventDesc = "批量删除文档类型", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @PostMapping("/deleteDocTypeInfoBatch")
    public ApiResponse<List<DocTypePo>> deleteDocTypeInfoBatch(@RequestBody DocTypeDto param) {
        try {
            // The whole DocTypeDto is the request body, but only its id list is used.
            List<Long> ids = param.getIds();
            return ApiResponse.success(docTypeService.deleteDocTypeInfoBatch(ids));
        } catch (Exception e) {
            // decryptText builds its key from the calling frame, here deleteDocTypeInfoBatch plus
            // this class's full name, so renaming either changes the text this returns.
            return ApiResponse.fail(NodeTypeRelevancyController.decryptText(""));
        }
    }


    /**
     * 根据条件查询文档类型
     *
     * @param docTypeDto 文档类型相关参数
     * @return 文档类型
     */
    @IDPAuditLog(moduleName = "", eventDesc = "查询文档类型列表", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/searchResult")
    public ApiResponse<Page<DocTypeVo>> searchResult(@RequestBody DocTypeDto docTypeDto) {
        // The page is built from the request's current and size values; the service result fills
        // in its total and records.
        Page<DocTypeVo> page = new Page<>(docTypeDto.getCurrent(), docTypeDto.getSize());
        Map<String, Object> retMap = docTypeService.searchResult(docTypeDto);
        // The cast unboxes into a primitive long, so a map with no entry under this key throws
        // NullPointerException instead of reporting zero.
        long total = (Long) retMap.get(UniverController.break_(""));
        // This key also comes from decryptText, whose output depends on searchResult being the
        // caller; the cast to List is unchecked.
        List<DocTypeVo> pageResult = (List<DocTypeVo>) retMap.get(NodeTypeRelevancyController.decryptText(""));
        page.setTotal(total);
        page.setRecords(pageResult);
        return ApiResponse.success(page);
    }

    /**
     * 根据ID批量查询文档类型
     *
     * @param ids ID列表
     * @return 文档类型
     */
    @IDPAuditLog(moduleName = "", eventDesc = "批量查询文档类型", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/queryDocTypeByIds")
    public ApiResponse<List<DocTypePo>> queryDocTypeByIds(@RequestParam List<Long> ids) {
        // Spring binds the ids request parameter into the list, for example ids=1,2,3 or a
        // repeated ids parameter.
        return ApiResponse.success(docTypeService.getDocTypeListByIds(ids));
    }

}
