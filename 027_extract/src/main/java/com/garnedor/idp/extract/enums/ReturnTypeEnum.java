/*
 * Lists the value types an extraction result can take, each with a key, a display label and a Java
 * class, and turns them into key/label maps in declaration order. Keys are not unique: DOUBLE and
 * NUMBER both use "number", so getReturnTypes emits two entries with that key.
 */
package com.garnedor.idp.extract.enums;

import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.SingleSignInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleWriteDataInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提取结果的返回值类型
 *
 */
public enum ReturnTypeEnum {
    STRING("text", "字符", String.class)
    , DOUBLE("number", "数字", Double.class)
    , NUMBER("number", "数字", Number.class)
    , DATE("date", "日期", Date.class)
    , SEAL("seal", "印章", SingleSealInfo.class)
    , SEALList("sealList", "印章数组", List.class)
    , SING("sign", "签字", SingleSignInfo.class)
    , OBJECT("object", "对象", Object.class)
    , TABLE("table", "表格对象", Object.class)
    , ARRAY("array", "数组", List.class)
    , WORD_INFO("wordInfo", "Word解析结果", Object.class)
    , WRITEDATE("writeDate", "手写日期", SingleWriteDataInfo.class)
    , WRITEDATELIST("writeDateList", "手写日期数组", List.class)
    ;

    /**
     * Every declared constant uses the three-argument constructor, so key, value and tclass are
     * all set.
     */
    String key;
    String value;
    Class tclass;
    /**
     * 排序：按声明顺序
     */
    int sort = ordinal() + 1;

    ReturnTypeEnum(Class tclass) {
        this.tclass = tclass;
    }

    /**
     * Builds a fresh list on each call, with one HashMap per constant in declaration order; "key"
     * holds the key and "value" holds the display label.
     */
    public static List<Map<String, String>> getReturnTypes() {
        List<Map<String, String>> result = new ArrayList<>();
        for (ReturnTypeEnum returnTypeEnum : ReturnTypeEnum.values()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("key", returnTypeEnum.key);
            map.put("value", returnTypeEnum.getValue());
            result.add(map);
        }
        return result;
    }

    public static Object valueOf(String text, Object rectList) {
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public Class getTclass() {
        return tclass;
    }

    /**
     * sort is ordinal plus one, fixed when the constant is built: STRING gives 1, DOUBLE gives 2
     * and WRITEDATELIST gives 13.
     */
    public int getSort() {
        return sort;
    }

    ReturnTypeEnum(String key, String value, Class tclass) {
        this.key = key;
        this.value = value;
        this.tclass = tclass;
    }
}
