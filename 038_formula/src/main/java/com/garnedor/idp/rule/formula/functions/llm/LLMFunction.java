/*
 * Registers an Aviator rule function that asks a large language model whether a rule holds and
 * turns the answer into a boolean. call reads three arguments, fills the second and third into
 * markers in the rule text, wraps the text in a fixed prompt and sends it through the injected
 * ILLMServe. The answer is parsed as a JSON object when valid, and otherwise by
 * extractReviewInfo's regexes. Either way a review detail string is stored in env through
 * RuleFunctionUtils.setReviewDetail. promptOptimize is a separate entry point that streams a model
 * reply to an HTTP client over server-sent events from a background thread.
 */
package com.garnedor.idp.rule.formula.functions.llm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMQuestions;
import com.garnedor.idp.common.entity.threepartapi.openai.Message;
import com.garnedor.idp.common.threepartapi.llm.ILLMServe;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.entity.FormulaParam;
import com.garnedor.idp.rule.formula.util.PromptUtils;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * <p>
 * LLMFunction类是一个自定义函数，用于调用大模型进行规则检查，并返回检查结果。
 * </p>
 *
 */
@Component
@RuleFunction(
        typeName = "",
        functionName = "llmRule",
        alisa = "",
        isCommon = 0,
        paramList = {"text", "text", "text"},
        describe = "设置大模型审查规则传入待审查的参数进行审查",
        usage = "llmRule(str, str, str)",
        example = "llmRule('检查中标通知书的价格与合同的价格是否一致；以下是中标通知书的价格：{$1}\\n以下是合同的价格文本:{$2}\\n', '40万元', '40万元')，返回true",
        returnType = "boolean",
        order = 101
)
public class LLMFunction extends AbstractFunction {

    // Injected by Spring when the class is built as a component; both call and promptOptimize
    // depend on it being set.
    @Resource
    private ILLMServe llmServe;
    // Filled once in the static block below with two patterns compiled with DOTALL, so '.' in them
    // also matches line breaks.
    private static final List<Pattern> PARSE_PATTERN = new ArrayList<>();
    private static final Logger log = LoggerFactory.getLogger(LLMFunction.class);

    static {
        PARSE_PATTERN.add(
                Pattern.compile(
                        PromptUtils.class_(""),
                        Pattern.DOTALL
                )
        );
        PARSE_PATTERN.add(
                Pattern.compile(
                        FormulaParam.transient_(""),
                        Pattern.DOTALL
                )
        );
    }


