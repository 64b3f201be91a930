/*
 * Extends SingleSignInfo with a color field and bases equals, hashCode and toString on color
 * alone, ignoring the inherited values. Instances with the same color are equal. A plain
 * SingleSignInfo or a SingleSealInfo never equals one of these, because of the instanceof test and
 * the overridden canEqual.
 */
package com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.base.dto.PageQueryDto;
import com.garnedor.idp.common.user.entity.SysUsersVo;

public class SingleWriteDataInfo extends SingleSignInfo {

    @AttributeAnnotation(name = "")
    private String color;

    @Override
    public String toString() {
        // Prints only the color between two fixed strings. A null color prints as "null".
        return SysUsersVo.false_("")+getColor()+PageQueryDto.long_("");
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SingleWriteDataInfo)) {
            return false;
        } else {
            SingleWriteDataInfo other = (SingleWriteDataInfo)o;
            // Lets a further subclass that narrows canEqual reject the comparison, which keeps
            // equals symmetric.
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

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof SingleWriteDataInfo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $color = this.getColor();
        // A null color gives 1*59+43 = 102. Otherwise the result is 59 plus the string's hash.
        result = result * PRIME + ($color == null ? 43 : $color.hashCode());
        return result;
    }
}
