/*
 * Leaf level of the type tree: each constant ties a type code and display name to its second-level
 * group. init groups the leaves by parent into map, and the two get methods either find a constant
 * by code or list the constants of one group.
 */
package com.garnedor.idp.extract.enums;

import com.garnedor.idp.extract.domain.dto.GroupLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum GroupLevel3Enum {
    WORD_BASIC_TYPE(GroupLevel2Enum.WORD, "wordBasicType", "Word-文本解析"),
    WORD_CHAPTER(GroupLevel2Enum.WORD, "wordChapter", "Word-章节解析"),
    WORD_TABLE(GroupLevel2Enum.WORD, "wordTable", "Word-表格解析"),

    EXCEL_OBJECT(GroupLevel2Enum.EXCEL, "excelObject", "Excel-表格解析"),
    EXCEL_BASIC_TYPE(GroupLevel2Enum.EXCEL, "excelBasicType", "Excel-文本解析"),

    OCR_SIMPLE(GroupLevel2Enum.OCR, "ocrSimple", "PDF文本解析"),
    OCR_SIGN(GroupLevel2Enum.OCR, "ocrSign", "PDF签字识别"),
    OCR_SEAL(GroupLevel2Enum.OCR, "ocrSeal", "PDF印章识别"),


    NLP_CONTRACT_RISK(GroupLevel2Enum.NLP, "nlpContrastRisk", "语义理解"),

    /**
     * DEFAULT has a null group, code and name, which is why both lookups skip it before calling
     * equals on those fields.
     */
    DEFAULT;

    private GroupLevel2Enum level2Enum;

    private String code;

    private String name;

    public static Map<GroupLevel2Enum, List<GroupLevel>> map = new HashMap<>();

    public static void init() {
        GroupLevel3Enum[] values = GroupLevel3Enum.values();
        for (GroupLevel3Enum e : values) {
            // DEFAULT is grouped too, under a null key that HashMap accepts, with a node whose
            // code and name are null.
            List<GroupLevel> groupLevels = map.computeIfAbsent(e.getLevel2Enum(), k -> new ArrayList<>());
            groupLevels.add(new GroupLevel(e.code, e.name));
        }
    }

    /**
     * Linear scan by exact code. An unknown or null code falls through to DEFAULT rather than
     * null, so a miss is signalled by DEFAULT.
     */
    public static GroupLevel3Enum get(String code) {
        GroupLevel3Enum[] values = values();
        for (GroupLevel3Enum value : values) {
            if (DEFAULT.equals(value)) {
                continue;
            }
            if (value.getCode().equals(code)) {
                return value;
            }
        }
        return DEFAULT;
    }

    /**
     * Returns fresh code/name maps in declaration order; for example, WORD gives wordBasicType,
     * wordChapter and wordTable. Passing null matches no constant and gives an empty list.
     */
    public static List<Map<String, String>> get(GroupLevel2Enum groupLevel2Enum) {
        List<Map<String, String>> result = new ArrayList<>();
        GroupLevel3Enum[] values = values();
        for (GroupLevel3Enum value : values) {
            if (DEFAULT.equals(value)) {
                continue;
            }
            if (value.getLevel2Enum().equals(groupLevel2Enum)) {
                Map<String, String> map = new HashMap<>();
                map.put("code", value.getCode());
                map.put("name", value.getName());
                result.add(map);
            }
        }
        return result;
    }

    public GroupLevel2Enum getLevel2Enum() {
        return level2Enum;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    GroupLevel3Enum(GroupLevel2Enum level2Enum, String code, String name) {
        this.level2Enum = level2Enum;
        this.code = code;
        this.name = name;
    }

    GroupLevel3Enum() {
    }
}
