/*
 * Parameters for a knowledge-base query. They include the base and document names, the query text
 * and keyword, a uid, top_k kept as text, a stream flag that defaults to false, system and prefix
 * text, a template, an untyped parameter map and an extraction file id. Objects are built empty,
 * with only a base name, or with all twelve values positionally, then adjusted through setters.
 * equals and hashCode cover all twelve fields. The class also has two static string helpers:
 * final_ maps characters by XOR working back from the end, and implements_ returns its input.
 */
package com.garnedor.idp.common.entity.threepartapi.rag;

import com.garnedor.idp.common.config.IDPCoreConfig;
import com.garnedor.idp.common.user.entity.SysUsersVo;

import java.util.Map;

public class Knowledge {
    private String query;
    private Long extractFileId;
    private String system;
    private String uid;
    private String doc_name;
    /**
     * Held as a String and never parsed here, so a non-numeric value passes through unchanged.
     */
    private String top_k;
    /**
     * Stays false for the no-arg and one-arg constructors; only the full constructor or setStream
     * changes it.
     */
    private boolean stream = false;
    /**
     * A raw Map stored by reference. Its contents take part in equals and hashCode, so mutating
     * the map after storing it changes this object's hash.
     */
    private Map params;
    private String knowledge_base_name;
    private String prefix;
    private String keyword;
    private String templete;

    public String getQuery() {
        return this.query;
    }

    public void setTemplete(String templete) {
        this.templete = templete;
    }

