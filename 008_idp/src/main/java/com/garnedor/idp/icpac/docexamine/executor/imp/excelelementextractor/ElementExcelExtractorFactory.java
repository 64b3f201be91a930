/*
 * Base for the Excel element extractors, each keyed by element type, plus static caches that they
 * share per subtask. Every subclass constructor passes its key, so creating the Spring bean
 * registers it in the static map that get reads. Subclasses also share two helpers: one converts
 * generic extract settings into a typed class, and one builds a JSON sheet location.
 */
package com.garnedor.idp.icpac.docexamine.executor.imp.excelelementextractor;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.icpac.common.util.entity.excel.CellData;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting.ExtractSettings;
import com.garnedor.idp.icpac.docexamine.entity.location.ExcelLocation;
import com.garnedor.idp.icpac.docexamine.entity.location.SheetContent;
import com.garnedor.idp.icpac.docexamine.executor.IElementExcelExtractor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

/**
 * <p>
 * 要素工厂
 * </p>
 */
public abstract class ElementExcelExtractorFactory implements IElementExcelExtractor {
    private static final Logger log = LoggerFactory.getLogger(ElementExcelExtractorFactory.class);
    /**
     * A later registration with the same key replaces the earlier one.
     */
    public ElementExcelExtractorFactory(String key) {
        register(key,this);
    }

    /**
     * Keyed by element type, such as "date", "number", "sheet" or "table"; get returns null for a
     * key that was never registered.
     */
    private static Map<String, IElementExcelExtractor> excelElementExtractorMap = new HashMap<>();

    public static void register(String key,IElementExcelExtractor extractor){
        excelElementExtractorMap.put(key,extractor);
    }
    public static IElementExcelExtractor get(String key){
        return excelElementExtractorMap.get(key);
    }
    //保存sheet的单元格数据
    public static Map<String, LinkedHashMap<String, List<CellData>>> cellDataMapMap = new ConcurrentHashMap<>();
    //保存sheet的数据 key:subTaskId,索引签为要素名称
    public static Map<String, Map<String, SheetContent>> excelSheetDataMaps = new HashMap<>();
    //保存每张图表数据的总行数、总列数和表格内容    外层key:subTaskId , 内层为要素名称key
    public static Map<String, Map<String, CellData>> excelTableDataMaps = new HashMap<>();

    /**
     * Builds the target with its no-argument constructor and copies same-named properties from
     * settings. On any exception it logs and returns null if construction failed, or the partly
     * filled object if copying failed.
     */
    protected <T>T getExtractSettings(ExtractSettings settings, Class<T> tClass){
        T t=null;
        try {
            t= tClass.newInstance();
            BeanUtils.copyProperties(settings,t);
        } catch (Exception e) {
            log.error("抽取设置转换异常",e);
        }
        return t;
    }

    /**
     * Stores the sheet index plus one, so index 0 becomes 1, together with dataLocation, and
     * returns the object as a JSON string.
     */
    protected String getLocation(Integer sheetIndex, String sheetName, String dataLocation){
        ExcelLocation location = new ExcelLocation();
        location.setSheetIndex(sheetIndex+1);
        location.setDataLocation( dataLocation);
        return JSON.toJSONString(location);
    }

}
