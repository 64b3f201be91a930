/*
 * Validates and runs rule formulas compiled by RuleEvaluatorInstance into Aviator expressions, and
 * forwards prompt optimization to LLMFunction. isValid and executeWithParam first sort the
 * caller's parameter list so longer item names come first. They then rewrite the formula text,
 * replacing each item name with a generated variable name, and bind a value to each variable.
 * After that they compile and run the formula. On a compile or run error they map the generated
 * names back to readable names inside the message. isValid binds sample values from defaultValueOf
 * and reports failures in a result object. executeWithParam binds real values from parseParamValue
 * and throws RuleExecuteExption. executeFormula and execute run an expression directly without any
 * rewriting.
 */
package com.garnedor.idp.rule.formula.service.impl;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.googlecode.aviator.Expression;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.util.text.QuotedStringProcessor;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.rule.api.dto.FormulaParamDto;
import com.garnedor.idp.rule.api.vo.FormulaExecuteResultVo;
import com.garnedor.idp.rule.api.vo.FormulaExecuteVo;
import com.garnedor.idp.rule.api.vo.FormulaExecuteWithParamResultVo;
import com.garnedor.idp.rule.api.vo.FormulaInfoVo;
import com.garnedor.idp.rule.formula.RuleEvaluatorInstance;
import com.garnedor.idp.rule.formula.dto.PromptOptimizeDto;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import com.garnedor.idp.rule.formula.functions.llm.LLMFunction;
import com.garnedor.idp.rule.formula.service.IRuleFormula;
import com.garnedor.idp.rule.formula.util.SensitiveWordUtil;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

@Service
public class RuleFormulaService implements IRuleFormula {

    private static final Logger log = LoggerFactory.getLogger(RuleFormulaService.class);
    /**
     * Injected LLM function; promptOptimize is its only user in this class.
     */
    @Autowired
    private LLMFunction llmFunction;

    @Override
    public SseEmitter promptOptimize(HttpServletResponse response, PromptOptimizeDto promptDto) {
        // Streaming is handled entirely by LLMFunction; the returned emitter and the servlet
        // response are passed through untouched, and only the prompt text is taken from the DTO.
        return llmFunction.promptOptimize(response, promptDto.getPrompt());
    }

    @Override
    public Object executeFormula(FormulaExecuteVo formulaExecuteVo) {
        Object execute;
        try {
            Expression compile = RuleEvaluatorInstance.compile(formulaExecuteVo.getExpression());
            // A null or empty data map takes the no-argument execute path, so the expression runs
            // without a variable environment.
            if (CollectionUtils.isNotEmpty(formulaExecuteVo.getExtractedData())) {
                execute = compile.execute(formulaExecuteVo.getExtractedData());
            } else {
                execute = compile.execute();
            }
        } catch (RuleExecuteParamException ruleExecuteParamException) {
            log.error(SensitiveWordUtil.assert_(""), ruleExecuteParamException);
            throw new RuleExecuteExption(SensitiveWordUtil.assert_(""));
        } catch (Exception e) {
            // SLF4J treats the trailing Throwable as the exception to log, so the stack trace is
            // kept and the expression fills the format placeholder.
            log.error(SensitiveWordUtil.assert_(""), formulaExecuteVo.getExpression(), e);
            throw new RuleExecuteExption(SensitiveWordUtil.assert_("") + e.getMessage());
        }
        return execute;
    }

