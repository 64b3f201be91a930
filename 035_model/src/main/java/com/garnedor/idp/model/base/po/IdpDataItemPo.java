/*
 * Maps one row of the IDP_DATA_ITEM table through MyBatis-Plus annotations: an id, the owning
 * category id, the item's JSON text and a category definition string. Instances come from the
 * no-argument constructor, from the four-argument constructor, or from the nested builder, which
 * collects values and hands them to that constructor in build. equals and hashCode use all four
 * fields in the same order, so they stay consistent with each other.
 */
package com.garnedor.idp.model.base.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

@TableName("IDP_DATA_ITEM")
public class IdpDataItemPo {

    /**
     * ASSIGN_ID has MyBatis-Plus fill in the id itself when a row is inserted with a null id, so
     * callers need not set it.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @TableField("CATEGORY_ID")
    private Long categoryId;

    @TableField("JSON_INFO")
    private String jsonInfo;

    @TableField("CATEGORY_DEF")
    private String categoryDef;

    public Long getCategoryId() {
        return categoryId;
    }

    /**
     * Called on the other object from equals, so a subclass that overrides it can refuse equality
     * in both directions.
     */
    protected boolean canEqual(Object other) {
        return other instanceof IdpDataItemPo;
    }

    public void setCategoryDef(String categoryDef) {
        this.categoryDef = categoryDef;
    }

    public Long getId() {
        return id;
    }

    public static IdpDataItemPoBuilder builder() {
        return new IdpDataItemPoBuilder();
    }

    public IdpDataItemPo() {
    }

    public void setJsonInfo(String jsonInfo) {
        this.jsonInfo = jsonInfo;
    }

    public String getJsonInfo() {
        return this.jsonInfo;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public IdpDataItemPo(Long id, Long categoryId, String jsonInfo, String categoryDef) {
        this.id = id;
        this.categoryId = categoryId;
        this.jsonInfo = jsonInfo;
        this.categoryDef = categoryDef;
    }

    public String toString() {
        // Values are joined without separators, so id 1, category 2, JSON {} and definition x give
        // 12{}x, and nulls print as null.
        return "" + this.getId() + "" + this.getCategoryId() + "" + this.getJsonInfo() + "" + this.getCategoryDef() + "";
    }

    @Override
    public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $id = this.getId();
            // Each field folds in as result*59 plus its hash, or plus 43 when it is null. With
            // every field null the result steps through 102, 6061 and 357642 to 21100921. Larger
            // hashes wrap around silently in int arithmetic.
            result = result * PRIME + ($id == null ? 43 : $id.hashCode());
            final Object $categoryId = this.getCategoryId();
            result = result * PRIME + ($categoryId == null ? 43 : $categoryId.hashCode());
            final Object $jsonInfo = this.getJsonInfo();
            result = result * PRIME + ($jsonInfo == null ? 43 : $jsonInfo.hashCode());
            final Object $categoryDef = this.getCategoryDef();
            result = result * PRIME + ($categoryDef == null ? 43 : $categoryDef.hashCode());
            return result;
        }
   
        public String getCategoryDef() {
            return this.categoryDef;
        }
      
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof IdpDataItemPo)) return false;
            final IdpDataItemPo other = (IdpDataItemPo) o;
            if (!other.canEqual(this)) return false;
            final Object this$id = this.getId();
            final Object other$id = other.getId();
            // Two nulls count as equal here, which matches the 43 that both contribute to
            // hashCode.
            if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
            final Object this$categoryId = this.getCategoryId();
            final Object other$categoryId = other.getCategoryId();
            if (this$categoryId == null ? other$categoryId != null : !this$categoryId.equals(other$categoryId)) return false;
            final Object this$jsonInfo = this.getJsonInfo();
            final Object other$jsonInfo = other.getJsonInfo();
            if (this$jsonInfo == null ? other$jsonInfo != null : !this$jsonInfo.equals(other$jsonInfo)) return false;
            final Object this$categoryDef = this.getCategoryDef();
            final Object other$categoryDef = other.getCategoryDef();
      
            if (this$categoryDef == null ? other$categoryDef != null : !this$categoryDef.equals(other$categoryDef)) return false;
            return true;
        }
       
        public void setId(Long id) {
            this.id = id;
        }

    /**
     * Fields left unset stay null and pass through to the built object, and each setter returns
     * the builder so calls chain. The package-private constructor makes builder() the only way in
     * from outside the package.
     */
    public static class IdpDataItemPoBuilder {
        private Long id;
        private Long categoryId;
        private String jsonInfo;
        private String categoryDef;

        public IdpDataItemPoBuilder jsonInfo(String jsonInfo) {
            this.jsonInfo = jsonInfo;
            return this;
        }

        public IdpDataItemPoBuilder categoryDef(String categoryDef) {
            this.categoryDef = categoryDef;
            return this;
        }

        IdpDataItemPoBuilder() {
        }

        public IdpDataItemPoBuilder categoryId(Long categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public IdpDataItemPo build() {
            return new IdpDataItemPo(this.id, this.categoryId, this.jsonInfo, this.categoryDef);
        }

        public IdpDataItemPoBuilder id(Long id) {
            this.id = id;
            return this;
        }

        public String toString() {
            return "" + this.id + "" + this.categoryId + "" + this.jsonInfo + "" + this.categoryDef + "";
        }
    }
}
