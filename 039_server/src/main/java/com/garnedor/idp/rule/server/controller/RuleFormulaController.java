/*
 * REST endpoints under /rule/formula that hand each request to the injected IRuleFormula service.
 * They list available functions, execute a formula with or without parameter details, check
 * whether a formula is valid, and stream prompt optimisation. All but promptOptimize wrap the
 * service result in ApiResponse.success and carry a query-type IDPAuditLog annotation.
 * promptOptimize instead returns the service's SseEmitter, so output is pushed to the client as
 * server-sent events.
 */
package com.garnedor.idp.rule.server.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.rule.api.vo.FormulaExecuteResultVo;
import com.garnedor.idp.rule.api.vo.FormulaExecuteVo;
import com.garnedor.idp.rule.api.vo.FormulaExecuteWithParamResultVo;
import com.garnedor.idp.rule.api.vo.FormulaInfoVo;
import com.garnedor.idp.rule.formula.dto.PromptOptimizeDto;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.service.IRuleFormula;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

@RestController
@RequestMapping("/rule/formula")
public class RuleFormulaController {

    /**
     * Injected by the container and shared by every endpoint; the controller keeps no other state.
     */
    @Resource
    private IRuleFormula ruleFormula;


    /**
     * 提示词优化
     * @param response 响应
     * @param promptOptimizeDto 优化参数
     * @return 结果
     */
    @PostMapping("/promptOptimize")
    public SseEmitter promptOptimize(HttpServletResponse response, @RequestBody PromptOptimizeDto promptOptimizeDto)  {
        // The raw HttpServletResponse goes to the service along with the body. Returning the
        // SseEmitter keeps the HTTP response open after this method returns, until the emitter
        // completes.
        return ruleFormula.promptOptimize(response, promptOptimizeDto);
    }

    /**
     * 获取所有公式列表
     *
     * @return 按分组的公式列表
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/functions")
    public ApiResponse<Map<String, List<RuleFormula>>> getFunctions() {
        // The only GET endpoint here, and it takes no input; the map keys are the groups the
        // service assigns to each RuleFormula.
        Map<String, List<RuleFormula>> list = ruleFormula.getFunctions();
        return ApiResponse.success(list);
    }

    /**
     * 执行公式
     *
     * @param formulaExecuteVo 公式执行 vo
     * @return Object
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/execute")
    public ApiResponse<Object> executeExpression(@RequestBody FormulaExecuteVo formulaExecuteVo) {
        // The result is typed Object, so the shape of the returned payload depends on the formula
        // that was run.
        Object result = ruleFormula.executeFormula(formulaExecuteVo);
        return ApiResponse.success(result);
    }

    /**
     * 执行公式（带参数信息）
     *
     * @param formulaInfoVo 公式带参数
     * @return {@link ApiResponse<FormulaExecuteWithParamResultVo>}
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/executeWithParam")
    public ApiResponse<FormulaExecuteWithParamResultVo> executeExpression(@RequestBody FormulaInfoVo formulaInfoVo) {
        // Overloads executeExpression by parameter type; Spring tells the two apart only by path,
        // /execute versus /executeWithParam.
        return ApiResponse.success(ruleFormula.executeWithParam(formulaInfoVo));
    }

    /**
     * 测试规则公式
     *
     * @param formulaInfoVo 公式信息
     * @return {@link ApiResponse<FormulaExecuteResultVo>}
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @PostMapping("/isValid")
    public ApiResponse<FormulaExecuteResultVo> isValid(@RequestBody FormulaInfoVo formulaInfoVo) {
        // Checks the formula through the service and returns its verdict wrapped as success, so a
        // failed check still comes back as a successful ApiResponse whose payload carries the
        // outcome.
        return ApiResponse.success(ruleFormula.isValid(formulaInfoVo));
    }
}
