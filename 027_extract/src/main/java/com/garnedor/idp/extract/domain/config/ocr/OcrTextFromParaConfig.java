/*
 * Mutable two-field settings bean extending DefaultConfig that holds a paragraph regex and a
 * second regex as plain strings, both annotated as STRING elements. equals and hashCode compare
 * and hash both fields by value, with nulls allowed. toString wraps the two values between
 * helper-call results.
 */
package com.garnedor.idp.extract.domain.config.ocr;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.chain.dto.ExtractLink;
import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.params.annotation.ExtractorConfig;
import com.garnedor.idp.extract.params.entity.ExtractConfigField;

public class OcrTextFromParaConfig extends DefaultConfig {
    /**
     * Neither field has an initializer, so a new instance holds null for both until the setters
     * run. No check is made that either string is a valid pattern.
     */
    @ExtractorConfig(name = "",type = DynamicFormElements.STRING)
    private String paraRegex;
    @ExtractorConfig(name = "", type = DynamicFormElements.STRING)
    private String regex;

    @Override
    public String toString() {
        // Places paraRegex and regex between the results of ExtractLink.double_ and
        // ExtractConfigField.for_ calls, each given an empty-string argument; a null field appears
        // as the text null.
        return ExtractLink.double_("") + this.getParaRegex() + ExtractConfigField.for_("") + this.getRegex()
                + ExtractLink.double_("");
    }

    public String getParaRegex() {
        return this.paraRegex;
    }

    public String getRegex() {
        return this.regex;
    }

    public void setParaRegex(String paraRegex) {
        this.paraRegex = paraRegex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    protected boolean canEqual(Object other) {
        return other instanceof OcrTextFromParaConfig;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof OcrTextFromParaConfig)) {
            return false;
        } else {
            OcrTextFromParaConfig other = (OcrTextFromParaConfig)o;
            // Asking the other object's canEqual keeps the comparison symmetric if a subclass
            // narrows it.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$paraRegex = this.getParaRegex();
                Object other$paraRegex = other.getParaRegex();
                if (this$paraRegex == null) {
                    if (other$paraRegex != null) {
                        return false;
                    }
                } else if (!this$paraRegex.equals(other$paraRegex)) {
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

    /**
     * With both fields null the result is (1*59+43)*59+43 = 102*59+43 = 6061.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $paraRegex = this.getParaRegex();
        result = result * 59 + ($paraRegex == null ? 43 : $paraRegex.hashCode());
        Object $regex = this.getRegex();
        result = result * 59 + ($regex == null ? 43 : $regex.hashCode());
        return result;
    }
}
