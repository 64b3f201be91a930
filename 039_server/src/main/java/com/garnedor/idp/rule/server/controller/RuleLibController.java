/*
 * Serves the HTTP endpoints under /rule/lib for review item libraries: saving, deleting, exporting
 * and importing them, and relating extract items to a library. It also covers two AI steps: one
 * matches extract groups to rule items, and the other saves the matched items. Each method
 * forwards its input to IRuleLibService and wraps the result, and the single-id delete reuses the
 * batch delete with a one-element list. Import is the only endpoint that transforms its input
 * itself, deserializing the uploaded file into a RuleExportDto before handing it on.
 */
package com.garnedor.idp.rule.server.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.util.SerializeUtils;
import com.garnedor.idp.rule.api.vo.ExtractGroupVo;
import com.garnedor.idp.rule.api.vo.ExtractItemVo;
import com.garnedor.idp.rule.api.vo.MatchRuleItemInfoVo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.rule.server.dto.ExtractItemDto;
import com.garnedor.idp.rule.server.dto.RuleExportDto;
import com.garnedor.idp.rule.server.service.IRuleLibService;

import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/rule/lib")
public class RuleLibController {
    /**
     * The only collaborator; every endpoint delegates to it.
     */
    @Resource
    private IRuleLibService ruleLibService;

