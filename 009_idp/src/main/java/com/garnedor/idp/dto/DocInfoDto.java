/*
 * Plain data holder for one document's metadata. It has no behaviour of its own, and values are
 * set and read through Lombok-generated accessors.
 */
package com.garnedor.idp.dto;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class DocInfoDto {
    /**
     * 主鍵
     */
    private Long id;

    /**
     * 父document id
     */
    private Long pid;

    /**
     * 文档标题（文档名称）
     */
    private String docName;

    /**
     * 文档存储方式
     */
    private String fsType;

    /**
     * 文档格式
     */
    private String format;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 物理路径
     */
    private String filePath;

    /**
     * pdf路径
     */
    private String pdfPath;

    /**
     * html路径
     */
    private String htmlPath;

    /**
     * 文档大小
     */
    private long fileSize;

    /**
     * md5
     */
    private String md5;

    /**
     * 录入方式
     */
    private int docWay;

    /**
     * 文档类别
     */
    private int docType;

    /**
     * 是否删除
     */
    private Integer deleteFlag;

	/**
	 * 删除时间
	 */
	private LocalDateTime deleteTime;

    /**
     * 数据创建时间
     */
    private LocalDateTime createTime;

    /**
     * 创建人
     */
    private String creator;

    /**
     * 描述备注
     */
    private String description;

    /**
     * 文件内容转换
     */
    private int docConvert;

    /**
     * 文件内容转换次数
     */
    private int docConvertTimes;

    /**
     * 是否预览
     */
    private int isToPdf;
}
