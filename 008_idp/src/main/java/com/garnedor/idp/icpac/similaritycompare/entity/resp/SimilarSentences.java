/*
 * Holds one similar sentence, its id, and its similarity value as a String.
 */
package com.garnedor.idp.icpac.similaritycompare.entity.resp;

import lombok.Data;

@Data
public class SimilarSentences {
    private Integer sim_id;
    private String sentence;
    private String similarty;


}