    /**
     * Used only by importExtract's two error paths.
     */
    private static final Logger log = LoggerFactory.getLogger(RuleLibController.class);
    /**
     * ai智能批量生成审查项-保存
     * @param ruleItems 待保存规则
     * @return 保存结果
     */
    @IDPAuditLog(moduleName = "", eventDesc = "AI智能批量生成审查项-保存", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("aiGenerateRuleItems")
    public ApiResponse<Void> aiGenerateRuleItems(@RequestBody List<MatchRuleItemInfoVo> ruleItems){
        // The service's return value, if any, is not used; the endpoint reports success whenever
        // the call does not throw.
        ruleLibService.aiGenerateRuleItems(ruleItems);
        return ApiResponse.success();
    }

    /**
     * Single-id delete: the id is wrapped in Collections.singletonList, so it follows exactly the
     * same service path as batchDel.
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @GetMapping("/del")
    public ApiResponse<Void> del(@RequestParam Long ruleLibId) {
        return ApiResponse.status(ruleLibService.batchDel(Collections.singletonList(ruleLibId)));
    }


    /**
     * 导出审查规则
     *
     * @param ids 要导出的ID集合
     */
    @IDPAuditLog(moduleName = "", eventDesc = "导出审查规则", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/exportRule")
    public void exportExtract(@RequestBody List<Long> ids, HttpServletResponse response) {
        // No ApiResponse is returned; the service writes the export straight into the servlet
        // response, so any body must come from it.
        ruleLibService.exportExtract(ids, response);
    }


    /**
     * 关联提取项保存接口
     *
     * @param ruleLibVo
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("relateExtractItem")
    public ApiResponse<Void> relateExtractItem(@RequestBody RuleLibVo ruleLibVo){
        return ApiResponse.status(ruleLibService.relateExtractItem(ruleLibVo));
    }

    /**
     * ai智能生成审查项-提取项匹配
     * @param extractGroupVos
     * @return 匹配规则
     */
    @IDPAuditLog(moduleName = "", eventDesc = "AI智能批量生成审查项-提取项匹配", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("aiGenerateMatchExtractItem")
    public ApiResponse<List<MatchRuleItemInfoVo>> aiGenerateMatchExtractItem(@RequestBody List<ExtractGroupVo> extractGroupVos){
        // Wraps the matches with ApiResponse.data rather than success; the returned list has the
        // same element type that aiGenerateRuleItems accepts for saving.
        return ApiResponse.data(ruleLibService.aiGenerateMatchExtractItem(extractGroupVos));
    }

    /**
     * 删除已关联提取项
     *
     * @param relatedExtractItemId
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "删除已关联提取项", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @PostMapping("/delRelatedExtractItem")
    public ApiResponse<Void> delRelatedExtractItem(@RequestBody Long[] relatedExtractItemId){
        // The ids arrive as a JSON array in the body and are passed on as an array, not a list.
        return ApiResponse.status(ruleLibService.delRelatedExtractItem(relatedExtractItemId));
    }
    /**
     * 批量删除
     *
     * @param ruleLibId
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @PostMapping("/batchDel")
    public ApiResponse<Void> batchDel(@RequestBody List<Long> ruleLibId) {
        return ApiResponse.status(ruleLibService.batchDel(ruleLibId));
    }

    /**
     * 批量强制删除
     *
     * @param ruleLibId
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @GetMapping("/forcedDel")
    public ApiResponse<Void> forcedDel(@RequestParam List<Long> ruleLibId) {
        // Bound from the query string, so Spring accepts repeated ruleLibId parameters or one
        // comma-separated value; unlike batchDel, this endpoint uses GET.
        return ApiResponse.status(ruleLibService.forcedDel(ruleLibId));
    }
    /**
     * 根据规则文件导入
     *
     * @param hussarFile 规则文件
     * @param isUserData 是否导入用户配置数据
     * @return 返回结果
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/importRule")
    public ApiResponse<Void> importExtract(@RequestPart("hussarFile") MultipartFile hussarFile,
                                           @RequestParam("isUserData") String isUserData) {
        RuleExportDto ruleExportDto = null;
        try {
            // The uploaded bytes must deserialize to a RuleExportDto; any other type throws
            // ClassCastException at this cast.
            ruleExportDto =
                    (RuleExportDto) SerializeUtils.deserialize(hussarFile.getBytes());
            // isUserData stays a String and reaches the service unchanged.
            ruleLibService.importExtract(ruleExportDto, isUserData);
        } catch (ClassCastException e) {
            log.error(RuleExportDto.false_(""), e);
            // A ClassCastException, whether from the cast or from inside importExtract, yields a
            // fail response with code 10001 instead of propagating.
            return ApiResponse.fail(10001,
                    ExtractItemDto.continue_(""));
        } catch (Exception e) {
            log.error(RuleExportDto.false_(""), e);
            // Any other failure is logged and rethrown as a BusinessException carrying the
            // original message, so no ApiResponse is built on this path.
            throw new BusinessException(e.getMessage());
        }

        // Reached only when deserialization and the import both finish without throwing.
        return ApiResponse.success(ExtractItemDto.continue_(""));
    }

    /**
     * 添加已关联提取项
     * @param extractItemVoList
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("/addRelatedExtractItem")
    public ApiResponse<Void> addRelatedExtractItem(@RequestBody List<ExtractItemVo> extractItemVoList){
        // The whole list goes to the service, and the response reflects only its status, not the
        // saved items.
        return ApiResponse.status(ruleLibService.addrelatedExtractItem(extractItemVoList));
    }

    /**
     * 查询已关联提取项
     *
     * @param ruleLibVo
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "查询已关联提取项", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/getRelatedExtractItem")
    public ApiResponse<List<ExtractItemVo>> getRuleItemExtractItem(@RequestBody RuleLibVo ruleLibVo) {
        // The route is /getRelatedExtractItem while the Java method and service call use other
        // names, so search by path when tracing callers.
        return ApiResponse.success(ruleLibService.getLibRelatedExtractItem(ruleLibVo));
    }
    /**
     * 审查项库保存
     *
     * @param ruleLibVo
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/save")
    public ApiResponse<RuleLibVo> save(@RequestBody RuleLibVo ruleLibVo) {
        // Returns the RuleLibVo produced by the service, not the request object.
        return ApiResponse.success(ruleLibService.save(ruleLibVo));
    }

    /**
     * 审查项库批量保存
     *
     * @param ruleLibVoList 库list
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/batchSave")
    public ApiResponse<List<RuleLibVo>> batchSave(@RequestBody List<RuleLibVo> ruleLibVoList) {
        // Returns the service's list in place of the submitted one, so callers should read results
        // from the response.
        return ApiResponse.success(ruleLibService.batchSave(ruleLibVoList));
    }
}
