/*
 * Holds the options of one PDF comparison request as five string fields: a file path, a file type
 * and three flags for header/footer filtering, cross-line paragraph merging and catalog filtering.
 * Each field has a plain getter and setter. equals, hashCode and toString are value-based and read
 * all five fields through the getters in the same order. So two requests with equal values, with
 * nulls matching nulls, compare equal and share a hash code.
 */
package com.garnedor.idp.compare.entity.request;

/**
 * 处理PDF对比请求参数实体类
 *
 */
public class PDFContrastRequest {
    /**
     * 文件路径
     */
    private String filePath;
    /**
     * 文件类型
     */
    private String file_type;
    /**
     * 是否滤除页眉页脚
     */
    private String filter_header_footer;
    /**
     * 是否合并跨行段落
     */
    private String merge_cross_paraph;
    /**
     * 是否滤除目录
     */
    private String filter_catalog;

    public String getFilePath() {
        return filePath;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFilter_header_footer() {
        return filter_header_footer;
    }

    public String getMerge_cross_paraph() {
        return merge_cross_paraph;
    }

    public String getFilter_catalog() {
        return filter_catalog;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The flag setters store the string exactly as given, with no parsing or validation, so null
     * or any text is accepted and only read back later.
     */
    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setFilter_header_footer(String filter_header_footer) {
        this.filter_header_footer = filter_header_footer;
    }

    public void setMerge_cross_paraph(String merge_cross_paraph) {
        this.merge_cross_paraph = merge_cross_paraph;
    }

    public void setFilter_catalog(String filter_catalog) {
        this.filter_catalog = filter_catalog;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PDFContrastRequest)) return false;
        final PDFContrastRequest other = (PDFContrastRequest) o;
        // The other object is asked whether it accepts this one. A subclass that overrides
        // canEqual to require its own type then rejects a plain instance from either side, which
        // keeps equality symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$filePath = this.getFilePath();
        final Object other$filePath = other.getFilePath();
        // This null-safe comparison treats two nulls as equal and a single null as unequal; the
        // same pattern repeats for each remaining field.
        if (this$filePath == null ? other$filePath != null : !this$filePath.equals(other$filePath)) return false;
        final Object this$file_type = this.getFile_type();
        final Object other$file_type = other.getFile_type();
        if (this$file_type == null ? other$file_type != null : !this$file_type.equals(other$file_type)) return false;
        final Object this$filter_header_footer = this.getFilter_header_footer();
        final Object other$filter_header_footer = other.getFilter_header_footer();
        if (this$filter_header_footer == null ? other$filter_header_footer != null : !this$filter_header_footer.equals(other$filter_header_footer))
            return false;
        final Object this$merge_cross_paraph = this.getMerge_cross_paraph();
        final Object other$merge_cross_paraph = other.getMerge_cross_paraph();
        if (this$merge_cross_paraph == null ? other$merge_cross_paraph != null : !this$merge_cross_paraph.equals(other$merge_cross_paraph))
            return false;
        final Object this$filter_catalog = this.getFilter_catalog();
        final Object other$filter_catalog = other.getFilter_catalog();
        if (this$filter_catalog == null ? other$filter_catalog != null : !this$filter_catalog.equals(other$filter_catalog))
            return false;
        return true;
    }

    /**
     * Subclasses adding fields should override this together with equals and hashCode so mixed
     * comparisons stay false.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PDFContrastRequest;
    }

    @Override
    public int hashCode() {
        // The hash starts at 1, then each field multiplies it by 59 and adds that field's hash, or
        // 43 for null. With all fields null this gives 102, 6061, 357642, 21100921, and finally
        // 1244954382. Larger values wrap around in int arithmetic.
        final int PRIME = 59;
        int result = 1;
        final Object $filePath = this.getFilePath();
        result = result * PRIME + ($filePath == null ? 43 : $filePath.hashCode());
        final Object $file_type = this.getFile_type();
        result = result * PRIME + ($file_type == null ? 43 : $file_type.hashCode());
        final Object $filter_header_footer = this.getFilter_header_footer();
        result = result * PRIME + ($filter_header_footer == null ? 43 : $filter_header_footer.hashCode());
        final Object $merge_cross_paraph = this.getMerge_cross_paraph();
        result = result * PRIME + ($merge_cross_paraph == null ? 43 : $merge_cross_paraph.hashCode());
        final Object $filter_catalog = this.getFilter_catalog();
        result = result * PRIME + ($filter_catalog == null ? 43 : $filter_catalog.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, and the file path appears in
        // full.
        return "PDFContrastRequest(filePath=" + this.getFilePath() + ", file_type=" + this.getFile_type() + ", filter_header_footer=" + this.getFilter_header_footer() + ", merge_cross_paraph=" + this.getMerge_cross_paraph() + ", filter_catalog=" + this.getFilter_catalog() + ")";
    }
}
