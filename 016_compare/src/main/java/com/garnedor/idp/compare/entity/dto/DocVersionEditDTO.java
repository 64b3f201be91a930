/*
 * Plain Lombok data holder for a version's id, name and related identifiers.
 */
package com.garnedor.idp.compare.entity.dto;

import lombok.Data;

@Data
public class DocVersionEditDTO {

    private String versionId;

    private String versionName;

    private String ocrConfigId;

    private String docClassName;

    private String templateId;

}
