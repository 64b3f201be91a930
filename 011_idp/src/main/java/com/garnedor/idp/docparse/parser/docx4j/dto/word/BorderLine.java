/*
 * Identifies one table border line by column index, row index and a direction code, and pairs it
 * with that line's border properties and the cell it is attached to; Lombok builds both
 * constructors and the accessors.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word;

import com.garnedor.idp.docparse.parser.docx4j.content.handler.ContentHandlerFactory;
import com.garnedor.idp.docparse.util.word.WordElementInfo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 表格边框线对象，根据索引确定一根线，获取线的属性
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BorderLine {
    /**
     * 列索引
     */
    private int colIndex;

    /**
     * 行索引
     */
    private int rowIndex;

    /**
     * 线位置方向
     */
    private int direction;

    /**
     * 线边框
     */
    private WordTableBorder border;

    /**
     * 依附的单元格
     */
    private WordCellFormatInfo cell;

    @Override
    public String toString() {
        // Prints the five fields in declaration order between pieces from two alternating helper
        // calls; border and cell print through their own toString.
        return WordElementInfo.int_("") + colIndex +
                ContentHandlerFactory.void_("") + rowIndex +
                WordElementInfo.int_("") + direction +
                ContentHandlerFactory.void_("") + border +
                WordElementInfo.int_("") + cell +
                ContentHandlerFactory.void_("");
    }
}
