/*
 * Carries three strings, an id, a document format and identifyJson, with Lombok-generated
 * accessors.
 */
package com.garnedor.idp.icpac.doccontrast.entity.vo;

import lombok.Data;

@Data
public class OcrPageInfoVO {

    private String id;

    private String documentFormat;

    private String identifyJson;
}