    /**
     * Converts the raw extracted text into a typed value chosen by the datatype tag. Every branch
     * falls back to a default on blank or unparsable input instead of throwing, so
     * executeWithParam always has a value to bind.
     */
    private Object parseParamValue(FormulaParamDto param) {
        String extractItemResult = param.getExtractItemResult();
        String extractItemDatatype = param.getExtractItemDatatype();
        if (SensitiveWordUtil.assert_("").equals(extractItemDatatype)) {
            if (StringUtils.isNotBlank(extractItemResult)) {
                try {
                    // LocalDateTime.parse accepts only ISO-8601 local date-time text; any other
                    // form, including a date without a time part, falls back to the current time.
                    return LocalDateTime.parse(extractItemResult);
                } catch (Exception e) {
                    return LocalDateTime.now();
                }
            } else {
                return LocalDateTime.now();
            }
        } else if (SensitiveWordUtil.assert_("").equals(extractItemDatatype)) {
            if (StringUtils.isNotBlank(extractItemResult)) {
                try {
                    // Text containing the marker string is parsed as Double, other text as Long.
                    // For example, a 20-digit integer overflows Long.valueOf and lands in the
                    // catch, yielding 0. The 0 fallback is an Integer, so this branch can return
                    // Long, Double or Integer.
                    if (extractItemResult.contains(SensitiveWordUtil.assert_(""))) {
                        return Double.valueOf(extractItemResult);
                    } else {
                        return Long.valueOf(extractItemResult);
                    }
                } catch (Exception e) {
                    return 0;
                }
            } else {
                return 0;
            }
        } else if (SensitiveWordUtil.assert_("").equals(extractItemDatatype) || SensitiveWordUtil.assert_("").equals(extractItemDatatype)) {
            // Null becomes an empty string; blank text is returned unchanged.
            return extractItemResult == null ? "" : extractItemResult;
        } else if (SensitiveWordUtil.assert_("").equals(extractItemDatatype)) {
            if (StringUtils.isNotBlank(extractItemResult)) {
                try {
                    // A single Table object is tried first, then a JSON array of tables, so the
                    // result may be a Table or a List of Table. Text that is neither gives an
                    // empty Table.
                    return JSON.parseObject(extractItemResult, Table.class);
                } catch (Exception e) {
                    try {
                        return JSON.parseArray(extractItemResult, Table.class);
                    } catch (Exception e1) {
                        return new Table();
                    }
                }
            } else {
                return new Table();
            }
        } else if (SensitiveWordUtil.assert_("").equals(extractItemDatatype) || SensitiveWordUtil.assert_("").equals(extractItemDatatype) || SensitiveWordUtil.assert_("").equals(extractItemDatatype)) {
            if (StringUtils.isNotBlank(extractItemResult)) {
                try {
                    return JSON.parseObject(extractItemResult);
                } catch (Exception e) {
                    // Unparsable text is still bound as an object. The raw text goes under one key
                    // and a boolean true under another, giving the same shape as the blank case
                    // below.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(SensitiveWordUtil.assert_(""), true);
                    jsonObject.put(SensitiveWordUtil.assert_(""), extractItemResult);
                    return jsonObject;
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(SensitiveWordUtil.assert_(""), true);
                jsonObject.put(SensitiveWordUtil.assert_(""), "");
                return jsonObject;
            }
        } else if (SensitiveWordUtil.assert_("").equals(extractItemDatatype) || SensitiveWordUtil.assert_("").equals(extractItemDatatype) || SensitiveWordUtil.assert_("").equals(extractItemDatatype)) {
            if (StringUtils.isNotBlank(extractItemResult)) {
                try {
                    // Text that is not a JSON array, or blank text, gives an empty mutable list.
                    return JSON.parseArray(extractItemResult);
                } catch (Exception e) {
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        } else {
            // Any unrecognised tag, including a null datatype, is treated like the string branch.
            return extractItemResult == null ? "" : extractItemResult;
        }
    }

    @Override
    public FormulaExecuteResultVo isValid(FormulaInfoVo formulaInfo) {
        List<FormulaParamDto> formulaParams = formulaInfo.getFormulaParams();
        // 按变量名长度降序排序，避免短名称覆盖长名称
        formulaParams.sort(Comparator.<FormulaParamDto>comparingInt(p -> {
            // The sort key is the negated length. For example, a name of length 6 gets -6 and
            // sorts before one of length 3 with -3. Blank names get 0 and sort last. List.sort is
            // stable, so names of equal length keep their input order.
            String name = p.getExtractItemName();
            return org.apache.commons.lang3.StringUtils.isNotBlank(name) ? -name.length() : 0;
        }));
        // A one-element array lets the forEach lambda reassign the rewritten formula.
        String[] formulaCode = {formulaInfo.getFormulaCode()};
        HashMap<String, Object> params = new HashMap<>();
        // 占位变量名到原名称（或参数值）的映射，用于还原错误信息
        Map<String, String> paramNames = new HashMap<>();
        formulaParams.forEach(param -> {
            // extractItemKey为空时以随机变量名代入paramValue；不为空时以extractItemKey生成变量名代替extractItemName
            if (StringUtils.isBlank(param.getExtractItemKey()) && StringUtils.isNotBlank(param.getParamValue())) {
                // A fresh UUID-based name is generated for each such parameter. paramNames maps it
                // to the literal value rather than to a name, so error text shows that value.
                // Parameters with a blank key and a blank paramValue are skipped, and their names
                // stay in the formula as written.
                String substring = SensitiveWordUtil.assert_("") + IdUtils.fastSimpleUUID();
                if (StringUtils.isNotBlank(param.getExtractItemName())) {
                    // Because longer names are processed first, a long name is replaced before any
                    // shorter name contained in it can match inside it.
                    formulaCode[0] = QuotedStringProcessor.processQuotedStringsDefault(formulaCode[0], param.getExtractItemName(), substring);
                }
                params.put(substring, param.getParamValue());
                paramNames.put(substring, param.getParamValue());
            } else if (StringUtils.isNotBlank(param.getExtractItemKey())) {
                // The variable name is derived deterministically from the key, so two parameters
                // with the same key share one variable and the later value overwrites the earlier
                // one in params.
                String substring = SensitiveWordUtil.assert_("") + param.getExtractItemKey().replace(SensitiveWordUtil.assert_(""), SensitiveWordUtil.assert_("")).replace(SensitiveWordUtil.assert_(""), "");
                formulaCode[0] = QuotedStringProcessor.processQuotedStringsDefault(formulaCode[0], param.getExtractItemName(), substring);
                // Only sample values are bound here, because validation checks syntax and result
                // type, not the real extracted data.
                params.put(substring, defaultValueOf(param));
                paramNames.put(substring, param.getExtractItemName());
            }
        });
        // A null or blank formula, either as given or after rewriting, is reported as invalid
        // without compiling.
        if (StringUtils.isBlank(formulaCode[0])) {
            return new FormulaExecuteResultVo(false, SensitiveWordUtil.assert_(""));
        } else {
            Expression compile;
            try {
                compile = RuleEvaluatorInstance.compile(formulaCode[0]);
            } catch (Exception e) {
                log.error(SensitiveWordUtil.assert_(""), formulaCode[0], e);
                String[] message = {e.getMessage()};
                // Each generated variable name appearing in the error message is replaced with its
                // original name or value, so the user sees the formula as they wrote it.
                if (!paramNames.isEmpty()) {
                    paramNames.forEach((key, name) -> {
                        message[0] = QuotedStringProcessor.processQuotedStrings(message[0], str -> str.replace(key, name));
                    });
                }
                return new FormulaExecuteResultVo(false, SensitiveWordUtil.assert_("") + message[0]);
            }
            try {
                // Only an execute value of exactly 1 triggers the trial run; null or any other
                // value validates compilation alone.
                if (formulaInfo.getExecute() != null && formulaInfo.getExecute() == 1) {
                    Object execute = compile.execute(params);
                    // The formula must evaluate to a condition; a null or non-Boolean result is
                    // invalid even when it ran without error.
                    if (!(execute instanceof Boolean)) {
                        return new FormulaExecuteResultVo(false, SensitiveWordUtil.assert_(""));
                    }
                }
            } catch (RuleExecuteParamException e) {
                // This message is returned as thrown, without the name restoration applied below.
                return new FormulaExecuteResultVo(false, SensitiveWordUtil.assert_("") + e.getMessage());
            } catch (Exception e) {
                log.error(SensitiveWordUtil.assert_(""), formulaCode[0], e.getMessage());
                String[] message = {e.getMessage()};
                if (!paramNames.isEmpty()) {
                    paramNames.forEach((key, name) -> {
                        message[0] = QuotedStringProcessor.processQuotedStrings(message[0], str -> str.replace(key, name));
                    });
                }
                return new FormulaExecuteResultVo(false, SensitiveWordUtil.assert_("") + message[0]);
            }
        }
        // Reached only when compilation succeeded and the optional trial run returned a Boolean.
        return new FormulaExecuteResultVo(true, SensitiveWordUtil.assert_(""));
    }

    @Override
    public Object execute(String expression) {
        Object execute;
        try {
            if (StringUtils.isBlank(expression)) {
                throw new RuleExecuteExption(SensitiveWordUtil.assert_(""));
            } else {
                Expression compile = RuleEvaluatorInstance.compile(expression);
                execute = compile.execute();
            }
        } catch (RuleExecuteParamException ruleExecuteParamException) {
            log.error(SensitiveWordUtil.assert_(""), ruleExecuteParamException);
            throw new RuleExecuteExption(SensitiveWordUtil.assert_(""));
        } catch (Exception e) {
            // The message starts with the expression text so the failing expression is visible to
            // the caller.
            throw new RuleExecuteExption(expression + SensitiveWordUtil.assert_("") + e.getMessage());
        }
        return execute;
    }

    @Override
    public FormulaExecuteWithParamResultVo executeWithParam(FormulaInfoVo formulaInfo) {
        List<FormulaParamDto> formulaParams = formulaInfo.getFormulaParams();
        // With no parameter list, the formula is compiled as given. A null result becomes an empty
        // string, and no keyed value is returned.
        if (CollectionUtils.isEmpty(formulaParams)) {
            // 如果没有参数信息，直接尝试执行公式
            try {
                Expression compile = RuleEvaluatorInstance.compile(formulaInfo.getFormulaCode());
                Object execute = compile.execute();
                return new FormulaExecuteWithParamResultVo(execute != null ? execute.toString() : "", null);
            } catch (Exception e) {
                log.error(SensitiveWordUtil.assert_(""), formulaInfo.getFormulaCode(), e);
                throw new RuleExecuteExption(SensitiveWordUtil.assert_("") + e.getMessage());
            }
        }

        // 按变量名长度降序排序，避免短名称覆盖长名称
        formulaParams.sort(Comparator.<FormulaParamDto>comparingInt(p -> {
            String name = p.getExtractItemName();
            return org.apache.commons.lang3.StringUtils.isNotBlank(name) ? -name.length() : 0;
        }));

        // From here the rewriting mirrors isValid; only the value source differs, so changes to
        // the naming scheme should be kept in step across both methods.
        String[] formulaCode = {formulaInfo.getFormulaCode()};
        Map<String, Object> params = new HashMap<>();
        // 占位变量名到原名称（或参数值）的映射，用于还原错误信息
        Map<String, String> paramMap = new HashMap<>();

        formulaParams.forEach(param -> {
            // extractItemKey为空时以随机变量名代入paramValue；不为空时以extractItemKey生成变量名代替extractItemName
            if (StringUtils.isBlank(param.getExtractItemKey()) && StringUtils.isNotBlank(param.getParamValue())) {
                // As in isValid, the generated variable receives paramValue, and the error map
                // records that value rather than a name.
                String substring = SensitiveWordUtil.assert_("") + IdUtils.fastSimpleUUID();
                if (StringUtils.isNotBlank(param.getExtractItemName())) {
                    formulaCode[0] = QuotedStringProcessor.processQuotedStringsDefault(formulaCode[0], param.getExtractItemName(), substring);
                }
                params.put(substring, param.getParamValue());
                paramMap.put(substring, param.getParamValue());
            } else if (StringUtils.isNotBlank(param.getExtractItemKey())) {
                String substring = SensitiveWordUtil.assert_("") + param.getExtractItemKey().replace(SensitiveWordUtil.assert_(""), SensitiveWordUtil.assert_("")).replace(SensitiveWordUtil.assert_(""), "");
                formulaCode[0] = QuotedStringProcessor.processQuotedStringsDefault(formulaCode[0], param.getExtractItemName(), substring);
                // 将extractItemResult转换为对应的数据类型
                Object value = parseParamValue(param);
                // The parsed value is always non-null, because each parseParamValue branch
                // supplies a default.
                params.put(substring, value);
                paramMap.put(substring, param.getExtractItemName());
            }
        });

        // Unlike isValid, a blank formula here is an exception rather than a result.
        if (StringUtils.isBlank(formulaCode[0])) {
            throw new RuleExecuteExption(SensitiveWordUtil.assert_(""));
        }

        Expression compile;
        try {
            // Compile errors are rethrown after restoring original names in the message, using the
            // same replacement loop as isValid.
            compile = RuleEvaluatorInstance.compile(formulaCode[0]);
        } catch (Exception e) {
            log.error(SensitiveWordUtil.assert_(""), formulaCode[0], e);
            String[] message = {e.getMessage()};
            if (!paramMap.isEmpty()) {
                paramMap.forEach((key, name) -> {
                    message[0] = QuotedStringProcessor.processQuotedStrings(message[0], str -> str.replace(key, name));
                });
            }
            throw new RuleExecuteExption(SensitiveWordUtil.assert_("") + message[0]);
        }

        try {
            Object result = compile.execute(params);
            // 从参数Map中取出指定键的值（若存在）
            String keyedValue = params.containsKey(SensitiveWordUtil.assert_("")) ? String.valueOf(params.get(SensitiveWordUtil.assert_(""))) : null;
            // A null result is returned as an empty string, so callers cannot tell null apart from
            // an empty string result. The keyed value is null when the key is absent; otherwise it
            // is String.valueOf of the stored value.
            return new FormulaExecuteWithParamResultVo(result != null ? result.toString() : "", keyedValue);
        } catch (RuleExecuteParamException e) {
            log.error(SensitiveWordUtil.assert_(""), e);
            // As in executeFormula, a parameter error is logged in full but rethrown with a fixed
            // message.
            throw new RuleExecuteExption(SensitiveWordUtil.assert_(""));
        } catch (Exception e) {
            // Only the message is passed to the logger here, so unlike the compile path no stack
            // trace is logged.
            log.error(SensitiveWordUtil.assert_(""), formulaCode[0], e.getMessage());
            String[] message = {e.getMessage()};
            if (!paramMap.isEmpty()) {
                paramMap.forEach((key, name) -> {
                    message[0] = QuotedStringProcessor.processQuotedStrings(message[0], str -> str.replace(key, name));
                });
            }
            throw new RuleExecuteExption(SensitiveWordUtil.assert_("") + message[0]);
        }
    }

    private Object defaultValueOf(FormulaParamDto param) {
        // Builds the sample value for a datatype tag that isValid binds during its trial run; the
        // parameter's own extracted data is never read. The object-tag sample matches the fallback
        // shape of parseParamValue.
        if (SensitiveWordUtil.assert_("").equals(param.getExtractItemDatatype())) {
            return LocalDateTime.now();
        } else {
            if (SensitiveWordUtil.assert_("").equals(param.getExtractItemDatatype()) || SensitiveWordUtil.assert_("").equals(param.getExtractItemDatatype()) || SensitiveWordUtil.assert_("").equals(param.getExtractItemDatatype())) {
                // A nonzero Integer sample, so a trial division by a numeric parameter does not
                // divide by zero.
                return 100;
            }
            if (SensitiveWordUtil.assert_("").equals(param.getExtractItemDatatype()) || SensitiveWordUtil.assert_("").equals(param.getExtractItemDatatype())) {
                return SensitiveWordUtil.assert_("");
            } else if (SensitiveWordUtil.assert_("").equals(param.getExtractItemDatatype())) {
                // An empty Table, the same default parseParamValue gives for blank table text.
                return new Table();
            } else if (SensitiveWordUtil.assert_("").equals(param.getExtractItemDatatype()) || SensitiveWordUtil.assert_("").equals(param.getExtractItemDatatype()) || SensitiveWordUtil.assert_("").equals(param.getExtractItemDatatype())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(SensitiveWordUtil.assert_(""), true);
                jsonObject.put(SensitiveWordUtil.assert_(""), "");
                return jsonObject;
            } else {
                if (SensitiveWordUtil.assert_("").equals(param.getExtractItemDatatype())) {
                    // An empty list for the array tag.
                    return new ArrayList<>();
                } else {
                    // Unrecognised tags get a bare Object, which carries no type-specific value
                    // for the trial run.
                    return new Object();
                }
            }
        }

    }
}
