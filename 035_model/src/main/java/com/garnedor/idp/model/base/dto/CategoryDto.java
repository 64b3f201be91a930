/*
 * Carries a category together with the list of attributes that belong to it, as sent and received
 * by the model endpoints. It can be built empty, from an attribute list, or from the inherited id,
 * name and group id. Equality and hashing look only at the attribute list, not at the inherited
 * category fields.
 */
package com.garnedor.idp.model.base.dto;

import com.garnedor.idp.model.base.po.Attribute;
import com.garnedor.idp.model.base.po.Category;

import java.util.List;

public class CategoryDto extends Category {

    private List<Attribute> attributeList;

    public CategoryDto(List<Attribute> attributeList) {
        this.attributeList = attributeList;
    }

    public CategoryDto() {
    }

    public List<Attribute> getAttributeList() {
        return this.attributeList;
    }



    @Override
    public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $attributeList = this.getAttributeList();
            // A null list contributes 43, so a dto with no list hashes to 1*59+43 = 102; otherwise
            // the list's own hashCode is used.
            result = result * PRIME + ($attributeList == null ? 43 : $attributeList.hashCode());
            return result;
        }
     
        @Override
        public String toString() {
            return "" + this.getAttributeList() + "";
        }

    public void setAttributeList(final List<Attribute> attributeList) {
        this.attributeList = attributeList;
    }
      @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CategoryDto)) return false;
        final CategoryDto other = (CategoryDto) o;
        if (!other.canEqual(this)) return false;
        final Object this$attributeList = this.getAttributeList();
        final Object other$attributeList = other.getAttributeList();
        if (this$attributeList == null ? other$attributeList != null : !this$attributeList.equals(other$attributeList)) return false;
        return true;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof CategoryDto;
    }

    /**
     * Passes the three values to the category constructor; the attribute list stays null until
     * setAttributeList is called.
     */
    public CategoryDto(Long id, String name, Long categoryGroupId) {
        super(id, name, categoryGroupId);
    }
}
