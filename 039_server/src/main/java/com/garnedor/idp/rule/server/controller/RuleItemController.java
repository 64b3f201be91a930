/*
 * Serves the HTTP endpoints under /rule/item for review items, their rules, nodes and operation
 * records. Each endpoint passes its request body or parameters to IRuleItemService and wraps the
 * service result in an ApiResponse, and each carries an IDPAuditLog annotation with its event
 * type. saveRule is the one method with logic of its own. It reads the rule parameters through
 * IRuleService before and after saving, and when the parameter key set has changed it asks each
 * registered IRuleItemHook in turn, possibly returning the first non-blank message a hook gives
 * back.
 */
package com.garnedor.idp.rule.server.controller;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.response.ResultCode;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.rule.api.hook.IRuleItemHook;
import com.garnedor.idp.rule.api.service.IRuleService;
import com.garnedor.idp.rule.api.vo.RuleGroupVo;
import com.garnedor.idp.rule.api.vo.RuleImportVo;
import com.garnedor.idp.rule.api.vo.RuleInfoRecordVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.api.vo.RuleNodeVo;
import com.garnedor.idp.rule.server.dto.ExtractItemDto;
import com.garnedor.idp.rule.server.dto.RuleInfoDto;
import com.garnedor.idp.rule.server.po.RuleInfoRecordPo;
import com.garnedor.idp.rule.server.po.RuleItemRecordPo;
import com.garnedor.idp.rule.server.po.RuleNodePo;
import com.garnedor.idp.rule.server.service.IRuleItemService;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/rule/item")
public class RuleItemController {
    private static final Logger log = LoggerFactory.getLogger(RuleItemController.class);
    // 审查项钩子
    @Autowired(required = false)
    private List<IRuleItemHook> ruleItemHooks;
    /**
     * Used only by saveRule, to read a rule item's parameter map before and after the save.
     */
    @Resource
    private IRuleService ruleService;

    /**
     * Backs every endpoint; apart from this, ruleService and the optional hook list, the
     * controller keeps no state.
     */
    @Resource
    private IRuleItemService ruleItemService;

