/*
 * Holds one sentence-level match from a duplicate check: the sentence and its id, the matched
 * document id, a similarity score, a duplication count, a source and a map of attachment data.
 * Objects are filled either through the seven-argument constructor, which stores arguments as
 * given, or through setters, two of which transform their input. Lombok generates equals and
 * hashCode over the fields.
 */
package com.garnedor.idp.icpac.core.rmi.resp;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.util.DoubleUtils;
import com.garnedor.idp.icpac.core.executor.pool.DefaultThreadFactory;
import com.garnedor.idp.icpac.schedule.ProjectDeleteSchedule;

import java.util.Map;

import lombok.EqualsAndHashCode;
import org.apache.commons.lang3.StringUtils;

@EqualsAndHashCode
public class DuplicateCheckSimilarResult {

    private Integer sentence_id;

    private String sentence;

    private String document_id;

    private Double similarty;

    private Integer duplication_num;

    private String source;

    private Map<String, Object> attachment;

    /**
     * Argument order differs from field order, with similarity third and document id fourth.
     * Similarty is stored without the rounding its setter applies.
     */
    public DuplicateCheckSimilarResult( Integer sentence_id, String sentence,Double similarty,  String document_id, Map<String, Object> attachment, Integer duplication_num, String source) {

        this.sentence_id = sentence_id;
        this.sentence = sentence;
        this.similarty = similarty;
        this.document_id = document_id;
        this.attachment = attachment;
        this.duplication_num = duplication_num;
        this.source = source;

    }
    public DuplicateCheckSimilarResult() {

    }
    public Integer getSentence_id() {
        return sentence_id;
    }

    public void setSentence_id(Integer sentence_id) {
        this.sentence_id = sentence_id;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public Double getSimilarty() {
        return similarty;
    }

    /**
     * Stores the result of DoubleUtils.towDecimal rather than the raw argument.
     */
    public void setSimilarty(Double similarty) {
        this.similarty = DoubleUtils.towDecimal(similarty);
    }

    public String getDocument_id() {
        return document_id;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    /**
     * Returns null both when no map is set and when the key is absent.
     */
    public Object getAttachment(String key) {
        if (attachment == null) {
            return null;
        }
        return attachment.get(key);
    }

    /**
     * A null or empty string keeps any earlier map. Otherwise fastjson parses the JSON object into
     * a new map that replaces the old one. Malformed text makes the parser throw.
     */
    public void setAttachment(String jsonString) {
        if (StringUtils.isEmpty(jsonString)) {
            return;
        }
        Map<String, Object> attachmentMap = JSONObject.parseObject(jsonString, Map.class);
        this.attachment = attachmentMap;
    }

    public Integer getDuplication_num() {
        return duplication_num;
    }

    public void setDuplication_num(Integer duplication_num) {
        this.duplication_num = duplication_num;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the stored map itself, so a caller's changes to it show up in this object.
     */
    public Map<String, Object> getAttachment() {
        return attachment;
    }

    /**
     * Joins every field's getter value with strings returned by static helpers. Null fields print
     * as "null".
     */
    @Override
    public String toString() {
        return ProjectDeleteSchedule.transient_("") +
                getSentence_id() + DefaultThreadFactory.const_("") + getSentence() +
                ProjectDeleteSchedule.transient_("") +
                getSimilarty() + DefaultThreadFactory.const_("") + getDocument_id() +
                ProjectDeleteSchedule.transient_("") +
                getAttachment() + DefaultThreadFactory.const_("") +
                getDuplication_num() + ProjectDeleteSchedule.transient_("") +
                getSource() + DefaultThreadFactory.const_("");
    }

    /**
     * Decodes an obfuscated string by XOR-ing its characters from the end,
     * alternating between two keys.
     */
    public static String decodeString(String rawString) {
        char[] decodedArray = new char[rawString.length()];
        int key2 = 3 ^ 5;
        key2 = key2 << 4;
        int key1 = 2 ^ 5;
        key1 = key1 << 4;

        // Works from the last index down, XOR-ing each character with j and the one before it with
        // key1. For length 4, indexes 3 and 1 use j and indexes 2 and 0 use key1. For length 3,
        // index 0 gets j and the loop breaks. A null argument throws on length().
        for (int i = rawString.length() - 1, j = 5 << 3 ^ 4; i >= 0; i--) {
            decodedArray[i] = (char) (rawString.charAt(i) ^ j);
            i--; // 下一个字符使用另一个密钥
            if (i >= 0) {
                decodedArray[i] = (char) (rawString.charAt(i) ^ key1);
            } else {
                break;
            }
        }

        return new String(decodedArray);
    }
}
