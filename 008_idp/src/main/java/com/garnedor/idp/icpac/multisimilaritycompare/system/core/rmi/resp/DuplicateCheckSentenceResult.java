/*
 * Holds one sentence from a similarity reply together with its matches in similar_sentences, using
 * snake-case field names. Its attachment map is filled by parsing a JSON string and read by key,
 * and a read returns null when no map has been set.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.resp;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;

/**
 * 相似数据结构对象
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckSentenceResult {
    private String sentence;
    private Map<String,Object> attachment;
    private String document_id;
    private List<DuplicateCheckSimilarResult> similar_sentences;
    private Integer sentence_id;
    private Integer duplication_num;
    private String source;

    public Object getAttachment(String key){
        if (attachment == null){
            return null;
        }
        return attachment.get(key);
    }

    /**
     * Lombok generates no map-typed setter because this one-argument method has the same name. An
     * empty string leaves the current map unchanged.
     */
    public void setAttachment(String attachmentStr){
        if (StringUtils.isEmpty(attachmentStr)){
            return;
        }
        attachment = JSONObject.parseObject(attachmentStr,Map.class);
    }
}
