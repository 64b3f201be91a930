/*
 * Defines the top level of the extraction-type tree and assembles the full three-level tree of
 * GroupLevel nodes into a static list. init must run before getList or get. It first triggers
 * GroupLevel2Enum.init, which runs GroupLevel3Enum.init, so the child maps fill bottom-up before
 * each level-1 node looks up its children. A second init call appends a second copy of every node
 * to list and to both child maps.
 */
package com.garnedor.idp.extract.extractorOld.enums;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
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
    DOCUMENT_PARSE("document_parse","文本解析",1),
    /**
     * OCR解析
     */
    OCR_PARSE("ocr_parse","OCR解析",2),
    /**
     * 大模型解析
     */
    LLM_PARSE("llm_parse","大模型解析",3),
    /**
     * OCR识别
     */
    OCR("ocr","OCR识别",4),
    /**
     * 自然语言识别
     */
    NLP("nlp","自然语言识别",5),
    /**
     * 信息抽取
     */
    INFO("info","信息抽取",6),
    /**
     * 无源文件
     */
    NO_FILE("NO_FILE","非文档来源",7)
    ;
    private final String code;
    private final String name;
    private final int sortNum;
    /**
     * Empty until init runs; getList hands out this same list, not a copy.
     */
    private final static List<GroupLevel> list = new ArrayList<>();

    public static void init(){
        GroupLevel2Enum.init();
        for (GroupLevel1Enum anEnum : GroupLevel1Enum.values()) {
            // A level-1 constant with no level-2 entry, such as OCR_PARSE, gets null children
            // because map.get returns null.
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
            // A group without level-2 groups (OCR_PARSE) or level-3 types (OFD, PPT, RAG) gets
            // null children and this throws; nothing calls it (the actuator builds its own tree).
            for (GroupLevel child : children) {
                // Only the level-3 nodes are kept, so the level-2 layer is flattened and each
                // typeList holds the leaf types of every level-2 group under that level-1 group.
                extractTypeDto.getTypeList().addAll(child.getChildren());

            }
            res.add(extractTypeDto);
        }
        return res;
    }
    /**
     * 作为调度器所属分类的实现编码
     */
    public ImplCodeDto implCodeDto() {
        // sortNum runs from 1 to 7 in declaration order and is passed with code and name into the
        // ImplCodeDto.
        return new ImplCodeDto(code, name, sortNum);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    GroupLevel1Enum(String code, String name, int sortNum) {
        this.code = code;
        this.name = name;
        this.sortNum = sortNum;
    }
}
