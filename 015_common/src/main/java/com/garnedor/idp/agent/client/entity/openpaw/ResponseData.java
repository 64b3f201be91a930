/*
 * Serializable data holders model a response as nested records: a top-level record with its own
 * fields, a list of Message entries under output, each holding a list of Content entries, plus a
 * Usage record for token counts. Lombok generates accessors, constructors, equals and hashCode;
 * each class overrides toString to join its field values with separator strings produced by
 * decode. The decode helper is static, so the nested classes call it without any instance.
 */
package com.garnedor.idp.agent.client.entity.openpaw;

import com.garnedor.idp.common.entity.threepartapi.openpaw.RequestData;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ResponseData implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private Integer sequenceNumber;
    private String object;
    private String status;
    private String error;
    private String type;
    private Integer index;
    /**
     * This is a Boolean here, while Content.delta is a String, so code copying between the two
     * cannot simply assign one to the other.
     */
    private Boolean delta;
    private String msgId;
    private String text;

    private String id;
    private Long createdAt;
    private Long completedAt;
    /**
     * When the outer toString appends this list, List.toString calls Message.toString on each
     * entry, which in turn prints its Content list.
     */
    private List<Message> output;
    private Usage usage;
    private String sessionId;

    @Override
    public String toString() {
        // insert(0, ...) on an empty builder behaves like append, and append(Object) writes "null"
        // for unset fields, so every field is printed in declaration order.
        return new StringBuilder().insert(0, decode(""))
                .append(getSequenceNumber()).append(decode("")).append(getObject())
                .append(decode("")).append(getStatus()).append(decode("")).append(getError())
                .append(decode("")).append(getType()).append(decode("")).append(getIndex())
                .append(decode("")).append(getDelta()).append(decode("")).append(getMsgId())
                .append(decode("")).append(getText()).append(decode("")).append(getId())
                .append(decode("")).append(getCreatedAt()).append(decode(""))
                .append(getCompletedAt()).append(decode("")).append(getOutput())
                .append(decode("")).append(getUsage()).append(decode(""))
                .append(getSessionId()).append(decode("")).toString();
    }


    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Usage implements Serializable {
        private static final long serialVersionUID = 1L;
        private String providerId;
        private String modelName;
        private Integer promptTokens;
        private Integer completionTokens;
        private Integer totalTokens;

        @Override
        public String toString() {
            return new StringBuilder().insert(0, RequestData.decode(""))
                    .append(getProviderId()).append(RequestData.decode(""))
                    .append(getModelName()).append(RequestData.decode(""))
                    .append(getPromptTokens()).append(RequestData.decode(""))
                    .append(getCompletionTokens()).append(RequestData.decode(""))
                    .append(getTotalTokens()).append(RequestData.decode("")).toString();
        }
    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Message implements Serializable {
        private static final long serialVersionUID = 1L;
        private Integer sequenceNumber;
        private String object;
        private String status;
        private String error;
        private String id;
        private String type;
        private String role;
        private List<Content> content;
        private String code;
        private String message;
        /**
         * Unlike the outer usage field, this is an untyped Object, so its printed form depends on
         * whatever object was stored.
         */
        private Object usage;
        private Object metadata;

        @Override
        public String toString() {
            return new StringBuilder()
                    .insert(0, RequestData.decode(""))
                    .append(getSequenceNumber()).append(RequestData.decode("")).append(getObject())
                    .append(RequestData.decode("")).append(getStatus())
                    .append(RequestData.decode("")).append(getError())
                    .append(RequestData.decode("")).append(getId())
                    .append(RequestData.decode("")).append(getType())
                    .append(RequestData.decode("")).append(getRole())
                    .append(RequestData.decode("")).append(getContent())
                    .append(RequestData.decode("")).append(getCode())
                    .append(RequestData.decode("")).append(getMessage())
                    .append(RequestData.decode("")).append(getUsage())
                    .append(RequestData.decode("")).append(getMetadata())
                    .append(RequestData.decode("")).toString();
        }
    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Content implements Serializable {
        private static final long serialVersionUID = 1L;
        private Integer sequenceNumber;
        private String object;
        private String status;
        private String error;
        private String type;
        private Integer index;
        private String delta;
        private String msgId;
        private String text;

        @Override
        public String toString() {
            // The separators come from both ResponseData.decode and RequestData.decode, so
            // changing either helper changes this output.
            return new StringBuilder()
                    .insert(0, ResponseData.decode(""))
                    .append(getSequenceNumber()).append(RequestData.decode("")).append(getObject())
                    .append(ResponseData.decode("")).append(getStatus())
                    .append(RequestData.decode("")).append(getError())
                    .append(ResponseData.decode("")).append(getType())
                    .append(RequestData.decode("")).append(getIndex())
                    .append(ResponseData.decode("")).append(getDelta())
                    .append(RequestData.decode("")).append(getMsgId())
                    .append(ResponseData.decode("")).append(getText()).append(RequestData.decode(""))
                    .toString();
        }
    }

    /**
     * Decodes an obfuscated string literal: walking from the last character backwards,
     * characters are XORed alternately with two fixed keys.
     */
    public static String decode(String s) {
        // A null argument throws a NullPointerException here; the result always has the same
        // length as the input.
        int length = s.length();
        char[] arr = new char[length];
        // Shift binds tighter than XOR, so this is 40 ^ 7 = 47.
        int secondKey = 5 << 3 ^ (2 ^ 5);
        // Likewise 80 ^ 1 = 81.
        int firstKey = 5 << 4 ^ 1;
        int i = length - 1;
        // Each pass handles up to two characters moving left, so the last character always uses
        // firstKey and keys alternate from there; for a three-character input, indices 2 and 0 use
        // firstKey and index 1 uses secondKey.
        while (i >= 0) {
            arr[i] = (char) (s.charAt(i) ^ firstKey);
            i--;
            // With an odd length, this stops the loop before reading index -1.
            if (i < 0) {
                break;
            }
            arr[i] = (char) (s.charAt(i) ^ secondKey);
            i--;
        }
        return new String(arr);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String int_(String s) {
        return s;
    }
}
