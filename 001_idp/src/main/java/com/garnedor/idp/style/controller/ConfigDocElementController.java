/*
 * Exposes document-element operations over HTTP under /config/document/element, each handler
 * passing its request object to the injected IConfigDocElementService and wrapping the service
 * result in an ApiResponse. Only autoGeneration and docStruTitle catch exceptions, logging them
 * and turning them into failure responses; the other handlers let service exceptions propagate out
 * of the controller. Every handler carries an IDPAuditLog annotation that names the kind of event
 * (insert, query, delete or update). The controller keeps no state beyond the injected service, so
 * the handlers can be called in any order.
 */
package com.garnedor.idp.style.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.style.api.service.IConfigDocElementService;
import com.garnedor.idp.style.entity.dto.ElementDTO;
import com.garnedor.idp.style.entity.dto.StructureElementDto;
import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.query.ConfigDocElementQuery;
import com.garnedor.idp.style.entity.vo.DocExamine;
import com.garnedor.idp.style.review.comments.entity.ListNumPr;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 文档要素 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/config/document/element")
public class ConfigDocElementController {
    /**
     * Used only by the two handlers that catch exceptions; each call records the full stack trace
     * together with the TableBorderProp.boolean_ text.
     */
    private static final Logger log = LoggerFactory.getLogger(ConfigDocElementController.class);

    /**
     * Every handler delegates to this service, so the controller does no checking of queries or
     * ids itself.
     */
    @Resource
    private IConfigDocElementService elementService;

    /**
     * Reads a JSON body. An empty generated list counts as failure, so callers get a fail response
     * rather than a success with an empty array.
     */
    @PostMapping("/autoGeneration")
    @IDPAuditLog(moduleName = "", eventDesc = "自动生成文档要素", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    public ApiResponse<List<ConfigDocElement>> autoGeneration(@RequestBody ConfigDocElementQuery query){
        try {
            List<ConfigDocElement> elementList = elementService.autoGeneration(query);
            // A null list from the service would throw NullPointerException here, and the catch
            // below turns that into a failure response as well.
            if (elementList.size() == 0) {
                return ApiResponse.fail(ListNumPr.extends_(""));
            }
            return ApiResponse.success(elementList);
        } catch (Exception e) {
            log.error(TableBorderProp.boolean_(""), e);
            // The exception message is appended directly to the ListNumPr.extends_ text, so the
            // client sees both in one string.
            return ApiResponse.fail(ListNumPr.extends_("") + e.getMessage());
        }
    }

    @PostMapping("/docStruTitle")
    @IDPAuditLog(moduleName = "", eventDesc = "获取文档结构标题", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<List<StructureElementDto>> docStruTitle(DocExamine docExamine){
        try {
            List<StructureElementDto> structureTitle = elementService.docStruTitle(docExamine);
            return ApiResponse.success(structureTitle);
        } catch (Exception e) {
            log.error(TableBorderProp.boolean_(""), e);
            // Only the exception message is returned here, without the prefix text that
            // autoGeneration adds.
            return ApiResponse.fail(e.getMessage());
        }
    }

    /**
     * There is no try/catch here, so a service exception leaves this method and goes to Spring's
     * exception handling.
     */
    @PostMapping("/pageList")
    @IDPAuditLog(moduleName = "", eventDesc = "分页查询文档要素", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<Page<ConfigDocElement>> pageList(@RequestBody ConfigDocElementQuery query){
        return ApiResponse.success(elementService.pageList(query));
    }

    @PostMapping("/getList")
    @IDPAuditLog(moduleName = "", eventDesc = "查询文档要素", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<List<ConfigDocElement>> getList(@RequestBody ConfigDocElementQuery query){
        return ApiResponse.success(elementService.getList(query));
    }

    /**
     * Deletion is done through GET, with the ids passed as one raw string; the controller does not
     * split or parse it.
     */
    @GetMapping("/batchDel")
    @IDPAuditLog(moduleName = "", eventDesc = "删除文档要素", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    public ApiResponse<Void> batchDel(@RequestParam("ids") String ids){
        elementService.batchDel(ids);
        // The success payload is the TableBorderProp.boolean_ text, the same call used for the log
        // message in the catch blocks above.
        return  ApiResponse.success(TableBorderProp.boolean_(""));
    }

    /**
     * 根据任务id查询文档要素
     * @param query
     * @return
     */
    @PostMapping("/getListBySubTaskId")
    @IDPAuditLog(moduleName = "", eventDesc = "根据任务查询文档要素", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    public ApiResponse<List<ConfigDocElement>> getListBySubTaskId(@RequestBody ConfigDocElementQuery query){
        return ApiResponse.success(elementService.getListBySubTaskId(query));
    }

    /**
     * 保存
     * @param elementDTO
     * @return
     */
    @PostMapping("/save")
    @IDPAuditLog(moduleName = "", eventDesc = "保存文档要素", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    public ApiResponse<List<ConfigDocElement>> save(@RequestBody ElementDTO elementDTO) {

        // Returns whatever list saveOrUpdateBatch yields. Exceptions are not caught.
        return ApiResponse.success(elementService.saveOrUpdateBatch(elementDTO));
    }
}
