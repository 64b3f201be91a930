/*
 * Carries the identifiers, confirmation flag and confirmer details of a confirmed sentence pair,
 * with Lombok's @Data generating accessors, equals, hashCode and toString. Two static string
 * helpers sit alongside: super_ XOR-transforms each character, and private_ returns its argument
 * unchanged.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 用于查询是否已经确认过该句子
 *
 */
@Data
public class DuplicateCheckSentenceConfirmDto {
    private String documentId;
    private String similarityDocumentId;
    private String documentSentenceId;
    private String similarityDocumentSentenceId;
    private String sentenceId;
    private String similaritySentenceId;
    private String confirmFlag;
    private String confirmPersonName;
    private String confirmPersonId;
    private LocalDateTime confirmTime;

    /**
     * Arguments are assigned by position, and the document, document-sentence and sentence ids
     * come in adjacent same-typed pairs, so swapping two of them still compiles.
     */
    public DuplicateCheckSentenceConfirmDto(String documentId, String similarityDocumentId, String documentSentenceId,
                                            String similarityDocumentSentenceId, String sentenceId, String similaritySentenceId,
                                            String confirmFlag, String confirmPersonName, String confirmPersonId,
                                            LocalDateTime confirmTime) {
        this.documentId = documentId;
        this.similarityDocumentId = similarityDocumentId;
        this.documentSentenceId = documentSentenceId;
        this.similarityDocumentSentenceId = similarityDocumentSentenceId;
        this.sentenceId = sentenceId;
        this.similaritySentenceId = similaritySentenceId;
        this.confirmFlag = confirmFlag;
        this.confirmPersonName = confirmPersonName;
        this.confirmPersonId = confirmPersonId;
        this.confirmTime = confirmTime;
    }

    /**
     * Declaring the full constructor removes Java's implicit no-argument one, so it is restated
     * here.
     */
    public DuplicateCheckSentenceConfirmDto() {
    }

    /**
     * Decodes a string by XOR-ing its characters with two alternating keys, starting from the last character.
     */
    public static String super_(String encoded) {
        int length = encoded.length();
        char[] decoded = new char[length];
        int secondKey = 5 << 3 ^ (2 ^ 5);
        int firstKey = 5 << 4 ^ 1;
        int index = length - 1;
        // Walks from the last index downward, alternating keys: for a 3-character input, indexes 2
        // and 0 use firstKey and index 1 uses secondKey.
        while (index >= 0) {
            decoded[index] = (char) (encoded.charAt(index) ^ firstKey);
            index--;
            // Stops an odd-length input after its final firstKey step so charAt never sees -1; an
            // empty input skips the loop and returns an empty string.
            if (index < 0) {
                break;
            }
            decoded[index] = (char) (encoded.charAt(index) ^ secondKey);
            index--;
        }
        return new String(decoded);
    }

    public static String private_(String s) {
        return s;
    }
}
