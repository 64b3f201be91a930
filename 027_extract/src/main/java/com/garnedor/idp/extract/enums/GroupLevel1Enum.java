/*
 * Builds the top of a three-level type tree and exposes it in two shapes. init fills the tree, and
 * through GroupLevel2Enum.init it fills the lower levels first. getList returns the tree, and get
 * flattens it into one type list per top-level group.
 */
package com.garnedor.idp.extract.enums;

import com.garnedor.idp.extract.domain.dto.ExtractTypeDtoOld;
import com.garnedor.idp.extract.domain.dto.GroupLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * @description level1
 **/
public enum GroupLevel1Enum {

    DOCUMENT_PARSE("document_parse", "文本解析"),
    OCR("ocr", "OCR识别"),
    NLP("nlp", "自然语言识别");

    private final String code;
    private final String name;

    private static final List<GroupLevel> list = new ArrayList<>();

    /**
     * Each call appends new nodes to the shared static list and maps, so running it twice
     * duplicates every group. Before any call, getList and get return empty results.
     */
    public static void init() {
        GroupLevel2Enum.init();
        GroupLevel1Enum[] values = GroupLevel1Enum.values();
        for (GroupLevel1Enum value : values) {
            GroupLevel level = new GroupLevel(value.code, value.name);
            level.setChildren(GroupLevel2Enum.map.get(value));
            list.add(level);
        }
    }

    public static List<GroupLevel> getList() {
        return list;
    }

    /**
     * Skips the middle level. For DOCUMENT_PARSE, the Word group's three types and then the Excel
     * group's two go into one list of five.
     */
    public static List<ExtractTypeDtoOld> get(){
        List<ExtractTypeDtoOld> result = new ArrayList<>();
        for (GroupLevel level1 : list) {
            ExtractTypeDtoOld old = new ExtractTypeDtoOld(level1.getCode(), level1.getName());
            for (GroupLevel level2 : level1.getChildren()) {
                old.getTypeList().addAll(level2.getChildren());
            }
            result.add(old);
        }
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    GroupLevel1Enum(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
