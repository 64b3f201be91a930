package com.garnedor.idp.icpac.common.response.generic;

import lombok.Data;

/**
 * OCR 版面的宽度和高度
 */
@Data
public class OcrPageSize {

    /** 高度 */
    private Double h;

    /** 宽度 */
    private Double w;
}
