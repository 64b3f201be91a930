/*
 * Request for a PDF comparison: an uploaded file and its format, with three string flags for
 * header/footer filtering, merging of sentences that span paragraphs, and filtering of the table
 * of contents.
 */
package com.garnedor.idp.icpac.core.entity;

import lombok.Data;
import org.springframework.web.multipart.MultipartFile;

@Data
public class PDFContrastRequest {

    /**
     * 查重文件
     */
    private MultipartFile file;
    /**
     * 文件格式
     */
    private String file_type;
    /**
     *  是否过滤页眉页脚
     */
    private String filter_header_footer;

    /**
     * 是否将跨段的完整句合并成一个段落
     */
    private String merge_cross_paraph;

    /**
     * 是否过滤目录
     */
    private String filter_catalog;

}
