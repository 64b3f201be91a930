/*
 * Fixes the five extractor groups, each wrapping one ExtractorGroup built at enum load with a key,
 * display name and sort number.
 */
package com.garnedor.idp.extract.extractor.enums;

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
        this.group = extractorGroup;
    }

    /**
     * Returns a fresh list in declaration order each call, but its elements are the same
     * ExtractorGroup instances held by the constants, not copies.
     */
    public static List<ExtractorGroup> list() {
        List<ExtractorGroup> list = new ArrayList<>();
        for (ExtractorGroupEnum value : ExtractorGroupEnum.values()) {
            list.add(value.getGroup());
        }
        return list;
    }

    public ExtractorGroup getGroup() {
        return group;
    }
}
