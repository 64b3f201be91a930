/*
 * Fails a text when it contains entries from the sensitive-word store, and records which words
 * were found. The single argument may be a String, a parsed Word document (its markdown is used)
 * or a Word chapter (its content is used). The text is cleaned by a regex replacement and passed
 * to the injected ISensitiveWordService, which returns the matches. A hit writes a detail message
 * into the env through RuleFunctionUtils.setReviewDetail and returns false. A null argument, null
 * text or no hits return true.
 */
package com.garnedor.idp.rule.formula.functions.text;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.docparse.model.element.word.WordChapter;
import com.garnedor.idp.docparse.model.result.word.WordParserResult;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.config.SensitiveWordMybatisConfig;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import com.garnedor.idp.rule.formula.service.ISensitiveWordService;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RuleFunction(
    typeName = "",
    functionName = "sensitiveWord",
    alisa = "",
    isCommon = 0,
    paramList = "text,pageMap",
    describe = "检测文本中是否含有敏感词库中的内容，有敏感词则不通过",
    usage = "sensitiveWord(字符串)",
    example = "sensitiveWord(\"str\"),返回值false",
    returnType = "boolean",
    order = 612
)
public class TextSensitiveWordDetectionFunction extends AbstractFunction {
    private static final Logger log = LoggerFactory.getLogger(TextSensitiveWordDetectionFunction.class);
    @Resource
    private ISensitiveWordService sensitiveWordService;

    @Override
    public String getName() {
        return RuleFormula.break_("");
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1) {
        try {
            //获取参数值
            Object param1Obj = RuleFunctionUtils.getParamValue(env, arg1);

            // A missing value passes the check, so an absent field is never flagged.
            if (param1Obj == null) {
                return AviatorRuntimeJavaType.valueOf(true);
            }
            String rawContent = null;
            String contentToMatch = null;

            if (param1Obj instanceof String) {
                rawContent = param1Obj.toString();
                contentToMatch = rawContent;
            } else if (param1Obj instanceof WordParserResult) {
                rawContent = ((WordParserResult) param1Obj).getMarkdown();
                contentToMatch = rawContent;
            } else if (param1Obj instanceof WordChapter) {
                rawContent = ((WordChapter) param1Obj).getContent();
                contentToMatch = rawContent;
            } else {
                // Any other type, such as a list or a number, is rejected here. The message ends
                // with the class name, but the catch below replaces it with a fixed message.
                throw new RuleExecuteParamException(SensitiveWordMybatisConfig.double_("") + param1Obj.getClass().getName());
            }

            // A document or chapter whose markdown or content is null skips the lookup and passes.
            if (rawContent != null) {
                // Matches of the pattern from RuleFormula.break_ are removed before the lookup.
                // The service sees the cleaned text, while rawContent keeps the original.
                contentToMatch = rawContent.replaceAll(RuleFormula.break_(""), "");

                //查询敏感词
                List<String> sensitiveWords = sensitiveWordService.findAllSensitiveWords(contentToMatch);

                //检验是否包含敏感词
                if (!sensitiveWords.isEmpty()) {
                    // 敏感词去重组装后放到reviewDetail中
                    Set<String> wordSet = new LinkedHashSet<>(sensitiveWords);
                    // Duplicates are dropped and first-seen order is kept, so hits ["a","b","a"]
                    // are listed as a then b. They are joined by the separator from
                    // RuleFormula.break_ and placed after a fixed prefix.
                    String detail = SensitiveWordMybatisConfig.double_("") + String.join(RuleFormula.break_(""), wordSet);
                    // The detail is stored in env so the caller can report which words caused the
                    // false result.
                    RuleFunctionUtils.setReviewDetail(env, detail);
                    return AviatorRuntimeJavaType.valueOf(false);
                }
            }
            return AviatorRuntimeJavaType.valueOf(true);
        } catch (Exception e) {
            // Every failure, including the type rejection above and any error from the service,
            // becomes the same RuleExecuteExption without the cause's message.
            throw new RuleExecuteExption(SensitiveWordMybatisConfig.double_(""));
        }
    }
}
