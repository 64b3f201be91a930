/*
 * Builds a batch lookup request against a named knowledge base: arrays of queries and keywords, an
 * array of match counts and an array of knowledge file names. The name-only constructor fills in
 * defaults and leaves the queries for the caller to set. The no-argument constructor leaves every
 * field null. Equality, hashing and toString treat the arrays by content through the
 * java.util.Arrays deep helpers, not by array identity.
 */
package com.garnedor.idp.extract.domain.restTemplate.nlp;

import lombok.NoArgsConstructor;

/**
 * Lombok generates the no-argument constructor, which assigns nothing, so query, keyword, top_k
 * and knowledge all start null.
 */
@NoArgsConstructor
public class BatchQuestion {
    /**
     * 知识库名称
     */
    private String knowledge_base_name;
    /**
     * 要搜索的问题,支持批量
     */
    private String[] query;
    /**
     * 要搜索的关键字,支持批量
     */
    private String[] keyword;
    /**
     * 返回的匹配向量数
     */
    private Integer[] top_k;
    /**
     * 知识库中的文件
     */
    private String[] knowledge;

    /**
     * Defaults are a single match count of 3 and empty keyword and knowledge arrays, so only query
     * stays null until setQuery is called.
     */
    public BatchQuestion(String kName) {
        this.knowledge_base_name = kName;
        this.top_k = new Integer[]{3};
        this.knowledge = new String[0];
        this.keyword = new String[0];
    }

    public String getKnowledge_base_name() {
        return knowledge_base_name;
    }

    public String[] getQuery() {
        return query;
    }

    public String[] getKeyword() {
        return keyword;
    }

    public Integer[] getTop_k() {
        return top_k;
    }

    public String[] getKnowledge() {
        return knowledge;
    }

    public void setKnowledge_base_name(String knowledge_base_name) {
        this.knowledge_base_name = knowledge_base_name;
    }

    /**
     * Arrays are stored and returned by reference; editing one after the object sits in a
     * hash-based collection changes its hash code.
     */
    public void setQuery(String[] query) {
        this.query = query;
    }

    public void setKeyword(String[] keyword) {
        this.keyword = keyword;
    }

    public void setTop_k(Integer[] top_k) {
        this.top_k = top_k;
    }

    public void setKnowledge(String[] knowledge) {
        this.knowledge = knowledge;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BatchQuestion)) return false;
        final BatchQuestion other = (BatchQuestion) o;
        if (!other.canEqual(this)) return false;
        final Object this$knowledge_base_name = this.getKnowledge_base_name();
        final Object other$knowledge_base_name = other.getKnowledge_base_name();
        if (this$knowledge_base_name == null ? other$knowledge_base_name != null : !this$knowledge_base_name.equals(other$knowledge_base_name))
            return false;
        // deepEquals compares element by element, so two requests built from separate arrays
        // holding the same strings are equal, and a null array equals only another null.
        if (!java.util.Arrays.deepEquals(this.getQuery(), other.getQuery())) return false;
        if (!java.util.Arrays.deepEquals(this.getKeyword(), other.getKeyword())) return false;
        if (!java.util.Arrays.deepEquals(this.getTop_k(), other.getTop_k())) return false;
        if (!java.util.Arrays.deepEquals(this.getKnowledge(), other.getKnowledge())) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof BatchQuestion;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $knowledge_base_name = this.getKnowledge_base_name();
        result = result * PRIME + ($knowledge_base_name == null ? 43 : $knowledge_base_name.hashCode());
        // deepHashCode gives 0 for a null array and 1 for an empty one; the default top_k of {3}
        // contributes 31 * 1 + 3 = 34.
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getQuery());
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getKeyword());
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getTop_k());
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getKnowledge());
        return result;
    }

    @Override
    public String toString() {
        return "BatchQuestion(knowledge_base_name=" + this.getKnowledge_base_name() + ", query=" + java.util.Arrays.deepToString(this.getQuery()) + ", keyword=" + java.util.Arrays.deepToString(this.getKeyword()) + ", top_k=" + java.util.Arrays.deepToString(this.getTop_k()) + ", knowledge=" + java.util.Arrays.deepToString(this.getKnowledge()) + ")";
    }
}
