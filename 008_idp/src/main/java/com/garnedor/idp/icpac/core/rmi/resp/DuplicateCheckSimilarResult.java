/*
 * Holds one stored sentence that matched a candidate, with its score, source document and an
 * attachment map parsed from JSON text.
 */
package com.garnedor.idp.icpac.core.rmi.resp;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.util.DoubleUtils;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckSimilarResult {
    private Integer sentence_id;
    private String sentence;
    private Double similarty;
    private String document_id;
    private Map<String, Object> attachment;
    private Integer duplication_num;
    private String source;

    /**
     * This is not a bean setter name, so Lombok still generates setSimilarty, which stores the
     * value unchanged. The DoubleUtils.towDecimal step applies only when this method is called
     * directly.
     */
    public void similarty(Double similarty) {
        this.similarty = DoubleUtils.towDecimal(similarty);
    }

    /**
     * Returns null when no map was set or the key is missing.
     */
    public Object getAttachment(String key) {
        if (attachment == null) {
            return null;
        }
        return attachment.get(key);
    }

    /**
     * Takes JSON text rather than a Map; a null or empty string keeps the current map.
     */
    public void setAttachment(String attachmentStr) {
        if (StringUtils.isEmpty(attachmentStr)) {
            return;
        }
        attachment = JSONObject.parseObject(attachmentStr, Map.class);
    }
}
