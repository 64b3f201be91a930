/*
 * REST endpoints under /rule for rule libraries, rule items, item groups, rule parameters and
 * review records. Every endpoint is a POST that binds the JSON body, passes it to the injected
 * IRuleService in one call, and wraps the result with ApiResponse.success, so paging and execution
 * happen in the service. Each endpoint carries an IDPAuditLog annotation tagged as a query event.
 * unmask, new_ and this_ are static string helpers that do not touch the service.
 */
package com.garnedor.idp.rule.server.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.rule.api.service.IRuleService;
import com.garnedor.idp.rule.api.vo.RuleExecuteItemVo;
import com.garnedor.idp.rule.api.vo.RuleExecuteLibVo;
import com.garnedor.idp.rule.api.vo.RuleItemGroupQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemRecordVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.api.vo.RuleLibQueryVo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rule")
public class RuleController {

    /**
     * Injected by the container; every endpoint dereferences it, so the controller cannot serve
     * requests without an IRuleService bean.
     */
    @Resource
    private IRuleService ruleService;

    /**
     * 还原经异或掩码处理的字符串：从末尾开始，交替使用两个密钥逐字符异或
     * @param s 掩码字符串
     * @return 还原后的字符串
     */
    public static String unmask(String s) {
        int unusedKey = 3 << 3 ^ 1;
        // A null argument fails here with NullPointerException. An empty string gives length 0, so
        // the loop below never runs and an empty string is returned.
        int length = s.length();
        char[] chars = new char[length];
        // Evaluates to 47 (40 ^ 7); it is applied to every second character, counting back from
        // the end.
        int secondKey = 5 << 3 ^ (2 ^ 5);
        int index;
        // Both cursors start at the last index. next only re-reads index at the end of each pass,
        // so the loop test sees where the previous pair left off.
        int next = index = length - 1;
        // Evaluates to 81 (80 ^ 1); the last character and every second one before it use this
        // key. For a 3-character input, index 2 gets 81, index 1 gets 47 and index 0 gets 81
        // again.
        int lastKey = 5 << 4 ^ 1;
        for (; next >= 0; next = index) {
            int position = index;
            char current = s.charAt(position);
            index--;
            // Each output char goes back into the position it came from, so the result has the
            // input's length. Because each position always gets the same XOR key, running unmask
            // on its own output gives back the original.
            chars[position] = (char) (current ^ lastKey);
            // Stops after an odd-length input has just finished index 0 with lastKey. For even
            // lengths the pair completes and the loop test ends it.
            if (index < 0) {
                break;
            }
            int secondPosition = index;
            index--;
            chars[secondPosition] = (char) (s.charAt(secondPosition) ^ secondKey);
        }
        return new String(chars);
    }

