/*
 * Holds the values for one page as eight nullable Integer fields, with equality and hashing based
 * on all eight. equals and hashCode read each field through its getter in the same order, and both
 * count two nulls as a match, so equal objects always hash alike. canEqual lets a subclass that
 * overrides it refuse equality with a plain OcrPageInfo, which keeps equals symmetric. No setter
 * or constructor checks ranges or relations between fields: any value, null included, is stored as
 * given.
 */
package com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract;

import com.garnedor.idp.common.entity.threepartapi.openai.LLMRequest;
import com.garnedor.idp.common.entity.util.wordpicture.ImgUrlReplaceUtil;

public class OcrPageInfo {

    private Integer page_id;

    private Integer direction;

    private Integer page_height;

    private Integer page_width;

    private Integer sita;

    private Integer w;

    private Integer h;

    private Integer angle;

    /**
     * Takes the values in the order page_id, direction, page_height, page_width, sita, w, h,
     * angle. Every parameter is an Integer, so passing two of them in swapped order still compiles
     * and silently stores each value in the other's field.
     */
    public OcrPageInfo(Integer page_id, Integer direction, Integer page_height, Integer page_width,
                       Integer sita, Integer w, Integer h, Integer angle) {
        this.page_id = page_id;
        this.direction = direction;
        this.page_height = page_height;
        this.page_width = page_width;
        this.sita = sita;
        this.w = w;
        this.h = h;
        this.angle = angle;
    }

    public void setH(Integer h) {
        this.h = h;
    }
    public void setDirection(Integer direction) {
        this.direction = direction;
    }
    public Integer getAngle() {
        return angle;
    }

    public void setPage_height(Integer page_height) {
        this.page_height = page_height;
    }

    public Integer getPage_id() {
        return page_id;
    }

    public Integer getDirection() {
        return direction;
    }

    public void setAngle(Integer angle) {
        this.angle = angle;
    }

    @Override
    public int hashCode() {
        // Starts from 1 and, for each field, multiplies by 59 and adds that field's hash, or 43
        // when the field is null. The int arithmetic wraps silently on overflow, which is harmless
        // for a hash.
        final int PRIME = 59;
        int result = 1;
        Object $page_id = this.getPage_id();
        // Worked example: with page_id 1 the first step gives 1*59+1 = 60. If direction is null,
        // the next step gives 60*59+43 = 3583.
        result = result * PRIME + ($page_id == null ? 43 : $page_id.hashCode());
        Object $direction = this.getDirection();
        result = result * PRIME + ($direction == null ? 43 : $direction.hashCode());
        Object $page_height = this.getPage_height();
        result = result * PRIME + ($page_height == null ? 43 : $page_height.hashCode());
        Object $page_width = this.getPage_width();
        result = result * PRIME + ($page_width == null ? 43 : $page_width.hashCode());
        Object $sita = this.getSita();
        result = result * PRIME + ($sita == null ? 43 : $sita.hashCode());
        Object $w = this.getW();
        result = result * PRIME + ($w == null ? 43 : $w.hashCode());
        Object $h = this.getH();
        result = result * PRIME + ($h == null ? 43 : $h.hashCode());
        Object $angle = this.getAngle();
        result = result * PRIME + ($angle == null ? 43 : $angle.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Joins the eight getter values in field order, with separator strings between them. A
        // null field shows as the text "null" through string concatenation, so toString never
        // fails on missing values.
        return LLMRequest.implements_("")+getPage_id()+ImgUrlReplaceUtil.this_("")+getDirection()+LLMRequest.implements_("")+getPage_height()+ImgUrlReplaceUtil.this_("")+
                getPage_width()+LLMRequest.implements_("")+getSita()+ImgUrlReplaceUtil.this_("")
                +getW()+LLMRequest.implements_("")+getH()+ImgUrlReplaceUtil.this_("")+getAngle()+LLMRequest.implements_("");
    }

    public Integer getH() {
        return h;
    }

    public void setPage_id(Integer page_id) {
        this.page_id = page_id;
    }

    /**
     * Leaves every field null. Every such instance therefore equals every other one and shares the
     * same hashCode.
     */
    public OcrPageInfo(){
    }

    /**
     * Subclasses that add state override this so that a plain OcrPageInfo cannot compare equal to
     * them.
     */
    protected boolean canEqual(Object other) {
        return other instanceof OcrPageInfo;
    }

    public void setPage_width(Integer page_width) {
        this.page_width = page_width;
    }

    public void setW(Integer w) {
        this.w = w;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof OcrPageInfo)) {
            return false;
        } else {
            OcrPageInfo other = (OcrPageInfo)o;
            // Asks the other object whether it accepts this one. If a subclass narrows canEqual,
            // the comparison fails in both directions, not just one.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Each field is compared with Integer.equals, which compares values rather than
                // references, so two separate Integer objects both holding 1000 still match.
                Object this$page_id = this.getPage_id();
                Object other$page_id = other.getPage_id();
                if (this$page_id == null) {
                    if (other$page_id != null) {
                        return false;
                    }
                } else if (!this$page_id.equals(other$page_id)) {
                    return false;
                }

                Object this$direction = this.getDirection();
                Object other$direction = other.getDirection();
                if (this$direction == null) {
                    if (other$direction != null) {
                        return false;
                    }
                } else if (!this$direction.equals(other$direction)) {
                    return false;
                }

                Object this$page_height = this.getPage_height();
                Object other$page_height = other.getPage_height();
                if (this$page_height == null) {
                    if (other$page_height != null) {
                        return false;
                    }
                } else if (!this$page_height.equals(other$page_height)) {
                    return false;
                }

                Object this$page_width = this.getPage_width();
                Object other$page_width = other.getPage_width();
                if (this$page_width == null) {
                    if (other$page_width != null) {
                        return false;
                    }
                } else if (!this$page_width.equals(other$page_width)) {
                    return false;
                }

                Object this$sita = this.getSita();
                Object other$sita = other.getSita();
                if (this$sita == null) {
                    if (other$sita != null) {
                        return false;
                    }
                } else if (!this$sita.equals(other$sita)) {
                    return false;
                }

                Object this$w = this.getW();
                Object other$w = other.getW();
                if (this$w == null) {
                    if (other$w != null) {
                        return false;
                    }
                } else if (!this$w.equals(other$w)) {
                    return false;
                }

                Object this$h = this.getH();
                Object other$h = other.getH();
                if (this$h == null) {
                    if (other$h != null) {
                        return false;
                    }
                } else if (!this$h.equals(other$h)) {
                    return false;
                }

                Object this$angle = this.getAngle();
                Object other$angle = other.getAngle();
                if (this$angle == null) {
                    if (other$angle != null) {
                        return false;
                    }
                } else if (!this$angle.equals(other$angle)) {
                    return false;
                }

                // Reached only when all eight fields matched, each pair being either both null or
                // equal in value.
                return true;
            }
        }
    }

    public void setSita(Integer sita) {
        this.sita = sita;
    }

    public Integer getW() {
        return w;
    }

    public Integer getSita() {
        return sita;
    }

    public Integer getPage_height() {
        return page_height;
    }

    public Integer getPage_width() {
        return page_width;
    }
}
