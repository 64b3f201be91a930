/*
 * Holds one ignore entry for duplicate checking: either a sentence with its id, or the id of the
 * target document. Lombok supplies accessors and the no-arg and all-args constructors, and the two
 * hand-written constructors each fill one of those two forms.
 */
package com.garnedor.idp.icpac.core.storage;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 忽略项
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class IgnoreSentenceParam {

    /**
     * 忽略片段
     */
    private String sentence;

    /**
     * 忽略片段id
     */
    private String sentenceId;

    /**
     * 忽略目标文档id
     */
    private String aiTextId;


    public IgnoreSentenceParam(String sentence, String sentenceId) {
        this.sentence = sentence;
        this.sentenceId = sentenceId;
    }

    public IgnoreSentenceParam(String aiTextId) {
        this.aiTextId = aiTextId;
    }
}