    /**
     * 获取规则库列表
     * @return 规则库列表
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/lib/queryRuleLib")
    public ApiResponse<Page<RuleLibVo>> queryRuleLib(@RequestBody RuleLibQueryVo ruleLibQueryVo) {
        Page<RuleLibVo> ruleLibVoPage = ruleService.queryRuleLib(ruleLibQueryVo);
        return ApiResponse.success(ruleLibVoPage);
    }

    /**
     * 模拟执行规则项
     * @param ruleExecuteItemVos 执行项参数
     * @return 审查结果
     */
    @IDPAuditLog(moduleName = "", eventDesc = "执行审查项审查", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/execute/ruleItemMock")
    public ApiResponse<List<RuleItemRecordVo>> executeRuleItemMock(@RequestBody RuleExecuteItemVo ruleExecuteItemVos) {
        // Takes the same request type as /execute/items but calls executeRuleItemMock, so the two
        // endpoints differ only in which service method handles the items.
        List<RuleItemRecordVo> ruleItemRecordVos = ruleService.executeRuleItemMock(ruleExecuteItemVos);
        return ApiResponse.success(ruleItemRecordVos);
    }

    /**
     * 查询规则项组
     * @param queryVo 查询参数
     * @return 规则项组
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/lib/queryRuleItemGroup")
    public ApiResponse<List<RuleLibVo>> queryItemGroup(@RequestBody RuleItemGroupQueryVo queryVo) {
        List<RuleLibVo> itemRecordVos = ruleService.queryRuleItemGroup(queryVo);
        return ApiResponse.success(itemRecordVos);
    }
    /**
     * 执行规则项
     * @param ruleExecuteItemVos 执行项参数
     * @return 审查结果
     */
    @IDPAuditLog(moduleName = "", eventDesc = "执行审查项审查", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/execute/items")
    public ApiResponse<List<RuleItemRecordVo>> executeRuleItem(@RequestBody RuleExecuteItemVo ruleExecuteItemVos){
        List<RuleItemRecordVo> ruleItemRecordVos = ruleService.executeRuleItems(ruleExecuteItemVos);
        return ApiResponse.success(ruleItemRecordVos);
    }

    /**
     * 解析规则公式参数
     * @param ruleItemQueryVo 规则项查询参数（取其id）
     * @return 规则参数对象
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/item/queryRuleParam")
    public ApiResponse<Map<String,String>> queryRuleParam(@RequestBody RuleItemQueryVo ruleItemQueryVo) {
        // Only the id of the request body reaches the service; this endpoint ignores any other
        // fields set on RuleItemQueryVo.
        Map<String,String> ruleParamVos = ruleService.queryRuleParam(ruleItemQueryVo.getId());
        return ApiResponse.success(ruleParamVos);
    }
    /**
     * 获取规则库分组
     * @return 规则库分组
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/lib/queryRuleLibGroup")
    public ApiResponse<List<RuleLibVo>> queryRuleLibGroup(@RequestBody RuleLibQueryVo ruleLibQueryVo) {
        List<RuleLibVo> ruleLibVoList = ruleService.queryRuleLibGroup(ruleLibQueryVo);
        return ApiResponse.success(ruleLibVoList);
    }

    /**
     * 执行规则库
     * @param ruleExecuteLibVos 执行库参数
     * @return 审查结果
     */
    @IDPAuditLog(moduleName = "", eventDesc = "执行规则库审查", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/execute/libs")
    public ApiResponse<List<RuleItemRecordVo>> executeRuleLibs(@RequestBody List<RuleExecuteLibVo> ruleExecuteLibVos){
        // The body must be a JSON array rather than a single object, and all results come back as
        // one list of RuleItemRecordVo.
        List<RuleItemRecordVo> ruleItemRecordVos = ruleService.executeRuleLibs(ruleExecuteLibVos);
        return ApiResponse.success(ruleItemRecordVos);
    }

    /**
     * 获取审查结果
     * @param ruleItemRecordVo 查询条件参数
     * @return 规则项审查结果
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/execute/queryRecord")
    public ApiResponse<List<RuleItemRecordVo>> getRuleItemRecord(@RequestBody RuleItemRecordVo ruleItemRecordVo) {
        List<RuleItemRecordVo> ruleItemRecordVos = ruleService.queryRuleItemRecord(ruleItemRecordVo);
        return ApiResponse.success(ruleItemRecordVos);
    }


    /**
     * 规则库查询
     * @param ruleLibQueryVo 规则库查询参数
     * @return 规则库列表
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/lib/tree")
    public ApiResponse<List<RuleLibVo>> queryRuleLibTree(@RequestBody RuleLibQueryVo ruleLibQueryVo) {
        List<RuleLibVo> ruleLibVoList = ruleService.queryRuleLibTree(ruleLibQueryVo);
        return ApiResponse.success(ruleLibVoList);
    }

    /**
     * 规则项查询
     * @param ruleItemQueryVo 规则项查询参数
     * @return 规则项分页
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/item/queryRuleItem")
    public ApiResponse<Page<RuleItemVo>> queryRuleItem(@RequestBody RuleItemQueryVo ruleItemQueryVo) {
        // Most endpoints here return lists, but this one and queryRuleLib return a Page, so the
        // response carries paging data alongside the rows.
        Page<RuleItemVo> ruleItemVos = ruleService.queryRuleItem(ruleItemQueryVo);
        return ApiResponse.success(ruleItemVos);
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static String new_(String s) {
        return s;
    }

    /**
     * Same identity behaviour as new_: the given string, or null, is returned as is.
     */
    public static String this_(String s) {
        return s;
    }
}
