/*
 * Carries an answer string together with a list of documents, each a map from string keys to
 * arbitrary values. Equality and hashing cover both fields and defer to the list and map
 * implementations. Two instances therefore match when the answers are equal and the document lists
 * hold equal maps in the same order.
 */
package com.garnedor.idp.extract.domain.restTemplate.nlp;

import java.util.List;
import java.util.Map;

public class BatchAnswer {
    private String answer;
    private List<Map<String, Object>> docs;

    public String getAnswer() {
        return answer;
    }

    public List<Map<String, Object>> getDocs() {
        return docs;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * The list is stored as given, so it and its maps stay shared with the caller.
     */
    public void setDocs(List<Map<String, Object>> docs) {
        this.docs = docs;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BatchAnswer)) return false;
        final BatchAnswer other = (BatchAnswer) o;
        if (!other.canEqual(this)) return false;
        final Object this$answer = this.getAnswer();
        final Object other$answer = other.getAnswer();
        if (this$answer == null ? other$answer != null : !this$answer.equals(other$answer)) return false;
        final Object this$docs = this.getDocs();
        final Object other$docs = other.getDocs();
        // Map values are compared with their own equals, so nested values that keep Object.equals
        // compare by identity.
        if (this$docs == null ? other$docs != null : !this$docs.equals(other$docs)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof BatchAnswer;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $answer = this.getAnswer();
        // With both fields null the hash is (59 + 43) * 59 + 43 = 6061.
        result = result * PRIME + ($answer == null ? 43 : $answer.hashCode());
        final Object $docs = this.getDocs();
        result = result * PRIME + ($docs == null ? 43 : $docs.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BatchAnswer(answer=" + this.getAnswer() + ", docs=" + this.getDocs() + ")";
    }
}
