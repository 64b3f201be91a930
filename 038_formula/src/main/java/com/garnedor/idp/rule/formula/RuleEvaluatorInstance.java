/*
 * Builds one dedicated Aviator engine for the program and configures it once in the static
 * initializer. It also keeps a registry that groups custom rule formulas by category key. The
 * static block fills the registry first, then creates the engine, sets its optimisation level and
 * missing-function handler, and strips selected built-in functions, so every later call sees the
 * finished setup. Callers register functions through addFunctions, which updates the registry and
 * the engine together, may then call functionSort to order each category, and compile expressions
 * against the same engine. All state is static and held in unsynchronised collections.
 */
package com.garnedor.idp.rule.formula;

import com.googlecode.aviator.AviatorEvaluator;
import com.googlecode.aviator.AviatorEvaluatorInstance;
import com.googlecode.aviator.Expression;
import com.googlecode.aviator.Options;
import com.googlecode.aviator.runtime.type.AviatorFunction;
import com.garnedor.idp.rule.formula.config.SensitiveWordMybatisConfig;
import com.garnedor.idp.rule.formula.entity.FormulaParam;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.functions.RuleFunctionMiss;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 表达式引擎
 *
 */
public final class RuleEvaluatorInstance {

    /**
     * Kept separate from AviatorEvaluator.getInstance(), so the options, added functions and
     * removed built-ins set here leave the default engine alone; it is assigned once in the static
     * block and never replaced.
     */
    private static final AviatorEvaluatorInstance INSTANCE;

    /**
     * 存储函数 key：function 类型 value: 函数类型对应函数
     */
    private static final Map<String, List<RuleFormula>> FUNCTIONS = new HashMap<>();


    static {
        //初始化函数分类
        FUNCTIONS.put(FormulaParam.transient_(""), new ArrayList<>());
        // Each put maps a helper-supplied key to a fresh empty list. When a key equals one already
        // present, HashMap replaces that entry's list, so the registry ends with one empty list
        // per distinct key, and addFunctions later appends to those lists.
        FUNCTIONS.put(SensitiveWordMybatisConfig.double_(""), new ArrayList<>());
        FUNCTIONS.put(FormulaParam.transient_(""), new ArrayList<>());
        FUNCTIONS.put(SensitiveWordMybatisConfig.double_(""), new ArrayList<>());
        FUNCTIONS.put(FormulaParam.transient_(""), new ArrayList<>());

        // The engine is created before the three setup steps that follow, all of which need
        // INSTANCE to be non-null. The handler set afterwards is what Aviator consults when an
        // expression calls a name the engine does not know.
        INSTANCE = AviatorEvaluator.newInstance();
        //表达式引擎的附加配置，固定为 eval 模式
        INSTANCE.setOption(Options.OPTIMIZE_LEVEL, AviatorEvaluator.EVAL);

        //设置用户自定义函数加载类
        INSTANCE.setFunctionMissing(new RuleFunctionMiss());

        //移除不需要的函数
        removeBuiltinFunctions();
    }

    /**
     * 函数排序
     */
    public static void functionSort() {
        // Sorts each category's list in place, ascending by getOrder. List.sort is stable, so
        // formulas with equal order keep the sequence in which addFunctions appended them: A(3),
        // B(1), C(3) sorts to B, A, C. Because addFunctions only appends, this must run again
        // after later registrations for the lists to stay ordered.
        for (Map.Entry<String, List<RuleFormula>> entry : FUNCTIONS.entrySet()) {
            List<RuleFormula> value = entry.getValue();
            // These are the same list objects that getFunctions hands out, so callers holding them
            // see the new order; an empty list is left unchanged.
            value.sort(Comparator.comparingInt(RuleFormula::getOrder));
        }
    }

    /**
     * 获取编译后的AviatorEvaluator
     *
     * @param expression 表达式内容，例如：35*2+5
     */
    public static Expression compile(String expression) {
        // Compiles against the configured engine, so the removed built-ins are unavailable and
        // unknown names go to the missing-function handler. The returned Expression can be
        // executed repeatedly with different variable maps; for 35*2+5, execute() yields 75.
        return INSTANCE.compile(expression);
    }


    /**
     * 添加自定义函数至 INSTANCE
     *
     * @param function 函数类型
     * @param ruleFormula 自定义函数
     * @param aviatorFunction 函数
     */
    public static void addFunctions(String function, RuleFormula ruleFormula, AviatorFunction aviatorFunction) {
        // A null or empty category skips the registry, but the function is still added to the
        // engine below, so it is callable in expressions without being listed under any category.
        if (ObjectUtils.isNotEmpty(function)) {
            // computeIfAbsent creates the list on first use of a new category; otherwise the
            // formula is appended at the end, unsorted. The same formula added twice appears
            // twice.
            FUNCTIONS.computeIfAbsent(function, k -> new ArrayList<>()).add(ruleFormula);
        }
        // Runs whether or not the category was blank; the engine registers the function under the
        // name its getName() reports.
        INSTANCE.addFunction(aviatorFunction);
    }


    /**
     * Runs once, from the static initializer, after the engine is built and before any compile
     * call, so no compiled expression can reach these names through the built-ins. Each call
     * removes the function held under the name supplied by FormulaParam.transient_("") or
     * SensitiveWordMybatisConfig.double_(""). addFunctions can still register a function under one
     * of these names later.
     */
    private static void removeBuiltinFunctions() {
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
        INSTANCE.removeFunction(FormulaParam.transient_(""));
        INSTANCE.removeFunction(SensitiveWordMybatisConfig.double_(""));
    }

    /**
     * Returns the live registry rather than a copy, so a caller that changes the map or its lists
     * changes the state that addFunctions and functionSort work on.
     */
    public static Map<String, List<RuleFormula>> getFunctions() {
        return FUNCTIONS;
    }


    /**
     * The private constructor keeps the class static-only.
     */
    private RuleEvaluatorInstance() {

    }
}
