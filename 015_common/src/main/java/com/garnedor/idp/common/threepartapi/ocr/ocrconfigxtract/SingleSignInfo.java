/*
 * Holds one detected object's type, text, text confidence, score, flag, page_id and box, with
 * equality and hashing across all seven fields. equals checks the primitive fields first and the
 * references after them, and hashCode folds the same fields, so equal objects hash alike. The
 * subclasses SingleSealInfo and SingleWriteDataInfo override canEqual, so a plain instance never
 * equals one of them.
 */
package com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.common.user.entity.SysUsersVo;
import com.garnedor.idp.common.util.pageutil.PageUtils;

import java.util.Arrays;

@CategoryAnnotation(name = "")
public class SingleSignInfo {

    @AttributeAnnotation(name = "")
    private String obj_type;

    @AttributeAnnotation(name = "")
    private boolean flag;

    @AttributeAnnotation(name = "")
    private double obj_text_confidence;

    @AttributeAnnotation(name = "")
    private String obj_text;

    private Integer page_id;

    /**
     * Compared, hashed and printed by its contents through the Arrays deep methods, so two
     * distinct arrays holding the same numbers count as equal.
     */
    private Integer[] obj_box;

    /**
     * Like obj_text_confidence and flag, this is a primitive, so it is 0.0 rather than null until
     * it is set.
     */
    private double score;

    public void setObj_text_confidence(double obj_text_confidence) {
        this.obj_text_confidence = obj_text_confidence;
    }

    public void setObj_box(Integer[] obj_box) {
        this.obj_box = obj_box;
    }

    public void setPage_id(Integer page_id) {
        this.page_id = page_id;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getObj_type() {
        return obj_type;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public Integer getPage_id() {
        return page_id;
    }
    public String getObj_text() {
        return obj_text;
    }

    public Integer[] getObj_box() {
        return obj_box;
    }

    public void setObj_text(String obj_text) {
        this.obj_text = obj_text;
    }

    @Override
    public String toString() {
        // Arrays.deepToString prints the box's elements, or "null" for a missing array, instead of
        // the array's identity string.
        return PageUtils.try_("")+isFlag()+SysUsersVo.false_("")+getObj_text()+PageUtils.try_("")+
                getObj_text_confidence()+SysUsersVo.false_("")+getObj_type()+PageUtils.try_("")+
                getPage_id()+SysUsersVo.false_("")+Arrays.deepToString(getObj_box())+PageUtils.try_("")+
                getScore()+SysUsersVo.false_("");
    }

    public void setObj_type(String obj_type) {
        this.obj_type = obj_type;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SingleSignInfo;
    }

    public void setScore(double score) {
        this.score = score;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SingleSignInfo)) {
            return false;
        } else {
            SingleSignInfo other = (SingleSignInfo)o;
            // The other object's canEqual decides, so a subclass instance that narrows it rejects
            // this comparison.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.isFlag() != other.isFlag()) {
                return false;
            } else if (Double.compare(this.getObj_text_confidence(), other.getObj_text_confidence()) != 0) {
                return false;
            } else if (Double.compare(this.getScore(), other.getScore()) != 0) {
                return false;
            } else {
                Object this$page_id = this.getPage_id();
                Object other$page_id = other.getPage_id();
                if (this$page_id == null) {
                    if (other$page_id != null) {
                        return false;
                    }
                } else if (!this$page_id.equals(other$page_id)) {
                    return false;
                }

                Object this$obj_text = this.getObj_text();
                Object other$obj_text = other.getObj_text();
                if (this$obj_text == null) {
                    if (other$obj_text != null) {
                        return false;
                    }
                } else if (!this$obj_text.equals(other$obj_text)) {
                    return false;
                }

                // Breaking out of the labeled block means the types match, both null or equal.
                // Falling through to the return means they differ.
                label72: {
                    Object this$obj_type = this.getObj_type();
                    Object other$obj_type = other.getObj_type();
                    if (this$obj_type == null) {
                        if (other$obj_type == null) {
                            break label72;
                        }
                    } else if (this$obj_type.equals(other$obj_type)) {
                        break label72;
                    }

                    return false;
                }

                // Two null boxes match, and a null box never matches a non-null one.
                if (!Arrays.deepEquals(this.getObj_box(), other.getObj_box())) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    public double getScore() {
        return score;
    }

    public double getObj_text_confidence() {
        return obj_text_confidence;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        // The boolean adds 79 for true and 97 for false, so the two states hash differently.
        result = result * PRIME + (this.isFlag() ? 79 : 97);
        long $obj_text_confidence = Double.doubleToLongBits(this.getObj_text_confidence());
        // XORs the high 32 bits of the double's bit pattern into the low bits and keeps the low
        // int. For 0.0, whose bits are all zero, this adds nothing.
        result = result * PRIME + (int)($obj_text_confidence >>> 32 ^ $obj_text_confidence);
        long $score = Double.doubleToLongBits(this.getScore());
        result = result * PRIME + (int)($score >>> 32 ^ $score);
        Object $page_id = this.getPage_id();
        result = result * PRIME + ($page_id == null ? 43 : $page_id.hashCode());
        Object $obj_text = this.getObj_text();
        result = result * PRIME + ($obj_text == null ? 43 : $obj_text.hashCode());
        Object $obj_type = this.getObj_type();
        result = result * PRIME + ($obj_type == null ? 43 : $obj_type.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.getObj_box());
        return result;
    }
}
