package com.garnedor.idp.extract.domain.extractor.ocrconfigxtract;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * OCR页面信息
 * </p>
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class OcrPageInfo {
    /**
     * 页码id
     */
    private Integer page_id;
    /**
     * 方向
     */
    private Integer direction;
    /**
     * 图像高度
     */
    private Integer page_height;
    /**
     * 图像宽度
     */
    private Integer page_width;
    /**
     * 图像角度
     */
    private Integer sita;
    /**
     * 图像宽度
     */
    private Integer w;
    /**
     * 图像高度
     */
    private Integer h;
    /**
     * 图片角度
     */
    private Integer angle;
}
