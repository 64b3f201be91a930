/*
 * Serves the document-information-extraction HTTP API under /extractCore. Each handler passes its
 * input to one injected IExtractCoreService and wraps the result in ApiResponse. Every handler
 * carries an IDPAuditLog annotation with the same module name and an event type that matches the
 * operation: insert, update, delete or query. Handlers follow one of two error styles: some catch
 * exceptions and turn them into a failure response, while others let exceptions leave the
 * controller. Two endpoints, exportExtract and test, skip the ApiResponse wrapper.
 */
package com.garnedor.idp.extract.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigDocMarkTemplate;
import com.garnedor.idp.common.util.SerializeUtils;
import com.garnedor.idp.extract.domain.dto.ExtractDelDto;
import com.garnedor.idp.extract.domain.dto.ExtractExportDto;
import com.garnedor.idp.extract.domain.dto.ExtractGroupDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.ExtractNode;
import com.garnedor.idp.extract.domain.dto.ExtractOption;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.po.ExtractGroup;
import com.garnedor.idp.extract.domain.po.ExtractItem;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.query.ExtractGroupQuery;
import com.garnedor.idp.extract.domain.query.ExtractItemQuery;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.IExtractCoreService;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 信息提取，前端控制器
 * </p>
 */
@Slf4j
@RestController
@RequestMapping("/extractCore")
public class ExtractCoreController {

