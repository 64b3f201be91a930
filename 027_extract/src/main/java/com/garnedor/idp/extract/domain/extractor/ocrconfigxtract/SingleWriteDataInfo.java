/*
 * Extends the OCR object record with a color string. Its toString, equals and hashCode look only
 * at color and ignore every inherited field.
 */
package com.garnedor.idp.extract.domain.extractor.ocrconfigxtract;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.extract.domain.dto.ExtractExportDto;
import com.garnedor.idp.extract.domain.extractor.ocr.OcrText;

public class SingleWriteDataInfo extends SingleSignInfo{
    @AttributeAnnotation(name = "")
    private String color;

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }
    @Override
    public String toString() {
        // Prints color between a string from ExtractExportDto.false_ and one from OcrText.goto_.
        // No inherited field appears in the output.
        return ExtractExportDto.false_("") + this.getColor() + OcrText.goto_("");
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SingleWriteDataInfo)) return false;
        final SingleWriteDataInfo other = (SingleWriteDataInfo) o;
        // Two instances with the same color are equal here even if their inherited text, box or
        // score differ.
        if (!other.canEqual(this)) return false;
        final Object this$color = this.getColor();
        final Object other$color = other.getColor();
        if (this$color == null ? other$color != null : !this$color.equals(other$color))
            return false;
        return true;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof SingleWriteDataInfo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $color = this.getColor();
        // Hashes only color, to stay consistent with equals. A null color gives 1*59+43 = 102.
        result = result * PRIME + ($color == null ? 43 : $color.hashCode());
        return result;
    }
}
