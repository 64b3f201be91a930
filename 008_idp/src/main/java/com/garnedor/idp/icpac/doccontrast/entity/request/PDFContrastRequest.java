/*
 * Holds the file path and processing options sent for a PDF comparison request, all as plain
 * strings. It extends nothing, and its accessors follow the field names exactly, so under
 * JavaBeans naming the properties keep their underscores, such as file_type and
 * filter_header_footer. Equality, hashing and toString cover all five fields.
 */
package com.garnedor.idp.icpac.doccontrast.entity.request;

public class PDFContrastRequest {
    private String filePath; // 文件路径
    /**
     * Nothing here limits the value; any string or null is accepted.
     */
    private String file_type;
    /**
     * A String rather than a boolean, so this class does no parsing: the text the caller sets is
     * passed on as it is, and "true" and "TRUE" count as different values in equals.
     */
    private String filter_header_footer; // 是否过滤页眉页脚
    private String merge_cross_paraph; // 是否合并跨区段落
    /**
     * Like the other options, this is stored as free text and may be null.
     */
    private String filter_catalog;

    public String getFilePath() {
        return filePath;
    }

    /**
     * The getter name keeps the underscore, which gives the bean property name file_type rather
     * than fileType.
     */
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

    /**
     * Compares filePath, file_type, filter_header_footer, merge_cross_paraph and filter_catalog in
     * that order, with nulls matching only nulls; the string comparison is case sensitive.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PDFContrastRequest)) return false;
        PDFContrastRequest other = (PDFContrastRequest) o;
        if (!other.canEqual(this)) return false;
        Object this$filePath = this.getFilePath();
        Object other$filePath = other.getFilePath();
        if (this$filePath == null ? other$filePath != null : !this$filePath.equals(other$filePath)) return false;
        Object this$file_type = this.getFile_type();
        Object other$file_type = other.getFile_type();
        if (this$file_type == null ? other$file_type != null : !this$file_type.equals(other$file_type)) return false;
        Object this$filter_header_footer = this.getFilter_header_footer();
        Object other$filter_header_footer = other.getFilter_header_footer();
        if (this$filter_header_footer == null ? other$filter_header_footer != null : !this$filter_header_footer.equals(other$filter_header_footer))
            return false;
        Object this$merge_cross_paraph = this.getMerge_cross_paraph();
        Object other$merge_cross_paraph = other.getMerge_cross_paraph();
        if (this$merge_cross_paraph == null ? other$merge_cross_paraph != null : !this$merge_cross_paraph.equals(other$merge_cross_paraph))
            return false;
        Object this$filter_catalog = this.getFilter_catalog();
        Object other$filter_catalog = other.getFilter_catalog();
        if (this$filter_catalog == null ? other$filter_catalog != null : !this$filter_catalog.equals(other$filter_catalog))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof PDFContrastRequest;
    }

    @Override
    public int hashCode() {
        // Starts from 1 and folds in each of the five fields as result*59 plus its hash, using 43
        // for null, so equal requests always hash alike; with every field null the first two steps
        // give 102 and 6061.
        final int PRIME = 59;
        int result = 1;
        Object $filePath = this.getFilePath();
        result = result * PRIME + ($filePath == null ? 43 : $filePath.hashCode());
        Object $file_type = this.getFile_type();
        result = result * PRIME + ($file_type == null ? 43 : $file_type.hashCode());
        Object $filter_header_footer = this.getFilter_header_footer();
        result = result * PRIME + ($filter_header_footer == null ? 43 : $filter_header_footer.hashCode());
        Object $merge_cross_paraph = this.getMerge_cross_paraph();
        result = result * PRIME + ($merge_cross_paraph == null ? 43 : $merge_cross_paraph.hashCode());
        Object $filter_catalog = this.getFilter_catalog();
        result = result * PRIME + ($filter_catalog == null ? 43 : $filter_catalog.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints the file path in full; nothing here masks or shortens it.
        return "PDFContrastRequest(filePath=" + this.getFilePath() + ", file_type=" + this.getFile_type() + ", filter_header_footer=" + this.getFilter_header_footer() + ", merge_cross_paraph=" + this.getMerge_cross_paraph() + ", filter_catalog=" + this.getFilter_catalog() + ")";
    }
}
