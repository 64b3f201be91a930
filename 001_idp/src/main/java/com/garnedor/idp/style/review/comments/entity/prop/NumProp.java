/*
 * Extends the numbering base class with two checks over its inherited getters, and otherwise
 * passes the extraction settings and the optional property map straight to the superclass
 * constructors.
 */
package com.garnedor.idp.style.review.comments.entity.prop;

import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.correct.docx4j.entity.NumPrUtil;

import java.util.Map;

/**
 * @Description:编号属性
 */
public class NumProp extends NumPrUtil {

    public NumProp(ExtractSettings extractSettings) {
        super(extractSettings);
    }

    public NumProp(ExtractSettings extractSettings, Map<String, Object> properName2Properties) {
        super(extractSettings, properName2Properties);
    }

    /**
     * 任一编号属性不为空时需要修正
     */
    public boolean isNeedFix() {
        if (super.getNumPrefixText() == null &&
                super.getNumSuffixText() == null &&
                super.getJc() == null &&
                super.getLeft() == null &&
                super.getHanging() == null &&
                super.getTabPos() == null &&
                super.getNumfmt() == null
        ) {
            return false;
        }
        return true;
    }

    /**
     * Narrower than the method above: only prefix text, suffix text and number format count here,
     * so a value with only jc, left, hanging or tabPos set returns false here but true there.
     */
    public boolean isNeedFixField() {
        if (super.getNumPrefixText() == null &&
                super.getNumSuffixText() == null &&
                super.getNumfmt() == null
        ) {
            return false;
        }
        return true;
    }


}
