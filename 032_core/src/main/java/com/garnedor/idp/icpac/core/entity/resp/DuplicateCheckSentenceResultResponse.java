/*
 * Result for one checked sentence: its text, file, id, overall duplicate count and source, plus a
 * list of similar sentences. Attachment data arrives as JSON text and is read back one key at a
 * time.
 */
package com.garnedor.idp.icpac.core.entity.resp;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckSentenceResultResponse {

    /** 文本，也就是句子*/
    private String sentence;
    /** 属性字段数据*/
    private Map<String, Object> attachment;
    /** 句子所属文件id*/
    private String document_id;
    /** 所有相似文本列表*/
    private List<DuplicateCheckSimilarResultResponse> similar_sentences;
    /** 句子id*/
    private Integer sentence_id;
    /** 句子总体查重数目*/
    private Integer duplication_num;
    /** 文件来源*/
    private String source;


    /**
     * Gives null when no attachment map has been set, rather than failing.
     */
    public Object getAttachment(String key) {
        return attachment == null ? null : this.attachment.get(key);
    }

    /**
     * Null or empty text keeps any earlier map. Text such as {"k":1} parses to a map where
     * getAttachment("k") returns 1.
     */
    public void setAttachment(String attachment) {
        if (StringUtils.isEmpty(attachment)) {
            return;
        }
        this.attachment = JSONObject.parseObject(attachment, Map.class);
    }
}
