/*
 * Holds one sentence to be checked, together with a free-form attachment map of its attributes.
 */
package com.garnedor.idp.icpac.core.entity;

import java.util.HashMap;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 候选句子: 待查重的文本及其属性(位置、序号、所属章节等), 原样发送给相似度服务
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckCandidateSentence {

    /** 句子文本 */
    private String text;

    /** 属性字段数据 */
    private Map<String, Object> attachment = new HashMap<>();

    /**
     * Returns the value previously stored under key, or null; the map starts out empty only with
     * the no-args constructor.
     */
    public Object addAttachment(String key, Object value) {
        return this.attachment.put(key, value);
    }
}
