/*
 * Comparison and date helpers for rules evaluated with Aviator. The four static Expressions are
 * compiled once through RuleEvaluatorInstance and then reused. eq, gt, lt and between run them
 * against a fresh environment that binds the operands under decoded variable names. The overloads
 * that take a rule environment first turn Aviator arguments into Java values through
 * getParamValue, which resolves variables against that environment. setReviewDetail accumulates
 * comments, one per line, in an entry of the same environment map.
 */
package com.garnedor.idp.rule.formula.util;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;

import com.googlecode.aviator.Expression;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorNumber;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorString;
import com.garnedor.idp.rule.formula.RuleEvaluatorInstance;
import com.garnedor.idp.rule.formula.dto.PromptOptimizeDto;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class RuleFunctionUtils {
    /**
     * Compiled during class initialisation, so a compile failure here makes the class unusable;
     * later uses then fail with NoClassDefFoundError.
     */
    private static final Expression EQ = RuleEvaluatorInstance.compile(PromptUtils.decode(""));
    private static final Expression GT = RuleEvaluatorInstance.compile(PromptOptimizeDto.decode(""));
    private static final Expression LT = RuleEvaluatorInstance.compile(PromptUtils.decode(""));
    private static final Expression BETWEEN = RuleEvaluatorInstance.compile(PromptOptimizeDto.decode(""));
    private static final String COMPARE_TIP1 = "";

    private RuleFunctionUtils() {
    }

    public static boolean eq(Object arg1, Object arg2) {
        // The result is cast to boolean, so the compiled expression must yield a Boolean; a null
        // result would throw NullPointerException on unboxing.
        return (boolean) EQ.execute(EQ.newEnv(PromptUtils.decode(""), arg1, PromptOptimizeDto.decode(""), arg2));
    }

    public static boolean gt(Object arg1, Object arg2) {
        return (boolean) GT.execute(GT.newEnv(PromptOptimizeDto.decode(""), arg1, PromptUtils.decode(""), arg2));
    }

    public static boolean lt(Object arg1, Object arg2) {
        return (boolean) LT.execute(LT.newEnv(PromptOptimizeDto.decode(""), arg1, PromptUtils.decode(""), arg2));
    }

    /**
     * Returns false, rather than throwing, when any of the three arguments resolves to null, for
     * example an argument kind that getParamValue does not convert.
     */
    public static boolean between(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2, AviatorObject arg3) {
        Object arg1Val = getParamValue(env, arg1);
        Object arg2Val = getParamValue(env, arg2);
        Object arg3Val = getParamValue(env, arg3);
        if (arg1Val == null || arg2Val == null || arg3Val == null) {
            return false;
        }
        // A numeric value needs numeric bounds. A date-like value (Date, LocalDate or
        // LocalDateTime) needs date-like bounds, and mixed kinds pass, so a LocalDate between a
        // Date and a LocalDateTime is accepted. A value of any other type, such as a String,
        // passes this check whatever the bounds are.
        if ((arg1Val instanceof Number && !(arg2Val instanceof Number && arg3Val instanceof Number))
                || ((arg1Val instanceof Date || arg1Val instanceof LocalDate || arg1Val instanceof LocalDateTime) && !((arg2Val instanceof Date || arg2Val instanceof LocalDate || arg2Val instanceof LocalDateTime) && (arg3Val instanceof Date || arg3Val instanceof LocalDate || arg3Val instanceof LocalDateTime)))) {
            String tip = "";
            throw new RuleExecuteParamException(tip);
        }
        return (boolean) BETWEEN.execute(BETWEEN.newEnv(PromptOptimizeDto.decode(""), arg1Val,
                PromptUtils.decode(""), arg2Val, PromptOptimizeDto.decode(""), arg3Val));
    }

    /**
     * When the key is already present, the new comment is appended after a line separator to the
     * existing value, so repeated calls build one multi-line entry. Otherwise the comment becomes
     * the value.
     */
    public static void setReviewDetail(Map<String, Object> env, String comment) {
        if (env.containsKey(PromptOptimizeDto.decode(""))) {
            env.put(PromptUtils.decode(""), env.get(PromptOptimizeDto.decode("")) + System.lineSeparator() + comment);
        } else {
            env.put(PromptUtils.decode(""), comment);
        }
    }

    public static boolean eq(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        Object var1Obj = getParamValue(env, arg1);
        Object var2Obj = getParamValue(env, arg2);
        return RuleFunctionUtils.eq(var1Obj, var2Obj);
    }

    /**
     * Returns null for a null argument. A LocalDateTime loses its time part. A Date is converted
     * in the JVM's default zone, so the same instant can give different days on hosts in different
     * zones. Any type that is not handled throws RuleExecuteParamException.
     */
    public static LocalDate dateParse(Map<String, Object> env, AviatorObject arg1) {
        Object param = getParamValue(env, arg1);
        if (param == null) return null;
        if (param instanceof LocalDateTime) {
            return ((LocalDateTime) param).toLocalDate();
        } else if (param instanceof LocalDate) {
            return (LocalDate) param;
        } else if (param instanceof Date) {
            return ((Date) param).toInstant()
                    .atZone(ZoneId.systemDefault())
                    .toLocalDate();
        } else if (param instanceof String) {
            if (StringUtils.isEmpty(String.valueOf(param))) {
                String tip1 = PromptUtils.decode("");
                throw new RuleExecuteParamException(tip1);
            }
            String replaceStr = PromptOptimizeDto.decode("");
            // String.replace removes every literal occurrence of the substring, without regex
            // matching, before parsing.
            String paramStr = String.valueOf(param).replace(replaceStr,"");
            try {
                // Hutool's DateUtil.parse infers the format from the text. Any parse failure is
                // rethrown as RuleExecuteParamException without the original exception attached.
                DateTime date = DateUtil.parse(paramStr);
                return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            } catch (Exception e) {
                String tip = PromptUtils.decode("");
                throw new RuleExecuteParamException(tip);
            }
        } else {
            String tip = PromptOptimizeDto.decode("");
            throw new RuleExecuteParamException(tip);
        }
    }

    /**
     * Arguments whose type name matches the decoded value in the first test are looked up in env
     * through getJavaObject. String and number arguments are evaluated through FunctionUtils, and
     * every other kind yields null.
     */
    public static Object getParamValue(Map<String, Object> env, AviatorObject aviatorObject) {
        if(Objects.equals(String.valueOf(aviatorObject.getAviatorType()),PromptUtils.decode(""))){
            return FunctionUtils.getJavaObject(aviatorObject, env);
        }else if(aviatorObject instanceof AviatorString){
            return FunctionUtils.getStringValue(aviatorObject,env);
        }else if(aviatorObject instanceof AviatorNumber){
            return FunctionUtils.getNumberValue(aviatorObject,env);
        }
        return null;
    }

}
