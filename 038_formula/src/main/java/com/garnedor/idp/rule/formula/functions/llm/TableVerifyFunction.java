/*
 * Registers an Aviator rule function that asks a large language model whether two tables agree and
 * returns its verdict as a boolean. Each argument may be a one-element list holding a Table or a
 * Markdown string accepted by isMarkdownTable, and call turns both into Markdown before any model
 * call is made. buildPrompt places the base table and then the compared table between fixed texts,
 * and the injected ILLMServe answers the prompt. parseResult maps the JSON in the reply through
 * fastjson onto the nested TableCompareResult, Summary, Details, RowDiff, ColDiff and CellDiff
 * beans, and falls back to an inconsistent result when the reply cannot be read. formatResult
 * renders that object as text, which is stored in the rule environment before the consistent flag
 * is returned.
 */
package com.garnedor.idp.rule.formula.functions.llm;

import com.alibaba.fastjson.JSON;
import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMQuestions;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;
import com.garnedor.idp.common.threepartapi.llm.ILLMServe;
import com.garnedor.idp.common.util.json.JsonParseUtil;
import com.garnedor.idp.common.util.markdown.MarkdownUtils;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.config.SensitiveWordMybatisConfig;
import com.garnedor.idp.rule.formula.controller.SensitiveWordController;
import com.garnedor.idp.rule.formula.dto.PromptOptimizeDto;
import com.garnedor.idp.rule.formula.dto.SensitiveWordPageDto;
import com.garnedor.idp.rule.formula.entity.FormulaParam;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import com.garnedor.idp.rule.formula.util.PromptUtils;
import com.garnedor.idp.rule.formula.util.RuleFunctionUtils;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 利用大模型对比两个表格的一致性
 */
@Component
@RuleFunction(
        typeName = "",
        functionName = "tableVerify",
        alisa = "表格一致性校验",
        isCommon = 0,
        paramList = {"object", "object"},
        describe = "利用大模型比对两个表格的一致性，识别行删除/新增、列删除/新增、单元格内容修改等差异",
        usage = "tableVerify(基准表格, 比对表格)",
        example = "tableVerify(报价表, 合同报价表)，返回true表示一致，false表示存在差异",
        returnType = "boolean",
        order = 102
)
public class TableVerifyFunction extends AbstractFunction {

    // Spring fills this field through @Resource on the @Component bean. call uses it without a
    // null check, so the function works only from the Spring-managed instance and not from one
    // created with new.
    @Resource
    private ILLMServe llmService;

    // Shared by all instances of the function; it records the timing of the model call and the
    // parse warnings and errors.
    private static final Logger log = LoggerFactory.getLogger(TableVerifyFunction.class);

    private static final Pattern JSON_PATTERN = Pattern.compile(SensitiveWordController.else_(""), Pattern.DOTALL);

    // Aviator looks up a registered AbstractFunction by the name returned here. That name comes
    // from SensitiveWordController.else_, not from the functionName in the RuleFunction
    // annotation.
    @Override
    public String getName() {
        return SensitiveWordController.else_("");
    }

    // Aviator sends a two-argument call to this overload, and no other arity is overridden here.
    // The steps run in a fixed order: validate both parameters, build the prompt, call the model,
    // parse, store the review detail in env, then return. Exceptions from parameter checks, the
    // model call or formatting leave this method, but parse failures do not.
    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        // getParamValue resolves each Aviator argument against env into a plain Java object. Only
        // List and String are accepted below, and a null value fails both instanceof tests and
        // reaches the final else.
        Object param1 = RuleFunctionUtils.getParamValue(env, arg1);
        Object param2 = RuleFunctionUtils.getParamValue(env, arg2);
        // 统一将参数转换为Markdown表格格式（支持表格列表和Markdown字符串两种输入）
        String baseTableMarkdown;
        if (param1 instanceof List) {
            List<?> tables = (List<?>) param1;
            // A list must hold exactly one table. A list of 3 throws with 3 added to the message,
            // and an empty list fails the same way with 0.
            if (tables.size() != 1) {
                throw new RuleExecuteParamException(RuleFormula.break_("") + tables.size());
            }
            // The element is cast without a check. A single item that is not a Table therefore
            // throws ClassCastException instead of RuleExecuteParamException.
            Table table = (Table) tables.get(0);
            baseTableMarkdown = MarkdownUtils.table2Markdown(table).toMarkdown();
        } else if (param1 instanceof String) {
            // A string that passes isMarkdownTable goes to the prompt as given, with no trimming.
            // A Table, by contrast, is rendered through MarkdownUtils.table2Markdown.
            baseTableMarkdown = (String) param1;
            if (!isMarkdownTable(baseTableMarkdown)) {
                throw new RuleExecuteParamException(SensitiveWordController.else_(""));
            }
        } else {
            // Any other type, such as a Map or a number, is rejected before the model is
            // contacted.
            throw new RuleExecuteParamException(RuleFormula.break_(""));
        }

