/*
 * Holds the settings for a chat-style NLP extraction: a question, a page number and a regular
 * expression, all optional and set through plain setters. Equality and hashing cover exactly these
 * three fields, each compared null-safely. toString lays the three values out between label
 * strings fetched from helper calls.
 */
package com.garnedor.idp.extract.domain.extractconfig.nlp;

import com.garnedor.idp.extract.domain.dto.ExtractOption;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

public class NlpChatConfig extends ExtractConfig {

    /**
     * 提问
     */
    private String question;

    /**
     * 页码
     */
    private Integer pageNum;

    /**
     * 正则表达式
     */
    private String regex;

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof NlpChatConfig;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the order pageNum, question, regex. With all three null the hash is
        // ((1*59+43)*59+43)*59+43 = 357642. Reordering the fields changes the hash values but not
        // equality.
        final int PRIME = 59;
        int result = 1;
        final Object pageNum = this.getPageNum();
        result = result * PRIME + (pageNum == null ? 43 : pageNum.hashCode());
        final Object question = this.getQuestion();
        result = result * PRIME + (question == null ? 43 : question.hashCode());
        final Object regex = this.getRegex();
        result = result * PRIME + (regex == null ? 43 : regex.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NlpChatConfig)) {
            return false;
        }
        final NlpChatConfig other = (NlpChatConfig) o;
        // Lets a subclass that overrides canEqual refuse equality with a plain NlpChatConfig,
        // which keeps the relation symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        // Integer.equals compares values, so two configs holding page 3 in distinct Integer
        // objects are still equal.
        final Object this$pageNum = this.getPageNum();
        final Object other$pageNum = other.getPageNum();
        if (this$pageNum == null ? other$pageNum != null : !this$pageNum.equals(other$pageNum)) {
            return false;
        }
        final Object this$question = this.getQuestion();
        final Object other$question = other.getQuestion();
        if (this$question == null ? other$question != null : !this$question.equals(other$question)) {
            return false;
        }
        final Object this$regex = this.getRegex();
        final Object other$regex = other.getRegex();
        if (this$regex == null ? other$regex != null : !this$regex.equals(other$regex)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // insert(0, …) on the empty builder works as append, null fields show as "null", and
        // pageNum prints in decimal.
        return new StringBuilder()
                .insert(0, GroupLevel.else_(""))
                .append(getQuestion()).append(ExtractOption.implements_("")).append(getPageNum())
                .append(GroupLevel.else_("")).append(getRegex())
                .append(ExtractOption.implements_("")).toString();
    }

    /**
     * Null means no page is set, and no range check is made here.
     */
    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getRegex() {
        return regex;
    }
}
