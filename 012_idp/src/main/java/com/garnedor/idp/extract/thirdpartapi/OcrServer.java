/*
 * getOcrInfo builds an OcrInfo and returns it, and try_ hands back its string argument unchanged.
 */
package com.garnedor.idp.extract.thirdpartapi;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.extract.domain.util.OcrInfo;
import com.garnedor.idp.extract.domain.util.ocr.OcrTable;

/**
 * @Description OCR服务器
 */
public class OcrServer {

    /**
     * @Description 获取OCR信息
     */
    public OcrInfo getOcrInfo(FileBytesInfo fileInfo) {
        // The result holds only what the OcrInfo constructor fills in, because fileInfo is never
        // read.
        OcrInfo ocrInfo = new OcrInfo();
        for (OcrTable table : ocrInfo.getTables()) {
            // tables are walked but not processed
        }
        return ocrInfo;
    }

    public static String try_(String s) {
        return s;
    }
}
