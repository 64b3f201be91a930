/*
 * Serves rule-engine operations over HTTP under /rule. Each handler reads a JSON body, hands it to
 * the injected IRuleService and wraps the result in ApiResponse.success, so an exception from the
 * service propagates instead of becoming an error envelope. The handler paths and body types match
 * the ones the Feign client posts. The class also carries a static decode helper that
 * RuleServiceImpl calls when it builds error messages.
 */
package com.garnedor.idp.rule.feign;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.rule.api.service.IRuleService;
import com.garnedor.idp.rule.api.vo.RuleExecuteItemVo;
import com.garnedor.idp.rule.api.vo.RuleExecuteLibVo;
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

/**
 * <p>
 * 自定义规则引擎微服务控制器
 * </p>
 */
@RestController
@RequestMapping("/rule")
public class RuleController {
    @Resource
    private IRuleService ruleService;

    /**
     * 规则库执行接口
     *
     * @param ruleExecuteLibVos 规则库VO
     * @return 结果
     */
    @PostMapping("/execute/libs")
    public ApiResponse<List<RuleItemRecordVo>> executeRuleLibs(@RequestBody List<RuleExecuteLibVo> ruleExecuteLibVos) {
        // The list is passed on as received, so an empty list still reaches the service.
        return ApiResponse.success(ruleService.executeRuleLibs(ruleExecuteLibVos));
    }


    /**
     * 查询规则库参数
     *
     * @param ruleItemQueryVo 规则项VO
     * @return 结果
     */
    @PostMapping("/item/queryRuleParam")
    public ApiResponse<Map<String, String>> queryRuleParam(@RequestBody RuleItemQueryVo ruleItemQueryVo) {
        // Only the id is read from the query object; other fields in the body are ignored, and a
        // body without an id reaches the service as null.
        return ApiResponse.success(ruleService.queryRuleParam(ruleItemQueryVo.getId()));
    }
    /**
     * 查询规则库项接口
     *
     * @param ruleItemQueryVo 规则项查询对象
     * @return 结果
     */
    @PostMapping("/item/queryRuleItem")
    public ApiResponse<Page<RuleItemVo>> queryRuleItem(@RequestBody RuleItemQueryVo ruleItemQueryVo) {
        return ApiResponse.success(ruleService.queryRuleItem(ruleItemQueryVo));
    }
    /**
     * 规则执行接口
     *
     * @param ruleExecuteItemVos 规则执行VO
     * @return 结果
     */
    @PostMapping("/execute/items")
    public ApiResponse<List<RuleItemRecordVo>> executeRuleItem(@RequestBody RuleExecuteItemVo ruleExecuteItemVos) {
        return ApiResponse.success(ruleService.executeRuleItems(ruleExecuteItemVos));
    }
    /**
     * 查询规则库接口
     *
     * @param ruleLibQueryVo 规则库查询对象
     * @return 结果
     */
    @PostMapping("/lib/queryRuleLib")
    public ApiResponse<Page<RuleLibVo>> queryRuleLib(@RequestBody RuleLibQueryVo ruleLibQueryVo) {
        return ApiResponse.success(ruleService.queryRuleLib(ruleLibQueryVo));
    }

    /**
     * 查询规则执行记录接口
     *
     * @param ruleItemRecordVo 规则执行记录VO
     * @return 结果
     */
    @PostMapping("/execute/queryRecord")
    public ApiResponse<List<RuleItemRecordVo>> getRuleItemRecord(@RequestBody RuleItemRecordVo ruleItemRecordVo) {
        // Delegates to queryRuleItemRecord, whose name differs from this handler's; both sides use
        // /execute/queryRecord.
        return ApiResponse.success(ruleService.queryRuleItemRecord(ruleItemRecordVo));
    }

    /**
     * Decodes a string by XOR-ing its characters with two alternating keys,
     * walking from the last character towards the first.
     */
    public static String decode(String s) {
        int unusedKey = 3 << 3 ^ 1;
        // The output has the same length as the input, and the loop below writes each position
        // exactly once.
        int length = s.length();
        char[] chars = new char[length];
        int secondKey = 5 << 3 ^ (2 ^ 5);
        int firstKey = 5 << 4 ^ 1;
        // The walk starts at the last index, so the key a position gets depends on its distance
        // from the end: for length 3, indexes 2 and 0 use firstKey and index 1 uses secondKey.
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (s.charAt(index) ^ firstKey);
            index--;
            // This exits once an odd-length string has had its first character written, so the
            // secondKey step never reads index -1.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (s.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

}
