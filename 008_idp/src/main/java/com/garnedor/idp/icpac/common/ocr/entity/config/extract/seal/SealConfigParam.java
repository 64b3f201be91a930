/*
 * Seal-detection parameters that add no fields of their own and reuse every sign-detection field
 * by inheritance; equality defers to the parent's comparison, while canEqual keeps instances from
 * equaling a plain SignConfigParam.
 */
package com.garnedor.idp.icpac.common.ocr.entity.config.extract.seal;

import com.garnedor.idp.icpac.common.ocr.entity.config.extract.sign.SignConfigParam;

/**
 * <p>
 * 印章检测参数
 * </p>
 *
 */
public class SealConfigParam extends SignConfigParam{

    /**
     * No own field is compared; inherited fields are compared through the superclass.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SealConfigParam)) {
            return false;
        }
        final SealConfigParam other = (SealConfigParam) o;
        // Both sides must be seals before the inherited fields are compared.
        return other.canEqual(this) && super.equals(o);
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof SealConfigParam;
    }

    @Override
    public int hashCode() {
        // Returns 1 for every instance, which keeps equal objects on equal hashes.
        final int PRIME = 59;
        int result = 1;
        return result;
    }

    @Override
    public String toString() {
        return "SealConfigParam()";
    }
}
