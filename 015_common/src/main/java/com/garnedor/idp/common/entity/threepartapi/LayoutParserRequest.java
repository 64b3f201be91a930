/*
 * Bundles a file's raw bytes with four string options, file_type and three more. The one-argument
 * constructor sets file_type to "PDF" and the other three to empty strings; the five-argument
 * constructor and the setters let callers choose each value. equals and hashCode handle the byte
 * array by content through Arrays.equals and Arrays.hashCode, so two requests with identical bytes
 * and options match even when they hold different array objects.
 */
package com.garnedor.idp.common.entity.threepartapi;

import com.garnedor.idp.common.threepartapi.ocr.response.OcrTableCell;
import com.garnedor.idp.common.util.pageutil.PageUtils;

import java.util.Arrays;

public class LayoutParserRequest {
    /**
     * The constructors and setFile keep the caller's array reference, so writing into that array
     * later changes what this request holds and how it hashes.
     */
    private byte[] file;
    private String file_type;
    private String filter_header_footer;
    private String merge_cross_paraph;
    private String filter_catalog;

public boolean equals(Object o) {
        if (o == this) return true; 
        if (!(o instanceof LayoutParserRequest)) return false; 
        LayoutParserRequest other = (LayoutParserRequest)o;
        if (!other.canEqual(this)) return false; 
        // Arrays with the same length and the same bytes match, and two null arrays also match.
        if (!Arrays.equals(this.getFile(), other.getFile())) return false; 
        Object this$file_type = this.getFile_type(), other$file_type = other.getFile_type();
        if (!(this$file_type==null ? other$file_type==null : this$file_type.equals(other$file_type))) return false; 
        Object this$filter_header_footer = this.getFilter_header_footer(), other$filter_header_footer = other.getFilter_header_footer();
        if (!(this$filter_header_footer==null ? other$filter_header_footer==null : this$filter_header_footer.equals(other$filter_header_footer))) return false; 
        Object this$merge_cross_paraph = this.getMerge_cross_paraph(), other$merge_cross_paraph = other.getMerge_cross_paraph();
        if (!(this$merge_cross_paraph==null ? other$merge_cross_paraph==null : this$merge_cross_paraph.equals(other$merge_cross_paraph))) return false; 
        Object this$filter_catalog = this.getFilter_catalog(), other$filter_catalog = other.getFilter_catalog();
        return this$filter_catalog==null ? other$filter_catalog==null : this$filter_catalog.equals(other$filter_catalog);
}

public void setFile_type(String file_type) {
        this.file_type = file_type;
}

public byte[] getFile() {
        return file;
}

protected boolean canEqual(Object other) {
        return other instanceof LayoutParserRequest;
}

public void setMerge_cross_paraph(String merge_cross_paraph) {
        this.merge_cross_paraph = merge_cross_paraph;
}

public LayoutParserRequest(byte[] file, String file_type, String filter_header_footer, String merge_cross_paraph, String filter_catalog) {
        this.file = file;
        this.file_type = file_type;
        this.filter_header_footer = filter_header_footer;
        this.merge_cross_paraph = merge_cross_paraph;
        this.filter_catalog = filter_catalog;
}

public String getFilter_header_footer() {
        return filter_header_footer;
}

public String getFilter_catalog() {
        return filter_catalog;
}

public void setFilter_header_footer(String filter_header_footer) {
        this.filter_header_footer = filter_header_footer;
}

public void setFile(byte[] file) {
        this.file = file;
}

/**
 * Arrays.toString writes every byte as a signed decimal from -128 to 127, so the text grows with
 * the file at several characters per byte.
 */
public String toString() {
        return PageUtils.try_("") +
        Arrays.toString(this.getFile()) + OcrTableCell.byte_("") +
        this.getFile_type() + PageUtils.try_("") +
        this.getFilter_header_footer() + OcrTableCell.byte_("") +
        this.getMerge_cross_paraph() + PageUtils.try_("") +
        this.getFilter_catalog() + OcrTableCell.byte_("");
}

public String getMerge_cross_paraph() {
        return merge_cross_paraph;
}

public LayoutParserRequest() {
}

/**
 * The byte array goes in first through Arrays.hashCode, which gives 0 for null and 1 for an empty
 * array. The four strings follow as result*59 plus their hash, with 43 for null.
 */
public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result*PRIME + Arrays.hashCode(this.getFile());
        Object $file_type = this.getFile_type();
        result = result*PRIME + ($file_type==null ? 43 : $file_type.hashCode());
        Object $filter_header_footer = this.getFilter_header_footer();
        result = result*PRIME + ($filter_header_footer==null ? 43 : $filter_header_footer.hashCode());
        Object $merge_cross_paraph = this.getMerge_cross_paraph();
        result = result*PRIME + ($merge_cross_paraph==null ? 43 : $merge_cross_paraph.hashCode());
        Object $filter_catalog = this.getFilter_catalog();
        result = result*PRIME + ($filter_catalog==null ? 43 : $filter_catalog.hashCode());
        return result;
}

public void setFilter_catalog(String filter_catalog) {
        this.filter_catalog = filter_catalog;
}

/**
 * The three option strings start empty rather than null, so equals compares them as "" and
 * hashCode adds "".hashCode(), which is 0, instead of the 43 used for null.
 */
public LayoutParserRequest(byte[] file) {
        this.file = file;
        this.file_type = "PDF";
        this.filter_header_footer = "";
        this.merge_cross_paraph = "";
        this.filter_catalog = "";
}

public String getFile_type() {
        return file_type;
}
}
