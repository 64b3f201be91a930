/*
 * Subtype of SignConfigParam that declares nothing of its own and overrides only the equality,
 * hash and text methods.
 */
package com.garnedor.idp.icpac.common.ocr.entity.config.extract.writedata;

import com.garnedor.idp.icpac.common.ocr.entity.config.extract.sign.SignConfigParam;

/**
 * Adds no fields; equality compares the inherited fields through the superclass, and every
 * instance shares one hash.
 */
public class WriteDataConfigParam extends SignConfigParam {

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WriteDataConfigParam)) {
            return false;
        }
        final WriteDataConfigParam other = (WriteDataConfigParam) o;
        // Asking the other object's canEqual lets a subclass that narrows canEqual refuse the
        // match, so a.equals(b) and b.equals(a) agree.
        if (!other.canEqual(this)) {
            return false;
        }
        return super.equals(o);
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof WriteDataConfigParam;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        return result;
    }

    @Override
    public String toString() {
        // Fixed text; none of the inherited field values are printed.
        return "WriteDataConfigParam()";
    }
}