    /**
     * prompt调优
     *
     * @param response 响应
     * @param content  待调优的提示词
     * @return {@link SseEmitter }
     */
    public SseEmitter promptOptimize(HttpServletResponse response, String content) {
        // Wraps the user's prompt between a fixed prefix and suffix before it is sent as the
        // single message.
        content = PromptUtils.class_("") + content +
                FormulaParam.transient_("");

        // Encoding and headers are set on the raw response before any event is streamed, because
        // they cannot change once the body has started.
        response.setCharacterEncoding(PromptUtils.class_(""));
        response.setHeader(FormulaParam.transient_(""), PromptUtils.class_(""));
        response.setHeader(FormulaParam.transient_(""), PromptUtils.class_(""));
        response.setHeader(FormulaParam.transient_(""), PromptUtils.class_(""));
        response.setHeader(FormulaParam.transient_(""), PromptUtils.class_(""));
        response.setHeader(FormulaParam.transient_(""), PromptUtils.class_(""));
        response.setHeader(FormulaParam.transient_(""), PromptUtils.class_(""));
        response.setHeader(FormulaParam.transient_(""), PromptUtils.class_(""));
        response.setHeader(FormulaParam.transient_(""), PromptUtils.class_(""));

        // 5 * 60 * 1000 = 300000 ms, so the emitter times out after five minutes without
        // completion.
        SseEmitter sseEmitter = new SseEmitter(5 * 60 * 1000L);
        sseEmitter.onTimeout(() -> log.info(FormulaParam.transient_("")));
        sseEmitter.onCompletion(() -> log.info(PromptUtils.class_("")));
        List<Message> messages = new ArrayList<>();
        messages.add(new Message(FormulaParam.transient_(""), content));
        // A fresh single-thread executor per request runs the blocking streamChat so this method
        // can return the emitter at once. The shutdown below lets the queued task finish and then
        // ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                llmServe.streamChat(response, messages, sseEmitter, false);
            } catch (Exception e) {
                log.error(PromptUtils.class_(""), e);
                try {
                    // On failure, an error event is sent to the client with the exception message
                    // appended before the stream is closed.
                    sseEmitter.send(SseEmitter.event()
                            .name(FormulaParam.transient_(""))
                            .data(PromptUtils.class_("") + e.getMessage()));
                } catch (IOException ex) {
                    log.error(FormulaParam.transient_(""), ex);
                } finally {
                    // Runs in finally, so the emitter is completed with the original error whether
                    // or not the error event could be sent.
                    sseEmitter.completeWithError(e);
                }
            }

        });
        executor.shutdown();
        return sseEmitter;
    }

    // Standalone entry point that only prints one string; it is not used by the rule path.
    public static void main(String[] args) {
        String input = FormulaParam.transient_("");

        System.out.println(input);
    }


    /**
     * LLMFunction类是一个自定义函数，用于调用大模型进行规则检查，并返回检查结果。
     *
     * @param arg1 规则内容
     * @param arg2 占位参数值1
     * @param arg3 占位参数值2
     * @return {@link AviatorObject }
     */
    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2, AviatorObject arg3) {
        // Each Aviator argument is read with the env through RuleFunctionUtils.getParamValue. A
        // null value later becomes the text "null" through String.valueOf.
        Object text = RuleFunctionUtils.getParamValue(env, arg1);
        Object value1 = RuleFunctionUtils.getParamValue(env, arg2);
        Object value2 = RuleFunctionUtils.getParamValue(env, arg3);
        long startTime = System.nanoTime();
        log.info(FormulaParam.transient_(""), text);
        // 替换占位参数值
        String content = String.valueOf(text);
        // Substitution happens only when the rule text contains the marker. replaceAll treats its
        // first argument as a regex, and in the replacement '$' and '\' are special, which is why
        // the value is rewritten on the line before.
        if (content.contains(PromptUtils.class_(""))) {
            String paramValue1 = String.valueOf(value1);
            paramValue1 = paramValue1.replace(FormulaParam.transient_(""), PromptUtils.class_(""));
            content = content.replaceAll(FormulaParam.transient_(""), paramValue1);
        }
        if (content.contains(PromptUtils.class_(""))) {
            String paramValue2 = String.valueOf(value2);
            paramValue2 = paramValue2.replace(FormulaParam.transient_(""), PromptUtils.class_(""));
            content = content.replaceAll(FormulaParam.transient_(""), paramValue2);
        }
        // The filled rule text is placed between a fixed prompt prefix and suffix to form the
        // question for llmRecall.
        String instructions = PromptUtils.class_("") +
                content +
                FormulaParam.transient_("");
        LLMQuestions questions = new LLMQuestions(instructions);
        String answer = llmServe.llmRecall(questions).extractResult();
        long endTime = System.nanoTime();
        // Nanoseconds divided by 1,000,000 give milliseconds, for example 2,500,000,000 ns logs as
        // 2500.
        long duration = (endTime - startTime) / 1000000;
        log.info(PromptUtils.class_(""), duration, answer);
        //大模型返回值不为空
        if (StringUtils.isNotEmpty(answer)) {
            // The JSON branch builds the detail from up to two optional keys, each with its own
            // prefix. If the result key is missing, the detail is replaced by the raw answer and
            // the call returns false.
            if (JSON.isValidObject(answer)) {
                JSONObject answerJson = JSON.parseObject(answer);
                String review_detail = "";
                if (answerJson.containsKey(FormulaParam.transient_(""))) {
                    review_detail = PromptUtils.class_("") + answerJson.getString(FormulaParam.transient_(""));
                }
                if (answerJson.containsKey(PromptUtils.class_(""))) {
                    review_detail = review_detail + FormulaParam.transient_("") + answerJson.getString(PromptUtils.class_(""));
                }
                // The detail is stored before the result key is checked, so a returned true or
                // false always has a detail recorded.
                RuleFunctionUtils.setReviewDetail(env, review_detail);
                if (answerJson.containsKey(FormulaParam.transient_(""))) {
                    String review_result = answerJson.getString(PromptUtils.class_(""));
                    // The outcome is true only when the result text contains a fixed marker
                    // string; any other text yields false.
                    return AviatorRuntimeJavaType.valueOf(review_result.contains(FormulaParam.transient_("")));
                } else {
                    RuleFunctionUtils.setReviewDetail(env, answer);
                    log.info(PromptUtils.class_(""));
                }
            } else {
                // For non-JSON answers both detail and result must be non-blank to decide the
                // outcome. Otherwise the raw answer is stored and then replaced by the extracted
                // detail when that alone was found.
                String[] result = extractReviewInfo(answer);
                if (StringUtils.isNotBlank(result[0]) && StringUtils.isNotBlank(result[1])) {
                    RuleFunctionUtils.setReviewDetail(env, result[0]);
                    return AviatorRuntimeJavaType.valueOf(result[1].contains(FormulaParam.transient_("")));
                } else {
                    RuleFunctionUtils.setReviewDetail(env, answer);
                    if (StringUtils.isNotBlank(result[0])) {
                        RuleFunctionUtils.setReviewDetail(env, result[0]);
                    }
                    log.info(PromptUtils.class_(""));
                }
            }
        } else {
            RuleFunctionUtils.setReviewDetail(env, answer);
            log.info(FormulaParam.transient_(""));
        }
        // Every path that did not return above ends here, so an empty, unparseable or incomplete
        // answer counts as a failed check.
        return AviatorRuntimeJavaType.valueOf(false);
    }

    @Override
    public String getName() {
        // Aviator uses this returned name to bind the function in expressions.
        return PromptUtils.class_("");
    }

    // Returns a two-element array of detail and result, with empty strings when nothing matched.
    // Two patterns are first stripped from the whole input. Then only the first match of each
    // regex is used, and its group 1 is taken.
    public String[] extractReviewInfo(String input) {
        input = input.replaceAll(PromptUtils.class_(""), "");
        input = input.replaceAll(FormulaParam.transient_(""), "");
        String reviewDetailPattern = PromptUtils.class_("");
        String threeConfirmationPattern = FormulaParam.transient_("");
        String reviewResultPattern = PromptUtils.class_("");

        // 编译正则表达式
        Pattern reviewDetailRegex = Pattern.compile(reviewDetailPattern);
        Pattern threeConfirmationRegex = Pattern.compile(threeConfirmationPattern);
        Pattern reviewResultRegex = Pattern.compile(reviewResultPattern);

        // 创建匹配器
        Matcher reviewDetailMatcher = reviewDetailRegex.matcher(input);
        Matcher threeConfirmationMatcher = threeConfirmationRegex.matcher(input);
        Matcher reviewResultMatcher = reviewResultRegex.matcher(input);

        String review_detail = "";
        String review_result = "";

        // 提取reviewDetail
        if (reviewDetailMatcher.find()) {
            // The detail starts with a prefix plus the first captured text. The second capture is
            // appended after another separator, so the detail can hold both parts or either alone.
            review_detail += FormulaParam.transient_("") + reviewDetailMatcher.group(1);
        }

        // 提取threeConfirmation
        if (threeConfirmationMatcher.find()) {
            review_detail = review_detail + PromptUtils.class_("") + threeConfirmationMatcher.group(1);
        }

        // 提取reviewResult
        if (reviewResultMatcher.find()) {
            review_result = reviewResultMatcher.group(1);

        }
        return new String[]{review_detail, review_result};
    }
}
