/*
 * Records a write position in a Word document as a paragraph location, a table-cell location, or
 * both. Both nested classes are inner, not static, so each instance needs an enclosing
 * WordLocation; the factory methods create one and store it in the matching field.
 */
package com.garnedor.idp.icpac.docexamine.entity.location;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class WordLocation {

    public WordLocation() {
    }

    private ParagraphLocation pLocation;

    private TableLocation tLocation;

    @Data
    public class ParagraphLocation {

        public ParagraphLocation() {
        }

        /**
         * 表示层号
         */
        private Integer index;


        /**
         * 请求在段落/单元格中的起始位置,即从段落/单元格中的第几个字写起(从0开始)
         */
        private Integer textIndex;

        /**
         * 需要写入的文本长度
         */
        private Integer textLength;

        /**
         * 代表是否需要写在左边
         */
        private boolean isLeft;

        private Integer textType;

        /**
         * 控制批注框写入（批注框只有一个关联id，重复数据只写入第一条）
         */
        private boolean delFlag = false;
    }

    @Data
    public class TableLocation {

        /**
         * 判断是否表格
         */
        private Integer type;

        /**
         * 表示层号
         */
        private Integer pIndex;

        /**
         * 表格索引
         */
        private Integer index;

        /**
         * 行索引
         */
        private Integer rowIndex;

        /**
         * 单元格索引
         */
        private Integer cellIndex;

        /**
         * 单元格段落索引
         */
        private Integer cellPIndex;

        /**
         * 单元格文本索引
         */
        private Integer textIndex;

        /**
         * 单元格文本长度
         */
        private Integer textLength;
    }

    /**
     * Replaces any existing paragraph location with a fresh empty one and returns it for the
     * caller to fill.
     */
    public ParagraphLocation newPLocation() {
        pLocation = new ParagraphLocation();
        return pLocation;
    }

    /**
     * Same as newPLocation, but for the table-cell location; any earlier table location is
     * discarded.
     */
    public TableLocation newTLocation() {
        tLocation = new TableLocation();
        return tLocation;
    }
}
