/*
 * Pairs one numbered sentence with the SimilarSentences entries listed as similar to it.
 */
package com.garnedor.idp.icpac.similaritycompare.entity.resp;

import lombok.Data;

import java.util.List;

@Data
public class SimilarityResponse {
    private Integer id;
    private String sentence;
    private List<SimilarSentences> similar_sentences;

}
