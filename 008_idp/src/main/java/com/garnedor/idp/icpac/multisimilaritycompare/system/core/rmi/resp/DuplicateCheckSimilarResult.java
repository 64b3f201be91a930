/*
 * Holds one matched sentence for a sentence result, with its similarity score, document id, source
 * and attachment map. Attachment handling is the same as in DuplicateCheckSentenceResult: a JSON
 * string is parsed into the map, and a read by key returns null while the map is unset.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.resp;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.util.DoubleUtils;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;

/**
 * 相似数据子节点对象
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckSimilarResult {
    private Integer sentence_id;
    private String sentence;
    private Double similarty;
    private String document_id;
    private Map<String,Object> attachment;
    private Integer duplication_num;
    private String source;

    /**
     * 小数位置设置
     */
    public void similarty(Double similarty){
        // Unlike the Lombok setSimilarty, which stores the value as given, this method passes the
        // value through DoubleUtils.towDecimal before storing it.
        this.similarty = DoubleUtils.towDecimal(similarty);
    }

    public Object getAttachment(String key){
        if (attachment == null){
            return null;
        }
        return attachment.get(key);
    }

    public void setAttachment(String attachmentStr){
        if (StringUtils.isEmpty(attachmentStr)){
            return;
        }
        attachment = JSONObject.parseObject(attachmentStr,Map.class);
    }
}
