package com.garnedor.idp.icpac.common.response.generic;

import java.util.List;

import lombok.Data;

/**
 * OCR 识别的文字: 文本与文字框(左上、右上、右下、左下四个顶点的 x,y)
 */
@Data
public class OcrText {

    /** 文字框顶点坐标 */
    private List<Double> box;

    /** 文本 */
    private String text;
}