        String compareTableMarkdown;
        // Same conversion and checks as the first parameter, using its own message texts. Both
        // parameters are validated before buildPrompt, so a bad second argument also costs no
        // model call.
        if (param2 instanceof List) {
            List<?> tables = (List<?>) param2;
            if (tables.size() != 1) {
                throw new RuleExecuteParamException(SensitiveWordController.else_("") + tables.size());
            }
            Table table = (Table) tables.get(0);
            compareTableMarkdown = MarkdownUtils.table2Markdown(table).toMarkdown();
        } else if (param2 instanceof String) {
            compareTableMarkdown = (String) param2;
            if (!isMarkdownTable(compareTableMarkdown)) {
                throw new RuleExecuteParamException(RuleFormula.break_(""));
            }
        } else {
            throw new RuleExecuteParamException(SensitiveWordController.else_(""));
        }

        log.info(RuleFormula.break_(""));
        // The argument order carries into the prompt: the base table goes in first and the
        // compared table second. Swapping the arguments swaps the roles the prompt gives the two
        // tables.
        String prompt = buildPrompt(baseTableMarkdown, compareTableMarkdown);
        // nanoTime is monotonic, so the difference measures elapsed time. Dividing it by 1000000
        // gives milliseconds; for example, 1234000000 ns is logged as 1234.
        long start = System.nanoTime();
        LLMQuestions question = new LLMQuestions(prompt);
        // This call blocks until the service answers. Exceptions from llmRecall or extractResult
        // are not caught, so call ends without writing a review detail.
        String result = llmService.llmRecall(question).extractResult();
        log.info(SensitiveWordController.else_(""), (System.nanoTime() - start) / 1000000L);

        // parseResult catches exceptions and returns a non-null object, so the steps below can
        // dereference the result without checks.
        TableCompareResult compareResult = parseResult(result);

        // 设置校验详情到环境变量
        String reviewDetail = formatResult(compareResult);
        // The detail is written into env before the boolean is returned, so code reading env after
        // the evaluation sees text that belongs to this verdict.
        RuleFunctionUtils.setReviewDetail(env, reviewDetail);

