/*
 * Adds a global ignore flag and a sentence id to the ignore library entity, with Lombok accessors
 * and constructors.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckIgnoreLibrary;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
* 查重
*/
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckIgnoreLibraryDto  extends DuplicateCheckIgnoreLibrary {

    /**
     * 是否为全局忽略标志
     */
    private String globalIgnoreFlag;
    private String sentenceId;

}
