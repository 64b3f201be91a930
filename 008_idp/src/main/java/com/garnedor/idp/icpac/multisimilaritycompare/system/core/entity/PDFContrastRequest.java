/*
 * Holds an uploaded PDF with its type and three string options: filtering headers and footers,
 * merging paragraphs across pages, and filtering the catalog.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity;

import lombok.Data;
import org.springframework.web.multipart.MultipartFile;

@Data
public class PDFContrastRequest {
    private MultipartFile file; // 文件内容
    private String file_type;   // 文件类型
    private String filter_header_footer; // 过滤页眉页脚
    private String merge_cross_paraph;   // 跨页合并段落
    private String filter_catalog;  // 过滤目录
}
