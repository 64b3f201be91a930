/*
 * Describes a Word table style: the border format inherited from WordTableBorderFormatInfo plus
 * twelve optional formats for regions such as the first and last row or column, the banded rows
 * and columns, and the neCell, nwCell, seCell and swCell formats. Callers either pass all twelve
 * regions to the constructor or fill them through the Lombok setters. borderSame tests the
 * inherited borders, isSpecialTable tests whether any region format is present, and toString
 * renders only the region formats.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word;

import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.StyleValueHandler;
import com.garnedor.idp.docparse.util.word.WordFooter;
import lombok.Data;

@Data
public class WordTableStyle extends WordTableBorderFormatInfo {


    /**
     * 首行
     */
    private WordTableBorderFormatInfo firstRow;
    /**
     * 尾行
     */
    private WordTableBorderFormatInfo lastRow;
    /**
     * 尾列
     */
    private WordTableBorderFormatInfo lastCol;
    /**
     * 首列
     */
    private WordTableBorderFormatInfo firstCol;

    /**
     * 条带行列
     */
    private WordTableBorderFormatInfo band1Vertical;
    private WordTableBorderFormatInfo band2Vertical;
    private WordTableBorderFormatInfo band1Horizontal;
    private WordTableBorderFormatInfo band2Horizontal;

    private WordTableBorderFormatInfo neCell;
    private WordTableBorderFormatInfo nwCell;
    private WordTableBorderFormatInfo seCell;
    private WordTableBorderFormatInfo swCell;

    /**
     * Arguments are positional and follow the field order, in which lastCol comes before firstCol,
     * so swapping those two still compiles but stores them in the wrong regions; the inherited
     * border fields are left untouched.
     */
    public WordTableStyle(WordTableBorderFormatInfo firstRow,
                          WordTableBorderFormatInfo lastRow,
                          WordTableBorderFormatInfo lastCol,
                          WordTableBorderFormatInfo firstCol,
                          WordTableBorderFormatInfo band1Vertical,
                          WordTableBorderFormatInfo band2Vertical,
                          WordTableBorderFormatInfo band1Horizontal,
                          WordTableBorderFormatInfo band2Horizontal,
                          WordTableBorderFormatInfo neCell,
                          WordTableBorderFormatInfo nwCell,
                          WordTableBorderFormatInfo seCell,
                          WordTableBorderFormatInfo swCell) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.lastCol = lastCol;
        this.firstCol = firstCol;
        this.band1Vertical = band1Vertical;
        this.band2Vertical = band2Vertical;
        this.band1Horizontal = band1Horizontal;
        this.band2Horizontal = band2Horizontal;
        this.neCell = neCell;
        this.nwCell = nwCell;
        this.seCell = seCell;
        this.swCell = swCell;
    }

    /**
     * Leaves every region null, so isSpecialTable returns false until a setter fills one.
     */
    public WordTableStyle() {
    }

    /**
     * 四周边框及内部框线是否各自一致
     */
    public boolean borderSame(){
        // Each of the six inherited border getters must return non-null, otherwise a
        // NullPointerException is thrown; the chain stops at the first border whose isAllSame is
        // false.
        if(
        getTop().isAllSame()&&
        getBottom().isAllSame()&&
        getLeft().isAllSame()&&
        getRight().isAllSame()&&
        getInsideH().isAllSame()&&
        getInsideV().isAllSame()){
            return true;
        }
        return false;
    }
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append(StyleValueHandler.break_(""));
        // Only the twelve region fields are appended, each separated by a WordFooter.if_ or
        // StyleValueHandler.break_ result; inherited border values do not appear, and a null
        // region prints as null.
        sb.append(getFirstRow())
                .append(WordFooter.if_(""))
                .append(getLastRow())
                .append(StyleValueHandler.break_(""))
                .append(getLastCol())
                .append(WordFooter.if_(""))
                .append(getFirstCol())
                .append(StyleValueHandler.break_(""))
                .append(getBand1Vertical())
                .append(WordFooter.if_(""))
                .append(getBand2Vertical())
                .append(StyleValueHandler.break_(""))
                .append(getBand1Horizontal())
                .append(WordFooter.if_(""))
                .append(getBand2Horizontal())
                .append(StyleValueHandler.break_(""))
                .append(getNeCell())
                .append(WordFooter.if_(""))
                .append(getNwCell())
                .append(StyleValueHandler.break_(""))
                .append(getSeCell())
                .append(WordFooter.if_(""))
                .append(getSwCell())
                .append(StyleValueHandler.break_(""));
        return sb.toString();
    }

    public boolean isSpecialTable(){
        // Returns false only when all twelve region fields are null; with just firstRow set, the
        // first test fails and the method returns true.
        if(firstRow == null &&
                lastRow == null &&
                lastCol == null &&
                firstCol == null &&
                band1Vertical == null &&
                band2Vertical == null &&
                band1Horizontal == null &&
                band2Horizontal == null &&
                neCell == null &&
                nwCell == null &&
                seCell == null &&
                swCell == null){
            return false;
        }
        return true;
    }
}
