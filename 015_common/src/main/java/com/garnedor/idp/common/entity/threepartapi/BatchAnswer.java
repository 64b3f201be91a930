/*
 * Holds one answer string together with a list of document maps, with equals, hashCode and
 * toString that are based on the values of both fields.
 */
package com.garnedor.idp.common.entity.threepartapi;

import com.garnedor.idp.common.entity.dto.DictSingle;
import com.garnedor.idp.common.util.http.HttpRequestParam;

import java.util.List;
import java.util.Map;

public class BatchAnswer {
    private String answer;
    /**
     * Each map is String-keyed with arbitrary Object values. Equality rests on List.equals and
     * Map.equals, so the order of maps in the list matters but key order inside a map does not.
     */
    private List<Map<String, Object>> docs;

protected boolean canEqual(Object other) {
		return other instanceof BatchAnswer;
}

/**
 * Stores the caller's list itself, so later edits to that list change this object's equals and
 * hashCode.
 */
public void setDocs(List<Map<String, Object>> docs) {
        this.docs = docs;
}

public String toString() {
        return DictSingle.synchronized_("") +
        this.getAnswer() + HttpRequestParam.synchronized_("") +
        this.getDocs() + DictSingle.synchronized_("");
}

public void setAnswer(String answer) {
        this.answer = answer;
}

public boolean equals(Object o) {
        if (o == this) return true; 
        if (!(o instanceof BatchAnswer)) return false; 
        BatchAnswer other = (BatchAnswer)o;
        if (!other.canEqual(this)) return false; 
        Object this$answer = this.getAnswer(), other$answer = other.getAnswer();
        if (!(this$answer==null ? other$answer==null : this$answer.equals(other$answer))) return false; 
        Object this$docs = this.getDocs(), other$docs = other.getDocs();
        return this$docs==null ? other$docs==null : this$docs.equals(other$docs);
}

public String getAnswer() {
        return answer;
}

/**
 * With both fields null: 1*59+43 = 102, then 102*59+43 = 6061.
 */
public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $answer = this.getAnswer();
        result = result*PRIME + ($answer==null ? 43 : $answer.hashCode());
        Object $docs = this.getDocs();
        result = result*PRIME + ($docs==null ? 43 : $docs.hashCode());
        return result;
}

public List<Map<String, Object>> getDocs() {
        return docs;
}
}
