/*
 * Carries settings for a seal-or-signature OCR step: an element name and an OCR JSON string
 * exposed as ExtractorConfig string fields, plus a key with no such annotation. All three take
 * part in equals, hashCode and toString. They are compared in the order element_name, ocrJson,
 * key, so two configs that differ only in key are unequal.
 */
package com.garnedor.idp.extract.domain.config.ocr;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.domain.util.ocr.Other;
import com.garnedor.idp.extract.params.annotation.ExtractorConfig;
import com.garnedor.idp.extract.util.ThreadPoolUtil;

public class OcrSealOrSignConfig extends DefaultConfig {
    /**
     * Not annotated, so it carries no form metadata, yet it still counts toward equality and
     * hashing.
     */
    private String key;
    /**
     * Package-private unlike the other fields, so classes in the same package can read or write it
     * without the accessors. equals and hashCode read it through getOcrJson.
     */
    @ExtractorConfig(
            name = "",
            type = DynamicFormElements.STRING
    )
    String ocrJson;
    @ExtractorConfig(
            name = "",
            type = DynamicFormElements.STRING
    )
    private String element_name;

    public OcrSealOrSignConfig() {
    }

    public void setElement_name(final String element_name) {
        this.element_name = element_name;
    }

    public int hashCode() {
        boolean PRIME = true;
        int result = 1;
        Object $element_name = this.getElement_name();
        // Uses the same 59-multiplier scheme as the other configs. Three null fields give 102,
        // then 6061, then 6061*59+43=357642.
        result = result * 59 + ($element_name == null ? 43 : $element_name.hashCode());
        Object $ocrJson = this.getOcrJson();
        result = result * 59 + ($ocrJson == null ? 43 : $ocrJson.hashCode());
        Object $key = this.getKey();
        result = result * 59 + ($key == null ? 43 : $key.hashCode());
        return result;
    }

    public void setOcrJson(final String ocrJson) {
        this.ocrJson = ocrJson;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof OcrSealOrSignConfig;
    }

    public String toString() {
        // Prints element_name, ocrJson and key in that order between labels from Other and
        // ThreadPoolUtil helpers. A long ocrJson appears in full.
        return Other.break_("") + this.getElement_name() + ThreadPoolUtil.throws_("") + this.getOcrJson() + Other.break_("") + this.getKey() + ThreadPoolUtil.throws_("");
    }

    public String getOcrJson() {
        return this.ocrJson;
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof OcrSealOrSignConfig)) {
            return false;
        } else {
            OcrSealOrSignConfig other = (OcrSealOrSignConfig)o;
            // The reverse canEqual call keeps equality symmetric when subclasses are involved.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$element_name = this.getElement_name();
                Object other$element_name = other.getElement_name();
                if (this$element_name == null) {
                    if (other$element_name != null) {
                        return false;
                    }
                } else if (!this$element_name.equals(other$element_name)) {
                    return false;
                }

                Object this$ocrJson = this.getOcrJson();
                Object other$ocrJson = other.getOcrJson();
                if (this$ocrJson == null) {
                    if (other$ocrJson != null) {
                        return false;
                    }
                } else if (!this$ocrJson.equals(other$ocrJson)) {
                    return false;
                }

                // Compared last; a difference here alone is enough to make two configs unequal.
                Object this$key = this.getKey();
                Object other$key = other.getKey();
                if (this$key == null) {
                    if (other$key != null) {
                        return false;
                    }
                } else if (!this$key.equals(other$key)) {
                    return false;
                }

                return true;
            }
        }
    }

    public String getElement_name() {
        return this.element_name;
    }
}
