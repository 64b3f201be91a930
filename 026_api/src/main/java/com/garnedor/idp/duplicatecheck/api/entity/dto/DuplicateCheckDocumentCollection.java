/*
 * Bundles a list of documents awaiting duplicate checking with a project identifier and the name
 * of the check model; Lombok generates accessors and constructors.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckDocumentCollection {

    /**
     * 编号
     */
    private String projectId;

    /**
     * 待查重的对象List
     */
    private List<DuplicateCheckDocument> pendingInfoList;

    /**
     * 查重的模型
     */
    private String model;

}
