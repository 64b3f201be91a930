/*
 * Uses JSqlParser either to add a data-scope condition to a SELECT or to detect whether a SELECT
 * already filters on either of two fixed column names. injectDataScopeCondition parses the
 * condition afresh for each target PlainSelect, qualifies its columns with that select's FROM
 * alias via ColumnAliasRewriter, and ANDs it ahead of any existing WHERE. A FROM subquery receives
 * the condition instead of its outer select, and set operations such as UNION receive it in every
 * branch. containsCreatorOrOrgIdCondition walks WHERE and JOIN ON expressions plus FROM and JOIN
 * subqueries through containsCondition and hasScopedReference, which recurse into each other.
 */
package com.garnedor.idp.config.mybatis.datascope;

import com.garnedor.idp.config.mcp.config.MCPProperties;

import java.util.List;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectBody;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.SubSelect;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于 JSqlParser 的数据权限 SQL 工具：注入数据权限条件、检测 SQL 是否已含数据权限列条件。
 */
public class SqlDataScopeSqlHelper {

    private static final Logger log = LoggerFactory.getLogger(SqlDataScopeSqlHelper.class);

    /** 递归判断 SELECT 的 WHERE、JOIN ON 条件及 FROM/JOIN 子查询中是否已含数据权限列条件。 */
    private static boolean containsCondition(SelectBody selectBody) {
        if (selectBody instanceof PlainSelect) {
            PlainSelect plainSelect = (PlainSelect) selectBody;
            // A match in WHERE short-circuits the rest of the walk.
            if (hasScopedReference(plainSelect.getWhere())) {
                return true;
            }
            List<Join> joins = plainSelect.getJoins();
            if (joins != null) {
                for (Join join : joins) {
                    if (hasScopedReference(join.getOnExpression())) {
                        return true;
                    }
                    // A joined subquery is searched recursively; a joined plain table contributes
                    // only through its ON clause.
                    FromItem rightItem = join.getRightItem();
                    if (rightItem instanceof SubSelect) {
                        if (containsCondition(((SubSelect) rightItem).getSelectBody())) {
                            return true;
                        }
                    }
                }
            }
            // Only a subquery in FROM is inspected; a plain table adds nothing.
            FromItem fromItem = plainSelect.getFromItem();
            if (fromItem instanceof SubSelect) {
                if (containsCondition(((SubSelect) fromItem).getSelectBody())) {
                    return true;
                }
            }
        } else if (selectBody instanceof SetOperationList) {
            SetOperationList setOperationList = (SetOperationList) selectBody;
            if (setOperationList.getSelects() != null) {
                for (SelectBody body : setOperationList.getSelects()) {
                    if (containsCondition(body)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * E.g. FROM orders o yields o and FROM orders yields null; null makes ColumnAliasRewriter
     * leave columns unqualified.
     */
    private static String aliasOf(FromItem fromItem) {
        if (fromItem instanceof Table) {
            Table table = (Table) fromItem;
            if (table.getAlias() != null) {
                return table.getAlias().getName();
            }
            return null;
        }
        return null;
    }

    /**
     * JSqlParser 注入数据权限 WHERE 条件
     *
     * <p>解析原 SQL → 把 dataPermissionCondition 拼到 SELECT 的 WHERE（FROM 为子查询时拼到子查询，
     * UNION 等集合操作拼到每个分支）→ 输出新 SQL。解析失败时抛出异常，终止本次查询。</p>
     *
     * @param sql 原 SQL
     * @param dataPermissionCondition 数据权限 SQL 片段
     * @return 注入条件后的 SQL
     */
    public static String injectDataScopeCondition(String sql, String dataPermissionCondition) {
        if (sql == null) {
            return null;
        }
        // A blank condition returns the SQL text untouched instead of re-rendering it through the
        // parser.
        if (dataPermissionCondition == null || dataPermissionCondition.trim().isEmpty()) {
            return sql;
        }
        try {
            Select selectStatement = (Select) CCJSqlParserUtil.parse(sql);
            if (selectStatement.getSelectBody() != null) {
                if (selectStatement.getSelectBody() instanceof PlainSelect) {
                    PlainSelect plainSelect = (PlainSelect) selectStatement.getSelectBody();
                    applyCondition(plainSelect, dataPermissionCondition);
                } else if (selectStatement.getSelectBody() instanceof SetOperationList) {
                    applyConditionToSetOperation((SetOperationList) selectStatement.getSelectBody(), dataPermissionCondition);
                }
            }
            // The output is regenerated from the modified tree by toString, not spliced into the
            // original text.
            return selectStatement.toString();
        } catch (JSQLParserException e) {
            // Parse errors in the SQL or in the condition both surface here as
            // IllegalStateException, aborting the query.
            throw new IllegalStateException(e);
        }
    }

    private static void applyCondition(PlainSelect plainSelect, String dataPermissionCondition) throws JSQLParserException {
        Expression originalWhere = plainSelect.getWhere();
        // Parsed on each call so every select gets its own expression tree, since
        // ColumnAliasRewriter mutates that tree in place.
        Expression parsed = CCJSqlParserUtil.parseCondExpression(dataPermissionCondition);
        FromItem fromItem = plainSelect.getFromItem();
        // With a derived table the outer select stays unfiltered: SELECT * FROM (SELECT * FROM t
        // a) x gets the condition inside, qualified with a.
        if (fromItem instanceof SubSelect) {
            SubSelect subSelect = (SubSelect) fromItem;
            SelectBody subSelectBody = subSelect.getSelectBody();
            if (subSelectBody instanceof PlainSelect) {
                applyCondition((PlainSelect) subSelectBody, dataPermissionCondition);
                return;
            } else if (subSelectBody instanceof SetOperationList) {
                applyConditionToSetOperation((SetOperationList) subSelectBody, dataPermissionCondition);
                return;
            }
        } else {
            String aliasName = aliasOf(fromItem);
            parsed.accept(new ColumnAliasRewriter(aliasName));
            if (originalWhere == null) {
                plainSelect.setWhere(parsed);
            } else {
                // The data-scope condition becomes the left operand of the AND, with the original
                // WHERE on the right.
                plainSelect.setWhere(new AndExpression(parsed, originalWhere));
            }
            return;
        }
    }

    public static boolean containsCreatorOrOrgIdCondition(String sql) {
        // Null or blank SQL reports false without parsing.
        if (sql == null || sql.trim().isEmpty()) {
            return false;
        }
        try {
            Select stmt = (Select) CCJSqlParserUtil.parse(sql);
            SelectBody body = stmt.getSelectBody();
            if (body == null){
                return false;
            }
            return containsCondition(body);
        } catch (JSQLParserException e) {
            log.error(MCPProperties.this_(""), e);
            // 解析失败时返回 false
            return false;
        }
    }

    private static void applyConditionToSetOperation(SetOperationList setOperationList, String dataPermissionCondition) throws JSQLParserException {
        // A missing or empty branch list leaves the SQL unchanged.
        if (setOperationList.getSelects() == null || setOperationList.getSelects().isEmpty()) {
            return;
        }
        for (SelectBody body : setOperationList.getSelects()) {
            if (body instanceof PlainSelect) {
                applyCondition((PlainSelect) body, dataPermissionCondition);
            } else if (body instanceof SetOperationList) {
                // Nested set operations are walked recursively so each PlainSelect leaf receives
                // the condition.
                applyConditionToSetOperation((SetOperationList) body, dataPermissionCondition);
            }
        }
    }

    private static boolean hasScopedReference(Expression expr) {
        if (expr == null) {
            return false;
        }

        // A one-element array lets the anonymous visitor set a flag, because captured locals must
        // be effectively final.
        final boolean[] found = new boolean[]{false};
        expr.accept(new ExpressionVisitorAdapter() {
            @Override
            public void visit(SubSelect subSelect) {
                if (subSelect.getSelectBody() != null
                        && SqlDataScopeSqlHelper.containsCondition(subSelect.getSelectBody())) {
                    found[0] = true;
                }

            }
            @Override
            public void visit(Column column) {
                String colName = column.getColumnName();
                if (colName == null) {
                    return;
                }
                // Names are compared case-insensitively and the table qualifier is ignored, so
                // both a.col and col match.
                if (DataScopeProperties.decode("").equalsIgnoreCase(colName)
                        || MCPProperties.this_("").equalsIgnoreCase(colName)) {
                    found[0] = true;
                }
            }
        });

        return found[0];
    }

}
