/*
 * MyBatis-Plus maps this record to znys_ability_ocr_extract. Each row holds one document's OCR
 * output as JSON, with the scheme id and the run's start and end times.
 */
package com.garnedor.idp.icpac.common.ocr.entity.po;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * OCR 提取记录: 一个文档按某个 OCR 采集方案识别的结果
 */
@Data
@TableName("znys_ability_ocr_extract")
public class AbilityOcrExtract {

    /**
     * With no IdType given, the id follows MyBatis-Plus's global id strategy.
     */
    @TableId
    private String id;

    /** OCR 采集方案id */
    private String configOcrId;

    /** 文档id */
    private Long docId;

    /** OCR 识别结果(JSON) */
    private String ocrResponseJson;

    /** 创建人 */
    private String createBy;

    /** 开始时间 */
    private Date startTime;

    /** 结束时间 */
    private Date endTime;
}
