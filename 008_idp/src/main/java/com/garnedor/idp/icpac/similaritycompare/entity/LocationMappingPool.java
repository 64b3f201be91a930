/*
 * Holds a result id with its list of sentences; Lombok generates the accessors.
 */
package com.garnedor.idp.icpac.similaritycompare.entity;

import lombok.Data;

import java.util.List;

@Data
public class LocationMappingPool {
    private String resultId;

    private List<LocationSimSentence> sentenceList;
}
