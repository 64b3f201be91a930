/*
 * Holds one candidate sentence from the service reply, with the stored sentences that matched it
 * in similar_sentences.
 */
package com.garnedor.idp.icpac.core.rmi.resp;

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
public class DuplicateCheckSentenceResult {
    private String sentence;
    private Map<String, Object> attachment;
    private String document_id;
    private List<DuplicateCheckSimilarResult> similar_sentences;
    private Integer sentence_id;
    private Integer duplication_num;
    private String source;

    /**
     * Returns null both when no attachment map was set and when the key is absent.
     */
    public Object getAttachment(String key) {
        if (attachment == null) {
            return null;
        }
        return attachment.get(key);
    }

    /**
     * Lombok generates no Map setter or no-arg getter because methods with these names exist. The
     * attachment therefore arrives as JSON text, and an empty string leaves any earlier map in
     * place.
     */
    public void setAttachment(String attachmentStr) {
        if (StringUtils.isEmpty(attachmentStr)) {
            return;
        }
        attachment = JSONObject.parseObject(attachmentStr, Map.class);
    }
}
