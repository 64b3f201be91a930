package com.garnedor.idp.icpac.core.entity;

import lombok.Data;
import org.springframework.web.multipart.MultipartFile;

/**
 * PDF文件信息对比模型类
 *
 * @ClassName PDFContrastRequest
 */
@Data
@Deprecated
public class PDFContrastRequest {
    /**
     * pdf
     */
    private MultipartFile file;
    /**
     * 文件类型
     */
    private String file_type;
    /**
     * 是否过滤页眉页脚
     */
    private String filter_header_footer;
    /**
     * 是否处理跨段
     */
    private String merge_cross_paraph;
    /**
     * 是否过滤目录
     */
    private String filter_catalog;
}
