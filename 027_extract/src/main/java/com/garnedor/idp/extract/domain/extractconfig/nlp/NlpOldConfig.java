/*
 * Holds the settings for a knowledge-base style NLP query: question, top_k, template and regex,
 * all strings. Equality and hashing use all four fields with null-safe comparison. knowledge() is
 * the bridge to a Knowledge request object: it copies question, top_k and template onto it, while
 * regex stays in this config and is not passed along.
 */
package com.garnedor.idp.extract.domain.extractconfig.nlp;

import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.extract.domain.afterhandle.HandlerConfig;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

public class NlpOldConfig extends ExtractConfig {

    /**
     * 问题
     */
    private String question;

    /**
     * 返回的匹配根数
     */
    private String top_k;

    /**
     * 提问模板
     */
    private String template;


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
        return other instanceof NlpOldConfig;
    }

    @Override
    public int hashCode() {
        // Four fields are folded in the order question, top_k, template, regex. When all are null
        // the hash is 357642*59+43 = 21100921.
        final int PRIME = 59;
        int result = 1;
        final Object question = this.getQuestion();
        result = result * PRIME + (question == null ? 43 : question.hashCode());
        final Object top_k = this.getTop_k();
        result = result * PRIME + (top_k == null ? 43 : top_k.hashCode());
        final Object template = this.getTemplate();
        result = result * PRIME + (template == null ? 43 : template.hashCode());
        final Object regex = this.getRegex();
        result = result * PRIME + (regex == null ? 43 : regex.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NlpOldConfig)) {
            return false;
        }
        final NlpOldConfig other = (NlpOldConfig) o;
        // Consulting other.canEqual(this) keeps equality symmetric if a subclass narrows the types
        // it accepts.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$question = this.getQuestion();
        final Object other$question = other.getQuestion();
        // Each field is compared null-safely, so two unset questions count as equal, while an
        // unset question and an empty string do not.
        if (this$question == null ? other$question != null : !this$question.equals(other$question)) {
            return false;
        }
        final Object this$top_k = this.getTop_k();
        final Object other$top_k = other.getTop_k();
        if (this$top_k == null ? other$top_k != null : !this$top_k.equals(other$top_k)) {
            return false;
        }
        final Object this$template = this.getTemplate();
        final Object other$template = other.getTemplate();
        if (this$template == null ? other$template != null : !this$template.equals(other$template)) {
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
        // Five label strings from the same helper call surround the four values, and unset fields
        // print as "null".
        return new StringBuilder().insert(0, HandlerConfig.interface_(""))
                .append(getQuestion()).append(HandlerConfig.interface_("")).append(getTop_k())
                .append(HandlerConfig.interface_("")).append(getTemplate())
                .append(HandlerConfig.interface_("")).append(getRegex()).append(HandlerConfig.interface_(""))
                .toString();
    }

    /**
     * top_k is kept as a String with no numeric check, so "5" and "05" are different values for
     * equals and hashCode.
     */
    public void setTop_k(String top_k) {
        this.top_k = top_k;
    }

    public String getTop_k() {
        return top_k;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTemplate() {
        return template;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getRegex() {
        return regex;
    }

    /**
     * Writes into the caller's Knowledge instead of returning a new object. A null argument throws
     * NullPointerException at the first setter call. The fields are read directly, so the values
     * copied are whatever the setters last stored.
     */
    public void knowledge(Knowledge knowledge) {
        // Unset fields are passed on as null.
        knowledge.setQuery(this.question);
        knowledge.setTop_k(this.top_k);
        knowledge.setTemplete(this.template);
    }
}
