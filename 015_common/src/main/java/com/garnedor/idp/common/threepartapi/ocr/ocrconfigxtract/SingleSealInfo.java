/*
 * Extends SingleSignInfo with a color field and bases equals, hashCode and toString on color
 * alone. Two instances with the same color compare equal whatever their inherited fields hold. A
 * plain SingleSignInfo or a SingleWriteDataInfo never equals one of these, in either direction,
 * because of the instanceof and canEqual checks.
 */
package com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;

@CategoryAnnotation(name = "")
public class SingleSealInfo extends SingleSignInfo {

    @AttributeAnnotation(name = "")
    private String color;

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof SingleSealInfo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $color = this.getColor();
        // A null color gives 1*59+43 = 102. Any non-null color gives 59 plus the string's hash.
        result = result * PRIME + ($color == null ? 43 : $color.hashCode());
        return result;
    }
    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String toString() {
        // Prints only the color between two fixed strings. The inherited fields do not appear in
        // the output.
        return RequestHTTPUtil.assert_("")+getColor()+Cell.void_("");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SingleSealInfo)) {
            return false;
        } else {
            SingleSealInfo other = (SingleSealInfo)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$color = this.getColor();
                Object other$color = other.getColor();
                if (this$color == null) {
                    if (other$color != null) {
                        return false;
                    }
                } else if (!this$color.equals(other$color)) {
                    return false;
                }

                return true;
            }
        }
    }

    public String getColor() {
        return color;
    }
}
