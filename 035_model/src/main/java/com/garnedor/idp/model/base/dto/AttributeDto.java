/*
 * Extends the attribute entity as a transfer type and adds no fields of its own. Its equals and
 * canEqual pair follows the same pattern the other transfer types here use to keep equality
 * symmetric.
 */
package com.garnedor.idp.model.base.dto;

import com.garnedor.idp.model.base.po.Attribute;

public class AttributeDto extends Attribute {

    @Override
    public int hashCode() {
            int result = 1;
            return result;
        }
      @Override
        public String toString() {
            return "";
        }
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AttributeDto)) return false;
        AttributeDto other = (AttributeDto) o;
        if (!other.canEqual(this)) return false;
        return true;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof AttributeDto;
    }


}
