/*
 * Delete request body; its field names match the snake_case keys used in the compare request.
 */
package com.garnedor.idp.icpac.core.rmi.entity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckRimDoc {
    private String project_id;
    private List<String> document_id;
}
