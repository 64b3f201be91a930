/*
 * Holds a fixed set of extractor groups. Each constant wraps one ExtractorGroup built with a code,
 * a display name and a number from 1 to 5 in declaration order.
 */
package com.garnedor.idp.extract.extractorOld.enums;

import com.garnedor.idp.extract.extractorOld.entity.ExtractorGroup;

import java.util.ArrayList;
import java.util.List;

public enum ExtractorGroupEnum {
    DOCUMENT_PARSE(new ExtractorGroup("documentParse", "文本解析", 1)),
    OCR(new ExtractorGroup("ocr", "OCR识别", 2)),
    NLP(new ExtractorGroup("nlp", "自然语言识别", 3)),
    API(new ExtractorGroup("api", "API", 4)),
    DATASOURCE(new ExtractorGroup("datasource", "数据源信息", 5));

    private ExtractorGroup group;

    ExtractorGroupEnum(ExtractorGroup extractorGroup) {
        group = extractorGroup;
    }

    /**
     * Builds a new list on each call, in declaration order, holding the same group instances that
     * the constants keep.
     */
    public static List<ExtractorGroup> list(){
        List<ExtractorGroup> list = new ArrayList<>();
        ExtractorGroupEnum[] values = values();
        for (ExtractorGroupEnum value : values) {
            list.add(value.getGroup());
        }
        return list;
    }

    public ExtractorGroup getGroup() {
        return group;
    }
}
