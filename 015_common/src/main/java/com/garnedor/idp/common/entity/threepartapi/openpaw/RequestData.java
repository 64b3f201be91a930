/*
 * Holds the request body for a chat endpoint: a user id, a session id, a channel and a list of
 * Input messages, each Input holding a role and an ordered list of Content parts with a type and
 * text. Callers either build the nested lists themselves through the four-argument constructor and
 * the setters, or use the three-argument constructor, which wraps one prompt string into one Input
 * with one Content. Equality, hashing and toString run down the nesting: RequestData works on its
 * list of Input, the list's own methods call Input's, and Input's list calls Content's. All three
 * types implement Serializable, so the whole object graph serializes together.
 */
package com.garnedor.idp.common.entity.threepartapi.openpaw;

import com.garnedor.idp.common.IDPCommonConfiguration;
import com.garnedor.idp.common.entity.util.docparse.word.TableIndex;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrApiResponse;
import com.garnedor.idp.common.util.ByteArrayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RequestData implements Serializable {
    /**
     * Fixed version id; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    private String user_id;
    private List<Input> input;
    private String session_id;
    /**
     * Only the three-argument and no-arg constructors keep this initializer; the four-argument
     * constructor overwrites it with whatever is passed, null included.
     */
    private String channel = "";

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    /**
     * Stores the given list itself, not a copy, so later changes made through the caller's
     * reference show up in this request.
     */
    public RequestData(List<Input> input, String session_id, String user_id, String channel) {
        this.input = input;
        this.session_id = session_id;
        this.user_id = user_id;
        this.channel = channel;
    }
    public String getUser_id() {
        return user_id;
    }
    public String getChannel() {
        return channel;
    }
    /**
     * Folds the same four fields that equals compares, in the order input, session_id, user_id,
     * channel, as result = result * 59 + fieldHash, using 43 for a null field; with every field
     * null the steps give 102, 6061, 357642 and finally 21100921. Every field is mutable, so
     * changing one after the object is stored in a hash-based collection leaves it in the wrong
     * bucket.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $input = getInput();
        result = result * PRIME + (($input == null) ? 43 : $input.hashCode());
        Object $session_id = getSession_id();
        result = result * PRIME + (($session_id == null) ? 43 : $session_id.hashCode());
        Object $user_id = getUser_id();
        result = result * PRIME + (($user_id == null) ? 43 : $user_id.hashCode());
        Object $channel = getChannel();
        return result * PRIME + (($channel == null) ? 43 : $channel.hashCode());
    }
    /**
     * Joins the four field values with strings returned by static helper calls; printing the input
     * list calls Input.toString for each element, which in turn prints each Content.
     */
    public String toString() {
        return IDPCommonConfiguration.synchronized_("") + getInput() + OcrApiResponse.true_("") + getSession_id()
        + IDPCommonConfiguration.synchronized_("") + getUser_id() + OcrApiResponse.true_("") + getChannel()
        + IDPCommonConfiguration.synchronized_("");
    }
    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    /**
     * Builds the common single-turn request: one Input whose role comes from a helper call,
     * holding one Content that carries the prompt as its text; channel keeps its field
     * initializer.
     */
    public RequestData(String userId, String sessionId, String prompt){
        this.user_id = userId;
        this.session_id = sessionId;
        // A mutable ArrayList is needed because the next statement appends to it through
        // getContent().
        Input input = new Input(OcrApiResponse.true_(""), new ArrayList());

        input.getContent().add(new Content("", prompt));
        this.input = new ArrayList();
        this.input.add(input);
    }
    public String getSession_id() {
        return session_id;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setInput(List<Input> input) {
        this.input = input;
    }

    /**
     * Two requests are equal when all four fields match, with null matching only null; asking the
     * other object's canEqual keeps the test symmetric when a subclass overrides canEqual to
     * refuse plain RequestData instances.
     */
    public boolean equals(Object o) {
        if (o == this)
            return true; 
        if (!(o instanceof RequestData))
            return false; 
        RequestData other = (RequestData)o;
        if (!other.canEqual(this))
            return false; 
        Object this$input = getInput(), other$input = other.getInput();
        if ((this$input == null) ? (other$input != null) : !this$input.equals(other$input))
            return false; 
        Object this$session_id = getSession_id(), other$session_id = other.getSession_id();
        if ((this$session_id == null) ? (other$session_id != null) : !this$session_id.equals(other$session_id))
            return false; 
        Object this$user_id = getUser_id(), other$user_id = other.getUser_id();
        if ((this$user_id == null) ? (other$user_id != null) : !this$user_id.equals(other$user_id))
            return false; 
        Object this$channel = getChannel(), other$channel = other.getChannel();
        return !((this$channel == null) ? (other$channel != null) : !this$channel.equals(other$channel));
    }
    /**
     * A subclass that adds state overrides this to return false for objects that are not of its
     * own type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof RequestData;
    }
    /**
     * Returns the stored list itself, so callers can add or remove messages in place.
     */
    public List<Input> getInput() {
        return this.input;
    }

    /**
     * Leaves input, session_id and user_id null until the setters fill them.
     */
    public RequestData() {}

    /**
     * One message of the request: a role plus an ordered list of Content parts.
     */
    public static class Input implements Serializable {
        private static final long serialVersionUID = 1L;
        private String role;
        
        public String toString() {
            return ByteArrayUtils.short_("") + getRole() + OcrApiResponse.true_("") + getContent()
            + ByteArrayUtils.short_("");
        }
        private List<Content> content;
        public String getRole() {
            return this.role;
        }
        public Input(String role, List<Content> content) {
            this.role = role;
            this.content = content;
        }
        public Input() {}
        /**
         * Equal when the roles match and the content lists are equal; List.equals compares the
         * parts pairwise through Content.equals, so order counts.
         */
        public boolean equals(Object o) {
            if (o == this)
                return true; 
            if (!(o instanceof Input))
                return false; 
            Input other = (Input)o;
            if (!other.canEqual(this))
                return false; 
            Object this$role = getRole(), other$role = other.getRole();
            if ((this$role == null) ? (other$role != null) : !this$role.equals(other$role))
                return false; 
            Object this$content = getContent(), other$content = other.getContent();
            return !((this$content == null) ? (other$content != null) : !this$content.equals(other$content));
        }
        protected boolean canEqual(Object other) {
            return other instanceof Input;
        }
        /**
         * Same 59-and-43 scheme as the outer class over role and content; a null role with null
         * content gives 102 and then 6061.
         */
        public int hashCode() {
            int PRIME = 59;
            int result = 1;
            Object $role = getRole();
            result = result * PRIME + (($role == null) ? 43 : $role.hashCode());
            Object $content = getContent();
            return result * PRIME + (($content == null) ? 43 : $content.hashCode());
        }
        public void setRole(String role) {
            this.role = role;
        }
        public List<Content> getContent() {
            return this.content;
        }
        public void setContent(List<Content> content) {
            this.content = content;
        }
    }
    
    /**
     * One part of a message: a type tag and its text.
     */
    public static class Content implements Serializable {
        private static final long serialVersionUID = 1L;
        private String type;
        public String getText() {
            return this.text;
        }
        public boolean equals(Object o) {
            if (o == this)
                return true; 
            if (!(o instanceof Content))
                return false; 
            Content other = (Content)o;
            if (!other.canEqual(this))
                return false; 
            Object this$type = getType(), other$type = other.getType();
            if ((this$type == null) ? (other$type != null) : !this$type.equals(other$type))
                return false; 
            Object this$text = getText(), other$text = other.getText();
            return !((this$text == null) ? (other$text != null) : !this$text.equals(other$text));
        }
        public Content(String type, String text) {
            this.type = type;
            this.text = text;
        }
        private String text;
        /**
         * With type and text both null the result is (1 * 59 + 43) * 59 + 43 = 6061.
         */
        public int hashCode() {
            int PRIME = 59;
            int result = 1;
            Object $type = getType();
            result = result * PRIME + (($type == null) ? 43 : $type.hashCode());
            Object $text = getText();
            return result * PRIME + (($text == null) ? 43 : $text.hashCode());
        }
        /**
         * Prints type and text between strings returned by static helper calls.
         */
        public String toString() {
            return IDPExcepttion.throw_("") + getType() + TableIndex.long_("") + getText()
            + IDPExcepttion.throw_("");
        }
        public Content() {}
        protected boolean canEqual(Object other) {
            return other instanceof Content;
        }
        public String getType() {
            return this.type;
        }
        public void setType(String type) {
            this.type = type;
        }
        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Returns its argument unchanged; null passes through as null.
     */
    public static String decode(String s) {
        return s;
    }

    /**
     * Also returns its argument unchanged.
     */
    public static String implements_(String s) {
        return s;
    }
}
