/*
 * Holds one object recognized by OCR: its text, the confidence of that text, a type, a flag, a
 * score, the page it sits on and an Integer box. Callers fill it through setters. toString, equals
 * and hashCode read it back through the getters, not the fields directly. equals and hashCode
 * cover the same seven fields. canEqual lets a subclass refuse equality with this class, so the
 * relation stays symmetric. The static float_ produces the strings that toString places between
 * the field values.
 */
package com.garnedor.idp.extract.domain.extractor.ocrconfigxtract;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.extract.domain.dto.ExtractExportDto;

import java.util.Arrays;

@CategoryAnnotation(name = "")
public class SingleSignInfo {
    @AttributeAnnotation(name = "")
    private String obj_text;
    @AttributeAnnotation(name = "")
    private boolean flag;
    /**
     * score, page_id and obj_box carry no AttributeAnnotation, unlike the other fields, yet all
     * three still take part in toString, equals and hashCode.
     */
    private double score;
    private Integer page_id;
    @AttributeAnnotation(name = "")
    private double obj_text_confidence;
    @AttributeAnnotation(name = "")
    private String obj_type;


    /**
     * The box is compared and hashed element by element. It may be null: Arrays.deepEquals treats
     * two null arrays as equal, and Arrays.deepHashCode gives 0 for null.
     */
    private Integer [] obj_box;

    public Integer[] getObj_box() {
        return obj_box;
    }

    public void setObj_box(Integer[] obj_box) {
        this.obj_box = obj_box;
    }



    public void setScore(double score) {
        this.score = score;
    }
    public void setPage_id(Integer page_id){
        this.page_id = page_id;
    }

    public Integer getPage_id(){
        return page_id;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public double getObj_text_confidence() {
        return obj_text_confidence;
    }

    public void setObj_text_confidence(double obj_text_confidence) {
        this.obj_text_confidence = obj_text_confidence;
    }

    public String getObj_text() {
        return obj_text;
    }

    public void setObj_text(String obj_text) {
        this.obj_text = obj_text;
    }

    public String getObj_type() {
        return obj_type;
    }

    public void setObj_type(String obj_type) {
        this.obj_type = obj_type;
    }

    /**
     * Undoes the XOR masking of string constants, walking from the last character
     * backwards and alternating between two keys.
     */
    public static String float_(String encoded) {
        // The output array has the same length as the input, and the walk starts at its last
        // position.
        int index = encoded.length() - 1;
        char[] decoded = new char[index + 1];
        char lastKey = (char) 87;
        char previousKey = (char) 111;
        // Each pass handles two characters from the right, so the key depends on the distance from
        // the end, not from the start. For a length of 3, positions 2 and 0 use lastKey and
        // position 1 uses previousKey.
        for (; index >= 0; index--) {
            decoded[index] = (char) (encoded.charAt(index) ^ lastKey);
            // The extra decrement steps to the partner character. The break below stops an
            // odd-length input from reading index -1.
            index--;
            if (index < 0) {
                break;
            }
            decoded[index] = (char) (encoded.charAt(index) ^ previousKey);
        }
        encoded = new String(decoded);
        return encoded;
    }

    public double getScore() {
        return score;
    }
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Inserting at position 0 of an empty builder behaves like an append. Strings from float_
        // and ExtractExportDto.false_ alternate with the values. obj_box goes through
        // deepToString, so its elements are printed rather than the array reference.
        return builder.insert(0, float_("")).append(this.isFlag()).append(ExtractExportDto.false_("")).append(this.getObj_text()).append(float_("")).append(this.getObj_text_confidence()).append(ExtractExportDto.false_("")).append(this.getObj_type()).append(float_("")).append(this.getPage_id()).append(ExtractExportDto.false_("")).append(Arrays.deepToString(this.getObj_box())).append(float_("")).append(this.getScore()).append(ExtractExportDto.false_("")).toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SingleSignInfo)) return false;
        final SingleSignInfo other = (SingleSignInfo) o;
        // Asking the other object's canEqual means a subclass that overrides it, such as
        // SingleWriteDataInfo, is never equal to a plain instance in either direction.
        if (!other.canEqual(this)) return false;
        if (this.isFlag() != other.isFlag()) return false;
        // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0. That matches
        // the doubleToLongBits hashing below, so equal objects hash alike.
        if (Double.compare(this.getObj_text_confidence(), other.getObj_text_confidence()) != 0)
            return false;
        if (Double.compare(this.getScore(), other.getScore()) != 0) return false;
        final Object this$page_id = this.getPage_id();
        final Object other$page_id = other.getPage_id();
        if (this$page_id == null ? other$page_id != null : !this$page_id.equals(other$page_id))
            return false;
        final Object this$obj_text = this.getObj_text();
        final Object other$obj_text = other.getObj_text();
        if (this$obj_text == null ? other$obj_text != null : !this$obj_text.equals(other$obj_text))
            return false;
        final Object this$obj_type = this.getObj_type();
        final Object other$obj_type = other.getObj_type();
        if (this$obj_type == null ? other$obj_type != null : !this$obj_type.equals(other$obj_type))
            return false;
        if (!java.util.Arrays.deepEquals(this.getObj_box(), other.getObj_box())) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SingleSignInfo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // true adds 79 and false adds 97. With flag true, the result after this step is 1*59+79 =
        // 138.
        result = result * PRIME + (this.isFlag() ? 79 : 97);
        final long $obj_text_confidence = Double.doubleToLongBits(this.getObj_text_confidence());
        // The 64-bit pattern is folded into an int by XOR-ing its high 32 bits into its low 32
        // bits.
        result = result * PRIME + (int) ($obj_text_confidence >>> 32 ^ $obj_text_confidence);
        final long $score = Double.doubleToLongBits(this.getScore());
        result = result * PRIME + (int) ($score >>> 32 ^ $score);
        final Object $page_id = this.getPage_id();
        // A null contributes the constant 43, so for example a null page_id and a null obj_text
        // each add 43 at their step.
        result = result * PRIME + ($page_id == null ? 43 : $page_id.hashCode());
        final Object $obj_text = this.getObj_text();
        result = result * PRIME + ($obj_text == null ? 43 : $obj_text.hashCode());
        final Object $obj_type = this.getObj_type();
        result = result * PRIME + ($obj_type == null ? 43 : $obj_type.hashCode());
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getObj_box());
        return result;
    }


}
