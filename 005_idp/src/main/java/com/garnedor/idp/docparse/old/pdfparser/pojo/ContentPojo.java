/*
 * The data model filled by PdfParser: outList holds one contentElement per paragraph or table, and
 * each table carries its cells as InnerCell objects in row order. Lombok @Data supplies the
 * accessors on all three classes.
 */
package com.garnedor.idp.docparse.old.pdfparser.pojo;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of a PDF as PdfParser reads it: its paragraphs and tables in reading order, page after
 * page. Coordinates are PDF points; yStart is the top edge measured from the bottom of the page
 * (PDF user space), xStart the left edge.
 */
@Data
public class ContentPojo {

    /**
     * Initialised here so callers can append to outList without a null check.
     */
    private List<contentElement> outList = new ArrayList<>();

    /**
     * One paragraph (elementType "text") or table (elementType "table") of a page.
     */
    @Data
    public static class contentElement {

        private String elementType;

        private String text;

        /** page of the element, from 1 */
        private Integer pageNumber;

        private Float pageWidth;

        private Float pageHeight;

        private Float xStart;

        private Float yStart;

        private Float width;

        private Float height;

        /**
         * Where a paragraph continued from its page onto the next was joined: the length of its
         * first page's part, -1 when the paragraph stands on one page.
         */
        private int spanParaPageIndex = -1;

        /** tables: rows and columns */
        private Integer row_num;

        private Integer col_num;

        /** tables: the cells, row by row */
        private List<InnerCell> cells;

        /** tables read from a workbook: the sheet */
        private String sheetName;

        private Integer sheetIndex;

        /**
         * One cell of a table; row and column count from 1.
         */
        @Data
        public static class InnerCell {

            private Integer row_index;

            private Integer col_index;

            /**
             * The span fields start at 1, and PdfParser never changes them, so every cell it
             * produces covers a single row and column.
             */
            private Integer row_span = 1;

            private Integer col_span = 1;

            private String text;

            private Float xStart;

            /**
             * Uses the same convention as the element: the distance of the cell's top edge from
             * the bottom of the page.
             */
            private Float yStart;

            private Float width;

            private Float height;
        }
    }
}
