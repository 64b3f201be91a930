/*
 * Qualifies the column references reached while visiting a condition expression with one table
 * alias, so the condition binds to that table once merged into a query.
 */
package com.garnedor.idp.config.mybatis.datascope;

import com.garnedor.idp.common.util.StringUtils;

import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;

/**
 * ColumnAliasRewriter — 把 condition 表达式里所有 Column 都补成 {tableAlias}.{columnName}
 */
public class ColumnAliasRewriter extends ExpressionVisitorAdapter {

    private final String tableAlias;

    public ColumnAliasRewriter(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    @Override
    public void visit(Column column) {
        // With a null or empty alias, columns keep whatever table they had.
        if (StringUtils.isNotEmpty(this.tableAlias)) {
            column.setTable(new Table(this.tableAlias));
        }
    }

}
