/*
 * Holds a single lookup request against a knowledge base: base name, document name, one query
 * string, an optional keyword, a conversation uid, a match count kept as a String, and a streaming
 * flag. It can be built empty, with all seven values, or with just the base name, and the setters
 * fill in the rest. Equality, hashing and toString cover all seven fields, the boolean flag
 * included.
 */
package com.garnedor.idp.extract.domain.restTemplate.nlp;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

/**
 * Lombok generates both constructors; the all-arguments one takes the seven fields in declaration
 * order, from knowledge_base_name to stream, and its stream argument replaces the false
 * initializer.
 */
@NoArgsConstructor
@AllArgsConstructor
public class Knowledge {
    /**
     * 知识库名称
     **/
    private String knowledge_base_name;
    /**
     * 要操作的文件
     **/
    private String doc_name;
    /**
     * 要搜索的问题,单个字符串
     **/
    private String query;
    /**
     * 要搜索的关键字,单个,可为空
     **/
    private String keyword;
    /**
     * 对话的uid
     **/
    private String uid;
    /**
     * 返回的匹配向量数
     **/
    private String top_k;
    /**
     * 是否流式输出
     **/
    private boolean stream = false;

    /**
     * Only the base name is set; the other strings stay null and stream stays false from its
     * initializer.
     */
    public Knowledge(String kName) {
        this.knowledge_base_name = kName;
    }

    public String getKnowledge_base_name() {
        return knowledge_base_name;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public String getQuery() {
        return query;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getUid() {
        return uid;
    }

    public String getTop_k() {
        return top_k;
    }

    public boolean isStream() {
        return stream;
    }

    public void setKnowledge_base_name(String knowledge_base_name) {
        this.knowledge_base_name = knowledge_base_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Unlike the batch request's Integer array, the match count here is one String, and the setter
     * stores it without parsing, so any text is accepted.
     */
    public void setTop_k(String top_k) {
        this.top_k = top_k;
    }

    public void setStream(boolean stream) {
        this.stream = stream;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Knowledge)) return false;
        final Knowledge other = (Knowledge) o;
        if (!other.canEqual(this)) return false;
        // The boolean is compared directly; the string fields below use a null-safe equals in
        // which two nulls match.
        if (this.isStream() != other.isStream()) return false;
        final Object this$knowledge_base_name = this.getKnowledge_base_name();
        final Object other$knowledge_base_name = other.getKnowledge_base_name();
        if (this$knowledge_base_name == null ? other$knowledge_base_name != null : !this$knowledge_base_name.equals(other$knowledge_base_name))
            return false;
        final Object this$doc_name = this.getDoc_name();
        final Object other$doc_name = other.getDoc_name();
        if (this$doc_name == null ? other$doc_name != null : !this$doc_name.equals(other$doc_name)) return false;
        final Object this$query = this.getQuery();
        final Object other$query = other.getQuery();
        if (this$query == null ? other$query != null : !this$query.equals(other$query)) return false;
        final Object this$keyword = this.getKeyword();
        final Object other$keyword = other.getKeyword();
        if (this$keyword == null ? other$keyword != null : !this$keyword.equals(other$keyword)) return false;
        final Object this$uid = this.getUid();
        final Object other$uid = other.getUid();
        if (this$uid == null ? other$uid != null : !this$uid.equals(other$uid)) return false;
        final Object this$top_k = this.getTop_k();
        final Object other$top_k = other.getTop_k();
        if (this$top_k == null ? other$top_k != null : !this$top_k.equals(other$top_k)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof Knowledge;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Booleans fold in as 79 for true and 97 for false; a fresh Knowledge("kb") starts at 1 *
        // 59 + 97 = 156 before the name's hash is added, and each of its five null strings then
        // adds 43 after multiplying by 59.
        result = result * PRIME + (this.isStream() ? 79 : 97);
        final Object $knowledge_base_name = this.getKnowledge_base_name();
        result = result * PRIME + ($knowledge_base_name == null ? 43 : $knowledge_base_name.hashCode());
        final Object $doc_name = this.getDoc_name();
        result = result * PRIME + ($doc_name == null ? 43 : $doc_name.hashCode());
        final Object $query = this.getQuery();
        result = result * PRIME + ($query == null ? 43 : $query.hashCode());
        final Object $keyword = this.getKeyword();
        result = result * PRIME + ($keyword == null ? 43 : $keyword.hashCode());
        final Object $uid = this.getUid();
        result = result * PRIME + ($uid == null ? 43 : $uid.hashCode());
        final Object $top_k = this.getTop_k();
        result = result * PRIME + ($top_k == null ? 43 : $top_k.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Every field, null or not, appears in the text, with stream shown as true or false.
        return "Knowledge(knowledge_base_name=" + this.getKnowledge_base_name() + ", doc_name=" + this.getDoc_name() + ", query=" + this.getQuery() + ", keyword=" + this.getKeyword() + ", uid=" + this.getUid() + ", top_k=" + this.getTop_k() + ", stream=" + this.isStream() + ")";
    }
}
