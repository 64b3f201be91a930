/*
 * Deprecated request holder for PDF content comparison; Lombok @Data generates its accessors,
 * equals, hashCode and toString.
 */
package com.garnedor.idp.icpac.core.entity;

import lombok.Data;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * PDF 内容比对请求参数
 * </p>
 *
 */
@Data
@Deprecated
public class PDFContrastRequest {

    private MultipartFile file;
    private String file_type;
    private String filter_header_footer;
    private String merge_cross_paraph;
    private String filter_catalog;

}