    public String getTemplete() {
        return this.templete;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setKnowledge_base_name(String knowledge_base_name) {
        this.knowledge_base_name = knowledge_base_name;
    }

    public String getTop_k() {
        return this.top_k;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Emits the fields in the order kb name, doc name, query, keyword, uid, top_k, stream, system,
     * prefix, template, params, extractFileId. This is not the declaration order, so it is the
     * order to read log output by.
     */
    public String toString() {
        return SysUsersVo.false_("") +
            getKnowledge_base_name() + IDPCoreConfig.this_("") +
            getDoc_name() + SysUsersVo.false_("") +
            getQuery() + IDPCoreConfig.this_("") +
            getKeyword() + SysUsersVo.false_("") +
            getUid() + IDPCoreConfig.this_("") +
            getTop_k() + SysUsersVo.false_("") +
            isStream() + IDPCoreConfig.this_("") +
            getSystem() + SysUsersVo.false_("") +
            getPrefix() + IDPCoreConfig.this_("") +
            getTemplete() + SysUsersVo.false_("") +
            getParams() + IDPCoreConfig.this_("") +
            getExtractFileId() + SysUsersVo.false_("");
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public String getKnowledge_base_name() {
        return this.knowledge_base_name;
    }

    public String getDoc_name() {
        return this.doc_name;
    }

    public void setStream(boolean stream) {
        this.stream = stream;
    }

    public Long getExtractFileId() {
        return this.extractFileId;
    }

    public Knowledge() {

    }

    public void setTop_k(String top_k) {
        this.top_k = top_k;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public String getSystem() {
        return this.system;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Starts with the stream flag, which maps to 79 when true and 97 when false, then folds in
     * each object field with 43 for null. With stream true and extractFileId null: 1*59+79 = 138,
     * then 138*59+43 = 8185. Later fields follow the same pattern and overflow wraps silently.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * 59 + (isStream() ? 79 : 97);
        Object $extractFileId = getExtractFileId();
        result = result * 59 + (($extractFileId == null) ? 43 : $extractFileId.hashCode());
        Object $knowledge_base_name = getKnowledge_base_name();
        result = result * 59 + (($knowledge_base_name == null) ? 43 : $knowledge_base_name.hashCode());
        Object $doc_name = getDoc_name();
        result = result * 59 + (($doc_name == null) ? 43 : $doc_name.hashCode());
        Object $query = getQuery();
        result = result * 59 + (($query == null) ? 43 : $query.hashCode());
        Object $keyword = getKeyword();
        result = result * 59 + (($keyword == null) ? 43 : $keyword.hashCode());
        Object $uid = getUid();
        result = result * 59 + (($uid == null) ? 43 : $uid.hashCode());
        Object $top_k = getTop_k();
        result = result * 59 + (($top_k == null) ? 43 : $top_k.hashCode());
        Object $system = getSystem();
        result = result * 59 + (($system == null) ? 43 : $system.hashCode());
        Object $prefix = getPrefix();
        result = result * 59 + (($prefix == null) ? 43 : $prefix.hashCode());
        Object $templete = getTemplete();
        result = result * 59 + (($templete == null) ? 43 : $templete.hashCode());
        Object $params = getParams();
        return result * 59 + (($params == null) ? 43 : $params.hashCode());
    }

    public void setExtractFileId(Long extractFileId) {
        this.extractFileId = extractFileId;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof Knowledge;
    }

    public boolean isStream() {
        return this.stream;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Compares the primitive stream flag first, then each object field null-safely in the same
     * order hashCode uses. extractFileId goes through Long.equals, so two distinct Long objects
     * holding 7 are equal.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Knowledge)) {
            return false;
        }
        final Knowledge other = (Knowledge) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (isStream() != other.isStream()) {
            return false;
        }
        Object this$extractFileId = getExtractFileId();
        Object other$extractFileId = other.getExtractFileId();
        if ((this$extractFileId == null) ? (other$extractFileId != null) : !this$extractFileId.equals(other$extractFileId)) {
            return false;
        }
        Object this$knowledge_base_name = getKnowledge_base_name();
        Object other$knowledge_base_name = other.getKnowledge_base_name();
        if ((this$knowledge_base_name == null) ? (other$knowledge_base_name != null) : !this$knowledge_base_name.equals(other$knowledge_base_name)) {
            return false;
        }
        Object this$doc_name = getDoc_name();
        Object other$doc_name = other.getDoc_name();
        if ((this$doc_name == null) ? (other$doc_name != null) : !this$doc_name.equals(other$doc_name)) {
            return false;
        }
        Object this$query = getQuery();
        Object other$query = other.getQuery();
        if ((this$query == null) ? (other$query != null) : !this$query.equals(other$query)) {
            return false;
        }
        Object this$keyword = getKeyword();
        Object other$keyword = other.getKeyword();
        if ((this$keyword == null) ? (other$keyword != null) : !this$keyword.equals(other$keyword)) {
            return false;
        }
        Object this$uid = getUid();
        Object other$uid = other.getUid();
        if ((this$uid == null) ? (other$uid != null) : !this$uid.equals(other$uid)) {
            return false;
        }
        Object this$top_k = getTop_k();
        Object other$top_k = other.getTop_k();
        if ((this$top_k == null) ? (other$top_k != null) : !this$top_k.equals(other$top_k)) {
            return false;
        }
        Object this$system = getSystem();
        Object other$system = other.getSystem();
        if ((this$system == null) ? (other$system != null) : !this$system.equals(other$system)) {
            return false;
        }
        Object this$prefix = getPrefix();
        Object other$prefix = other.getPrefix();
        if ((this$prefix == null) ? (other$prefix != null) : !this$prefix.equals(other$prefix)) {
            return false;
        }
        Object this$templete = getTemplete();
        Object other$templete = other.getTemplete();
        if ((this$templete == null) ? (other$templete != null) : !this$templete.equals(other$templete)) {
            return false;
        }
        Object this$params = getParams();
        Object other$params = other.getParams();
        // Map equality follows the Map contract: both maps must hold the same key-value pairs,
        // whatever their implementation class.
        return !((this$params == null) ? (other$params != null) : !this$params.equals(other$params));
    }

    // Decodes an encoded string: characters are XOR-ed from the end, alternating between two keys
    public static String final_(String encoded) {
        // A null argument throws NullPointerException here. An empty string skips the loop and
        // yields an empty string.
        int length = encoded.length();
        char[] chars = new char[length];
        int secondKey = 4 << 3 ^ (3 ^ 5);
        int firstKey = 4 << 4 ^ 3 << 1;
        // Walks backwards. For length 4, indices 3 and 1 use firstKey and 2 and 0 use secondKey,
        // so index 0's key depends on whether the length is even or odd.
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (encoded.charAt(index) ^ firstKey);
            index--;
            // Ends odd-length inputs once index 0 is written, without reading index -1.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    public Map getParams() {
        return this.params;
    }

    /**
     * Sets only the base name; every other reference field stays null and stream stays false.
     */
    public Knowledge(String knowledge_base_name) {
        this.knowledge_base_name = knowledge_base_name;
    }

    /**
     * Arguments bind strictly by position across many adjacent String parameters, so swapping,
     * say, query and keyword compiles and silently stores each value in the other's field.
     */
    public Knowledge(String knowledge_base_name, String doc_name, String query, String keyword, String uid, String top_k, boolean stream, String system, String prefix, String templete, Map params, Long extractFileId) {
        this.knowledge_base_name = knowledge_base_name;
        this.doc_name = doc_name;
        this.query = query;
        this.keyword = keyword;
        this.uid = uid;
        this.top_k = top_k;
        this.stream = stream;
        this.system = system;
        this.prefix = prefix;
        this.templete = templete;
        this.params = params;
        this.extractFileId = extractFileId;
    }

    /**
     * Returns its argument as is, null included.
     */
    public static String implements_(String s) {
        return s;
    }
}
