/*
 * One similar sentence found for a checked sentence: its id, text, similarity, file, match count
 * and source. The setters normalise the similarity and parse the attachment from JSON text.
 */
package com.garnedor.idp.icpac.core.entity.resp;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.util.DoubleUtils;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DuplicateCheckSimilarResultResponse {

    /** 句子Id*/
    private Integer sentence_id;
    /**查重句子结果*/
    private String sentence;
    /**相似度*/
    private Double similarty;
    /**查重文件Id*/
    private String document_id;
    /**查重属性值*/
    private Map<String, Object> attachment;
    /**总匹配文件数*/
    private Integer duplication_num;
    /**文档来源*/
    private String source;

    /**
     * Every similarity set through this setter passes through DoubleUtils.towDecimal before it is
     * stored, so callers always read the normalised value.
     */
    public void setSimilarty(Double similarty) {
        this.similarty = DoubleUtils.towDecimal(similarty);
    }

    public Object getAttachment(String key){
        return attachment==null?null:this.attachment.get(key);
    }

    /**
     * Lombok generates no one-argument setter of this name, so after construction the map is set
     * only from JSON text. Null or empty text leaves the old map in place.
     */
    public void setAttachment(String attachment) {
        if (StringUtils.isEmpty(attachment)) {
            return;
        }
        this.attachment = JSONObject.parseObject(attachment, Map.class);
    }
}
