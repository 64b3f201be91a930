/*
 * Declares a Spring Cloud OpenFeign client for the remote rule engine, mapping each method to a
 * POST endpoint whose JSON body is the @RequestBody argument and whose reply is an ApiResponse
 * envelope. Each method also takes a Request.Options argument, which Feign uses as per-call
 * connection settings rather than as request data. RuleServiceImpl passes the shared OPTIONS
 * constant on every call. It then checks the envelope's code itself, because this interface only
 * transports the reply.
 */
package com.garnedor.idp.rule.feign;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.rule.api.vo.RuleExecuteItemVo;
import com.garnedor.idp.rule.api.vo.RuleExecuteLibVo;
import com.garnedor.idp.rule.api.vo.RuleItemGroupQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemRecordVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.api.vo.RuleLibQueryVo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;

import feign.Request;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * <p>
 * 自定义规则引擎微服务接口
 * </p>
 */
@FeignClient(name = "rule", url = "http://203.0.113.10:18281/rule")
public interface IRuleServiceFeign {
    /**
     * Per-call settings: 60 seconds to connect, 60 seconds to read the response, and redirects
     * followed (the final true). As an interface field it is implicitly public static final, so
     * one instance serves every call that passes it, and changing these numbers changes the limits
     * of all rule-engine requests made through RuleServiceImpl.
     */
    Request.Options OPTIONS = new Request.Options(60, TimeUnit.SECONDS, 60, TimeUnit.SECONDS, true);

    /**
     * 规则执行接口
     *
     * @param ruleExecuteLibVos 库
     * @return 结果
     */
    @PostMapping("/execute/libs")
    ApiResponse<List<RuleItemRecordVo>> executeRuleLib(@RequestBody List<RuleExecuteLibVo> ruleExecuteLibVos, Request.Options OPTIONS);

    /**
     * 查询规则项记录接口
     *
     * @param ruleItemQueryVo 项查询对象
     * @return 规则项
     */
    @PostMapping("/item/queryRuleItem")
    ApiResponse<Page<RuleItemVo>> queryRuleItem(@RequestBody RuleItemQueryVo ruleItemQueryVo, Request.Options OPTIONS);

    /**
     * 查询规则执行记录接口
     *
     * @param ruleItemRecordVo 规则执行记录VO
     * @return 结果
     */
    @PostMapping("/execute/queryRecord")
    ApiResponse<List<RuleItemRecordVo>> getRuleItemRecord(@RequestBody RuleItemRecordVo ruleItemRecordVo, Request.Options OPTIONS);

    /**
     * 查询规则库按规则项分组接口
     *
     * @param vo 规则库查询对象
     * @return 结果
     */
    @PostMapping("/lib/queryRuleItemGroup")
    ApiResponse<List<RuleLibVo>> queryItemGroup(@RequestBody RuleItemGroupQueryVo vo, Request.Options OPTIONS);

    /**
     * 查询规则库接口
     *
     * @param ruleLibQueryVo 规则库查询对象
     * @return 结果
     */
    @PostMapping("/lib/queryRuleLib")
    ApiResponse<Page<RuleLibVo>> queryRuleLib(@RequestBody RuleLibQueryVo ruleLibQueryVo, Request.Options OPTIONS);

    /**
     * 查询规则库参数
     *
     * @param ruleItemQueryVo 规则库的id
     * @return 查询参数
     */
    @PostMapping("/item/queryRuleParam")
    ApiResponse<Map<String, String>> queryRuleParam(@RequestBody RuleItemQueryVo ruleItemQueryVo, Request.Options OPTIONS);

    /**
     * 规则执行接口
     *
     * @param ruleExecuteItemVos 规则VO
     * @return 结果
     */
    @PostMapping("/execute/items")
    ApiResponse<List<RuleItemRecordVo>> executeRuleItem(@RequestBody RuleExecuteItemVo ruleExecuteItemVos, Request.Options OPTIONS);

    /**
     * 查询规则库树
     *
     * @param ruleLibQueryVo 规则库查询对象
     * @return 规则信息
     */
    @PostMapping("/lib/tree")
    ApiResponse<List<RuleLibVo>> queryRuleLibTree(@RequestBody RuleLibQueryVo ruleLibQueryVo, Request.Options OPTIONS);

}