    /**
     * This service is the only collaborator and does all persistence, tree building and extraction
     * work. The controller keeps no state of its own between requests.
     */
    @Autowired
    private IExtractCoreService service;

    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.INSERT)
    @PostMapping("/insert")
    public ApiResponse<Long> insert(@RequestBody ExtractItem item) {
        // There is no try/catch here, so a failure in service.insert leaves the controller instead
        // of becoming ApiResponse.fail. The returned Long is whatever value the service gives for
        // the new item.
        return ApiResponse.success(service.insert(item));
    }

    /**
     * 重新生成树结构数据
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.UPDATE)
    @PostMapping("/reBuildTreeData")
    public ApiResponse<List<ExtractNode>> reBuildTreeData(@RequestBody ExtractGroupQuery query) {
        // The query body goes to the service as is. The rebuilt node list is returned directly,
        // and exceptions are not caught.
        return ApiResponse.success(service.reBuildTreeData(query));
    }

    /**
     * 删除扩展字段树结构的节点(分类)
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.DELETE)
    @GetMapping("/deleteGroup")
    public ApiResponse<Void> deleteGroup(@RequestParam("id") Long id) {
        // The exception message goes back to the caller word for word and is not logged here,
        // unlike in updateGroup and batchUpdateGroup.
        try {
            service.deleteGroup(id);
        } catch (Exception e) {
            return ApiResponse.fail(e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 获取单个扩展字段配置的详情
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    @GetMapping("/getDetail")
    public ApiResponse<ExtractItemDto> getDetail(Long itemId) {
        // itemId has no annotation, so Spring binds it from an optional request parameter of the
        // same name. When that parameter is missing, the service receives null.
        return ApiResponse.success(service.getItemDto(itemId));
    }

    /**
     * 字段导入功能
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.INSERT)
    @PostMapping("/importExtract")
    public ApiResponse<Void> importExtract(@RequestPart("hussarFile") MultipartFile hussarFile, @RequestParam("isUserData") String isUserData) {
        // The upload is read fully into memory and turned back into an object by SerializeUtils.
        // The cast requires that object to be an ExtractExportDto. isUserData is passed to the
        // service unchanged.
        try {
            ExtractExportDto exportDto = (ExtractExportDto) SerializeUtils.deserialize(hussarFile.getBytes());
            service.importExtract(exportDto, isUserData);
        } catch (ClassCastException e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            return ApiResponse.fail(10001, ExtractItemPromptBuilder.new_(""));
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            // Any other failure is logged and rethrown as a BusinessException that carries the
            // original message. This covers an IOException from getBytes and errors inside
            // importExtract. The caller therefore sees it through exception handling rather than
            // through a fail response.
            throw new BusinessException(e.getMessage());
        }
        // The builder's string is passed to ApiResponse.success on the normal path.
        return ApiResponse.success(ExtractItemPromptBuilder.new_(""));
    }

    /**
     * 字段统计功能
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    @GetMapping("/itemStatistics")
    public ApiResponse<Long> itemStatistics() {
        // The count comes straight from the service and takes no input.
        return ApiResponse.success(service.itemStatistics());
    }

    /**
     * 标注图识别
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    @PostMapping("/recognitionMarkedImg")
    public ApiResponse<String> recognitionMarkedImg(@RequestBody MultipartFile file) {
        // The result is wrapped with ApiResponse.data rather than success, as in transTo.
        // Exceptions are not caught.
        return ApiResponse.data(service.recognitionMarked(file));
    }

    /**
     * 获取提取分类列表数据
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    @PostMapping("/getExtractList")
    public ApiResponse<Page<ExtractGroup>> getExtractList(@RequestBody ExtractGroupQuery query) {
        // Any exception during paging is logged with its stack trace and replaced by a generic
        // message from the prompt builder. The caller never sees the underlying cause.
        try {
            return ApiResponse.success(service.getExtractList(query));
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            return ApiResponse.fail(ExtractItemPromptBuilder.new_(""));
        }
    }

    /**
     * 字段导出功能
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    @PostMapping("/exportExtract")
    public void exportExtract(@RequestBody List<Long> ids, HttpServletResponse response) {
        // The service gets the raw HttpServletResponse and must write the exported content itself.
        // Nothing is wrapped in ApiResponse here.
        service.exportExtract(ids, response);
    }

    /**
     * 获取分组树结构
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    @PostMapping("/getGroupTree")
    public ApiResponse<List<ExtractNode>> getTree(@RequestBody ExtractGroupQuery query) {
        // This overloads the no-argument getTree below. This version takes a query at POST
        // /getGroupTree, while the other serves GET /getTree from getTreeUnControl.
        return ApiResponse.success(service.getTree(query));
    }

    /**
     * 执行多个扩展字段
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "执行全类型提取", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    @PostMapping("/extractForAllType")
    public ApiResponse<ExtractRecord> extractForAllType(@RequestBody ExtractItemDto dto) {
        // This uses the same catch, log and generic-fail pattern as getExtractList.
        // extractForOneType follows it too; extractTest differs by adding the exception's message.
        try {
            return ApiResponse.success(service.extractForAllType(dto));
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            return ApiResponse.fail(ExtractItemPromptBuilder.new_(""));
        }
    }

    /**
     * 扩展字段提取测试
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    @PostMapping(value = "/test")
    public List<ExtractRecord> test(@RequestParam("itemId") Long itemId, @RequestParam("file") MultipartFile file) throws IOException {
        // The raw list is returned with no ApiResponse wrapper. An IOException from the multipart
        // file leaves the handler.
        return service.test(itemId, file);
    }

    /**
     * 获取返回值的enum
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    @GetMapping("/getReturnTypes")
    public ApiResponse<List<Map<String,String>>> getReturnTypes() {
        return ApiResponse.success(service.getReturnTypes());
    }

    /**
     * 获取分组级别 树结构
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    @GetMapping("/getGroupLevelTree")
    public ApiResponse<List<GroupLevel>> getGroupLevelTree() {
        // The same group-level tree is also put into the combined result of extractOptions.
        return ApiResponse.success(service.getGroupLevelTree());
    }

    /**
     * 扩展字段保存功能
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.UPDATE)
    @PostMapping("/update")
    public ApiResponse<Void> update(@RequestBody ExtractItem item) {
        // Unlike updateGroup, this handler does not catch exceptions.
        service.update(item);
        return ApiResponse.success();
    }

    /**
     * 更新 扩展字段树结构的节点(分类)
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.UPDATE)
    @PostMapping("/updateGroup")
    public ApiResponse<Void> updateGroup(@RequestBody ExtractGroupDto dto) {
        try {
            // A failure is logged with its stack trace, and then its message is returned in the
            // fail response.
            service.updateGroup(dto);
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            return ApiResponse.fail(e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 批量更新 扩展字段树结构的节点(分类)
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.UPDATE)
    @PostMapping("/batchUpdateGroup")
    public ApiResponse<Void> batchUpdateGroup(@RequestBody List<ExtractGroupDto> dtoList) {
        try {
            // The whole list goes to the service in one call. A single exception fails the whole
            // response, and the service decides whether earlier entries stay applied.
            service.batchUpdateGroup(dtoList);
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            return ApiResponse.fail(e.getMessage());
        }
        return ApiResponse.success();
    }

    /**
     * 扩展字段 配置的单个保存
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.UPDATE)
    @PostMapping("/saveConfig")
    public ApiResponse<Void> saveConfig(@RequestBody ExtractItemDto dto) {
        // saveConfig sends an ExtractItemDto to service.update, while /update sends an
        // ExtractItem. Both return the same plain success response.
        service.update(dto);
        return ApiResponse.success();
    }

    /**
     * 扩展字段 配置的批量删除
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.DELETE)
    @PostMapping("/batchDelete")
    public ApiResponse<Void> batchDelete(@RequestBody ExtractDelDto ids) {
        // All ids to delete arrive wrapped in one ExtractDelDto. Exceptions are not caught here.
        service.batchDelete(ids);
        return ApiResponse.success();
    }

    /**
     * 获取 扩展字段的列表
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    @PostMapping("/getItemList")
    public ApiResponse<List<ExtractItemDto>> getItemList(@RequestBody ExtractItemQuery query) {
        return ApiResponse.success(service.getItemList(query));
    }

    /**
     * 获取 扩展字段分组树结构
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    @GetMapping("/getTree")
    public ApiResponse<List<ExtractGroupDto>> getTree() {
        return ApiResponse.success(service.getTreeUnControl());
    }

    /**
     * 新增树结构的节点(分类)
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.INSERT)
    @PostMapping("/insertGroup")
    public ApiResponse<ExtractGroup> insertGroup(@RequestBody ExtractGroupDto dto) {
        // The created group from the service is returned so the caller gets the stored node.
        return ApiResponse.success(service.insertGroup(dto));
    }

    /**
     * 执行当前扩展字段
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "执行单类型提取",eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    @PostMapping("/extractForOneType")
    public ApiResponse<ExtractRecord> extractForOneType(@RequestBody ExtractItemDto dto) {
        try {
            return ApiResponse.success(service.extractForOneType(dto));
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            return ApiResponse.fail(ExtractItemPromptBuilder.new_(""));
        }
    }


    /**
     * 批量更新扩展字段
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.UPDATE)
    @PostMapping("/batchUpdate")
    public ApiResponse<Void> batchUpdate(@RequestBody List<ExtractItem> itemList) {
        // The list is passed as one batch with no error handling of its own.
        service.batchUpdate(itemList);
        return ApiResponse.success();
    }

    /**
     * 获取所有选项
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    @GetMapping("/extractOptions")
    public ApiResponse<ExtractOption> extractOptions() {
        // Three separate service lookups are combined into one object, so a client can fetch group
        // levels, return types and after-handlers in one call. The first two are the same data
        // served by getGroupLevelTree and getReturnTypes.
        ExtractOption option = new ExtractOption();
        option.setExtractGroupLevel(service.getGroupLevelTree());
        option.setReturnTypes(service.getReturnTypes());
        option.setAfterHandlers(service.getAfterHandlerList());
        return ApiResponse.success(option);
    }


    /**
     * PDF转图片
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    @GetMapping("/transTo")
    public ApiResponse<ConfigDocMarkTemplate> transTo(@RequestParam("docId") String docId,
                                                      @RequestParam("pageNum") Integer pageNum) {
        // docId and pageNum are both required request parameters. They go to the service without
        // further checks here.
        return ApiResponse.data(service.pdfTransToImg(docId, pageNum));
    }

    /**
     * 扩展字段测试
     */
    @IDPAuditLog(moduleName = "文档信息提取", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,evnetType = AuditEventType.QUERY)
    @PostMapping("/extractTest")
    public ApiResponse<ExtractRecord> extractTest(@RequestBody ExtractItemDto dto) {
        try {
            return ApiResponse.success(service.extractTest(dto));
        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            // Unlike the other extraction endpoints, this failure message adds the exception's own
            // message to the builder text, so the caller sees the cause.
            return ApiResponse.fail(ExtractItemPromptBuilder.new_("") + e.getMessage());
        }
    }
}
