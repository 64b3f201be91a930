/*
 * Carries two file ids and their sizes; the two thresholds start at defaults unless a caller sets
 * them.
 */
package com.garnedor.idp.icpac.similaritycompare.entity.dto;

import lombok.Data;

@Data
public class SimilarExecuteDTO {

    private String leftFileId;

    private String rightFileId;

    /**
     * Starts at 60.
     */
    private Integer simThres = 60;

    /**
     * Starts at 10.
     */
    private Integer simThresminSentenceLen = 10;

    private Integer leftSize;

    private Integer rightSize;
}
