package com.garnedor.idp.icpac.common.ocr.entity.config.global;

import lombok.Data;

/**
 * 二值化配置项: OCR 模板流程配置(process.binary)的一节
 */
@Data
public class BinaryConfig {

    /** 二值化方式, 例如 cv2.THRESH_BINARY */
    private String type;

    /** 是否二值化 */
    private boolean flag;

    /** 二值化阈值 */
    private int thresh;
}
