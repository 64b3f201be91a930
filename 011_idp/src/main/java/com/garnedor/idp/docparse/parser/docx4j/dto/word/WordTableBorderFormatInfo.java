/*
 * Collects a table's six borders (four outer edges plus inside horizontal and vertical lines), a
 * text alignment and an optional first-row set of the same type. getWholeTableBorder merges the
 * table's borders with the first row's into a new instance built from copies, so flags changed on
 * the result never touch this object. unscramble and final_ are static string helpers that stand
 * apart from the border logic.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word;

import com.garnedor.idp.docparse.parser.docx4j.dto.properties.FormulaProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaElement;
import lombok.Data;

@Data
public class WordTableBorderFormatInfo {

    private WordTableBorder top;

    private WordTableBorder bottom;

    private WordTableBorder left;

    private WordTableBorder right;

    private WordTableBorder insideH;

    private WordTableBorder insideV;

    private String textAlignment;

    private WordTableBorderFormatInfo firstRow;

    /**
     * Every border starts as an empty WordTableBorder with a null style, so getWholeTableBorder
     * can read styles without null checks; textAlignment and firstRow stay null.
     */
    public WordTableBorderFormatInfo() {
        this.top = new WordTableBorder();
        this.bottom = new WordTableBorder();
        this.left = new WordTableBorder();
        this.right = new WordTableBorder();
        this.insideH = new WordTableBorder();
        this.insideV = new WordTableBorder();
    }

    // 从末尾起按位置交替用两个键异或还原字符串
    public static String unscramble(String input) {
        int precedingKey = 0x05 << 3 ^ (0x02 ^ 0x05);
        int spareKey = 0x03 << 3 ^ 0x01;
        int lastKey = 0x05 << 4 ^ 0x01;
        // The result has the same length as the input. An empty input skips the loop and returns
        // an empty string, and a null input throws NullPointerException.
        int pos = input.length();
        char[] chars = new char[pos];
        // Each pass handles two positions from the end. For length 3, indexes 2 and 0 use lastKey
        // and index 1 uses precedingKey, and the inner check stops an odd-length input after its
        // first character.
        for (--pos; pos >= 0; pos--) {
            chars[pos] = (char) (input.charAt(pos) ^ lastKey);
            pos--;
            if (pos < 0) {
                break;
            }
            chars[pos] = (char) (input.charAt(pos) ^ precedingKey);
        }
        return new String(chars);
    }

    /**
     * The given references are stored without copying; getWholeTableBorder reads the five non-top
     * borders, and top on its second path, without null checks, while firstRow may be null.
     */
    public WordTableBorderFormatInfo(WordTableBorder top, WordTableBorder bottom, WordTableBorder left,
                                     WordTableBorder right, WordTableBorder insideH, WordTableBorder insideV,
                                     String textAlignment, WordTableBorderFormatInfo firstRow) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.insideH = insideH;
        this.insideV = insideV;
        this.textAlignment = textAlignment;
        this.firstRow = firstRow;
    }

    /**
     * Builds the merged border set only from copies, and leaves the result's textAlignment and
     * firstRow null.
     */
    public WordTableBorderFormatInfo getWholeTableBorder() {
        WordTableBorderFormatInfo wholeBorder = new WordTableBorderFormatInfo();
        // 基于首行中若出现边框，取首行边框（目前的处理）

        // 先用四边边框对齐，内侧横竖边框单独处理
        if (this.bottom.getStyle() == null && this.left.getStyle() == null
                && this.right.getStyle() == null && this.insideH.getStyle() == null
                && this.insideV.getStyle() == null && this.firstRow != null) {
            // 全无边框，复制首行边框
            wholeBorder.setTop(new WordTableBorder(this.firstRow.getTop()));
            wholeBorder.setBottom(new WordTableBorder(this.firstRow.getBottom()));
            wholeBorder.setLeft(new WordTableBorder(this.firstRow.getLeft()));
            wholeBorder.setRight(new WordTableBorder(this.firstRow.getRight()));
            wholeBorder.setInsideV(new WordTableBorder(this.firstRow.getInsideV()));
        } else {
            // This path runs when there is no first row or when any of the five table borders has
            // a style, and the table's own borders are copied along with their allSame.
            wholeBorder.setTop(new WordTableBorder(this.top));
            wholeBorder.setBottom(new WordTableBorder(this.bottom));
            wholeBorder.setLeft(new WordTableBorder(this.left));
            wholeBorder.setRight(new WordTableBorder(this.right));
            wholeBorder.setInsideH(new WordTableBorder(this.insideH));
            wholeBorder.setInsideV(new WordTableBorder(this.insideV));
            // When a first row exists, its top always replaces the table's top.
            if (this.firstRow != null) {
                // 存在首行，取首行顶边框线
                wholeBorder.setTop(new WordTableBorder(this.firstRow.getTop()));
                // 若假设该边样式一致，则与首行对应边框比较，以比较结果作为是否一致
                if (wholeBorder.getLeft().isAllSame()) {
                    // allSame can only be lowered here, so a copy that is already false stays
                    // false. Example: left A 1.0 against a first-row left of A 2.0 sets it false,
                    // while against A 1.0 it stays true.
                    wholeBorder.getLeft().setAllSame(this.left.equal(this.firstRow.getLeft()));
                }
                if (wholeBorder.getRight().isAllSame()) {
                    wholeBorder.getRight().setAllSame(this.right.equal(this.firstRow.getRight()));
                }
                if (wholeBorder.getInsideH() != null) {
                    // A styleless inside horizontal line is filled from the first row's bottom
                    // edge, and it takes that edge's allSame as well.
                    if (wholeBorder.getInsideH().getStyle() == null ) {
                        // 内部横边框无样式时，取首行底边框线
                        wholeBorder.setInsideH(new WordTableBorder(this.firstRow.getBottom()));
                    } else if (wholeBorder.getInsideH().isAllSame()) {
                        // 否则与首行底边框线比较是否一致
                        wholeBorder.getInsideH().setAllSame(this.insideH.equal(this.firstRow.getBottom()));
                    }
                }
                // The inside vertical line is compared only when the first row has one with a
                // style; otherwise it keeps its copied allSame.
                if (wholeBorder.getInsideV().isAllSame() && this.firstRow.getInsideV().getStyle() != null) {
                    // 首行有内部竖边框时，与之比较是否一致
                    wholeBorder.getInsideV().setAllSame(this.insideV.equal(this.firstRow.getInsideV()));
                }
            }
        }
        return wholeBorder;
    }

    @Override
    public String toString() {
        // Joins the eight fields in declaration order, with separators from two helpers taken in
        // turn. Borders and a non-null firstRow print through their own toString, so firstRow's
        // fields appear nested inside.
        return new StringBuilder().insert(0, FormulaProperty.final_(""))
                .append(getTop()).append(FormulaElement.package_(""))
                .append(getBottom()).append(FormulaProperty.final_(""))
                .append(getLeft()).append(FormulaElement.package_(""))
                .append(getRight()).append(FormulaProperty.final_(""))
                .append(getInsideH()).append(FormulaElement.package_(""))
                .append(getInsideV()).append(FormulaProperty.final_(""))
                .append(getTextAlignment()).append(FormulaElement.package_(""))
                .append(getFirstRow()).append(FormulaProperty.final_("")).toString();
    }

    /**
     * Returns its argument unchanged.
     */
    public static String final_(String s) {
        return s;
    }
}
