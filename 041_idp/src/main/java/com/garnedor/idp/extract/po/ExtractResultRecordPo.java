package com.garnedor.idp.extract.po;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * @description: 提取结果对应的执行记录
 */
@Data
public class ExtractResultRecordPo {
    /**
     * 主键id
     */
    private int id;

    /**
     * 提取结果对应的执行批次
     */
    private int batchNo;

    /**
     * 时间戳
     */
    private LocalDateTime timestamp;

    /**
     * 文档id
     */
    private String objectId;

    /**
     * 提取值
     */
    private String result;

    /**
     * 提取项id
     */
    private int extractItemId;

}
