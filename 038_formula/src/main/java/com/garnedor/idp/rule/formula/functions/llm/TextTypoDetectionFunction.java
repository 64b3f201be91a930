/*
 * Implements a rule-engine function that asks an LLM service whether a piece of text contains
 * typos, failing the rule when the model reports any. The argument is resolved from the
 * environment and reduced to plain text: a String as is, a parsed Word result's markdown, or a
 * chapter's content. That text is prefixed, sent to the injected service as a question, and the
 * reply must be a JSON object. The reply is mapped onto the nested result and error classes, and
 * each reported error is formatted into a review detail that is stored in the environment before
 * returning false.
 */
package com.garnedor.idp.rule.formula.functions.llm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorBoolean;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMQuestions;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.threepartapi.llm.ILLMServe;
import com.garnedor.idp.docparse.model.element.word.WordChapter;
import com.garnedor.idp.docparse.model.result.word.WordParserResult;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.controller.SensitiveWordController;
import com.garnedor.idp.rule.formula.entity.FormulaParam;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import com.garnedor.idp.rule.formula.util.PromptUtils;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

@RuleFunction(isCommon = 0,
        functionName = "typoWordLLM",
        alisa = "",
        paramList = "text,pageMap",
        describe = "使用大模型检测文本中是否有错别字，存在错别字则不通过",
        usage = "typoWordLLM(字符串)",
        example = "typoWordLLM(\"str\"),返回值false",
        returnType = "boolean",
        order = 103,
        typeName = ""
)
public class TextTypoDetectionFunction extends AbstractFunction {
    /**
     * Injected by the container; every non-empty call goes through this service.
     */
    @Resource
    private ILLMServe llmService;
    private final String PROMPT = "";
    @Override
    public AviatorObject call( Map<String, Object> env, AviatorObject argument ) {
        // 获取参数值
        Object paramObject = RuleFunctionUtils.getParamValue(env, argument);
        // A missing argument makes the rule pass instead of failing.
        if (paramObject == null) {
            return AviatorBoolean.TRUE;
        }
        String text = null;
        String realText = null;
        // Each branch sets text and realText to the same value; realText keeps the unprefixed text
        // because text is rebuilt as the prompt below.
        if (paramObject instanceof String){
            text = (String)paramObject;
            realText = text;
        }else if (paramObject instanceof WordParserResult){
            WordParserResult wordParserResult = (WordParserResult)paramObject;
            text = wordParserResult.getMarkdown();
            realText = text;
        }else if (paramObject instanceof WordChapter){
            WordChapter wordChapter = (WordChapter)paramObject;
            text = wordChapter.getContent();
            realText = text;
        }else{
            // Any other argument type is rejected, with its class name appended to the message.
            throw new RuleExecuteParamException(PromptUtils.class_("")
                    +paramObject.getClass().getName());
        }
        // A null markdown or chapter content skips the model call, so the rule passes.
        if (text != null){

            text = RuleFormula.break_("")+realText;
            LLMQuestions questions = new LLMQuestions(text);
            String llmResult = llmService.llmRecall(questions).extractResult();
            // A blank or non-object reply raises an exception, so a malformed answer aborts
            // evaluation rather than deciding pass or fail.
            if (StringUtils.isBlank(llmResult) || !JSON.isValidObject(llmResult)){
                throw new BusinessException(PromptUtils.class_(""));
            }
            TypoDetectionResult typoDetectionResult = JSONObject.parseObject(llmResult, TypoDetectionResult.class);
            // Only detected=true fails the rule; a reply with detected=false passes whatever its
            // error list holds.
            if (typoDetectionResult != null && typoDetectionResult.detected){
                // Each error becomes prefix + original + separator + suggestion + prefix +
                // explanation; the type field is left out, and two errors yield two such strings
                // joined below.
                List<String> list = typoDetectionResult.getErrors().stream().map(typo -> RuleFormula.break_("") + typo.original + PromptUtils.class_("") + typo.suggestion + RuleFormula.break_("") + typo.explanation).collect(Collectors.toList());
                // The review detail is written only on this failing path.
                RuleFunctionUtils.setReviewDetail(env,RuleFormula.break_("") + String.join(PromptUtils.class_(""), list));
                return AviatorRuntimeJavaType.valueOf(false);
            }
        }

        return AviatorBoolean.TRUE;


    }

    @Override
    public String getName() {
        return RuleFormula.break_("");
    }

    /**
     * Lombok getters and setters let fastjson fill detected and errors from the reply's matching
     * keys.
     */
    @Data
    public static class TypoDetectionResult {

        private boolean detected;

        private List<TypoError> errors;

        @Override
        public String toString() {
            return FormulaParam.transient_("") + isDetected() + RuleExecuteExption.new_("") + getErrors()
                    + FormulaParam.transient_("");
        }

    }

    /**
     * One reported typo; type is parsed and printed by toString but not used in the review detail.
     */
    @Data
    public static class TypoError {

        private String original;

        private String suggestion;

        private String type;

        private String explanation;

        @Override
        public String toString() {
            return RuleExecuteExption.new_("") + getOriginal() + SensitiveWordController.else_("")
                    + getSuggestion() + RuleExecuteExption.new_("") + getType()
                    + SensitiveWordController.else_("") + getExplanation()
                    + RuleExecuteExption.new_("");
        }

    }
}
