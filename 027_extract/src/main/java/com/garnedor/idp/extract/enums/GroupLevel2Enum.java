/*
 * Second level of the type tree: each constant names a parser group and the top-level group it
 * belongs to. init builds map from each top-level constant to its group nodes, and each node
 * carries its leaf types.
 */
package com.garnedor.idp.extract.enums;

import com.garnedor.idp.extract.domain.dto.GroupLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum GroupLevel2Enum {
    OCR("ocr", "PDF解析", GroupLevel1Enum.OCR),
    NLP("nlp", "语义理解", GroupLevel1Enum.NLP),
    WORD("word", "Word解析", GroupLevel1Enum.DOCUMENT_PARSE),
    EXCEL("excel", "Excel识别", GroupLevel1Enum.DOCUMENT_PARSE);

    private final String code;
    private final String name;
    private final GroupLevel1Enum level1Enum;

    public static Map<GroupLevel1Enum, List<GroupLevel>> map = new HashMap<>();

    /**
     * Level 3 must be filled first because each node takes its children from GroupLevel3Enum.map.
     * WORD and EXCEL both land in the DOCUMENT_PARSE list, with WORD first by declaration order.
     */
    public static void init(){
        //初始化level3
        GroupLevel3Enum.init();
        GroupLevel2Enum[] values = values();
        for (GroupLevel2Enum e : values) {
            List<GroupLevel> levels = map.computeIfAbsent(e.level1Enum, k -> new ArrayList<>());
            GroupLevel level = new GroupLevel(e.code, e.name);
            level.setChildren(GroupLevel3Enum.map.get(e));
            levels.add(level);
        }
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public GroupLevel1Enum getLevel1Enum() {
        return level1Enum;
    }

    GroupLevel2Enum(String code, String name, GroupLevel1Enum level1Enum) {
        this.code = code;
        this.name = name;
        this.level1Enum = level1Enum;
    }
}
