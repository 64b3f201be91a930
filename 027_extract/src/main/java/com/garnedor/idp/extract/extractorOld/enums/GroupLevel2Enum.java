/*
 * Defines the middle level of the extraction-type tree, with each entry tied to one
 * GroupLevel1Enum parent, and builds the map from each parent to its level-2 nodes. init runs
 * GroupLevel3Enum.init first so the leaf lists exist when each node looks up its children.
 */
package com.garnedor.idp.extract.extractorOld.enums;

import com.garnedor.idp.extract.domain.dto.GroupLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum GroupLevel2Enum {
    /**
     * OCR识别
     */
    OCR("ocr","PDF识别解析",GroupLevel1Enum.OCR),
    NLP("nlp","语义理解",GroupLevel1Enum.NLP),
    /**
     * 可解析PDF
     */
    PDF("pdf","可解析PDF解析",GroupLevel1Enum.DOCUMENT_PARSE),
    /**
     * 文本解析
     */
    WORD("word","Word解析",GroupLevel1Enum.DOCUMENT_PARSE),
    /**
     * 表格解析
     */
    EXCEL("excel","Excel识别",GroupLevel1Enum.DOCUMENT_PARSE),
    /**
     * OFD解析
     */
    OFD("ofd","OFD解析",GroupLevel1Enum.DOCUMENT_PARSE),
    /**
     * PPT解析
     */
    PPT("ppt","PPT解析",GroupLevel1Enum.DOCUMENT_PARSE),
    INFO("info","信息抽取",GroupLevel1Enum.INFO),
    JSON("json","JSON解析",GroupLevel1Enum.NO_FILE),
    /**
     * 多模态大模型
     */
    MLLM("mllm","多模态大模型解析",GroupLevel1Enum.LLM_PARSE),
    /**
     * 知识库检索增强
     */
    RAG("rag","知识库问答解析",GroupLevel1Enum.LLM_PARSE),
    /**
     * TextMind
     */
    TMD("textMind","TextMind解析",GroupLevel1Enum.LLM_PARSE)

    ;
    private final String code;
    private final String name;
    private final GroupLevel1Enum level1Enum;
    /**
     * Public and mutable. It is empty until init, then keyed by level-1 constant with nodes in
     * declaration order; for example, DOCUMENT_PARSE maps to PDF, WORD, EXCEL, OFD and PPT.
     * OCR_PARSE never gets a key, since no constant names it.
     */
    public static Map<GroupLevel1Enum,List<GroupLevel>> map = new HashMap<>();

    public static void init(){
        GroupLevel3Enum.init();
        for (GroupLevel2Enum anEnum : GroupLevel2Enum.values()) {
            List<GroupLevel> groupLevels = map.computeIfAbsent(anEnum.level1Enum, k -> new ArrayList<>());
            // OFD, PPT and RAG have no level-3 entries, so their nodes get null children.
            GroupLevel groupLevel = new GroupLevel(anEnum.code, anEnum.name);
            // 子类型
            groupLevel.setChildren(GroupLevel3Enum.map.get(anEnum));
            groupLevels.add(groupLevel);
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
