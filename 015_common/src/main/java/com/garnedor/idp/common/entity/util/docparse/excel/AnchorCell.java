/*
 * Keeps a spreadsheet anchor position as a column and row index pair; Lombok generates the
 * constructors, accessors, equals and hashCode over both fields, while toString is written by
 * hand.
 */
package com.garnedor.idp.common.entity.util.docparse.excel;

import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphPageInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.PageContinuity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * AnchorCell 持有锚点单元格的列索引和行索引，表示电子表格中的位置。
 * 通过 Lombok 注解生成样板代码。
 */
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
@Data
public class AnchorCell {
    
    /** 列索引。 */
    private Integer colIndex;
    
    /** 行索引。 */
    private Integer rowIndex;

    @Override
    public String toString() {
        // Column is appended before row, each set off by text from the static helper calls; a null
        // index is appended as the text null rather than throwing.
        return new StringBuilder().insert(0, WordParagraphPageInfo.catch_(""))
                .append(getColIndex()).append(PageContinuity.finally_("")).append(getRowIndex())
                .append(WordParagraphPageInfo.catch_("")).toString();
    }
}
