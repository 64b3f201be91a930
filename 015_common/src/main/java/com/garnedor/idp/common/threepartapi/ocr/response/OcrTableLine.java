/*
 * Holds one text line inside a table cell: a Double box, the line text, a loc string and a score.
 * equals and hashCode take score first and then box, loc and text, while toString prints box, loc,
 * score and text in that order.
 */
package com.garnedor.idp.common.threepartapi.ocr.response;

import com.garnedor.idp.common.exception.IDPExcepttion;

import java.util.List;

public class OcrTableLine {

    private List<Double> box;
    private String text;
    private String loc;
    /**
     * Boxed Double, so a missing score stays null rather than becoming 0.0.
     */
    private Double score;

    public Double getScore() {
        return score;
    }

    public List<Double> getBox() {
        return box;
    }

    /**
     * Score and box values are compared with Double.equals, which treats NaN as equal to NaN and
     * 0.0 as different from -0.0. This matches Double.hashCode, so equal lines still hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OcrTableLine)) return false;
        final OcrTableLine other = (OcrTableLine) o;
        if (!other.canEqual(this)) return false;
        final Object this$score = this.getScore();
        final Object other$score = other.getScore();
        if (this$score == null ? other$score != null : !this$score.equals(other$score)) return false;
        final Object this$box = this.getBox();
        final Object other$box = other.getBox();
        if (this$box == null ? other$box != null : !this$box.equals(other$box)) return false;
        final Object this$loc = this.getLoc();
        final Object other$loc = other.getLoc();
        if (this$loc == null ? other$loc != null : !this$loc.equals(other$loc)) return false;
        final Object this$text = this.getText();
        final Object other$text = other.getText();
        if (this$text == null ? other$text != null : !this$text.equals(other$text)) return false;
        return true;
    }

    public String getText() {
        return text;
    }

    public String getLoc() {
        return loc;
    }

    public void setBox(List<Double> box) {
        this.box = box;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The separators come from OcrTableCell.decode and a helper on IDPExcepttion, alternating
     * around the four fields; decode receives only non-null literals here, so it does not throw.
     */
    @Override
    public String toString() {
        return OcrTableCell.decode("") + this.getBox() + IDPExcepttion.synchronized_("") + this.getLoc() + OcrTableCell.decode("") + this.getScore() + IDPExcepttion.synchronized_("") + this.getText() + OcrTableCell.decode("");
    }

    /**
     * Accumulates with 59 and 43 in the equals order; a null score alone gives 1*59+43 = 102
     * before the box step.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $score = this.getScore();
        result = result * PRIME + ($score == null ? 43 : $score.hashCode());
        final Object $box = this.getBox();
        result = result * PRIME + ($box == null ? 43 : $box.hashCode());
        final Object $loc = this.getLoc();
        result = result * PRIME + ($loc == null ? 43 : $loc.hashCode());
        final Object $text = this.getText();
        result = result * PRIME + ($text == null ? 43 : $text.hashCode());
        return result;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    protected boolean canEqual(Object other) {
        return other instanceof OcrTableLine;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }
}
