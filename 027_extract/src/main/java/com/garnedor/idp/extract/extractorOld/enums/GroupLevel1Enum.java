package com.garnedor.idp.extract.extractorOld.enums;

import com.garnedor.idp.extract.domain.dto.ExtractTypeDtoOld;
import com.garnedor.idp.extract.domain.dto.GroupLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * 提取类型分类
 *
 */
public enum GroupLevel1Enum {
    /**
     * 内容解析
     */
    DOCUMENT_PARSE("document_parse","文本解析"),
    /**
     * OCR识别
     */
    OCR("ocr","OCR识别"),
    /**
     * 自然语言识别
     */
    NLP("nlp","自然语言识别"),
    /**
     * 信息抽取
     */
    INFO("info","信息抽取"),
    /**
     * 无源文件
     */
    NO_FILE("NO_FILE","非文档来源")
    ;
    private final String code;
    private final String name;
    /**
     * Empty until init runs; every init call appends again, so calling it twice duplicates each
     * group.
     */
    private final static List<GroupLevel> list = new ArrayList<>();

    /**
     * GroupLevel2Enum.init runs first; it fills GroupLevel3Enum.map and then GroupLevel2Enum.map,
     * which are read below.
     */
    public static void init(){
        GroupLevel2Enum.init();
        for (GroupLevel1Enum anEnum : GroupLevel1Enum.values()) {
            GroupLevel groupLevel = new GroupLevel(anEnum.code, anEnum.name);
            // 子类型
            groupLevel.setChildren(GroupLevel2Enum.map.get(anEnum));
            list.add(groupLevel);
        }
    }

    public static List<GroupLevel> getList() {
        return list;
    }

    public static List<ExtractTypeDtoOld> get() {
        List<ExtractTypeDtoOld> res = new ArrayList<>();
        for (GroupLevel groupLevel : list) {
            ExtractTypeDtoOld extractTypeDto = new ExtractTypeDtoOld(groupLevel.getCode(),groupLevel.getName());
            List<GroupLevel> children = groupLevel.getChildren();
            // Each level-2 group has at least one level-3 type; a group without one gets null
            // children and addAll throws.
            for (GroupLevel child : children) {
                extractTypeDto.getTypeList().addAll(child.getChildren());

            }
            res.add(extractTypeDto);
        }
        return res;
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
