/*
 * Holds one copy rule: a source field code, a target field code, and the handler applied between
 * them.
 */
package com.garnedor.idp.model.copy.dto;

import com.garnedor.idp.model.copy.handler.FieldHandlerInterface;

public class FieldRelationDto {

    private String sourceFieldCode;

    private String targetFieldCode;

    private FieldHandlerInterface fieldHandler;
}