    /**
     * 批量保存审查项配置
     *
     * @param ruleItemVoList
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/batchSave")
    public ApiResponse<List<RuleItemVo>> batchSave(@RequestBody List<RuleItemVo> ruleItemVoList) {
        // The list goes to the service as received, and the response carries the list the service
        // returns rather than the request list.
        return ApiResponse.success(ruleItemService.batchSave(ruleItemVoList));
    }

    /**
     * 删除审查项
     *
     * @param ruleItemId
     * @param isForce
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @GetMapping("/del")
    public ApiResponse<Void> del(@RequestParam Long ruleItemId, @RequestParam boolean isForce) {
        // isForce is a required query parameter and is passed to the service unchanged; status
        // builds the response from the service's outcome instead of returning data.
        return ApiResponse.status(ruleItemService.del(ruleItemId, isForce));
    }

    /**
     * 查询审查项操作日志
     *
     * @param ruleItemRecordPo
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryRuleItemRecord")
    public ApiResponse<List<RuleItemRecordPo>> queryRuleItemRecord(@RequestBody RuleItemRecordPo ruleItemRecordPo) {
        return ApiResponse.success(ruleItemService.queryRuleItemRecord(ruleItemRecordPo));
    }

    /**
     * 保存审查项审查逻辑
     *
     * @param ruleItemVo
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/saveReviewLogic")
    public ApiResponse<Void> saveReviewLogic(@RequestBody RuleItemVo ruleItemVo) {
        return ApiResponse.status(ruleItemService.saveReviewLogic(ruleItemVo));
    }

    /**
     * ai智能导入审查项
     *
     * @param file
     * @param ruleImportVo
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "AI智能导入审查项", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.INSERT)
    @PostMapping("AiImport")
    public ApiResponse<Void> aiImport(@RequestPart("file") MultipartFile file, @RequestPart("ruleImportVo") RuleImportVo ruleImportVo) {
        // A multipart request: the file and ruleImportVo parts are bound separately, so the client
        // must send parts with exactly these two names.
        return ApiResponse.status(ruleItemService.aiImport(file, ruleImportVo));
    }

    /**
     * 查询审查逻辑结果
     *
     * @param ruleItemVo
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryReviewLogic")
    public ApiResponse<String> queryReviewLogic(@RequestBody RuleItemVo ruleItemVo) {
        // The two-argument form sends the logic string as data with the standard success message;
        // saveRule uses the one-argument String form to put a message into a Void response.
        return ApiResponse.success(ruleItemService.queryReviewLogic(ruleItemVo), ResultCode.SUCCESS.getMessage());
    }

    /**
     * 审查项操作记录
     *
     * @param ruleInfoRecordVo 审查项操作记录VO
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryRuleInfoRecord")
    public ApiResponse<List<RuleInfoRecordPo>> queryRuleInfoRecord(@RequestBody RuleInfoRecordVo ruleInfoRecordVo) {
        return ApiResponse.success(ruleItemService.queryRuleInfoRecord(ruleInfoRecordVo));
    }

    /**
     * 查询节点
     *
     * @param ruleNodeVo 节点Vo
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryRuleNode")
    public ApiResponse<List<RuleNodePo>> queryRuleNode(@RequestBody RuleNodeVo ruleNodeVo) {
        return ApiResponse.success(ruleItemService.queryRuleNode(ruleNodeVo));
    }


    /**
     * ai智能生成审查项配置
     *
     * @param ruleItemVo
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "AI智能生成审查项配置", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("AiGenerate")
    public ApiResponse<Void> aiGenerate(@RequestBody RuleItemVo ruleItemVo) {
        return ApiResponse.status(ruleItemService.aiGenerate(ruleItemVo));
    }

    /**
     * 查询审查项总数
     *
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @GetMapping("/queryCount")
    public ApiResponse<Long> queryRuleItemCount() {
        // Long.valueOf boxes the service count so the payload type is Long.
        return ApiResponse.success(Long.valueOf(ruleItemService.count()));
    }

    /**
     * 查询项审查规则
     *
     * @param ruleGroupVo
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryRule")
    public ApiResponse<RuleGroupVo> queryRule(@RequestBody RuleGroupVo ruleGroupVo) {
        return ApiResponse.success(ruleItemService.queryRule(ruleGroupVo));
    }

    /**
     * 查询新建节点id
     *
     * @param nodeType
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getNewNode")
    public ApiResponse<List<Long>> getNewNode(@RequestParam Integer nodeType) {
        // nodeType is required; the service answers with a list of ids rather than a single id.
        return ApiResponse.success(ruleItemService.getNewNode(nodeType));
    }

    /**
     * 保存审查项
     *
     * @param ruleItemVo
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/save")
    public ApiResponse<RuleItemVo> save(@RequestBody RuleItemVo ruleItemVo) {
        return ApiResponse.success(ruleItemService.save(ruleItemVo));
    }

    /**
     * 查询审查项使用的提取项信息
     *
     * @param ruleItemVo
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "查询审查项使用的提取项信息", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/queryRuleItemExtractItem")
    public ApiResponse<List<ExtractItemDto>> queryRuleItemExtractItem(@RequestBody RuleItemVo ruleItemVo) {
        return ApiResponse.success(ruleItemService.queryRuleItemExtractItem(ruleItemVo));
    }

    /**
     * 保存规则，规则参数变化时通知审查项钩子
     *
     * @param ruleGroupVo
     * @return
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.UPDATE)
    @PostMapping("/saveRule")
    public ApiResponse<Void> saveRule(@RequestBody RuleGroupVo ruleGroupVo) {
        // Any exception from the parameter reads, the save, or the hook loop outside the per-hook
        // catch lands in the outer catch and becomes a fail response.
        try {
            // Must run before saveRule so that it holds the stored parameters; read after the
            // save, it would equal afterParms and the hooks would never run.
            Map beforeParms = ruleService.queryRuleParam(ruleGroupVo.getRuleItemId());
            ruleItemService.saveRule(ruleGroupVo);
            Map afterParms = ruleService.queryRuleParam(ruleGroupVo.getRuleItemId());
            // 保存前存在、保存后缺失的参数
            List lessParms = (List) beforeParms.keySet().stream().filter(key -> {
                if (!afterParms.containsKey(key)) {
                    return true;
                }
                return false;
            }).collect(Collectors.toList());
            // Only key sets are compared. Before {a,b} and after {a,b,c} gives an empty lessParms
            // but sizes 2 and 3, so the hooks run. The same keys with changed values return
            // success here without calling any hook.
            if (lessParms.isEmpty() && beforeParms.keySet().size() == afterParms.keySet().size()) {
                return ApiResponse.success();
            }
            // ruleItemHooks is injected with required = false, so it stays null when no hook bean
            // exists; CollUtil.isEmpty covers both null and an empty list.
            if (CollUtil.isEmpty(this.ruleItemHooks)) {
                return ApiResponse.success();
            } else {
                for (IRuleItemHook ruleItemHook : ruleItemHooks) {
                    // The message starts at the same value the check below skips, so a hook that
                    // throws leaves it there and the loop moves on to the next hook.
                    String message = ExtractItemDto.continue_("");
                    try {
                        // Each hook receives the rule item id. A hook's exception is logged here
                        // and stops neither the remaining hooks nor the save already done.
                        message = ruleItemHook.afterUpdateRuleItem(ruleGroupVo.getRuleItemId());
                    } catch (Exception e) {
                        log.error(RuleInfoDto.do_(""), e);
                    }
                    if (Objects.equals(message, ExtractItemDto.continue_(""))) {
                        continue;
                    }
                    // A non-blank message other than the skip value ends the loop and is returned
                    // at once, so later hooks are not called; a null or blank message falls
                    // through to the next hook.
                    if (StringUtils.isNotBlank(message)) {
                        return ApiResponse.success(message);
                    }
                }
            }
        } catch (Exception e) {
            log.error(RuleInfoDto.do_(""), e);
            // The save may already have run when this point is reached, for example when the
            // second parameter read throws.
            return ApiResponse.fail(ExtractItemDto.continue_(""));
        }
        // Reached when every hook was skipped or returned a blank message.
        return ApiResponse.success();
    }
}
