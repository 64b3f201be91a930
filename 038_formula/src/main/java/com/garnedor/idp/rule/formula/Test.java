/*
 * Runs formulas on the default Aviator engine, not on the engine in RuleEvaluatorInstance.
 * injection substitutes each parameter into the formula through regular expressions and then
 * strips a further pattern, and judge and run compile and execute the result. config and
 * addFunctions only affect the default engine, so they must be called before judge or run for
 * their options and functions to apply.
 */
package com.garnedor.idp.rule.formula;

import com.googlecode.aviator.AviatorEvaluator;
import com.googlecode.aviator.Options;
import com.garnedor.idp.rule.formula.entity.FormulaParam;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.functions.text.TextCapitalToNumFunction;
import com.garnedor.idp.rule.formula.functions.text.TextEndWithFunction;
import com.garnedor.idp.rule.formula.functions.text.TextLenFunction;
import com.garnedor.idp.rule.formula.functions.text.TextSplitFunction;
import com.garnedor.idp.rule.formula.functions.text.TextStartWithFunction;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 测试
 */
public class Test {

    /**
     * Public mutable map filled at class load; a later put with an equal key replaces the earlier
     * value, and one entry is given a null value.
     */
    public static Map<String, Object> params = new HashMap<>();
    static {
        params.put(RuleFormula.break_(""), FormulaParam.transient_(""));
        params.put(RuleFormula.break_(""), FormulaParam.transient_(""));
        params.put(RuleFormula.break_(""), null);
    }

    /**
     * 公式字符串
     *
     */
    public static String injection(String formula, Map<String, Object> params) {
        // Entries are applied in HashMap iteration order. Pattern.quote makes regex characters in
        // a key match literally, so a later entry's pattern can also match text produced by an
        // earlier substitution.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Pattern pattern = Pattern.compile(FormulaParam.transient_("") + Pattern.quote(entry.getKey()));
            Matcher matcher = pattern.matcher(formula);
            // The cast throws ClassCastException for a non-String value, and a null value is
            // written as the text "null". The replacement is used as given, so Matcher.replaceAll
            // reads a $ or backslash in a value as a group reference or escape.
            String value = RuleFormula.break_("") + (String) entry.getValue() + FormulaParam.transient_("");
            formula = matcher.replaceAll(value);
        }
        Pattern p = Pattern.compile(RuleFormula.break_(""));
        Matcher m = p.matcher(formula);
        formula = m.replaceAll("");
        System.out.println(FormulaParam.transient_("") + formula);
        return formula;
    }

    /**
     * 添加配置属性
     *
     */
    public static void config() throws NoSuchMethodException {
        //表达式引擎的附加配置
        AviatorEvaluator.getInstance().setOption(Options.OPTIMIZE_LEVEL, AviatorEvaluator.EVAL);
        AviatorEvaluator.getInstance().setOption(Options.TRACE_EVAL, true);
    }

    /**
     * 计算真假
     *
     * @param formula 规则/公式
     */
    public static boolean judge(String formula, Map<String, Object> params) {
        // The result is cast to boolean, so a formula that yields a non-Boolean throws
        // ClassCastException, and one that yields null throws NullPointerException on unboxing.
        return (boolean) AviatorEvaluator.compile(injection(formula, params)).execute();
    }

    /**
     * 计算结果
     *
     * @param formula 规则/公式
     */
    public static Object run(String formula, Map<String, Object> params) {
        return AviatorEvaluator.compile(injection(formula, params)).execute();
    }

    /**
     * 移除所有的自定义函数
     */
    public static void removeAllFunction() {

    }

    /**
     * 注册自定义函数
     */
    public static void addFunctions() {
        AviatorEvaluator.getInstance().addFunction(new TextEndWithFunction());
        AviatorEvaluator.getInstance().addFunction(new TextStartWithFunction());
        AviatorEvaluator.getInstance().addFunction(new TextLenFunction());
        AviatorEvaluator.getInstance().addFunction(new TextSplitFunction());
        AviatorEvaluator.getInstance().addFunction(new TextCapitalToNumFunction());
    }
}
