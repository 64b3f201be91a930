/*
 * Holds settings for pulling text out of Excel: two integer offsets and two regex strings, each
 * tagged with ExtractorConfig as a number or string form element. Value equality covers all four
 * fields. It compares the ints first as a cheap early exit before the null-safe string checks, and
 * hashCode mixes the same four fields so equal objects hash alike.
 */
package com.garnedor.idp.extract.domain.config.excel;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.domain.restTemplate.response.OcrApiResponse;
import com.garnedor.idp.extract.params.annotation.ExtractorConfig;

public class ExcelTextConfig extends DefaultConfig {
    /**
     * Defaults to 0 when not set, as does offsetX. Unlike the string fields, an int cannot carry a
     * "not set" state.
     */
    @ExtractorConfig(
            name = "",
            type = DynamicFormElements.NUMBER
    )
    private int offsetY;
    @ExtractorConfig(
            name = "",
            type = DynamicFormElements.NUMBER
    )
    private int offsetX;
    /**
     * Stored as a plain string, and nothing in this class compiles or validates it as a pattern.
     */
    @ExtractorConfig(
            name = "",
            type = DynamicFormElements.STRING
    )
    private String basicRegex;
    @ExtractorConfig(
            name = "",
            type = DynamicFormElements.STRING
    )
    private String regex;

    public ExcelTextConfig() {
    }

    public String getRegex() {
        return this.regex;
    }

    public void setOffsetY(final int offsetY) {
        this.offsetY = offsetY;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public void setOffsetX(final int offsetX) {
        this.offsetX = offsetX;
    }

    public String getBasicRegex() {
        return this.basicRegex;
    }

    public void setBasicRegex(final String basicRegex) {
        this.basicRegex = basicRegex;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ExcelTextConfig;
    }

    public String toString() {
        // Fields appear in the order basicRegex, offsetX, offsetY, regex, with labels from helpers
        // on OcrApiResponse and ExtractTypeInfo.
        return OcrApiResponse.int_("") + this.getBasicRegex() + ExtractTypeInfo.short_("") + this.getOffsetX() + OcrApiResponse.int_("") + this.getOffsetY() + ExtractTypeInfo.short_("") + this.getRegex() + OcrApiResponse.int_("");
    }

    public void setRegex(final String regex) {
        this.regex = regex;
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ExcelTextConfig)) {
            return false;
        } else {
            ExcelTextConfig other = (ExcelTextConfig)o;
            // Checked before any field, so an instance of a subclass that rejects this type is
            // unequal in both directions.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getOffsetX() != other.getOffsetX()) {
                return false;
            } else if (this.getOffsetY() != other.getOffsetY()) {
                return false;
            } else {
                Object this$basicRegex = this.getBasicRegex();
                Object other$basicRegex = other.getBasicRegex();
                // Two nulls match; otherwise String.equals decides, case-sensitively.
                if (this$basicRegex == null) {
                    if (other$basicRegex != null) {
                        return false;
                    }
                } else if (!this$basicRegex.equals(other$basicRegex)) {
                    return false;
                }

                Object this$regex = this.getRegex();
                Object other$regex = other.getRegex();
                if (this$regex == null) {
                    if (other$regex != null) {
                        return false;
                    }
                } else if (!this$regex.equals(other$regex)) {
                    return false;
                }

                return true;
            }
        }
    }

    public int hashCode() {
        boolean PRIME = true;
        int result = 1;
        // Ints are added directly and null strings count as 43. With both offsets 0 and both
        // regexes null: 1*59+0=59, then 59*59+0=3481, then 3481*59+43=205422, then
        // 205422*59+43=12119941. Larger inputs simply wrap on int overflow.
        result = result * 59 + this.getOffsetX();
        result = result * 59 + this.getOffsetY();
        Object $basicRegex = this.getBasicRegex();
        result = result * 59 + ($basicRegex == null ? 43 : $basicRegex.hashCode());
        Object $regex = this.getRegex();
        result = result * 59 + ($regex == null ? 43 : $regex.hashCode());
        return result;
    }
}