        // 返回校验结论（综合判断，true表示一致，false表示存在差异）
        return AviatorRuntimeJavaType.valueOf(compareResult.isConsistent());
    }

    /**
     * 验证字符串是否为有效的Markdown表格
     *
     * @param text 待验证的字符串
     * @return 是否为有效的Markdown表格
     */
    private boolean isMarkdownTable(String text) {
        // A null, empty or whitespace-only string is rejected before splitting.
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        // The text is split with the pattern from RuleFormula.break_. Fewer than two pieces cannot
        // hold both a separator line and a data line.
        String[] lines = text.split(RuleFormula.break_(""));
        if (lines.length < 2) {
            return false;
        }
        // 检查是否有分隔线
        boolean hasSeparator = false;
        int dataLineCount = 0;
        // Each piece is trimmed before the tests, so leading spaces are allowed. Blank pieces are
        // skipped and do not end the check.
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // The separator test runs first. A line that matches it is therefore never counted as
            // data, even if it would also pass the data-line test.
            if (line.matches(SensitiveWordController.else_(""))) {
                hasSeparator = true;
            } else if (line.contains(RuleFormula.break_(""))
                    && (line.startsWith(SensitiveWordController.else_("")) || line.endsWith(RuleFormula.break_("")))) {
                // A data line must contain the marker and must also start or end with a marker;
                // only one of the two edge checks has to hold. Any line that fails both tests
                // returns false at once.
                dataLineCount++;
            } else {
                // 如果出现不符合表格格式的行，则不是有效表格
                return false;
            }
        }

        // Line order is not checked. For example, one data line plus one separator line returns
        // true, while separators alone return false because dataLineCount stays 0.
        return dataLineCount >= 1 && hasSeparator;
    }

    private boolean isValidJson(String jsonString) {

        if (jsonString == null || jsonString.isEmpty()) {
            return false;
        }

        try {
            JSON.parseObject(jsonString);
            return true;
        } catch (Exception e) {
            // 解析失败，返回false
            return false;
        }
    }

    // Turns the model reply into a TableCompareResult without letting an Exception escape. Every
    // path returns a non-null object, and each fallback sets consistent to false, so an unreadable
    // reply is reported as a difference rather than a match.
    private TableCompareResult parseResult(String result) {
        try {
            // 提取JSON字符串
            String jsonString = JsonParseUtil.parse(result);

            // When no JSON is found, the raw reply is placed in analysis between two fixed texts,
            // so formatResult later shows it in the review detail.
            if (jsonString.isEmpty()) {
                log.warn(RuleFormula.break_(""), result);
                TableCompareResult defaultResult = new TableCompareResult();
                defaultResult.setConsistent(false);
                defaultResult.setAnalysis(SensitiveWordController.else_("") + result + RuleFormula.break_(""));
                return defaultResult;
            }

            // 使用fastjson解析JSON
            TableCompareResult compareResult = JSON.parseObject(jsonString, TableCompareResult.class);

            // Covers the case where fastjson yields null. This result keeps summary, details and
            // analysis null, so formatResult emits only its closing text.
            if (compareResult == null) {
                compareResult = new TableCompareResult();
                compareResult.setConsistent(false);
            }

            return compareResult;

        } catch (Exception e) {
            // This also catches fastjson errors for JSON of an unexpected shape. The exception
            // message goes into analysis, so it shows up in the review detail.
            log.error(SensitiveWordController.else_(""), e.getMessage(), e);
            TableCompareResult errorResult = new TableCompareResult();
            errorResult.setAnalysis(RuleFormula.break_("") + e.getMessage());
            errorResult.setConsistent(false);
            return errorResult;
        }
    }

    private String extractJson(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }

        text = text.trim();
        // 1. 尝试截取标记之间的内容
        if (text.contains(SensitiveWordController.else_(""))) {
            int startIndex = text.indexOf("") + 7;
            int endIndex = text.indexOf(RuleFormula.break_(""), startIndex);
            if (endIndex != -1) {
                String jsonStr = text.substring(startIndex, endIndex).trim();
                if (isValidJson(jsonStr)) {
                    return jsonStr;
                }
            }
        }

        // 2. 尝试截取起始标记之后的内容
        if (text.startsWith(SensitiveWordController.else_(""))) {
            int startIndex = text.indexOf(RuleFormula.break_("")) + 3;
            int endIndex = text.indexOf(SensitiveWordController.else_(""), startIndex);
            if (endIndex != -1) {
                String jsonStr = text.substring(startIndex, endIndex).trim();
                if (isValidJson(jsonStr)) {
                    return jsonStr;
                }
            }
        }

        // 3. 尝试直接解析
        if (isValidJson(text)) {
            return text;
        }

        // 4. 使用正则表达式匹配
        Matcher matcher = JSON_PATTERN.matcher(text);
        if (matcher.find()) {
            String jsonStr = matcher.group();
            if (isValidJson(jsonStr)) {
                return jsonStr;
            }
        }

        log.warn(RuleFormula.break_(""), text.substring(0, Math.min(200, text.length())));
        return null;
    }

    // The prompt is three fixed texts with the base table and then the compared table between
    // them. The tables are inserted verbatim, with no escaping, so their Markdown reaches the
    // model exactly as given.
    private String buildPrompt(String table1, String table2) {
        return SensitiveWordController.else_("") +
                table1 +
                RuleFormula.break_("") +
                table2 +
                SensitiveWordController.else_("");
    }

    // Builds the review text in a fixed order: summary counts, comparison table, the five diff
    // lists, analysis, then closing text. Each section is skipped when its source is null or
    // empty, so a result with nothing set produces only the closing text.
    private String formatResult(TableCompareResult result) {
        StringBuilder sb = new StringBuilder();

        // 1. 差异摘要
        if (result.getSummary() != null) {
            Summary summary = result.getSummary();
            sb.append(SensitiveWordController.else_(""));
            // All five counts are printed even when they are zero, because they are primitive ints
            // with no null state.
            sb.append(RuleFormula.break_("")).append(summary.getDeletedRows()).append(SensitiveWordController.else_(""));
            sb.append(RuleFormula.break_("")).append(summary.getAddedRows()).append(SensitiveWordController.else_(""));
            sb.append(RuleFormula.break_("")).append(summary.getDeletedCols()).append(SensitiveWordController.else_(""));
            sb.append(RuleFormula.break_("")).append(summary.getAddedCols()).append(SensitiveWordController.else_(""));
            sb.append(RuleFormula.break_("")).append(summary.getModifiedCells()).append(SensitiveWordController.else_(""));
        }

        // 比对表
        if (result.getComparisonTable()!=null && !result.getComparisonTable().isEmpty()){
            // The comparison table string from the model is appended as it arrived, with no
            // reformatting.
            sb.append(RuleFormula.break_(""));
            sb.append(result.getComparisonTable()).append(SensitiveWordController.else_(""));
        }

        // 2. 差异详情
        if (result.getDetails() != null) {
            Details details = result.getDetails();
            // Indices from the model are 0-based and are shown 1-based; for example, a RowDiff
            // with rowIndex 0 prints as 1.
            if (details.getDeletedRows() != null && !details.getDeletedRows().isEmpty()) {
                sb.append(RuleFormula.break_(""));
                for (RowDiff rowDiff : details.getDeletedRows()) {
                    // String.join throws NullPointerException on a null rowData, and nothing in
                    // formatResult or call catches it. Each listed RowDiff therefore needs rowData
                    // for call to finish.
                    sb.append(SensitiveWordController.else_("")).append(rowDiff.getRowIndex() + 1)
                            .append(RuleFormula.break_("")).append(String.join(SensitiveWordController.else_(""), rowDiff.getRowData())).append(RuleFormula.break_(""));
                }
                sb.append(SensitiveWordController.else_(""));
            }
            if (details.getAddedRows() != null && !details.getAddedRows().isEmpty()) {
                sb.append(RuleFormula.break_(""));
                for (RowDiff rowDiff : details.getAddedRows()) {
                    sb.append(SensitiveWordController.else_("")).append(rowDiff.getRowIndex() + 1)
                            .append(RuleFormula.break_("")).append(String.join(SensitiveWordController.else_(""), rowDiff.getRowData())).append(RuleFormula.break_(""));
                }
                sb.append(SensitiveWordController.else_(""));
            }
            if (details.getDeletedCols() != null && !details.getDeletedCols().isEmpty()) {
                sb.append(RuleFormula.break_(""));
                // Each column prints colIndex + 1 and its header. A null colHeader is appended as
                // the text null by StringBuilder.
                for (ColDiff colDiff : details.getDeletedCols()) {
                    sb.append(SensitiveWordController.else_("")).append(colDiff.getColIndex() + 1)
                            .append(RuleFormula.break_("")).append(colDiff.getColHeader()).append(SensitiveWordController.else_(""));
                }
                sb.append(RuleFormula.break_(""));
            }
            if (details.getAddedCols() != null && !details.getAddedCols().isEmpty()) {
                sb.append(SensitiveWordController.else_(""));
                for (ColDiff colDiff : details.getAddedCols()) {
                    sb.append(RuleFormula.break_("")).append(colDiff.getColIndex() + 1)
                            .append(SensitiveWordController.else_("")).append(colDiff.getColHeader()).append(RuleFormula.break_(""));
                }
                sb.append(SensitiveWordController.else_(""));
            }
            if (details.getModifiedCells() != null && !details.getModifiedCells().isEmpty()) {
                sb.append(RuleFormula.break_(""));
                // Both coordinates shift by one; for example, rowIndex 2 and colIndex 0 print as 3
                // and 1, followed by the old and new values.
                for (CellDiff cellDiff : details.getModifiedCells()) {
                    sb.append(SensitiveWordController.else_("")).append(cellDiff.getRowIndex() + 1)
                            .append(RuleFormula.break_("")).append(cellDiff.getColIndex() + 1)
                            .append(SensitiveWordController.else_("")).append(RuleFormula.break_("")).append(cellDiff.getOldValue())
                            .append(SensitiveWordController.else_("")).append(cellDiff.getNewValue()).append(RuleFormula.break_(""));
                }
                sb.append(SensitiveWordController.else_(""));
            }
        }

        // 3. 综合分析
        if (result.getAnalysis() != null && !result.getAnalysis().isEmpty()) {
            // Analysis holds the model's own text or, from parseResult's fallbacks, the raw reply
            // or an exception message.
            sb.append(RuleFormula.break_("")).append(result.getAnalysis()).append(SensitiveWordController.else_(""));
        }

        // Appended in every case, so the returned string is never empty.
        sb.append(RuleFormula.break_(""));

        return sb.toString();
    }

    // ==================== 辅助类定义 ====================

    public static class TableCompareResult {
        /**
         * 综合判断：是否一致（true=一致，false=不一致）
         */
        private boolean consistent;
        /**
         * 差异统计摘要
         */
        private Summary summary;
        /**
         * 差异详情
         */
        private Details details;
        /**
         * 比对表格
         */
        private String comparisonTable;
        /**
         * 综合分析
         */
        private String analysis;

        /**
         * Value equality over all five fields; summary and details are compared through their own
         * equals. Two results match only when every nested count and every diff list matches, list
         * order included.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof TableCompareResult)) return false;
            final TableCompareResult other = (TableCompareResult) o;
            // canEqual is called on other with this as its argument. A subclass that overrides it
            // can refuse equality with a plain instance, which keeps equals symmetric.
            if (!other.canEqual(this)) return false;
            if (this.isConsistent() != other.isConsistent()) return false;
            final Object this$summary = this.getSummary();
            final Object other$summary = other.getSummary();
            if (this$summary == null ? other$summary != null : !this$summary.equals(other$summary)) return false;
            final Object this$details = this.getDetails();
            final Object other$details = other.getDetails();
            if (this$details == null ? other$details != null : !this$details.equals(other$details)) return false;
            final Object this$comparisonTable = this.getComparisonTable();
            final Object other$comparisonTable = other.getComparisonTable();
            if (this$comparisonTable == null ? other$comparisonTable != null : !this$comparisonTable.equals(other$comparisonTable)) return false;
            final Object this$analysis = this.getAnalysis();
            final Object other$analysis = other.getAnalysis();
            if (this$analysis == null ? other$analysis != null : !this$analysis.equals(other$analysis)) return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof TableCompareResult;
        }

        @Override
        public int hashCode() {
            // Starts at 1, and for each field multiplies by 59 and adds that field's hash: 79 or
            // 97 for consistent and 43 for a null field. With consistent false and everything else
            // null, the steps give 156, 9247, 545616, 32191387 and finally 1899291876.
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + (this.isConsistent() ? 79 : 97);
            final Object $summary = this.getSummary();
            result = result * PRIME + ($summary == null ? 43 : $summary.hashCode());
            final Object $details = this.getDetails();
            result = result * PRIME + ($details == null ? 43 : $details.hashCode());
            final Object $comparisonTable = this.getComparisonTable();
            result = result * PRIME + ($comparisonTable == null ? 43 : $comparisonTable.hashCode());
            final Object $analysis = this.getAnalysis();
            result = result * PRIME + ($analysis == null ? 43 : $analysis.hashCode());
            return result;
        }

        /**
         * Setters exist for all five fields. parseResult relies on them when fastjson fills an
         * instance from the model's JSON.
         */
        public void setDetails(final Details details) {
            this.details = details;
        }

        public boolean isConsistent() {
            return this.consistent;
        }

        public void setAnalysis(final String analysis) {
            this.analysis = analysis;
        }

        /**
         * Joins fixed labels with each field in turn. A null field prints as null, and nested
         * objects use their own toString.
         */
        public String toString() {
            return RuleFormula.break_("") + this.isConsistent() + RuleExecuteParamException.private_("") + this.getSummary() + RuleFormula.break_("") + this.getDetails() + RuleExecuteParamException.private_("") + this.getComparisonTable() + RuleFormula.break_("") + this.getAnalysis() + RuleExecuteParamException.private_("");
        }

        public void setConsistent(final boolean consistent) {
            this.consistent = consistent;
        }

        public void setSummary(final Summary summary) {
            this.summary = summary;
        }

        public Summary getSummary() {
            return this.summary;
        }

        public Details getDetails() {
            return this.details;
        }

        public void setComparisonTable(final String comparisonTable) {
            this.comparisonTable = comparisonTable;
        }

        public String getAnalysis() {
            return this.analysis;
        }

        public String getComparisonTable() {
            return this.comparisonTable;
        }
    }

    // Five counts that formatResult prints. They are taken as the model reports them and are not
    // derived from the list sizes in Details.
    public static class Summary {
        /**
         * 删除的行数
         */
        private int deletedRows;
        /**
         * 新增的行数
         */
        private int addedRows;
        /**
         * 删除的列数
         */
        private int deletedCols;
        /**
         * 新增的列数
         */
        private int addedCols;
        /**
         * 修改的单元格数量
         */
        private int modifiedCells;

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Summary)) return false;
            final Summary other = (Summary) o;
            if (!other.canEqual(this)) return false;
            // All five counts must be equal; no field is skipped.
            if (this.getDeletedRows() != other.getDeletedRows()) return false;
            if (this.getAddedRows() != other.getAddedRows()) return false;
            if (this.getDeletedCols() != other.getDeletedCols()) return false;
            if (this.getAddedCols() != other.getAddedCols()) return false;
            if (this.getModifiedCells() != other.getModifiedCells()) return false;
            return true;
        }

        public void setModifiedCells(final int modifiedCells) {
            this.modifiedCells = modifiedCells;
        }

        @Override
        public int hashCode() {
            // Uses the same 59-multiplier scheme over the five counts. With all counts zero the
            // result is 59 to the fifth power, 714924299; larger counts simply wrap in int
            // arithmetic, which still agrees with equals.
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getDeletedRows();
            result = result * PRIME + this.getAddedRows();
            result = result * PRIME + this.getDeletedCols();
            result = result * PRIME + this.getAddedCols();
            result = result * PRIME + this.getModifiedCells();
            return result;
        }

        public int getDeletedRows() {
            return this.deletedRows;
        }

        public void setDeletedRows(final int deletedRows) {
            this.deletedRows = deletedRows;
        }

        public void setAddedRows(final int addedRows) {
            this.addedRows = addedRows;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof Summary;
        }

        public int getModifiedCells() {
            return this.modifiedCells;
        }

        public int getDeletedCols() {
            return this.deletedCols;
        }

        public String toString() {
            // The five counts alternate with labels from RuleExecuteExption.new_ and
            // RuleExecuteParamException.private_.
            return RuleExecuteExption.new_("") + this.getDeletedRows() + RuleExecuteParamException.private_("") + this.getAddedRows() + RuleExecuteExption.new_("") + this.getDeletedCols() + RuleExecuteParamException.private_("") + this.getAddedCols() + RuleExecuteExption.new_("") + this.getModifiedCells() + RuleExecuteParamException.private_("");
        }

        public int getAddedCols() {
            return this.addedCols;
        }

        public void setDeletedCols(final int deletedCols) {
            this.deletedCols = deletedCols;
        }

        public void setAddedCols(final int addedCols) {
            this.addedCols = addedCols;
        }

        public int getAddedRows() {
            return this.addedRows;
        }
    }

    // Five lists that fastjson fills. Any of them is null when its key is absent, which is why
    // formatResult checks each one for null and for empty.
    public static class Details {
        /**
         * 删除的行
         */
        private List<RowDiff> deletedRows;
        /**
         * 新增的行
         */
        private List<RowDiff> addedRows;
        /**
         * 删除的列
         */
        private List<ColDiff> deletedCols;
        /**
         * 新增的列
         */
        private List<ColDiff> addedCols;
        /**
         * 修改的单元格
         */
        private List<CellDiff> modifiedCells;

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Details)) return false;
            final Details other = (Details) o;
            if (!other.canEqual(this)) return false;
            // List.equals compares elements pairwise in order, so the same diffs listed in a
            // different order are not equal.
            final Object this$deletedRows = this.getDeletedRows();
            final Object other$deletedRows = other.getDeletedRows();
            if (this$deletedRows == null ? other$deletedRows != null : !this$deletedRows.equals(other$deletedRows)) return false;
            final Object this$addedRows = this.getAddedRows();
            final Object other$addedRows = other.getAddedRows();
            if (this$addedRows == null ? other$addedRows != null : !this$addedRows.equals(other$addedRows)) return false;
            final Object this$deletedCols = this.getDeletedCols();
            final Object other$deletedCols = other.getDeletedCols();
            if (this$deletedCols == null ? other$deletedCols != null : !this$deletedCols.equals(other$deletedCols)) return false;
            final Object this$addedCols = this.getAddedCols();
            final Object other$addedCols = other.getAddedCols();
            if (this$addedCols == null ? other$addedCols != null : !this$addedCols.equals(other$addedCols)) return false;
            final Object this$modifiedCells = this.getModifiedCells();
            final Object other$modifiedCells = other.getModifiedCells();
            if (this$modifiedCells == null ? other$modifiedCells != null : !this$modifiedCells.equals(other$modifiedCells)) return false;
            return true;
        }

        public void setAddedRows(final List<RowDiff> addedRows) {
            this.addedRows = addedRows;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof Details;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            // A null list adds 43, while an empty list adds List.hashCode of 1. Null and empty
            // therefore hash differently, just as equals tells them apart.
            final Object $deletedRows = this.getDeletedRows();
            result = result * PRIME + ($deletedRows == null ? 43 : $deletedRows.hashCode());
            final Object $addedRows = this.getAddedRows();
            result = result * PRIME + ($addedRows == null ? 43 : $addedRows.hashCode());
            final Object $deletedCols = this.getDeletedCols();
            result = result * PRIME + ($deletedCols == null ? 43 : $deletedCols.hashCode());
            final Object $addedCols = this.getAddedCols();
            result = result * PRIME + ($addedCols == null ? 43 : $addedCols.hashCode());
            final Object $modifiedCells = this.getModifiedCells();
            result = result * PRIME + ($modifiedCells == null ? 43 : $modifiedCells.hashCode());
            return result;
        }

        public String toString() {
            // Each list is printed with its own toString between labels, and a null list prints as
            // null.
            return RuleExecuteParamException.private_("") + this.getDeletedRows() + PromptUtils.class_("") + this.getAddedRows() + RuleExecuteParamException.private_("") + this.getDeletedCols() + PromptUtils.class_("") + this.getAddedCols() + RuleExecuteParamException.private_("") + this.getModifiedCells() + PromptUtils.class_("");
        }

        public List<ColDiff> getAddedCols() {
            return this.addedCols;
        }

        public List<RowDiff> getDeletedRows() {
            return this.deletedRows;
        }

        public void setDeletedCols(final List<ColDiff> deletedCols) {
            this.deletedCols = deletedCols;
        }

        public void setAddedCols(final List<ColDiff> addedCols) {
            this.addedCols = addedCols;
        }

        public void setModifiedCells(final List<CellDiff> modifiedCells) {
            this.modifiedCells = modifiedCells;
        }

        public List<RowDiff> getAddedRows() {
            return this.addedRows;
        }

        public List<ColDiff> getDeletedCols() {
            return this.deletedCols;
        }

        public void setDeletedRows(final List<RowDiff> deletedRows) {
            this.deletedRows = deletedRows;
        }

        public List<CellDiff> getModifiedCells() {
            return this.modifiedCells;
        }
    }

    // One added or deleted row: its 0-based position and its cell texts as the model returned
    // them.
    public static class RowDiff {
        /**
         * 行索引（从0开始）
         */
        private int rowIndex;
        /**
         * 行数据
         */
        private List<String> rowData;

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof RowDiff)) return false;
            final RowDiff other = (RowDiff) o;
            if (!other.canEqual(this)) return false;
            if (this.getRowIndex() != other.getRowIndex()) return false;
            final Object this$rowData = this.getRowData();
            final Object other$rowData = other.getRowData();
            // rowData is compared with List.equals, so cell order matters.
            if (this$rowData == null ? other$rowData != null : !this$rowData.equals(other$rowData)) return false;
            return true;
        }

        public List<String> getRowData() {
            return this.rowData;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            // For example, rowIndex 0 with a null rowData hashes to (1*59+0)*59+43 = 3524.
            result = result * PRIME + this.getRowIndex();
            final Object $rowData = this.getRowData();
            result = result * PRIME + ($rowData == null ? 43 : $rowData.hashCode());
            return result;
        }

        public String toString() {
            // Joins labels with the index and the list's own toString.
            return PromptOptimizeDto.super_("") + this.getRowIndex() + SensitiveWordPageDto.catch_("") + this.getRowData() + PromptOptimizeDto.super_("");
        }

        public void setRowData(final List<String> rowData) {
            this.rowData = rowData;
        }

        public int getRowIndex() {
            return this.rowIndex;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof RowDiff;
        }

        public void setRowIndex(final int rowIndex) {
            this.rowIndex = rowIndex;
        }
    }

    // One added or deleted column: its 0-based position and its header text.
    public static class ColDiff {
        /**
         * 列索引（从0开始）
         */
        private int colIndex;
        /**
         * 列名
         */
        private String colHeader;

        public String getColHeader() {
            return this.colHeader;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            // For example, colIndex 1 with a null header hashes to (1*59+1)*59+43 = 3583.
            result = result * PRIME + this.getColIndex();
            final Object $colHeader = this.getColHeader();
            result = result * PRIME + ($colHeader == null ? 43 : $colHeader.hashCode());
            return result;
        }

        public void setColIndex(final int colIndex) {
            this.colIndex = colIndex;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof ColDiff;
        }

        public String toString() {
            // Joins labels with the index and the header, which prints as null when absent.
            return SensitiveWordMybatisConfig.double_("") + this.getColIndex() + RuleExecuteParamException.private_("") + this.getColHeader() + SensitiveWordMybatisConfig.double_("");
        }

        public void setColHeader(final String colHeader) {
            this.colHeader = colHeader;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof ColDiff)) return false;
            final ColDiff other = (ColDiff) o;
            if (!other.canEqual(this)) return false;
            // Index and header must both match; a null header equals only another null header.
            if (this.getColIndex() != other.getColIndex()) return false;
            final Object this$colHeader = this.getColHeader();
            final Object other$colHeader = other.getColHeader();
            if (this$colHeader == null ? other$colHeader != null : !this$colHeader.equals(other$colHeader)) return false;
            return true;
        }

        public int getColIndex() {
            return this.colIndex;
        }
    }

    // One changed cell: its 0-based row and column and the text before and after the change, as
    // the model reported them.
    public static class CellDiff {
        /**
         * 行索引（从0开始）
         */
        private int rowIndex;
        /**
         * 列索引（从0开始）
         */
        private int colIndex;
        /**
         * 修改前的值
         */
        private String oldValue;
        /**
         * 修改后的值
         */
        private String newValue;

        public void setNewValue(final String newValue) {
            this.newValue = newValue;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof CellDiff)) return false;
            final CellDiff other = (CellDiff) o;
            if (!other.canEqual(this)) return false;
            // All four fields must match, and the two values are compared null-safely.
            if (this.getRowIndex() != other.getRowIndex()) return false;
            if (this.getColIndex() != other.getColIndex()) return false;
            final Object this$oldValue = this.getOldValue();
            final Object other$oldValue = other.getOldValue();
            if (this$oldValue == null ? other$oldValue != null : !this$oldValue.equals(other$oldValue)) return false;
            final Object this$newValue = this.getNewValue();
            final Object other$newValue = other.getNewValue();
            if (this$newValue == null ? other$newValue != null : !this$newValue.equals(other$newValue)) return false;
            return true;
        }

        /**
         * Joins labels with the coordinates and both values; null values print as null.
         */
        public String toString() {
            return FormulaParam.transient_("") + this.getRowIndex() + SensitiveWordController.else_("") + this.getColIndex() + FormulaParam.transient_("") + this.getOldValue() + SensitiveWordController.else_("") + this.getNewValue() + FormulaParam.transient_("");
        }

        public void setColIndex(final int colIndex) {
            this.colIndex = colIndex;
        }

        public void setRowIndex(final int rowIndex) {
            this.rowIndex = rowIndex;
        }

        public void setOldValue(final String oldValue) {
            this.oldValue = oldValue;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof CellDiff;
        }

        public int getColIndex() {
            return this.colIndex;
        }

        public String getNewValue() {
            return this.newValue;
        }

        public String getOldValue() {
            return this.oldValue;
        }

        public int getRowIndex() {
            return this.rowIndex;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            // For example, row 0, column 0 and both values null give 59, 3481, 205422 and finally
            // 12119941.
            result = result * PRIME + this.getRowIndex();
            result = result * PRIME + this.getColIndex();
            final Object $oldValue = this.getOldValue();
            result = result * PRIME + ($oldValue == null ? 43 : $oldValue.hashCode());
            final Object $newValue = this.getNewValue();
            result = result * PRIME + ($newValue == null ? 43 : $newValue.hashCode());
            return result;
        }
    }
}
