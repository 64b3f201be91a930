/*
 * Records where an extracted piece of text sits in a document: a single context, text and index,
 * list forms of the same data, page numbers, an angle and a JSON string of spreadsheet position.
 * The spreadsheet position is either passed in directly or built by setExcelCLocation.
 */
package com.garnedor.idp.common.entity.location;

import com.google.gson.Gson;
import com.garnedor.idp.common.config.IDPCoreConfig;
import com.garnedor.idp.common.util.http.RequestHTTPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 文本的位置数据
 */
@Data
public class Location {

    /**
     * 上下文文本
     */
    private String context;

    /**
     * 当前抽取的文本信息
     */
    private String text;

    /**
     * 文本的位置索引
     */
    private Integer textIndex;

    /**
     * 上下文文本列表
     */
    private List<String> contexts;

    /**
     * 当前抽取的文本信息列表
     */
    private List<String> texts;

    /**
     * 文本的位置索引列表
     */
    private List<Integer> textIndexes;

    /**
     * 文本页码列表
     */
    private List<Integer> pageNums;

    /**
     * EXCEL的位置信息（JSON）
     */
    private String excelLocation;

    private Integer angle;

    /**
     * 构造器
     * @param newContext 上下文文本
     * @param newText 当前抽取的文本信息
     * @param newTextIndex 文本的位置索引
     * @param newContexts 上下文文本列表
     * @param newTexts 当前抽取的文本信息列表
     * @param newTextIndexes 文本的位置索引列表
     * @param newPageNums 文本页码列表
     * @param newExcelLocation EXCEL的位置信息
     * @param newAngle 角度
     */
    public Location(String newContext, String newText, Integer newTextIndex, List<String> newContexts,
                    List<String> newTexts, List<Integer> newTextIndexes, List<Integer> newPageNums,
                    String newExcelLocation, Integer newAngle) {
        // The lists are stored as the given references, so a null argument leaves that list null.
        this.context = newContext;
        this.text = newText;
        this.textIndex = newTextIndex;
        this.contexts = newContexts;
        this.texts = newTexts;
        this.textIndexes = newTextIndexes;
        this.pageNums = newPageNums;
        this.excelLocation = newExcelLocation;
        this.angle = newAngle;
    }

    /**
     * Starts every list empty, so callers can add to them without a null check; the single-value
     * fields stay null.
     */
    public Location() {
        contexts = new ArrayList<>();
        texts = new ArrayList<>();
        textIndexes = new ArrayList<>();
        pageNums = new ArrayList<>();
    }

    /**
     * 将三个值写入 JSON 形式的 EXCEL 位置信息
     */
    public void setExcelCLocation(String firstValue,String secondValue,String thirdValue) {
        // Each value is put under a key returned by IDPCoreConfig.this_ or
        // RequestHTTPUtil.assert_. Gson then serializes the map into excelLocation, which replaces
        // any earlier value.
        Map<String, String> locationMap = new HashMap<>();
        locationMap.put(IDPCoreConfig.this_(""), firstValue);
        locationMap.put(RequestHTTPUtil.assert_(""), secondValue);
        locationMap.put(IDPCoreConfig.this_(""), thirdValue);
        this.excelLocation = new Gson().toJson(locationMap);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String double_(String s) {
        return s;
    }
}
