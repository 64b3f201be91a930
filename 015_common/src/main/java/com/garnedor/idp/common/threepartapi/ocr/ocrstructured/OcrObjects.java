package com.garnedor.idp.common.threepartapi.ocr.ocrstructured;

import lombok.Data;

@Data
public class OcrObjects {
    //字段的左上角和右下角的坐标
    private Integer[] box;
    //字段的名称
    private String label;
    //字段的识别置信度
    private Double score;
    //字段的识别文字内容
    private String text;
    //页码
    private Integer page_id;
    //字段中对象的识别置信度 只有印章才会出现
    private Double text_score;
    //字段中对象识别的正负分数 只有印章才会出现
    private String obj_text;
    //字段中对象（如印章）所在矩形框的左上角和右下角的坐标 只有印章才会出现
    private Integer[] obj_box;
}
