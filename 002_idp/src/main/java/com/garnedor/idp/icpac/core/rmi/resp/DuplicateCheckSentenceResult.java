/*
 * Describes one sentence from a duplicate check: its text, numeric id, owning document id,
 * duplication count, source, an attachment map and the list of similar sentences found for it.
 * equals and hashCode cover all seven fields, and toString joins them between text pieces from
 * ProjectDeleteSchedule.transient_ and DuplicateCheckCancelIgnoreSentence.true_. The attachment
 * can be set from JSON text, which is parsed into a Map, and single entries can be read by key.
 * The class also carries the static decodeString helper, which MutilCompareFeignHttp calls to
 * build request paths.
 */
package com.garnedor.idp.icpac.core.rmi.resp;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckCancelIgnoreSentence;
import com.garnedor.idp.icpac.schedule.ProjectDeleteSchedule;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DuplicateCheckSentenceResult {
    private String sentence;
    private Map<String, Object> attachment;
    private String document_id;
    private List<DuplicateCheckSimilarResult> similar_sentences;
    private Integer sentence_id;
    private Integer duplication_num;
    private String source;

    protected boolean canEqual(Object other) {
        return other instanceof DuplicateCheckSentenceResult;
    }

    public String getSentence() {
        return this.sentence;
    }

    /**
     * Returns a string of the same length in which every character is XORed with one of two fixed
     * keys, chosen by position counted from the end: the last character uses evenKey, the one
     * before it oddKey, and so on alternately. For length 4, indexes 3 and 1 use evenKey and
     * indexes 2 and 0 use oddKey; for length 3, indexes 2 and 0 use evenKey. A null argument
     * throws NullPointerException at length().
     */
    public static String decodeString(String encodedString) {
        int length = encodedString.length();
        char[] chars = new char[length];
        // Shifts bind tighter than XOR in Java, so each key is computed by shifting first and then
        // XORing the parts.
        int oddKey = (2 ^ 5) << 4 ^ 1;
        int evenKey = 4 << 4 ^ (3 ^ 5) << 1;
        // XOR from the last character backwards, alternating the two keys
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = (char) (encodedString.charAt(i) ^ evenKey);
            // The index moves down twice per pass; when the string has an odd length, the first
            // character is handled by the evenKey step and this check leaves the loop before the
            // oddKey step would read index -1.
            if (--i < 0) {
                break;
            }
            chars[i] = (char) (encodedString.charAt(i) ^ oddKey);
        }

        return new String(chars);
    }

    public void setDuplication_num(Integer duplication_num) {
        this.duplication_num = duplication_num;
    }

    @Override
    public int hashCode() {
        // Uses the same 59-multiplier and 43-for-null scheme as equals' field order: sentence_id,
        // duplication_num, sentence, attachment, document_id, similar_sentences, source.
        int result = 1;
        Object $sentence_id = this.getSentence_id();
        result = result * 59 + ($sentence_id == null ? 43 : $sentence_id.hashCode());
        Object $duplication_num = this.getDuplication_num();
        result = result * 59 + ($duplication_num == null ? 43 : $duplication_num.hashCode());
        Object $sentence = this.getSentence();
        result = result * 59 + ($sentence == null ? 43 : $sentence.hashCode());
        Object $attachment = this.getAttachment();
        result = result * 59 + ($attachment == null ? 43 : $attachment.hashCode());
        Object $document_id = this.getDocument_id();
        result = result * 59 + ($document_id == null ? 43 : $document_id.hashCode());
        Object $similar_sentences = this.getSimilar_sentences();
        result = result * 59 + ($similar_sentences == null ? 43 : $similar_sentences.hashCode());
        Object $source = this.getSource();
        result = result * 59 + ($source == null ? 43 : $source.hashCode());
        return result;
    }

    /**
     * Treats its argument as a key into the attachment map and returns null both when the map was
     * never set and when the key is absent, so callers cannot tell the two cases apart.
     */
    public Object getAttachment(String source) {
        return this.attachment == null ? null : this.attachment.get(source);
    }

    public void setSentence_id(Integer sentence_id) {
        this.sentence_id = sentence_id;
    }

    public DuplicateCheckSentenceResult() {
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    public String getDocument_id() {
        return this.document_id;
    }

    public DuplicateCheckSentenceResult(String sentence, Map<String, Object> attachment, String document_id, List<DuplicateCheckSimilarResult> similar_sentences, Integer sentence_id, Integer duplication_num, String source) {
        this.sentence = sentence;
        this.attachment = attachment;
        this.document_id = document_id;
        this.similar_sentences = similar_sentences;
        this.sentence_id = sentence_id;
        this.duplication_num = duplication_num;
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }

    public Integer getDuplication_num() {
        return this.duplication_num;
    }

    @Override
    public String toString() {
        return ProjectDeleteSchedule.transient_("")+this.getSentence()+DuplicateCheckCancelIgnoreSentence.true_("")+this.getAttachment()+ProjectDeleteSchedule.transient_("")+this.getDocument_id()+DuplicateCheckCancelIgnoreSentence.true_("")+this.getSimilar_sentences()+ProjectDeleteSchedule.transient_("")+this.getSentence_id()+DuplicateCheckCancelIgnoreSentence.true_("")+this.getDuplication_num()+ProjectDeleteSchedule.transient_("")+this.getSource()+DuplicateCheckCancelIgnoreSentence.true_("");
    }

    public Map<String, Object> getAttachment() {
        return this.attachment;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof DuplicateCheckSentenceResult)) {
            return false;
        } else {
            // After the type and canEqual checks, each field is compared in turn and the first
            // mismatch returns false; null equals only null.
            DuplicateCheckSentenceResult other = (DuplicateCheckSentenceResult)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$sentence_id = this.getSentence_id();
                Object other$sentence_id = other.getSentence_id();
                if (this$sentence_id == null) {
                    if (other$sentence_id != null) {
                        return false;
                    }
                } else if (!this$sentence_id.equals(other$sentence_id)) {
                    return false;
                }

                Object this$duplication_num = this.getDuplication_num();
                Object other$duplication_num = other.getDuplication_num();
                if (this$duplication_num == null) {
                    if (other$duplication_num != null) {
                        return false;
                    }
                } else if (!this$duplication_num.equals(other$duplication_num)) {
                    return false;
                }

                Object this$sentence = this.getSentence();
                Object other$sentence = other.getSentence();
                if (this$sentence == null) {
                    if (other$sentence != null) {
                        return false;
                    }
                } else if (!this$sentence.equals(other$sentence)) {
                    return false;
                }

                // The attachment maps are compared with Map.equals, so two results match only when
                // they hold the same keys with equal values.
                Object this$attachment = this.getAttachment();
                Object other$attachment = other.getAttachment();
                if (this$attachment == null) {
                    if (other$attachment != null) {
                        return false;
                    }
                } else if (!this$attachment.equals(other$attachment)) {
                    return false;
                }

                Object this$document_id = this.getDocument_id();
                Object other$document_id = other.getDocument_id();
                if (this$document_id == null) {
                    if (other$document_id != null) {
                        return false;
                    }
                } else if (!this$document_id.equals(other$document_id)) {
                    return false;
                }

                // List equality depends on the element order and on how
                // DuplicateCheckSimilarResult defines equals.
                Object this$similar_sentences = this.getSimilar_sentences();
                Object other$similar_sentences = other.getSimilar_sentences();
                if (this$similar_sentences == null) {
                    if (other$similar_sentences != null) {
                        return false;
                    }
                } else if (!this$similar_sentences.equals(other$similar_sentences)) {
                    return false;
                }

                Object this$source = this.getSource();
                Object other$source = other.getSource();
                if (this$source == null) {
                    if (other$source != null) {
                        return false;
                    }
                } else if (!this$source.equals(other$source)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Takes JSON text rather than a Map; null or empty text leaves the current attachment
     * unchanged instead of clearing it.
     */
    public void setAttachment(String source) {
        if (!StringUtils.isEmpty(source)) {
            // fastjson parses the text into a Map, and text that is not a JSON object makes
            // parseObject throw, leaving the old attachment in place.
            this.attachment = JSONObject.parseObject(source, Map.class);
        }
    }

    public void setSimilar_sentences(List<DuplicateCheckSimilarResult> similar_sentences) {
        this.similar_sentences = similar_sentences;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getSentence_id() {
        return this.sentence_id;
    }

    public List<DuplicateCheckSimilarResult> getSimilar_sentences() {
        return this.similar_sentences;
    }
}
