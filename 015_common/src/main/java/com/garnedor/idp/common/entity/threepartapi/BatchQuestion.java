/*
 * Carries a batch request against one named knowledge base: String arrays for query, keyword and
 * knowledge plus an Integer array for top_k. equals, hashCode and toString use the Arrays.deep
 * helpers, so arrays are compared by content. The one-argument constructor seeds top_k with a
 * single 3 and makes keyword and knowledge empty, but leaves query null until setQuery is called.
 * It also offers two static string helpers: a character XOR transform and a pass-through.
 */
package com.garnedor.idp.common.entity.threepartapi;

import com.garnedor.idp.common.entity.dto.DictSingle;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;

import java.util.Arrays;

public class BatchQuestion {
    private String knowledge_base_name;
    private String[] query;
    private String[] keyword;
    private Integer[] top_k;
    private String[] knowledge;

public void setTop_k(Integer[] top_k) {
        this.top_k = top_k;
}

public void setKnowledge_base_name(String knowledge_base_name) {
        this.knowledge_base_name = knowledge_base_name;
}

public void setKnowledge(String[] knowledge) {
        this.knowledge = knowledge;
}

/**
 * Because query stays null here, equals treats such an object as different from one whose query
 * was set to an empty array, and hashCode adds 0 for it instead of 1.
 */
public BatchQuestion(String knowledge_base_name) {
        this.knowledge_base_name = knowledge_base_name;
        this.top_k = new Integer[]{3};
        this.knowledge = new String[]{};
        this.keyword = new String[]{};
}

public String getKnowledge_base_name() {
        return knowledge_base_name;
}

// XORs characters from the end, alternating between two keys
public static String xorChars(String string) {
        // Walks from the last index down in steps of two. Index i is XORed with s9 (86) and index
        // i-1, when it exists, with s6 (58), so the key depends on the distance from the end. At
        // length 3, indexes 2, 1 and 0 take 86, 58 and 86; at length 2, indexes 1 and 0 take 86
        // and 58. Applying it twice returns the input. An empty input gives an empty string, and
        // null throws from length().
        char[] result = new char[string.length()];
        int s1 = 2 ^ 5;    // 7
        int s2 = s1 << 3;  // 56
        int s3 = s2 ^ 3;   // 59
        int s4 = 2 ^ 5;    // 7
        int s5 = s4 << 3;  // 56
        int s6 = s5 ^ 2;   // 58
        int s7 = 3 << 1;   // 6
        int s8 = 5 << 4;   // 80
        int s9 = s8 ^ s7;  // 86
        for (int i = string.length() - 1; i >= 0; i -= 2) {
            result[i] = (char)(string.charAt(i) ^ s9);
            if (i - 1 >= 0) {
                result[i - 1] = (char)(string.charAt(i - 1) ^ s6);
            }
        }
        return new String(result);
}

public boolean equals(Object o) {
        if (o == this) return true; 
        if (!(o instanceof BatchQuestion)) return false; 
        BatchQuestion other = (BatchQuestion)o;
        if (!other.canEqual(this)) return false; 
        Object this$knowledge_base_name = this.getKnowledge_base_name(), other$knowledge_base_name = other.getKnowledge_base_name();
        if (!(this$knowledge_base_name==null ? other$knowledge_base_name==null : this$knowledge_base_name.equals(other$knowledge_base_name))) return false; 
        if (!Arrays.deepEquals(this.getQuery(), other.getQuery())) return false; 
        if (!Arrays.deepEquals(this.getKeyword(), other.getKeyword())) return false; 
        if (!Arrays.deepEquals(this.getTop_k(), other.getTop_k())) return false; 
        return Arrays.deepEquals(this.getKnowledge(), other.getKnowledge());
}

/**
 * Null arrays add 0 through Arrays.deepHashCode, while a null name adds 43. The constructor's
 * top_k of {3} contributes 31*1+3 = 34.
 */
public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $knowledge_base_name = this.getKnowledge_base_name();
        result = result*PRIME + ($knowledge_base_name==null ? 43 : $knowledge_base_name.hashCode());
        result = result*PRIME + Arrays.deepHashCode(this.getQuery());
        result = result*PRIME + Arrays.deepHashCode(this.getKeyword());
        result = result*PRIME + Arrays.deepHashCode(this.getTop_k());
        result = result*PRIME + Arrays.deepHashCode(this.getKnowledge());
        return result;
}

public String toString() {
        return Knowledge.final_("") +
        this.getKnowledge_base_name() + DictSingle.synchronized_("") +
        Arrays.deepToString(this.getQuery()) + Knowledge.final_("") +
        Arrays.deepToString(this.getKeyword()) + DictSingle.synchronized_("") +
        Arrays.deepToString(this.getTop_k()) + Knowledge.final_("") +
        Arrays.deepToString(this.getKnowledge()) + DictSingle.synchronized_("");
}

public String[] getQuery() {
        return query;
}

public String[] getKeyword() {
        return keyword;
}

protected boolean canEqual(Object other) {
        return other instanceof BatchQuestion;
}

public String[] getKnowledge() {
        return knowledge;
}

public void setQuery(String[] query) {
        this.query = query;
}

public BatchQuestion() {
}

public void setKeyword(String[] keyword) {
        this.keyword = keyword;
}

public Integer[] getTop_k() {
        return top_k;
}

    /**
     * Returns its argument unchanged.
     */
    public static String const_(String s) {
        return s;
    }
}
