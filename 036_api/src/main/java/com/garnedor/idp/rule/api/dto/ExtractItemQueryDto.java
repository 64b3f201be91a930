/*
 * Carries the filter fields of a paged extract-item query, extending PageQueryVo, and is the
 * argument of IExtractItemQueryService.getExtractItem. Only the name and datatype fields take part
 * in equality, hashing and the text form. The tag field is stored and read through its accessors
 * but is left out of all three. equals and hashCode use only the fields declared here, not those
 * inherited from PageQueryVo.
 */
package com.garnedor.idp.rule.api.dto;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import com.garnedor.idp.rule.api.vo.RuleImportVo;

/**
 * 抽取项查询的入参Dto
 *
 *
 */
public class ExtractItemQueryDto extends PageQueryVo {

    private String extractItemName;

    private String extractItemDatatype;

    /**
     * 提取项标签
     */
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getExtractItemName() {
        return extractItemName;
    }

    public void setExtractItemName(String extractItemName) {
        this.extractItemName = extractItemName;
    }

    public String getExtractItemDatatype() {
        return extractItemDatatype;
    }

    public void setExtractItemDatatype(String extractItemDatatype) {
        this.extractItemDatatype = extractItemDatatype;
    }

    @Override
    public String toString() {
        // Builds the text from the name and datatype, joined by strings returned from
        // RuleImportVo.boolean_ and FormulaParamDto.unscramble.
        return RuleImportVo.boolean_("") +
                getExtractItemName() + FormulaParamDto.unscramble("") +
                getExtractItemDatatype() + RuleImportVo.boolean_("");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ExtractItemQueryDto)) return false;
        final ExtractItemQueryDto other = (ExtractItemQueryDto) o;
        // Asking the other object's canEqual lets a subclass that overrides canEqual refuse
        // equality, which keeps equals symmetric across the hierarchy.
        if (!other.canEqual(this)) return false;
        final Object this$extractItemName = this.getExtractItemName();
        final Object other$extractItemName = other.getExtractItemName();
        // Two null names count as equal, while a null name against a non-null one does not.
        if (this$extractItemName == null ? other$extractItemName != null : !this$extractItemName.equals(other$extractItemName)) return false;
        final Object this$extractItemDatatype = this.getExtractItemDatatype();
        final Object other$extractItemDatatype = other.getExtractItemDatatype();
        if (this$extractItemDatatype == null ? other$extractItemDatatype != null : !this$extractItemDatatype.equals(other$extractItemDatatype)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ExtractItemQueryDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $extractItemName = this.getExtractItemName();
        // A null field contributes 43, so with both fields null the result is (1*59+43)*59+43 =
        // 6061, consistent with equals treating two null fields as equal.
        result = result * PRIME + ($extractItemName == null ? 43 : $extractItemName.hashCode());
        final Object $extractItemDatatype = this.getExtractItemDatatype();
        result = result * PRIME + ($extractItemDatatype == null ? 43 : $extractItemDatatype.hashCode());
        return result;
    }
}
