/*
 * Holds the parsers' output: outList keeps elements in reading order and imageInfoList the images,
 * both starting as empty lists. Lombok @Data generates accessors, equals, hashCode and toString
 * for the outer and nested classes. A contentElement stores its type string, text and page
 * placement, plus row and column counts and a cell list when it is a table; cells stay null until
 * set, as PdfParser does for tables. InnerCell carries row and column indexes, which PdfParser
 * numbers from 1, with spans and the cell box. spanParaPageIndex stays -1 unless set.
 */
package com.garnedor.idp.common.pdfparser.pojo;

import com.garnedor.idp.common.entity.util.docparse.word.WordImageInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * pdf/excel 解析结果：按阅读顺序排列的元素列表
 **/
@Data
public class ContentPojo {

    /**
     * 解析出的元素（文本、表格等）
     */
    private List<contentElement> outList = new ArrayList<>();
    /**
     * 文档图片
     */
    private List<WordImageInfo> imageInfoList = new ArrayList<>();

    /**
     * 解析元素
     */
    @Data
    public static class contentElement {
        /**
         * 元素类型
         */
        private String elementType;
        /**
         * 元素文本
         */
        private String text;
        /**
         * 所在页码
         */
        private Integer pageNumber;
        /**
         * 页面宽度
         */
        private Float pageWidth;
        /**
         * 页面高度
         */
        private Float pageHeight;
        /**
         * 起始y坐标
         */
        private Float yStart;
        /**
         * 跨页段落在文本中的分页位置，-1 表示不跨页
         */
        private int spanParaPageIndex = -1;
        /**
         * sheet 名称（excel）
         */
        private String sheetName;
        /**
         * sheet 序号（excel）
         */
        private Integer sheetIndex;
        /**
         * 表格行数
         */
        private Integer row_num;
        /**
         * 表格列数
         */
        private Integer col_num;
        /**
         * 表格单元格
         */
        private List<InnerCell> cells;

        /**
         * 表格单元格
         */
        @Data
        public static class InnerCell {
            /**
             * 行号
             */
            private Integer row_index;
            /**
             * 列号
             */
            private Integer col_index;
            /**
             * 行跨度
             */
            private Integer row_span;
            /**
             * 列跨度
             */
            private Integer col_span;
            /**
             * 单元格文本
             */
            private String text;
            /**
             * 起始x坐标
             */
            private Float xStart;
            /**
             * 起始y坐标
             */
            private Float yStart;
            /**
             * 宽度
             */
            private Float width;
            /**
             * 高度
             */
            private Float height;
        }
    }

    /**
     * Returns the given string unchanged, null included.
     */
    public static String const_(String s) {
        return s;
    }
}
