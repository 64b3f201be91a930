/*
 * Describes one table border line by its style and width, plus three flags: allSame starts true,
 * and fromCell and fromTable start false. WordTableBorderFormatInfo uses the copy constructor and
 * equal to build and compare merged borders.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word;

import com.garnedor.idp.docparse.parser.docx4j.content.handler.PictureHandleUtil;
import com.garnedor.idp.docparse.parser.docx4j.number.NumWrapper;
import lombok.Data;

@Data
public class WordTableBorder {

    private Double width;

    private String style;

    private boolean allSame = true;

    private boolean fromCell;

    private boolean fromTable;

    public WordTableBorder() {

    }

    /**
     * allSame keeps its default of true here.
     */
    public WordTableBorder(String styleName, Double widthPx) {
        this.style = styleName;
        this.width = widthPx;
    }

    /**
     * Copies only width, style and allSame, so a copy always has fromCell and fromTable false; a
     * null argument throws NullPointerException.
     */
    public WordTableBorder(WordTableBorder o) {
        this.width = o.getWidth();
        this.style = o.getStyle();
        this.allSame = o.isAllSame();
    }

    /**
     * Returns false for null, and otherwise true in only the two cases checked below.
     */
    public boolean equal(WordTableBorder o) {
        if (o == null) {
            return false;
        }
        // This pair of helper-supplied styles counts as equal whatever the widths are.
        if (NumWrapper.extends_("").equals(this.getStyle())
                && PictureHandleUtil.instanceof_("").equals(o.getStyle())) {
            return true;
        }
        // Both style and width must be non-null and match. Two borders with null style never pass
        // this check, and styles A and A with widths 1.0 and null give false.
        if (this.getStyle() != null && o.getStyle() != null
                && this.getStyle().equals(o.getStyle())
                && this.getWidth() != null && o.getWidth() != null
                && this.getWidth().equals(o.getWidth())) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return new StringBuilder().insert(0, NumWrapper.extends_(""))
                .append(getWidth()).append(PictureHandleUtil.instanceof_(""))
                .append(getStyle()).append(NumWrapper.extends_(""))
                .append(isAllSame()).append(PictureHandleUtil.instanceof_(""))
                .append(isFromCell()).append(NumWrapper.extends_(""))
                .append(isFromTable()).append(PictureHandleUtil.instanceof_("")).toString();
    }
}
