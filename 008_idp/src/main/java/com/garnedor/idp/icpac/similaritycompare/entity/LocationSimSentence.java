/*
 * Lombok data holder for one sentence: its id, text, file id and index.
 */
package com.garnedor.idp.icpac.similaritycompare.entity;

import lombok.Data;

@Data
public class LocationSimSentence {
    private String sentenceId;

    private String sentenceValue;

    private String fileId;

    private Integer sentenceIndex;
}
