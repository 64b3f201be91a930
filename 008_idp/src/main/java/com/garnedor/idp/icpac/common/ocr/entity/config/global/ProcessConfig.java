/*
 * Holds the processing section of the global settings: page selection values, the binary, seal,
 * sign and write-data sub-configs, and a map of keyword positions. Each field is exposed through a
 * getter and setter so a JSON library or caller can fill it, and equality and hashing walk every
 * field, delegating to the nested configs' own equals and hashCode. The getters hand out the
 * stored objects themselves, so changes made through them change this config.
 */
package com.garnedor.idp.icpac.common.ocr.entity.config.global;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProcessConfig {

    /**
     * Declared as Object so it keeps whatever type the source supplies; equality then depends on
     * that type, so an Integer 3 never equals a Long 3 or the string "3".
     */
    private Object pdf_num;

    private BinaryConfig binary;

    private SealConfig seal;

    private SignConfig sign;

    private WriteDataConfig writeData;

    private String recognitionRange;

    private boolean continuous_page_number = false;

    /**
     * Starts as an empty LinkedHashMap, which keeps keys in insertion order for iteration and
     * toString; the setter may replace it with null, which equals and hashCode both accept.
     */
    private Map<String, Object> pdf_keyword_position = new LinkedHashMap<String, Object>();

    public Object getPdf_num() {
        return this.pdf_num;
    }

    public BinaryConfig getBinary() {
        return this.binary;
    }

    public SealConfig getSeal() {
        return this.seal;
    }

    public SignConfig getSign() {
        return this.sign;
    }

    public WriteDataConfig getWriteData() {
        return this.writeData;
    }

    public String getRecognitionRange() {
        return this.recognitionRange;
    }

    public boolean isContinuous_page_number() {
        return this.continuous_page_number;
    }

    /**
     * Returns the stored map itself, not a copy, so callers that add entries change this object's
     * equality and hash.
     */
    public Map<String, Object> getPdf_keyword_position() {
        return this.pdf_keyword_position;
    }

    public void setPdf_num(final Object pdf_num) {
        this.pdf_num = pdf_num;
    }

    public void setBinary(final BinaryConfig binary) {
        this.binary = binary;
    }

    public void setSeal(final SealConfig seal) {
        this.seal = seal;
    }

    public void setSign(final SignConfig sign) {
        this.sign = sign;
    }

    public void setWriteData(final WriteDataConfig writeData) {
        this.writeData = writeData;
    }

    public void setRecognitionRange(final String recognitionRange) {
        this.recognitionRange = recognitionRange;
    }

    public void setContinuous_page_number(final boolean continuous_page_number) {
        this.continuous_page_number = continuous_page_number;
    }

    /**
     * No copy is made; the caller's map is shared, and a null argument is stored as is.
     */
    public void setPdf_keyword_position(final Map<String, Object> pdf_keyword_position) {
        this.pdf_keyword_position = pdf_keyword_position;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ProcessConfig)) {
            return false;
        }
        final ProcessConfig other = (ProcessConfig) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // The primitive flag is compared with !=; each object field after it follows one rule:
        // both null match, otherwise this side's equals decides, and the first mismatch returns
        // false.
        if (this.isContinuous_page_number() != other.isContinuous_page_number()) {
            return false;
        }
        final Object this$pdf_num = this.getPdf_num();
        final Object other$pdf_num = other.getPdf_num();
        if (this$pdf_num == null) {
            if (other$pdf_num != null) {
                return false;
            }
        } else if (!this$pdf_num.equals(other$pdf_num)) {
            return false;
        }
        final Object this$binary = this.getBinary();
        final Object other$binary = other.getBinary();
        if (this$binary == null) {
            if (other$binary != null) {
                return false;
            }
        } else if (!this$binary.equals(other$binary)) {
            return false;
        }
        final Object this$seal = this.getSeal();
        final Object other$seal = other.getSeal();
        if (this$seal == null) {
            if (other$seal != null) {
                return false;
            }
        } else if (!this$seal.equals(other$seal)) {
            return false;
        }
        final Object this$sign = this.getSign();
        final Object other$sign = other.getSign();
        if (this$sign == null) {
            if (other$sign != null) {
                return false;
            }
        } else if (!this$sign.equals(other$sign)) {
            return false;
        }
        final Object this$writeData = this.getWriteData();
        final Object other$writeData = other.getWriteData();
        if (this$writeData == null) {
            if (other$writeData != null) {
                return false;
            }
        } else if (!this$writeData.equals(other$writeData)) {
            return false;
        }
        final Object this$recognitionRange = this.getRecognitionRange();
        final Object other$recognitionRange = other.getRecognitionRange();
        if (this$recognitionRange == null) {
            if (other$recognitionRange != null) {
                return false;
            }
        } else if (!this$recognitionRange.equals(other$recognitionRange)) {
            return false;
        }
        // The last field returns its result directly instead of falling through; Map equality
        // ignores insertion order, so two maps with the same entries in a different order still
        // match.
        final Object this$pdf_keyword_position = this.getPdf_keyword_position();
        final Object other$pdf_keyword_position = other.getPdf_keyword_position();
        if (this$pdf_keyword_position == null) {
            if (other$pdf_keyword_position == null) {
                return true;
            }
        } else if (this$pdf_keyword_position.equals(other$pdf_keyword_position)) {
            return true;
        }
        return false;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ProcessConfig;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // true and false add 79 and 97; with all defaults the first step gives 1*59+97 = 156, and
        // a null pdf_num then gives 156*59+43 = 9247.
        result = result * 59 + (this.isContinuous_page_number() ? 79 : 97);
        final Object $pdf_num = this.getPdf_num();
        result = result * 59 + (($pdf_num == null) ? 43 : $pdf_num.hashCode());
        final Object $binary = this.getBinary();
        result = result * 59 + (($binary == null) ? 43 : $binary.hashCode());
        final Object $seal = this.getSeal();
        result = result * 59 + (($seal == null) ? 43 : $seal.hashCode());
        final Object $sign = this.getSign();
        result = result * 59 + (($sign == null) ? 43 : $sign.hashCode());
        final Object $writeData = this.getWriteData();
        result = result * 59 + (($writeData == null) ? 43 : $writeData.hashCode());
        final Object $recognitionRange = this.getRecognitionRange();
        result = result * 59 + (($recognitionRange == null) ? 43 : $recognitionRange.hashCode());
        final Object $pdf_keyword_position = this.getPdf_keyword_position();
        // The map and nested configs hash by their current contents, so a config altered after
        // being stored in a hash-based collection is no longer found under its old hash.
        result = result * 59 + (($pdf_keyword_position == null) ? 43 : $pdf_keyword_position.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ProcessConfig(pdf_num=" + this.getPdf_num() + ", binary=" + this.getBinary() + ", seal=" + this.getSeal() + ", sign=" + this.getSign() + ", writeData=" + this.getWriteData() + ", recognitionRange=" + this.getRecognitionRange() + ", continuous_page_number=" + this.isContinuous_page_number() + ", pdf_keyword_position=" + this.getPdf_keyword_position() + ")";
    }
}
