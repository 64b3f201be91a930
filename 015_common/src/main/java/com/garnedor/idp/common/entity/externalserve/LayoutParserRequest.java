/*
 * Request body for a layout parser: the file's bytes, its type, and three string flags for header
 * and footer filtering, cross-page paragraph merging and catalog filtering.
 */
package com.garnedor.idp.common.entity.externalserve;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * layoutParser bean.
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LayoutParserRequest {
    //文件
    private byte[] file;

    //文件类型
    private String file_type;

    //是否过滤页眉页脚，默认为1
    private String filter_header_footer;

    //是否合并跨页段落，默认为1
    private String merge_cross_paraph;

    // 是否过滤目录，默认为1
    private String filter_catalog;

    /**
     * The type is fixed to PDF whatever the bytes hold, and each flag gets "1", the default noted
     * on its field.
     */
    public LayoutParserRequest(byte[] file) {
        this.file = file;
        this.file_type = "PDF";
        this.filter_header_footer = "1";
        this.merge_cross_paraph = "1";
        this.filter_catalog = "1";
    }
}
