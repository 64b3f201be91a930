/*
 * Models one OCR table cell: its box coordinates, an encode list, the text lines inside it and
 * their combined text. Accessors are written by hand, while Lombok generates equals and hashCode
 * over all four fields.
 */
package com.garnedor.idp.extract.domain.extractor.ocr;

import com.garnedor.idp.extract.domain.po.ExtractResultRecord;

import java.util.List;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class OcrTableCells {
    /**
     * 文字区域
     */
    private List<Integer> box;

    /**
     * Has no explaining comment; like box, it is stored by reference through its setter.
     */
    private List<Integer> encode;

    /**
     * 文字区域的行
     */
    private List<OcrText> lines;

    /**
     * 文字区域内的综合文本
     */
    private String text;

    public void setBox(List<Integer> box) {
        // The list is kept as passed, not copied, so later changes made through the caller's
        // reference show in this cell.
        this.box = box;
    }

    public void setEncode(List<Integer> encode) {
        this.encode = encode;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Integer> getBox() {
        return box;
    }

    @Override
    public String toString() {
        // Appends box, encode, lines and text in field order, each followed by the same helper
        // fragment that also leads the string; an unset field appears as null.
        return new StringBuilder().insert(0, ExtractResultRecord.assert_("")).append(getBox())
                .append(ExtractResultRecord.assert_("")).append(getEncode())
                .append(ExtractResultRecord.assert_("")).append(getLines())
                .append(ExtractResultRecord.assert_("")).append(getText())
                .append(ExtractResultRecord.assert_("")).toString();
    }

    public List<OcrText> getLines() {
        return lines;
    }

    public void setLines(List<OcrText> lines) {
        this.lines = lines;
    }

    public String getText() {
        return text;
    }

    public List<Integer> getEncode() {
        return encode;
    }


}
