/*
 * Holds the OCR extraction result for one document: named items (seals, signatures, handwritten
 * dates, text, dates, numbers, tables), the raw OCR JSON, the OCR config used, the file bytes and
 * name, and per-page OCR responses. Lombok generates getters, setters, equals, hashCode, toString
 * and both constructors. Most collection fields start as empty instances, so callers can add
 * entries without null checks. continuous_page_number, tableInfo and the scalar and byte[] fields
 * start null.
 */
package com.garnedor.idp.icpac.common.entity;

import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.PageContinuity;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.SingleSignInfo;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.SingleWriteDataInfo;
import com.garnedor.idp.icpac.common.ocr.entity.dto.ConfigOcrExtractDto;
import com.garnedor.idp.icpac.common.response.generic.OcrPageResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.util.LinkedMultiValueMap;

/**
 * text is a LinkedHashMap, so it iterates in insertion order, while the other keyed maps are
 * HashMaps with no defined order. table is a LinkedMultiValueMap, so each key holds an ordered
 * list of rows, each a List of cell strings. The no-arg constructor keeps the defaults, including
 * status 1. The all-args constructor overwrites every field with its argument, nulls included.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PdfOcrResponse {

    /**
     * 印章
     */
    private Map<String, SingleSealInfo> seal = new HashMap<>();

    /**
     * 签字
     */
    private Map<String, SingleSignInfo> sign = new HashMap<>();

    /**
     * 手写日期
     */
    private Map<String, SingleWriteDataInfo> writedate = new HashMap<>();

    /**
     * 文字
     */
    private Map<String, String> text = new LinkedHashMap<>();

    /**
     * 日期
     */
    private Map<String, String> date = new HashMap<>();

    /**
     * 数字
     */
    private Map<String, String> number = new HashMap<>();

    /**
     * 表格
     */
    private LinkedMultiValueMap<String, List<String>> table = new LinkedMultiValueMap<>();

    /**
     * 连续页码
     */
    private PageContinuity continuous_page_number;

    /**
     * 印章结果内容
     */
    private List<SingleSignInfo> seal_rec_result = new ArrayList<>();

    /**
     * 多表格数据
     */
    private Map<String, List<TableInfo>> tableInfo;

    /**
     * ocr返回的json值
     */
    private String ocrResponseJson;

    /**
     * 此次使用的ocr配置
     */
    private ConfigOcrExtractDto ocrConfig = new ConfigOcrExtractDto();

    /**
     * 文件类型
     */
    private String attachmentType;

    /**
     * 文档id
     */
    private Long docId;

    /**
     * 文件
     */
    private byte[] extractFile;

    /**
     * 文件名
     */
    private String filename;

    /**
     * OCR版本
     */
    private String ocrTemplateType;

    /**
     * Has no initializer, so it stays null until it is set.
     */
    private String pageInfoType;

    /**
     * OCR返回的结果实体
     */
    private List<OcrPageResponse> pageInfos = new ArrayList<>();

    /**
     * 是否匹配到了ocr
     */
    private Integer status = 1;
}
