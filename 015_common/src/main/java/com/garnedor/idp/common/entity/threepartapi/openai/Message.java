/*
 * One chat message: a role, its content and a separate reasoning content. The two-argument
 * constructor fills only role and content, so reasoningContent stays null until
 * setReasoningContent is called. equals and hashCode cover all three fields, and the static
 * switch_ hands back its argument unchanged.
 */
package com.garnedor.idp.common.entity.threepartapi.openai;

import com.garnedor.idp.common.util.MapUtil;
import com.garnedor.idp.common.util.file.NodeUtil;

public class Message {
    private String role;
    private String reasoningContent;
    private String content;

    /**
     * Hashes role, then content, then reasoningContent, the same order equals compares them;
     * changing the order changes every hash value. A null field contributes 43.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $role = getRole();
        result = result * 59 + (($role == null) ? 43 : $role.hashCode());
        Object $content = getContent();
        result = result * 59 + (($content == null) ? 43 : $content.hashCode());
        Object $reasoningContent = getReasoningContent();
        return result * 59 + (($reasoningContent == null) ? 43 : $reasoningContent.hashCode());
    }

    public String getContent() {
        return this.content;
    }

    /**
     * Joins role, content and reasoningContent in that order, with separator text from the helper
     * calls between them.
     */
    public String toString() {
        return NodeUtil.strictfp_("") +
            getRole() + MapUtil.final_("") +
            getContent() + NodeUtil.strictfp_("") +
            getReasoningContent() + MapUtil.final_("");
    }

    /**
     * Leaves reasoningContent null, so a message built here equals another only if that one also
     * has null reasoning content.
     */
    public Message(String role, String content) {
        this.role = role;
        this.content = content;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getReasoningContent() {
        return this.reasoningContent;
    }

    /**
     * A null field matches only another null; the comparison stops at the first differing field.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Message)) {
            return false;
        }
        final Message other = (Message) o;
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$role = getRole();
        Object other$role = other.getRole();
        if ((this$role == null) ? (other$role != null) : !this$role.equals(other$role)) {
            return false;
        }
        Object this$content = getContent();
        Object other$content = other.getContent();
        if ((this$content == null) ? (other$content != null) : !this$content.equals(other$content)) {
            return false;
        }
        Object this$reasoningContent = getReasoningContent();
        Object other$reasoningContent = other.getReasoningContent();
        return !((this$reasoningContent == null) ? (other$reasoningContent != null) : !this$reasoningContent.equals(other$reasoningContent));
    }

    public String getRole() {
        return this.role;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof Message;
    }

    public void setReasoningContent(String reasoningContent) {
        this.reasoningContent = reasoningContent;
    }

    public Message() {
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the same reference it receives, including null.
     */
    public static String switch_(String s) {
        return s;
    }
}
