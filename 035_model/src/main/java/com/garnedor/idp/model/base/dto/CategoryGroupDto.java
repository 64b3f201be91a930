/*
 * Carries a category group with the categories under it, as returned by the group list endpoint.
 * The category list is set through its setter after construction. It is the only field that
 * equals, hashCode and toString use.
 */
package com.garnedor.idp.model.base.dto;

import com.garnedor.idp.model.base.po.Category;
import com.garnedor.idp.model.base.po.CategoryGroup;

import java.util.List;

public class CategoryGroupDto extends CategoryGroup {

    private List<Category> categoryList;

    public List<Category> getCategoryList() {
        return this.categoryList;
    }

    @Override
    public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $categoryList = this.getCategoryList();
            // A null list hashes to 1*59+43 = 102, so two dtos without lists also agree under
            // equals, which treats two null lists as equal.
            result = result * PRIME + ($categoryList == null ? 43 : $categoryList.hashCode());
            return result;
        }
     
        @Override
        public String toString() {
            return "" + this.getCategoryList() + "";
        }
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CategoryGroupDto)) return false;
        final CategoryGroupDto other = (CategoryGroupDto) o;
        // Ends the comparison when the other object's class overrides canEqual to reject this
        // type.
        if (!other.canEqual(this)) return false;
        final Object this$categoryList = this.getCategoryList();
        final Object other$categoryList = other.getCategoryList();
    
        if (this$categoryList == null ? other$categoryList != null : !this$categoryList.equals(other$categoryList)) return false;
        return true;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof CategoryGroupDto;
    }
}
